/*
 * Builds a chain that removes each given element from the parent it has when the action is
 * created.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.DeleteElementOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.List;

import org.eclipse.core.commands.operations.ObjectUndoContext;

public class DeleteElementAction extends OperationAction {

    private XMLElementFactory target;

    private List<XMLElement> children;

    public DeleteElementAction(ObjectUndoContext undoContext, XMLElementFactory target,
            List<XMLElement> children) {
        super("Delete Element");
        this.undoContext = undoContext;
        this.target = target;
        this.children = children;
        operation = createOperation();
        super.refresher = target;
    }

    @Override
    public AbstractChainOperation createOperation() {
        AbstractChainOperation operation = new TrueChainOperation(getText());
        for (XMLElement child : children) {
            // The parent is read for each child, so elements under different parents can be
            // deleted together, and each parent is captured now, not when the chain executes.
            operation.chain(new DeleteElementOperation(getText(), target, child.getParent(), child));
        }
        return operation;
    }
}
