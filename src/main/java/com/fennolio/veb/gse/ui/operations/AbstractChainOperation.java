/*
 * Runs an undoable edit as a tree of operations: each node does its own work through doitPrepare,
 * doit and undoit, then drives its chained children. Execute calls doitPrepare first, so a
 * subclass can inspect the model and chain children before they run; redo skips it and reuses what
 * was recorded then. Children run in list order on execute and redo and in reverse order on undo,
 * always after the node's own doit or undoit. The refresher is refreshed only when the node and
 * every child succeed.
 */
package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.IXMLFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class AbstractChainOperation extends AbstractOperation {

	/**
	 * Optional; while null, refresh does nothing.
	 */
	private IXMLFactory refresher = null;

	protected List<AbstractOperation> childOperations = new ArrayList<AbstractOperation>();

	/**
	 * @param refresher
	 *            the refresher to set
	 */
	public void setRefresher(IXMLFactory refresher) {
		this.refresher = refresher;
	}
	
	private void refresh()
	{
		if (refresher!=null)
		{
			refresher.refresh();
		}
	}

	public AbstractChainOperation(String label) {
		super(label);
	}

	/**
	 * Children run in the order added; there is no duplicate check, so chaining the same child
	 * twice runs it twice.
	 */
	public void chain(AbstractChainOperation child) {
		childOperations.add(child);
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		this.doitPrepare(monitor, info);
		if (doit(monitor,info))
		{
			for (int i=0;i<childOperations.size();i++)
	        {
	        	// Status is compared by reference, so any status object other than the shared
	        	// OK_STATUS counts as a failure.
	        	if (childOperations.get(i).execute(monitor, info) != Status.OK_STATUS)
	        	{
	        		// Revert what already ran, in the same order as undo.
	        		undoit(monitor, info);
	        		// Starts at i-1 because child i did not succeed; for example, a failure at i=2
	        		// undoes child 1 and then child 0.
	        		for (int j=i-1;j>-1;j--)
	        		{
	        			childOperations.get(j).undo(monitor, info);
	        		}
	        		return Status.CANCEL_STATUS;
	        	}
	        }
			refresh();
			return Status.OK_STATUS;
		}
		else
		{
			return Status.CANCEL_STATUS;
		}
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		if (doit(monitor,info))
			{
			for (int i=0;i<childOperations.size();i++)
	        {
	        	// No rollback here: on failure, the children redone so far and this node's own
	        	// doit stay applied.
	        	if (childOperations.get(i).redo(monitor, info) != Status.OK_STATUS)
	        	{
	        		return Status.CANCEL_STATUS;
	        	}
	        }
			refresh();
			return Status.OK_STATUS;
		}
		else
		{
			return Status.CANCEL_STATUS;
		}
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		// This node's own undoit runs before any child is undone.
		if (undoit(monitor,info))
		{
			for (int i=childOperations.size()-1;i>-1;i--)
	        {
	        	if (childOperations.get(i).undo(monitor, info) != Status.OK_STATUS)
	        	{
	        		return Status.CANCEL_STATUS;
	        	}
	        }
			refresh();
			return Status.OK_STATUS;
		}
		else
		{
			return Status.CANCEL_STATUS;
		}
	}
	
	public abstract void doitPrepare(IProgressMonitor monitor,
			IAdaptable info);
	
	public abstract boolean doit(IProgressMonitor monitor,
			IAdaptable info);

	public abstract boolean undoit(IProgressMonitor monitor,
			IAdaptable info);

	/**
	 * @return the childOperations
	 */
	public List<AbstractOperation> getChildOperations() {
		// Returns the live list, so changes made through it affect which children later calls run.
		return childOperations;
	}
}
