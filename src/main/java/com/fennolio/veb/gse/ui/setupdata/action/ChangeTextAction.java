/*
 * Changes an element's text to a new value through a ChangeTextOperation built in the constructor.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.ChangeTextOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import org.eclipse.core.commands.operations.ObjectUndoContext;

@SuppressWarnings("deprecation")
public class ChangeTextAction extends OperationAction {

    private String value;

    private XMLElement element;

    public ChangeTextAction(ObjectUndoContext undoContext, String value, XMLElement element) {
        super("Change Text ");
        this.undoContext = undoContext;
        this.value = value;
        this.element = element;
        this.operation = this.createOperation();
        // Refreshes the element's string factory, not its XML element factory as
        // ChangeAttributeAction does, and element must be non-null.
        super.refresher = element.getStringFactory();
    }

    @Override
    public AbstractChainOperation createOperation() {
        return new ChangeTextOperation(getText(), value, element);
    }

}
