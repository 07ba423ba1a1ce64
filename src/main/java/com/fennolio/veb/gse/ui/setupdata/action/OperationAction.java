/*
 * Serves as the base for actions whose work is a prebuilt AbstractChainOperation. Subclasses set
 * undoContext, operation (normally from createOperation in their constructor) and refresher. run
 * attaches the context and refresher and executes the operation through the workbench operation
 * history, so it can later be undone under that context. isEnabled always reports true.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.IXMLFactory;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

public abstract class OperationAction extends Action implements IOperationAction{
	protected ObjectUndoContext undoContext;
	protected AbstractChainOperation operation;
	protected IXMLFactory refresher;
	public OperationAction(String name)
	{
		super(name);
	}
 
	@Override
	public void run() {
        try {
			// The context has to be added before execute so the history records the operation
			// under undoContext for undo and redo.
			operation.addContext(undoContext);
			operation.setRefresher(refresher);

			// No progress monitor or UI info is passed; on ExecutionException the stack trace is
			// printed and nothing else happens.
			PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().execute(operation, null, null);
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}

	public abstract AbstractChainOperation createOperation();

	public AbstractChainOperation getOperation(){
		return this.operation;
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}

}
