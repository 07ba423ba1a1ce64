package com.fennolio.veb.ui.wizards;

import com.fennolio.veb.srcsafe.core.SrcSafeObject;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Carries the component selection of an add-component run to AddComponentScriptAction: the
 * source-control object whose database, project path and label name the component to add. RoboVeB
 * builds it with a null shell and never opens it, so nothing here needs a Display.
 */
public class SelectComponentWizardDialog extends Dialog {

	private SrcSafeObject ssObj;

	public SelectComponentWizardDialog(Shell parentShell) {
		super(parentShell);
	}

	public SrcSafeObject getSsObj() {
		return ssObj;
	}

	public void setSsObj(SrcSafeObject ssObj) {
		this.ssObj = ssObj;
	}
}
