/*
 * Keeps one TCP socket to a server and moves raw byte blocks over it, recording failures in
 * lastErrorMessage instead of throwing. Both sendBuffer and receiveBuffer call getConnected first,
 * which opens a socket through loadSocket only while none is held. loadSocket stores the host and
 * port on success, and getConnected reconnects with those stored values, so loadSocket must
 * succeed once before getConnected can reconnect by itself. cleanup closes and drops the socket
 * after I/O errors, so the next send or receive reconnects.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.core.SrcSafeObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class BaseClient {
	private String serverName;
	private int port;
	/**
	 * Largest chunk asked for per read; SENDCLNTBLOCK, twice this value, caps each write.
	 */
	public static int MAX_BUFFER = 100000;
	public static int SENDCLNTBLOCK = (2 * MAX_BUFFER);
	protected long serverVersion;
	protected String bufLastError;
	protected int lastErrorCode;
	protected String lastErrorMessage;
	private Socket clientSocket;
	public String serverVerString;
	private SocketAddress remoteSocketAddress;
	private InputStream ipStream = null;
	private OutputStream opStream = null;
	/**
	 * Connect timeout in milliseconds; SOCKET_TIMEOUT bounds each blocking read and is applied in
	 * loadSocket.
	 */
	private int CONNECTION_TIMEOUT= 60000;
	private int SOCKET_TIMEOUT= 30000;
	/**
	 * @param size
	 * @return buffer
	 */
	public byte[] receiveBuffer(int size)
	{
		byte[] recvBuf = null;
		boolean retry = true;
		int dwBytesReceived = 0;
		ByteArrayOutputStream bufRecvd = new  ByteArrayOutputStream();
		byte[] buf = new byte[MAX_BUFFER];
		int bytesToRecv = 0;
		int bytesRecvd=0;
		do
		{
			lastErrorMessage = null;
			try
			{
				getConnected();
				if(clientSocket != null)
				{
					if(ipStream == null)
					{
						lastErrorMessage = SrcSafeObject.INVALID_SOCKET;
						cleanup();
						break;
					}
	
					// Runs until size bytes have arrived; with size -1 or 0 the condition fails
					// after the first pass, so a single read of whatever is available is returned.
					do
					{
	
						// Asks for at most what is still owed, capped at MAX_BUFFER; with size -1
						// each read asks for a full MAX_BUFFER. For example, size 250000 gives
						// reads of up to 100000, 100000, then 50000 bytes.
						bytesToRecv = (size != -1 && (size - dwBytesReceived) < MAX_BUFFER) ? (size - dwBytesReceived) : MAX_BUFFER;
	
						bytesRecvd = ipStream.read(buf, 0, bytesToRecv);
						retry = false;
						// End of stream drops the socket and stops reading, but bytes already
						// gathered in bufRecvd are still returned.
						if(bytesRecvd == -1)
						{
							lastErrorMessage =	SrcSafeObject.INVALID_INPUT;
							cleanup();
							break;
						}
	
						if(size == -1 && bytesRecvd==0)
							break;
					
						bufRecvd.write(buf, 0, bytesRecvd);
	
						dwBytesReceived += bytesRecvd;
	
					}while(size > dwBytesReceived);
				}
			} catch (SocketTimeoutException s) {
				 // A read timeout keeps the socket open and is reported as NETWORK_ERROR, with no
				 // retry.
				 lastErrorMessage = SrcSafeObject.NETWORK_ERROR;
				 retry = false;
			}
	         catch (IOException  e) {
	        	 
	        	lastErrorMessage = e.getMessage();
	        	cleanup();
			} 
			 // Only an error message equal, ignoring case, to CONNECTION_RESET repeats the
			 // receive. Because the IOException path has already called cleanup, getConnected
			 // reconnects, and new bytes are appended after those already in bufRecvd.
			 if(lastErrorMessage != null && lastErrorMessage.equalsIgnoreCase(SrcSafeObject.CONNECTION_RESET))
			 {
				 retry = true;
			 }
			 else
			 {
				 retry = false;
			 }
		}while(retry);

		// Returns null rather than an empty array when nothing was received.
		if((bufRecvd.toByteArray() != null) && (bufRecvd.size() > 0 ) && (bufRecvd.size() > 0))
		{
			recvBuf = bufRecvd.toByteArray();
		}
		return recvBuf;
	}

	/**
	 * @param buf
	 * @return status
	 */
	public boolean sendBuffer(byte buf[]) {
		int bytesSent = 0;
		boolean status= false;
		int bufLen = buf.length;
		int bytesToSend = 0;
	
		try
		{
			getConnected();
			// Writes only over a socket that is bound, connected and not closed; otherwise returns
			// false without setting lastErrorMessage.
			if((clientSocket != null) && clientSocket.isBound()&& clientSocket.isConnected() && !clientSocket.isClosed())
			{
				do
				{
					// Writes in blocks of at most SENDCLNTBLOCK bytes, so a 450000-byte array goes
					// out as 200000, 200000, then 50000 bytes.
					bytesToSend = bufLen >= SENDCLNTBLOCK ? SENDCLNTBLOCK : bufLen;
	
					if(opStream != null)
					{
						opStream.write(buf, bytesSent, bytesToSend);
						bytesSent += bytesToSend;
						bufLen -= bytesToSend;
	
						// Returns true once the whole array is written; an empty array returns
						// true after a zero-length write.
						if(bytesSent == buf.length)
						{
							status = true;
							return status;
						}
					}
				}while(bufLen != 0);
	
			}
		}
		catch(SocketTimeoutException s)
		{
			lastErrorMessage = SrcSafeObject.NETWORK_ERROR;	//socket error
		}
		
		catch (IOException e) {
			lastErrorMessage = e.getMessage();
			cleanup();
		}
		return status;
	}

	/**
	 * Reuses any held socket without checking its state; only a null field triggers loadSocket
	 * with the stored server name and port.
	 */
	public void getConnected()
	{
		if(clientSocket == null)
		{
			loadSocket( serverName, port);		
		}
	}
	
	/**
	 * Nulling the field after close is what makes the next getConnected open a fresh connection. A
	 * failed close records the message and tries again.
	 */
	public void cleanup()
	{
		if(clientSocket != null)
		{
			try {
				clientSocket.close();
				clientSocket = null;
			} catch (IOException e) {
				lastErrorMessage = e.getMessage();
				cleanup();
			}			
		}

	}
	
	public boolean loadSocket(String serverName, int port)
	{
		boolean result= false;
		try
		{
			// The name lookup runs first, so an unknown host fails before any existing connection
			// is closed.
			InetAddress inetAddress = InetAddress.getByName( serverName);
			SocketAddress sockaddr = new InetSocketAddress( inetAddress,  port );
			
			// A live socket is closed before a new one is made, so the client holds at most one
			// connection.
			if(clientSocket != null && clientSocket.isConnected() && !clientSocket.isClosed())
			{
				clientSocket.close();
				clientSocket = null;
				
			}
			
			clientSocket = new Socket();	
			clientSocket.connect(sockaddr, CONNECTION_TIMEOUT);//Timeout for connect
			
			if(clientSocket != null)	
			{
				remoteSocketAddress = clientSocket.getRemoteSocketAddress();
				
				if(!clientSocket.isBound())
				{
					clientSocket.bind(remoteSocketAddress);
				}
				// The read timeout, keep-alive and no-delay settings apply to all later I/O. The
				// streams are cached here for sendBuffer and receiveBuffer.
				clientSocket.setSoTimeout(SOCKET_TIMEOUT);//Timeout for reading
				clientSocket.setKeepAlive(true);
				this.serverName = serverName;
				this.port = port;
				
				clientSocket.setTcpNoDelay(true);
				 ipStream = clientSocket.getInputStream();
				 opStream = clientSocket.getOutputStream();
				
			}
	    
		}
		catch(UnknownHostException u)
		{
			 lastErrorMessage = SrcSafeObject.INVALID_ARGUMENT;
		}
		catch(SocketException s)
		{
			String errMsg = s.getMessage();
			if(errMsg != null)
			{
				// Socket errors are mapped by their message text: timeout becomes
				// HOST_RESPOND_FAILURE and refused becomes NETWORK_ERROR. Any other text leaves
				// lastErrorMessage as it was, and the socket is dropped in every case.
				if(errMsg.equalsIgnoreCase(SrcSafeObject.CONNECTION_TIMEOUT))
				{
					lastErrorMessage = SrcSafeObject.HOST_RESPOND_FAILURE;
				}
				else if(errMsg.equalsIgnoreCase(SrcSafeObject.CONNECTION_REFUSED))
				{
					lastErrorMessage = SrcSafeObject.NETWORK_ERROR;
				}
			}
			cleanup();
		}
		catch(IOException s)
		{
			lastErrorMessage = s.getMessage() ;
			cleanup();
		}
		
		// True means a socket object remains after the attempt; failure paths that call cleanup
		// leave the field null.
		if(clientSocket != null)
		result = true;
		
		return result;
	}

	public int getLastErrorCode() {
		return lastErrorCode;
	}

	public void setLastErrorCode(int lastErrorCode) {
		this.lastErrorCode = lastErrorCode;
	}

	public String getLastErrorMessage() {
		return lastErrorMessage;
	}

	public void setLastErrorMessage(String lastErrorMessage) {
		this.lastErrorMessage = lastErrorMessage;
	}
}
