/*
 * Command handler that shows a project's setup data in the setup data view. execute asks
 * XmlFileManager to check its preconditions for the SW_SETUP_DATA token, and only when that yields
 * a path does openfile show the view, parse the file into a new XMLElementFactory and hand that
 * factory to the view. isEnabled makes the command available only while a project is active.
 */
package com.fennolio.veb.gse.ui;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.gse.ui.setupdata.SetupDataView;
import com.fennolio.veb.gse.ui.setupdata.XmlFileManager;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenXMLHandlerInView extends AbstractHandler {
	/**
	 * Shows the active project's original setup data (token SW_SETUP_DATA), read-only.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String file = new XmlFileManager().validatePreConditions("SW_SETUP_DATA", false);
		if (file != null)
			openfile(new String[] { file });
		return null;
	}

	/**
	 * Like the other project actions, off while no project is open.
	 */
	@Override
	public boolean isEnabled() {
		return VeBCorePluginActivator.getDefault().getActiveProject() != null;
	}

	public void openfile(String[] filenames){
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart viewpart = null;
		try {
			viewpart = page.showView("com.fennolio.veb.gse.ui.views.setupdataview");
			// If the view id resolves to some other part type, nothing is parsed and the view is
			// left as it was.
			if(viewpart instanceof SetupDataView) {
				SetupDataView setupDataView = ((SetupDataView) viewpart);
				XMLElementFactory factory = XMLElementFactory.creatElementFactory();
				try {
					// A parse failure is only logged; the factory, however far it was filled, is
					// still passed to the view below.
					XmlFileManager.ParseSetupData(filenames[0], factory);
				} catch (Exception e1) {
					VeBCorePluginActivator.getDefault().logPluginError(e1);
				}
				setupDataView.setFactory(factory);
			}
		} catch (PartInitException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}
}
