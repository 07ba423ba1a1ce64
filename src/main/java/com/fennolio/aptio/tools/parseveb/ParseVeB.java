package com.fennolio.aptio.tools.parseveb;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.XMLParseException;
import com.fennolio.veb.core.base.BaseVeBProject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Command line tool that loads a VeB project and exports the list of SDL
 * files (LDL), the file overrides (LFO), the checksum file and the SDL list
 * of the inactive platforms.
 */
public class ParseVeB {
	BaseVeBProject vebProject;
	String vebFileName;
	String ldlFileName;
	String outputDirectory;
	String lfoFileName;
	String checksumFileName;
	/**
	 * Starts empty rather than null so the isEmpty test before setBoardFlavor needs no null check;
	 * an empty value means no platform is set.
	 */
	String activePlatformName = "";
	String auxiliaryFileName;
	boolean isIgnoreLoadErrors; /* If true, ignore the load errors */
	boolean isSkipOutputGeneration;
	boolean isAuxiliaryLDLFile;
	boolean isChecksumFile;
	String dirName;
	/**
	 * Exit status of a completed run; set to ERROR_VALUE when LFO generation meets a parse error,
	 * otherwise reaching the end of main exits with 0.
	 */
	private static int lastErrorCode = 0;
	private static int ERROR_VALUE = -1;
	String TOOL_NAME = "ParseVeB";
	public static final String CIF_VER            = "v3.8";
    String copyRight = 
    		    "\nCopyright (C) Sample Vendor Ltd.  All rights reserved.";

	String usage = "\nUsage : java -jar parseveb.jar "
			+ "/v<VeBfile> /s<LDLfile> /o<LFOfile> [/c<Checksumfile>] </i> "
			+ "</b> /d<OutputDirectory> /p<PlatformRefName> /a<auxiliaryLDLFile>\nOptions:\n"
			+ "\tVEBfile  \t- [in] Project file\n"
			+ "\tLDLfile  \t- [out] List of SDL files\n"
			+ "\tLFOfile  \t- [out] List of file overrides\n"
			+ "\tChecksumfile\t- [out] List of MD5 checksum for root components\n"
			+ "\t/i\t \t- [in] Ignore errors due to missing CIF/unresolved references\n"
			+ "\t/b\t \t- [in] Skip the output generation if outputs are up to date\n"
			+ "\t/?, /h   \t- Prints this message\n"
			+ "\tOutputDirectory - Desired Output Directory in which the output files are created\n"
			+ "\tPlatformRefName - Reference name of the Active Platform component\n"
			+ "\tauxiliaryLDLFile  - [out] List of SDL files for platforms other than active platform\n"
			+ "Usage Example: \n>java -jar parseveb.jar"
			+ " /vProject.veb /sProject.ldl /oProject.lfo /p<Plat.ref-Name> /a<auxiliaryLDLFileName> \n";

	/**
	 * Newest lastModified among the existing output files, raised by getOutputFileTimeStamp; stays
	 * 0 until one is found.
	 */
	long outputTimeStamp = 0;

	/**
	 * Defaults let /s, /o, /c and /a be omitted while still passing the empty-name check in main.
	 */
	public ParseVeB() {
		// Initialize the default file names
		ldlFileName = ParserUtils.DEFAULT_LSD_FILENAME;
		lfoFileName = ParserUtils.DEFAULT_LFO_FILENAME;
		checksumFileName = ParserUtils.DEFAULT_MD5_FILENAME;
		auxiliaryFileName = ParserUtils.DEFAULT_AUX_LDL_FILENAME;
	}

