/*
 * Shows a dialog of update-site features grouped by category and lets the user check one feature
 * to install. The dialog opens with a "Pending...." placeholder, and DownloadThread fetches site
 * contents in the background. It then rebuilds the tree on the UI thread, or closes the dialog if
 * the fetch failed. Check states are kept by item text in checkedElements, so they survive each
 * rebuild of the tree. OK counts the checked features, tests the one selected against the
 * installed feature folder, and hands it to VeBUpdateManager; Cancel and closing the window both
 * call rollBack first.
 */
package com.fennolio.veb.updatemanager.ui;

import com.fennolio.veb.core.VeBLogger;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.equinox.internal.p2.publisher.eclipse.FeatureParser;
import org.eclipse.equinox.internal.p2.updatesite.SiteCategory;
import org.eclipse.equinox.internal.p2.updatesite.SiteFeature;
import org.eclipse.equinox.p2.publisher.eclipse.Feature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Class for showing all Available Updates
 *
 */
public class AvailableUpdatesDialog extends Dialog implements SelectionListener, ModifyListener
{
	/**
	 * Cache of parsed Feature objects, looked up by id ignoring case, so each feature's
	 * description is parsed at most once per dialog.
	 */
	Vector<Feature> featureList = new Vector<Feature>();
	VeBUpdateManager vebUpdate = VeBUpdateManager.getInstance();
	IWorkbenchWindow window;

	Button hideInstalledCheckbox;
	Tree tree;
	TreeItem selectedItem = null;
	Text details;
	private Shell shell;
	private Button ok;
	private Button cancel;
	/**
	 * Texts of checked items: a category's name or a feature's identifier, which is the feature
	 * row's first column. refreshTreeView re-checks items whose text is listed here.
	 */
	Vector<String> checkedElements = new Vector<String>();
	/**
	 * Results of isInstallationFeasible; okPressed compares against these three values.
	 */
	final int NOT_FEASIBLE = -1;
	final int ALREADY_INSTALLED = 0;
	final int CAN_BE_INSTALLED = 1;
	public AvailableUpdatesDialog(Shell parentShell)
	{
		super(parentShell);
	}

