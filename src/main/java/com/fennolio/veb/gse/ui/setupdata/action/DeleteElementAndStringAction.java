/*
 * Chains the deletion of elements, first, with a DeleteStringAction over the same elements,
 * second, into one TrueChainOperation built in the constructor.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.List;

import org.eclipse.core.commands.operations.ObjectUndoContext;

public class DeleteElementAndStringAction extends OperationAction {

    private XMLElementFactory target;

    private List<XMLElement> children;

    public DeleteElementAndStringAction(ObjectUndoContext undoContext, XMLElementFactory target,
            List<XMLElement> children) {
        super("ADD Element");
        this.undoContext = undoContext;
        this.target = target;
        this.children = children;
        operation = createOperation();
        super.refresher = target;
    }

    @Override
    public AbstractChainOperation createOperation() {
        AbstractChainOperation operation = new TrueChainOperation(getText());
        // Both inner actions build their chains as they are constructed, so the element list must
        // already hold its final content at this point.
        IOperationAction operationAction = new DeleteElementAction(undoContext, target, children);
        operation.chain(operationAction.getOperation());

        // Receives the full list and the same target factory as the element step.
        operationAction = new DeleteStringAction(undoContext, target, children);
        operation.chain(operationAction.getOperation());

        return operation;
    }
}
