package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeComboBoxPropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributePropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeTextPropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.IPropertySourceElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementHelp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This class providing Editing support for Key - Value table
 */
public class AttributeEditingSupport extends EditingSupport
{
	/**
	 * Attribute ids that are never editable, whatever the XML element allows.
	 * AttributeValuePairTableLableProvider keeps the same names to gray the cells, so the two
	 * lists must stay in step.
	 */
	List<String> readOnlyAtrr = new ArrayList<String>();
	
	/**
	 * Default Constructor.
	 * @param viewer ColumnViewer to which the editing support should be added.
	 */
    public AttributeEditingSupport(ColumnViewer viewer){
        super(viewer);
        
        readOnlyAtrr.add("DestQuestionID");
        readOnlyAtrr.add("ControlType");
        readOnlyAtrr.add("HIIFormId");
        readOnlyAtrr.add("HIITitle");
        readOnlyAtrr.add("GuidList");
        readOnlyAtrr.add("GuidName");
        readOnlyAtrr.add("GuidKey");
        readOnlyAtrr.add("GuidCount");
        readOnlyAtrr.add("VariableGuid");
        readOnlyAtrr.add("VariableName");
        readOnlyAtrr.add("VariableSize");
        readOnlyAtrr.add("VariableCount");
        readOnlyAtrr.add("Guid");
        readOnlyAtrr.add("DefaultStoreCount");
    }
    
	/**
	 * This Method return if a property in table should be readonly or not.
	 * @param element IPropertyDescriptor for which readonly status need to find.
	 * @return true if a property in table should not be modified by user. 
	 * 	       false if a property in table can be editable by user.
	 */
    public boolean getReadonly(Object element)
    {
    	String attributeName = null;
    	IPropertySource propertySource = null;
    	
    	// Any element that is not a text descriptor is cast to the combo box descriptor. Callers
    	// must pass only these two types, as canEdit does.
    	if(element instanceof AttributeTextPropertyDescriptor){
            AttributeTextPropertyDescriptor attr = (AttributeTextPropertyDescriptor) element;
			attributeName = attr.getId().toString();
			propertySource = attr.getPropertySource();
    	}else{//This block for AttributeComboBoxPropertyDescriptor type element
    		AttributeComboBoxPropertyDescriptor attr = (AttributeComboBoxPropertyDescriptor) element;
			attributeName = attr.getId().toString();
			propertySource = attr.getPropertySource();
    	}
    	
		// The fixed list is checked first. Only other names consult the XML element's own
		// editability rules.
		if(readOnlyAtrr.contains(attributeName)){
			return true;
		}
		
		// A source that does not expose an XMLElement leaves the attribute editable.
		if(propertySource != null && IPropertySourceElement.class.isInstance(propertySource)){
			IPropertySourceElement propertySourceElement = IPropertySourceElement.class.cast(propertySource);
			XMLElement xmlElement = propertySourceElement.getElement();
			boolean isEditable = XMLElementHelp.isXMLElementAttributeEditable(xmlElement,attributeName);
			if(!isEditable){
				return true;
			}
		}
		
        return false;
    }
 
    /**
     * This Method return celleditor for table property.
     * @param element IPropertyDescriptor for which celleditor need to return.
     * @return Control Editor widget
     */
    @Override
    protected CellEditor getCellEditor(Object element)
    {
    	// ComboBoxCellEditor values are Integer indices into getLabelsArray(). The label provider
    	// reads the stored value back the same way.
    	if(element instanceof AttributeComboBoxPropertyDescriptor){
    		return new ComboBoxCellEditor((Composite) getViewer().getControl(), ((AttributeComboBoxPropertyDescriptor)element).getLabelsArray());
    	}
    	return new TextCellEditor((Composite) getViewer().getControl());
    }
 
    /**
     * This Method Return the property is Editable or not.
     * @param element IPropertyDescriptor for which we need to get editable status
     * @return true if property is editable else false
     */
    @Override
    protected boolean canEdit(Object element)
    {
        // Only combo box and text descriptors can be edited. Plain AttributePropertyDescriptor
        // rows, which may hold a nested property source, stay read-only.
        if(element instanceof AttributeComboBoxPropertyDescriptor){
            if (getReadonly(element))
                return false;
            return true;
        }else if(element instanceof AttributeTextPropertyDescriptor){
            if (getReadonly(element))
                return false;
            return true;
        }
        return false;
    }
 
    /**
     * This Method Return the value of the property
     * @param element IPropertyDescriptor for which we need to get the value
     * @return Property value
     */
    
    @Override
    protected Object getValue(Object element)
    {
    	// Any element that is neither combo box nor text is cast to AttributePropertyDescriptor.
    	if(element instanceof AttributeComboBoxPropertyDescriptor){
        	return ((AttributeComboBoxPropertyDescriptor) element).getPropertySource().getPropertyValue(((AttributeComboBoxPropertyDescriptor) element).getId());
        }else if(element instanceof AttributeTextPropertyDescriptor){
        	return ((AttributeTextPropertyDescriptor) element).getPropertySource().getPropertyValue(((AttributeTextPropertyDescriptor) element).getId());
        }else{//This block for AttributePropertyDescriptor type element
        	return ((AttributePropertyDescriptor) element).getPropertySource().getPropertyValue(((AttributePropertyDescriptor) element).getId());
        }
    }
 
	/**
	 * The value goes straight to the property source under the descriptor id. No operation is
	 * created here.
	 */
	@Override
	protected void setValue(Object element, Object value)
	{
		if(element instanceof AttributeComboBoxPropertyDescriptor){
			((AttributeComboBoxPropertyDescriptor) element).getPropertySource().setPropertyValue(((AttributeComboBoxPropertyDescriptor) element).getId(), value);
		}else if(element instanceof AttributeTextPropertyDescriptor){
			((AttributeTextPropertyDescriptor) element).getPropertySource().setPropertyValue(((AttributeTextPropertyDescriptor) element).getId(), value);
		}else{
			((AttributePropertyDescriptor) element).getPropertySource().setPropertyValue(((AttributePropertyDescriptor) element).getId(), value);
		}
	}
}