	public static void main(String args[]) {
		boolean isGenerateOutput = true;
		boolean isRelativeDir = false;

		ParseVeB parser = new ParseVeB();

		parser.printCopyRight();

		// Take the input file names for output and input
		Vector<String> files = new Vector<String>();
		for (int i = 0; i < args.length; i++) {
			// Options start with '/' or '-'; only the second character, in any case, picks the
			// option, and the rest of the original argument is its value, e.g. "/VProject.veb"
			// gives "Project.veb".
			if ((args[i].charAt(0) == '/') || (args[i].charAt(0) == '-')) {
				switch (args[i].length() < 2 ? ' ' : args[i].toLowerCase().charAt(1)) {
				/* Input VEB file */
				case 'v':
					parser.vebFileName = args[i].substring(2);
					break;

				/* LDL file name to export the SDL files */
				case 's':
					parser.ldlFileName = args[i].substring(2);
					parser.ldlFileName = CoreUtils
							.formatSlashInPath(parser.ldlFileName);
					break;

				/*
				 * LFO name to export the overriden files and dependency files
				 * for file overrides
				 */
				case 'o':
					parser.lfoFileName = args[i].substring(2);
					parser.lfoFileName = CoreUtils
							.formatSlashInPath(parser.lfoFileName);
					break;

					/* Name of the Checksum file */
				case 'c':
					// Only /c enables the checksum output; without it the default name still
					// passes the check below but no checksum file is written.
					parser.isChecksumFile = true;
					parser.checksumFileName = args[i].substring(2);
					parser.checksumFileName = CoreUtils
							.formatSlashInPath(parser.checksumFileName);
					break;

					/* Ignore Load errors */
				case 'i':
					parser.isIgnoreLoadErrors = true;
					break;

				case 'b':
					parser.isSkipOutputGeneration = true;
					break;

				case 'd':
					parser.outputDirectory = args[i].substring(2);
					parser.outputDirectory = CoreUtils.formatSlashInPath(parser.outputDirectory);
					break;

				case 'p':
					parser.activePlatformName = args[i].substring(2);
					break;

				case 'a':
					/* Name of the IN Active Platform LDL file */
					parser.isAuxiliaryLDLFile = true;
					parser.auxiliaryFileName = args[i].substring(2);
					// A bare "/a" still enables the auxiliary output, using the default file name.
					if (parser.auxiliaryFileName.isEmpty()) {
						parser.auxiliaryFileName = ParserUtils.DEFAULT_AUX_LDL_FILENAME;
					}
					parser.auxiliaryFileName = CoreUtils
							.formatSlashInPath(parser.auxiliaryFileName);
					break;

				/* Help */
				case 'h':
				case '?':
					// Help returns before any project is opened, so no error status is set.
					parser.printUsageHelp();
					return;
				default:
					System.out.println("Unknown parameter " + args[i]
							+ parser.usage);
					// The first unknown option ends the run; later arguments are not examined.
					System.exit(ERROR_VALUE);
				}
			} else {
				files.add(args[i]);
			}
		}

		// Positional arguments are read only when /v is absent: the first is the VeB file, the
		// second the LDL file, and a third is accepted but unused.
		if (files.size() > 3) {
			System.out.println("Invalid parameters" + parser.usage);
			System.exit(ERROR_VALUE);
		} else if ((parser.vebFileName == null) || parser.vebFileName.isEmpty()) {

			if (files.size() >= 1) {
				parser.vebFileName = files.get(0);
			}

			if (files.size() >= 2) {
				parser.ldlFileName = files.get(1);
			}
		}

		// The LFO and checksum names have defaults, so this mostly catches a missing VeB file or
		// an option given with an empty value such as "/s".
		if (((parser.vebFileName == null) || parser.vebFileName.isEmpty())
				|| ((parser.ldlFileName == null) || parser.ldlFileName.isEmpty())
				|| ((parser.checksumFileName == null) || parser.checksumFileName.isEmpty())
				|| ((parser.lfoFileName == null) || parser.lfoFileName.isEmpty())) {
			parser.printUsageHelp();
			return;
		}

		// Process the input and export the SDL/LFO files
		if (parser.vebFileName.toLowerCase().endsWith(".veb")) {

			// Only a name ending in ".veb", in any case, is loaded. A ParserException prints its
			// full text, other exceptions only their message.
			try {
				if (!parser.openProject(parser.vebFileName)) {
					System.exit(ERROR_VALUE);
				}
			} catch (ParserException e) {
				System.out.println(e.toString());
				System.exit(ERROR_VALUE);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				System.exit(ERROR_VALUE);
			}

		} else {
			System.out.println("\nInvalid Input");
			System.exit(ERROR_VALUE);

		}

		if (parser.vebProject == null) {
			System.out.println("\nFailed to Load Project");
			System.exit(ERROR_VALUE);

			/* Generate the SDL and LFO files */
		} else {
			OutputGenerator outputGen = new OutputGenerator(parser.vebProject);
			String ldlFile = parser.ldlFileName;
			String lfoFile = parser.lfoFileName;
			String checksumFile = parser.checksumFileName;

			// Directory part including its trailing separator, or "" when the name has none, e.g.
			// "out/Project.ldl" gives "out/" where the separator is '/'.
			String ldlDirectory = ldlFile.substring(0,
					ldlFile.lastIndexOf(File.separator) + 1);
			String lfoDirectory = lfoFile.substring(0,
					lfoFile.lastIndexOf(File.separator) + 1);
			String checksumDirectory = checksumFile.substring(0,
					checksumFile.lastIndexOf(File.separator) + 1);
			// If relative path is specified to output files, set isRelativeDir
			// as true.
			if (!ldlDirectory.isEmpty() || !lfoDirectory.isEmpty()
					|| !checksumDirectory.isEmpty()) {
				// Used only to warn below when /d overrides these directories.
				isRelativeDir = true;
			}

			String auxiliaryldlFile = parser.auxiliaryFileName;

			/*
			 * If Output directory is specified, output files(.ldl & .lfo) are
			 * created in that directory else they will be created wherever
			 * specified. If the Output Directory does not exist and cannot be
			 * created, the function returns immediately
			 */
			if ((parser.outputDirectory != null) && (!parser.outputDirectory.isEmpty())) {
				if ((!new File(parser.outputDirectory).exists()) && (!new File(parser.outputDirectory).exists())) {
					String outputDir = "";
					// A non-null result is taken as the existing directory under its real case;
					// null leads to creating the directory instead.
					if ((outputDir = CoreUtils.resolveCaseSensitivity(parser.outputDirectory)) != null) {
						parser.outputDirectory = outputDir;
					} else {

						// Creates the directory including missing parents
						new File(parser.outputDirectory).mkdirs();
					}
				}

				if (!new File(parser.outputDirectory).exists()) {
					System.out.println("Error: Output Directory "
							+ parser.outputDirectory + " does not exists!!!");
					// No output is written, and the run ends with the error status.
					System.exit(ERROR_VALUE);
				}

				if (isRelativeDir) {
					System.out
							.println("Warning: Output directory is specified already, So relative directory path is invalid for output files");
				}

				// With /d only the file name is kept, e.g. /dbuild and /sout/Project.ldl give
				// build/Project.ldl.
				if (ldlFile.lastIndexOf(File.separator) != -1) {
					ldlFile = ldlFile.substring(ldlFile
							.lastIndexOf(File.separator) + 1);
				}

				// Adding File separator to the Outputdirectory, if user didn't
				// add
				if (parser.outputDirectory.endsWith(File.separator)) {
					ldlFile = parser.outputDirectory + ldlFile;
				} else {
					ldlFile = parser.outputDirectory + File.separator + ldlFile;
				}

				if (lfoFile.lastIndexOf(File.separator) != -1) {
					lfoFile = lfoFile.substring(lfoFile
							.lastIndexOf(File.separator) + 1);
				}

				// Adding File separator to the Outputdirectory, if user didn't
				// add
				if (parser.outputDirectory.endsWith(File.separator)) {
					lfoFile = parser.outputDirectory + lfoFile;
				} else {
					lfoFile = parser.outputDirectory + File.separator + lfoFile;
				}

				// The checksum and auxiliary names are moved into the output directory only when
				// their option was given.
				if (parser.isChecksumFile) {
					if (checksumFile.lastIndexOf(File.separator) != -1) {
						checksumFile = checksumFile
								.substring(checksumFile
										.lastIndexOf(File.separator) + 1);
					}
					// Adding File separator to the Outputdirectory, if user
					// didn't add
					if (parser.outputDirectory.endsWith(File.separator)) {
						checksumFile = parser.outputDirectory + checksumFile;
					} else {
						checksumFile = parser.outputDirectory
								+ File.separator + checksumFile;
					}
				}

				if (parser.isAuxiliaryLDLFile) {
					if (auxiliaryldlFile.lastIndexOf(File.separator) != -1) {
						auxiliaryldlFile = auxiliaryldlFile
								.substring(auxiliaryldlFile
										.lastIndexOf(File.separator) + 1);
					}
					// Adding File separator to the Outputdirectory, if user
					// didn't add
					if (parser.outputDirectory.endsWith(File.separator)) {
						auxiliaryldlFile = parser.outputDirectory
								+ auxiliaryldlFile;
					} else {
						auxiliaryldlFile = parser.outputDirectory
								+ File.separator + auxiliaryldlFile;
					}
				}

			} else {
				// Without /d each output's own directory is created as needed; an empty directory
				// part means the current directory.
				File directory = new File(ldlDirectory);
				if (!ldlDirectory.isEmpty() && !directory.exists()) {
					directory.mkdirs();
				}
				File lfoDir = new File(lfoDirectory);
				if (!lfoDirectory.isEmpty() && !lfoDir.exists()) {
					lfoDir.mkdirs();
				}
				if (parser.isChecksumFile) {
					File checksumDir = new File(checksumDirectory);
					if (!checksumDirectory.isEmpty() && !checksumDir.exists()) {
						checksumDir.mkdirs();
					}
				}
				if (parser.isAuxiliaryLDLFile) {
					String inActivePlatformldlDirectory = auxiliaryldlFile
							.substring(0, auxiliaryldlFile
									.lastIndexOf(File.separator) + 1);
					File inActiveplatformDirectory = new File(
							inActivePlatformldlDirectory);
					if (!inActivePlatformldlDirectory.isEmpty()
							&& !inActiveplatformDirectory.exists()) {
						inActiveplatformDirectory.mkdirs();
					}
				}
			}

			System.out.println("----- Loading the SDL registry -----");
			// The platform is applied before the SDL models are read below.
			if (!parser.activePlatformName.isEmpty()) {
				parser.vebProject.setBoardFlavor(parser.activePlatformName);
			}

			Vector<SDLModel> sdlFiles = parser.vebProject.getSDLModel();
			Vector<SDLModel> inActivePlatformFiles = new Vector<SDLModel>();
			if (parser.isAuxiliaryLDLFile) {
				inActivePlatformFiles = parser.vebProject
						.getSDLModelForInActivePlatforms();
			}
			System.out.println("----- Loading the SDL registry - Successful -----");

			if (parser.isSkipOutputGeneration) {
				// Skipping needs all three files to exist, the checksum file included even without
				// /c. The && stops at the first missing file, so outputTimeStamp then holds only
				// the files checked so far.
				if (parser.getOutputFileTimeStamp(ldlFile)
						&& parser.getOutputFileTimeStamp(lfoFile)
						&& parser.getOutputFileTimeStamp(checksumFile)) {
					try {
						// Output is skipped only when the project files are not newer than
						// outputTimeStamp and the SDL list shows no updates; either exception
						// leaves isGenerateOutput true, so everything is regenerated.
						if (outputGen.verifyTimeStampForProjectFiles(parser.outputTimeStamp)) {
							if (!outputGen.verifyUpdatesForOutputFiles(sdlFiles,
									ldlFile, lfoFile)) {
								isGenerateOutput = false;
							}
						
						}
					} catch (XMLParseException e) {
						System.out.println(e.getErrorMessage());
					} catch (ParserException e) {
						System.out.println(e.getErrorMessage());
					}
				}
			}
			// The auxiliary LDL is written whatever the up-to-date check decided.
			if (parser.isAuxiliaryLDLFile) {
				// Export SDL files belongs to in active platforms to output
				// file (inactiveplatformsLDLFile)
				if (outputGen.prepareSDLRegistry(auxiliaryldlFile,
						inActivePlatformFiles, parser.isSkipOutputGeneration)) {
					// Print the success message
					System.out.println("----- Output to " + auxiliaryldlFile
							+ " has been generated successfully -----");
				}
			}

			if (isGenerateOutput) {
				// Export SDL files to output file (ldlFile)
				if (outputGen.prepareSDLRegistry(ldlFile, sdlFiles, parser.isSkipOutputGeneration)) {
					// Print the success message
					System.out.println("----- Output to " + ldlFile
							+ " has been generated successfully -----");
				}
				// Export the LFO file
				try {
					if (outputGen.prepareLFORegistry(lfoFile, parser.isSkipOutputGeneration)) {
						// Print the success message
						System.out.println("----- Output to " + lfoFile
								+ " has been generated successfully -----");
					}
				} catch (XMLParseException e) {
					System.out.println(e.getErrorMessage());
					lastErrorCode = ERROR_VALUE;
				} catch (ParserException e) {
					System.out.println(e.getErrorMessage());
					lastErrorCode = ERROR_VALUE;
				}
				if (parser.isChecksumFile) {
					// Export the Checksum file
					if (outputGen.prepareCheckSumRegistry(checksumFile, parser.isSkipOutputGeneration)) {
						// Print the success message
						System.out.println("----- Output to " + checksumFile
								+ " has been generated successfully -----");
					}
				}
			} else {
				// Reports the names as given on the command line, not the paths moved under /d.
				System.out.println("----- Output files " + parser.ldlFileName
						+ " and " + parser.lfoFileName + " and "
						+ parser.checksumFileName + " are up to date -----");
			}
		}
		System.exit(lastErrorCode);

	}

