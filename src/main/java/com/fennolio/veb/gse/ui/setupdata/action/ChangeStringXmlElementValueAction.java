/*
 * Sets the value of the string with a given ID in one language of a StringFactory, as a one-step
 * chain built in the constructor, and refreshes that factory.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.ChangeStringXmlElementValueOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;

import org.eclipse.core.commands.operations.ObjectUndoContext;

@SuppressWarnings("deprecation")
public class ChangeStringXmlElementValueAction extends OperationAction {

    private StringFactory factory;

    private String language;

    private String id;

    private String value;

    public ChangeStringXmlElementValueAction(ObjectUndoContext undoContext, StringFactory factory,
            String language, String id, String value) {
        super("Change String Value");
        this.undoContext = undoContext;
        this.factory = factory;
        this.language = language;
        this.id = id;
        this.value = value;
        // All four fields must be set before this call, since createOperation passes each of them
        // on.
        operation = createOperation();
        super.refresher = factory;
    }

    @Override
    public AbstractChainOperation createOperation() {

        // The single ChangeStringXmlElementValueOperation is wrapped, so the result is a
        // TrueChainOperation like the results of the multi-step actions.
        AbstractChainOperation operation = new TrueChainOperation(getText());
        operation.chain(new ChangeStringXmlElementValueOperation(getText(), factory, language, id,
                value));
        return operation;
    }
}
