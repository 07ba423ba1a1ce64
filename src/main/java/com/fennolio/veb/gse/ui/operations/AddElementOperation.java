package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation to insert a new element into the current xml factory
 * 
 * 
 */
public class AddElementOperation extends AbstractChainOperation {

	private XMLElementFactory targetFactory;

	private XMLElement parent;

	private XMLElement child;

	private int index;

	private boolean pass = false;

	/**
	 * This operation changes nothing itself; doit and undoit only report pass, and the chained
	 * children do the work.
	 */
	public AddElementOperation(String label, XMLElementFactory targetFactory,
			XMLElement parent, XMLElement child, int index) {
		super(label);

		this.targetFactory = targetFactory;
		this.parent = parent;
		this.child = child;
		this.index = index;
		pass = false;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doitPrepare(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public void doitPrepare(IProgressMonitor monitor, IAdaptable info) {
		// check the parent type
		if (parent.isChildType(child)) {
			// chain operations to effect the target xml factory in the correct
			// order
			// 1 - add the new element to parent
			chain(new AddElementToParentOperation(getLabel(), parent, child,
					index));

			// 2 add the element and the whole tree and sub trees to the target
			// factory
			chain(addElementTreeToFactory(targetFactory, child));

			// If the parent does not accept this child type, pass stays false and nothing is
			// chained, so execute and undo return cancel.
			pass = true;
		}
	}

	/**
	 * The root element is always added. Children whose ID is already in the factory are skipped
	 * together with their whole subtree. The check is made when prepare runs, not on redo.
	 */
	private AbstractChainOperation addElementTreeToFactory(
			XMLElementFactory target, XMLElement parent) {
		AbstractChainOperation operation = new AddElementToFactoryOperation(
				getLabel(), target, parent);
		// add elements to the factory
		for (XMLElement child : parent.getChildren()) {
			// check if the children are duplicates
			if (target.getElement(child.getID()) == null) {
				operation.chain(addElementTreeToFactory(target, child));
			}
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
