package com.fennolio.veb.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Workbench action with an explicit lifecycle: init is called once with its window, and dispose
 * once when the action is no longer used. equals is redeclared as part of the contract.
 */
public interface IVeBWorkbenchAction extends IAction {

	/**
	 * Initializes this action with the given workbench window.
	 * <p>
	 * This method is called once, immediately after this action object
	 * is instantiated. In general, the implemention of this method should
	 * do things like obtain a reference to the workbench window and hook
	 * listeners.
	 * </p>
	 *
	 * @param window the workbench window
	 */
	public void init(IWorkbenchWindow window);
	
	/**
	 * 
	 * @param other Object
	 * @return boolean
	 */
	public boolean equals(Object other);

	/**
	 * Disposes this action.
	 * <p>
	 * This method is called once, when the action is not longer used.
	 * The implementation is responsible for removing any
	 * hooks on the workbench.
	 * </p>
	 */
	void dispose();
}
