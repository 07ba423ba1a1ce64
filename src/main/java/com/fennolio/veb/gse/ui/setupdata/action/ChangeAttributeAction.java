/*
 * Sets one attribute of one XML element to a new value through a ChangAttributeOpertation whose
 * label names the attribute, and refreshes that element's factory.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.ChangAttributeOpertation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import org.eclipse.core.commands.operations.ObjectUndoContext;

public class ChangeAttributeAction extends OperationAction {

    private String attribute;

    private String value;

    private XMLElement element;

    public ChangeAttributeAction(ObjectUndoContext undoContext, String attribute, String value,
            XMLElement element) {
        super("Change Attribute " + attribute);
        this.undoContext = undoContext;
        this.attribute = attribute;
        this.value = value;
        this.element = element;
        this.operation = this.createOperation();
        // element must be non-null here, and the factory refreshed is the element's own, not one
        // passed in.
        super.refresher = element.getXmlElementFactory();
    }

    @Override
    public AbstractChainOperation createOperation() {

        // Returned as is, without a TrueChainOperation wrapper, so it is itself the chain
        // operation.
        return new ChangAttributeOpertation(getText(), attribute, value, element);
    }

}
