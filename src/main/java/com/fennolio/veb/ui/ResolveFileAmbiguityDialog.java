package com.fennolio.veb.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

/**
 * Asks which owner of a file is meant: PatchManager loads it from this bundle by name. The owners
 * are components (VeBComponent) and modules (DSCComponent); a module is shown as the component
 * that lists it. open() returns the chosen owner's index, or -1 when the dialog is cancelled.
 */
public class ResolveFileAmbiguityDialog extends SelectComponentsDialog {

	public ResolveFileAmbiguityDialog(Shell parentShell, Vector<Object> owners) {
		super(parentShell, getComponents(owners));
	}

	/** One row per owner, in the owners' order, so a row's index is the owner's. */
	private static Vector<VeBComponent> getComponents(Vector<Object> owners) {
		Vector<VeBComponent> components = new Vector<VeBComponent>();
		for (Object owner : owners) {
			if (owner instanceof DSCComponent)
				components.add(((DSCComponent) owner).getVeBComponent());
			else
				components.add((VeBComponent) owner);
		}
		return components;
	}
}
