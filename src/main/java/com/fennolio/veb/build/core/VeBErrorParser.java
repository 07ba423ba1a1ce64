package com.fennolio.veb.build.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.ErrorParserManager;
import org.eclipse.cdt.core.IErrorParser;
import org.eclipse.core.resources.IFile;

/**
 * Recognises lines of the form file(line): and reports the position to the manager.
 */
public class VeBErrorParser implements IErrorParser {
	public static final String VEB_ERROR_PARSER_ID = "com.fennolio.veb.build.core.veberrorparser"; //$NON-NLS-1$

	// KYC Tool Error message format as follows:
	// NetSetupLibrary.c(31):  Warning_KYC_21 : Found tab in source code : Recommended to use tool "uncrustify" to reformat file.

    @Override
	public boolean processLine(String line, ErrorParserManager eoParser) {
    	// Pattern: Filename, parentica, spaces, number, spaces, parenthica, any space/ any number of spaces, colan
        Pattern pattern = Pattern.compile("(.+)\\s*\\(\\s*((\\d)+)\\s*\\)\\s*:\\s*");
    	Matcher matcher = pattern.matcher(line);
		if(matcher.find()) {
			String fileName = matcher.group(1);
			String lineNumber = matcher.group(2);
			if(fileName != null && lineNumber != null) {
				IFile file = eoParser.findFileName(fileName);
				// Only the position is passed on; description and severity are left empty.
				eoParser.generateMarker(file, Integer.parseInt(lineNumber), "", 0, ""); //$NON-NLS-1$
				// Counts as handled even when findFileName resolves nothing.
				return true;
			}
		}
		return false;
	}
}
