package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.internal.net.auth.NetAuthenticator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * It retrieves the EIP information related to the issue number passed.
 * EIP Server URL is retrieved from the preference store. Based on the constant tags mentioned below,
 * information like Issue number, Synopsis, Importance, Category are obtained from the parsed XML input stream
 * and EIPInfo object is modified.
 *
 */
public class EIPInfo {
	public String issueNo = "";
	public int type;
	public int index = 0;
	public String importance = "";
	public String category;
	public String synopsis ="";
	public String description = "";
	/**
	 * Shared by all calls. It becomes true only when authenticateCertificateValidation succeeds,
	 * so the default socket factory is installed once.
	 */
	private static boolean isAuthenticated = false;
	
	public static String NODE_CATEGORY = "category";
	public static String NODE_SYNOPSIS = "synopsis";
	public static String NODE_IMPORTANCE = "importance";	
	public static String SEVERITY_MINOR = "Minor";
	public static String SEVERITY_CRITICAL = "Critical";
	public static String SEVERITY_IMPORTANT = "Important";
	public static String SEVERITY_NORMAL = "Normal";
	/**
	 * type takes one of these values. index is a separate 0 to 4 value set alongside it below.
	 */
	public static int CHECKIN_BUGFIX = 0;
	public static int CHECKIN_DEFAULT = 1;
	public static int CHECKIN_IMPROVEMENT = 2;
	public static int CHECKIN_NEWFEATURE = 4;
	public static int CHECKIN_SPECUPDATE = 8;
	
