package com.fennolio.veb.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>
 * Class that implements the FileOutputStream so as to redirect
 * all data meant for a file to other output stream.
 * </p>
 * 
 *
 */
public class BuildLogFileOutputStream extends FileOutputStream{

	/**
	 * Secondary stream, such as a console. When set, every byte written to the file is copied here
	 * too.
	 */
	OutputStream outputStream = null;
	boolean isTerminated = false;
	/**
	 * Number of holders obtained through getNewOutputStream. close only closes the file when this
	 * drops to zero.
	 */
	int openedOuputStream = 0;
	
	public BuildLogFileOutputStream(File file) throws FileNotFoundException {
		super(file);
		outputStream = null;
		isTerminated = false;
	}

	public BuildLogFileOutputStream(File file, boolean append) throws FileNotFoundException {
		super(file, append);
		outputStream = null;
		isTerminated = false;
	}

	public void write(int b) throws IOException {
		if(isTerminated){
			return;
		}
		super.write(b);//Write to the log file
		// Flushed after each write so the log file stays current during the build.
		super.flush();
		if(outputStream != null){
			outputStream.write(b);
		}
	}

	public void write(byte[] b) throws IOException {
		if(isTerminated){
			return;
		}
		// Only whole-buffer writes are checked for the NMAKE termination message. After it, the
		// message and "Stop." go only to the secondary stream, and every later write is ignored.
		if(b.length > 40){//Check for "NMAKE : fatal error U1058: terminated by user"
			if((char)b[0] == 'N'){
				String strMessage = new String(b);
				if(strMessage.trim().contains("NMAKE : fatal error U1058: terminated by user")){
					isTerminated = true;
					//Write the message to the console
					if(outputStream != null){
						outputStream.write(b);
						outputStream.write("Stop.".getBytes());
					}
					return;
				}
			}
		}
		//Write to the log file
		super.write(b);
		super.flush();
		if(outputStream != null){
			outputStream.write(b);
		}
	}

	public void write(byte[] b, int off, int len) throws IOException {
		if(isTerminated){
			return;
		}
		super.write(b, off, len);
		super.flush();
		if(outputStream != null){
			outputStream.write(b, off, len);
		}
	}
	
	/**
	 * Sets the OutputStream for all data to be written. 
	 * @param outputStream OutputStream
	 */
	public void setOutputStream(OutputStream outputStream){
		this.outputStream = outputStream;
	}
	
	/**
	 * Returns the new OutputStream.
	 * @return OutputStream
	 */
	public OutputStream getNewOutputStream(){
		// Returns this same stream; each call needs a matching close.
		openedOuputStream++;
		return this;
	}
	
	@Override
	public void close() throws IOException {
		openedOuputStream--;
		if(openedOuputStream == 0) {
			super.close();	
		}
	}
}
