/*
 * Switches the language held statically by StringFactory and switches back on undo. The previous
 * language is read in doitPrepare, so it reflects the state at execute time, and redo reuses it.
 */
package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * operation for the undo and redo of language change
 * 
 * 
 */
public class ChangeLanguageOperation extends AbstractChainOperation {

	private String oldLanguage;

	private String newLanguage;

	/**
	 * The label is built from the new language; for example, "fr" gives "Change Language fr".
	 */
	public ChangeLanguageOperation(String newLanguage) {
		super("Change Language " + newLanguage);
		this.newLanguage = newLanguage;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doitPrepare(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public void doitPrepare(IProgressMonitor monitor, IAdaptable info) {
		oldLanguage = StringFactory.getLanguage();
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		StringFactory.setLanguage(newLanguage);
		return true;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		// oldLanguage is set only in doitPrepare, so undo relies on execute having run first.
		StringFactory.setLanguage(oldLanguage);
		return true;
	}

	/**
	 * @return the oldLanguage
	 */
	public String getOldLanguage() {
		return oldLanguage;
	}

	/**
	 * @return the newLanguage
	 */
	public String getNewLanguage() {
		return newLanguage;
	}

}
