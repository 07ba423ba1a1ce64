/*
 * Collects a structured check-in or add-to-source-control comment in a JFace dialog and records
 * patch bookkeeping for it. Callers set the issue type and number, call loadPatchInfo and supply
 * the file records through setNameList or setComponentList before the dialog opens.
 * createDialogArea builds the form, fills it from the EIPInfo and the file records, and lays it
 * out for the stored category index. Picking a category rebuilds the visible rows through
 * updateDialog. On OK, okPressed validates the input, formats the comment with getEIPInfo,
 * registers a PatchIterator in the PatchInfo, writes the values back and passes the comment to the
 * SSAddDialog when one was given.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.EIPInfo;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Listens only to the category combo; widgetSelected casts the event source to Combo and rebuilds
 * the rows for the chosen text.
 */
public class SSCommentsDialog extends Dialog implements SelectionListener {

	private Shell shell;
	private Composite composite;
	private SSAddDialog addDialog;
	private Text txtIssueNo;
	private Text txtPatchID;
	private Label lblCategory;
	private Combo comboCategory;
	private Label lblSymptom;
	private Text txtSymptom;
	private Label lblSeverity;
	private Combo comboSeverity;
	private Group groupDescrip;
	private Text txtDescrip;
	private Group groupSolution;
	private Text txtSolution;
	private Group groupFiles;
	private Text txtFiles;
	private Button btnOk;
	/**
	 * Types 40 and 270 title the shell for adding to source control and 70 for check-in; 270 omits
	 * the Patch ID row, and only 70 and 40 demand a patch ID on OK.
	 */
	private int dialogType;

	/**
	 * These GridData instances are shared by several widgets, and updateDialog reassigns the same
	 * instances to put excluded rows back into the grid.
	 */
	private GridData gridDataLabel;
	private GridData gridDataCtrl;
	private GridData groupGrid;
	private GridData gridMultiText;

	public Vector<AddToSSRec> nameList;
	/**
	 * When set, populateFiles reads records from this map's values instead of nameList.
	 */
	private Map<String, Vector<AddToSSRec>> mapComponentVsFiles = null;

	/**
	 * Comment built on OK; it is replaced by the SSAddDialog's comment when one is present, and
	 * stays unchanged when OK does not build it.
	 */
	public String msgBody;

	public static String NODE_CATEGORY = "category";
	public static String NODE_SYNOPSIS = "synopsis";
	public static String NODE_IMPORTANCE = "importance";
	public static String SEVERITY_MINOR = "Minor";
	public static String SEVERITY_CRITICAL = "Critical";
	public static String SEVERITY_IMPORTANT = "Important";
	public static String SEVERITY_NORMAL = "Normal";
	public static int CHECKIN_BUGFIX = 0;
	public static int CHECKIN_DEFAULT = 1;
	public static int CHECKIN_IMPROVEMENT = 2;
	public static int CHECKIN_NEWFEATURE = 4;
	public static int CHECKIN_SPECUPDATE = 8;

	/**
	 * Category combo index, restored from EIPInfo; 0 is the blank item.
	 */
	private int index = 0;
	private String issueNo = "";
	private String importance = "";
	private String issueType = "";
	private String category;
	private String synopsis = "";
	private EIPInfo eipInfo;
	private PatchInfo patchInfo;
	private String description = "";
	private String solutions = "";
	private String files = "";

	/**
	 * Patch state filled by loadPatchInfo and okPressed and consumed by createPatchIterator;
	 * createDialogArea sets isImported and isSec from the issue type.
	 */
	String sequenceNumber = "";
	String patchID = "";
	Integer secID = 50000;
	boolean isImported = false;
	boolean isSec = false;
	/**
	 * False when the workbench selection is a ComponentGroup; then no Files group exists, txtFiles
	 * stays null and the file list is kept in files.
	 */
	boolean isNormalCheckin = true;

	/**
	 * Constructor which accepts the parent shell, type of dialog and ...
	 * @param parentShell
	 *            -parent shell
	 * @param dialogType
	 *            -check_in/label
	 * @param addDialog
	 *            -ssadddialog
	 * @param eipInfo
	 *            -EIP details
	 */

	public SSCommentsDialog(final Shell parentShell, final int dialogType,
			final SSAddDialog addDialog, final EIPInfo eipInfo) {
		super(parentShell);
		this.shell = parentShell;
		this.dialogType = dialogType;
		this.addDialog = addDialog;
		this.eipInfo = eipInfo;
		// setPatchInfo can replace this instance, and loadPatchInfo loads into whichever one is
		// current.
		this.patchInfo = new PatchInfo();
	}
	