	public Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);

		composite.setLayout(new GridLayout(3, false));

		// SWT.CHECK puts a checkbox on every row; toggling one fires a Selection event with detail
		// SWT.CHECK.
		tree = new Tree(composite, SWT.BORDER | SWT.CHECK);
		GridData gd_tree = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		gd_tree.heightHint = this.convertHeightInCharsToPixels(14);
		tree.setLayoutData(gd_tree);
		tree.setHeaderVisible(true);

		TreeColumn column1 = new TreeColumn(tree, SWT.LEFT);
		column1.setText("Name ");
		column1.setWidth(200);

		TreeColumn column2 = new TreeColumn(tree, SWT.CENTER);
		column2.setText("Version ");
		column2.setWidth(200);
		tree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// A checkbox toggle cascades the new state to all descendants; any other selection
				// only refreshes the details box.
				if (event.detail == SWT.CHECK) {
					TreeItem item = (TreeItem) event.item;
					boolean checked = item.getChecked();
					checkItems(item, checked);
				} else if (event.type==SWT.Selection ) {
					updateDetails();
				}
			}
		});

		Group detailsGroup = new Group(composite, SWT.NONE);
		detailsGroup.setLayout(new GridLayout(1, false));
		GridData gd_detailsGroup = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 2);
		gd_detailsGroup.widthHint = this.convertWidthInCharsToPixels(70);
		gd_detailsGroup.heightHint = convertHeightInCharsToPixels(4);
		detailsGroup.setLayoutData(gd_detailsGroup);
		detailsGroup.setText("Details");
		detailsGroup.setToolTipText("Contain(s) the description about the Features");

		details = new Text(detailsGroup, SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
		GridData gd_details = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_details.heightHint = this.convertHeightInCharsToPixels(3);
		gd_details.widthHint = this.convertWidthInCharsToPixels(65);
		details.setLayoutData(gd_details);
		details.setText("");

		Button btnHideInstalled = new Button(composite, SWT.CHECK);
		btnHideInstalled.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		 btnHideInstalled.addSelectionListener(new SelectionAdapter() {
		 	@Override
		 	public void widgetSelected(SelectionEvent event) {
		 			boolean isChecked = ((Button)event.getSource()).getSelection();
		 			if (isChecked) {
						refreshTreeView(true, false);
					} else {
						refreshTreeView(false, false);
					}
		 	}

		 });
		btnHideInstalled.setText("Hide Items that are already installed");
		// Starts selected so the checkbox matches the hide-installed view that DownloadThread
		// builds once the download ends.
		btnHideInstalled.setSelection(true);

		// Adds only the placeholder row without clearing the tree; the real rows replace it when
		// the download finishes.
		refreshTreeView(true, true);

		// Buttons
		ok = new Button(composite, SWT.None);
		GridData gridDataBtn = new GridData();
		gridDataBtn.grabExcessHorizontalSpace = true;
		gridDataBtn.horizontalAlignment = SWT.RIGHT;
		gridDataBtn.verticalAlignment = GridData.CENTER;
		gridDataBtn.widthHint = 71;
		gridDataBtn.horizontalSpan=2;
		ok.setLayoutData(gridDataBtn);
		ok.setText("OK");
		ok.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				okPressed();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		cancel = new Button(composite, SWT.None);
		gridDataBtn = new GridData();
		gridDataBtn.widthHint = 66;
		cancel.setLayoutData(gridDataBtn);
		cancel.setText("Cancel");
		cancel.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				cancelPressed();
			}
		});

		VeBLogger.getInstance().log("Retrieving contents from Update Site...\n");
		// The site fetch runs off the UI thread so the dialog can open at once; DownloadThread
		// switches back to the UI thread before it touches any widget.
		DownloadThread thread = new DownloadThread();
		thread.start();
		return parent;
	}

	@Override
	protected void handleShellCloseEvent()
	{
		// Routes the window close button through cancelPressed, so rollBack also runs when the
		// dialog is dismissed that way.
		cancelPressed();
	}

	/**
	 * Used for selecting and deselecting items in a tree view
	 * 
	 * @param item
	 * @param checked
	 */

	void checkItems(TreeItem item, boolean checked)
	{
		// Clears any grayed look so the item shows a plain checked or unchecked state.
		item.setGrayed(false);
		item.setChecked(checked);
		// The contains tests keep checkedElements free of duplicates when several rows have the
		// same text.
		if (checked && !checkedElements.contains(item.getText())){
			checkedElements.add(item.getText());
		}else if (!checked && checkedElements.contains(item.getText())){
			checkedElements.removeElement(item.getText());
		}
		TreeItem[] items = item.getItems();
		for (int i = 0; i < items.length; i++)
		{
			checkItems(items[i], checked);
		}
	}

	/**
	 * Used for getting the checked element count
	 * 
	 * @return
	 */

	int getCheckedItemCount()
	{
		int itemCheckCount = 0;
		// Only second-level items (features) are counted; checked category rows do not count. The
		// loop stops as soon as a second checked feature is found, because okPressed only needs to
		// tell 0, 1 and more apart.
		for (TreeItem item : tree.getItems())
		{
			for (TreeItem child : item.getItems())
			{
				if (child.getChecked())
				{
					// Records the last checked feature seen. When the result is 1, this is the
					// single item okPressed installs.
					selectedItem = child;
					if(++itemCheckCount>1){
						return itemCheckCount;
					}
				}
			}
		}
		return itemCheckCount;
	}

	/**
	 * Updates the details/description box
	 */
	public void updateDetails(){
		String description = "";
		Feature feature = null;
		SiteFeature siteFeat = getSelectedFeature(null);
		if(siteFeat!=null){
			// Reuses a cached Feature when possible; otherwise the feature manifest is fetched by
			// its site URI and version, parsed, and added to featureList.
			feature = getFeatureInsance(siteFeat.getFeatureIdentifier(), featureList);
			if(feature==null){
				// If the feature instance is not available
				// create one and add it in the list for
				// further usage
				FeatureParser featureParser = new FeatureParser();
				URI featureURI = vebUpdate.getUpdateSite().getFeatureURI(siteFeat.getFeatureIdentifier(), siteFeat.getFeatureVersion());
				feature = vebUpdate.parseFeature(featureParser, featureURI);
				featureList.add(feature);
			}
			description = feature.getDescription();
		}
		else{
			// No SiteFeature data means a category item was selected, or the "Pending...." item,
			// which has no data and is selected when the tree takes the focus as the dialog opens.
			SiteCategory siteCategory = getSelectedCategory();
			if(siteCategory != null)
				description = siteCategory.getDescription();
		}
		details.setText(description);
	}

	/**
	 * Retrieves the feature for description
	 * 
	 * @param featID
	 * @param featureList
	 * @return
	 */
	Feature getFeatureInsance(String featID,Vector<Feature> featureList){
		for(Feature feat : featureList){
			if(feat.getId().equalsIgnoreCase(featID)){
				return feat;
			}
		}
		return null;
	}

	/**
	 * Retrieves the SiteFeature of the Selected TreeItem
	 * 
	 * @return
	 */
	public SiteFeature getSelectedFeature(TreeItem item)
	{
		TreeItem treeItem = null;
		if(item == null){
			// With no item given, the first selected tree row is used.
			treeItem = tree.getSelection()[0];
		}else{
			treeItem = item;
		}
		// Category rows hold a SiteCategory and the placeholder holds no data, so both give null
		// here.
		return treeItem.getData() instanceof SiteFeature ? (SiteFeature) treeItem.getData() : null;
	}

	public SiteCategory getSelectedCategory()
	{
		TreeItem[] selection = tree.getSelection();
		// The placeholder row has null data, so this returns null for it; updateDetails then
		// leaves the description empty.
		return (SiteCategory) selection[0].getData();
	}

	public void refreshTreeView(boolean isChecked, boolean isPending){
		// The pending branch only appends the placeholder row. The other branch clears the tree
		// and rebuilds it from the category map held by VeBUpdateManager.
		if (isPending){
			TreeItem pendingList = new TreeItem(tree, SWT.NONE);
			pendingList.setText("Pending....");
			tree.setToolTipText("Contacting Update Site...This may take a few minutes");
		}else{
			tree.removeAll();
			tree.setToolTipText("");
			HashMap<SiteCategory, ArrayList<SiteFeature>> categoryFeatures = vebUpdate.getCategoryFeatures();
			TreeItem[] categoryTreeList = new TreeItem[categoryFeatures.size()];
			int i = 0;
			TreeItem temp = null;
			for(SiteCategory siteCat : categoryFeatures.keySet()){
				categoryTreeList[i] = new TreeItem(tree, SWT.NONE);
				categoryTreeList[i].setText(siteCat.getName());
				categoryTreeList[i].setData(siteCat);
				if(checkedElements.contains(siteCat.getName())){
					categoryTreeList[i].setChecked(true);
				}
				for(SiteFeature siteFeat : categoryFeatures.get(siteCat)){
					// When hiding installed items, a feature is skipped if a folder named
					// identifier_version exists in the install location. For example, location
					// ".../features/" with feature "com.x" version "1.0" tests
					// ".../features/com.x_1.0". An empty location skips nothing.
					if(isChecked){
						vebUpdate.populateInstallLocation();
						String featureLoc = vebUpdate.getFeaturelocation();
						if(!featureLoc.isEmpty()){
							featureLoc += siteFeat.getFeatureIdentifier()+"_"+siteFeat.getFeatureVersion();
							if(new File(featureLoc).exists()){
								continue;
							}
						}
					}
					temp = new TreeItem(categoryTreeList[i], SWT.NONE);
					temp.setText(new String[]{siteFeat.getFeatureIdentifier(),siteFeat.getFeatureVersion()});
					temp.setData(siteFeat);
					if(checkedElements.contains(siteFeat.getFeatureIdentifier())){
						temp.setChecked(true);
					}
				}
				// The index advances once per category; feature rows are children of the category
				// row at that index.
				i++;
			}
		}
	}

	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		shell = newShell;
		shell.setText("VeB - Check for Updates");
	}
	public void widgetSelected(SelectionEvent e)
	{
	}

	@Override
	protected void okPressed() {
		// selectedItem is set as a side effect of this count, so the count must run before
		// selectedItem is read below.
		int selectCount = getCheckedItemCount();
		if(selectCount>1){
			MessageDialog.openError(shell, "VisualeBios", "You can install only one update. Please select either one Product Release/Defects");
			return;
		}else if(selectCount==0){
			MessageDialog.openError(shell, "VisualeBios", "No items were selected. Please select an item to proceed");
			return;
		}else{
			if(selectedItem!=null){
				SiteFeature siteFeature = getSelectedFeature(selectedItem);
				String featureLoc = vebUpdate.getFeaturelocation();
				int feasibilityStatus = isInstallationFeasible(siteFeature, featureLoc);
				if(feasibilityStatus == ALREADY_INSTALLED){
					MessageDialog.openError(shell, "VisualeBios", "The selected item has been installed already, Please select an item that was not installed previously\n");
					return;
				}
				else if(feasibilityStatus == CAN_BE_INSTALLED){
					// Closes the dialog first, then hands the chosen feature to the update manager
					// for installation.
					super.okPressed();
					vebUpdate.installUpdates(siteFeature);
				}
				else{		
					VeBLogger.getInstance().log("\nOnly one 'Product Release/Defects' can be installed for a single VeB product\n"
							+"Defects are cascaded in chronological order \n"
							+ " i.e.., Installing one defect (in order as in 'Check for Update' dialog) will have all its previous defects available.\n");
					MessageDialog.openWarning(shell, "Installation Not Feasible", "Only one 'Product Release/Defects' can be installed for a single VeB\n"
							+ "See log for more details. ");	
				}
			}
		}
	}

	/**
	 * Performs the cancel operation for AvailableUpdatesDialogue
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
	 */
	@Override
	protected void cancelPressed() {
		// Rolls back through the update manager before the dialog closes with the cancel code.
		vebUpdate.rollBack(false);
		super.cancelPressed();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		okPressed();
	}

	public void modifyText(ModifyEvent e)
	{}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		//Preventing From adding Native buttons OK and CANCEL
	}
	/**
	 * checks whether the download & installation is possible or not
	 * 
	 * @param selFeat
	 * @param featureLoc
	 * @return
	 */
	protected int isInstallationFeasible(SiteFeature selFeat,String featureLoc){
		// featureLoc is joined to identifier_version by plain string concatenation, so it must
		// already end with a path separator. If the folder does not exist, listFiles returns null
		// and the feature counts as installable.
		File featureFolder = new File(featureLoc);
		File[] fileList = featureFolder.listFiles();
		String featureJarLoc = featureLoc+selFeat.getFeatureIdentifier()+"_"+selFeat.getFeatureVersion();
		if(new File(featureJarLoc).exists()){
			// The item is already installed in the current IDE
			return ALREADY_INSTALLED;
		}
		else if((fileList!=null)&&(fileList.length!=0)){
			// Entries of installed features that are not on the site are skipped.
			for (File file : fileList) {
				// Strips the version suffix after the last underscore; for example, "com.x_1.0"
				// becomes "com.x", which is then looked up on the site to find its category.
				String featureName = file.getName().substring(0, file.getName().lastIndexOf("_"));
				String installedCategoryName	=	getCategoryName(featureName);
				String installableCategoryName	=	getCategoryName(selFeat.getFeatureIdentifier());
				// Installable only when both features are in the same category and it is
				// "Defects". An installed feature that is not on the site is skipped when the
				// selected one is on it; any other pair, including two features not on the site
				// (both ""), is NOT_FEASIBLE.
				if(installedCategoryName.equalsIgnoreCase(installableCategoryName)){
					if(installableCategoryName.equalsIgnoreCase("Defects")){
						// Both installed item and requested item are Defects
						return CAN_BE_INSTALLED;
					}
				}
				// Product Release was already installed on the current IDE
				// So a defect item cannot be installed
				if(!installedCategoryName.isEmpty() || installableCategoryName.isEmpty()){
					return NOT_FEASIBLE;
				}
			}
		}
		return CAN_BE_INSTALLED;
	}
	/**
	 * Used to get the category name from the feature name
	 * 
	 * @param featureName
	 * @return
	 */
	protected String getCategoryName(String featureName){
		// Does a linear scan of every category's feature list, comparing identifiers without case.
		// It returns "" when the feature is not on the site.
		HashMap<SiteCategory, ArrayList<SiteFeature>> categoryFeatures = vebUpdate.getCategoryFeatures();
		for(SiteCategory siteCat : categoryFeatures.keySet()){
			ArrayList<SiteFeature> siteFeatureList = categoryFeatures.get(siteCat);
			for(SiteFeature featureFromList :siteFeatureList){
				if(featureFromList.getFeatureIdentifier().equalsIgnoreCase(featureName)){
					return siteCat.getName();
				}
			}
		}
		return "";
	}

	/**
	 * Fetches the features from the update site in the background
	 * and then refreshes the tree, or closes the dialog on failure
	 *
	 */
	class DownloadThread extends Thread{
		/**
		 * Written on the background thread, then read inside syncExec, which runs after the write.
		 */
		boolean isAccessError = false;
		public void run() {
			try {
				vebUpdate.getFeaturesFromUpdateSite();
			} catch (Exception e) {
				isAccessError = true;
				VeBLogger.getInstance().log("Could not retrieve contents from Update Site: " + e + "\n");
			}
			// syncExec runs the block on the UI thread and blocks this thread until it finishes.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run()
				{
					// The user may have closed the dialog during the download; then the tree is
					// disposed and nothing is updated.
					if(tree == null || tree.isDisposed()){
						// The dialog was already closed.
						return;
					}
					if(isAccessError){
						MessageDialog.openError(shell, "VisualeBios", "Could not retrieve contents from Update Site. See log for more details.");
						shell.close();
					}
					else{
						refreshTreeView(true,false);
					}
				}
			});
		}
	}
}
