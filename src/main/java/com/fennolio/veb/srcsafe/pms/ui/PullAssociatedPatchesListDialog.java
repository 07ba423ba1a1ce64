/*
 * Shows a dialog with a checkbox tree of patches that the user picks to apply, publish, export, or
 * mark for revoke or merge, with the mode chosen by the dialogType passed to a constructor.
 * configureShell sets the title, and createControl builds the tree, a read-only description area,
 * a find box and a button row, then fills the tree from one of three sources: the iterators of a
 * PatchInfo, a label-based history fetched through the SrcSafeObject commander, or 100-item pages
 * of a numbered master file. Every button click goes through widgetSelected, which dispatches on
 * the Integer stored as the button's data and then calls updateTable to prune patches that are
 * already applied. The tree viewer, the selected-component map, its flag and the history map are
 * static, so all instances share them. Slow loads run under a ProgressMonitorDialog on a worker
 * thread and hand tree changes back to the UI thread with syncExec.
 */
package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.pms.core.ComponentModificationInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.pms.core.PushInfo;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Dialog to list patches.
 */

public class PullAssociatedPatchesListDialog extends Dialog implements
		SelectionListener, ICheckStateListener
{
	/**
	 * Holds the dialog's own shell, set in configureShell, not the parent passed to the
	 * constructor; it gets the title, is packed and positioned, and owns the message boxes.
	 */
	private Shell parentShell;
	/**
	 * Index 1 and index 0 are passed to pullPatchID in that order; in publish mode with
	 * isFetchLabelsFromSS set, createpatchList replaces the array with an empty first label and
	 * the newest label second.
	 */
	private String[] selectedlabels;
	/**
	 * Maps a component name to its ComponentModificationInfo. setComponentStatus fills it from
	 * checked children of Components items, setSelection replaces it outright, and Exit and the
	 * shell close clear it; being static, every open dialog and each PullPatchesComponents sees
	 * the same map.
	 */
	public static HashMap<String, ComponentModificationInfo> selectedComponent = new HashMap<String, ComponentModificationInfo>();

	/**
	 * Set to true by setComponentStatus whenever a component child is checked, and set to the
	 * given value by setSelection.
	 */
	public static boolean selection = false;

	/**
	 * Static, so each createControl call replaces it and every instance method works on the tree
	 * of the dialog that was built last.
	 */
	public static CheckboxTreeViewer chkBoxPatchID;
	private Button ignorePreviousButton;
	private Button applyButton;
	private Button nextButton;
	private Button exitButton;
	private Text textArea;

	/**
	 * These ids are stored as Integer data on the buttons and matched in widgetSelected; in
	 * discover mode the IGNORE id is carried by the previous-page button.
	 */
	private final int IGNORE_BUTTON_ID = 10; //$NON-NLS-1$
	private final int APPLY_BUTTON_ID = 20; //$NON-NLS-1$
	private final int EXIT_BUTTON_ID = 30; //$NON-NLS-1$
	/**
	 * The ID_ values are the dialogType modes; they choose the title, where the tree is filled
	 * from, which buttons exist and what Apply does.
	 */
	public static final int ID_ASSOCIATED_DIALOG = 40;
	public static final int ID_PUBLISH_DIALOG = 50;
	public static final int ID_PULL_PATCHES_DIALOG = 60;
	public static final int ID_DISCOVER_PATCHES_DIALOG = 70;
	public final int NEXT_BUTTON_ID = 80;
	public static final int ID_SEARCH_PATCH = 90;
	public static final int ID_EXPORT_DIALOG = 100;
	// To export patches in ORG/MOD format
	public static final int ID_EXPORT_TO_ORG_MOD = 110;

	private Label lblImportLabel;
	private Label lblUndocLabel;
	private SrcSafeObject ssObj;
	/**
	 * Maps a patch number, possibly suffixed with ";Published", to a map of file path to Long. The
	 * first and third constructors reset it and createpatchList replaces it with the pullPatchID
	 * result; Apply and removePatchItem delete keys from it.
	 */
	public static HashMap<String, HashMap<String, Long>> historyList = null;

	private GridData gridData_1;
	private Button btnMergePatch;
	private Button btnRevokePatch;
	private PatchInfo patchInfo;
	private PatchInfo invalidPatchInfo;
	/**
	 * Cache of loaded patch iterators keyed by patch number, filled by createpatchList; only the
	 * first constructor creates it.
	 */
	Map<String, PatchIterator> patchIteratorList;
	int dialogType;

	/**
	 * Starts at -1 because showNextPatches increments it before drawing, so the first page shown
	 * is page 0.
	 */
	int pageIndex = -1;
	/**
	 * Page p shows list indices p*100 up to but not including min(p*100+100, total); the paging
	 * code also uses the literal 100 and the "<< 100" and ">> 100" captions, so a change here must
	 * be made there too.
	 */
	final int MAX_PER_PAGE = 100;
	/**
	 * Number of the master file that loadAndParseMasterFile reads; paging past either end of the
	 * current list moves it by one, and prevmasterFileIndex holds the value to restore when that
	 * file cannot be loaded.
	 */
	int masterFileIndex = 1;
	int prevmasterFileIndex;
	/**
	 * Cleared when a master file fails to load so discoverPatches skips showing the stale list,
	 * then set back to true once the failure is handled.
	 */
	boolean isFileFound = true;
	/**
	 * Unapplied patches from the current master file, without duplicates; the pages are slices of
	 * this list.
	 */
	public Vector<PatchIterator> discoverPatchesList = new Vector<PatchIterator>();
	/**
	 * Patches checked in discover mode, keyed by their tree text; it outlives page changes, so
	 * redrawing a page rechecks items whose key is here and Apply uses every entry, not only the
	 * visible ones.
	 */
	public Map<String, PatchIterator> appliedDiscoverPatches = new HashMap<String, PatchIterator>();
	private GridData gridData_3;
	PushInfo pushinfo;
	boolean isPatchPresent;
	/**
	 * Number of Next steps minus Previous steps; when it falls back to 0 the previous-page button
	 * is disabled.
	 */
	private int count = 0;

	/**
	 * Set only by the second constructor; in pull mode it switches to two tabs built from local
	 * PatchInfos and to applyPatchesLocally.
	 */
	boolean isPullLocal = false;
	private String localPath = null;
	/**
	 * One-shot flag; createpatchList clears it after fetching the newest label once.
	 */
	private boolean isFetchLabelsFromSS = false;

	private Button findButton;
	private Text findPatch;
	
	// contains the list of patches which is searched and found using 'find patch'
	Map<String, PatchIterator> searchedPatch = new HashMap<String, PatchIterator>(); 
	
	private boolean isExportLocal = false;
	// To set the flag to export in ORG/MOD format
	private boolean isExportToOrgMod = false;
	
	/**
	 * Checked texts of the tab that is not showing, so that switching back can recheck them with
	 * selectPatch.
	 */
	private Vector<String> validPatch = new Vector<String>(); 
	private Vector<String> invalidPatch = new Vector<String>();
	
	/**
	 * PullAssociatedPatchesListDialog Constructor to create dialog
	 * 
	 * @param parentShell
	 * @param labels
	 * @param ssObj
	 * @param dialogType
	 * @param path
	 */
	public PullAssociatedPatchesListDialog(Shell parentShell, String[] labels,
			SrcSafeObject ssObj, int dialogType, String path) {
		// Used for label-based pull, publish and export: the history comes from source control,
		// and the PatchInfo, iterator cache and PushInfo start empty.
		super(parentShell);
		selectedlabels = labels;
		this.ssObj = ssObj;
		// Resets the static history, discarding whatever an earlier dialog had loaded.
		historyList = new HashMap<String, HashMap<String, Long>>();
		new HashMap<String, HashMap<String, Long>>();
		new HashMap<String, HashMap<String, Long>>();
		this.dialogType = dialogType;
		patchIteratorList = new HashMap<String, PatchIterator>();
		patchInfo = new PatchInfo();
		pushinfo = new PushInfo();
		isPatchPresent = false;
		this.localPath = path;

	}

	/**
	 * PullAssociatedPatchesListDialog Constructor to create dialog
	 * 
	 * @param parentShell
	 * @param dialogType
	 * @param validPatchInfo
	 * @param invalidPatchInfo
	 * @param isPullLocal
	 * @param path
	 */
	public PullAssociatedPatchesListDialog(Shell parentShell, int dialogType,
			PatchInfo validPatchInfo, PatchInfo invalidPatchInfo,
			boolean isPullLocal, String path) {
		// Used for local pull: validPatchInfo fills the Available tab and invalidPatchInfo the
		// Unavailable tab; pushinfo is taken later from PullPatchOperation in
		// createEipPatchListLocal.
		super(parentShell);
		this.dialogType = dialogType;
		this.patchInfo = validPatchInfo;
		this.invalidPatchInfo = invalidPatchInfo;
		this.isPullLocal = isPullLocal;
		this.localPath = path;
	}

	/**
	 * PullAssociatedPatchesListDialog Constructor to create dialog
	 * 
	 * @param parentShell
	 * @param ssObj
	 * @param patchInfo
	 * @param dialogType
	 */
	public PullAssociatedPatchesListDialog(Shell parentShell,
			SrcSafeObject ssObj, PatchInfo patchInfo, int dialogType) {
		// Takes a ready PatchInfo, whose valid iterators createEipPatchList lists in associated
		// mode and whose revoke list invalidatePatches fills.
		super(parentShell);
		this.ssObj = ssObj;
		historyList = new HashMap<String, HashMap<String, Long>>();
		new HashMap<String, HashMap<String, Long>>();
		new HashMap<String, HashMap<String, Long>>();
		this.patchInfo = patchInfo;
		this.dialogType = dialogType;
		isPatchPresent = false;
	}

	public PullAssociatedPatchesListDialog(Shell parentShell, int dialogType) {
		// Leaves every patch source unset; in search mode the searched map stays empty unless
		// setSearchedPatch replaces it.
		super(parentShell);
		this.dialogType = dialogType;
		isPatchPresent = false;
	}

	/**
	 * JFace calls this before the contents are created, so the stored shell already exists when
	 * createDialogArea packs it. Discover and search share one title, and any type not named here,
	 * pull included, gets the pull title.
	 */
	protected void configureShell(Shell newShell) {

		super.configureShell(newShell);
		parentShell = newShell;
		if (dialogType == ID_ASSOCIATED_DIALOG) {
			parentShell.setText("Associated Patches"); //$NON-NLS-1$
		} else if (dialogType == ID_PUBLISH_DIALOG) {
			parentShell.setText("Publish Patches"); //$NON-NLS-1$
		} else if (dialogType == ID_DISCOVER_PATCHES_DIALOG
				|| dialogType == ID_SEARCH_PATCH) {
			parentShell.setText("Discover Patches"); //$NON-NLS-1$
		} else if (dialogType == ID_EXPORT_DIALOG) {
			parentShell.setText("Export Patches"); //$NON-NLS-1$
		} else if (dialogType == ID_EXPORT_TO_ORG_MOD) {
			parentShell.setText("Export to ORG/MOD Format"); //$NON-NLS-1$
		} else {
			parentShell.setText("Pull Patches"); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Check the tree items whose text is contained in the given list
	 * @param patchList
	 */
	public void selectPatch(List<String> patchList) {
		// Compares exact text of top-level items only, so children under a Components item are
		// never checked by this.
		for (TreeItem item : chkBoxPatchID.getTree().getItems()) {
			if (patchList.contains(item.getText())) {
				item.setChecked(true);
			}
		}
	}

	/**
	 * Uses a three-column grid; the three empty labels after createControl fill one row of it, and
	 * the shell is packed and placed only after all controls exist so that its size is known.
	 */
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 25;
		layout.numColumns = 3;
		layout.marginLeft = 10;
		layout.marginRight = 10;
		layout.marginHeight = 10;
		layout.verticalSpacing = 25;
		layout.horizontalSpacing = 7;
		composite.setLayout(layout);
		GridData data = new GridData(SWT.FILL);
		data.horizontalAlignment = SWT.END;
		data.grabExcessHorizontalSpace = true;
		composite.setLayoutData(data);
		// Creates Controls specific to this Dialog
		createControl(composite);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);

		// Packing first gives getInitialLocation the real shell size to position against.
		parentShell.pack();
		parentShell.setLocation(VeBUIUtils.getInitialLocation(parentShell,
				parentShell.getSize()));
		CommonUtils.redrawRefresh(composite, parentShell);
		return composite;
	}

	/**
	 * Calls super.createDialogArea again, nesting a second composite inside the first; gridData_3
	 * makes it span all three columns at a width of 85 characters.
	 */
	private void createControl(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData(GridData.FILL_BOTH);
        
        Group grpDescription = null;
        Composite checklistComp = null;
		
		gridData_3 = new GridData();
        gridData_3.horizontalSpan = 3;
        gridData_3.widthHint = convertWidthInCharsToPixels(85);
        composite.setLayoutData(gridData_3);
        
		// The tree and the description group are created directly in the folder rather than set on
		// a tab item, and changing tabs refills that same tree from the other PatchInfo.
		if(dialogType == ID_PULL_PATCHES_DIALOG	&& isPullLocal) {
			
			TabFolder tabfolder = new TabFolder(composite, SWT.NONE);
			TabItem firstTab = new TabItem(tabfolder, SWT.NONE);
			firstTab.setText("Available Patch");
			firstTab.setToolTipText("Available Patch");

			TabItem secondTab = new TabItem(tabfolder, SWT.NONE);
			secondTab.setText("Unavailable Patch");
			secondTab.setToolTipText("Unavailable Patch");
			
			GridData gd_checklistComp = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
	        
	        gd_checklistComp.heightHint = convertHeightInCharsToPixels(17);
	        gd_checklistComp.widthHint = VeBUIUtils.convertWidthInCharsToPixels(tabfolder, 85);   
	        tabfolder.setLayoutData(gd_checklistComp);
	        
	        tabfolder.setLayout(new GridLayout(2, false));
	        
	        chkBoxPatchID = new CheckboxTreeViewer(tabfolder, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
			grpDescription = new Group(tabfolder, SWT.NONE);
			
			// On a tab change, saves the checked texts of the list being left, rebuilds the tree
			// from the other PatchInfo, rechecks the texts saved earlier for that list and clears
			// that buffer. Example: check P1.2 on Available and switch; P1.2 goes into validPatch,
			// the Unavailable list is drawn, and on switching back selectPatch(validPatch) checks
			// P1.2 again.
			tabfolder.addSelectionListener(new SelectionAdapter () {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// getSelection already holds the tab being switched to, so the branches save
					// the list being left.
					TabItem item = tabfolder.getSelection()[0];
					if(item.getText().equals("Available Patch")) {
						
						for (TreeItem itemTree : chkBoxPatchID.getTree().getItems()) {
							if(itemTree.getChecked()) {
								invalidPatch.add(itemTree.getText());
							}
						}
						
						chkBoxPatchID.getTree().removeAll();
						createEipPatchListLocal(patchInfo);
						selectPatch(validPatch);
						validPatch.clear();
					} else {
						for (TreeItem itemTree : chkBoxPatchID.getTree().getItems()) {
	                		if(itemTree.getChecked()){
	                			validPatch.add(itemTree.getText());
	                		}
	                	}
						chkBoxPatchID.getTree().removeAll();
						
						createEipPatchListLocal(invalidPatchInfo);
						
						selectPatch(invalidPatch);
						invalidPatch.clear();
					}
				}
			});
			
		} else {
		
	        // Outside local pull a two-column composite puts the tree and the description group
	        // side by side.
	        checklistComp = new Composite(composite, SWT.NONE);
	        GridData gd_checklistComp = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
	        
	        gd_checklistComp.heightHint = convertHeightInCharsToPixels(17);
	        gd_checklistComp.widthHint = VeBUIUtils.convertWidthInCharsToPixels(checklistComp, 85);
	        	        
	        checklistComp.setLayoutData(gd_checklistComp);
	        checklistComp.setLayout(new GridLayout(2, false));
	        
	        chkBoxPatchID = new CheckboxTreeViewer(checklistComp, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
			grpDescription = new Group(checklistComp, SWT.NONE);
		}
        

        gridData_1 = new GridData(SWT.LEFT, SWT.FILL, true, true, 1, 1);
        gridData_1.widthHint = convertHeightInCharsToPixels(17);
        gridData_1.heightHint = convertHeightInCharsToPixels(17);
        chkBoxPatchID.getTree().setLayoutData(gridData_1);

        // Listens on the SWT tree rather than through the viewer; SWT reports a checkbox toggle as
        // a Selection event with detail CHECK, and a plain row selection without it.
        chkBoxPatchID.getTree().addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event e) {
				// Order matters: children follow the parent first, then setComponentStatus
				// rebuilds the component map and the parents' checks from the children, and only
				// then are the discover bookkeeping and the Apply state updated.
				if(e.detail == SWT.CHECK) {
					
					final TreeItem item = (TreeItem) e.item;
					setCheckedChildren(item, item.getChecked());
					setComponentStatus();
					if (item.getChecked()) {
						// In discover mode the first check of a key records the patch and loads
						// its components into the shared selection; a second check of the same key
						// adds nothing.
						if (dialogType == ID_DISCOVER_PATCHES_DIALOG) {
							PatchIterator patchIterator = (PatchIterator) item.getData("patch"); //$NON-NLS-1$
							if (appliedDiscoverPatches.containsKey(item.getText()) == false) {
								appliedDiscoverPatches.put(item.getText(), patchIterator);
								populateComponentInformation(patchIterator);
							}
						}
					} else {
						if (dialogType == ID_DISCOVER_PATCHES_DIALOG
								&& appliedDiscoverPatches.containsKey(item.getText())) {
							appliedDiscoverPatches.remove(item.getText());
						}
					}
					// Apply is enabled when any top-level item is checked; discover mode overrides
					// this with whether appliedDiscoverPatches has entries, since checks on other
					// pages count too.
					boolean checked = false;
					for (TreeItem items : chkBoxPatchID.getTree().getItems()) {
						if (items.getChecked()) {
							checked = true;
							break;
						} else {
							checked = false;
						}
					}
					if (dialogType == ID_DISCOVER_PATCHES_DIALOG) {
						checked = !appliedDiscoverPatches.isEmpty();
					}
					if (checked) {
						applyButton.setEnabled(true);
					} else {
						applyButton.setEnabled(false);
					}
					
				} else if (e.type == SWT.Selection) {
					// Listeners registered for SWT.Selection only get Selection events, so any
					// event that is not a check toggle lands here. Associated items keep their
					// text under the "comment" key; elsewhere a top-level item shows its own data,
					// a child of a Components item shows its parent's data, and children of other
					// parents change nothing.
					if(dialogType == ID_ASSOCIATED_DIALOG) {
						if(e.item instanceof TreeItem) {
							TreeItem source = (TreeItem) e.item;
							textArea.setText((String)source.getData("comment"));
						}
					} else {
						if(e.item instanceof TreeItem) {
							TreeItem source = (TreeItem) e.item;
							if (source.getParentItem() == null) {
		                		updateComment(null);
		                	} else if(source.getParentItem() != null && 
		                			source.getParentItem().getText().equals("Components")) {
		                		updateComment(source.getParentItem());
		                	}
						}
					}
				}
			}
		});
        grpDescription.setLayout(new GridLayout(2, false));
        GridData gd_grpDescription = new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1);
        gd_grpDescription.widthHint = convertHeightInCharsToPixels(17);
        gd_grpDescription.heightHint = convertHeightInCharsToPixels(17);
        grpDescription.setLayoutData(gd_grpDescription);
        grpDescription.setText("Description");
        // Read-only and wrapping, so it only displays the description of the chosen patch.
        textArea = new Text(grpDescription, SWT.MULTI | SWT.READ_ONLY
				| SWT.WRAP | SWT.V_SCROLL);
        GridData gd_textArea = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        gd_textArea.heightHint = convertHeightInCharsToPixels(14);
        textArea.setLayoutData(gd_textArea);
        
        // Find Patch
        
        final Composite findComposite = new Composite(composite, SWT.NONE);
        
        // Four columns: the label, the text field spanning two, and the Find button.
        findComposite.setLayout(new GridLayout(4, false));
		Label nameLabel = new Label(findComposite, 1024);
		nameLabel.setText("Find Patch:"); //$NON-NLS-1$
		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		findComposite.setLayoutData(gridData);
		
		findPatch = new Text(findComposite, SWT.BORDER);
		GridData gd_findPatch = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_findPatch.widthHint = convertHeightInCharsToPixels(17);
		findPatch.setLayoutData(gd_findPatch);

		// Each key release searches again from the top and selects the first item containing the
		// text, so the selection follows the typing.
		findPatch.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				refreshFindPatch(findPatch.getText());
			}
		});

		// Making Find the default button means pressing Enter after clicking into the box runs
		// onSearchNextPatch.
		findPatch.addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(Event e) {

				findComposite.getShell().setDefaultButton(findButton);
			}
		});
		
		findButton = new Button(findComposite, SWT.PUSH);
		GridData gd_findButton = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_findButton.widthHint = VeBUIUtils.convertWidthInCharsToPixels(findButton, 15);
		findButton.setLayoutData(gd_findButton);
		findButton.setText("&Find"); //$NON-NLS-1$
		findButton.setAlignment(SWT.CENTER);
		// Steps to the next match after the current selection and wraps around, unlike the key
		// listener that always starts at the top.
		findButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				onSearchNextPatch(findPatch.getText());
			}
		});
		
        // Associated mode lists the valid iterators of patchInfo; pull, publish and export use
        // either the local PatchInfo or the source-control history; discover loads the first page
        // of the current master file. Search mode fills nothing here.
        if (dialogType == ID_ASSOCIATED_DIALOG) {
        	createEipPatchList();
        } else if (dialogType == ID_PULL_PATCHES_DIALOG
        		|| dialogType == ID_PUBLISH_DIALOG ||
        		dialogType == ID_EXPORT_DIALOG ||
        		// include the export to org/mod
        		dialogType == ID_EXPORT_TO_ORG_MOD) {
			if (isPullLocal) {
				createEipPatchListLocal(patchInfo);
			} else {
				createpatchList();
			}
		} else if (dialogType == ID_DISCOVER_PATCHES_DIALOG) {
			// pushinfo must be set before discoverPatches, which reads its applied map;
			// isPatchPresent then tells whether the master file gave any unapplied patch.
			pushinfo = PullPatchOperation.getPushInfo();
			discoverPatches(true);

			if (discoverPatchesList.isEmpty()) {
				isPatchPresent = false;
			} else {
				isPatchPresent = true;
			}
		}
		
		// The radio pair is read by invalidatePatches; revoke is selected by default.
		if(dialogType == ID_ASSOCIATED_DIALOG) {
			btnRevokePatch = new Button(composite, SWT.RADIO);
			btnRevokePatch.setText("Revoke selected patch and replace with current patch");
			btnRevokePatch.setSelection(true);
			
			btnMergePatch = new Button(composite, SWT.RADIO);
			btnMergePatch.setText("Merge selected patch with current patch");
		} else if(dialogType == ID_PULL_PATCHES_DIALOG && !isPullLocal) {
			lblImportLabel = new Label(composite, SWT.NONE);
			lblImportLabel.setText("Import Patches");
			lblUndocLabel = new Label(composite, SWT.NONE);
			lblUndocLabel.setText("Undocumented");
			new Label(composite, SWT.NONE);
		}
        
        // Nine columns for the button row; discover mode resets it to seven.
        Composite composite_1 = new Composite(composite, SWT.NONE);
        composite_1.setLayout(new GridLayout(9, false));
        GridData gd_composite_1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        composite_1.setLayoutData(gd_composite_1);
        
		// In pull mode Ignore drops the checked items from the tree without applying them.
		if (dialogType == ID_PULL_PATCHES_DIALOG) {
			ignorePreviousButton = new Button(composite_1, SWT.PUSH);
			ignorePreviousButton.setText("Ignore"); //$NON-NLS-1$
			ignorePreviousButton.setAlignment(SWT.CENTER);
			gridData = new GridData();
			gridData.horizontalIndent = VeBUIUtils.convertWidthInCharsToPixels(ignorePreviousButton, 3);
			gridData.horizontalAlignment = SWT.END;
			gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(ignorePreviousButton, 15);
			ignorePreviousButton.setLayoutData(gridData);
			ignorePreviousButton.setData(Integer.valueOf(IGNORE_BUTTON_ID));
			ignorePreviousButton.addSelectionListener(this);
			
			new Label(composite_1, SWT.NONE);
        } else if (dialogType == ID_DISCOVER_PATCHES_DIALOG) {
            composite_1.setLayout(new GridLayout(7, false));
            ignorePreviousButton = new Button(composite_1, SWT.PUSH);
            GridData gd_ignorePreviousButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);        
            gd_ignorePreviousButton.widthHint = VeBUIUtils.convertWidthInCharsToPixels(ignorePreviousButton, 15);
            ignorePreviousButton.setLayoutData(gd_ignorePreviousButton);
			ignorePreviousButton.setText("<< 100"); //$NON-NLS-1$
			ignorePreviousButton.setAlignment(SWT.CENTER);
			ignorePreviousButton.setData(Integer.valueOf(IGNORE_BUTTON_ID));
			ignorePreviousButton.addSelectionListener(this);
			ignorePreviousButton.setEnabled(false);
            new Label(composite_1, SWT.NONE);
        }
        
        // Only discover mode pages; publish, associated and export modes get a spacer label with
        // the same width hint in its place, so Apply and Exit line up.
        if (dialogType == ID_DISCOVER_PATCHES_DIALOG) {
            nextButton = new Button(composite_1, SWT.PUSH);
            GridData gd_nextButton = new GridData(SWT.END, SWT.CENTER, false, false, 1, 1);
            gd_nextButton.widthHint = VeBUIUtils.convertWidthInCharsToPixels(nextButton, 15);
            nextButton.setLayoutData(gd_nextButton);
			nextButton.setText(">> 100"); //$NON-NLS-1$ 
			nextButton.setAlignment(SWT.CENTER);
			nextButton.setData(Integer.valueOf(NEXT_BUTTON_ID));
			nextButton.addSelectionListener(this);
			nextButton.setEnabled(true);
            new Label(composite_1, SWT.NONE);
        } else if ((dialogType == ID_PUBLISH_DIALOG) || 
        		dialogType == ID_ASSOCIATED_DIALOG
        		|| dialogType == ID_EXPORT_DIALOG
        		|| dialogType == ID_EXPORT_TO_ORG_MOD) {
        	Label label = new Label(composite_1, SWT.NONE);
        	gridData = new GridData();
			gridData.horizontalIndent = VeBUIUtils.convertWidthInCharsToPixels(label, 3);
			gridData.horizontalAlignment = SWT.END;
			gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(label, 15);
			label.setLayoutData(gridData);
			
			new Label(composite_1, SWT.NONE);
		}
        // Apply starts disabled in every mode and is enabled by the tree's check handler once
        // something is checked.
        applyButton = new Button(composite_1, SWT.PUSH);
        GridData gd_applyButton = new GridData(SWT.END, SWT.CENTER, false, false, 1, 1);
        gd_applyButton.widthHint = VeBUIUtils.convertWidthInCharsToPixels(applyButton, 15);
        applyButton.setLayoutData(gd_applyButton);
        if (dialogType == ID_PUBLISH_DIALOG) {
			 applyButton.setText("Publish"); //$NON-NLS-1$
			 applyButton.setEnabled(false);
		} else if (dialogType == ID_EXPORT_DIALOG
				|| dialogType == ID_EXPORT_TO_ORG_MOD) {
			applyButton.setText("Export"); //$NON-NLS-1$
			applyButton.setEnabled(false);
		} else {
			applyButton.setText("Apply"); //$NON-NLS-1$
			applyButton.setEnabled(false);
			applyButton.setAlignment(SWT.CENTER);
		}
		applyButton.setData(Integer.valueOf(APPLY_BUTTON_ID));
		applyButton.addSelectionListener(this);
		exitButton = new Button(composite_1, SWT.PUSH);
		GridData gd_exitButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_exitButton.widthHint = VeBUIUtils.convertWidthInCharsToPixels(exitButton, 15);
		exitButton.setLayoutData(gd_exitButton);
		exitButton.setText("Exit"); //$NON-NLS-1$
		exitButton.setAlignment(SWT.CENTER);
		exitButton.setData(Integer.valueOf(EXIT_BUTTON_ID));
		exitButton.addSelectionListener(this);
		// Ignore has no use in local pull, so it is hidden there.
		if (isPullLocal) {
			ignorePreviousButton.setVisible(false);
		}
		// Packed again because the buttons added after createDialogArea began change the size.
		parentShell.pack();
		parentShell.setLocation(VeBUIUtils.getInitialLocation(parentShell,
				parentShell.getSize()));

		// Fewer than 100 patches fit on one page, so both paging buttons are turned off. With
		// exactly 100, Next stays enabled, and pressing it moves past the end into the next master
		// file.
		if (dialogType == ID_DISCOVER_PATCHES_DIALOG) {
			if (discoverPatchesList.size() < 100) {
				ignorePreviousButton.setEnabled(false);
				nextButton.setEnabled(false);
			}
		}
	}

	/**
	 * Returns at once on empty text. Starts just after the selected top-level item; a selected
	 * child has no top-level index, so indexOf gives -1 and the search starts at the first item.
	 * Matching ignores case and means containing the text.
	 */
	public void onSearchNextPatch(String findText) {

		if (findText.length() == 0) {
			return;
		}

		// without a selection the search starts from the first item
		int index = chkBoxPatchID.getTree().getSelectionCount() == 0 ? -1
				: chkBoxPatchID.getTree().indexOf(chkBoxPatchID.getTree()
						.getSelection()[0]);

		// Searches at most twice. Example: with items A, B, C, B selected and only A matching, the
		// first pass checks C, then index becomes -1 and the second pass finds A; if a pass that
		// began at -1 finds nothing, the warning is shown and the method returns.
		while (true) {
			for (int i = index + 1; i < chkBoxPatchID.getTree().getItemCount(); i++) {
				TreeItem item = chkBoxPatchID.getTree().getItem(i);
				String patchName = item.getText().toLowerCase();
				findText = findText.toLowerCase();
				if (patchName.lastIndexOf(findText.toLowerCase()) != -1) {
					chkBoxPatchID.getTree().setSelection(item);
					updateComment(item);
					return;
				}

			}

			if (index == -1) {
				MessageDialog.openWarning(null, "Visual eBIOS", "Patch was not found.");
				return;
			}
			index = -1; // start from begin
		}
	}

	/**
	 * Selects the first top-level item whose text contains findText, ignoring case, and shows its
	 * description. Empty text matches the first item, since indexOf of an empty string is 0; with
	 * no match the selection is left as it was.
	 */
	private void refreshFindPatch(String findText) {

		for (TreeItem item : chkBoxPatchID.getTree().getItems()) {

			if (item.getText().toLowerCase()
					.indexOf(findText.toLowerCase()) != -1) {

				chkBoxPatchID.getTree().setSelection(item);
				updateComment(item);
				break;
			}
		}
	}

	/**
	 * With a null argument the first selected item is used, otherwise the given item, but an empty
	 * tree selection clears the text either way. Outside associated mode the item's plain data is
	 * shown with toString, so every item in those modes needs data set.
	 */
	protected void updateComment(TreeItem parent) {
		if(chkBoxPatchID.getTree().getSelectionCount() != 0) {
			TreeItem item;
			if(parent == null) {
				item = chkBoxPatchID.getTree().getSelection()[0];
			} else {
				item = parent;
			}
			textArea.setText(dialogType == ID_ASSOCIATED_DIALOG ? (String) item.getData("comment") : item.getData().toString());
		} else {
			textArea.setText("");
		}
	}

	/**
	 * Left empty so the standard OK and Cancel bar is not built; the dialog's own Apply and Exit
	 * buttons take its place.
	 */
	protected void createButtonsForButtonBar(Composite parent){}

	/**
	 * The source-control query runs on the progress dialog's worker thread, and every tree change
	 * is passed to the UI thread through syncExec.
	 */
	private void createpatchList() {
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException,
							InterruptedException {
				try {
					monitor.beginTask("Getting File Report is in progress",
							IProgressMonitor.UNKNOWN);

					// Publish mode passes skipPublish as true to pullPatchID.
					boolean skipPublish = false;
					pushinfo = PullPatchOperation.getPushInfo();

					if (dialogType == PullAssociatedPatchesListDialog.ID_PUBLISH_DIALOG) {
						skipPublish = true;
						// Splits the project path at its last "/" into a parent folder and a file
						// name, points ssObj at the folder, and asks for that file's newest label.
						// Example: "/root/proj" gives file "proj" and path "/root". A path ending
						// in "/" gives an empty file name and stays as it is. The ssObj path
						// change remains after this call.
						if (isFetchLabelsFromSS) {
							isFetchLabelsFromSS = false;
							String projectPath = ssObj.getSSProjPath();
							String fileName = projectPath
									.substring(projectPath.lastIndexOf("/") + 1, //$NON-NLS-1$
											projectPath.length());

							if (!projectPath.endsWith("/")) { //$NON-NLS-1$
								projectPath = projectPath
										.substring(0, projectPath
												.lastIndexOf("/")); //$NON-NLS-1$;
							}

							ssObj.setSSProjPath(projectPath);
							SSTempFile ssTmp = new SSTempFile();
							ssObj.getNewestLabel(fileName, ssTmp, true);
							selectedlabels = new String[] { "", ssTmp.label }; //$NON-NLS-1$
						}
					}

					// Replaces the static history with the labelled range just fetched.
					historyList = ssObj.getCommander().pullPatchID(
							ssObj.getSSProjPath(), selectedlabels[1],
							selectedlabels[0], skipPublish);

					// Update the tree in the UI thread
					Display.getDefault().syncExec(new Runnable() {
						@Override
						public void run() {
							// A LinkedHashMap, so groups become tree items in the order they are
							// first met while walking historyList.
							Map<String, List<PatchIterator>> publishList = new LinkedHashMap<String, List<PatchIterator>>();

							if (historyList != null && !historyList.isEmpty()) {
								PatchManager patchManager = new PatchManager();

								for (Entry<String, HashMap<String, Long>> entry : historyList
										.entrySet()) {
									String patchNumber = entry.getKey();
									/*
									 * check if the patch contains the ;Published in it.If it found, then remove
									 * the ;Published
									 */
									if (patchNumber.contains(";Published")) { //$NON-NLS-1$
										// Stripping the suffix makes the key match the one used by
										// patchIteratorList.
										patchNumber = patchNumber.replace(";Published", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
									}

									// An entry named "Imported", in any case, is never listed.
									if (patchNumber.equalsIgnoreCase("Imported")) { //$NON-NLS-1$
										continue;
									}

									// Loads a patch only when it is not cached; everything
									// patchInfo then holds is added to the cache, so later entries
									// may find their patch already there.
									if (!patchIteratorList.containsKey(patchNumber)) {
										patchInfo.load(patchNumber, null, false);
										patchIteratorList
												.putAll(patchInfo
														.getPatchIteratorList());
									}

									PatchIterator tmp = patchIteratorList.get(patchNumber);
									
									if (tmp != null) {
										// Invalid patches are never listed in any mode here.
										if (!tmp.isValid()) {
											continue;
										}
										HashMap<String, Long> fileList = entry
												.getValue();

										// A patch counts as a component patch if any of its files
										// ends with ".veb" ignoring case, or if the first file
										// path contains ".veb" as written.
										boolean isVeBPresent = isVeBPresent(fileList);

										// Only the first file entry decides how the patch is listed
										Iterator<Entry<String, Long>> iterator = fileList
												.entrySet().iterator();
										// Only the first file entry is looked at, as the existing
										// note says, so an empty file map adds no item for that
										// patch.
										if (iterator.hasNext()) {
											Entry<String, Long> fileEntry = iterator.next();

											String filePath = fileEntry.getKey();
											TreeItem item = null;
											
											/*
											 *  Allow the export of all patches whether it is
											 * patches or components 
											 */
											if (dialogType == ID_PUBLISH_DIALOG ||
													dialogType == ID_EXPORT_DIALOG || 
													// ID_EXPORT_TO_ORG_MOD to include in check
													dialogType == ID_EXPORT_TO_ORG_MOD) {
												// Publish and export modes only group here; their
												// tree items are made after the loop.
												updateListForPublish(publishList, patchNumber, tmp);
												
												continue;
											} else {
												// In pull mode a patch that checkEquals finds in the
												// applied map is left out.
												if (!patchManager.checkEquals(
														tmp, pushinfo
																.getAppliedPullPatchesMap())) {
													// Create and update tree item for single patch.
													if (isVeBPresent == false
															&& filePath
																	.contains(".veb") == false) { //$NON-NLS-1$

														// A plain patch item shows the patch number and
														// carries the comment as its plain data, which
														// updateComment shows.
														item = new TreeItem(
																chkBoxPatchID
																		.getTree(),
																SWT.CHECK);
														item.setText(patchNumber);
														if (patchIteratorList
																.containsKey(patchNumber))
															item.setData(patchIteratorList.get(patchNumber).getPatchComment());
														
														isPatchPresent = true;
														continue;
													} else {
														// Create and update tree item for components patch.
														item = new TreeItem(
																chkBoxPatchID
																		.getTree(),
																SWT.CHECK);
														// Component items all share the text "Components";
														// their data "id.seq" identifies them to Apply and
														// removePatchItem. The worker's syncExec waits while
														// the UI thread is still busy in this runnable, so
														// the children are added only after it returns.
														item.setText("Components");
														item.setData(tmp
																.getPatchID()
																+ "."
																+ tmp.getSequenceNumber());
														PullPatchesComponents components = new PullPatchesComponents(
																selectedComponent,
																item.getData()
																		.toString(),
																item);
														ComponentsThread startThread = new ComponentsThread(
																components);
														startThread.start();

														isPatchPresent = true;
													}
												}
											}
										}
									}
								}
								// Removes any item whose patch the PushInfo already records as
								// applied.
								updateTable();
							}

							if (dialogType == ID_PUBLISH_DIALOG
									|| dialogType == ID_EXPORT_DIALOG
									// Also include to add in the publish list
									|| dialogType == ID_EXPORT_TO_ORG_MOD) {
								// One checked item per group; "list" keeps the iterators for
								// Apply, and the plain data joins one block per patch. Example:
								// group P7 with sequences 1 and 2 gives "P7.1", a newline, comment
								// 1, a newline, "P7.2", a newline, comment 2, a newline.
								for (Entry<String, List<PatchIterator>> entry : publishList
										.entrySet()) {
									TreeItem item = new TreeItem(
											chkBoxPatchID.getTree(), SWT.CHECK);
									item.setText(entry.getKey());
									item.setData("list", entry.getValue());

									String patchComment = "";
									for (PatchIterator tmp : entry.getValue()) {

										patchComment += tmp.getPatchID();
										patchComment += "."
												+ tmp.getSequenceNumber();
										patchComment += "\n"
												+ tmp.getPatchComment() + "\n";
									}

									item.setData(patchComment);
									isPatchPresent = true;
								}
							}
						}

						// Lowercases each path before the suffix check, so ".VEB" also counts.
						private boolean isVeBPresent(
								HashMap<String, Long> fileList) {
							for (Entry<String, Long> fileEntry : fileList
									.entrySet()) {

								String path = fileEntry.getKey();
								if (path.toLowerCase().endsWith(".veb")) { //$NON-NLS-1$
									return true;
								}
							}
							return false;
						}
					});
				} catch (Exception e) {
					// Failures inside the worker are only logged; monitor.done runs in every case.
					VeBLogger.getInstance().log(e.getMessage());
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// Forks the runnable and allows cancelling; the dialog has no parent shell.
			new ProgressMonitorDialog(null).run(true, true, op);
		} catch (InterruptedException ie) {
			VeBLogger.getInstance().log(
					"\n----- User Cancelled the Operation ----- ");
			VeBLogger.getInstance().log("\nOperation failed.");
			VeBCommonPluginActivator.getDefault().logPluginError(ie);
		} catch (Exception e) {
			VeBLogger.getInstance().log(e.getMessage());
		}
	}

	/**
	 * Groups the patches by patch number for the Publish and Export dialogs
	 * 
	 * @param publishList
	 * @param patchNumber
	 * @param tmp
	 */
	private void updateListForPublish(
			Map<String, List<PatchIterator>> publishList, String patchNumber,
			PatchIterator tmp) {
		/*
		 * Except for the export dialogs, the sequence number is stripped from
		 * the patch number
		 */
		if (!((dialogType == ID_EXPORT_TO_ORG_MOD) || 
			(dialogType == ID_EXPORT_DIALOG)))
			if (patchNumber.contains(".")) { //$NON-NLS-1$
				// In publish mode the sequence is cut at the first dot, so "P12.3" and "P12.4"
				// share the group "P12"; the export modes keep "P12.3", so each sequence forms its
				// own group.
				patchNumber = patchNumber.substring(0,
						patchNumber.indexOf("."));
			}

		// Appends to an existing group or starts a one-element list.
		if (publishList.containsKey(patchNumber)) {
			publishList.get(patchNumber).add(tmp);
		} else {
			ArrayList<PatchIterator> list = new ArrayList<PatchIterator>();
			list.add(tmp);
			publishList.put(patchNumber, list);
		}
	}

	/**
	 * Associated mode keeps each description under the "comment" key, which is the key its
	 * selection handler and updateComment read.
	 */
	private void createEipPatchList() {
		TreeItem item = null;

		for (Entry<String, PatchIterator> entry : patchInfo.getPatchIteratorList().entrySet()) {
			if(entry.getValue().isValid()) {
				item = new TreeItem(chkBoxPatchID.getTree(), SWT.CHECK);
				item.setText(entry.getKey());	
				item.setData("comment", entry.getValue().getPatchComment());
			}				
		}
	}
	
	// populate the list which contains the patches which was searched and found
	public void createSearchedPatchList() {

		// Stores the description as plain data, matching what updateComment reads outside
		// associated mode.
		TreeItem item = null;

		for (Entry<String, PatchIterator> entry : searchedPatch.entrySet()) {
			if (entry.getValue().isValid()) {
				item = new TreeItem(chkBoxPatchID.getTree(), SWT.CHECK);
				item.setText(entry.getKey());
				item.setData(entry.getValue().getPatchComment());
			}
		}
	}

	/**
	 * Called again on every tab switch, so isPatchPresent always describes the list drawn last.
	 */
	private void createEipPatchListLocal(PatchInfo patchInfo) {

		TreeItem item = null;
		isPatchPresent = false;
		pushinfo = PullPatchOperation.getPushInfo();
		PatchManager patchManager = new PatchManager();

		// Copies the unloaded patches into the applied map of the shared PushInfo, so they are
		// treated as applied and left out; the merge stays in that PushInfo object.
		pushinfo.getAppliedPullPatchesMap().putAll(
				pushinfo.getUnloadedPullPatchesMap());

		for (Entry<String, PatchIterator> entry : patchInfo
				.getPatchIteratorList().entrySet()) {

			PatchIterator patchIterator = entry.getValue();

			if (!patchManager.checkEquals(patchIterator,
					pushinfo.getAppliedPullPatchesMap())) {
				// A component patch shows as "Components" with "patch" data; updateTable reads
				// that data to match it, and PullPatchesComponents receives the local path to
				// build its children.
				if (patchIterator.getIsComponentPatch()) {
					item = new TreeItem(chkBoxPatchID.getTree(), SWT.CHECK);
					item.setText("Components");
					item.setData(patchIterator.getPatchComment());
					item.setData("patch", patchIterator);
					PullPatchesComponents components = new PullPatchesComponents(
							selectedComponent, patchIterator.getPatchID() + "." + //$NON-NLS-1$
									patchIterator.getSequenceNumber(),
							localPath, isPullLocal, item);
					ComponentsThread startThread = new ComponentsThread(
							components);
					startThread.start();
					isPatchPresent = true;
				} else {
					item = new TreeItem(chkBoxPatchID.getTree(), SWT.CHECK);
					item.setText(entry.getKey());
					item.setData(patchIterator.getPatchComment());
					item.setData("patch", patchIterator);
					isPatchPresent = true;
				}
			}
		}
	}

	/**
	 * Moves forward one page, or past the last page into the next master file. Example: with 250
	 * patches, pages 0, 1 and 2 show indices 0 to 99, 100 to 199 and 200 to 249.
	 */
	private void showNextPatches(int totalCount) {
		TreeItem item = null;

		if (textArea != null)
			textArea.setText(""); //$NON-NLS-1$

		pageIndex++;

		// Past the end: the next master file is tried; on success discoverPatches resets pageIndex
		// and shows its page 0, on failure it restores the page and file index.
		if ((pageIndex * MAX_PER_PAGE) >= totalCount) {
			prevmasterFileIndex = masterFileIndex;
			masterFileIndex++;
			discoverPatches(true);
			refreshFindPatch(findPatch.getText());
			return;
		}

		chkBoxPatchID.getTree().removeAll();
		// Example: total 250 at page 2 gives 300, capped to 250.
		int maxCount = (MAX_PER_PAGE * pageIndex + 100);
		if (maxCount > totalCount) {
			maxCount = totalCount;
		}
		// nextButton is null during the first call, made from createControl before the buttons
		// exist, so the counting and button states are skipped then.
		if (nextButton != null) {
			count++;
			ignorePreviousButton.setEnabled(true);
			// Next stays enabled only while more than a page is left. With 350 patches and
			// pageIndex 2, 150 remain and Next stays on. At pageIndex 3, 50 remain and Next is
			// turned off.
			if ((totalCount - (pageIndex * MAX_PER_PAGE)) <= 100) {
				nextButton.setEnabled(false);
			} else {
				nextButton.setEnabled(true);
			}
		}

		for (int i = (pageIndex * MAX_PER_PAGE); i < maxCount; i++) {
			item = new TreeItem(chkBoxPatchID.getTree(), SWT.NONE);
			PatchIterator tempPatchIterator = discoverPatchesList.get(i);
			// Secondary patches are keyed without a sequence; these are the same keys the check
			// handler stores in appliedDiscoverPatches, so rechecking lines up.
			String key = tempPatchIterator.getPatchID()
					+ ((tempPatchIterator.isSecPatch()) ? ""
							: ("." + tempPatchIterator.getSequenceNumber()));

			item.setText(key);
			item.setData(tempPatchIterator.getPatchComment());
			item.setData("patch", tempPatchIterator);
			if (appliedDiscoverPatches.containsKey(key)) {
				item.setChecked(true);
			}
		}
		// Re-runs the find text on the new page so the selection and description follow it.
		refreshFindPatch(findPatch.getText());
		updateTable();
	}

	/**
	 * Mirrors showNextPatches; going below page 0 loads the previous master file and shows its
	 * last page.
	 */
	private void showPreviousPatches(int totalCount) {

		count--;
		if (count == 0) {
			ignorePreviousButton.setEnabled(false);
		}

		// Moving back always leaves a later page, so Next is enabled.
		nextButton.setEnabled(true);

		TreeItem item = null;
		if (textArea != null)
			textArea.setText(""); //$NON-NLS-1$

		pageIndex--;
		if (pageIndex == -1) {
			prevmasterFileIndex = masterFileIndex;
			masterFileIndex--;
			// The reentrant call counts this step, so the decrement above is undone here.
			count++;
			// With isNext false discoverPatches sets pageIndex to the page count, which this
			// method then decrements. Example: 250 patches give 2, then 3 because of the
			// remainder, then page 2 showing 200 to 249; 200 patches give 2, then page 1 showing
			// 100 to 199.
			discoverPatches(false);
			refreshFindPatch(findPatch.getText());
			return;
		}

		chkBoxPatchID.getTree().removeAll();
		int maxCount = (MAX_PER_PAGE * pageIndex + 100);
		if (maxCount > totalCount) {
			maxCount = totalCount;
		}
		for (int i = (pageIndex * MAX_PER_PAGE); i < maxCount; i++) {
			item = new TreeItem(chkBoxPatchID.getTree(), SWT.NONE);
			PatchIterator tempPatchIterator = discoverPatchesList.get(i);
			String key = tempPatchIterator.getPatchID()
					+ ((tempPatchIterator.isSecPatch()) ? ""
							: ("." + tempPatchIterator.getSequenceNumber()));
			item.setText(key);
			item.setData(tempPatchIterator.getPatchComment());
			item.setData("patch", tempPatchIterator);
			if (appliedDiscoverPatches.containsKey(key)) {
				item.setChecked(true);
			}
		}

		refreshFindPatch(findPatch.getText());
		updateTable();
	}

	/**
	 * Every button registered with this listener stores an Integer id, which chooses the branch;
	 * the Find button has its own listener.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.getSource() instanceof Button) {
			Button source = (Button) e.getSource();
			int button_id = ((Integer) source.getData()).intValue();
			switch (button_id) {
			case IGNORE_BUTTON_ID:

				// Outside discover mode the checked items are disposed without applying them;
				// getItems returns an array, so disposing during the loop does not skip items.
				if (dialogType == ID_DISCOVER_PATCHES_DIALOG) {
					showPreviousPatches(discoverPatchesList.size());
				} else {
					for (TreeItem items : chkBoxPatchID.getTree().getItems()) {
						if (items.getChecked()) {
							items.dispose();
						}
					}
					textArea.setText(""); //$NON-NLS-1$
				}
				break;
			case APPLY_BUTTON_ID: 
				
				PatchManager patchManager = new PatchManager();
				
				// Associated mode stores the choice and closes the dialog at once.
				if (dialogType == ID_ASSOCIATED_DIALOG) {
					invalidatePatches();
					break;
				} else if (dialogType == ID_PUBLISH_DIALOG
						|| dialogType == ID_EXPORT_DIALOG
						// include the ID_EXPORT_TO_ORG_MOD to proceed
						|| dialogType == ID_EXPORT_TO_ORG_MOD) {
					// For each iterator in a checked group, the file map is taken from the
					// history. A patch with a non-blank publish URL prefers the ";Published" key
					// and falls back to the plain key; any other patch uses only the plain key; a
					// patch found under neither is skipped.
					HashMap<String, HashMap<String, Long>> pullPatchList = new HashMap<String, HashMap<String, Long>>();
					for (TreeItem item : chkBoxPatchID.getTree().getItems()) {
						if (item.getChecked()) {

							@SuppressWarnings("unchecked")
							List<PatchIterator> list = (List<PatchIterator>) item
									.getData("list"); //$NON-NLS-1$

							for (PatchIterator patch : list) {

								String patchId = patch.getPatchID();
								patchId = patchId + "."
										+ patch.getSequenceNumber();
								if (patch.getPublishUrl() != null
										&& !patch.getPublishUrl().trim()
												.isEmpty()) {
									if (historyList.containsKey(patchId
											+ ";Published")) {
										pullPatchList.put(patchId, historyList
												.get(patchId + ";Published"));
									} else if (historyList
											.containsKey(patchId)) {
										pullPatchList.put(patchId, historyList
												.get(patchId));
									}
								} else {
									if (historyList.containsKey(patchId)) {
										pullPatchList.put(patchId, historyList
												.get(patchId));
									}
								}
							}
						}
					}
					try {

						// The export flags stay set on this instance after the click.
						if (dialogType == ID_EXPORT_DIALOG) {
							isExportLocal = true;
						}
						// Set the flag for export patch to org/mod
						if (dialogType == ID_EXPORT_TO_ORG_MOD) {
							isExportLocal = true;
							isExportToOrgMod = true;
						}
						
						// The publish property is set only in publish mode and only when the copy
						// returns true.
						if (pullPatchList != null && !pullPatchList.isEmpty()) {
							// To include the export to org/mod
							if (patchManager.copyToPublishFolder(
									pullPatchList, isExportLocal, localPath, isExportToOrgMod)
									&& dialogType == ID_PUBLISH_DIALOG) {
								patchManager.setPublishProperty(pullPatchList);
							}
						}
					} catch (Exception e1) {

						VeBCorePluginActivator.getDefault()
								.logPluginError(e1);
						// On failure the error is shown and the break leaves the checked items and
						// history as they were.
						MessageDialog.openError(parentShell, "Visual eBios", "Patches could not be copied to the publish folder."); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}

					// Removes the copied patches from the history by their plain key; the first
					// pass over the tree disposes every checked item, so later passes find none
					// checked.
					for (Entry<String, HashMap<String, Long>> patchEntry : pullPatchList
							.entrySet()) {
						historyList.remove(patchEntry.getKey());
						for (TreeItem item : chkBoxPatchID.getTree().getItems()) {
							if (item.getChecked()) {
								item.dispose();
								updateComment(null);
							}
						}
					}
				} else if (dialogType == ID_PULL_PATCHES_DIALOG) {

					// Local pull collects the checked iterators; remote pull collects patch
					// numbers, using the "id.seq" data for Components items because their text is
					// not a patch number.
					List<String> list = new Vector<String>();
					List<PatchIterator> patchlist = new ArrayList<PatchIterator>();
					
					for (TreeItem item : chkBoxPatchID.getTree().getItems()) {
						
						if(item.getChecked() && isPullLocal) {
							patchlist.add((PatchIterator) item.getData("patch"));
						} else if (item.getChecked()
								&& !item.getText().equalsIgnoreCase(
										"Components")) { //$NON-NLS-1$
						
							list.add(item.getText());
						}else if (item.getChecked() && item.getText().equalsIgnoreCase(
										"Components")) { //$NON-NLS-1$
						
							list.add(item.getData().toString());
						}
					}
					
					if (isPullLocal) {
						PullPatchOperation.applyPatchesLocally(patchlist,localPath);
						textArea.setText(""); //$NON-NLS-1$
					} else {
						PullPatchOperation.applyPatches(list);
					}
					// Drops the items that the apply has marked as applied.
					updateTable();
				} else if (dialogType == ID_DISCOVER_PATCHES_DIALOG) {
					// Invalid patches are listed as "[A],[B]" after one lead sentence, and the
					// user may stop; otherwise every entry, from any page, is applied.
					if (appliedDiscoverPatches != null
							&& !appliedDiscoverPatches.isEmpty()) {

						String invalidPatches = "";
						for (Entry<String, PatchIterator> entry : appliedDiscoverPatches
								.entrySet()) {
							if (!entry.getValue().isValid()) {

								if (invalidPatches.isEmpty()) {

									invalidPatches += "The following patches are invalid. \n["
											+ entry.getKey() + "]";
								} else {

									invalidPatches += ",[" + entry.getKey()
											+ "]";
								}
							}
						}

						boolean status = true;
						if (!invalidPatches.isEmpty()) {
							status = MessageDialog
									.openQuestion(
											parentShell,
											"VisualeBios", invalidPatches + "\nDo you want to continue?"); //$NON-NLS-1$ //$NON-NLS-2$
						}

						if (status) {
							if (PullPatchOperation
									.applyCustomerPatches(appliedDiscoverPatches)) {
								textArea.setText(""); //$NON-NLS-1$
							}
						}
						updateTable();
					}
				} else if (dialogType == ID_SEARCH_PATCH) {
					// Search mode applies the whole searchedPatch map, not only the checked items.
					if (PullPatchOperation.applyCustomerPatches(searchedPatch)) {
						updateTable();
					}
				}

				// An empty tree leaves nothing to apply.
				if (chkBoxPatchID.getTree().getItems().length == 0) {
					applyButton.setEnabled(false);
				}
				
				break;
			// Clears the shared component selection before closing so it does not carry over to
			// the next dialog.
			case EXIT_BUTTON_ID:
				if (selectedComponent != null && !selectedComponent.isEmpty())
					selectedComponent.clear();
				this.close();
				break;
			// Enables Previous after stepping forward, then falls through to the default break.
			case NEXT_BUTTON_ID:
				showNextPatches(discoverPatchesList.size());
				ignorePreviousButton.setEnabled(true);
			default:
				break;
			}
		}
	}

	private void updateTable() {
		// In search mode every item whose text matches a searched key, ignoring case, is disposed
		// and the description is cleared.
		if (dialogType == ID_SEARCH_PATCH) {
			for (Entry<String, PatchIterator> entry : searchedPatch.entrySet()) {
				for (TreeItem item : chkBoxPatchID.getTree().getItems()) {
					String patchId = entry.getKey();
					if (item.getText().equalsIgnoreCase(patchId)) {
						item.dispose();
						textArea.setText("");
					}
				}
			}
			return;
		}

		if (pushinfo.getAppliedPullPatchesMap() != null) {

			// For each applied patch, builds "id" or "id.seq" and disposes a plain item with that
			// text, or a Components item whose "patch" iterator gives the same id. Example:
			// applied P9 with sequence 2 removes item "P9.2".
			for (Entry<PatchIterator, List<String>> entry : pushinfo
					.getAppliedPullPatchesMap().entrySet()) {
				for (TreeItem item : chkBoxPatchID.getTree().getItems()) {
					String patchId = entry.getKey().getPatchID();

					if (entry.getKey().getSequenceNumber() != null
							&& !entry.getKey().getSequenceNumber().isEmpty()) {
						patchId += "." + entry.getKey().getSequenceNumber();
					}

					if (item.getText().equalsIgnoreCase(patchId)) {
						item.dispose();
					} else if (item.getText().equalsIgnoreCase("Components")) {
						PatchIterator tmpIterator = (PatchIterator) item
								.getData("patch");

						String tmpId = "";
						if (tmpIterator != null) {
							tmpId = tmpIterator.getPatchID();
						}
						if (tmpIterator != null && tmpIterator.getSequenceNumber() != null
								&& !tmpIterator.getSequenceNumber().isEmpty()) {
							tmpId += "."
									+ tmpIterator.getSequenceNumber();
						}
						if (tmpId.equalsIgnoreCase(patchId)) {
							item.dispose();
						}
					}

					// Removing the key means a later Apply no longer passes that applied patch on.
					if (dialogType == ID_PUBLISH_DIALOG
							|| dialogType == ID_DISCOVER_PATCHES_DIALOG) {
						appliedDiscoverPatches.remove(patchId);
					}
				}
			}
		}
	}

	/**
	 * Stores the checked patches as revoke/merge list and closes the dialog
	 */
	private void invalidatePatches() {

		// Stores the checked patch names on patchInfo, the object the caller passed in, with the
		// revoke flag, then okPressed sets the OK code and calls the close override, which in
		// associated mode only reads the active project.
		boolean isRevoke = btnRevokePatch.getSelection();

		List<String> invalidList = new ArrayList<String>();
		for (TreeItem item : chkBoxPatchID.getTree().getItems()) {
			if (item.getChecked()) {
				invalidList.add(item.getText());
			}
		}

		patchInfo.setRevokeMergeList(invalidList);

		patchInfo.setRevoke(isRevoke);
		okPressed();

	}

	public void widgetDefaultSelected(SelectionEvent e) {}
	public void checkStateChanged(CheckStateChangedEvent event) {}
	
	/**
	 * The passed map replaces the shared one outright, so later puts and clears act on the
	 * caller's map.
	 */
	public static void setSelection(HashMap<String, ComponentModificationInfo> selectedCmp, boolean cmpselection) {
		if (selectedComponent == null) {
			selectedComponent = new HashMap<String, ComponentModificationInfo>();
		}
		selection = cmpselection;
		selectedComponent = selectedCmp;
	}

	/**
	 * Safe to call from a non-UI thread, since the work is posted to the UI thread with syncExec.
	 * Matches by text or by plain data, so a Components item is found by its "id.seq"; it also
	 * drops that key from the history.
	 */
	public void removePatchItem(final String patchID) {
		Display.getDefault().syncExec(new Runnable() {
			
			@Override
			public void run() {
				for (TreeItem item : chkBoxPatchID.getTree()
				.getItems()) {
					if (item.getText().equalsIgnoreCase(patchID) || item.getData().toString().equalsIgnoreCase(patchID)) {
						historyList.remove(patchID);
						item.dispose();
						updateComment(null);
					}
				}
			}
		});
		
	}

	/**
	 * Loads master file masterFileIndex under a progress dialog and rebuilds discoverPatchesList
	 * from its unapplied patches, then shows the first page when moving forward or the last page
	 * when moving back. If the file is missing or empty it undoes the page step and restores the
	 * file index.
	 */
	public void discoverPatches(final boolean isNext) {
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException,
							InterruptedException {
				try {
					monitor.beginTask("Getting patches list is in progress",
							IProgressMonitor.UNKNOWN);

					PatchManager patchManager = new PatchManager();
					// Adds the unloaded patches to the applied map first, so they are filtered out
					// like applied ones.
					pushinfo.getAppliedPullPatchesMap().putAll(
							pushinfo.getUnloadedPullPatchesMap());
					PatchInfo patchInfo = new PatchInfo();

					if (patchManager.loadAndParseMasterFile(masterFileIndex,
							patchInfo)) {

						// Cleared only after a successful load, so a failed load leaves the
						// previous file's list in place.
						discoverPatchesList.clear();

						for (Entry<String, PatchIterator> entry : patchInfo
								.getPatchIteratorList().entrySet()) {
							PatchIterator patchIteartor = entry.getValue();

							// If patch already applied or patch already exist in list
							if (!patchManager.checkEquals(patchIteartor,
									pushinfo.getAppliedPullPatchesMap())) {
								// contains uses PatchIterator equality, so a patch listed twice in
								// the file appears once.
								if (!discoverPatchesList
										.contains(patchIteartor)) {
									discoverPatchesList.add(patchIteartor);
								}
							}
						}
						refreshDiscoverPatches();
					} else {
						isFileFound = false;
						// Thrown only to leave the try block; it is caught and logged below, and
						// the isFileFound flag carries the failure out of the runnable.
						throw new FileNotFoundException();
					}
				} catch (Exception e) {
					VeBLogger.getInstance().log(e.getMessage());
				} finally {
					monitor.done();
				}
			}
		};
		try {
			new ProgressMonitorDialog(null).run(true, true, op);
		} catch (InterruptedException ie) {
			VeBLogger.getInstance().log(
					"\n----- User Cancelled the Operation ----- ");
			VeBLogger.getInstance().log("\nOperation failed.");
			VeBCommonPluginActivator.getDefault().logPluginError(ie);
		} catch (Exception e) {
			VeBLogger.getInstance().log(e.getMessage());
		}

		// Checking isFileFound stops the old list, which a failed load does not clear, from being
		// shown as the new file.
		if (isFileFound && discoverPatchesList != null
				&& !discoverPatchesList.isEmpty()) {
			int size = discoverPatchesList.size();
			if (isNext) {
				pageIndex = -1;
				showNextPatches(size);
			} else {
				pageIndex = (size / MAX_PER_PAGE);
				if (size % MAX_PER_PAGE != 0) {
					pageIndex++;
				}
				showPreviousPatches(size);
			}
		} else {
			// Undoes the step made by the caller. Example: Next on page 2 of file 2 sets page 3
			// and file 3; if file 3 is missing, page goes back to 2, file to 2, and the tree,
			// never cleared, still shows page 2.
			if (isNext) {
				pageIndex--;
			} else {
				pageIndex++;
			}
			isFileFound = true;
			masterFileIndex = prevmasterFileIndex;

			// The buttons are still null during the first call from createControl. A failed
			// forward step leaves Previous on and Next off; a failed backward step does the
			// reverse.
			if (ignorePreviousButton != null && nextButton != null) {
				ignorePreviousButton.setEnabled(isNext);
				nextButton.setEnabled(!isNext);
			}

		}
	}

	/**
	 * Removes every patch the applied map holds as a key, by equality.
	 */
	private void refreshDiscoverPatches() {
		for (Entry<PatchIterator, List<String>> entry : pushinfo
				.getAppliedPullPatchesMap().entrySet()) {
			if (discoverPatchesList.contains(entry.getKey())) {
				discoverPatchesList.remove(entry.getKey());
			}
		}
	}

	/**
	 * Reports whether the last fill of the tree found any patch to list.
	 */
	public boolean getIsPatchPresent() {
		return isPatchPresent;
	}

	/**
	 * The thread only waits: createComponentList runs on the UI thread through syncExec.
	 */
	class ComponentsThread extends Thread {
		PullPatchesComponents components;

		public ComponentsThread(PullPatchesComponents components) {
			this.components = components;
		}

		@Override
		public void run() {
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					components.createComponentList();
				}
			});
		}
	}

	/**
	 * The active project is read before super.close. Pull and discover modes then rewrite the push
	 * file named from the lowercased project file name without its extension, e.g. "Board.abc"
	 * gives "board.patch". The method returns true whatever super.close returned.
	 */
	public boolean close() {

		VeBProject vebProject = CommonUtils.getActiveProject();
		String projectName = vebProject.getFileName();
		super.close();
		boolean isComponentPatchApplied = false;

		if (dialogType == ID_PULL_PATCHES_DIALOG
				|| dialogType == ID_DISCOVER_PATCHES_DIALOG) {
			projectName = projectName.substring(0, projectName.lastIndexOf("."))
					.toLowerCase();
			PatchManager.updatePushFile(vebProject.getPath(), projectName + ".patch"); //$NON-NLS-1$
			isComponentPatchApplied = PatchManager.getIsComponentPatchApplied();
			// The flag is reset before the project is reopened, so the next close does not reload
			// again.
			if (isComponentPatchApplied) {
				PatchManager.setComponentPatchApplied(false);
				MessageDialog
						.openInformation(
								parentShell,
								"Visual eBios", "Component structure has been changed. Project is reloaded."); //$NON-NLS-1$ //$NON-NLS-2$
				SSCmdTarget.getInstance().openProject(
						vebProject.getPath() + vebProject.getFileName());
			}
		}

		// The dependency update runs only after a component patch led to the reload above.
		if ((dialogType == ID_PULL_PATCHES_DIALOG
				|| dialogType == ID_DISCOVER_PATCHES_DIALOG)
				&& isComponentPatchApplied) {
			SSCmdTarget.getInstance().updateComponentDependency();
		}
		return true;
	}

	/**
	 * Static so it can be used without a dialog. Each component is keyed by the text after the
	 * last "/" of its path with the final character dropped, e.g. "/lib/abcdX" gives "abcd", so a
	 * path needs at least one character after its last "/".
	 */
	public static void populateComponentInformation(PatchIterator patchIterator) {

		if (patchIterator.getIsComponentPatch()) {
			HashMap<String, ComponentModificationInfo> selectedCmp = new HashMap<String, ComponentModificationInfo>();
			for (ComponentModificationInfo cmpInfo : patchIterator
					.getComponentInfo()) {
				String ssPath = cmpInfo.getSSPath();
				String name = ssPath
						.substring(ssPath.lastIndexOf("/") + 1, ssPath.length() - 1);
				selectedCmp.put(name, cmpInfo);
			}
			// Replaces the shared selection with the new map and sets the flag.
			setSelection(selectedCmp, true);
		}
	}

	/**
	 * Takes a Boolean that is unboxed on assignment, so a null argument throws a
	 * NullPointerException.
	 */
	public void setIsFetchLabelsFromSS(Boolean isFetchLabelsFromSS) {
		this.isFetchLabelsFromSS = isFetchLabelsFromSS;
	}
	
	/**
	 * Unchecks every Components item, then checks it again if any child is checked. Checked
	 * children are put into selectedComponent by their text, and unchecked ones are removed.
	 * Example: child A checked and B not leaves the parent checked, A in the map and B gone.
	 */
	private void setComponentStatus() {
		Vector<TreeItem> componentItems = new Vector<TreeItem>();
		for (TreeItem item : chkBoxPatchID.getTree().getItems()) {
			if (item.getText().equalsIgnoreCase("Components")) {
				componentItems.add(item);
			}
		}

		for (TreeItem item : componentItems) {
			item.setChecked(false);
			for (TreeItem childItem : item.getItems()) {
				if (childItem.getChecked()) {
					selectedComponent.put(childItem.getText(),
							(ComponentModificationInfo) childItem.getData());
					childItem.getParentItem().setChecked(true);
					selection = true;
				} else if (!childItem.getChecked()) {
					if (selectedComponent.containsKey(childItem.getText())) {
						selectedComponent.remove(childItem.getText());
					}
				}
			}
		}
	}

	/**
	 * Sets only direct children; deeper levels keep their state.
	 */
	private void setCheckedChildren(Object item, boolean state) {
		if (item instanceof TreeItem) {
			TreeItem treeItem = (TreeItem) item;
			for (TreeItem childItem : treeItem.getItems()) {
				childItem.setChecked(state);
			}
		}
	}
	
	/**
	 * Closing with the window button clears the shared selection just as Exit does, before the
	 * close override runs.
	 */
	protected void handleShellCloseEvent() {
		if (selectedComponent != null && !selectedComponent.isEmpty())
			selectedComponent.clear();
		super.handleShellCloseEvent();
	}

	/**
	 * Replaces the map reference; Apply, updateTable and createSearchedPatchList use this map in
	 * search mode.
	 */
	public void setSearchedPatch(Map<String, PatchIterator> searchedPatch) {
		this.searchedPatch = searchedPatch;
	}
}
