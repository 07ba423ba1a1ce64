package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeValuePair;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class is a LabelProvider Class for SetupDataView
 */
class SetupDataTreeLabelProvider extends ColumnLabelProvider
{
	/**
	 * Image to display as Icon in the SetupDataView
	 * @return Image At present no image is required to display 
	 */
	public Image getImage(Object element) {
        return null;
    }
	/**
	 * Provide text for a given element in Viewer.
	 * @param element Element for which the text need to displayed.
	 * @return Text String for the given element.
	 */
    public String getText(Object element) {
        // Every tree element must be an XMLElement, as it is cast without a check.
        return ((XMLElement) element).getLabel();
    }
    
    /**
     * Provide tool tip text from a XMLElement 
     * @param element XMLElement which has to show tool tip.
     * @return Tool tip text for the given XMLElement.
     */
    @Override
    public String getToolTipText(Object element) {
    	// One "attribute = value" line per pair, e.g. "Size = 4\n". A non-XMLElement or an element
    	// with no pairs gives an empty string.
    	String Tooltip = "";
    	if(element instanceof XMLElement){
    		XMLElement xmlElement = (XMLElement)element;
    		for(AttributeValuePair pair : xmlElement.getAttributeValuePairs()){
    			Tooltip = Tooltip + pair.getAttribute() + " = " + pair.getValue() + "\n";
    		}
    		return Tooltip;
    	}
    	return Tooltip;
    }
}
