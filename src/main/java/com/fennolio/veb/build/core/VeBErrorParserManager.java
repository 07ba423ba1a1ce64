/*
 * Sends build output lines to the plugin's own parser and, when a line names a file and a line
 * number, opens that file in an editor instead of creating a problem marker. The constructor binds
 * the manager to the active project and fills an ordered parser map with VeBErrorParser first.
 * processLine walks that map but invokes only VeBErrorParser instances, so copies of the other
 * available parsers are held but never run.
 */
package com.fennolio.veb.build.core;

import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.ui.util.FileUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.cdt.core.ErrorParserManager;
import org.eclipse.cdt.core.IErrorParser;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class VeBErrorParserManager extends ErrorParserManager {
	private Map<String, IErrorParser[]> fErrorParsers;
	
	public VeBErrorParserManager() {
		super((IProject) VeBPluginActivator.getDefault().getActiveProject().getEclipseProject(), null);
		enableAllParsers();
	}

	/**
	 * Replaces marker creation: a resolved file is opened at the given line, and a null file is
	 * ignored.
	 */
	@Override
	public void generateMarker(IResource file,int lineNumber, String desc, int severity, String varName) {
		if(file != null) {
			FileUtils.openFile((IFile)file, lineNumber);
		}
	}

	private void enableAllParsers() {
		
		// LinkedHashMap keeps registration order, so the plugin's parser is tried first.
		fErrorParsers = new LinkedHashMap<String, IErrorParser[]>();
		
		String[] parserIDs = ErrorParserManager.getErrorParserAvailableIds();
		
		IErrorParser[] parsers = new IErrorParser[1];
		parsers[0] = new VeBErrorParser();
		fErrorParsers.put(VeBErrorParser.VEB_ERROR_PARSER_ID, parsers);
		// Register copies of all other available parsers
		for (String parsersID : parserIDs) {
			IErrorParser errorParser = getErrorParserCopy(parsersID);
			if (errorParser != null) {
				parsers = new IErrorParser[1];
				parsers[0] = errorParser;
				fErrorParsers.put(parsersID, parsers);
			}
		}
	}

	public boolean processLine(String line) {
		if (fErrorParsers.size() == 0)
			return false;
		// Lines longer than 1000 characters are skipped without parsing.
		if (line.length() > 1000)
			return false;
			
		String[] parserIDs = new String[fErrorParsers.size()];
		
		Iterator<String> items = fErrorParsers.keySet().iterator();
		int i = 0;
		while (items.hasNext()) {
			parserIDs[i] = items.next();
			++i;
		}
		
		try {
            for (int idx = 0; idx < parserIDs.length; ++idx) {
                IErrorParser[] parsers = fErrorParsers.get(parserIDs[idx]);
                for (int parserIndex = 0; parserIndex < parsers.length; ++parserIndex) {
                    IErrorParser curr =  parsers[parserIndex];
                    if(curr instanceof VeBErrorParser) {
                    	if (curr.processLine(line, this) == true) {
                    		return true;
                    	}
                    }
                }
            }
            return false;
		}
		catch(Exception e) {
			// A parser failure is logged, and the line counts as unmatched.
			VeBPluginActivator.getDefault().logPluginError(e);
		}
		return false;
	}
}