	@Override
	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    // Keeps the dialog's own shell, so the later pack, setLocation and close calls act on the
	    // dialog rather than on the parent passed to the constructor.
	    this.shell = newShell;
	}

	/**
	 * This method will create dialog area with components i.e txtIssueNo,
	 * Combo,Labels,Text Box etc.,
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {

		composite = (Composite) super.createDialogArea(parent);
		if (40 == this.dialogType
				|| 270 == this.dialogType) {
			composite.getShell().setText("Add to Source Control");
		} else if (70 == this.dialogType) {
			composite.getShell().setText("File Check-In Wizard");
		}

		// Four columns: a one-column label followed by a control spanning three, with groups
		// spanning all four.
		final GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginTop = 8;
		composite.setLayout(gridLayout);

		gridDataLabel = new GridData();
		gridDataLabel.horizontalSpan = 1;
		// Both hints are converted from character widths of the dialog font, so with 7-pixel
		// characters labels get 70 by 28 pixels.
		gridDataLabel.widthHint = this
				.convertWidthInCharsToPixels(10);
		gridDataLabel.heightHint = this
				.convertWidthInCharsToPixels(4);
		final Label lblIssueNo = new Label(composite, SWT.NONE);
		lblIssueNo.setText("Issue No:");
		lblIssueNo.setLayoutData(gridDataLabel);

		gridDataCtrl = new GridData();
		gridDataCtrl.horizontalSpan = 3;
		gridDataCtrl.widthHint = this
				.convertWidthInCharsToPixels(38);
		txtIssueNo = new Text(composite,SWT.LEFT | SWT.BORDER);
		txtIssueNo.setLayoutData(gridDataCtrl);
		// Keeps issueNo in step with every edit; okPressed and getEIPInfo test this field rather
		// than the widget.
		txtIssueNo.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				issueNo = txtIssueNo.getText().trim();
			}
		});

		// With dialog type 270 the Patch ID row is never created and txtPatchID stays null.
		if (270 != this.dialogType) {

			final Label lblPatchID = new Label(composite, SWT.NONE);
			lblPatchID.setText("Patch ID:");
			lblPatchID.setLayoutData(gridDataLabel);

			txtPatchID = new Text(composite,SWT.LEFT | SWT.BORDER);
			txtPatchID.setLayoutData(gridDataCtrl);
			// issueType and patchID are read only here, so setIssueType and loadPatchInfo must run
			// before the dialog opens. "Imported Patch" relabels the row and sets isImported, and
			// "SP" sets isSec, which createPatchIterator passes on.
			if (issueType.equalsIgnoreCase("Imported Patch")) {
				lblPatchID.setText("Imported:");
				txtPatchID.setText(patchID);
				isImported = true;
			} else if (issueType.equalsIgnoreCase("SP")) {
				lblPatchID.setText("Patch ID:");
				txtPatchID.setText(patchID);
				isSec = true;
			} else {
				lblPatchID.setText("Patch ID:");
				txtPatchID.setText(patchID);
			}

		}

		lblCategory = new Label(composite, SWT.NONE);
		lblCategory.setText("Category:");
		lblCategory.setLayoutData(gridDataLabel);

		comboCategory = new Combo(composite, SWT.DROP_DOWN
				| SWT.READ_ONLY);
		comboCategory.setLayoutData(gridDataCtrl);
		// Item order matters: 0 is blank, 1 Bug Fix, 2 Improvement, 3 New Feature, 4 Spec Update,
		// and the index stored in EIPInfo selects from this list.
		comboCategory.add("");
		comboCategory.add("Bug Fix");
		comboCategory.add("Improvement");
		comboCategory.add("New Feature");
		comboCategory.add("Spec Update");
		comboCategory.addSelectionListener(this);

		// The symptom and severity rows start hidden and, after setInvisibleLayout(false),
		// excluded from the grid; updateDialog brings them back for the chosen category.
		lblSymptom = new Label(composite, SWT.NONE);
		lblSymptom.setText("Symptom:");
		lblSymptom.setVisible(false);

		txtSymptom =new Text(composite,SWT.LEFT | SWT.BORDER);
		txtSymptom.setLayoutData(gridDataCtrl);
		txtSymptom.setVisible(false);

		lblSeverity = new Label(composite, SWT.NONE);
		lblSeverity.setText("Severity:");
		lblSeverity.setVisible(false);

		comboSeverity = new Combo(composite, SWT.DROP_DOWN
				| SWT.READ_ONLY);
		// Initial order is Critical, Important, Minor, Normal; the two populate methods add and
		// remove items to switch between this list and the blank, Important, Normal list.
		comboSeverity.add("Critical");
		comboSeverity.add("Important");
		comboSeverity.add("Minor");
		comboSeverity.add("Normal");
		comboSeverity.setVisible(false);
		comboSeverity.setLayoutData(gridDataCtrl);

		groupDescrip = new Group(composite, SWT.SHADOW_ETCHED_IN);
		groupDescrip.setText("Description");
		// gridLayout is the same object already set on composite, so this margin also applies
		// there, and every group shares that instance.
		gridLayout.marginLeft = 5;
		groupDescrip.setLayout(gridLayout);
		groupGrid = new GridData();
		groupGrid.horizontalSpan = 4;
		// The group spans the label and control widths plus 36 pixels; with 7-pixel characters
		// that is 70 + 266 + 36 = 372.
		groupGrid.widthHint = gridDataCtrl.widthHint + gridDataLabel.widthHint
				+ 36;
		groupGrid.verticalSpan = 10;
		groupDescrip.setLayoutData(groupGrid);
		txtDescrip =new Text(groupDescrip, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL);

		gridMultiText = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		// Leaves room for the group's border and margins: in the example above the text gets 372 -
		// 50 = 322 pixels.
		gridMultiText.widthHint = groupGrid.widthHint
				- 50;
		gridMultiText.heightHint = this
				.convertWidthInCharsToPixels(10);
		txtDescrip.setLayoutData(gridMultiText);
		txtDescrip.pack();
		if (description != null && txtDescrip != null) {
			txtDescrip.setText(description);
		}
		groupDescrip.pack();
		// Setting doit on Tab traversal makes Tab move the focus out of the multi-line text
		// instead of inserting a tab character.
		txtDescrip.addTraverseListener(new TraverseListener() {
			public void keyTraversed(final TraverseEvent e) {

				switch (e.detail) {
				case SWT.TRAVERSE_TAB_NEXT:
				case SWT.TRAVERSE_TAB_PREVIOUS:
					e.doit = true;
					break;
				}
			}
		});

		groupSolution = new Group(composite, SWT.SHADOW_ETCHED_IN);
		groupSolution.setText("Solution");
		groupSolution.setLayout(gridLayout);

		groupSolution.setVisible(false);
		txtSolution = new Text(groupSolution, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL);

		final GridData invisibleMultiText = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		// exclude keeps the hidden solution text from taking space until updateDialog assigns
		// gridMultiText for Bug Fix.
		invisibleMultiText.exclude = true;
		txtSolution.setLayoutData(invisibleMultiText);
		txtSolution.setVisible(false);

		txtSolution.pack();
		if (solutions != null && txtSolution != null) {
			txtSolution.setText(solutions);
		}
		groupSolution.pack();
		// Same Tab handling as the description text.
		txtSolution.addTraverseListener(new TraverseListener() {
			public void keyTraversed(final TraverseEvent e) {

				switch (e.detail) {
				case SWT.TRAVERSE_TAB_NEXT:
				case SWT.TRAVERSE_TAB_PREVIOUS:
					e.doit = true;
					break;
				}
			}
		});

		// The workbench selection decides the file mode: for a ComponentGroup its files go only
		// into the comment, not into an editable Files box.
		final Object selectedObj = CommonUtils.getSelectedObject();
		if(selectedObj instanceof ComponentGroup){
			isNormalCheckin = false;
		} else{
			groupFiles = new Group(composite, SWT.SHADOW_ETCHED_IN);
			groupFiles.setText("Files");
			groupFiles.setLayout(gridLayout);
			groupFiles.setLayoutData(groupGrid);
			txtFiles = new Text(groupFiles, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL
					| SWT.H_SCROLL);
			txtFiles.setLayoutData(gridMultiText);
			txtFiles.addTraverseListener(new TraverseListener() {
				public void keyTraversed(final TraverseEvent e) {

					switch (e.detail) {
					case SWT.TRAVERSE_TAB_NEXT:
					case SWT.TRAVERSE_TAB_PREVIOUS:
						e.doit = true;
						break;
					}
				}
			});

			if (files != null && txtFiles != null) {
				txtFiles.setText(files);
			}
			txtFiles.pack();
			groupFiles.pack();
		}

		// Order matters: populateEIPdetails sets the index and importance that updateDialog relies
		// on below, populateFiles needs txtFiles from just above, and setInvisibleLayout(false)
		// then pulls every optional row out of the grid before packing.
		populateEIPdetails();
		this.populateFiles();

		setInvisibleLayout(false);

		final GridData gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 1;
		// Integer arithmetic: with a 266-pixel control width, 266 * 1 / 4 = 66, plus 15 gives 81
		// pixels for each of the four cells in the button row (filler, OK, filler, Cancel).
		gridData.widthHint = gridDataCtrl.widthHint
				* 1 / 4 + 15;

		final Label filler = new Label(composite, SWT.NONE);
		filler.setLayoutData(gridData);

		btnOk = new Button(composite, SWT.PUSH);
		btnOk.setText("OK");
		btnOk.setLayoutData(gridData);
		btnOk.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(final SelectionEvent e) {
			}

			public void widgetSelected(final SelectionEvent e) {
				okPressed();
			}
		});

		final Label filler1 = new Label(composite, SWT.NONE);
		filler1.setLayoutData(gridData);

		final Button btnCancel = new Button(composite, SWT.PUSH);
		btnCancel.setText("Cancel");
		btnCancel.setLayoutData(gridData);
		btnCancel.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(final SelectionEvent e) {
			}

			public void widgetSelected(final SelectionEvent e) {
				cancelPressed();
			}
		});

		// Set the width of the shell
		constrainShellSize();
		// Packs before positioning, so getInitialLocation receives the final size.
		this.shell.pack();

		// Move to the initial location for the shell
		this.shell.setLocation(VeBUIUtils.getInitialLocation(this.shell,
				this.shell.getSize()));

		// Combo.select fires no selection event, so the layout for the restored category is
		// applied explicitly here; getItem needs index to fall within the five items.
		updateDialog(comboCategory.getItem(index));

		CommonUtils.redrawRefresh(composite, shell);
		return composite;
	}

	/**
	 * This method will populate the Issue Number and Description.
	 */
	private void populateEIPdetails() {
		// Without an EIPInfo the fields keep their values, so the issue number set through
		// setIssueNo is shown and category index 0, the blank item, is selected.
		if (eipInfo != null) {
			issueNo = eipInfo.getIssueNo();
			synopsis = eipInfo.getSynopsis();
			importance = eipInfo.getImportance();
			category = eipInfo.getCategory();
			index = eipInfo.getIndex();
		}
		txtIssueNo.setText(issueNo);
		comboCategory.select(index);
		// txtSymptom and comboSeverity were hidden just before createDialogArea calls this, so
		// during that call only updateDialog fills them.
		if (txtSymptom.isVisible() && synopsis != null) {
			txtSymptom.setText(synopsis);
		}
		if (txtDescrip.isVisible() && synopsis != null) {
			txtDescrip.setText(synopsis);
		}
		if (comboSeverity.isVisible()) {
			populateComboSeverity();
		}

	}

	/**
	 * This method will set Issue Number, synopsis,category etc.,
	 * 
	 */
		private void setDetails() {
		// A selected blank item→0. Otherwise index 0→9, 1→6, 2→1, anything else (including -1 for
		// no selection) →4. In the Bug Fix order (Critical, Important, Minor, Normal)
		// populateComboSeverity maps each of these back to the same item. For example, 6 →
		// Important.
		int imp = 0;
		if (comboSeverity.getSelectionIndex() == 0 && comboSeverity.getItem(0).isEmpty()) {
			imp = 0;
		} else if (comboSeverity.getSelectionIndex() == 0) {
			imp = 9;
		} else if (comboSeverity.getSelectionIndex() == 1) {
			imp = 6;
		} else if (comboSeverity.getSelectionIndex() == 2) {
			imp = 1;
		} else {
			imp = 4;
		}
		// Values go to the caller's EIPInfo when one exists, where populateEIPdetails reads them
		// back, otherwise into this dialog's own fields.
		if (eipInfo != null) {
			eipInfo.issueNo = txtIssueNo.getText().trim();
			if (txtSymptom.isVisible()) {
				eipInfo.synopsis = txtSymptom.getText();
			}
			if (txtDescrip.isVisible()) {
				eipInfo.description = this.txtDescrip.getText();
			}
			eipInfo.importance = "" + imp;
			eipInfo.category = comboCategory.getText();
			eipInfo.index = comboCategory.getSelectionIndex();
		} else {
			issueNo = txtIssueNo.getText().trim();
			if(txtSymptom.isVisible()){
				synopsis = txtSymptom.getText();
			}
			if(txtDescrip.isVisible()){
				description = this.txtDescrip.getText();
			}
			importance = "" + imp;
			category = comboCategory.getText();
			index = comboCategory.getSelectionIndex();
		}
		// These run in both cases and overwrite the description stored above with the trimmed
		// text; because all of this reads widgets, setDetails must run before the shell is closed.
		description = this.txtDescrip.getText().trim();
		solutions = this.txtSolution.getText().trim();
		if (isNormalCheckin) {
			// txtFiles exists only for a normal check-in.
			files = this.txtFiles.getText().trim();
		}
	}

	public void widgetDefaultSelected(final SelectionEvent e) {
	}

	/**
	 * Based on selection in combo box it will dynamically creates/updates the
	 * comments dailog
	 */
	public void widgetSelected(final SelectionEvent e) {
		// Shrinks the shell to its current contents before the rows are swapped; updateDialog
		// packs again afterwards.
		composite.getShell().pack(false);
		final String selectedText = ((Combo) e.getSource()).getText();
		updateDialog(selectedText);
	}

	/**
	 * Based on selection in combo box it will dynamically creates/updates the
	 * comments dailog
	 * @param selectedText
	 */
	private void updateDialog(final String selectedText) {
		// Bug Fix shows symptom, the four-item severity list and the Solution group, and retitles
		// the description group Root Cause, which getEIPInfo turns into a [RootCause] line;
		// reassigning the shared layout data undoes the exclusions from setInvisibleLayout.
		if (selectedText.equals("Bug Fix")) {
			lblSymptom.setLayoutData(gridDataLabel);
			txtSymptom.setLayoutData(gridDataCtrl);
			txtSymptom.setSize(txtIssueNo.getSize());
			lblSymptom.setVisible(true);
			txtSymptom.setVisible(true);
			txtSymptom.setText(synopsis);
			lblSeverity.setLayoutData(gridDataLabel);
			comboSeverity.setLayoutData(gridDataCtrl);
			comboSeverity.setSize(txtIssueNo.getSize());
			lblSeverity.setVisible(true);
			comboSeverity.setVisible(true);
			populateComboSeverity();
			groupDescrip.setText("Root Cause");
			groupSolution.pack(false);
			txtSolution.pack(false);
			groupSolution.setLayoutData(groupGrid);
			groupSolution.setSize(groupDescrip.getSize());
			txtSolution.setLayoutData(gridMultiText);
			txtSolution.setSize(txtDescrip.getSize());
			groupSolution.setVisible(true);
			txtSolution.setVisible(true);
			txtSolution.pack();
			groupSolution.pack();
		} else if (selectedText
				.equals("Spec Update")) {
			// Other categories keep severity but use the blank, Important, Normal list, and
			// setInvisibleLayout(true) excludes symptom and solution again.
			lblSeverity.setLayoutData(gridDataLabel);
			comboSeverity.setLayoutData(gridDataCtrl);
			comboSeverity.setSize(txtIssueNo.getSize());
			lblSeverity.setVisible(true);
			comboSeverity.setVisible(true);
			populateComboSeverityforOthers();
			txtSymptom.setVisible(false);
			lblSymptom.setVisible(false);
			groupSolution.setVisible(false);
			groupDescrip.setText("Description");
			setInvisibleLayout(true);
			// Shows the stored description when it is non-empty and differs from the synopsis
			// ignoring case, otherwise the synopsis; for example, description "" and synopsis
			// "Crash on save" shows "Crash on save".
			if (!description.equalsIgnoreCase(synopsis)
					&& description != null && !description.isEmpty()) {
				txtDescrip.setText(description);
			} else {

				txtDescrip.setText(synopsis);
			}
		} else if (selectedText.trim().length() == 0
				|| selectedText.equals("Improvement")
				|| selectedText.equals("New Feature")) {
			// The blank category follows the same path as Improvement and New Feature; any other
			// text changes nothing before the repack.
			txtSymptom.setVisible(false);
			lblSymptom.setVisible(false);
			lblSeverity.setVisible(true);
			lblSeverity.setLayoutData(gridDataLabel);
			comboSeverity.setLayoutData(gridDataCtrl);
			comboSeverity.setSize(txtIssueNo.getSize());
			comboSeverity.setVisible(true);
			populateComboSeverityforOthers();
			groupSolution.setVisible(false);
			groupDescrip.setText("Description");
			setInvisibleLayout(true);
			if (!description.equalsIgnoreCase(synopsis)
					&& description != null && !description.isEmpty()) {
				txtDescrip.setText(description);
			} else {

				txtDescrip.setText(synopsis);
			}
		}
		// Repacks and redraws so that rows just shown or excluded take effect at once.
		this.shell.pack();
		composite.setRedraw(true);
		composite.redraw();
		composite.update();
	}

	/**
	 * Creates no button bar; the OK and Cancel buttons are created in the
	 * createDialogArea method.
	 */
	protected Control createButtonBar(final Composite parent) {
		return null;
	}

	/**
	 * It will populate combo which contains severity options like minor,
	 * critical,important.
	 */
	private void populateComboSeverity() {
		// Does nothing while importance is null or empty, so the combo keeps its items and
		// selection.
		if ((importance != null && !importance.isEmpty())) {

			// list is a snapshot taken before the edits. From the blank, Important, Normal list
			// the steps give Important, Normal, then Critical, Important, Normal, then Critical,
			// Important, Minor, Normal.
			List<String> list = Arrays.asList(comboSeverity.getItems());
			if (list.contains("")) {
				comboSeverity.remove("");
			}
			if (!list.contains("Critical")) {
				comboSeverity.add("Critical", 0);
			}
			if (!list.contains("Minor")) {
				comboSeverity.add("Minor", 2);
			}

			// importance must be numeric, otherwise parseInt throws NumberFormatException. Below 3
			// selects Minor, 3 to 5 Normal, 6 to 8 Important, 9 and up Critical; for example, "4"
			// selects index 3, Normal.
			final int severity = Integer.parseInt(importance);
			if (severity < 3) {
				comboSeverity.select(2);
			} else if (severity < 6) {
				comboSeverity.select(3);
			} else if (severity < 9) {
				comboSeverity.select(1);
			} else {
				comboSeverity.select(0);
			}
		}
	}

	/**
	 * This method will populate the selected files/modified files
	 */
	public void populateFiles() {
		// Builds a newline-separated list of record names, one line per included record.
		String fileList = "";
		String sCachelocation = "";
		final SrcSafeObject ssObj = SrcSafeObject.getInstance();
		final Object selectedObj = CommonUtils.getSelectedObject(SSCmdTarget.getInstance().getWindow());
		// For a normal selection the component map, when set, takes precedence over nameList;
		// otherwise nameList must have been set through setNameList.
		if(!(selectedObj instanceof ComponentGroup)) {
			if (mapComponentVsFiles != null) {
				final Iterator iterator = mapComponentVsFiles.entrySet().iterator();
				final CommonSSCommander commander = SrcSafeObject.getInstance().getCommander();
				while (iterator.hasNext()) {
					final Map.Entry entry = (Map.Entry) iterator.next();
					final Vector<AddToSSRec> nameList = (Vector<AddToSSRec>) entry.getValue();
					for (final AddToSSRec addToSS : nameList) {
						// In the check-in dialog (type 70), records whose getSSStatus is 2 are
						// left out; the nameList branch and isCheckInFileListEmpty use the same
						// filter.
						if (70 == this.dialogType
								&& addToSS.getSSStatus() == 2) {
							continue;
						}
						final String localFullPath = addToSS.getFullPath();
						final String ssProjPath = addToSS.getSSProjPath();
						// Only for a database whose alias starts with AMISVN is each file compared
						// with its cache copy; in that case records without a project path are
						// skipped entirely.
						if (commander != null && ssObj.getSSDbPath() != null && SrcSafeObject.determineAlias(ssObj.getSSDbPath()) != null
								&& SrcSafeObject.determineAlias(ssObj.getSSDbPath()).startsWith("AMISVN")) {
							if (ssProjPath != null) {
								// The repository path is the project path, one separator, then the
								// name; with / as separator, "/app/src" and "A.java" give
								// "/app/src/A.java".
								String  ssCorePath = ssProjPath;
								if (!ssCorePath.endsWith(File.separator)) {
									ssCorePath = ssCorePath + File.separator;
								}
								ssCorePath = ssCorePath + addToSS.getName();
								sCachelocation = commander.getCacheLocation(ssCorePath);
								// Drops one trailing separator, so "/cache/app/" becomes
								// "/cache/app" before the comparison.
								if(sCachelocation != null && sCachelocation.endsWith(File.separator)) {
									sCachelocation = sCachelocation.substring(0, sCachelocation.lastIndexOf(File.separator));
								}
								// The name is listed only when SrcSafeUtils.checkIsDifferent
								// reports a difference between the cache location and the local
								// path.
								if (SrcSafeUtils.checkIsDifferent(sCachelocation, localFullPath)) {
									fileList = fileList + addToSS.getName() + "\n";
								}
							}
						}else {
							fileList = fileList + addToSS.getName() + "\n";
						}
					}
				}
			} else {
				final Iterator<AddToSSRec> iterator = nameList.iterator();
				while (iterator.hasNext()) {
					final AddToSSRec addToSS = iterator.next();
					if (70 == this.dialogType
							&& addToSS.getSSStatus() == 2) {
						continue;
					}
					fileList = fileList + addToSS.getName() + "\n";
				}
			}
		}else {
			// For a ComponentGroup only the component map is read, and only records with status 8
			// in the check-in dialog are listed; without a map the list stays empty.
			if(mapComponentVsFiles != null) {
				final Iterator iterator = mapComponentVsFiles.entrySet().iterator();
				while (iterator.hasNext()) {
					final Map.Entry entry = (Map.Entry) iterator.next();
					final Vector<AddToSSRec> nameList = (Vector<AddToSSRec>) entry.getValue();
					for (final AddToSSRec addToSS : nameList) {
						if (70 == this.dialogType
								&& addToSS.getSSStatus() == 8) {
							fileList = fileList + addToSS.getName() + "\n";
						}
					}
				}
			}
		}
		
		
		// An empty list on a normal check-in leaves txtFiles as it was and sets files to empty;
		// for a ComponentGroup the list always goes to files, which getEIPInfo emits as the
		// [Files] section.
		if (isNormalCheckin && fileList.trim().length() > 0) {
			txtFiles.setText(fileList);
		} else {
			files = fileList;
		}
	}

	/**
	 * This method is to check the Files to add list is empty or not.
	 */
	public boolean isCheckInFileListEmpty() {
		// Applies the same status-2 filter as populateFiles, so a check-in whose records all have
		// status 2 reports empty; nameList must be set.
		String fileList = "";
		final Iterator<AddToSSRec> iterator = nameList.iterator();
		while (iterator.hasNext()) {
			final AddToSSRec addToSS = iterator.next();
			if (70 == this.dialogType
					&& addToSS.getSSStatus() == 2) {
				continue;
			}
			fileList = fileList + addToSS.getName() + "\n";
		}
		if (fileList.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * It will exclude the hidden controls from the layout.
	 * @param skipSeverity
	 *            - To leave the severity controls in the layout
	 */
	private void setInvisibleLayout(final boolean skipSeverity) {
		// Spans match the cells the controls normally fill (1 for labels, 3 for controls, 4 by 10
		// for the group), and exclude makes GridLayout skip them, so a hidden row leaves no gap.
		final GridData invisible = new GridData();
		invisible.horizontalSpan = 1;
		invisible.exclude = true;
		final GridData invisible1 = new GridData();
		invisible1.horizontalSpan = 3;
		invisible1.exclude = true;
		final GridData invisibleGrid2 = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		invisibleGrid2.horizontalSpan = 4;
		invisibleGrid2.verticalSpan = 10;
		invisibleGrid2.exclude = true;

		this.lblSymptom.setLayoutData(invisible);
		// Passing true keeps the layout data severity already has, so its row stays in the grid
		// for non-Bug Fix categories.
		if (!skipSeverity) {
			this.lblSeverity.setLayoutData(invisible);
			this.comboSeverity.setLayoutData(invisible1);
		}
		this.txtSymptom.setLayoutData(invisible1);
		this.groupSolution.setLayoutData(invisibleGrid2);
	}

	/**
	 * This method is invoked when okPressed.
	 */
	@Override
	public void okPressed() {

	
		// The mandatory check applies only to check-in (type 70) and only while the preference is
		// on; failing it keeps the dialog open.
		if (70 == this.dialogType
				&& SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlMandatoryCheckForCheckinAndLabelling")) {
			if (!doMandatoryCheck()) {
				MessageDialog
						.openError(
								null,
								"Visual eBios",
								"All the fields are mandatory to generate the comment. To skip this, remove the"+
										" selection from the check box \"Do mandatory check for Check-In Comments\" in "+
										"Tools -> Options-> Source Control Tab.");
				return;
			}
		}
		// For dialog type 270 with no issue number, msgBody is not rebuilt, and its current value
		// is what reaches the SSAddDialog.
		if (!issueNo.isEmpty() || 70 == this.dialogType||40== this.dialogType) {
			msgBody = getEIPInfo();
		}
		if (70 == this.dialogType
				||40== this.dialogType) {
			// txtPatchID exists here because only type 270 skips creating it.
			final String patchString = txtPatchID.getText().trim();
			if (patchString.isEmpty()) {
				MessageDialog.openError(this.shell, "Visual eBios",
						"Patch ID should not be empty.Please enter Patch ID to proceed.");
				return;
			} else {
				// The entered ID is compared with the one from loadPatchInfo ignoring case, but a
				// changed ID must start with SP, EIP or TAG in exact case; for example, "eip124"
				// is rejected.
				if(!patchString.equalsIgnoreCase(patchID)) {
					if (patchString.startsWith("SP") || patchString.startsWith("EIP")
							|| patchString.startsWith("TAG")) {
						final boolean updatePatchId = MessageDialog
								.openQuestion(
										this.shell,
										"Visual eBios",
										"Patch ID is changed. This may cause any inconsistent behaviour. Do you want to proceed with new Patch ID?\n[Yes]" +
												"It will proceed with new Patch ID\n[No]It will proceed with old Patch ID");
						// Yes reloads the PatchInfo under the new ID and takes its next sequence;
						// No restores the old ID in the field and continues with it. msgBody was
						// built before this choice either way.
						if(updatePatchId) {
							patchID = patchString;
							patchInfo.load(patchID, null, false);
							sequenceNumber = patchInfo.getNextSequenceIterator();
						}else {
							txtPatchID.setText(patchID);
						}
					}else {
						MessageDialog.openInformation(this.shell, "Visual eBios",
								"Patch ID must start with SP|EIP|TAG.");
						return;
					}
				}
			}
			// Registers the comment under patchID.sequenceNumber in patchInfo.
			this.createPatchIterator(msgBody);
		}
		// setDetails must run before the shell closes because it reads the widgets; it is skipped
		// when no issue number was entered, unless the issue type is TAG.
		if ((issueNo != null && !issueNo.isEmpty()) || issueType.equalsIgnoreCase("TAG")) {

			this.setDetails();
		}
		if (this.shell != null) {
			this.shell.close();
		}
		// After the close, the SSAddDialog is opened with the comment, and its final comment and
		// return code become this dialog's results.
		if (this.addDialog != null) {
			this.addDialog.setComment(msgBody);
			this.addDialog.open();
			this.setMessageBody(this.addDialog.getComment());
			this.setReturnCode(this.addDialog.getReturnCode());
		}
	}

	/**
	 * Do mandatory check specified by the user in Tools -> Options -> Source Control page
	 * @return
	 */
	public boolean doMandatoryCheck(){
		// TAG issues need no issue number or category; otherwise patch ID, severity and
		// description are always required, files only for a normal check-in, and Bug Fix also
		// needs symptom and solution.
		if((txtIssueNo.getText().trim().isEmpty() && !issueType.equalsIgnoreCase("TAG")) ||
			txtPatchID.getText().trim().isEmpty()||
			(comboCategory.getText().trim().isEmpty() && !issueType.equalsIgnoreCase("TAG")) ||
			comboSeverity.getText().trim().isEmpty() ||
			txtDescrip.getText().trim().isEmpty() ||
			(isNormalCheckin && txtFiles.getText().trim().isEmpty())){
			return false;
		}
		else if(comboCategory.getText().trim().equals("Bug Fix") &&
				(txtSymptom.getText().trim().isEmpty() || txtSolution.getText().trim().isEmpty())){
				return false;
		}
		return true;
	}


	/**
	 * This method will generate comment template
	 * @return -comment template
	 */
	private String getEIPInfo() {
		String comments = "";
		// Each section starts on a new line only after earlier text, through newLine. Issue number
		// 123 with Improvement and Normal gives three lines: [TAG] with EIP123, [Category] with
		// Improvement and [Severity] with Normal.
		if (!(issueNo.isEmpty())) {

			comments = "[TAG]"+"\t\t"+"\t"+"EIP" + txtIssueNo.getText().trim();
		}
		if (comboCategory.getText().trim().length() > 0) {
			comments = comments + this.newLine(comments) + "[Category]"
					+ "   " + "\t" + comboCategory.getText();
		}
		// Severity and symptom are included according to their labels' own visibility flags, which
		// updateDialog sets per category.
		if (lblSeverity.getVisible()
				&& comboSeverity.getText().trim().length() > 0) {
			comments = comments + this.newLine(comments) + "[Severity]"
					+ "\t" + "\t"  + comboSeverity.getText();
		}

		if (lblSymptom.getVisible()&& txtSymptom.getText().trim().length()>0){
			comments=comments + this.newLine(comments) + "[Symptom]"+"  "+
					"\t"+txtSymptom.getText();
		}
		if (groupDescrip.getVisible()
				&& txtDescrip.getText().trim().length() > 0) {
			// The group title picks the section header, so the Bug Fix title Root Cause yields
			// [RootCause].
			if (groupDescrip.getText().equals("Description")) {
				comments = comments + this.newLine(comments) + "[Description]"
						+ "\t" + txtDescrip.getText();
			} else {
				comments = comments + this.newLine(comments) + "[RootCause]"
						+ "\t" + txtDescrip.getText();
			}
		}
		if (groupSolution.getVisible()
				&& txtSolution.getText().trim().length() > 0) {
			comments = comments + this.newLine(comments) + "[Solution]" + "\t"
					+ "\t" + txtSolution.getText();
		}
		// Files come from the text box for a normal check-in, otherwise from files as filled by
		// populateFiles, as happens for a ComponentGroup.
		if (isNormalCheckin && groupFiles.getVisible() && txtFiles.getText().trim().length() > 0) {
			comments = comments + this.newLine(comments) + "[Files]" + "\t"
					+ "\t" + "\t" + txtFiles.getText();
		} else if(files !=null && !files.isEmpty()) {
			comments = comments + this.newLine(comments) + "[Files]" + "\t"
					+ "\t" + "\t" + files;
		}
		return comments;
	}

	/**
	 * To add a newLine or nothing
	 * @param string
	 *            - input comment
	 * @return String - newLine or empty string based on comment
	 */
	private String newLine(final String string) {
		if (!string.isEmpty()) {
			return "\n";
		} else {
			return "";
		}
	}

	/**
	 * This method will create patch Iterator which hold all the patch info
	 * @param comments - comment template w.r.to EIP id
	 */
	private void createPatchIterator(final String comments) {
		final PatchIterator patchIterator = new PatchIterator();
		patchIterator.setImported(isImported);
		patchIterator.setPatchID(this.patchID);
		patchIterator.setIsSecPatch(isSec);
		patchIterator.setPatchComment(comments);
		patchIterator.setSequenceNumber(this.sequenceNumber);
		// For example, patch ID EIP123 and sequence 2 give the key EIP123.2; an imported patch
		// keeps an empty sequence, so its key ends in a dot.
		final String key = this.patchID + "." + this.sequenceNumber;
		this.patchInfo.setCurrentPachId(key);
		this.patchInfo.addPatchIterator(key, patchIterator);
	}

	/**
	 * Setter for nameList to add files to source control
	 * @param nameList -list of files to check-in
	 */
	public void setNameList(final Vector<AddToSSRec> nameList) {
		this.nameList = nameList;
	}

	/**
	 * Getter for msgBody
	 * @return - msgBody
	 */
	public String getMessageBody() {
		return this.msgBody;
	}

	/**
	 * Setter for msgBody
	 * @param msgBody - msgBody
	 */
	public void setMessageBody(final String msgBody) {
		this.msgBody = msgBody;
	}

	/**
	 * Setter for shell
	 * @param shell - shell
	 */
	public void setShell(final Shell shell) {
		this.shell = shell;
	}

	/**
	 * Setter for mapComponentVsFiles
	 * @param mapComponentVsFiles - Map of componentName vs File List 
	 */
	public void setComponentList(final Map<String, Vector<AddToSSRec>> mapComponentVsFiles) {
		this.mapComponentVsFiles = mapComponentVsFiles;
	}

	/**
	 * Getter for issueNo
	 * @return String - issueNo
	 */
	public String getIssueNo() {
		return this.issueNo;
	}

	/**
	 * Setter for issueNo
	 * @param issueNo - issueNo
	 */
	public void setIssueNo(final String issueNo) {
		this.issueNo = issueNo;
	}

	/**
	 * Setter for issueType
	 * @param issueType - issueType
	 */
	public void setIssueType(final String issueType) {
		this.issueType = issueType;
	}

	/**
	 * Getter for PatchInfo
	 * @return PatchInfo- PatchInfo
	 */
	public PatchInfo getPatchInfo() {
		return this.patchInfo;
	}

	/**
	 * Builds the patch ID from the issue type and number and loads the patch info
	 */
	public void loadPatchInfo() {

		// Call after setIssueType and setIssueNo and before the dialog opens, since
		// createDialogArea shows patchID. Other non-imported types use the type plus the trimmed
		// number, so EIP and " 123 " give EIP123, then load the PatchInfo and take its next
		// sequence.
		if(!this.issueType.equalsIgnoreCase("Imported Patch")){
			if(issueType.equalsIgnoreCase("Tag")) {
				// A "Tag" issue type gets "TAG" plus the current GMT time as yyyyMMddHHmmss. The
				// issue number is ignored.
				final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				final Date date = new Date();
				this.patchID= "TAG"+dateFormat.format(date).toString();
			}else {
				this.patchID= this.issueType + this.issueNo.trim();
			}
			patchInfo.load(this.patchID, null, false);
			this.sequenceNumber = patchInfo.getNextSequenceIterator();
		} else{
			// Imported patches get Imported plus the number and skip loading, so sequenceNumber
			// keeps its current value.
			this.patchID = "Imported" + this.issueNo.trim();
		}
	}

	/**
	 * Setter for PatchInfo
	 * @param patchInfo -PatchInfo
	 */
	public void setPatchInfo(final PatchInfo patchInfo) {
		this.patchInfo = patchInfo;
	}

	/**	It will populate combo which contains severity options like minor,
	 * critical,important. */
	 
	private void populateComboSeverityforOthers() {
		// Does nothing for empty importance. From the four-item list the steps give blank,
		// Critical, Important, Minor, Normal, then blank, Important, Minor, Normal, then blank,
		// Important, Normal.
		if ((importance != null && !importance.isEmpty())) {

			final List<String> list = Arrays.asList(comboSeverity.getItems());
			if (!list.contains("")) {
				comboSeverity.add("", 0);
			}
			if (list.contains("Critical")) {
				comboSeverity.remove("Critical");
			}
			if (list.contains("Minor")) {
				comboSeverity.remove("Minor");
			}

			// 0 selects blank, values below 6 select Normal (index 2) and 6 and up Important;
			// setDetails turns index 2 into 1 and index 1 into 6, which map back to the same
			// items.
			final int severity = Integer.parseInt(importance);
			if (severity == 0) {
				comboSeverity.select(0);
			} else if (severity < 6) {
				comboSeverity.select(2);
			} else {
				comboSeverity.select(1);
			}
		}
	}


}
