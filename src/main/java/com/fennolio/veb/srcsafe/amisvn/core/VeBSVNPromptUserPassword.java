/*
 * Supplies the Subversion client adapter with a user name and password set beforehand through the
 * setters, and settles untrusted SSL certificates either from a preset answer or by asking on the
 * console. Both prompt and promptUser accept without asking anything, so the credentials must be
 * set before the client needs them. SSH, client-certificate, yes/no and free-text questions are
 * declined or answered with null.
 */
package com.fennolio.veb.srcsafe.amisvn.core;

import com.fennolio.veb.roboveb.RoboVeB;

import org.tigris.subversion.svnclientadapter.ISVNPromptUserPassword;

import java.io.BufferedReader;
import java.io.IOException;

class VeBSVNPromptUserPassword implements ISVNPromptUserPassword {
	private String userName;
	private String password;
	private String auth="";
	private boolean allowedSave;
	public VeBSVNPromptUserPassword() {
	}
	public void setPassword(String password){
		this.password=password;
	}
	public void setUsername(String userName){
		this.userName=userName;
	}
	public void setAuth(String auth){
		this.auth=auth;
	}
	public String askQuestion(String realm, String question,
			boolean showAnswer, boolean maySave) {
		return null;
	}

	// 0 = reject, 1 = accept temporarily, 2 = accept permanently
	public int askTrustSSLServer(String info, boolean allowPermanently) {
		String s=null;
		// A null or empty preset means the user is asked on the console. Any other preset is used
		// as the answer as it stands, and the certificate info is not printed.
		if(auth==null || auth.isEmpty()){
			System.out.println(info);
			System.out.println("\nDo you want to proceed?\n Press 'r' to reject..\n Press 't' to accept temporarily..\n Press 'p' to accept permanently..");
			System.out.println("\nProvide input and press enter key ");
			BufferedReader in = RoboVeB.userInputReader;
			try {
				// If reading fails or the input has ended, s stays null and the certificate is
				// rejected.
				s=in.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			s=auth;
		}
		// Matching ignores case, so "T" and "P" also work. Any other answer, including "r", null
		// or an unknown preset, falls through to Reject.
		if("t".equalsIgnoreCase(s)){
			return AcceptTemporary;
		}else if("p".equalsIgnoreCase(s)){
			return AcceptPermanently;
		}
		return Reject;
	}

	public boolean askYesNo(String realm, String question, boolean yesIsDefault) {
		
		return false;
	}

	@Override
	public String getPassword() {
		return password;
	}

	public int getSSHPort() {
		return 0;
	}

	public String getSSHPrivateKeyPassphrase() {
		return null;
	}

	public String getSSHPrivateKeyPath() {
		return null;
	}

	public String getSSLClientCertPassword() {
		return null;
	}

	public String getSSLClientCertPath() {
		return null;
	}

	@Override
	public String getUsername() {
		return userName;
	}

	public boolean prompt(String realm, String username, boolean maySave) {
		return true;
	}

	public boolean promptSSH(String realm, String username, int port,
			boolean maySave) {
		return false;
	}

	public boolean promptSSL(String realm, boolean maySave) {
		return false;
	}

	public boolean promptUser(String realm, String username, boolean maySave) {
		// Remembers whether the adapter may store these credentials, and userAllowedSave reports
		// it back.
		allowedSave=maySave;
		return true;
	}

	public boolean userAllowedSave() {
		
		return allowedSave;
	}

}
