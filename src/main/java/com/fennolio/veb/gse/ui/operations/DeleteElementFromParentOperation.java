/*
 * Removes a child element from a parent and puts it back at its former position on undo. The
 * position is read in doitPrepare. If the child is not found, doit and undoit both return false,
 * so execute reports CANCEL_STATUS and nothing changes.
 */
package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to delete an element from the parent children list
 * 
 * 
 */
public class DeleteElementFromParentOperation extends AbstractChainOperation {
	private XMLElement parent;

	private XMLElement child;

	/**
	 * The index before removal, for example 2 for the third child; -1 when the child was absent.
	 */
	private int oldindex;

	private boolean pass = false;

	public DeleteElementFromParentOperation(String label, XMLElement parent,
			XMLElement child) {
		super(label);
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
		// get the current index
		if (parent.getChildIndex(child) == -1) {
			pass = false;
			oldindex = -1;
		} else {
			pass = true;
			// getChildIndex is called a second time here; it matches the check above as long as
			// the parent does not change between the two calls.
			oldindex = parent.getChildIndex(child);
		}
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		if (pass) {
			parent.removeChild(child);
		}
		return pass;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		// add the element back at its old index
		if (pass) {
			parent.addChild(child, oldindex);
		}
		return pass;
	}
}
