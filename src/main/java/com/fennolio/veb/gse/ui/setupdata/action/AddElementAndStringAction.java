/*
 * Combines inserting elements and copying the strings they name into one undoable chain. The
 * AddElementAction's chain is chained first and the AddStringAction's second. A
 * FalseChainOperation from either step is returned in place of the whole result, so a partial
 * chain is never returned.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.FalseChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.List;

import org.eclipse.core.commands.operations.ObjectUndoContext;

/*
 * This action adds XMLElements as children of the given parent and then chains
 * the string addition for those children.
 */

public class AddElementAndStringAction extends OperationAction {

    private XMLElementFactory target;

    private StringFactory sourceStringFactory;

    private XMLElement parent;

    private List<XMLElement> children;

    private int index;

    public AddElementAndStringAction(ObjectUndoContext undoContext, XMLElementFactory target,
            StringFactory sourceStringFactory, XMLElement parent, List<XMLElement> children,
            int index) {
        super("ADD Element");
        this.undoContext = undoContext;
        this.target = target;
        this.sourceStringFactory = sourceStringFactory;
        this.parent = parent;
        this.children = children;
        this.index = index;
        operation = createOperation();
        super.refresher = target;
    }

    @Override
    public AbstractChainOperation createOperation() {

        AbstractChainOperation operation = new TrueChainOperation(getText());

        // Constructing this action runs its type check at once and, for a "PageIdGuidList" child,
        // fills the target's page id map right away.
        IOperationAction operationAction =
                new AddElementAction(undoContext, target, parent, children, index);

        // When the element list is rejected, the string step is never built.
        if (operationAction.getOperation() instanceof FalseChainOperation) {
            return operationAction.getOperation();
        }
        operation.chain(operationAction.getOperation());

        // Uses the same children and target as the element step, with the string values read from
        // sourceStringFactory.
        operationAction = new AddStringAction(undoContext, target, sourceStringFactory, children);
        if (operationAction.getOperation() instanceof FalseChainOperation) {
            return operationAction.getOperation();
        }
        operation.chain(operationAction.getOperation());
        return operation;
    }
}
