/*
 * Opens a plugin's alias dialog when a menu item is chosen. The item's data names the declaring
 * plugin and a dialog class. That class is loaded from the plugin's bundle and built through a
 * public (Shell, String) constructor, using the parent shell and the plugin's prefix. It is opened
 * only if it is a JFace Dialog.
 */
package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.helper.SSPluginInfo;

import java.lang.reflect.Constructor;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

/**
 * The class which is used to open the SourceSafe plugin Alias dialog.
 */

class AliasMenuSelectionListener implements SelectionListener
{
	/**
	 * Parent shell handed to the dialog's constructor as its first argument.
	 */
	private Shell objShell;
	AliasMenuSelectionListener(Shell objShell)
	{
		this.objShell = objShell;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The menu item's data must be an SSPluginInfo; an item with no data does nothing.
		SSPluginInfo pluginDetails = (SSPluginInfo)((MenuItem)e.getSource()).getData();
		if(pluginDetails != null){
			Class aliasDialogClass = null ;
			Object aliasDialogObject = null;
			try {
				Bundle pluginBundle = Platform.getBundle(pluginDetails.getDeclaringPluginId()) ;
				aliasDialogClass = pluginBundle.loadClass(pluginDetails.getAliasDialogClass()) ;
				if(aliasDialogClass != null){
					Constructor[] constructors = aliasDialogClass.getConstructors() ;
					for(Constructor currentConstructor : constructors){
						for(Class t : currentConstructor.getParameterTypes()){
							// Only constructors taking exactly a Shell then a String qualify, with
							// type names compared ignoring case.
							if(currentConstructor.getParameterTypes().length ==2)
								if(currentConstructor.getParameterTypes()[0].getName().equalsIgnoreCase("org.eclipse.swt.widgets.Shell")
										&& currentConstructor.getParameterTypes()[1].getName().equalsIgnoreCase("java.lang.String"))
								{
									try{
										aliasDialogObject = currentConstructor.newInstance(objShell, pluginDetails.getSSPrefix());
										if(aliasDialogObject instanceof Dialog){
											((Dialog)aliasDialogObject).open() ;
											((Dialog)aliasDialogObject).close() ;
											// Returning after the first dialog is shown stops the
											// search, so only one dialog opens per selection.
											return;
										}
									}
									catch(Exception creationException){
										// A failed construction is logged and the scan moves on to
										// the next candidate.
										VeBLogger.getInstance().log(creationException.getMessage()) ;
									}
								}
						}
					}
				}
			} catch (ClassNotFoundException classEx) {
				// If the class cannot be loaded from the bundle, the error is logged and nothing
				// opens.
				VeBLogger.getInstance().log(classEx.getMessage()) ;
				return;
			}
			
		}	
	}	
}
