/*
 * Adds a language to a string factory as an undoable step, but only when the factory does not
 * support that language yet.
 */
package com.fennolio.veb.gse.ui.operations;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * add a new language to a string factory allow undo and redo
 * 
 * 
 */
public class AddLanguageOperation extends AbstractChainOperation {

	private StringFactory stringFactory;

	private String language;

	/**
	 * Set once in doitPrepare. Redo and undo reuse it, so a language that was already present at
	 * execute time is never added or removed later.
	 */
	private boolean pass = false;

	public AddLanguageOperation(String label, StringFactory stringFactory,
			String language) {
		super(label);
		this.stringFactory = stringFactory;
		this.language = language;
		pass = false;
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doitPrepare(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public void doitPrepare(IProgressMonitor monitor, IAdaptable info) {
		pass = !stringFactory.getSupportedLanguages().contains(language);
	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#doit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean doit(IProgressMonitor monitor, IAdaptable info) {
		if (pass) {
			stringFactory.addStringsElement(language);
		}
		// Returning false when the language already exists makes execute report CANCEL_STATUS and
		// skip the children and refresh.
		return pass;

	}

	/**
	 * @see com.fennolio.veb.gse.ui.operations.AbstractChainOperation#undoit(org.eclipse.core.runtime.IProgressMonitor,
	 *      org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public boolean undoit(IProgressMonitor monitor, IAdaptable info) {
		if (pass) {
			stringFactory.removeStringsElement(language);
		}
		return pass;

	}

}
