/*
 * Copies elements from one factory into a parent element of another by handing clones of them to
 * an AddElementAction. The same child-type check as in AddElementAction runs first on the source
 * children, and a failure returns a FalseChainOperation. Otherwise the result is a
 * TrueChainOperation that holds the inner add chain.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.FalseChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.ObjectUndoContext;

public class CopyElementAction extends OperationAction {

    private XMLElementFactory targetFactory;

    private XMLElementFactory sourceFactory;

    private XMLElement targetparent;

    private List<XMLElement> sourceChildren;

    /**
     * The constructor never sets this field, so -1 is the index that is always passed to
     * AddElementAction.
     */
    private int index = -1;

    public CopyElementAction(ObjectUndoContext undoContext, XMLElementFactory targetFactory,
            XMLElementFactory sourceFactory, XMLElement targetparent, List<XMLElement> sourceChildren) {
        super("Copy Element");
        this.undoContext = undoContext;
        this.targetFactory = targetFactory;
        this.sourceFactory = sourceFactory;
        this.targetparent = targetparent;
        this.sourceChildren = sourceChildren;
        operation = createOperation();
        super.refresher = targetFactory;
    }

    @Override
    public AbstractChainOperation createOperation() {
        AbstractChainOperation operation = new TrueChainOperation(getText());

        for (XMLElement child : sourceChildren) {
            if (!targetparent.isChildType(child)) {
                return new FalseChainOperation(getText());
            }
        }

        // The clones are inserted into the target, not the source elements themselves.
        List<XMLElement> clondChildren = new ArrayList<XMLElement>();

        for (XMLElement e : sourceChildren) {
            clondChildren.add((XMLElement) e.clone());
        }
        IOperationAction operationAction =
                new AddElementAction(this.undoContext, this.targetFactory, targetparent,
                        clondChildren, index);
        // Whatever the inner action built is chained without any further check.
        operation.chain(operationAction.getOperation());

        return operation;

    }
}
