/*
 * Deletes the selected tree elements together with their strings, as one operation run through the
 * workbench operation history. run wraps a DeleteElementAndStringAction chain, gives it this
 * action's undo context and the factory to refresh, and then executes it.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;

public class DeleteAction extends ElementAction {

    /**
     * Held here because ElementAction has no undo context of its own, and the executed delete is
     * registered under it.
     */
    private ObjectUndoContext undoContext;

    public DeleteAction(TreeViewer viewer, XMLElementFactory factory, ObjectUndoContext undoContext) {
        super();
        setText("Delete");
        setToolTipText("Delete an element");
        ImageDescriptorEnabled = "IMG_ETOOL_DELETE";
        ImageDescriptorDisabled = "IMG_ETOOL_DELETE_DISABLED";
        setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
                .getImageDescriptor(ImageDescriptorEnabled));
        this.viewer = viewer;
        this.factory = factory;
        this.undoContext = undoContext;
    }

    @Override
    public void run() {
        // The selection is read at run time, so the delete applies to whatever is selected when
        // the action fires, and an empty selection builds a chain with no element deletions.
        List<XMLElement> list = getSelectedXMLElementList();
        AbstractChainOperation operation = new TrueChainOperation(getText());

        IOperationAction operationAction =
                new DeleteElementAndStringAction(undoContext, factory, list);
        operation.chain(operationAction.getOperation());

        try {
            // The context and refresher are set only on the outer chain, just before it is
            // executed.
            operation.addContext(undoContext);
            operation.setRefresher(factory);
            // Executing through the workbench history makes the delete undoable in undoContext. A
            // failure is printed and reported to the user.
            PlatformUI.getWorkbench().getOperationSupport().getOperationHistory()
                    .execute(operation, null, null);

        } catch (ExecutionException e) {
            e.printStackTrace();
            MessageDialog.openError(viewer.getControl().getShell(), getText(), e.getMessage());
        }
    }
}
