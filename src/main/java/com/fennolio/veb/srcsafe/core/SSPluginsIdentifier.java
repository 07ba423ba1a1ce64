package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.helper.SSPluginInfo;
import com.fennolio.veb.srcsafe.ui.ChangePasswordAction;
import com.fennolio.veb.ui.IVeBWorkbenchAction;

import java.util.Vector;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Loads the Source Safe plugins and stores the Plugin information. This class
 * is a singleton since we need to parse the source safe plugins only once.
 */
public class SSPluginsIdentifier
{
	// Holds a single instance of this SSPluginIdentifier class
	private static SSPluginsIdentifier Instance = null;

	// The SS extension point. Used to access and identify the source control
	// plugins
	private static final String SS_EXTN_POINT_ID = "com.fennolio.veb.srcsafe.SourceControls"; //$NON-NLS-1$

	private static final String PREFIX = "Prefix"; //constant for prefix string //$NON-NLS-1$

	// Alias dialog class for a source control
	private static final String ALIAS_DIALOG_CLASS = "AliasDialogClass"; //$NON-NLS-1$

	// Commander class for a source control
	private static final String SS_COMMANDER_CLASS = "CommanderClass"; //$NON-NLS-1$

	private static final String CHANGE_PASSWORD_CLASS = "ChangePasswordClass"; //constant for change password class name //$NON-NLS-1$
	// Contains the parsed plugin information
	Vector<SSPluginInfo> loadedSSPlugins = new Vector<SSPluginInfo>();

	/**
	 * Constructor for the {@link SSPluginsIdentifier} class.
	 * <p>
	 * Constructor is private. Use {@link #getInstance()} to obtain the single
	 * instance of this class
	 */
	private SSPluginsIdentifier()
	{
	}

	/**
	 * Get the single instance of this {@link SSPluginsIdentifier} class
	 * 
	 * @return {@link SSPluginsIdentifier} object
	 */
	public static SSPluginsIdentifier getInstance()
	{
		// Created on the first call and reused for every later call; the constructor is private so
		// this is the only way to get an instance.
		if(Instance == null)
		{
			Instance = new SSPluginsIdentifier();
		}
		return Instance;
	}

	/*
	 * Populate source safe plugin info
	 */
	public void populateSSPlugins()
	{
		// An empty string after validation means the plugin has every required entry and is kept.
		String errorMessage = ""; //holds the error message //$NON-NLS-1$
		// Extention registry according which plugins are executed
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		// Holds the source control extension point
		IExtensionPoint ip = reg.getExtensionPoint(SS_EXTN_POINT_ID);
		// Aray of source control extensions
		IExtension[] extensions = ip.getExtensions();

		// Loop to get the Source Control Plugins
		for(IExtension extn : extensions)
		{
			SSPluginInfo ssPluginInfo = new SSPluginInfo();

			/* Set plugin extension information */
			ssPluginInfo.setExtensionId(extn.getUniqueIdentifier());
			// The contributor name identifies the bundle that declares this extension.
			ssPluginInfo.setDeclaringPluginId(extn.getContributor().getName());
			ssPluginInfo.setSsName(extn.getLabel());

			// Loop to get the Plugins information
			for(IConfigurationElement element : extn.getConfigurationElements())
			{
				// Elements without attributes add nothing and are skipped.
				if(element.getAttributeNames().length > 0)
				{
					// Attribute names are matched ignoring case. If several elements set the same
					// attribute, the last one read wins.
					for(String prop : element.getAttributeNames())
					{
						/* Get Prefix string */
						if(prop.equalsIgnoreCase(PREFIX))
						{
							ssPluginInfo.setSSPrefix(element.getAttribute(prop));
						}
						/* Get the Alias Dialog class */
						else if(prop.equalsIgnoreCase(ALIAS_DIALOG_CLASS))
						{
							ssPluginInfo.setAliasDialogClass(element.getAttribute(prop));
						}
						/* Get the Commander class */
						else if(prop.equalsIgnoreCase(SS_COMMANDER_CLASS))
						{
							ssPluginInfo.setCommanderClass(element.getAttribute(prop));
						}
						else if(prop.equalsIgnoreCase(CHANGE_PASSWORD_CLASS))
						{
							ssPluginInfo.setChangePasswordClass(element.getAttribute(prop));
						}
					}
				}
			}// end of for element
			// A plugin is only kept when validation returns an empty message. Otherwise the
			// message is logged and the plugin is dropped, so it never appears in the menus.
			errorMessage = checkForMissingSSPluginInfo(ssPluginInfo);
			if(errorMessage.length() > 0)
			{
				// Checks for the missing Plugin information
				VeBLogger.getInstance().log(errorMessage);
			}
			else
			{
				// Entries are appended. This method does not clear earlier results, so the vector
				// keeps what previous calls added.
				loadedSSPlugins.add(ssPluginInfo);
			}
		}
	}

