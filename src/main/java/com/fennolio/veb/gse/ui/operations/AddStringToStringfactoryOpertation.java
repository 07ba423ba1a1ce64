/*
 * Adds one string element under a given language of a string factory and removes it again on undo;
 * it needs no preparation and always reports success.
 */
package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringXMLElement;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to add a string element to a string factory
 * 
 * 
 */
public class AddStringToStringfactoryOpertation extends AbstractChainOperation {

	private StringFactory target;

	private StringXMLElement element;
	
	/**
	 * The language is fixed at construction, so redo and undo work on the same language even if
	 * the factory's current language changes in between.
	 */
	private String language;

	public AddStringToStringfactoryOpertation(String label,
			StringFactory target, String language, StringXMLElement child) {
		super(label);
		this.target = target;
		this.element = child;
		this.language = language;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doitPrepare(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public void doitPrepare(IProgressMonitor monitor, IAdaptable info) {
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		target.AddElement(language, element);
		return true;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		// Removes the element under the same language and the same element reference that doit
		// added.
		target.removeElement(language, element);
		return true;
	}

}
