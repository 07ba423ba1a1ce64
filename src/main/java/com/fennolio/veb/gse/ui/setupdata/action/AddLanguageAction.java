/*
 * Wraps a single AddLanguageOperation for stringFactory in a TrueChainOperation, built once in the
 * constructor, and names stringFactory as the model to refresh.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.AddLanguageOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;

import org.eclipse.core.commands.operations.ObjectUndoContext;

public class AddLanguageAction extends OperationAction {

    private StringFactory stringFactory;

    private String language;

    public AddLanguageAction(ObjectUndoContext undoContext, StringFactory stringFactory,
            String language) {
        super("Add Language");
        this.undoContext = undoContext;
        this.stringFactory = stringFactory;
        this.language = language;
        operation = createOperation();
        super.refresher = stringFactory;
    }

    @Override
    public AbstractChainOperation createOperation() {

        // Wrapping keeps the result a chain operation that other actions can chain, as
        // AddElementAndStringAction does with its parts.
        AbstractChainOperation operation = new TrueChainOperation(getText());
        operation.chain(new AddLanguageOperation(getText(), stringFactory, language));
        return operation;
    }

}
