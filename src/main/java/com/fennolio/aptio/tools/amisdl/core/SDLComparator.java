package com.fennolio.aptio.tools.amisdl.core;

import com.fennolio.aptio.tools.amisdl.objects.BaseToken;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBLogger;

import java.util.Vector;

/**
 * Collects the tokens of SDL files before (old list) and after (new list) a source-control update,
 * for the SDL clone management dialog that compares them. The lists live until destroyResource.
 */
public class SDLComparator {

	private static SDLComparator instance;

	private static Vector<BaseToken> oldSdlList = new Vector<BaseToken>();
	private static Vector<BaseToken> newSdlList = new Vector<BaseToken>();

	private String projectPath;

	private SDLComparator(String projectPath) {
		this.projectPath = projectPath;
	}

	/**
	 * The comparator of that project; a new one when the project changed.
	 */
	public static synchronized SDLComparator getInstance(String projectPath) {
		if (instance == null || !instance.projectPath.equals(projectPath))
			instance = new SDLComparator(projectPath);
		return instance;
	}

	/** Empties both lists. */
	public static synchronized void destroyResource() {
		oldSdlList.clear();
		newSdlList.clear();
	}

	public static Vector<BaseToken> getOldSdlList() {
		return oldSdlList;
	}

	public static Vector<BaseToken> getNewSdlList() {
		return newSdlList;
	}

	/**
	 * Adds the tokens of the SDL file to the list; a file with an error is reported and adds none.
	 */
	public void getSDLObjects(SDLModel sdlModel, Vector<BaseToken> sdlList) {
		try {
			sdlList.addAll(SDLProcessor.readTokens(sdlModel.getFilePath()));
		} catch (ParserException e) {
			VeBLogger.getInstance().log(e.toString() + "\n");
		}
	}
}
