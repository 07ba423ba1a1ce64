/*
 * Builds the chained operation that moves one XML element to a target parent and position. When
 * the element already has that parent, the chain holds only a reposition step. Otherwise it
 * detaches the element, appends it to the target with position -1, and then repositions it to
 * index. Moving an element under its own descendant yields a FalseChainOperation instead. The
 * constructor stores the fields before building the operation.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.AddElementToParentOperation;
import com.fennolio.veb.gse.ui.operations.DeleteElementFromParentOperation;
import com.fennolio.veb.gse.ui.operations.FalseChainOperation;
import com.fennolio.veb.gse.ui.operations.MoveInSameParentOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import org.eclipse.core.commands.operations.ObjectUndoContext;

public class MoveOneXMLElementAction extends OperationAction {

	private XMLElementFactory targetFactory;
	private XMLElement targetparent;
	private XMLElement sourceChild;
	private int index = -1;

	/**
	 * This is moving operation（targetparent belong to targetFactory）
	 * @param undoContext
	 * @param targetFactory
	 * @param targetparent
	 * @param sourceChild
	 * @param index
	 */
	public MoveOneXMLElementAction(ObjectUndoContext undoContext, XMLElementFactory targetFactory, XMLElement targetparent, XMLElement sourceChild, int index) {
		super("Move Element");
		this.undoContext = undoContext;
		this.targetFactory = targetFactory;
		this.targetparent = targetparent;
		this.sourceChild = sourceChild;
		this.index = index;
		this.operation = createOperation();
		super.refresher = this.targetFactory;
	}
	
	public AbstractChainOperation createOperation()
	{
		AbstractChainOperation operation = new TrueChainOperation(this.getText());
		// Any null argument gives an empty TrueChainOperation rather than a FalseChainOperation,
		// so callers that test for FalseChainOperation chain it as a no-op.
		if(undoContext == null || targetFactory == null || targetparent == null || sourceChild == null){
			return operation;
		}
		
		// Reference comparison: only the very same parent object counts as a move within the same
		// parent.
		if(targetparent != this.sourceChild.getParent()) {
			
			//targetparent is child of sourceChild?
			if(this.sourceChild.isChild(targetparent)){
				// Putting the element under one of its own descendants would make it its own
				// ancestor.
				return new FalseChainOperation(this.getText());
			}
			
			operation.chain(new DeleteElementFromParentOperation(getText(), this.sourceChild.getParent(), this.sourceChild));
			// The element is appended with -1 here; its final position comes from the step chained
			// next.
			operation.chain(new AddElementToParentOperation(getText(), targetparent, this.sourceChild, -1));
			
		} 
		// Runs in both branches, so the element always ends at index within targetparent.
		operation.chain(new MoveInSameParentOperation(getText(), this.sourceChild, index));
		
		return operation;
	}
}
