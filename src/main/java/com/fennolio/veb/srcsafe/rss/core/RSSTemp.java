package com.fennolio.veb.srcsafe.rss.core;

/**
 * Carries the login challenge from userAuthentication back to connectToServer; -1 means the
 * server's random value has not been received yet.
 */
class RSSTemp {
	int randomVal;
}