	/**
	 * Returns whether the file exists and, as a side effect, raises outputTimeStamp to its
	 * lastModified if newer; an empty name counts as missing. Repeated calls leave the newest
	 * time.
	 */
	public boolean getOutputFileTimeStamp(String ldlFile) {
		long ldlTimeStamp = 0;
		boolean isFileExists = false;

		if (!(ldlFile.isEmpty()) && (new File(ldlFile).exists())) {
			isFileExists = true;
			ldlTimeStamp = new File(ldlFile).lastModified();
		}

		if (ldlTimeStamp > outputTimeStamp) {
			outputTimeStamp = ldlTimeStamp;
		}

		return isFileExists;
	}

	/**
	 * Loads only while vebProject is null. A missing file, or a failed load without /i, clears
	 * vebProject and returns false. With /i a failed load keeps the project but still returns
	 * false, which main treats as failure.
	 */
	public boolean openProject(String vebProjectFile) throws Exception {

		boolean isLoadSuccess = true;

		System.out.println("----- Open project " + vebProjectFile + " -----");

		if (vebProject == null) {
			vebProject = new BaseVeBProject();
			// print the error messages in the console
			VeBLogger.getInstance().setIsIDE(false);

			// Project name without directory
			if (vebFileName.indexOf(File.separator) == -1) {
				// The absolute path of "." ends in ".", e.g. "/home/u/."; dropping that character
				// leaves "/home/u/" with a trailing separator, so the file name can be appended
				// directly.
				dirName = new File(".").getAbsolutePath();
				dirName = dirName.substring(0, dirName.length() - 1);

				// Load VEB project
				try {
					String filePath = dirName + vebFileName;
					if (!new File(filePath).exists()) {
						// If input path contains file name with different
						// case-sensitivity, resolve it to correct name
						if ((filePath = CoreUtils.resolveCaseSensitivity(filePath)) == null) {
							System.out.println("Error: File " + vebFileName
									+ " does not exist in the directory "
									+ dirName);
							vebProject = null;
							return false;
						}

						// This filePath is used only for case-sensitivity
						// resolution
						// So reassign the variable so that correct file gets
						// loaded
						dirName = filePath.substring(0,
								filePath.lastIndexOf(File.separator));
						// Directory and name are split from the resolved path so the correctly
						// cased file gets loaded.
						vebFileName = filePath.substring(filePath
								.lastIndexOf(File.separator) + 1);
					}
					isLoadSuccess = vebProject.load(dirName, vebFileName,
							isIgnoreLoadErrors);
				} catch (Exception e) {
					throw e;
				}

			}

			// Full path of the VEB file
			else {
				try {
					// The file name may contain '\' instead of '/'
					vebFileName = CoreUtils.formatSlashInPath(vebFileName);

					// These values serve only the error message; both are recomputed from the
					// resolved path below.
					String fileName = vebFileName
							.substring(vebFileName.lastIndexOf(File.separator) + 1);
					dirName = vebFileName.substring(0,
							vebFileName.lastIndexOf(File.separator));

					// Load VEB project
					if (!new File(vebFileName).exists()) {
						// If input path contains file name with different
						// case-sensitivity, resolve it to correct name
						if ((vebFileName = CoreUtils
								.resolveCaseSensitivity(vebFileName)) == null) {
							System.out.println("Error: File " + fileName
									+ " does not exist in the directory "
									+ dirName);
							vebProject = null;
							return false;
						}
					}

					// This filePath is used only for case-sensitivity
					// resolution
					// So reassign the variable so that correct file gets loaded
					File fileDir = new File(vebFileName);
					// The trailing separator keeps dirName in the same form as in the
					// current-directory branch.
					dirName = fileDir.getParent() + File.separator;
					fileName = fileDir.getName();
					isLoadSuccess = vebProject.load(dirName, fileName,
							isIgnoreLoadErrors);

				} catch (Exception e) {
					throw e;
				}
			}
		}
		/* Loading failed and load errors are not ignored */
		if (!isLoadSuccess && !isIgnoreLoadErrors) {
			vebProject = null;
			return false;
		}

		System.out.println("----- Project " + vebProjectFile
				+ " has been loaded successfully -----");

		return isLoadSuccess;
	}

