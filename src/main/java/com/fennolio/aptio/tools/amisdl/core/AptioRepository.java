package com.fennolio.aptio.tools.amisdl.core;

import com.fennolio.aptio.tools.amisdl.objects.BaseToken;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBLogger;

import java.util.Vector;

/**
 * The tokens of one project: those of all its SDL files, in the order of the files.
 */
public class AptioRepository {

	private Vector<BaseToken> tokens = new Vector<BaseToken>();

	public Vector<BaseToken> getTokens() {
		return tokens;
	}

	/**
	 * Adds the tokens of the given SDL files. A file with an error is reported to the user and
	 * gives no tokens; the result is then false.
	 */
	public boolean load(Vector<SDLModel> sdlFiles) {
		boolean status = true;
		for (SDLModel sdlModel : sdlFiles) {
			try {
				tokens.addAll(SDLProcessor.readTokens(sdlModel.getFilePath()));
			} catch (ParserException e) {
				VeBLogger.getInstance().log(e.toString() + "\n");
				status = false;
			}
		}
		return status;
	}
}
