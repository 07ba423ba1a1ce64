package com.fennolio.veb.srcsafe.core.helper;

/**
 * This class associate with the temporary folder .
 * 
 *         This class represents a file and temp path to create the temporary
 *         folder.
 */
public class SSTempFile {
	/**
	 * Shared instance behind getInstance. It is public and the constructor is the default one, so
	 * other instances can exist and the field can be replaced.
	 */
	public static SSTempFile ssTmpFile;
	/**
	 * source safe temporary file.
	 */
	public String file = "";

	/** tempPath for source safe temp files */
	public String tempPath;

	/** filePath for source safe temp files */
	public String filePath;

	/** File mask for source safe temp files */
	public String fileMask;

	/** targetPath for source safe temp files */
	public String targetPath;

	/** sourcePath for source safe temp files */
	public String sourcePath;

	/** targetFile for source safe temp files */
	public String targetFile;

	/** sourceFile for source safe temp files */
	public String srcFile;

	public boolean isTargetFile;

	public boolean isSourceFile;

	/** saveVeB for source safe temp files */
	public boolean saveVeB;

	/** ssAccParam for source safe temp files */
	public String ssAccParam;

	/** Label for source safe temp files */
	public String label;

	/** Source label for source safe temp files */
	public String labelFrom;

	/** Version for source safe temp files */
	public long version;

	/** Current label for source safe temp files */
	public boolean currLabel;

	public boolean isCheckedOut;

	public String comments;

	/** Name of the file */
	public String name;

	public String folder;

	/**
	 * To get the instance of this class
	 * 
	 * @return SSTempFile
	 */
	public static SSTempFile getInstance() {
		// Created on the first call; later calls return the same object, so fields set by one
		// caller are seen by all.
		if (ssTmpFile == null) {
			ssTmpFile = new SSTempFile();
		}
		return ssTmpFile;
	}

	/** for file FileMask. */
	public String getFileMask() {
		return this.fileMask;
	}

	/**
	 * sets the file mask value
	 * 
	 * @param fileMask
	 *            the fileMask
	 */
	public void setFileMask(String fileMask) {
		this.fileMask = fileMask;
	}

}
