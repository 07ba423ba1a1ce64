package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.List;

import org.eclipse.core.commands.operations.ObjectUndoContext;

/**
 * Action titled "Copy Element"; targetparent belongs to targetFactory and sourceChildren come from
 * sourceFactory. Copies of sourceChildren are added under targetparent (CopyElementAction), with
 * the strings they name that the target lacks, taken from the strings of the page they come from
 * (AddStringAction).
 */
public class SmartAddElementAction extends OperationAction {

	private XMLElementFactory targetFactory;
	private XMLElementFactory sourceFactory;
	private XMLElement targetparent;
	private List<XMLElement> sourceChildren;
	private int index = -1;

	/**
	 * targetparent belongs to targetFactory
	 * @param undoContext
	 * @param targetFactory
	 * @param sourceFactory
	 * @param targetparent
	 * @param sourceChildren
	 */
	public SmartAddElementAction(ObjectUndoContext undoContext, XMLElementFactory targetFactory, XMLElementFactory sourceFactory, XMLElement targetparent, List<XMLElement> sourceChildren) {
		super("Copy Element");
		this.undoContext = undoContext;
		this.targetFactory = targetFactory;
		this.sourceFactory = sourceFactory;
		this.targetparent = targetparent;
		this.sourceChildren = sourceChildren;
		// createOperation runs before refresher is set; refresher is only read in run().
		this.operation = createOperation();
		super.refresher = targetFactory;
	}
	
	public AbstractChainOperation createOperation()
	{
		AbstractChainOperation operation = new TrueChainOperation(this.getText());
		// The strings of the page of the elements (that of the first of them)
		StringFactory sourceStringFactory = AddStringAction.pageStringFactory(sourceFactory, sourceChildren.get(0));
		// As AddElementAndStringAction: the elements (here their copies), then their strings
		operation.chain(new CopyElementAction(undoContext, targetFactory, sourceFactory, targetparent, sourceChildren).getOperation());
		operation.chain(new AddStringAction(undoContext, targetFactory, sourceStringFactory, sourceChildren).getOperation());
		return operation;
	}
}
