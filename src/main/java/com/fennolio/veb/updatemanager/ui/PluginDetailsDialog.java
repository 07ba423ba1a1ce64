/*
 * Lists the plug-ins contributed by one feature in a single-tab table, one row per id_version
 * string handed in by the caller. createDialogArea builds a header line naming the feature, the
 * two-column table and a Close button. It fills the table through populateFeaturePlugins once the
 * columns exist.
 */
package com.fennolio.veb.updatemanager.ui;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The SelectionListener and ModifyListener methods are empty, and the dialog is not registered as
 * a listener on any widget in this class.
 */
public class PluginDetailsDialog extends Dialog implements SelectionListener,ModifyListener{


	/**
	 * Replaced by the dialog's own shell in configureShell.
	 */
	private  Shell shell = null;
	IWorkbenchWindow window;
	private Table pluginsTable;
	/**
	 * Feature label shown in the header text above the table.
	 */
	String selectedFeature;
	/**
	 * Plug-ins of the selected feature, each as id_version
	 */
	private ArrayList<String> featurePlugins;

	public PluginDetailsDialog(Shell parentShell,IWorkbenchWindow window,String selectedFeature,ArrayList<String> featurePlugins) {
		super(parentShell);
		shell= parentShell;
		this.window=window;
		this.selectedFeature=selectedFeature;
		this.featurePlugins=featurePlugins;
	}

	@Override
	public Control createDialogArea(Composite parent){

		// The superclass composite already has a GridLayout, so only its spacing is changed.
		final Composite composite = (Composite) super.createDialogArea(parent);
		final GridLayout gridLayout = (GridLayout)composite.getLayout();
		gridLayout.verticalSpacing = 1;
		gridLayout.horizontalSpacing = 3;

		GridData data = new GridData(SWT.FILL, SWT.FILL, false,false,1,1);
		composite.setLayoutData(data);

		GridData folderData = new GridData(SWT.FILL, SWT.FILL, false, false);
		folderData.heightHint = convertHeightInCharsToPixels(25);
		final TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
		tabFolder.setLayoutData(folderData);

		final TabItem featuresTab = new TabItem(tabFolder, SWT.NONE);
		featuresTab.setText("Feature Plug-ins");

		Composite pluginsComposite = new Composite(tabFolder, SWT.NONE);
		featuresTab.setControl(pluginsComposite);
		GridLayout gl_pluginsComposite = new GridLayout(1, false);
		gl_pluginsComposite.verticalSpacing = 1;
		pluginsComposite.setLayout(gl_pluginsComposite);

		Text text = new Text(pluginsComposite, SWT.READ_ONLY | SWT.WRAP);
		GridData gd_text = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		text.setLayoutData(gd_text);
		// Names the feature in a read-only line above the table.
		text.setText("Plug-ins contributed by feature: "+selectedFeature);

		pluginsTable = new Table(pluginsComposite, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd_pluginsTable = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_pluginsTable.heightHint = convertHeightInCharsToPixels(20);
		pluginsTable.setLayoutData(gd_pluginsTable);
		pluginsTable.setHeaderVisible(true);
		pluginsTable.setLinesVisible(true);

		// Column 0 is the plug-in id and column 1 its version, matching the indexes
		// populateFeaturePlugins writes.
		TableColumn tblclmnPluginId = new TableColumn(pluginsTable, SWT.NONE);
		tblclmnPluginId.setWidth(208);
		tblclmnPluginId.setText("Plug-in Id");

		TableColumn tblclmnVersion = new TableColumn(pluginsTable, SWT.NONE);
		tblclmnVersion.setWidth(208);
		tblclmnVersion.setText("Version");
		// Called after both columns exist, since populateFeaturePlugins writes cells by index into
		// pluginsTable.
		populateFeaturePlugins();

		Composite buttonsComposite = new Composite(composite, SWT.NONE);
		GridData gd_buttonsComposite = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 3, 1);
		// Fixed pixel width, unlike the button's width, which is given in characters.
		gd_buttonsComposite.widthHint = 155;
		buttonsComposite.setLayoutData(gd_buttonsComposite);
		buttonsComposite.setLayout(new GridLayout(1, false));

		Button closeButton = new Button(buttonsComposite, SWT.NONE);
		GridData gd_closeButton = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gd_closeButton.widthHint = convertWidthInCharsToPixels(11);
		gd_closeButton.grabExcessHorizontalSpace=true;
		closeButton.setLayoutData(gd_closeButton);
		closeButton.setText("Close");
		closeButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection closes the dialog too.
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				cancelPressed();
			}
		});

		return composite;
	}

	@Override
	protected void configureShell(Shell newShell){
		super.configureShell(newShell);
		shell = newShell;
		shell.setText("VeB - Plugin Details");
	}


	public void  populateFeaturePlugins(){
		// A null or empty list leaves the table with no rows.
		pluginsTable.removeAll();
		if(featurePlugins==null || featurePlugins.isEmpty())
			return;
		else{
			for (String data : featurePlugins) {
				// Each entry is split at every underscore and only the first two pieces are used,
				// so a.b_1.2.0 gives id a.b and version 1.2.0.
				String[] array=data.split("_");
				String pluginId=array[0];
				String pluginVersion=array[1];
				final TableItem tableItem = new TableItem (pluginsTable, SWT.NONE);
				tableItem.setText(pluginId);
				tableItem.setText(1,pluginVersion);
			}
		}
	}

	@Override
	public void modifyText(ModifyEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Left empty so no default OK and Cancel buttons appear; Close is built in createDialogArea.
	 */
	protected void createButtonsForButtonBar(Composite parent) {

	}
}