	/**
	 * Gets information for the passed issue number then populates EIPInfo object
	 * and returns it.
	 * @param issueNo, issue number
	 * @return EIPInfo object, containing all the EIP information.
	 */
	public static EIPInfo retrieveEIPInformation(String issueNo)
	{
		
		//Create an EIP Information object
		EIPInfo eipInfoInstance = new EIPInfo();
		// Initialised before the try so the IOException message can show the address.
		String eipURL = "";
		HttpsURLConnection conn = null;
		InputStream inputstream = null;
		try {
			eipInfoInstance.issueNo = issueNo;
			eipURL = SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsWorkspaceEIPServerAddress");
			if (eipURL == null || eipURL.isEmpty()) {
				MessageDialog.openError(null, "Visual eBIOS","Please enter the EIP Server Address value in Tools -> Options -> Source Control tab.");
				return null;
			}
			else
				if(!eipURL.endsWith("/"))
					eipURL += "/";

			// Example: address "srv" becomes "srv/", then "srv/issue/42" for issue 42. The issue
			// number is appended as given.
			eipURL += "issue/"+issueNo;
			URL url = new URL(eipURL);
			// This replaces the JVM-wide default authenticator on every call.
			Authenticator.setDefault(new NetAuthenticator());
			// This factory is obtained before authenticateCertificateValidation runs, and it is
			// set on the connection below.
			SSLSocketFactory sslsocketfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
			
			if(!isAuthenticated)
				authenticateCertificateValidation();
			
			// A non-HTTPS address fails this cast. The generic catch then shows the message and
			// returns null.
			conn = (HttpsURLConnection) url.openConnection();
			
			conn.setSSLSocketFactory(sslsocketfactory);
			inputstream = conn.getInputStream();

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			//external entities and DTDs are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(inputstream);
			doc.getDocumentElement().normalize();

			// Only the first issue element is read.
			NodeList issueList = doc.getElementsByTagName("issue");
			if (issueList == null || issueList.getLength() == 0) {
				MessageDialog.openError(null, "Visual eBIOS","Error while retrieving EIP information !!");
				return null;
			}
			
			Node issueNode = issueList.item(0);

			if (issueNode.getNodeType() == Node.ELEMENT_NODE) {
				Element issueElement = (Element) issueNode;

				NodeList categoryList = issueElement.getElementsByTagName(EIPInfo.NODE_CATEGORY);

				// A missing field is only logged, with no dialog, and the method returns null.
				if (categoryList == null || categoryList.getLength() == 0) {
					VeBLogger.getInstance().log("Error while retrieving EIP information !!\n Could not retrieve the CATEGORY.");
					return null;
				}
				
				Element categoryElement = (Element) categoryList.item(0);

				categoryList = categoryElement.getChildNodes();
				// Only the first child's value is taken. An empty element makes item(0) null, and
				// the resulting exception reaches the generic catch.
				eipInfoInstance.category = (categoryList.item(0)).getNodeValue();

				NodeList synopsisList = issueElement.getElementsByTagName(EIPInfo.NODE_SYNOPSIS);

				if (synopsisList == null || synopsisList.getLength() == 0) {
					VeBLogger.getInstance().log("Error while retrieving EIP information!!\n Could not retrieve the SYNOPSIS.");
					return null;
				}

				Element synopsisElement = (Element) synopsisList.item(0);

				synopsisList = synopsisElement.getChildNodes();
				eipInfoInstance.synopsis = (synopsisList.item(0)).getNodeValue();

				NodeList importanceList = issueElement.getElementsByTagName(EIPInfo.NODE_IMPORTANCE);

				if (importanceList == null || importanceList.getLength() == 0) {
					VeBLogger.getInstance().log("Error while retrieving EIP information!!\n Could not retrieve the IMPORTANCE.");
					return null;
				}

				Element importanceElement = (Element) importanceList.item(0);

				importanceList = importanceElement.getChildNodes();
				eipInfoInstance.importance = (importanceList.item(0)).getNodeValue();
				
				// Category matching ignores case. For example, "Enhancement" gives
				// CHECKIN_IMPROVEMENT with index 2, and unknown categories give CHECKIN_DEFAULT
				// with index 0.
				if (eipInfoInstance.category.equalsIgnoreCase("Defect") || 
						eipInfoInstance.category.equalsIgnoreCase("Sighting") ||
						eipInfoInstance.category.equalsIgnoreCase("Inquiry")) {
					
					eipInfoInstance.type = EIPInfo.CHECKIN_BUGFIX;
					eipInfoInstance.index = 1;					
									
				} else if(eipInfoInstance.category.equalsIgnoreCase("Enhancement")) {
					eipInfoInstance.type = EIPInfo.CHECKIN_IMPROVEMENT;
					eipInfoInstance.index = 2;
				} else if(eipInfoInstance.category.equalsIgnoreCase("Function Request") || 
						eipInfoInstance.category.equalsIgnoreCase("Major Function")) {
					eipInfoInstance.type = EIPInfo.CHECKIN_NEWFEATURE;
					eipInfoInstance.index = 3;
				} else if (eipInfoInstance.category.equalsIgnoreCase("Minor Function")) {
					eipInfoInstance.type = EIPInfo.CHECKIN_SPECUPDATE;
					eipInfoInstance.index = 4;
				} else {
					eipInfoInstance.type = EIPInfo.CHECKIN_DEFAULT;
					eipInfoInstance.index = 0;
				}

			}
		} catch(IOException e) {
			MessageDialog.openError(null, "Visual eBIOS", "Could not retrieve EIP details from " + eipURL);
			return null;
		} catch (Exception e) {
			// This catch returns null, as the other failure paths do.
			MessageDialog.openError(null, "Visual eBIOS", e.getMessage());
			return null;
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
			if (conn != null)
				conn.disconnect();
		}
		
		return eipInfoInstance;
	}
	
	/**
	 * Sets the platform's default SSL socket factory for HTTPS connections, so that
	 * server certificates and host names are validated by the platform.
	 */
	public static void authenticateCertificateValidation(){
		try {			
			SSLContext sc;
			sc = SSLContext.getDefault();
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			// On failure the flag stays false, so the next retrieval tries again.
			isAuthenticated = true;
		} catch(Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}
	
	/**
	 * Return issue number
	 * @return String, issue number
	 */
	public String getIssueNo()
	{
		return this.issueNo;
	}
	
	/**
	 * Return Synopsis
	 * @return String, synopsis
	 */
	public String getSynopsis()
	{
		return this.synopsis;
	}
	
	/**
	 * Return Importance
	 * @return String, importance
	 */
	public String getImportance()
	{
		return this.importance;
	}
	
	/**
	 * Return Category
	 * @return String, category
	 */
	public String getCategory()
	{
		return this.category;
	}
	
	/**
	 * Return the checkin paramter items index
	 * @return int, Checkin Parameter index
	 */
	public int getIndex() {
		return this.index;
	}
}
