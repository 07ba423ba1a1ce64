/*
 * Changes an attribute of an XML element as an undoable step. When the attribute holds a string
 * id, the string behind that id is what changes. An existing string is rewritten through
 * smartSetAttribute, while a missing one is created by a chained child that adds a new string
 * element for the current language. Otherwise the attribute is set directly. The element's
 * modified flag is recorded first and restored on undo.
 */
package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to change a attribute value update string if possible
 * 
 * 
 */
public class ChangAttributeOpertation extends AbstractChainOperation {

	private boolean modified;

	private String attribute;

	private String value;

	private String oldValue;

	private XMLElement element;

	/**
	 * Built only when the string id has no string yet; it carries the id and the new value.
	 */
	private StringXMLElement stringXMLElement;

	private boolean pass = false;
	
	public ChangAttributeOpertation(String label, String attribute,
			String value, XMLElement element) {
		super(label);
		this.attribute = attribute;
		this.value = value;
		this.element = element;
		pass = false;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doitPrepare(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public void doitPrepare(IProgressMonitor monitor, IAdaptable info) {
		if (element.attributeIsStringId(attribute)) {
			if (element.getStringFactory().isStringXMLElementExist(
					element.getAttribute(attribute))) {
				// A non-null oldValue selects the path where doit rewrites the existing string;
				// null means the chained child supplies the value.
				oldValue = element.smartGetAttribute(attribute);
			} else {
				oldValue = null;
				stringXMLElement = new StringXMLElement();
				stringXMLElement.setName("string");
				stringXMLElement.setXmlElementFactory(element
						.getXmlElementFactory());
				stringXMLElement
						.setAttribute("id", element.getAttribute(attribute));
				stringXMLElement.setAttribute("value", value);
				chain(new AddStringToStringfactoryOpertation(getLabel(), element
						.getStringFactory(), StringFactory.getLanguage(),
						stringXMLElement));
			}
			pass = true;
		}
		else
		{
			oldValue = element.smartGetAttribute(attribute);
			pass = false;
		}
		// Captured before doit sets the flag to true, so undo can restore false for an attribute
		// that was unmodified before.
		modified = element.isModified(attribute);
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		// With pass set and oldValue null, nothing is set here; the new string reaches the factory
		// through the chained child, which runs after doit.
		if (pass) {
			if (oldValue != null) {
				element.smartSetAttribute(attribute, value);
			}
		} else {
			element.smartSetAttribute(attribute, value);
		}
		element.setModified(attribute, true);
		return true;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		if (pass) {
			if (oldValue != null) {
				element.smartSetAttribute(attribute, oldValue);
			}
		} else {
			element.smartSetAttribute(attribute, oldValue);
		}
		element.setModified(attribute, modified);
		return true;
	}

}
