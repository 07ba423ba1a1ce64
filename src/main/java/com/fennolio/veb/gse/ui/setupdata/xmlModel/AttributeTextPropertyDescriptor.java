/*
 * Text-edited property descriptor that carries the IPropertySource it was created for, so code
 * holding only the descriptor can reach that source.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class AttributeTextPropertyDescriptor extends TextPropertyDescriptor {

	private IPropertySource propertySource;
	public AttributeTextPropertyDescriptor(Object id, String displayName, IPropertySource propertySource) {
		super(id, displayName);
		this.setPropertySource(propertySource);
	}
	public IPropertySource getPropertySource() {
		return propertySource;
	}
	public void setPropertySource(IPropertySource propertySource) {
		this.propertySource = propertySource;
	}

}
