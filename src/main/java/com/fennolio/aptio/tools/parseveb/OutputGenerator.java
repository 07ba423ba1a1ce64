/*
 * Decides whether generated outputs (an SDL registry, an LFO registry and a checksum registry)
 * must be rewritten, and writes them through LDLOutputManager. Staleness is judged either by file
 * modification times against a given timestamp, or by content: freshly built bytes and the
 * existing file are each hashed with MD4Hash and the digests compared. With skipOutputGeneration
 * true, each prepare method writes only when content differs and returns false when up to date.
 * Checksums come from MD5ChecksumRunnable workers that share one ConcurrentHashMap.
 */
package com.fennolio.aptio.tools.parseveb;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.LDLOutputManager;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.XMLParseException;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.base.BaseVeBProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public  class OutputGenerator {
	BaseVeBProject vebProject;
	
	public OutputGenerator(BaseVeBProject vebProj){
		vebProject = vebProj;
	}
	
	
	/**
	 * Returns true only if neither the project file (path, separator, file name) nor any component
	 * file is newer than outputTimeStamp. File.lastModified gives 0 for a missing file, so a
	 * missing file never counts as newer.
	 */
	public boolean verifyTimeStampForProjectFiles(long outputTimeStamp){
		boolean isOutputExists = true;
		long projFileTimeStamp = 0;
		String vebFileLocation =vebProject.getPath()+File.separator +vebProject.getFileName();
		projFileTimeStamp = new File(vebFileLocation).lastModified();
		if( projFileTimeStamp > outputTimeStamp ){
			isOutputExists = false;
		}
		if(isOutputExists) {
			// Checked only while still true, and the loop stops at the first newer component.
			for(BaseVeBComponent vebComponent : vebProject.getBaseComponents() ){
					projFileTimeStamp = new File(vebComponent.getFullPath()).lastModified();
					if (projFileTimeStamp > outputTimeStamp){
							isOutputExists = false;
							break;
					}
			}
		}
		return isOutputExists;
	}
	
	/**
	 * Returns true when regeneration is needed. The LFO check runs only if the SDL registry
	 * already matches, and the final negation turns "all match" into "no update". A null LFO
	 * result, from an IOException, counts as a mismatch and so returns true.
	 */
	public boolean verifyUpdatesForOutputFiles(Vector<SDLModel> sdlFiles, String ldlFile, String lfoFile ) throws XMLParseException, ParserException
	{
		boolean result=true;
		
		LDLOutputManager outputManager = new LDLOutputManager(vebProject);
		byte[] currentSDLRegistry = outputManager.writeSDLRegistry(sdlFiles);
		
		result = compareOutputs(currentSDLRegistry, ldlFile);	
		
		if (result)
		{
			byte[] lfoInfo = writeLFORegistry(lfoFile, true);
			result = lfoInfo != null && compareOutputs(lfoInfo, lfoFile);
		}	
	
	return !result;	
	}
	
	public boolean prepareSDLRegistry( String ldlFile, Vector<SDLModel> sdlFiles,
			boolean skipOutputGeneration) {
		/*if sdlReg filename is given, use that*/
		String sdlReg = "";
		boolean result=false;
		
		LDLOutputManager outputManager = new LDLOutputManager(vebProject);

		// A blank or whitespace-only ldlFile falls back to the name supplied by the output
		// manager.
		if(ldlFile != null && ldlFile.trim().length() > 0){
			sdlReg= ldlFile;
		} /* else form the file from tag mapping */
		else {
			sdlReg = outputManager.getSDLRegName();
		}
	
		if ( ! skipOutputGeneration )
		{
			byte[] currentSDLRegistry = outputManager.writeSDLRegistry(sdlFiles);
			// An empty registry returns false without touching the file, in both branches.
			if (currentSDLRegistry.length == 0) return result;
			
			return outputManager.createOutputFile(sdlReg, currentSDLRegistry);
			
		}
		else
		{
			byte[] currentSDLRegistry = outputManager.writeSDLRegistry(sdlFiles);
			if (currentSDLRegistry.length == 0) return result;
			
			// compareOutputs is also false when the file is missing or empty, so such a file is
			// always written here; after the write this branch returns true.
			if (this.compareOutputs(currentSDLRegistry, sdlReg))
			{
				System.out.println( "----- Output file "+sdlReg+" is up to date -----");
				return false;
			}
			else
			{
				outputManager.createOutputFile(sdlReg, currentSDLRegistry);
			}
	            		
		}
		
		return true;
	}
	
	public boolean prepareLFORegistry(String lfoFile,boolean skipOutputGeneration) throws XMLParseException, ParserException {
		/*if LFO filename is given, use that*/
		String lfoReg="";
		boolean result=false;
		
		LDLOutputManager outputManager = new LDLOutputManager(vebProject);
	
		// Unlike the SDL case there is no fallback name: a blank lfoFile returns false and nothing
		// is built.
		if(lfoFile != null && lfoFile.trim().length() != 0) {
			lfoReg= lfoFile;
		} else {
			return result;
		}
		
		// This branch compares and writes nothing here. It returns true once prepareLfoRegistry
		// has written the file with isSkipOutput false.
		if(!skipOutputGeneration){			
			result = writeLFORegistry(lfoFile,skipOutputGeneration) != null;
			return result;
		}
		else{
			byte[] lfoInfo = writeLFORegistry(lfoFile,skipOutputGeneration);
			// Null means prepareLfoRegistry threw an IOException, whose message writeLFORegistry
			// already printed.
			if (lfoInfo == null) return false;
			if(compareOutputs(lfoInfo, lfoReg)) {
				System.out.println("----- Output file "+lfoReg+" is up to date -----");
				return false;
			}else 
			{
				outputManager.createOutputFile(lfoReg,lfoInfo);
				return true;
			}
		}
	}
	
    /**
     * Turns only IOException into a null result; XMLParseException and ParserException still reach
     * the caller.
     */
    private byte[] writeLFORegistry(String lfoFile,boolean isSkipOutput) throws XMLParseException, ParserException {
		try {
			return vebProject.prepareLfoRegistry(null,lfoFile,isSkipOutput);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return null;
		}
    }

	
	/**
	 * Returns true only when the file exists, is non-empty and its MD4 digest equals that of
	 * currentRegistry. A missing, empty or unreadable file gives false, which callers treat as out
	 * of date. Each hash needs md4Init, then md4Step, then md4Get, because md4Get pads whatever is
	 * left in the buffer.
	 */
	public boolean compareOutputs(byte[] currentRegistry, String outputFileName)
	{
		boolean result=false;
		File previousFile=null;
		FileInputStream fis = null;
		byte[] previousRegistry = null;
		String previousData="";
		
			
		try
		{
			previousFile = new File(outputFileName);
			if (previousFile.exists())
	    	{
				fis = new FileInputStream(previousFile);
	    	    int ch;
	    	    // Each byte becomes one char, and getBytes with ISO-8859-1 maps each char back to the
	    	    // same byte.
	    	    while ((ch = fis.read()) != -1) {
	    	    	previousData+=(char) ch;
	    	    }
	    	    
	    	    previousRegistry = previousData.getBytes("ISO-8859-1");
	    	}
	
			// An empty existing file yields false even when currentRegistry is also empty.
			if ((previousRegistry != null) && (previousRegistry.length>0))
			{
				MD4Hash currMD4 = new MD4Hash();			//Object instance of MD4Hash
				MD4Hash prevMD4 = new MD4Hash();
				byte prevMD4Hash[] = null;

				currMD4.md4Init();
				currMD4.md4Step(currentRegistry, currentRegistry.length);
				byte[] currMD4Hash = currMD4.md4Get();

				prevMD4.md4Init();
				prevMD4.md4Step(previousRegistry, previousRegistry.length);
				prevMD4Hash = prevMD4.md4Get();


				if (Arrays.equals(currMD4Hash, prevMD4Hash))
       		    	result = true;
       	    	else
       		    	result = false;
				
			}

		}catch (IOException ioe) {
			System.out.println("Error occured while reading the file - "+outputFileName);
		}
		finally {
			// Runs whether or not reading succeeded, so the stream is closed on every path.
			try
			{
				if (fis != null)
				{
				    fis.close();
				    fis = null;
				}
			}catch (IOException ioe) {
				System.out.println("Error occured while reading the file - "+outputFileName);
			}
		}
		
		return result;

	}
	
	
	
	public boolean prepareCheckSumRegistry( String MD5File,
			boolean skipOutputGeneration) {
		/*if checksum filename is given, use that*/
		String Md5Reg = "";
		boolean result=false;
		
		LDLOutputManager outputManager = new LDLOutputManager(vebProject);

		// A blank name returns false; there is no default checksum file name.
		if(MD5File != null && MD5File.trim().length() != 0){
			Md5Reg= MD5File;
		}
		else {
			return result;
		}
		
	if ( ! skipOutputGeneration )
	{
			byte[] currentChecksumRegistry = writeMD5Checksums();
			// Only the writing branch checks for an empty result; the skip branch compares and
			// writes even empty bytes.
			if (currentChecksumRegistry.length == 0) return result;
			
			result = outputManager.createOutputFile(Md5Reg, currentChecksumRegistry);
	}
	else
	{
			byte[] currentChecksumRegistry = writeMD5Checksums();
			
			if (compareOutputs(currentChecksumRegistry, Md5Reg))
			{
				System.out.println( "----- Output file "+Md5Reg+" is up to date -----");
				return false;
				
			}
			else
			{
	     			result = outputManager.createOutputFile(Md5Reg, currentChecksumRegistry);
            }
	}
    return result;
	}
	
	
	
	/**
	 * Returns one checksum line per owner-less component, each ended by CRLF, encoded with the
	 * platform default charset. A null project gives an empty array.
	 */
	public byte[] writeMD5Checksums() {

		String checksum = "";
		ConcurrentHashMap<BaseVeBComponent, String> checkSumMap = new ConcurrentHashMap<BaseVeBComponent, String>();
		// Thirty worker threads; each component is one task, so at most thirty checksums are
		// computed at once.
		ExecutorService executor = Executors.newFixedThreadPool(30);		
		
		if (vebProject != null)
		{
		   for (BaseVeBComponent vebComponent  : vebProject.getBaseComponents())
		   {	
			   //only components without owners
			   if (vebComponent != null && vebComponent.getOwners().size() == 0)
               {
                Runnable worker = new MD5ChecksumRunnable(checkSumMap,vebComponent,vebProject);
                executor.execute(worker);
               }
		   }

		    // shutdown accepts no new tasks, and the empty loop spins until every worker has
		    // finished, so the map is complete before it is read.
		    executor.shutdown();
			while (!executor.isTerminated()) {	
			}
			
			
			// A second pass in project order makes the lines follow component order, not thread
			// completion order. A worker that failed with a general exception left no entry, so
			// get returns null and the string "null" is appended.
			for (BaseVeBComponent vebComponent : vebProject.getBaseComponents())
			{
				if (vebComponent != null && vebComponent.getOwners().size() == 0)
				{
				 	checksum += checkSumMap.get(vebComponent) +"\r\n";
				}
			}

		   
		}
		return checksum.getBytes();

	}
	
	/**
	 * Opens the files of one component through CoreUtils, computes their MD5 checksum and stores
	 * it in the shared map under that component. A missing file stores a fixed placeholder string
	 * instead, so that component still gets a line. A null stream vector or any other exception
	 * stores nothing.
	 */
	public static class MD5ChecksumRunnable implements Runnable {

		String checksum = "";
		ConcurrentHashMap<BaseVeBComponent, String> checkSumMap;
		BaseVeBComponent vebComponent;
		BaseVeBProject vebProject;
		
		public MD5ChecksumRunnable(
				ConcurrentHashMap<BaseVeBComponent, String> checkSumMap,			
				BaseVeBComponent veBComponent, BaseVeBProject vebProject) {
			this.checkSumMap = checkSumMap;
			this.vebComponent = veBComponent;
			this.vebProject = vebProject;
		}

		@Override
		public void run() {

			Vector<FileInputStream> fileInputStreams = null;
			try {
				// The vector passed in is null; only the returned vector is used.
				fileInputStreams = CoreUtils.getInputStreamForFiles(
						vebComponent, fileInputStreams, vebProject);
				if (fileInputStreams != null) {

					checksum = CoreUtils.computeMD5Checksum(fileInputStreams);
					checkSumMap.put(vebComponent, checksum);
				}
			} catch (FileNotFoundException e) {
				System.out.println("Warning: " + e.getMessage());
				checkSumMap.put(vebComponent, "ffffffffffffffffffffffffffffffff");

			} catch (Exception e) {
				System.out.println(
								"\n Error occured while computing MD5 checksum for component "
										+ vebComponent.getName());
			}
		} 

	}//end:class

}
