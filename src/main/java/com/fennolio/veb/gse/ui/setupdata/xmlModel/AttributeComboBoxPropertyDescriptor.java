/*
 * Combo-box property descriptor that also holds the property source it belongs to and its own
 * reference to the label array. This lets code holding only the descriptor reach both.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class AttributeComboBoxPropertyDescriptor extends
		ComboBoxPropertyDescriptor {
	private IPropertySource propertySource;
	private String[] labelsArray;
	
	public AttributeComboBoxPropertyDescriptor(Object id, String displayName, String[] labelsArray, IPropertySource propertySource) {
		super(id, displayName, labelsArray);
		this.setPropertySource(propertySource);
		// setLabelsArray changes only this field, never the labels handed to the superclass
		// constructor above.
		this.setLabelsArray(labelsArray);
	}
	public IPropertySource getPropertySource() {
		return propertySource;
	}
	public void setPropertySource(IPropertySource propertySource) {
		this.propertySource = propertySource;
	}
	public String[] getLabelsArray() {
		return labelsArray;
	}
	public void setLabelsArray(String[] labelsArray) {
		this.labelsArray = labelsArray;
	}
}
