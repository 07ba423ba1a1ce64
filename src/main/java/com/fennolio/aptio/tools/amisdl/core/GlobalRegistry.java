package com.fennolio.aptio.tools.amisdl.core;

import com.fennolio.aptio.tools.amisdl.AMISDL;
import com.fennolio.veb.core.IVeBEclipseProject;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBProject;

import java.util.HashMap;

/**
 * The token repositories of the projects, by project folder. AMISDL fills and clears them.
 */
public class GlobalRegistry {

	private static GlobalRegistry instance = new GlobalRegistry();

	private HashMap<String, AptioRepository> repositories = new HashMap<String, AptioRepository>();

	public static GlobalRegistry getInstance() {
		return instance;
	}

	/**
	 * The repository of that project. When none was read yet and it is the active project, its SDL
	 * files are read now (AMISDL); otherwise an empty repository is returned.
	 */
	public AptioRepository getAptioRepository(String projectPath) {
		synchronized (repositories) {
			if (!repositories.containsKey(projectPath)) {
				IVeBEclipseProject activeProject = VeBCorePluginActivator.getDefault().getActiveProject();
				if (activeProject instanceof VeBProject && projectPath.equals(((VeBProject) activeProject).getPath())) {
					AMISDL amiSDL = new AMISDL();
					amiSDL.setVebProject((VeBProject) activeProject);
					amiSDL.execute();
				}
			}
			AptioRepository repository = repositories.get(projectPath);
			return repository != null ? repository : new AptioRepository();
		}
	}

	public void setAptioRepository(String projectPath, AptioRepository repository) {
		synchronized (repositories) {
			repositories.put(projectPath, repository);
		}
	}

	public void removeAptioRepository(String projectPath) {
		synchronized (repositories) {
			repositories.remove(projectPath);
		}
	}
}
