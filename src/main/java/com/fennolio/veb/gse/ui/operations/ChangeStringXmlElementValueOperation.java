/*
 * Sets the value of a string, identified by id and language, in a string factory. When the string
 * exists, doit overwrites it and undo writes the previous value back. When it does not, a chained
 * child adds a new string element that holds the value, and this node's own doit and undoit change
 * nothing.
 */
package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringXMLElement;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to change the value of a string element
 * 
 * 
 */
public class ChangeStringXmlElementValueOperation extends AbstractChainOperation {

	private StringFactory factory;

	private String language;

	private String id;

	private String value;

	private String oldValue;

	/**
	 * True only when the string existed at execute time; only then does oldValue hold a real prior
	 * value.
	 */
	private boolean pass = false;

	private StringXMLElement stringXMLElement;

	public ChangeStringXmlElementValueOperation(String label,
			StringFactory factory, String language, String id, String value) {
		super(label);
		this.factory = factory;
		this.language = language;
		this.id = id;
		this.value = value;
		pass = false;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doitPrepare(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public void doitPrepare(IProgressMonitor monitor, IAdaptable info) {
		if (factory.isStringExist(language, id)) {
			pass = true;
			// getStringByID takes id then language, while isStringExist takes language then id.
			oldValue = factory.getStringByID(id, language);
		} else {
			pass = false;
			oldValue = null;
			stringXMLElement = new StringXMLElement();
			stringXMLElement.setName("string");
			stringXMLElement.setAttribute("id", id);
			stringXMLElement.setAttribute("value", value);
			// The child runs after this node's doit, and undo removes it again when it reaches the
			// children.
			chain(new AddStringToStringfactoryOpertation(getLabel(), factory, language,
					stringXMLElement));
		}
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		if (pass) {
			factory.SetStringById(id, value, language);
		}
		return true;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		if (pass) {
			factory.SetStringById(id, oldValue, language);
		}
		return true;
	}

}