	/**
	 * This method prints the copyright information
	 */
	public void printCopyRight() {
		// When the build properties are missing, version and date print as empty strings.
		Hashtable<String, String> builtInfo = getBuiltInfo();

		String builtVersion = "";
		String builtDate = "";
		if (builtInfo != null && builtInfo.size() > 0) {
			builtVersion = builtInfo.get("Built-Version");
			builtDate = builtInfo.get("Built-Date");
		}

		System.out.println("\n"+TOOL_NAME + " " + builtVersion + " (CIF version "
				+ CIF_VER + ") \n" + "Release date: " + builtDate + copyRight);
	}

	/**
     * <p>
     * This method gets the version number and Build Date of
     * the  ParseVeB tool.
     * </p>
     * @return Hashtable with Built-Version and Built-Date as keys, or null if
     *         the build properties are not available
     * 
     */
	public Hashtable<String, String> getBuiltInfo() {

		Hashtable<String, String> builtInfo = null;

		InputStream is = null;
		String builtVersion = "";
		String versionNo = "";
		String buildNo = "";
		try {

			is = getClass()
					.getResourceAsStream("/versioning/build.properties");

			// A missing resource yields null rather than an empty table.
			if (is == null) {
				return builtInfo;
			}
			Properties property = new Properties();
			property.load(is);
			builtInfo = new Hashtable<String, String>();

			// Pad the build number (the part after the last '.') to four
			// digits, i.e, 7 to 0007 and 72 to 0072
			builtVersion = property.getProperty("Built-Version");

			if (builtVersion != null && builtVersion.trim().length() > 0) {
				versionNo = builtVersion.substring(0, builtVersion
						.lastIndexOf("."));

				buildNo = builtVersion.substring(
						(builtVersion.lastIndexOf(".") + 1), builtVersion
								.length());

				// Lengths are checked after trimming; four or more digits are kept as is, e.g.
				// "1.2.345" becomes "1.2.0345" and "1.2.1234" stays.
				if (buildNo != null && buildNo.trim().length() == 1) {
					builtVersion = versionNo + "." + "000" + buildNo.trim();
				} else if (buildNo != null && buildNo.trim().length() == 2) {
					builtVersion = versionNo + "." + "00" + buildNo.trim();
				} else if (buildNo != null && buildNo.trim().length() == 3) {
					builtVersion = versionNo + "." + "0" + buildNo.trim();
				}
			}
			builtInfo.put("Built-Version", builtVersion);
			builtInfo.put("Built-Date", property.getProperty("Built-Date"));

		} catch (IOException ioe) {
			System.out
					.println(" Error occurred while retrieving  the version information. ");
		} finally {
			try {
				if (is != null) {
					is.close();
					is = null;
				}
			} catch (IOException ioe) {
				System.out
						.println(" Error occurred while retrieving  the version information. ");
			}
		}

		return builtInfo;
	}

	/**
	 * This method print the help messages or usage messages
	 */
	public void printUsageHelp() {
		System.out.println(usage);
	}
}
