/*
 * Changes the text of an XML element as an undoable step. If the text is a string id, the string
 * behind the id changes instead. An existing string is rewritten with smartSetText, and a missing
 * one is created by a chained child for the current language. Otherwise the text itself is
 * replaced, and undo restores it.
 */
package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to change a text value update string if possible
 * 
 * 
 */
public class ChangeTextOperation extends AbstractChainOperation {

	private String value;

	private String oldValue;

	private XMLElement element;

	private StringXMLElement stringXMLElement;

	/**
	 * Records whether the text was a string id at execute time; redo and undo follow the same
	 * branch.
	 */
	private boolean pass = false;
	
	public ChangeTextOperation(String label, String value, XMLElement element) {
		super(label);
		this.value = value;
		this.element = element;
		pass = false;
	}
	
	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doitPrepare(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public void doitPrepare(IProgressMonitor monitor, IAdaptable info) {
		if (element.textIsStringId()) {
			if (element.getStringFactory().isStringXMLElementExist(
					element.getText())) {
				oldValue = element.smartGetText();
			} else {
				oldValue = null;
				stringXMLElement = new StringXMLElement();
				// The element's current text serves as the id, so the new string is what that text
				// refers to.
				stringXMLElement.setAttribute("id", element.getText());
				stringXMLElement.setAttribute("value", value);
				chain(new AddStringToStringfactoryOpertation(getLabel(),
						element.getStringFactory(), StringFactory.getLanguage(),
						stringXMLElement));
			}
			pass = true;
		}
		else
		{
			oldValue = element.getText();
			pass = false;
		}
	}
	
	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		if (pass) {
			// set the new text
			if (oldValue != null) {
				element.smartSetText(value);
			}
		} else {
			// Plain text path: oldValue holds the raw text, so undo restores it with setText
			// rather than through the string factory.
			element.setText(value);
		}
		return true;
	}
	
	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		if (pass) {
			// A null oldValue means the chained child created the string, and undo removes it
			// after this step.
			if (oldValue!=null)
			{
				element.smartSetText(oldValue);
			}
		} else {
			element.setText(oldValue);
		}
		return true;
	}

}