	/*
	 * Get Source safe plugin object
	 */
	public Vector<SSPluginInfo> getSSPlugins()
	{
		// Returns the live vector rather than a copy, so callers see later additions.
		return loadedSSPlugins;
	}

	/*
	 * Create Source safe menu for configuration within DSC wizard and dialog
	 */
	public void createSSMenu(Menu menu, Shell shell)
	{
		// Each item carries its SSPluginInfo as widget data, which is how the selection listener
		// knows which source control was picked.
		Vector<SSPluginInfo> ssItems = getInstance().getSSPlugins();
		for(int index = 0; index < ssItems.size(); index++)
		{
			MenuItem aliasMenuItem = new MenuItem(menu, SWT.PUSH);
			aliasMenuItem.setText(ssItems.elementAt(index).getSsName());
			aliasMenuItem.setData(ssItems.elementAt(index));
			aliasMenuItem.addSelectionListener(new AliasMenuSelectionListener(shell));
		}
	}

	/*
	 * Create a menu for adding action to a toolbar
	 */
	public void createChangePasswordMenu(MenuManager menu, Shell shell)
	{
		Vector<SSPluginInfo> ssItems = getInstance().getSSPlugins();
		//Get the change password action only of those SS which has implemented change password
		for(SSPluginInfo ssItem : ssItems)
		{
			// Only plugins that declare a non-blank change password class get a menu entry.
			if(ssItem.getChangePasswordClass() != null && !ssItem.getChangePasswordClass().trim().isEmpty())
			{
				IVeBWorkbenchAction changePasswordAction = new ChangePasswordAction(shell, ssItem);
				changePasswordAction.setText("Change " + ssItem.getSSPrefix() + " Password");////hard-coded text //$NON-NLS-1$ //$NON-NLS-2$
				changePasswordAction.setEnabled(true);
				// The id is built from the upper-cased prefix, e.g. prefix "abc" gives
				// "CHANGE_ABC_PASSWORD".
				changePasswordAction.setId("CHANGE_" + (ssItem.getSSPrefix() == null ? "" : ssItem.getSSPrefix().toUpperCase()) + "_PASSWORD");//constant //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				menu.add(changePasswordAction);
			}
		}
	}

	/***************************************************************************
	 * Name : checkForMissingSSPluginInfo
	 * Purpose : Check the Source Safe information for the missing entries
	 * IN: SSPluginInfo object
	 * Return: Error message for the source safe missing field
	 **************************************************************************/
	private String checkForMissingSSPluginInfo(SSPluginInfo ssPluginInfo)
	{
		// The checks run one after another and each failure overwrites the message. Only the last
		// failing check is reported, so a missing name wins over a missing commander or alias
		// dialog class. Prefix and change password class are not required.
		String errorMessage;
		errorMessage = ""; //$NON-NLS-1$
		if(ssPluginInfo.getAliasDialogClass() == null || ssPluginInfo.getAliasDialogClass().trim().length() == 0)
		{
			errorMessage = "Alias Dialog class not defined for source control plugin: " + ssPluginInfo.getExtensionId() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if(ssPluginInfo.getCommanderClass() == null || ssPluginInfo.getCommanderClass().trim().length() == 0)
		{
			errorMessage = "No commander class defined for source control plugin: " + ssPluginInfo.getExtensionId() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if(ssPluginInfo.getSsName() == null || ssPluginInfo.getSsName().trim().length() == 0)
		{
			errorMessage = "No name defined for source control plugin: " + ssPluginInfo.getExtensionId() + "\n";//hard-coded text //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return errorMessage;
	}
}
