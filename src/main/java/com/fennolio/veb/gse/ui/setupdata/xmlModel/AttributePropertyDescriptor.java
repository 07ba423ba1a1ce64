/*
 * Plain PropertyDescriptor that carries the IPropertySource it was created for. The base class
 * supplies no cell editor, so the property is shown without one.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class AttributePropertyDescriptor extends PropertyDescriptor {

	/**
	 * Replaceable later through setPropertySource.
	 */
	private IPropertySource propertySource;
	public AttributePropertyDescriptor(Object id, String displayName, IPropertySource propertySource) {
		super(id, displayName);
		this.propertySource = propertySource;
	}
	
	public IPropertySource getPropertySource() {
		return propertySource;
	}
	public void setPropertySource(IPropertySource propertySource) {
		this.propertySource = propertySource;
	}

}
