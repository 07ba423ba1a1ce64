/*
 * Adapts one XMLElement to the Eclipse properties view. getPropertyDescriptors builds one
 * descriptor for the text, each attribute and each flag. getPropertyValue turns stored strings
 * into what each editor expects, and setPropertyValue turns edited values back into strings and
 * applies them through undoable actions. Page-reference attributes are edited as positions in the
 * factory's sorted getPagesName list, so all three methods must agree on that list and on
 * PageTitle's one-slot offset. PageSubTitle and PageFormID are shown as HIITitle and HIIFormId and
 * are mapped back on get and set.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.gse.ui.setupdata.action.ChangeAttributeAction;
import com.fennolio.veb.gse.ui.setupdata.action.ChangeTextAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

class XMLElementProperties implements IPropertySource, IPropertySourceElement {
	XMLElement element;
	protected static final String PROPERTY_TEXT = "Text";
	protected static final String PROPERTY_Attributes = "Attributes";
	protected static final String PROPERTY_Flags = "Flags";
	/*
	 * taken from the element; when set, all properties are shown read-only
	 */
	protected boolean readOnly = false;
	
	public XMLElementProperties(XMLElement element ){
		this.element = element;
		// Read once here; getPropertyDescriptors relies on this copy, while the page-reference
		// branch of getPropertyValue asks the element again.
		readOnly = element.isReadonly();
	}


	@Override
	public Object getEditableValue() {
		return element;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		
		// A text descriptor appears only for non-empty text, so an element with empty text shows
		// no Text row at all.
		if(element.getText() != null && !element.getText().isEmpty()) { //--> Text
			PropertyDescriptor d;
			if(readOnly){
				d = new AttributePropertyDescriptor(PROPERTY_TEXT, PROPERTY_TEXT, this);
			} else {
				d = new AttributeTextPropertyDescriptor(PROPERTY_TEXT, PROPERTY_TEXT, this);
			}
			
			d.setCategory(PROPERTY_TEXT);
			list.add(d);
		}
		
		//Get all Flags and/or Attributes
		Collection<String> set = element.getAttributes().keySet();
		Iterator<String> iterator = set.iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			// A flag-type attribute is expanded into one descriptor per FlagInfo, and each
			// descriptor's id is the flag name rather than the attribute key.
			if(element.getAttributes().get(key) instanceof AttributeValuePairFlag) {// --> if it is a flag-type attribute
				AttributeValuePairFlag flag = (AttributeValuePairFlag) element.getAttributes().get(key);
				
				FlagInfo[] flags = flag.getFlagInfos();

				// ExtendedAttributes of a variable info is kept as one plain descriptor;
				// getPropertyValue supplies its value as a
				// VARIABLE_INFO_ExtendedAttibutes_FlagProperties object.
				if (VariableInfoXMLElement.class.isInstance(element) && "ExtendedAttributes".equalsIgnoreCase(key)) {
					//--> Variable Info's "Extended Attributes"
					PropertyDescriptor d = new AttributePropertyDescriptor(key, key, this);
					d.setCategory(PROPERTY_Attributes);
					if(isAddToList(d)) {
						list.add(d);
					}
				} else {
					for(FlagInfo f : flags) {
						PropertyDescriptor d;
						if(readOnly || f.flagName.equalsIgnoreCase("ExtFlags")){ //--> "ExtFlags" is always readOnly.
							d = new AttributePropertyDescriptor(f.flagName, f.flagName, this);
						} else {
							// A flag without choice strings is edited as free text; one with
							// strings gets a combo whose index is the stored value.
							if(f.strings == null) {
								d = new AttributeTextPropertyDescriptor(f.flagName, f.flagName, this);
							} else {
								d = new AttributeComboBoxPropertyDescriptor(f.flagName, f.flagName, f.strings, this);
							}
						}
						if (element instanceof VariableInfoXMLElement) {
							d.setCategory(PROPERTY_Attributes);
						} else {
							d.setCategory(PROPERTY_Flags);
						}
						if(isAddToList(d)) {
							list.add(d);
						}
					}
				} 
			} else {
				// These three attributes refer to pages, so their combo offers every page name
				// plus the root entry that getPagesName appends.
				if(key != null && (key.equalsIgnoreCase("ControlDestPageID") 
						|| key.equalsIgnoreCase("PageParentID") 
						|| key.equalsIgnoreCase("PageTitle"))) {
					
					String[] items = null;
					
					if(key.equalsIgnoreCase("PageTitle")) {
						items = element.getXmlElementFactory().getPagesName();
						//--> to add a space to the first item of the arrayList
						List<String> itemLinkList = new LinkedList<String>(Arrays.asList(items));
						// The blank first entry lets PageTitle be left unset but shifts every page
						// down one slot. With pages ["0x0 – Root", "0x1 - Main"], the combo
						// becomes [" ", "0x0 – Root", "0x1 - Main"], so the getter adds 1 and the
						// setter subtracts 1.
						itemLinkList.add(0, " ");
						
						items = itemLinkList.toArray(new String[0]);
					} else {
						items = element.getXmlElementFactory().getPagesName();
					}					
					PropertyDescriptor d;
					if(readOnly) {
						d = new AttributePropertyDescriptor(key, key, this);
					} else {
						d = new AttributeComboBoxPropertyDescriptor(key, key, items, this);
					}
					
					d.setCategory(PROPERTY_Attributes);
					if(isAddToList(d)){
						list.add(d);
					}					
				} else {
					// Renaming the key changes the descriptor id too; getPropertyValue and
					// setPropertyValue translate HIITitle and HIIFormId back to the real attribute
					// names.
					if(key.equalsIgnoreCase("PageSubTitle")) {
						key = "HIITitle";
					} else if(key.equalsIgnoreCase("PageFormID")) {
						key = "HIIFormId";
					}
					PropertyDescriptor d;

					if(readOnly) {
						d = new AttributePropertyDescriptor(key, key, this);
					} else {
						d = new AttributeTextPropertyDescriptor(key, key, this);
					}
					
					d.setCategory(PROPERTY_Attributes);
					if(isAddToList(d)){
						list.add(d);
					}
				}
			}
		}

		// If the PageID filter throws, the error is only logged and list is kept as it stood, so
		// the descriptors are still returned.
		try {
			list = checkForPageId(list);
		} catch(Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
		
		return list.toArray(descriptors);
	}

	/**
	 * Removes the PageID descriptor unless an ExtFlags value has bit 3 set.
	 * 
	 * @param list
	 * @return
	 * @throws Exception
	 */
	public List<IPropertyDescriptor> checkForPageId(List<IPropertyDescriptor> list) throws Exception {
		// Starts true, so when no ExtFlags descriptor exists, PageID is always removed. ExtFlags
		// 0x8 gives (8>>3)&1 = 1 and keeps PageID; 0x4 gives 0 and drops it.
		boolean isclsClass = true;
		// The loops walk this array copy, so list.remove in the second loop cannot disturb the
		// iteration.
		IPropertyDescriptor[] d = new IPropertyDescriptor[list.size()];

		list.toArray(d);
		for (IPropertyDescriptor id : d) {
			String displayName = id.getDisplayName();
			if(displayName.equals("ExtFlags")){
				// The ExtFlags descriptor's id is the flag name, which smartGetAttribute resolves
				// to the stored flag value.
				String value = element.smartGetAttribute((String) id.getId());
				if(value != null) {
					int valueInt = Convert.stringToInteger(value);
					boolean bVariableOrPage = (((valueInt >> 3) & 0x1) == 1);
					
					if(bVariableOrPage){
						isclsClass = false;
					}	
				}
			}
		}

		if (isclsClass) {
			for (IPropertyDescriptor id : d) {
				String displayName = id.getDisplayName();
				if(displayName.equals("PageID")){
					list.remove(id);
				}
			}
		} 

		return list;
	}

	@Override
	public Object getPropertyValue(Object id) {
		
		if(id != null) {
			if(id.equals(PROPERTY_TEXT)){
				return element.smartGetText();
			} else {
				if(id.equals("HIITitle")) {
					id = "PageSubTitle";
				}
				if(id.equals("HIIFormId")) {
					id = "PageFormID";
				}
				// ExtFlags is returned as a nested FlagProperties source so the view can expand
				// its individual flags.
				if(id.equals("ExtFlags")){
					return new FlagProperties(element, element.getFlagInfo(id));
				} else if(VariableInfoXMLElement.class.isInstance(element) && id.equals("ExtendedAttributes")){
					return new VARIABLE_INFO_ExtendedAttibutes_FlagProperties(element, (String)id);
				} else {
					String valueString = element.smartGetAttribute((String) id);
					
					// A text flag returns its raw string, while a combo flag returns an Integer
					// for the combo. If that conversion fails, it is logged and the checks below
					// continue, ending with the raw string.
					if(element.isFlagAttribute(id) || "ExtendedAttributes".equals(id)|| "VariableAttributes".equals(id) ){ 
						
						FlagInfo flagInfo = element.getFlagInfo(id);
						if(flagInfo != null && flagInfo.strings == null) { //the current flag is a TextProperty
							return valueString;
						} else { //ComboBoxProperty, 
							try {
								return (Convert.stringToInteger(valueString));
							} catch (Exception e) {
								VeBCorePluginActivator.getDefault().logPluginError(e);
							}
						}
					}
					
					if("ControlDestPageID".equals(id) || "PageParentID".equals(id) || "PageTitle".equals(id)){
						try {
							if (element.isReadonly()) {
								return valueString;
							} else {
								// PageTitle's combo has the blank entry ahead of the page names
								return Convert.integerIndexPrefixMatcher(valueString,element.getXmlElementFactory().getPagesName()) + ("PageTitle".equals(id) ? 1 : 0);
							}
						} catch (Exception e) {
						return new Integer(0);
						}
					}
					
					// Stored values may use any notation Convert accepts; here they are
					// re-rendered in decimal. A parse failure is logged and the raw string is
					// shown instead.
					if ("ControlDataLength".equals(id) //display "DataLength" and "DataWidth" as a DECIMAL string value. 
							|| "ControlDataWidth".equals(id)    ) {
						try {
							return Convert.stringToInteger(valueString).toString(); 
						} catch(Exception e) {
							VeBCorePluginActivator.getDefault().logPluginError(e);
						}
					} 

					if ("ControlOptimalValue".equals(id) //display "OptimalValue" and "FailsafeValue" as a DECIMAL string value. 
							|| "ControlFailsafeValue".equals(id)    ) {
						try {
							return Convert.stringToLong(valueString).toString(); 
						} catch(Exception e) {
							VeBCorePluginActivator.getDefault().logPluginError(e);
						}
					} 
					
					return valueString;
				}
			}
		}
		return null;
	}
	
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		if(id != null){
			if(id.equals(PROPERTY_TEXT)) {
				if(element.getText()!=null && element.getText().equals(value)) {
					return;
				}
				// Text edits register with the string factory's undo context, unlike attribute
				// edits, which use the element factory's.
				IAction action = new ChangeTextAction(element.getStringFactory().getUndoContext(), (String) value, element);
				action.run();
			} else {
				// The combo index picks a page-name entry, and only the text before its first
				// space is stored, so "0x1 - Main" becomes "0x1". A bad index or a non-Integer
				// value shows a dialog and drops the edit.
				if("ControlDestPageID".equals(id) ) {
					String[] values = element.getXmlElementFactory().getPagesName();
					try {
						value =  values[((Integer)value).intValue()].substring(0, values[((Integer)value).intValue()].indexOf(" "));
					} catch (Exception e) {
						MessageDialog.openInformation(null, "Visual eBios", "Incorrect value entered. Enter the correct value");
						return;
					}
				}
				if("PageParentID".equals(id) ){
					String[] values = element.getXmlElementFactory().getPagesName();
					try {
						value =  values[((Integer)value).intValue()].substring(0, values[((Integer)value).intValue()].indexOf(" "));
					} catch (Exception e) {
						MessageDialog.openInformation(null, "Visual eBios", "Incorrect value entered. Enter the correct value");
						return;
					}
				}
				if("PageTitle".equals(id) ){
					String[] values = element.getXmlElementFactory().getPagesName();
					try {
						value =  values[((Integer)value).intValue() - 1].substring(0, values[((Integer)value).intValue() - 1].indexOf(" "));
					} catch (Exception e) {
						MessageDialog.openInformation(null, "Visual eBios", "Incorrect value entered. Enter the correct value");
						return;
					}
				}
				
				if (id.toString().equalsIgnoreCase("ControlDataLength")
						|| id.toString().equalsIgnoreCase("ControlDataWidth")    ) {
					// Tells a bad new value, which is rejected with an error dialog, from a
					// failure while reading the old value, which is only logged and lets the edit
					// go on.
					boolean bExceptionOccurred = true;
					try {
						String valueString = (String) value;
						
						Integer valueInteger = Convert.stringToInteger(valueString);
						bExceptionOccurred = false;
						
						String oldValueString = element.smartGetAttribute(id.toString()).toString();
						
						Integer oldValueInteger = Convert.stringToInteger(oldValueString);
							
							// Comparing parsed numbers treats differently written equal values,
							// such as "16" and "0x10" if Convert parses both, as unchanged, so no
							// action is created.
							if(Objects.equals(valueInteger, oldValueInteger)) //--> if the value is not modified, do nothing.
								return;
							
					} catch(Exception e) {
						if(bExceptionOccurred == true) {
							MessageDialog.openError(null, "Visual e-Bios", "Incorrect Value \"" + value + "\" for Attribute: " + id.toString());
							return;
						}
						VeBCorePluginActivator.getDefault().logPluginError(e);
					}
				}

				if (id.toString().equalsIgnoreCase("ControlOptimalValue")
						|| id.toString().equalsIgnoreCase("ControlFailsafeValue")    ) {
					boolean bExceptionOccurred = true;
					try {
						String valueString = (String) value;
						
						Long valueInteger = Convert.stringToLong(valueString);
						bExceptionOccurred = false;
						
						String oldValueString = element.smartGetAttribute(id.toString()).toString();
						
						Long oldValueInteger = Convert.stringToLong(oldValueString);
							
						if(Objects.equals(valueInteger, oldValueInteger)) //--> if the value is not modified, do nothing.
							return;
							
					} catch(Exception e) {
						if(bExceptionOccurred == true) {
							MessageDialog.openError(null, "Visual e-Bios", "Incorrect Value \"" + value + "\" for Attribute: " + id.toString());
							return;
						}
						VeBCorePluginActivator.getDefault().logPluginError(e);
					}
				}

				if("HIITitle".equals(id)) {
					id = "PageSubTitle";
				} else if("HIIFormId".equals(id)) {
					id = "PageFormID";
				}
				// A case-insensitive match with the current value skips the edit, so no undo entry
				// is recorded for a no-op.
				if(element.smartGetAttribute(id.toString())!=null && element.smartGetAttribute(id.toString()).toString().equalsIgnoreCase(value.toString())){
					return ;
				}
				
				// Attribute edits register with the owning element factory's undo context, so they
				// share its undo history.
				IAction action = new ChangeAttributeAction(element.getXmlElementFactory().getUndoContext(), id.toString(), value.toString(), element);
				action.run();
			}
		}
	}

	@Override
	public XMLElement getElement() {
		return element;
	}
	
	/**
	 * Hides attributes that each element type lists as non-display. The match uses the
	 * descriptor's display name, which equals its id in every descriptor built above.
	 */
	public boolean isAddToList(PropertyDescriptor d)
	{
		if(this.element instanceof PageXmlElement)
		{
			List<String> pageFlag = PageXmlElement.getNonDisplayAttribute();
			if(pageFlag.contains(d.getDisplayName()))
				return false;
		}
		else if(this.element instanceof ControlXmlElement)
		{
			List<String> ctrlFlag = ControlXmlElement.getNonDisplayAttribute();
			if(ctrlFlag.contains(d.getDisplayName()))
				return false;
		}
		else if(this.element.getName().equalsIgnoreCase("PageIdGuidInfo"))
		{
			if(d.getDisplayName().equalsIgnoreCase("PageClass")
			|| d.getDisplayName().equalsIgnoreCase("PageSubClass")
			|| d.getDisplayName().equalsIgnoreCase("PageIdIndex"))
				return false;
		}
		else if(VariableInfoXMLElement.class.isInstance(this.element))
		{
			if(d.getDisplayName().equalsIgnoreCase("VariableAttributes"))
				return false;
		}
		return true;
	}
}
