/*
 * Base access object that stores only a root and an error message; every other method does nothing
 * or returns null, false or 0, so subclasses such as SSAccObject supply the real behaviour.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

public class FileAccObject {

	private String ssRoot;
	
	/**
	 * Set after a failed fetch; GetFile copies it into the warning dialog.
	 */
	private String errMsg;
	public void addRef() 
	{
		
	}

	public void release() 
	{
		
	}

	public void setRoot(String sRoot) 
	{
		ssRoot=sRoot;
	}

	public String getRoot() 
	{
		return ssRoot;
	}

	public String getName() 
	{
		return null;
	}

	public String search(String mask, SearchAgent callback) 
	{
		return null;
	}

	public String openFile(String fileName) 
	{
		return null;
	}

	public int onCloseLastFile() 
	{
		return 0;
	}


	/**
	 * Callers read the result as a status: GetFile treats 2 as an access error, and
	 * ExceptionRecovery treats 3 as an existing destination and 0 or 1 as finished.
	 */
	public int getFile(String aPath, String aLocalSpec, boolean bFailOvr) 
	{
		return 0;
	}

	public String getParams(String file) 
	{
		return null;
	}

	public String getTempPath( String name) 
	{
		return null;
	}

	public boolean isFile() 
	{
		return false;
	}

	public String getLocalFile() 
	{
		return null;
	}

	public String getItemName() 
	{
		return null;
	}

	public boolean isLocal() 
	{
		return false;
	}

	public String getTmpRoot() 
	{
		return null;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	
}
