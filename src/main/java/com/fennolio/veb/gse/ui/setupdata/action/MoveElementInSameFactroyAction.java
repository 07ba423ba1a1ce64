/*
 * Builds one undoable chained operation that moves a list of XML elements under a target parent in
 * the same factory. Each constructor stores its arguments and then calls createOperation.
 * createOperation first checks that the parent accepts every element's type, then builds a
 * MoveOneXMLElementAction per element and chains their operations into a TrueChainOperation. The
 * result goes into the inherited operation field, which OperationAction.run executes with the
 * target factory as refresher. The two constructors differ only in label and in index: the
 * four-argument one leaves index at -1.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.FalseChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.List;

import org.eclipse.core.commands.operations.ObjectUndoContext;

public class MoveElementInSameFactroyAction extends OperationAction {

	private XMLElementFactory targetFactory;
	private XMLElement targetparent;
	private List<XMLElement> sourceChildren;
	/**
	 * Stays -1 unless the five-argument constructor sets it, and is passed unchanged to every
	 * per-element action.
	 */
	private int index = -1;

	
	/**
	 * This is moving operation（targetparent belong to targetFactory）
	 * @param undoContext
	 * @param targetFactory
	 * @param targetparent
	 * @param sourceChildren
	 */
	public MoveElementInSameFactroyAction(ObjectUndoContext undoContext, XMLElementFactory targetFactory, XMLElement targetparent, List<XMLElement> sourceChildren) {
		super("Move Element");
		this.undoContext = undoContext;
		this.targetFactory = targetFactory;
		this.targetparent = targetparent;
		this.sourceChildren = sourceChildren;
		// createOperation reads every field set above, so this call has to come after those
		// assignments.
		this.operation = createOperation();
		super.refresher = targetFactory;
	}
	
	/**
	 * This is adding operation
	 * @param undoContext
	 * @param targetFactory
	 * @param targetparent
	 * @param sourceChildren
	 * @param index
	 */
	public MoveElementInSameFactroyAction(ObjectUndoContext undoContext, XMLElementFactory targetFactory, XMLElement targetparent, List<XMLElement> sourceChildren, int index) {
		super("ADD Element");
		this.undoContext = undoContext;
		this.targetFactory = targetFactory;
		this.targetparent = targetparent;
		this.sourceChildren = sourceChildren;
		this.index = index;
		this.operation = createOperation();
		super.refresher = targetFactory;
	}
	
	public AbstractChainOperation createOperation()
	{
		// Returned only if every element passes both checks below.
		AbstractChainOperation operation = new TrueChainOperation(this.getText());
		
		// every element must be an allowed child type of the target parent
		for (XMLElement xmlElement : sourceChildren) {
			if(!targetparent.isChildType(xmlElement)){
				// One disallowed element rejects the whole list before any per-element operation
				// is built, so no partial move is ever chained.
				return new FalseChainOperation(this.getText());
			}
		}
		
		
		for (XMLElement xmlElement : sourceChildren) {
			// Every element receives the same index.
			IOperationAction moveOneXMLElementAction = new MoveOneXMLElementAction(undoContext, targetFactory, targetparent, xmlElement, index);
			if(moveOneXMLElementAction.getOperation() instanceof FalseChainOperation){
				// If one element's move is rejected, for example because the target lies inside
				// that element, the whole result becomes that FalseChainOperation and the links
				// already chained are dropped.
				return moveOneXMLElementAction.getOperation();
			}else{
				operation.chain(moveOneXMLElementAction.getOperation());
			}
		}
		return operation;
	}
}
