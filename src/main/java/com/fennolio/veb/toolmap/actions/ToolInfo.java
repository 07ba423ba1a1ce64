/*
 * Holds one tool: its file name and MD5, the candidate labels collected for it, and the single
 * label finally chosen for the report, which setLabelName picks from those candidates.
 */
package com.fennolio.veb.toolmap.actions;

import java.util.Vector;

public class ToolInfo {

	private String toolName;
	private String MD5;
	private String label;
	private Vector<String> labels = new Vector<String>();

	public ToolInfo(String toolName, String MD5){
		this.toolName = toolName;
		this.MD5 = MD5;
	}

	public ToolInfo() {
	}

	public ToolInfo(String toolName, String MD5,String label){
		this.toolName = toolName;
		this.MD5 = MD5;
		this.label = label;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	public String getMD5() {
		return MD5;
	}

	public void setMD5(String mD5) {
		this.MD5 = mD5;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public boolean equals(Object obj) {
		// Casts without a type check and compares MD5 and name ignoring case; the label fields
		// play no part.
		ToolInfo newObj = (ToolInfo) obj;
		if(this == obj)
			return true;

		if(newObj.getMD5().equalsIgnoreCase(this.getMD5()) &&
				newObj.getToolName().equalsIgnoreCase(this.getToolName()))
			return true;

		return false;
	}

	public String getLastLabel(){
		if(labels.isEmpty()){
			return "";
		} else { 
			return labels.lastElement();
		}
	}

	public Vector<String> getLabels() {
		return labels;
	}

	public void addLabel(String label) {
		this.labels.add(label);
	}

	/**
	 * Keeps currLable if it is among this tool's candidates, otherwise falls back to the last
	 * candidate; with no candidates or no currLable the label is empty, which the report shows as
	 * non-determined.
	 */
	public void setLabelName(String currLable) {
		if(currLable != null && !currLable.isEmpty()){
			if(!labels.isEmpty()){
				if(getLabels().contains(currLable))
					this.setLabel(currLable);
				else
					this.setLabel(labels.lastElement());
			} else {
				this.setLabel("");
			} 
		} else{
			this.setLabel("");
		}

	}
}
