/*
 * Builds the string side of a deletion as a chain operation. The constructor stores its inputs,
 * creates the operation at once and sets the target element factory as the refresher.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.List;

import org.eclipse.core.commands.operations.ObjectUndoContext;

/**
 * String part of an element deletion, used by DeleteElementAndStringAction.
 */
public class DeleteStringAction extends OperationAction {

    /**
     * In the code shown, this is read only to become the refresher.
     */
    private XMLElementFactory targetElementFactory;

    @SuppressWarnings("unused")
    private List<XMLElement> children;

    public DeleteStringAction(ObjectUndoContext undoContext,
            XMLElementFactory targetElementFactory, List<XMLElement> children) {
        super("Delete String");
        this.undoContext = undoContext;
        this.targetElementFactory = targetElementFactory;
        this.children = children;
        // createOperation runs from the constructor, so every field it might read has to be
        // assigned before this call.
        operation = createOperation();
        super.refresher = targetElementFactory;
    }

    /**
     * Builds an empty TrueChainOperation and does not read children.
     */
    @Override
    public AbstractChainOperation createOperation() {

        return new TrueChainOperation(getText());
    }

}
