/*
 * Feeds an Eclipse properties view with the flag attributes of one XML element, building one
 * descriptor per flag and writing edited values back through an attribute-change action.
 * getEditableValue joins the extended-attribute flags with the name of the VarStore Type into one
 * summary text, while getPropertyValue serves those two properties one at a time. Edits arrive as
 * integers, which setPropertyValue stores on the element as decimal text.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.gse.ui.setupdata.action.ChangeAttributeAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

class VARIABLE_INFO_ExtendedAttibutes_FlagProperties  implements IPropertySource ,IPropertySourceElement{
    
    
    XMLElement xmlElement;
    AttributeValuePairFlag valuePairFlag;
    
    FlagProperties flagProperties;
    
    public VARIABLE_INFO_ExtendedAttibutes_FlagProperties(XMLElement xmlElement ,AttributeValuePairFlag flag){
        this.xmlElement = xmlElement;
        this.valuePairFlag = flag;
    }
    
    /**
     * Looks the flag pair up by attribute name; a value of any other type makes the cast throw
     * ClassCastException.
     */
    public VARIABLE_INFO_ExtendedAttibutes_FlagProperties(XMLElement xmlElement ,String flagName){
        this.xmlElement = xmlElement;
        valuePairFlag = (AttributeValuePairFlag)xmlElement.getAttributes().get(flagName);
    }
    
    @Override
    public XMLElement getElement() {
        return xmlElement;
    }
    
    @Override
    public Object getEditableValue() {
        String flagPropertiesString = "";
        // A new FlagProperties is built on each call and kept in the field, replacing the one set
        // by getPropertyValue.
        flagProperties = new FlagProperties(xmlElement,xmlElement.getFlagInfo("Extended Attribute"));
        int flag = 0;
        try {
            flagPropertiesString = flagProperties.getEditableValue().toString().trim();
            flag = Convert.stringToInteger(xmlElement.smartGetAttribute("VarStore Type"));
            FlagInfo flagInfo = xmlElement.getFlagInfo("VarStore Type");
            String flaginfoString="";
            // The VarStore Type number indexes the flag's string table, and a number past its end
            // leaves the name empty; with flags "A", value 1 and strings {"x","y"} the result is
            // "A | y", while a negative number throws and is logged.
            if(flag < flagInfo.strings.length){
                flaginfoString = flagInfo.strings[flag];
            }
            if(!flagPropertiesString.isEmpty()){
                flagPropertiesString = flagPropertiesString + " | " + flaginfoString ;
            }else{
            
                flagPropertiesString = flaginfoString;
            }
        } catch (Exception e) {
            // On failure the text built so far is returned.
            VeBCorePluginActivator.getDefault().logPluginError(e);
        }
        
        
        return flagPropertiesString;
    }
    
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {

        FlagInfo[] flagInfos = valuePairFlag.getFlagInfos();
        
        List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
        AttributePropertyDescriptor descriptor;

        for (FlagInfo flagInfo : flagInfos) {
            // A flag whose length is at least its number of strings gets a free-text descriptor,
            // and any other flag gets a combo box over its strings.
            if (flagInfo.length >= flagInfo.strings.length) {
                descriptor = new AttributePropertyDescriptor(flagInfo.flagName, flagInfo.flagName, this);
                list.add(descriptor);
            } else {
                AttributeComboBoxPropertyDescriptor comboBoxPropertyDescriptor = new AttributeComboBoxPropertyDescriptor(flagInfo.flagName, flagInfo.flagName, flagInfo.strings, this);
                list.add(comboBoxPropertyDescriptor);
            }
        }
        
        IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
        return list.toArray(descriptors);
    }
    
    @Override
    public Object getPropertyValue(Object id) {
        
        // Only these two IDs yield a value; any other ID, or a failure to read VarStore Type,
        // gives null.
        if("Extended Attribute".equals(id)){
            flagProperties = new FlagProperties(xmlElement,xmlElement.getFlagInfo(id));
            return flagProperties;
        }else if("VarStore Type".equals(id)){           
            try {
                int flag = Convert.stringToInteger(xmlElement.smartGetAttribute("VarStore Type"));
                return flag;
            } catch (Exception e) {
                VeBCorePluginActivator.getDefault().logPluginError(e);
                
            }
        }
        
        return null;
    }
    
    @Override
    public boolean isPropertySet(Object id) {
        return false;
    }
    
    @Override
    public void resetPropertyValue(Object id) {
        
    }
    
    @Override
    public void setPropertyValue(Object id, Object value) {
        // Only Integer values are written; anything else is ignored.
        if (!(value instanceof Integer)) {
            return;
        }
        try {
            // Runs the change as an action under the undo context of the element's factory, with
            // the property ID as the attribute name and the number's decimal text as the value.
            IAction action = new ChangeAttributeAction(xmlElement.getXmlElementFactory().getUndoContext(),(String)id,value.toString(),xmlElement);
            action.run();
        } catch (Exception e) {
            VeBCorePluginActivator.getDefault().logPluginError(e);
        }        
    }
    
    
}
