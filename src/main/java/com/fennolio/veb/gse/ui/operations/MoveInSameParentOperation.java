package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to move an element in a tree at the same level
 * 
 * 
 */
public class MoveInSameParentOperation extends AbstractChainOperation {

	private XMLElement child;

	private XMLElement parent;

	private int index;

	private int oldindex;

	/**
	 * The parent is not given; it is read from the child in doitPrepare, so the child must already
	 * have a parent.
	 */
	public MoveInSameParentOperation(String label, XMLElement child, int index) {
		super(label);
		this.child = child;
		this.index = index;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doitPrepare(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public void doitPrepare(IProgressMonitor monitor, IAdaptable info) {
		// get parent
		parent = child.getParent();
		// keep the old position
		oldindex = parent.getChildIndex(child);
		// verify the new index again
		int old_index = parent.getChildIndex(child);
		// The index is adjusted for the slot the child vacates when moving forward. For example,
		// old index 1 and requested index 4 give 3.
		if (old_index > -1 && old_index < index) {
			index--;
		}
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		// move the element to the new index
		parent.addChild(child, index);
		return true;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		// move the element back to its old index
		parent.addChild(child, oldindex);
		// The parent and old index captured at execute are reused by redo and undo.
		return true;
	}

}
