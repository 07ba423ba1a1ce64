/*
 * Feeds a JFace tree with property descriptors so that nested attribute values can be expanded.
 * The top-level rows are the descriptors of the IPropertySource adapted from the input XMLElement.
 * A descriptor row gets children when its current property value is itself an IPropertySource, and
 * that source's descriptors form the next level. hasChildren works by computing getChildren, and
 * getParent always answers null.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeComboBoxPropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributePropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeTextPropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.views.properties.IPropertySource;

public class XMLElementAttributeValueTableViewerContentProvider implements ITreeContentProvider{

	public void dispose() {
		
	}
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}
	/**
	 * Input that is not an XMLElement, or whose adapter is not an IPropertySource, yields null
	 * rather than an empty array.
	 */
	public Object[] getElements(Object inputElement) {
		if(inputElement instanceof XMLElement){
			Object object = ((XMLElement)inputElement).getAdapter(IPropertySource.class);
			if(object instanceof IPropertySource){
				IPropertySource propertySource=(IPropertySource)object;
				return propertySource.getPropertyDescriptors();
			}
		}
		return null;
	}
	@Override
	public Object[] getChildren(Object parentElement) {
		Object object=null;
		Object id=null;
		// Each branch reads the value by the descriptor's id from the descriptor's own property
		// source; any other element type leaves object null, so it has no children.
		if(parentElement instanceof AttributeTextPropertyDescriptor){
			id=((AttributeTextPropertyDescriptor)parentElement).getId();
			object=((AttributeTextPropertyDescriptor)parentElement).getPropertySource().getPropertyValue(id);
		}else if(parentElement instanceof AttributePropertyDescriptor){
			id=((AttributePropertyDescriptor)parentElement).getId();
			object=((AttributePropertyDescriptor)parentElement).getPropertySource().getPropertyValue(id);
	    }
		else if(parentElement instanceof AttributeComboBoxPropertyDescriptor){
			id=((AttributeComboBoxPropertyDescriptor)parentElement).getId();
			object=((AttributeComboBoxPropertyDescriptor)parentElement).getPropertySource().getPropertyValue(id);
	    }
		else
			object= null;

		
		if( object!=null && object instanceof IPropertySource){
			IPropertySource propertySource=(IPropertySource)object;
			return propertySource.getPropertyDescriptors();
		}
		return null;
	}
	
	@Override
	public Object getParent(Object element) {
		return null;
	}
	@Override
	public boolean hasChildren(Object element) {
		// Builds the whole child descriptor array only to test it for null.
		return getChildren(element)==null?false : true;
	}
}
