/*
 * Command-line tool that reads an .lfo list of file overrides and either applies or restores those
 * files in the project directory. main turns the switches into the instance's lfoFileName and the
 * static isRestore flag, then calls execute. execute checks the file name, works out the project
 * directory from it, and parses the list. It asks BaseVeBProject for a map of files, by validation
 * or by restore, and copies that map into the project directory.
 */
package com.fennolio.aptio.tools.OverrideProcessor;

import com.fennolio.veb.core.FileOverrideParser;
import com.fennolio.veb.core.XMLParseException;
import com.fennolio.veb.core.base.BaseVeBProject;
import com.fennolio.veb.core.base.FileOverrideInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Vector;

public class OverrideProcessor {
	static boolean isRestore = false;
	String lfoFileName;
	String projectLocation;
	private static int ERROR_VALUE = -1;
	static String TOOL_NAME = "OverrideProcessor";
	static String VERSION = "7.04.0037";
	static String copyRight = "Copyright (C) Example Firmware Corp.  All rights reserved. \n";
	String usage = "\nUsage:\n"
			+ "\tjava -jar OverrideProcessor.jar /i<LFOfile>\n"
			+ "\tjava -jar OverrideProcessor.jar /i<LFOfile> /restore\n"
			+ "Options:\n"
			+ "\tLFOfile  \t- [in] List of file overrides\n"
			+ "\trestore  \t- restore the overridden files \n"
			+ "\t/?, /h   \t- Prints this help message \n"
			+ "\nUsage Example: \n"
			+ "\t>java -jar OverrideProcessor.jar /iProject.lfo\n"
			+ "\t>java -jar OverrideProcessor.jar /iProject.lfo /restore\n";

	public static void main(String[] args) {
		printToolInfo();
		OverrideProcessor overrideProcessor = new OverrideProcessor();
		for (int i = 0; i < args.length; i++) {
			// Each argument needs at least two characters and a leading "/" or "-". Anything else
			// prints usage and exits with -1.
			if (args[i].length() < 2 || (!args[i].startsWith("/") && !args[i].startsWith("-"))) {
				System.out.println("Invalid parameters");
				overrideProcessor.printUsageHelp();
				System.exit(ERROR_VALUE);
			}

			// A lone "/" or "-" is rejected above, so a second character exists here.
			switch (args[i].toLowerCase().charAt(1)) {
			case 'i':
				// Only the switch character is lowercased, so the file name keeps its case:
				// "/iProject.lfo" gives "Project.lfo".
				overrideProcessor.lfoFileName = args[i].substring(2);
				break;
			case 'r':
				// "/RESTORE" passes, because "RESTORE" is lowercased before comparing. Any other
				// "/r..." argument prints usage and returns without running execute.
				if (args[i].substring(1).toLowerCase().equals("restore")) {
					isRestore = true;
					break;
				} else {
					overrideProcessor.printUsageHelp();
					return;
				}
			case 'h':
			case '?':
				overrideProcessor.printUsageHelp();
				return;
			default:
				System.out.println("Unknown parameter " + args[i] + overrideProcessor.usage);
				System.exit(ERROR_VALUE);
				break;
			}
		}

			// This also runs when no arguments are given. execute then exits, because lfoFileName
			// is still null.
			overrideProcessor.execute();
	}

	public static void printToolInfo() {
		System.out.println("\n" + TOOL_NAME + " "
				+ " (Version " + VERSION + ") " + "\n" + copyRight);
	}
	
	public void execute() 
	{
		LinkedHashMap<String,String> overriddenMapFiles = new LinkedHashMap<String,String>();		
		// endsWith is case-sensitive, so a name ending in ".LFO" is rejected.
		if (lfoFileName == null || lfoFileName.isEmpty()||!lfoFileName.endsWith(".lfo") )
		{
			System.out.println("Invalid parameters");
			printUsageHelp();			
			System.exit(ERROR_VALUE);
		}
			
		if (lfoFileName.indexOf(File.separator) == -1)
		{	
			projectLocation = new File(".").getAbsolutePath();
			// getAbsolutePath of "." ends in "."; dropping that character leaves the trailing
			// separator, for example "/home/u/." becomes "/home/u/".
			projectLocation = projectLocation.substring(0, projectLocation.length() - 1);	
		}
		else
			projectLocation = lfoFileName.substring(0, lfoFileName.lastIndexOf(File.separator)+1);

		System.out.println("project Location : " + projectLocation);
		BaseVeBProject vebProject = new BaseVeBProject();
        Vector<FileOverrideInfo> fileOverridelist = null;
		try {
			fileOverridelist = FileOverrideParser.parseFileOverride(lfoFileName);
			if(fileOverridelist == null) 
				System.out.println(lfoFileName + " file doesn't exist");
			else if(fileOverridelist.isEmpty()) 
				System.out.println(lfoFileName + " file is empty");
			else {
					if (isRestore)
					{
						overriddenMapFiles=vebProject.restoreOverriddenFilesList(fileOverridelist);
					}
					else
					{
						overriddenMapFiles=vebProject.validateOverriddenFiles(fileOverridelist);
					}
					
					// Restore and apply both end in this same copy step and differ only in how the
					// map is built.
					vebProject.copyOverriddenFiles(overriddenMapFiles, projectLocation);
				

			}
		} catch (XMLParseException e) {			
			// A parse failure is only printed, and main still returns normally.
			System.out.println(e.getErrorMessage());		
		}
	}

	public void printUsageHelp() {
		System.out.println(usage);
	}

}
