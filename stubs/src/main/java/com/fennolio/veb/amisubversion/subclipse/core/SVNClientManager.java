// Stands in for Subclipse's SVNClientManager (core plug-in, served nowhere): makes svnClientAdapter clients on JavaHL.
package com.fennolio.veb.amisubversion.subclipse.core;

import org.tigris.subversion.svnclientadapter.ISVNClientAdapter;
import org.tigris.subversion.svnclientadapter.javahl.JhlClientAdapter;
import org.tigris.subversion.svnclientadapter.javahl.JhlClientAdapterFactory;

public class SVNClientManager {
	private String svnClientInterface = JhlClientAdapterFactory.JAVAHL_CLIENT;

	/**
	 * @param svnClientInterface the client type; "javahl" is the one there is
	 */
	public void setSvnClientInterface(String svnClientInterface) {
		this.svnClientInterface = svnClientInterface;
	}

	/**
	 * A new JavaHL client. It is made directly: svnClientAdapter's factory accepts only JavaHL
	 * 1.8, while the adapter itself works on Debian's JavaHL 1.14. Subversion asks the provider's
	 * prompt for credentials it has not cached.
	 */
	public ISVNClientAdapter getSVNClient() throws SVNException {
		if (!JhlClientAdapterFactory.JAVAHL_CLIENT.equals(svnClientInterface)) {
			throw new SVNException("No Subversion client interface \"" + svnClientInterface + "\"", null);
		}
		try {
			ISVNClientAdapter svnClient = new JhlClientAdapter();
			svnClient.addPasswordCallback(SVNProviderPlugin.getPlugin().getSvnPromptUserPassword());
			return svnClient;
		} catch (UnsatisfiedLinkError e) {
			throw new SVNException(e.getMessage(), e);
		}
	}
}
