package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.List;

import org.eclipse.core.commands.operations.ObjectUndoContext;

/**
 * String part of an element addition, used by AddElementAndStringAction.
 */
public class AddStringAction extends OperationAction {

    private XMLElementFactory targetElementFactory;

    private StringFactory sourceStringFactory;

    @SuppressWarnings("unused")
    private List<XMLElement> children;

    public AddStringAction(ObjectUndoContext undoContext, XMLElementFactory targetElementFactory,
            StringFactory sourceStringFactory, List<XMLElement> children) {
        super("ADD String");
        this.undoContext = undoContext;
        this.targetElementFactory = targetElementFactory;
        this.sourceStringFactory = sourceStringFactory;
        this.children = children;
        operation = createOperation();
        super.refresher = targetElementFactory;
    }

    @Override
    public AbstractChainOperation createOperation() {
        AbstractChainOperation operation = new TrueChainOperation(getText());
        return operation;
    }
}
