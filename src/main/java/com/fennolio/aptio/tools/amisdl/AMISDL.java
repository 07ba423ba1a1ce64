package com.fennolio.aptio.tools.amisdl;

import com.fennolio.aptio.tools.amisdl.core.AptioRepository;
import com.fennolio.aptio.tools.amisdl.core.GlobalRegistry;
import com.fennolio.veb.core.VeBProject;

/**
 * Reads the SDL files of a project (those of its active platform, VeBProject.getSDLModel) into the
 * project's token repository in the GlobalRegistry. Callers read again after the files changed:
 * setVebProject, destroy, setVebProject, execute.
 */
public class AMISDL {

	private VeBProject vebProject;

	public void setVebProject(VeBProject vebProject) {
		this.vebProject = vebProject;
	}

	/** Drops the project's repository from the registry and forgets the project. */
	public void destroy() {
		if (vebProject != null)
			GlobalRegistry.getInstance().removeAptioRepository(vebProject.getPath());
		vebProject = null;
	}

	/**
	 * Reads the project's SDL files into a new repository and registers it. False when a file had
	 * an error (reported to the user; the other files are read).
	 */
	public boolean execute() {
		AptioRepository repository = new AptioRepository();
		boolean status = repository.load(vebProject.getSDLModel());
		GlobalRegistry.getInstance().setAptioRepository(vebProject.getPath(), repository);
		return status;
	}
}
