package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to add an element to a target factory; undo removes the element
 * again and restores the factory the element belonged to before
 * 
 * 
 */
public class AddElementToFactoryOperation extends AbstractChainOperation {

	private XMLElementFactory target;
	private XMLElement child;
	// old factory
	private XMLElementFactory oldFactory;

	/**
	 * The element's current factory is read in doitPrepare, not here.
	 */
	public AddElementToFactoryOperation(String label,
			XMLElementFactory target, XMLElement child) {
		super(label);
		this.target = target;

		this.child = child;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doitPrepare(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public void doitPrepare(IProgressMonitor monitor, IAdaptable info) {
		// Recorded before doit rebinds the element so undoit can restore it. It is captured once
		// per execute and kept for redo.
		oldFactory = child.getXmlElementFactory();
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		// add this element to target factory
		target.addElement(child);
		// set the target factory to this element
		child.setXmlElementFactory(target);
		// Always true, so chained children always run.
		return true;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		// remove this element
		target.removeElement(child);
		// restore the old factory
		child.setXmlElementFactory(oldFactory);
		return true;
	}

}
