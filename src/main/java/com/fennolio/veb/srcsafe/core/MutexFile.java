package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.Platform;

/**
 * MutexFile used for ensuring synchronized access for SVN Cache file, which holds the 
 * Components and Modules information which are used/checked out.
 * 
 * Availability of mutex on the Cache file is checked and then addition of Components/Modules to the common Cache File occurs. Thus 
 * the Cache file is made to act as both Cache file and Mutex file.
 * 
 * There are 3 states in which the Cache/Mutex file can be:
 *  UNLOCKED 
 *  LOCKED_LIMITED_ACCESS
 *  LOCKED
 *  
 *  @see SrcSafeObject
 */
public class MutexFile {
	
	/**
	 * Path of the Mutex file - can be custom or default path, based on the use selection
	 */
	public String mutexFileName ="";
	
	/**
	 * Holds the cached Components/Modules entries, keyed by path.
	 */
	private HashMap<String, String> fileContentMap;
	
	/**
	 * channel to the file
	 */
	private FileChannel fileChannel=null;
	
	
	/**
	 * variable which contains the file lock acquired
	 */
	private FileLock lock = null;
	
	/**
	 * this holds the current state of the MutexFile. Initial value is UNLOCKED, which can be LOCKED_LIMITED_ACCESS or LOCKED
	 */
	private int lockState;

	/**
	 * instance of Mutexfile
	 */
	private static MutexFile instance;
	
	/**
	 * it indicates mutex is released and it can be used
	 */
	public static int UNLOCKED=0;
	
	/**
	 * it indicates mutex is locked and cannot be used
	 */
	public static int LOCKED = 1;
	
	/**
	 *it is used by processes which just want to check if data exists. Additions to cache need to follow the
	 *regular lock procedure
	 */
	public static int LOCKED_LIMITED_ACCESS = 2;
	
	/**
	 * private constructor
	 */
	private MutexFile()
	{
		// Entries live only in this map. Nothing in this class writes them to the cache file.
		fileContentMap=new HashMap<String, String>();
	}
	
	/**
	 * returns instance of singleton class
	 * 
	 * @return instance of MutexFile
	 */
	public static MutexFile getInstance()
	{
		return checkIfCustomCache();//uses the custom cache location if configured, otherwise the default one
	}	
	
	/**
	 * creates mutex file
	 * @return true if locked successfully, false otherwise
	 * @throws Exception
	 */
	private boolean createMutex() throws Exception
	{
		boolean isLocked = false;
		
		File mutexFile = new File(mutexFileName);
		
		try {
			// Mode "rw" creates the file if it is missing. The channel and lock stay in the fields
			// until release.
			RandomAccessFile randomFile = new RandomAccessFile(mutexFile, "rw");
		    fileChannel = randomFile.getChannel();
		    try{
		    	// tryLock does not block. It returns null when another process holds the lock and
		    	// throws OverlappingFileLockException when this JVM already does, and both cases
		    	// give false.
		    	lock = fileChannel.tryLock();
		    }catch(OverlappingFileLockException oe){
		    	randomFile.close();
		    	fileChannel = null;
		    	return isLocked;
		    }
		  
		    if(lock == null){
		    	randomFile.close();
		    	fileChannel = null;
		    	return isLocked;
		    }
		    isLocked = true;
					
		} 
		catch(IOException e){
		    throw new Exception(e.getMessage());
		}
		
		return isLocked;
	}
	
	/**
	 * gets the file lock.
	 * @return true if lock is acquired, false otherwise
	 * @throws InterruptedException
	 */
	public boolean lockMutex() throws InterruptedException
	{
		boolean isLocked = false;
		
		try {
			isLocked = createMutex();
		} catch (Exception e) {
			// I/O failures reach callers as InterruptedException. A plain false means the lock is
			// held elsewhere.
			throw new InterruptedException("Error :" + e.getMessage());
		}
	
		return isLocked;
	}
	
	/**
	 * checks if mutex is already locked.
	 * @return true if mutex is already locked, false otherwise
	 * @throws Exception
	 */
	public boolean isMutexLocked() throws Exception
	{
		File mutexFile = new File(mutexFileName);
		
		if(!mutexFile.exists()){
			// extract the folder path of the mutex file
			File dirFilePath = new File(mutexFileName.substring(0, mutexFileName.lastIndexOf(File.separator)+1));
			if(!dirFilePath.exists()){
				dirFilePath.mkdirs();
			}
			// create new mutex file
			mutexFile.createNewFile();
			
			//setting attributes for the mutex file folder in windows platform
			if(Platform.getOS().compareToIgnoreCase(Platform.OS_WIN32)==0) { //marks the cache folder as system and hidden
				// On Windows the cache folder is marked system, archive and hidden, and the call
				// waits for attrib to finish.
				String sCmd = "attrib +s +a +h";
				sCmd+=" \""+dirFilePath.getCanonicalPath()+"\"";		
				Process process = Runtime.getRuntime().exec(sCmd);
				process.waitFor();
			}
		}	
		
		boolean isAvailable=true;
		FileChannel fileChannel=null;
		FileLock lock=null;
		try {	
			RandomAccessFile randomFile = new RandomAccessFile(mutexFile, "rwd");
		    fileChannel = randomFile.getChannel();
		    
		    try{
		    	lock = fileChannel.tryLock();
		    }catch(OverlappingFileLockException oe){
		    	// An overlapping lock means this JVM already holds it.
		    	return true;
		    }
		  
		    // Acquiring the lock means nobody held it. The finally block releases it at once, so
		    // this probe never leaves the file locked.
		    if(lock != null){
		    	return false;		    	
		    }	
					
		} 
		catch(IOException e){
		    throw new Exception(e.getMessage());
		}
	    finally{
	    	 try {
				if(lock != null)
				 lock.release();				 
			} catch (IOException e) {				
			}		    
	    	 try {
				if(fileChannel != null)
				 fileChannel.close();				
			} catch (IOException e) {				
			}
	    }
	    
		// Reached when tryLock returned null, meaning another process holds the lock.
		return isAvailable;
	}
	
