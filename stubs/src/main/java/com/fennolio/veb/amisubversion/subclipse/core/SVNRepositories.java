// Stands in for Subclipse's SVNRepositories (core plug-in, served nowhere): the known repository locations.
package com.fennolio.veb.amisubversion.subclipse.core;

import java.util.HashMap;

import org.tigris.subversion.svnclientadapter.SVNUrl;

public class SVNRepositories {
	private final HashMap<String, ISVNRepositoryLocation> repositories = new HashMap<String, ISVNRepositoryLocation>();

	/**
	 * The known location for this URL, or a new one that addOrUpdateRepository can keep.
	 */
	public synchronized ISVNRepositoryLocation getRepository(String location) {
		ISVNRepositoryLocation repository = repositories.get(location);
		if (repository == null) {
			repository = new RepositoryLocation(location);
		}
		return repository;
	}

	public synchronized void addOrUpdateRepository(ISVNRepositoryLocation repository) {
		repositories.put(((RepositoryLocation) repository).location, repository);
	}

	private static class RepositoryLocation implements ISVNRepositoryLocation {
		private final String location;
		private SVNUrl repositoryRoot;

		RepositoryLocation(String location) {
			this.location = location;
		}

		/**
		 * The user the provider's prompt answers with, else the system user (whom Subversion
		 * uses for file:// and unauthenticated access).
		 */
		public String getUsername() {
			String user = SVNProviderPlugin.getPlugin().getSvnPromptUserPassword().getUsername();
			if (user == null || user.isEmpty()) {
				user = System.getProperty("user.name");
			}
			return user;
		}

		public void setRepositoryRoot(SVNUrl root) {
			repositoryRoot = root;
		}
	}
}
