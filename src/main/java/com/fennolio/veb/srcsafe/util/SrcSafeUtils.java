/*
 * Static helpers for a source-control plugin: little-endian integer and double conversion for byte
 * buffers, serial-day date conversion, file and temp-directory handling, and launching an external
 * diff tool. The byte readers and writers are independent and stateless. The file helpers share
 * one static temp-directory path that createTempDir builds on first use. mergeFile and
 * syncOverrideFilesWithOrignal both end in compareFiles. compareFiles, isDiffToolConfigured and
 * the sync routine read their settings through getPreferenceStore, which looks up the UI bundle's
 * activator at run time.
 */
package com.fennolio.veb.srcsafe.util;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.ui.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

public class SrcSafeUtils {
	/**
	 * Empty until createTempDir first runs, then holds the one temp path used for the rest of the
	 * JVM's life.
	 */
	private static String tempDir = "";
	final static String message = "Cannot view the difference as the tool is either not configured or enabled.\nEnsure that the Difference tool is configured properly and Enabled in Tools -> Options -> Editor page and Try again";

	/**
	 * Little-endian: bytes {0x01,0x02,0x00,0x00} give 0x0201 = 513. If start+3 is past the end,
	 * the exception is logged and 0 is returned.
	 */
	public static int readInteger(byte[] byteArr, int start) {
		int value = 0;
		try {
			value = (((int) byteArr[start + 3] & 0xFF) << 24)
					| (((int) byteArr[start + 2] & 0xFF) << 16)
					| (((int) byteArr[start + 1] & 0xFF) << 8)
					| ((int) byteArr[start] & 0xFF);
		} catch (Exception e) {
			VeBLogger.getInstance().log(e.getMessage());
		}
		return value;
	}

	/**
	 * Counts bytes from startIndex up to the first NUL or the end of the buffer, so an
	 * unterminated string ends at the buffer end.
	 */
	public static int readStringLength(byte[] buffer, int startIndex) {
		int stringLen = 0;

		for (int i = startIndex; (i < buffer.length && buffer[i] != 0); i++) {
			stringLen++;
		}

		return stringLen;
	}

	/**
	 * Decodes with the platform default charset.
	 */
	public static String readString(byte[] buffer, int startIndex, int stringLen) {
		String createdString = new String(buffer, startIndex, stringLen);

		return createdString;
	}

	/**
	 * Always takes exactly 8 bytes, with no NUL check, so startIndex+8 must lie within the buffer.
	 */
	public static String getString(byte[] buffer, int startIndex) {
		final int STRING_END = 8;
		return new String(buffer, startIndex, STRING_END);
	}

