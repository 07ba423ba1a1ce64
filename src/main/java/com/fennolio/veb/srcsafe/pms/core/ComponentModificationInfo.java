package com.fennolio.veb.srcsafe.pms.core;

/**
 * One component change of a project patch. The SS path is the component's location without its
 * label, "SS: base;$/path;", the action is "Added", "Updated" or "Removed", and the label is the
 * component label after the change ("" for a removed component or an unlabelled one).
 */
public class ComponentModificationInfo {

	private String ssPath;
	private String action;
	private String label;

	public ComponentModificationInfo(String ssPath, String action, String label) {
		this.ssPath = ssPath;
		this.action = action;
		this.label = label;
	}

	public String getSSPath() {
		return ssPath;
	}

	public String getAction() {
		return action;
	}

	public String getLabel() {
		return label;
	}
}
