/*
 * Adds a login and framed, checksummed messaging on top of BaseClient's socket. connectToServer
 * opens the socket and runs userAuthentication, which reads a 4-byte random value and answers with
 * the user name and an MD4 hash of that value plus the password. It then reads back a status and
 * server version. sendReceive sends each request through sendBuffer(byte[], SecureHelper), which
 * compresses, optionally encrypts, appends an MD4 hash and prefixes a length.
 * receiveBuffer(SecureHelper) checks and undoes those steps. The password and canCompress kept
 * from login are reused for later messages.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.MD4Hash;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class GenericClient extends BaseClient  
{
    private String user;
    private String password;
    private String ipAddress;
    private boolean isAuthenticated ;
    /**
     * Shadows BaseClient.serverVersion as an int; userAuthentication assigns this field, not the
     * inherited one.
     */
    private int serverVersion;
    /**
     * Compression type handed to Compress; it starts at 2 and is replaced by the value given to
     * connectToServer after a successful login.
     */
    private int canCompress = 2;
    private int useProxy = USE_PROXY_NO;
    /**
     * Separate from BaseClient's private port; it records the port of the last successful
     * connectToServer.
     */
    private int port;
    public static int USE_PROXY_NO = 0;
    public static int USE_PROXY_YES = 1;
    /**
     * Random value the server sent at login, copied here after connectToServer succeeds.
     */
    private int random;
    private int admin;

	public GenericClient()
    {
		isAuthenticated= false;
		// With admin at 2, sendReceive encrypts using a key derived from the password.
		serverVersion = 0x12340000;
		admin = 2;
	}
	/**
	 * @param serverName
	 *        Name of server
	 * @param port
	 *        Port number used in connection
	 * @param userName
	 *        Name of user
	 * @param password
	 *        Password of user
	 * @param canCompress
	 *        Is compression can be used
	 * @return status
	 *         True or False based on successful connection
	 */
	public boolean connectToServer(String serverName, int port, String userName, String password, int canCompress)
    {

    	boolean status = false;
        isAuthenticated = false;
        RSSTemp rssTemp = new RSSTemp();
        // -1 makes userAuthentication take the random value from the server's first message
        // instead of reusing one.
        rssTemp.randomVal = -1;
       
        if(super.loadSocket(serverName,  port))
        {
        	status = true;
        }
        // A login failure closes the newly opened socket and returns false.
        if((status && this.userAuthentication(serverName, rssTemp, userName, password, canCompress, admin)))
        {
        	this.random = rssTemp.randomVal;
        	this.canCompress = canCompress;
        	ipAddress = serverName;
        	this.port = port;
        }
        else
        {
        	super.cleanup();
        	status = false;
        }
        return status;
    }
	/**
	 * @param buffer
	 * @return recvBuffer
	 */
	public byte[] sendReceive(byte[] buffer)
    {
		byte[] recvBuffer = null;
		MD4Hash md = new MD4Hash();
		byte[] hashBuf = null;
		SecureHelper scrHlp = null;
		// When admin is 2, the SecureHelper key is the MD4 hash of the password, with null treated
		// as empty; otherwise messages go unencrypted.
		if (2 == this.admin)
		{
			scrHlp = new SecureHelper();
			md.md4Init();
			if(password == null)
			{
				password= "";	
			}
			md.md4Step(password.getBytes(), password.getBytes().length);
			hashBuf = md.md4Get();
			scrHlp.initKey(hashBuf);
		}
		
        if(this.sendBuffer(buffer, scrHlp))
        {
        	recvBuffer = this.receiveBuffer(scrHlp);
        	if(recvBuffer!= null)
        	return recvBuffer;
        }
        // On failure, the bytes of the error text are returned in place of a reply, so the result
        // is still non-null.
        buffer = super.lastErrorMessage.getBytes();
    	return buffer;
    }

	/**
	 * @return ipAddress
	 */
	public String getIPAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress
	 */
	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * @return password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return User
	 */
	public String getUser() {
		return user;
	}
	/**
	 * @param user
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @param buf
	 * @param secHlp
	 * @return status
	 */
	public boolean sendBuffer(byte[] buf, SecureHelper secHlp)
	{
		ByteArrayOutputStream bufResponse = new ByteArrayOutputStream();
		ByteArrayOutputStream sendBufResp = new ByteArrayOutputStream();
		int size = 0;
		MD4Hash md = new MD4Hash();
		byte[] sendBuf;
		// Type 0 sends the bytes raw; other types go through Compress.compress.
		if (canCompress == 0)
		{
				sendBuf = buf;
		}
		else
		{
			sendBuf = Compress.compress(buf, canCompress);
		}
		
		// Encryption comes after compression, so receiveBuffer decrypts before it decompresses.
		if (secHlp != null )
		{
			buf = secHlp.encrypt(sendBuf);
		}
		else
		{
			buf=sendBuf;
		}
		 bufResponse.write(buf, 0, buf.length);
		 size = bufResponse.size();
		 // Frame is a 4-byte length, the payload, then the MD4 hash of the payload, and the length
		 // counts payload plus hash. A 100-byte payload thus declares 100 plus the hash size, with
		 // four more bytes for the prefix.
		 md.md4Init();
		 md.md4Step(bufResponse.toByteArray(), bufResponse.toByteArray().length);
		 buf = md.md4Get();
		 bufResponse.write(buf, 0, buf.length);
		 size = bufResponse.toByteArray().length;
		 sendBufResp.write(SrcSafeUtils.writeInteger(size), 0, 4);
		 sendBufResp.write(bufResponse.toByteArray(), 0, bufResponse.toByteArray().length);
		 
		 return super.sendBuffer(sendBufResp.toByteArray());
	}

	public byte[] receiveBufferViaProtocol()
	{
		byte[] recvBuffer = null;
		int size = 0;
		// Reads the 4-byte length prefix, then exactly that many bytes; a missing prefix returns
		// null.
		recvBuffer = super.receiveBuffer(4);
		if(recvBuffer != null)
		{
			size  = SrcSafeUtils.readInteger(recvBuffer, 0);
			recvBuffer = super.receiveBuffer(size);
		}
		
		return recvBuffer;	
	}	
	
	/**
	 * @param secHlp
	 * @return recvBuffer
	 */
	public byte[] receiveBuffer(SecureHelper secHlp)
	{
		byte[] recvBuffer = null;
		MD4Hash md4 = new MD4Hash();

		byte[] buf;
		byte[] computedHashBuf;
		byte[] recvdHashBuf;

		recvBuffer = this.receiveBufferViaProtocol();
// Hash
		if(recvBuffer != null)
		{
		 
        	md4.md4Init();
        	// The last 32 bytes are taken as the hash, and the MD4 of everything before them must
        	// match. On a mismatch, null is returned with a format error.
        	md4.md4Step(recvBuffer, recvBuffer.length - 32);
			computedHashBuf = md4.md4Get();			
			buf= Arrays.copyOfRange(recvBuffer,0,recvBuffer.length-32);
			recvdHashBuf = Arrays.copyOfRange(recvBuffer,recvBuffer.length- 32,recvBuffer.length);
			if (recvdHashBuf.length != computedHashBuf.length || (!Arrays.equals(recvdHashBuf, computedHashBuf)))
			{
				recvBuffer = null;
				super.lastErrorMessage = "Wrong message format.";
				return recvBuffer;
			}
			else
			{
				recvBuffer = Arrays.copyOfRange(recvBuffer,0 ,recvBuffer.length-32);
				
				// With a helper the body is decrypted, and a null from decrypt is reported as a
				// wrong key; without one the body is used as it is.
				if (secHlp != null )
				{
					recvBuffer = secHlp.decrypt(recvBuffer);
					
					if(recvBuffer == null)
					{
						super.lastErrorMessage = "User used wrong key.";
						return recvBuffer;
					}
				}
				else
				{
					recvBuffer = buf;
				}
            	// Decompression uses this client's canCompress, so both ends must use the same
            	// type.
            	recvBuffer = Compress.deCompress(recvBuffer, canCompress);
			}			
		}
		return recvBuffer;
	}

	/**
	 * @param ipAddr
	 * @param rssTemp
	 * @param user
	 * @param pwd
	 * @param canCompress
	 * @param admin
	 * @return status
	 */
	public boolean userAuthentication(String ipAddr, RSSTemp rssTemp, String user,  String pwd, int canCompress, int admin)
    {
		int startIndex = 0;
		byte[] recvBuffer = null;
        MD4Hash md = new MD4Hash();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ByteArrayOutputStream serverVer = new ByteArrayOutputStream();
        byte[] buffer;
        byte[] hashBuffer;
        long dwLen ;
        recvBuffer = this.receiveBuffer(null);
        long res;
        try
        {
        	// Proceeds either with a random value already in rssTemp or with a first server
        	// message of exactly 4 bytes, which supplies that value.
        	if(rssTemp.randomVal != -1 || ((recvBuffer != null)  && (recvBuffer.length == 4)))
        	{
        		if(rssTemp.randomVal == -1)	
        		{
        			rssTemp.randomVal = SrcSafeUtils.readInteger(recvBuffer, 0);
        		
        		}
        		buf.reset();
                buffer = SrcSafeUtils.writeInteger(rssTemp.randomVal);
                buf.write(buffer, startIndex , 4);            	
            	buffer = pwd.getBytes();
            	buf.write(buffer, startIndex , buffer.length);
            	// The hash covers the 4-byte random value followed by the password bytes.
            	md.md4Init();
            	md.md4Step( buf.toByteArray(), buf.toByteArray().length);
            	hashBuffer = md.md4Get();
            	buf.reset();
            	// Login message is one compression-type byte, the user name, a zero byte, a 4-byte
            	// admin value, then the hash. For example, user "ab" puts 1+2+1+4 = 8 bytes ahead
            	// of the hash.
            	buf.write(new byte[]{(byte)canCompress}, startIndex , 1);
            	buffer = user.getBytes();
            	buf.write(buffer, startIndex , buffer.length);
            	buf.write(new byte[1], startIndex , 1);
            	buffer = SrcSafeUtils.writeInteger(admin);
            	buf.write(buffer, startIndex , 4);
            	buf.write(hashBuffer, startIndex , hashBuffer.length);
            	
            	// Sent with no encryption helper, but still compressed according to canCompress
            	// and framed with a length and MD4.
            	if(! sendBuffer(buf.toByteArray(), null))
            	{
            		return false;
            	}
            	
            	recvBuffer = this.receiveBuffer(null);
            	
            	if(recvBuffer ==null)
            	{
            		return false;
            	}
            	buf.reset();
            	buf.write(recvBuffer);
            	dwLen = recvBuffer.length;
            	
            	if(dwLen < 4)
            	{
            		return false;
            	}
            	// The first 4 bytes of the reply are a status. A nonzero status becomes
            	// lastErrorCode, and the remaining text minus its final byte becomes
            	// lastErrorMessage.
            	res = SrcSafeUtils.readInteger(buf.toByteArray(), 0);
            	
            	if(res != 0)
            	{
            		lastErrorCode = (int)res;
            		lastErrorMessage = new String(buf.toByteArray(), 4, buf.toByteArray().length-5);
            		return false;
            	}
            	// Replies longer than 8 bytes carry a version at offset 4. The text from offset 8
            	// becomes serverVerString only when the version's high 16 bits equal 0x12340000;
            	// otherwise serverVerString is set empty.
            	if(dwLen>8)
            	{	
            		serverVersion = SrcSafeUtils.readInteger(buf.toByteArray(), 4);
            		if (( serverVersion & 0xFFFF0000 ) == 0x12340000)
            		{
	            		serverVer.write(buf.toByteArray(), 8, buf.toByteArray().length - 8);
	            		serverVerString = serverVer.toString( );
            		}
            		else
            		{
            			serverVerString= "";
            		}
            	}
            	
            	// A successful login stores the user and password that sendReceive later uses to
            	// derive its key.
            	this.user = user;
            	this.password = pwd;
            	lastErrorCode = 0;
            	isAuthenticated = true;
        	}
        	else
        	{
        		return false;
        	}
		}
		catch (IOException e) 
		{
			return false;
		}
        return true;
    }
	/**
	 * @return canCompress
	 */
	public int getCanCompress() {
		return canCompress;
	}

	/**
	 * @param canCompress
	 */
	public void setCanCompress(int canCompress) {
		this.canCompress = canCompress;
	}

	/**
	 * @return isAuthenticated
	 */
	public boolean isAuthenticated() {
		return isAuthenticated;
	}

	/**
	 * @param isAuthenticated
	 */
	public void setAuthenticated(boolean isAuthenticated) {
		this.isAuthenticated = isAuthenticated;
	}

	/**
	 * @param port
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return port
	 */
	public int getPort() {
		return port;
	}
	
	/**
	 * @return useProxy
	 */
	public int getUseProxy() {
		return useProxy;
	}
	/**
	 * @param useProxy
	 */
	public void setUseProxy(int useProxy) {
		this.useProxy = useProxy;
	}
	
	/**
	 * @return admin
	 */
	public int getAdmin() {
		return admin;
	}
	
	/**
	 * @param admin
	 */
	public void setAdmin(int admin) {
		this.admin = admin;
	}	
	
	public int getRandom() {
		return random;
	}
	public void setRandom(int random) {
		this.random = random;
	}
	
}