	public static boolean validateDateFormat(String date) {
		if (date != null && date.trim().length() > 0) {
			Pattern pattern;
			Matcher matcher;
			// Accepts M/D/YYYY with optional leading zeros: month 1 to 12, day 1 to 31, any
			// four-digit year; the day is not checked against the month.
			final String DATE_PATTERN = "^([1-9]|0[1-9]|1[0-2])[/]([1-9]|0[1-9]|1[0-9]|2[0-9]|3[0-1])[/]([0-9][0-9][0-9][0-9]|[0-9][0-9][0-9][0-9])$";

			pattern = Pattern.compile(DATE_PATTERN);
			matcher = pattern.matcher(date);

			if (matcher.matches()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Inverse of readInteger, least significant byte first: 513 becomes {0x01,0x02,0x00,0x00}.
	 */
	public static byte[] writeInteger(int value) {
		byte[] intArray = new byte[4];

		intArray[0] = (byte) (value & 0xFF);
		intArray[1] = (byte) ((value & 0xFF00) >>> 8);
		intArray[2] = (byte) ((value & 0xFF0000) >>> 16);
		intArray[3] = (byte) ((value & 0xFF000000) >>> 24);

		return intArray;

	}

	public static byte[] writeLong(long value) {
		byte[] longArray = new byte[4];

		for (int i = 0; i < longArray.length; i++) {
			longArray[i] = (byte) (value >>> (i * 8));
		}

		return longArray;

	}

	public static long readLong(byte[] array, int offset) {
		// Big-endian: the eight bytes from offset to offset+7 form the long,
		// the first byte being the most significant.

		return (((long) (array[offset] & 0xFF)) << 56)
				| (((long) (array[offset + 1] & 0xFF)) << 48)
				| (((long) (array[offset + 2] & 0xFF)) << 40)
				| (((long) (array[offset + 3] & 0xFF)) << 32)
				| (((long) (array[offset + 4] & 0xFF)) << 24)
				| (((long) (array[offset + 5] & 0xFF)) << 16)
				| (((long) (array[offset + 6] & 0xFF)) << 8)
				| (((long) (array[offset + 7] & 0xFF)));

	}

	/**
	 * Little-endian, the first byte being least significant, so it reads back what writeDouble
	 * writes.
	 */
	public static double readDouble(byte[] arr, int offset) {
		// read lower-order to 64-bit long
		long accum = 0;
		for (int shiftBy = 0; shiftBy < 64; shiftBy += 8) {
			// convert 8 bits to long and bitshift
			accum |= ((long) (arr[offset] & 0xff)) << shiftBy;
			offset++;
		}
		// convert 64-bit long into double
		return Double.longBitsToDouble(accum);

	}

	public static byte[] writeDouble(Double doubleVal) {

		// A null argument throws on unboxing.
		long longVal = Double.doubleToLongBits(doubleVal);
		byte[] byteArr = { (byte) ((longVal >> 0) & 0xff),
				(byte) ((longVal >> 8) & 0xff),
				(byte) ((longVal >> 16) & 0xff),
				(byte) ((longVal >> 24) & 0xff),
				(byte) ((longVal >> 32) & 0xff),
				(byte) ((longVal >> 40) & 0xff),
				(byte) ((longVal >> 48) & 0xff),
				(byte) ((longVal >> 56) & 0xff) };

		return byteArr;
	}

	/**
	 * Converts Double value to Date.
	 * 
	 * @param date
	 * @return Date.
	 */
	public static Date convertDoubleToDate(double date) {

		// Whole part is the day number, fraction the time of day, rounded to the nearest
		// millisecond.
		int wholeDays = (int) Math.floor(date);
		int millisecondsInDay = (int) ((date - wholeDays) * 24 * 60 * 60 * 1000 + 0.5);

		Calendar calendar = new GregorianCalendar();
		// The calendar is lenient, so day wholeDays-1 of January rolls into later months: 2.5
		// gives day 1, that is 1 January 1900, and the 43,200,000 ms below make it noon.
		calendar.set(1900, 0, wholeDays - 1, 0, 0, 0);
		// Also replaces the current time's leftover milliseconds, which set(y,m,d,h,m,s) does not
		// clear.
		calendar.set(Calendar.MILLISECOND, millisecondsInDay);
		return calendar.getTime();
	}

	/**
	 * Converts Date to Double.
	 * 
	 * @param date
	 * @return double value.
	 */
	public static double convertDateToDouble(Date date) {

		Calendar Cal1900 = new GregorianCalendar();
		// Day 0 of January is 31 December 1899 at local midnight; its negative epoch offset, in
		// days, plus 2 becomes the day number of 1 January 1970.
		Cal1900.set(1900, 0, 0, 0, 0, 0);
		long lDiffTime = Cal1900.getTimeInMillis();
		long lDiff = (-lDiffTime / (24 * 3600 * 1000)) + 2;

		long lDateTime = date.getTime();
		// The division is done on longs before the offset is added.
		double d = lDateTime / (24 * 3600 * 1000) + lDiff;

		return d;
	}

	public static byte[] getFileContentsAsByteArray(String localPath) {
		// Create the byte array to hold the data
		byte[] fileContents = (byte[]) null;

		try {
			File localFile = new File(localPath);

			// Returns null for a missing file; the caller treats null as no contents.
			if (localFile != null && !localFile.exists()) {
				return fileContents;
			}

			InputStream is = new FileInputStream(localFile);
			try {
			// Get the size of the file
			long length = localFile.length();

			// You cannot create an array using a long type.
			// It needs to be an int type.

			fileContents = new byte[(int) length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;

			// Loops because read may return fewer bytes than asked; a -1 result ends the loop
			// early if the file shrank.
			while (offset < fileContents.length
					&& (numRead = is
							.read(fileContents, offset,
									fileContents.length - offset)) >= 0) {
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if (offset < fileContents.length) {
				VeBLogger.getInstance()
						.log("Error reading the complete file");
			}

			} finally {
			// Close the input stream and return bytes
			is.close();
			}
		} catch (IOException e) {
			VeBLogger.getInstance().log(
					"Exception occurred while reading the file");
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}

		return fileContents;
	}

	public static void writeByteArrayAsFileContents(String localPath,
			byte[] byteArray, int startIndex) {

		try {

			// Makes sure the parent directories exist before the file is opened.
			createDir(localPath);
			File localFile = new File(localPath);
			// A read-only file is made writable first, since FileOutputStream cannot open it
			// otherwise.
			if (localFile != null && localFile.exists()
					&& !localFile.canWrite()) {
				localFile.setWritable(true);
			} else if (localFile != null && !localFile.exists()) {
				localFile.createNewFile();
			}

			// When startIndex equals the length, an empty file is written; when it is larger,
			// nothing is written and an existing file keeps its old contents.
			if (startIndex <= byteArray.length) {
				OutputStream out = new FileOutputStream(localFile);
				try {
				out.write(byteArray, startIndex, byteArray.length - startIndex);
				} finally {
				out.close();
				}
			}

			// Every file written here ends up read-only, even when nothing was written.
			localFile.setWritable(false);
		} catch (IOException e) {
			VeBLogger.getInstance().log(
					"Exception occurred while writing the file");
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}

	public static String createTempDir() {
		// Built once; the nanoTime suffix gives each run its own folder under VeB_Temp.
		if (tempDir.trim().isEmpty()) {
			String tmpDir = System.getProperty("java.io.tmpdir");
			if (tmpDir == null) {
				tmpDir = System.getProperty("user.home");
			}
			if (!tmpDir.endsWith(File.separator)) {
				tmpDir = tmpDir + File.separator;
			}
			tmpDir = tmpDir + "VeB_Temp" + File.separator + System.nanoTime();
			tempDir = tmpDir;
		}

		File tmpDirectory = new File(tempDir);

		// Checked on every call, so a deleted folder is recreated.
		if (!tmpDirectory.exists()) {
			tmpDirectory.mkdirs();
		}

		return tempDir;
	}

	public static void createDir(String localPath) {
		String name = CommonUtils.getFileNameFromPath(localPath);
		localPath = CoreUtils.formatSlashInPath(localPath);
		// Cuts the file name off the end to leave the parent directory; if the name is not found,
		// the whole path is created as a directory.
		int nameIndex = localPath.lastIndexOf(File.separator + name);
		name = nameIndex >= 0 ? localPath.substring(0, nameIndex) : localPath;

		File tmpDirectory = new File(name);

		if (!tmpDirectory.exists()) {
			tmpDirectory.mkdirs();
		}
	}

	public static boolean deleteDir(String local, boolean isDeleteRoot) {
		boolean isDeleted = false;
		if (local != null && local.trim().length() > 0) {
			File dir = new File(local);
			if (dir != null && dir.exists()) {
				boolean isDirectory = dir.isDirectory();
				isDeleted = deleteDir(dir);

				// With isDeleteRoot false, the emptied root directory is recreated, so only its
				// contents are removed.
				if (isDeleted && isDirectory && !isDeleteRoot) {
					dir.mkdir();
				}
			}
		}
		return isDeleted;
	}

	public static void renameAndDeleteFolder(final String file) throws Exception {
		File orgFile = new File(file);
		// Renaming first frees the original path at once, so it can be reused while the copy is
		// deleted on a background thread.
		final String fileDelete = file + "_Delete_" + System.nanoTime();
		File filedelete = new File(fileDelete);
		orgFile.renameTo(filedelete);
		// A failed rename leaves the new path absent, which is reported as an exception.
		if (filedelete.exists()) {
			Thread deleteThread = new Thread(new Runnable() {
				public void run() {
					deleteDir(fileDelete, true);
				}
			});

			deleteThread.start();
		} else {
			throw new Exception(
					"\nCritical error occurred. Please give access permissions to user directory and try again.\n");
		}
	}

	/**
	 * Depth-first: children go before their directory, because delete fails on a non-empty
	 * directory. The first failure stops the walk and leaves the rest in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public static void setReadOnlyAttributes(String filePath, boolean isReadOnly) {
		File localFile = new File(filePath);

		if (localFile.exists()) {
			// Only existing files are touched; a missing path is ignored.
			if (isReadOnly)
				localFile.setReadOnly();
			else
				localFile.setWritable(true);
		}
	}

	/**
	 * Fetches the given version of the file into a temporary file and opens
	 * the diff tool on the new file and the working copy.
	 * 
	 * @param localFile
	 *            --file to fetch
	 * @param label
	 *            --version of the file to fetch
	 * @param newFile
	 *            --file to compare with the working copy
	 * @param wrkDir
	 *            --working directory
	 * @return always true.
	 */
	public static boolean mergeFile(String localFile, String label,
			String newFile, String wrkDir) {

		String baseFile = "";
		String actualFile = "";
		String tmpFile = "";
		String sNewFile = "";

		try {
			baseFile = "BaseSSFile.tmp";
			// createTempDir can return a path without a trailing separator, so one is added before
			// the file name.
			tmpFile = SrcSafeUtils.createTempDir();
			if (!tmpFile.endsWith(File.separator) && !tmpFile.endsWith("\\")
					&& !tmpFile.endsWith("/"))
				tmpFile += File.separator;
			tmpFile += "TmpSSFile.tmp";

			File file = new File(tmpFile);

			// A stale temp file from an earlier run is removed first, made writable if needed so
			// delete can succeed.
			if (file.exists()) {
				if (!file.canWrite()) {
					file.setWritable(true);
				}

				file.delete();
			}

			SrcSafeObject ssObj = SrcSafeObject.getInstance();
			actualFile = SrcSafeObject.mergePaths(wrkDir, localFile);

			SSTempFile ssTmpFile = SSTempFile.getInstance();
			// The base name must be set on the shared SSTempFile before getTempFile, which fetches
			// the labelled version.
			ssTmpFile.tempPath = baseFile;
			ssObj.getTempFile(localFile, ssTmpFile, label, true);

			sNewFile = newFile;
			sNewFile = CoreUtils.formatSlashInPath(sNewFile);
			actualFile = CoreUtils.formatSlashInPath(actualFile);

			final String fileName = actualFile;
			final SSCmdTarget cmdTgt = SSCmdTarget.getInstance();
			// syncExec blocks until the UI thread has enabled changes on the working copy, so the
			// diff opens only after that is done.
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					cmdTgt.doEnableFileChanges(fileName, true);
				}
			});

			compareFiles(sNewFile, actualFile);
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}

		return true;
	}

	public static void compareFiles(String leftFile, String rightFile) {
		String diffTool = null;

		// Saving editors first lets the diff tool see unsaved edits on disk.
		if (VeBCorePluginActivator.getDefault().getWorkbench() != null && VeBCorePluginActivator.getDefault().isSaveEditor())
			VeBCorePluginActivator.getDefault().getWorkbench()
					.saveAllEditors(false); 
		if (isDiffToolConfigured()) {
			diffTool = getPreferenceStore().getString(
					"ToolsOptionsEditorDifferenceToolName");
			if (diffTool != null && diffTool.trim().length() > 0) {
				diffTool = diffTool.trim();
				if (diffTool != null && diffTool.trim().length() > 0) {
					// The array form of exec passes each path as one argument even when it
					// contains spaces; the tool's process is not waited on.
					String[] command = new String[] { diffTool,
							leftFile.trim(), rightFile.trim() };

					try {
						Runtime.getRuntime().exec(command);
					} catch (Exception e) {
						VeBLogger.getInstance().log(e.getMessage());
					}
				}
			} else {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						MessageDialog
								.openWarning(Display.getDefault().getActiveShell(),
										"Visual eBIOS", message);
					}
				});
			}
		} else {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog
							.openWarning(Display.getDefault().getActiveShell(),
									"Visual eBIOS", message);
				}
			});
		}
	}

	public static void syncOverrideFilesWithOrignal(Map<String, String> differFileList) {

		boolean isProject = false;
		// Does nothing unless the sync-override setting is on.
		if (!getPreferenceStore().getBoolean(
				"ToolsOptionsSourceControlSyncOverrideFile"))
			return;

		final String logMessage = "\nFollowing overridden files in the project are based on a different version of the original file. \nThis might cause build errors in the project. Please sync these files to avoid build errors.\n\n";
		// Null means check the whole project, so the project's own list is used and flagged.
		if (differFileList == null) {
			isProject = true;
			differFileList = CommonUtils.getActiveProject()
					.getAlldifferFileList();
		}

		VeBLogger.getInstance().log(logMessage);
		for (Map.Entry<String, String> entry : differFileList.entrySet()) {
			VeBLogger.getInstance().log(
					entry.getValue() + "<->" + entry.getKey() + "\n");
		}

		IWorkbenchWindow window = VeBCorePluginActivator.getDefault()
				.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			MessageDialog dialog = new MessageDialog(
					window.getShell(),
					"VeB",
					null,
					"Due to a recent component update, there are some overridden files in the project that are based on a different version of the original file. This might cause build errors in the project. Please sync these files to avoid build errors.",
					MessageDialog.WARNING, new String[] { "Sync Now",
							"Remind me later" }, 0);
			// Only the first button, Sync Now, opens the diffs; any other result keeps the entries
			// on the project for later.
			int index = dialog.open();

			if (index == 0) {
				if (isDiffToolConfigured()
						&& getPreferenceStore().getString(
								"ToolsOptionsEditorDifferenceToolName") != null
						&& getPreferenceStore().getString(
								"ToolsOptionsEditorDifferenceToolName").trim()
								.length() > 0) {
					MessageDialog nextDialog = new MessageDialog(
							window.getShell(), "VeB", null,
							"Do you want to review this list again when opening the project next time?",
							MessageDialog.QUESTION, new String[] { "Yes", "No" }, 0);
					// Index 1 is No: each entry is opened once and then dropped. Any other result
					// keeps it on the project's list.
					index = nextDialog.open();

					// An explicit iterator is used so entries can be removed during the walk.
					Iterator<Map.Entry<String, String>> entries = differFileList.entrySet().iterator();
					while (entries.hasNext()) {						
						Map.Entry<String, String> entry = entries.next();
						compareFiles(entry.getValue(), entry.getKey());
						if (index == 1) {
							// When the map being iterated is the project's own list, the
							// iterator's remove is enough, so the separate removal is skipped.
							if (!isProject)
								CommonUtils.getActiveProject()
										.getAlldifferFileList()
										.remove(entry.getKey());
							entries.remove();
						} else {
							CommonUtils.getActiveProject()
									.getAlldifferFileList()
									.put(entry.getKey(), entry.getValue());
						}
					}

				} else {					
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							MessageDialog
									.openWarning(Display.getDefault()
											.getActiveShell(), "Visual eBIOS",
											message);
						}
					});
				}
			} else {
				CommonUtils.getActiveProject().addAllEntrydifferFileList(
						differFileList);
			}
		} else {
			CommonUtils.getActiveProject().addAllEntrydifferFileList(
					differFileList);
		}

	}

	public static boolean isDiffToolConfigured() {
		return getPreferenceStore().getBoolean("ToolsOptionsEditorDifferenceToolEnabled");
	}

	/**
	 * Reads the UI bundle's activator class name from its manifest and calls its static getDefault
	 * by reflection. Any failure, including a missing bundle, is logged and gives null.
	 */
	public static IPreferenceStore getPreferenceStore() {
		String pluginID = "com.fennolio.veb.ui";
		try {
			Bundle bundle = Platform.getBundle(pluginID);
			String activator = bundle.getHeaders().get(
					Constants.BUNDLE_ACTIVATOR);
			Class activatorClass = bundle.loadClass(activator);
			Method method = activatorClass.getMethod("getDefault");
			Object activatorInstance = method.invoke(null);
			if (!(activatorInstance instanceof AbstractUIPlugin))
				return null;
			return ((AbstractUIPlugin) activatorInstance).getPreferenceStore();
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}

		return null;
	}

	public static boolean getBooleanPreference(String preferenceID) {
		IPreferenceStore PrefStore = getPreferenceStore();
		if (PrefStore != null) {
			// A missing store reads as false rather than throwing.
			return PrefStore.getBoolean(preferenceID);
		}
		return false;
	}

	public static void setReadOnly(String localPath, boolean readOnly) {
		File file = new File(localPath);
		// Sets the writable flag to the inverse of readOnly.
		if (file != null)
			file.setWritable(!readOnly);
	}

	public static boolean checkIsDifferent(String sTempFile, String localPath) {
		boolean bRes = true;
		MD4Hash mdSSHash = new MD4Hash();
		MD4Hash mdLHash = new MD4Hash();
		// Used as the hash value when a file cannot be read.
		byte[] ssHash = new byte[32];
		byte[] localHash = new byte[32];
		byte[] fileContents = (byte[]) null;

		// get source safe file contents
		fileContents = SrcSafeUtils.getFileContentsAsByteArray(sTempFile);
		if (fileContents != null) {
			mdSSHash.md4Init();
			mdSSHash.md4Step(fileContents, fileContents.length);
			ssHash = mdSSHash.md4Get();
		}

		// get local file contents
		fileContents = SrcSafeUtils.getFileContentsAsByteArray(localPath);
		// If the local file cannot be read, the comparison is skipped and the files count as
		// different.
		if (fileContents != null) {
			mdLHash.md4Init();
			mdLHash.md4Step(fileContents, fileContents.length);
			localHash = mdLHash.md4Get();
			// compare files
			if (Arrays.equals(ssHash, localHash)) {
				bRes = false;
			}
		}

		return bRes;

	}

	public static String mergeCOO(Vector<String> cooList, boolean isNewLine) {
		String origin = new String();
		if (cooList == null || cooList.size() == 0)
			return "";
		for (String coo : cooList) {
			origin += coo + ",";
			if (isNewLine)
				origin += "\n";
		}
		// Strips the trailing separator, two characters when newlines are added: {"A","B"} gives
		// "A,B", or "A,\nB" with isNewLine.
		origin = origin.substring(0, origin.length() - (isNewLine ? 2 : 1));
		return origin;
	}
}
