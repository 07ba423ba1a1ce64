package com.fennolio.veb.ui.actions;

import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.ui.CommonUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.PlatformUI;

/**
 * Command com.fennolio.veb.ui.menu.file.openlastproject.command: opens the last opened project's
 * .veb again, as SSCmdTarget.openProject does (OpenProjectAction.onFileSelected), so that a change
 * saved to it (e.g. the board flavor) shows in the project.
 */
public class OpenLastProjectHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) {
		VeBProject vebProject = CommonUtils.getActiveProject();
		if (vebProject != null)
			new OpenProjectAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow())
					.onFileSelected(vebProject.getPath() + vebProject.getFileName());
		return null;
	}
}
