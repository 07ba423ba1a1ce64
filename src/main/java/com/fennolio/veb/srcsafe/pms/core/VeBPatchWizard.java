/*
 * Subclasses the Eclipse compare patch wizard only to return the inherited fPreviewPage2 as its
 * starting page, so the wizard opens on that page rather than the one the base class picks.
 */
package com.fennolio.veb.srcsafe.pms.core;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.internal.patch.PatchWizard;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IStorage;
import org.eclipse.jface.wizard.IWizardPage;

class VeBPatchWizard extends PatchWizard {

	public VeBPatchWizard(IStorage storage, IResource targetFile,
			CompareConfiguration cc) {
		super(storage, targetFile, cc);
	}
	
	public IWizardPage getStartingPage() {
		return fPreviewPage2;
	}
}
