/*
 * Opens a source-control database by loading a commander class from the plug-in whose prefix
 * matches the ini's source-control type. The loaded commander then serves the multi-file transfer
 * switches and is released through closeDB. Errors are raised as SSException or SSLoginException
 * tagged with the database name.
 */
package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SSPluginsIdentifier;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;

import java.lang.reflect.Constructor;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class SSDatabase {

	private String dbName;
	private CommonSSCommander commander=null;
	private SrcSafeObject ssObj=SrcSafeObject.getInstance();

	/**
	 * An empty or null user is rejected unless the type is "AMISVN". Any earlier commander is
	 * dropped first, so a failed open leaves none.
	 */
	public void open(String ini, String user, String password, Boolean bReconnect) throws SSLoginException {
		Class commanderClass=null;
		String server =SrcSafeObject.determineAlias(ini);
		String resolvedDB="";
		this.dbName=ini;
		Object commObject=null;

		String scType=ssObj.getSCType(ini);
		if(this.commander!=null){
			this.commander=null;
		}
		if(scType.equalsIgnoreCase("AMISVN") || (user!=null &&!user.isEmpty()) ){
			if(scType!=null && !scType.isEmpty()){
				SSPluginsIdentifier pluginIdentifier= SSPluginsIdentifier.getInstance();
				for(SSPluginInfo pluginInfo:pluginIdentifier.getSSPlugins()){
					commObject=null;
					if(pluginInfo.getSSPrefix()!=null && pluginInfo.getSSPrefix().equalsIgnoreCase(scType)){
						try{
							Bundle bundle = Platform.getBundle(pluginInfo.getDeclaringPluginId());
							commanderClass = bundle.loadClass(pluginInfo.getCommanderClass());
							// Takes the first public constructor with exactly two String
							// parameters and calls it with (scType, ini). A plug-in whose class
							// fails to load or build is logged and skipped, and the search goes on
							// to the next match.
							for( Constructor currentConstructor : commanderClass.getConstructors()){								
								if(currentConstructor.getParameterTypes().length==2 && currentConstructor.getParameterTypes()[0].getName().equals("java.lang.String") && currentConstructor.getParameterTypes()[1].getName().equals("java.lang.String")){
									commObject=currentConstructor.newInstance(scType, ini);
									break;
								}
							}
							if(commObject!=null) break;
						}catch (Exception creationException) {
							VeBLogger.getInstance().log(creationException.getMessage());
						}
					}
				}

				resolvedDB=ini;
				// Keeps the text after the first colon; with no colon, indexOf gives -1 and the
				// whole alias is kept.
				server=server.substring(server.indexOf(":")+1);
				if(!scType.equalsIgnoreCase("RSS") && !scType.equalsIgnoreCase("LRSS")){
					resolvedDB=server;
				}
				// For PCMS the part after the first semicolon becomes the database, so "host;db"
				// yields server "host" and database "db".
				if(scType.equalsIgnoreCase("PCMS")){
					int index=server.indexOf(";");
					if(index!=-1 && index+1<= server.length()){
						resolvedDB=server.substring(index+1);
						server=server.substring(0, index);
					}
				}
				this.commander=(CommonSSCommander)commObject;
			}
			if(this.commander==null){ throw new SSLoginException("Error occurred connecting to the Database", this.dbName); }
			// Static flag, set before openDB so the commander sees it during the open.
			CommonSSCommander.bReconnect = bReconnect;
			if (!this.commander.openDB(resolvedDB, user, password, server)){  throw new SSLoginException(this.commander.getLastErrorMessage(), this.dbName);  }
			if(this.commander.hasMirrorSupport()){this.commander.setIsMirrorDataBase(SrcSafeObject.commanderType==1?true:false);}	
		}else {
			throw new SSLoginException("", this.dbName);
		}
	}

	/**
	 * A null path or delete set to true always throws; otherwise a new item at version 0 is
	 * returned.
	 */
	public SSItem getSSItem(String path, boolean delete) throws SSException{
		if(delete==true||path==null){
			ThrowException("Operation failed. Unsupported parameters.");
		}
		return new SSItem(this,path,0); 
	}

	public boolean enableMultipleFileTransfer(){
		if(this.commander!=null){
			return this.commander.enableMultiFileTransfer();
		}
		return false;
	}

	public boolean disableMultipleFileTransfer(){
		if(this.commander!=null){
			return this.commander.disableMultiFileTransfer();
		}
		return false;
	}

	/**
	 * The session's deleteConnection runs even when deleteDB is false. True is returned only when
	 * it succeeds and deleteDB is set, which also closes and drops the commander.
	 */
	public boolean closeDB(String DBIni, boolean deleteDB){

		if(this.commander!=null){
			SSSession ss_session = SSSession.getInstance();
			if(ss_session.deleteConnection(DBIni, this.commander, deleteDB)){
				if(deleteDB) {
					this.commander.closeDB();
					this.commander =null;
					return true;
				}
			}
		}
		return false;
	}

	public CommonSSCommander getCommander(){
		return this.commander;
	}

	public String getName(){
		return dbName;	
	}

	public void ThrowException(String msg) throws SSException {
		throw new SSException(msg,dbName);
	}
	void ThrowException(String msg, String spec) throws SSItemException {
		throw new SSItemException(msg, dbName,spec);
	}

}
