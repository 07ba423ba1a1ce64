/*
 * Exposes one bit field of an element's flags to the Eclipse Properties view, with one true/false
 * sub-property per entry of the field's name table. Every read fetches the field's current value
 * as text through the element's smartGetAttribute and parses it, so nothing is cached between
 * calls. Writes rebuild the whole field value and apply it through a ChangeAttributeAction in the
 * element factory's undo context.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.gse.ui.setupdata.action.ChangeAttributeAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

class FlagProperties implements IPropertySource, IPropertySourceElement {

	XMLElement xmlElement;
	FlagInfo flagInfo;
	public static final String[] FLAG_boolean = { "false", "true" };

	public FlagProperties(XMLElement xmlElement, FlagInfo flagInfo) {
		this.xmlElement = xmlElement;
		this.flagInfo = flagInfo;
	}

	@Override
	public Object getEditableValue() {
		try {
			String text = "";
			// Entry i names bit i of the field value; for example, 5 with the ExtFlags names gives
			// "EXCLUDE_IN_ESA | EXCLUDE_IN_REMOTE_BIOS". A parse failure or a null name table is
			// logged and yields null.
			int flag = Convert.stringToInteger(xmlElement.smartGetAttribute(flagInfo.flagName));
			for (int i = 0; i < flagInfo.strings.length; i++) {
				if ((flag >> i & 1) == 1) {
					if (!text.isEmpty()) {
						text += " | ";
					}
					text += flagInfo.strings[i];
				}
			}
			return text;
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
			return null;
		}
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		for (int i = 0; i < flagInfo.strings.length; i++) {
			list.add(new AttributeComboBoxPropertyDescriptor(flagInfo.strings[i], flagInfo.strings[i], FlagProperties.FLAG_boolean, this));
		}
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
		return list.toArray(descriptors);
	}

	@Override
	public Object getPropertyValue(Object id) {
		try {
			int flag = Convert.stringToInteger(xmlElement.smartGetAttribute(flagInfo.flagName));
			for (int i = 0; i < flagInfo.strings.length; i++) {
				if (flagInfo.strings[i].equals(id)) {
					// Returns Integer 0 or 1, in the same order as FLAG_boolean; an unknown id
					// returns null.
					return flag >> i & 1;
				}
			}
			return null;
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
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
		if (!(value instanceof Integer)) {
			return;
		}
		try {
			int flag = Convert.stringToInteger(xmlElement.smartGetAttribute(flagInfo.flagName));
			for (int i = 0; i < flagInfo.strings.length; i++) {
				if (flagInfo.strings[i].equals(id)) {
					// Only the low bit of the chosen value is kept. For example, flag 5 with bit 1
					// set to 1 gives 7, which is passed on as the decimal string "7".
					value = Convert.setBits(flag, (Integer) value, i, 1);
					IAction action = new ChangeAttributeAction(xmlElement.getXmlElementFactory().getUndoContext(), flagInfo.flagName, value.toString(), xmlElement);
					action.run();
				}
			}
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}

	@Override
	public XMLElement getElement() {
		return this.xmlElement;
	}
}