	/**
	 * release mutex
	 * @throws Exception
	 */
	private void releaseMutex() throws Exception
	{
		try {
			if (lock != null) {
				lock.release();
			}
		 } catch (ClosedChannelException e1) {
			 throw new Exception(e1.getMessage());
		 }
		
		if (fileChannel != null) {
			fileChannel.close();
		}
		
		// Releasing also drops all cached entries.
		fileContentMap.clear();		
		lock=null;
		fileChannel=null;
	}
	
	/**
	 * release the file lock
	 * @throws Exception
	 */
	public synchronized void release() throws Exception
	{
	 // Only this method is synchronized.
	 try {
		 releaseMutex();
	 } catch (Exception e) {
		 throw new Exception("Error occurred while releasing the Cache File lock: " + e.getMessage());
	 }
	}
	

	/**
	 * adds an entry to the mutexFile
	 * @param key
	 * @param value
	 * @throws IOException
	 */
	public void addEntryToFile(String key,String value) throws IOException
	{
		// Null or empty keys and values are ignored. An existing key is overwritten.
		if(fileContentMap != null && key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
			fileContentMap.put(key, value);
		} 		
	}
	
	/**
	 * removes the entry passed from Cache, matching the Components/Modules entry
	 * @param key
	 */
	public void removeEntry(String key)
	{	
		// Matching is by prefix after stripping one leading separator. With "/" as separator,
		// "Comp" removes "/Comp/A" and also "CompB/x".
		String folderPath = "";
		
		if(fileContentMap != null && fileContentMap.size()>0){
			Iterator<String> keyIterator = fileContentMap.keySet().iterator();
			
			while(keyIterator.hasNext()) {
			   String folderKey = keyIterator.next();
			   folderPath = folderKey;
			   if(folderPath.startsWith(File.separator)) {
			   		folderPath = folderPath.substring(1);
			   }	   
			   if(folderPath.startsWith(key)) {
				 // Removing through the iterator avoids ConcurrentModificationException.
				 keyIterator.remove();
			   }
			}				
		}
	}
	
	/**
	 * deletes the entries in the map.
	 */
	public void clearMap() {
		fileContentMap.clear();
	}
	
	/**
	 * returns value for the key
	 * @param key
	 * @return value corresponding to the key
	 */
	public String getValue(String key)
	{
		return fileContentMap.get(key);
	}
	
	/**
	 * gets the state of mutex file
	 * @return lock state
	 */
	public int getLockState() {
		// Only setLockState changes this. lockMutex and release leave it as is, and it starts at
		// 0, UNLOCKED.
		return lockState;
	}

	/**
	 * sets the lock state of the mutex file
	 * @param lockState
	 */
	public void setLockState(int lockState) {
		this.lockState = lockState;
	}
	
	/**
	 * Returns MutexFile instance
	 * @return MutexFile
	 */
	private static MutexFile checkIfCustomCache(){
		// The path is recomputed on every getInstance call. A custom location "C:\cache" gives
		// "C:\cache\cache.dat". Without the IDE, the checkbox or a non-empty location,
		// workspaceParent/VeB_Cache/cache.dat is used.
		String customizedSVNCache = "";
		String mutexFile = "";
		//Multi User/Cache support
		if(VeBLogger.getInstance().getIsIDE() && SrcSafeUtils.getPreferenceStore().getBoolean("ToolsOptionsSourceControlCustomSVNCheckBoxState") && 
				(customizedSVNCache =SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsSourceControlCustomSVNCacheLocation")) != null &&!customizedSVNCache.isEmpty() ){
			if(customizedSVNCache.endsWith(File.separator)){
				mutexFile = customizedSVNCache + "cache.dat";
			}else {
				mutexFile = customizedSVNCache + File.separator + "cache.dat";
			}
		} else{
			mutexFile = CommonUtils.workspaceParent + File.separator + "VeB_Cache" + File.separator +"cache.dat";
		}
		//cleanup old mutex.
		if(instance != null && instance.mutexFileName.equals(mutexFile)) {
			return instance;
		}
		else if(instance != null) {
			SrcSafeObject.getInstance().disConnect(instance);
		}
		
		instance = new MutexFile();
		instance.mutexFileName = mutexFile;
		
		return instance;
	}
}
