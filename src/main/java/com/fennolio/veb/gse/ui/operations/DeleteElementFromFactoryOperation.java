package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to delete an element from an XML factory for now, this will avoid
 * to delete any children or grandchildren
 * 
 * 
 */
public class DeleteElementFromFactoryOperation extends AbstractChainOperation {

	private XMLElementFactory target;

	private XMLElement child;

	/**
	 * Only this one element is removed; descendants need their own operations, as
	 * DeleteElementOperation chains them.
	 */
	public DeleteElementFromFactoryOperation(String label,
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

	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		// remove the child from the factory
		target.removeElement(child);
		return true;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		// restore the child to the factory
		target.addElement(child);
		// Re-adds to the same factory. Neither doit nor undoit changes the element's own factory
		// reference.
		return true;
	}

}
