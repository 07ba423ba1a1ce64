package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeComboBoxPropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributePropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeTextPropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.IPropertySourceElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementHelp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This class providing Label Provider for Key - Value table
 */
public class AttributeValuePairTableLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider
{
    /**
     * Foreground is blue for modified attributes and black for the rest; gray is the background of
     * read-only cells. System colors belong to the Display and must not be disposed.
     */
    Color disabledColor = Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
    Color enabledColor = Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
    Color nonEditColor = Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
    /**
     * getBackground rebuilds this list on every call. It must match the list in
     * AttributeEditingSupport.
     */
    List<String> readOnlyAtrr;

	/**
	 * this Method Returns the image with the specified label for the given element and column.
	 * @param element TableItem for which the image is returned.
	 * @param columnIndex Column index for which the image is returned.
	 * @return this Method Returns the image with the specified label for the given element and column.
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) 
	{
		return null; //Present No Image should be displayed.
	}

	/**
	 *	this Method Returns the text with the specified label for the given element and column.
	 * @param element TableItem for which the Text is returned.
	 * @param columnIndex Column index for which the Text is returned.
	 * @return Text with the specified label for the given element and column.
	 */
	public String getColumnText(Object element, int columnIndex) {
		
		// Column 0 shows the display name and column 1 the value. Other columns and non-descriptor
		// elements show no text.
		if(element instanceof IPropertyDescriptor){
            switch(columnIndex)
            {
                case 0:
                    return ((IPropertyDescriptor) element).getDisplayName();
                case 1:
                	if(element instanceof AttributeTextPropertyDescriptor){
                		
                		String elementName;
                		// HIIFormId and HIITitle rows read their value under the keys PageFormID
                		// and PageSubTitle, compared ignoring case. Any other id is cast to
                		// String.
                		if(((IPropertyDescriptor) element).getId().toString().equalsIgnoreCase("HIIFormId")){
                			elementName="PageFormID";
                		}else if(((IPropertyDescriptor) element).getId().toString().equalsIgnoreCase("HIITitle")){
                			elementName="PageSubTitle";
                		}else{
                			elementName = (String)((IPropertyDescriptor) element).getId();
                		}
                		return ((AttributeTextPropertyDescriptor) element).getPropertySource().getPropertyValue(elementName).toString();
                	}else if(element instanceof AttributePropertyDescriptor){
                		// When the value is itself a property source, the row shows that source's
                		// editable value instead.
                		if(hasChildren(element)){
                			Object object = getIPropertySource(element);
        	        		if(object != null && object instanceof IPropertySource){
        	        			IPropertySource propertySource = (IPropertySource)object;
        	                	return propertySource.getEditableValue().toString();
        	        		}
                		}
                		return ((AttributePropertyDescriptor) element).getPropertySource().getPropertyValue(((IPropertyDescriptor) element).getId()).toString();
                	}else if(element instanceof AttributeComboBoxPropertyDescriptor){
                		try {
                			// The stored value is an Integer index into the labels: value 2 with
                			// labels {"A","B","C"} shows "C". A bad index or type is logged and
                			// the display name is shown.
                			return ((AttributeComboBoxPropertyDescriptor) element).getLabelsArray()[(Integer)((AttributeComboBoxPropertyDescriptor) element).getPropertySource().getPropertyValue(((IPropertyDescriptor) element).getId())];
						} catch(ArrayIndexOutOfBoundsException e) {
							VeBCorePluginActivator.getDefault().logPluginError(e);
						} catch (Exception e) {
							VeBCorePluginActivator.getDefault().logPluginError(e);
						}
                	}
                	// Fallback for failed combo lookups.
                	return ((IPropertyDescriptor) element).getDisplayName();
                default:
                    return null;
            }
        }
        return null;
	}
	
