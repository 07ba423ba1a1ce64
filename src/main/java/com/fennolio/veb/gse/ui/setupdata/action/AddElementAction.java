/*
 * Builds, at construction time, one undoable chain that inserts a list of XML elements under a
 * parent element of a target factory. createOperation first checks every child against the
 * parent's allowed child types and returns a FalseChainOperation if any child fails. Otherwise it
 * chains an AddElementOperation for each child not yet under the parent. For a "PageIdGuidList"
 * child it also copies page index to GUID pairs into the target's map while the chain is being
 * built, not when the chain runs.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.AddElementOperation;
import com.fennolio.veb.gse.ui.operations.FalseChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.Convert;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.operations.ObjectUndoContext;

/*
 * This action adds XMLElements as children of parent at the given index.
 * Children that are already under parent are not added again.
 * A "PageIdGuidList" child also fills the page id / guid map of the target factory.
 */
public class AddElementAction extends OperationAction {

    private XMLElementFactory target;

    private XMLElement parent;

    private List<XMLElement> children;

    private int index;

    public AddElementAction(ObjectUndoContext undoContext, XMLElementFactory target,
            XMLElement parent, List<XMLElement> children, int index) {
        super("ADD Element");
        this.undoContext = undoContext;
        this.target = target;
        this.parent = parent;
        this.children = children;
        this.index = index;
        // The operation is built here, after every field it reads has been set.
        operation = createOperation();
        super.refresher = target;
    }

    @Override
    public AbstractChainOperation createOperation() {

        AbstractChainOperation operation = new TrueChainOperation(getText());

        // All children are checked before any is chained, so one child of a wrong type rejects the
        // whole list instead of adding only part of it.
        for (XMLElement child : children) {
            if (!parent.isChildType(child)) {
                return new FalseChainOperation(getText());
            }
        }

        for (XMLElement child : children) {
            if (parent.getChildIndex(child) == -1) {
                operation.chain(new AddElementOperation(getText(), target, parent, child, index));
            }
            // This runs whether or not the child was chained above, and the name match ignores
            // case.
            if (child.getName().equalsIgnoreCase("PageIdGuidList")) {

                List<XMLElement> childList = child.getChildren();
                for (XMLElement tmp : childList) {
                    try {
                        // If the conversion or the put throws, that entry is logged and skipped,
                        // and the loop goes on with the remaining entries.
                        target.pageIdGuidMap.put(
                                Convert.stringToInteger(tmp.getAttribute("PageIdIndex")),
                                tmp.getAttribute("Guid"));
                    } catch (Exception e) {
                        VeBCorePluginActivator.getDefault().logPluginError(e);
                    }
                }
            }
        }

        return operation;
    }
}
