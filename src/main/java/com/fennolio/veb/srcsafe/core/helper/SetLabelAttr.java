package com.fennolio.veb.srcsafe.core.helper;

/**
 * Carries a label into and out of SrcSafeObject.setLabel. A non-empty label going in is the label
 * to rename; coming out it holds the label that was set.
 */
public class SetLabelAttr {

	private String label;

	public SetLabelAttr() {
		label = "";
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
