package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to delete an element in an xml factory
 * 
 * 
 */
public class DeleteElementOperation extends AbstractChainOperation {

	private XMLElementFactory target;

	private XMLElement parent;

	private XMLElement child;

	private boolean pass = false;

	public DeleteElementOperation(String label, XMLElementFactory target,
			XMLElement parent, XMLElement child) {
		super(label);
		this.target = target;
		this.parent = parent;
		this.child = child;
		pass = false;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doitPrepare(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public void doitPrepare(IProgressMonitor monitor, IAdaptable info) {
		// verify if the parent is right and the child is in the factory
		if (parent.getChildIndex(child) == -1
				|| !(target.isElementExist(parent, child))) {
			pass = false;
		} else {
			pass = true;
			// First detach from the parent, then remove the tree from the factory. Undo reverses
			// this: the tree is re-added first, then the child is reattached.
			chain(new DeleteElementFromParentOperation(getLabel(), parent,
					child));
			// remove the element declaration
			// note this will remove all element and subelements without
			// verification whether these were used already by others
			chain(deleteElementTreeFromFactory(target, child));
		}
	}

	/**
	 * Unlike the add path, there is no duplicate check here. The tree is read from getChildren
	 * when prepare runs.
	 */
	private AbstractChainOperation deleteElementTreeFromFactory(
			XMLElementFactory target, XMLElement parent) {
		AbstractChainOperation operation = new DeleteElementFromFactoryOperation(
				getLabel(), target, parent);
		// delete elements from the factory
		for (XMLElement child : parent.getChildren()) {
			operation.chain(deleteElementTreeFromFactory(target, child));
		}
		return operation;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		return pass;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		return pass;
	}

}
