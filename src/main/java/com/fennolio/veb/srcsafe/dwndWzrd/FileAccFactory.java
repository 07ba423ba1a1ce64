/*
 * Picks an access object for a download source. Parameters beginning with "SS:" are parsed into a
 * source-safe location, and a null parameter string falls back to the file name. Every other case
 * gives null.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;

public class FileAccFactory {
	public static FileAccObject createObject(String ssFileName, String ssParams, String ssBasePath) 
	{
	
		if( ssParams == null && ssFileName == null )
			return null;
	
		if( ssParams == null )
			return tryDefaultAcc(ssFileName,ssBasePath);

		if( ssParams.startsWith("SS:") )
			return trySSAcc(ssParams,ssBasePath);

		return null;
	}

	private static FileAccObject trySSAcc(String ssParam, String ssBasePath)
	{
		try{
		VeBProject vebPrj = new VeBProject();
		// The temporary project only carries the parsed database path, project path and label, and
		// it is destroyed once the access object holds them.
		VeBProject.parseSSAttr(ssParam, vebPrj);
		SSAccObject acc = new SSAccObject(vebPrj.getSsDBPath(), vebPrj.getSsProjPath(), vebPrj.getSsLabel());
		vebPrj.destroy();
		vebPrj =null;
		if( acc.isValid() )
			return acc;

		//not accessible
		VeBLogger.getInstance().log( " Invalid or unaccessable location"+ssParam);
		return null;
		}catch(Exception e){
			return null;
		}
	}
	private static FileAccObject tryDefaultAcc(String ssFileName, String ssBasePath)
	{
		int PREFIX_LEN = "file:".length();
		
		
		if(ssFileName.startsWith("file:")){
						
		}
							
		return null;
	}


}
