/*
 * Cell modifier for an attribute table. Only AttributeTextPropertyDescriptor rows may be edited.
 * getValue reads the current value from the descriptor's property source, and modify writes a new
 * value back there only when it differs from the stored one.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributePropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeTextPropertyDescriptor;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class XMLElementAttributeModifier implements ICellModifier {
	
	public XMLElementAttributeModifier(){
		
	}
	public boolean canModify(Object element, String property) {
		if(element instanceof AttributeTextPropertyDescriptor)return true;
		return false;
	}

	public Object getValue(Object element, String property) {
		if(element instanceof AttributeTextPropertyDescriptor)
			return ((AttributeTextPropertyDescriptor) element).getPropertySource().getPropertyValue(((IPropertyDescriptor) element).getId());
		else if(element instanceof AttributePropertyDescriptor)
			return ((AttributePropertyDescriptor) element).getPropertySource().getPropertyValue(((IPropertyDescriptor) element).getId());
		else
			return null;
	}
	
	public void modify(Object element, String property, Object value) {
		if (element instanceof TableItem) {
			
			TableItem tableItem = (org.eclipse.swt.widgets.TableItem)element;
			// The viewer hands modify the TableItem rather than the row element, so the descriptor
			// is taken from the item's data.
			Object object = tableItem.getData();
			if(object instanceof AttributeTextPropertyDescriptor){
				AttributeTextPropertyDescriptor attDesc = (AttributeTextPropertyDescriptor) object;
				// An unchanged value causes no setPropertyValue call. equals is called on the
				// stored value, so that value must not be null.
				if(!attDesc.getPropertySource().getPropertyValue(attDesc.getId()).equals(value)){
					attDesc.getPropertySource().setPropertyValue(attDesc.getId(), value);
				}
			}
		}
	}
}
