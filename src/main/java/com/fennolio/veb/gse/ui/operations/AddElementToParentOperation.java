package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to add an element to a parent
 * 
 * 
 */
public class AddElementToParentOperation extends AbstractChainOperation {
	private XMLElement parent;

	private XMLElement child;

	private int index;

	/**
	 * The index is passed to addChild unchanged.
	 */
	public AddElementToParentOperation(String label, XMLElement parent,
			XMLElement child, int index) {
		super(label);
		this.parent = parent;
		this.child = child;
		this.index = index;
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
		// add the new element to the parent
		parent.addChild(child, index);
		return true;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		// remove the new element from the parent
		parent.removeChild(child);
		// Undo removes the child by identity, not by the index it was inserted at.
		return true;
	}

}