	/**
	 * This method return Foreground color for cell at row and column.
	 * @return Foreground color
	 */
	@Override
	public Color getForeground(Object element, int columnIndex) 
	{
		// Each of these descriptors' property sources is cast to IPropertySourceElement without a
		// check.
		if(element instanceof AttributeTextPropertyDescriptor || element instanceof AttributePropertyDescriptor || element instanceof AttributeComboBoxPropertyDescriptor){
			XMLElement xmlElement = null;
			if(element instanceof AttributeTextPropertyDescriptor){
				xmlElement = ((IPropertySourceElement)((AttributeTextPropertyDescriptor) element).getPropertySource()).getElement();
			}else if(element instanceof AttributePropertyDescriptor){
				xmlElement = ((IPropertySourceElement)((AttributePropertyDescriptor) element).getPropertySource()).getElement();
			}else if(element instanceof AttributeComboBoxPropertyDescriptor){
				xmlElement = ((IPropertySourceElement)((AttributeComboBoxPropertyDescriptor) element).getPropertySource()).getElement();
			}
			
			if (xmlElement != null){
				// A modified attribute is drawn blue in every column. All others are black.
				String attribute = (String)((IPropertyDescriptor) element).getId();
				if(xmlElement.isModified(attribute)){
					return enabledColor;
				}
			}
		}
		return disabledColor;
	}
	
	/**
	 * This method Initialize the read only columns
	 */
	public void initializeReadOnlyList(){
		readOnlyAtrr = new ArrayList<String>();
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
	 * This method return background color for cell at row and column.
	 * @return background color
	 */
	public Color getBackground(Object element, int columnIndex) {
		String attributeName = null;
		
		initializeReadOnlyList();
		IPropertySource propertySource = null;
    	// Other element types keep a null name and source, so they get the default background.
    	if(element instanceof AttributeTextPropertyDescriptor){
            AttributeTextPropertyDescriptor attr = (AttributeTextPropertyDescriptor) element;
			attributeName = attr.getId().toString();
			propertySource = attr.getPropertySource();
    	}else if(element instanceof AttributeComboBoxPropertyDescriptor){
    		AttributeComboBoxPropertyDescriptor attr = (AttributeComboBoxPropertyDescriptor) element;
			attributeName = attr.getId().toString();
			propertySource = attr.getPropertySource();
    	}
    	
		// Same order as AttributeEditingSupport.getReadonly, so gray cells match the cells that
		// cannot be edited.
		if(readOnlyAtrr.contains(attributeName)){
			return nonEditColor;
		}
		
		if(propertySource != null && IPropertySourceElement.class.isInstance(propertySource)){
			IPropertySourceElement propertySourceElement = IPropertySourceElement.class.cast(propertySource);
			XMLElement xmlElement = propertySourceElement.getElement();
			boolean isEditable = XMLElementHelp.isXMLElementAttributeEditable(xmlElement,attributeName);
			if(!isEditable){
				return nonEditColor;
			}
		}
	
		// null lets the table use its default background.
		return null;
	}
	
	/**
     * Provides the children of the specified parent(property).
     * @param parentElement the selected parent
     * @return the children property
     */
    public Object[] getChildren(Object parentElement){
    	// Children exist only when the property value is itself a property source.
    	Object object = getIPropertySource(parentElement);
		IPropertySource propertySource;
		if(object != null && object instanceof IPropertySource){
			propertySource = (IPropertySource)object;
			return propertySource.getPropertyDescriptors();
		}
		// null means no children; hasChildren relies on null rather than an empty array.
		return null;
    }
 
    /**
     * Returns the property source held as value of the specified parent(property).
     * @param parentElement the selected parent
     * @return the IPropertySource property
     */
    public Object getIPropertySource(Object parentElement){
    	Object object = null;
    	Object id = null;
    	if(parentElement instanceof AttributeTextPropertyDescriptor){
    		id = ((AttributeTextPropertyDescriptor) parentElement).getId();
    		object = ((AttributeTextPropertyDescriptor) parentElement).getPropertySource().getPropertyValue(id);
		}else if(parentElement instanceof AttributePropertyDescriptor){
			id = ((AttributePropertyDescriptor) parentElement).getId();
			object = ((AttributePropertyDescriptor) parentElement).getPropertySource().getPropertyValue(id);
		}else if(parentElement instanceof AttributeComboBoxPropertyDescriptor){
			id = ((AttributeComboBoxPropertyDescriptor) parentElement).getId();
			object = ((AttributeComboBoxPropertyDescriptor) parentElement).getPropertySource().getPropertyValue(id);
		}else{
    		object = null;
    	}
    	
    	if(object != null && object instanceof IPropertySource){
			return object;
    	}
    	return null;
    }
 
	/**
	 * An empty descriptor array still counts as having children. Only a null result does not.
	 */
	public boolean hasChildren(Object element) {
		return getChildren(element) != null;
	}
}
