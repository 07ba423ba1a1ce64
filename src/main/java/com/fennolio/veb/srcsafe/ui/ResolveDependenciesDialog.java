/*
 * Shows the active project's failed component dependencies, lets the user pick a corrected source
 * path and label for each, then runs the matching add, update or delete workbench command. The
 * component tree on the left is built from the project's dependency error map. Selecting a tree
 * item rebuilds the checkbox table through clearTable and then populateTableEntry. Check marks
 * survive these rebuilds in updateComponentList, and okPressed walks that map to dispatch
 * commands. The commands get their inputs from the public static fields, which okPressed and
 * invokeCommandActions set before each command runs; only some of them are reset afterwards.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.ComponentDependency;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

public class ResolveDependenciesDialog extends Dialog {

	/**
	 * Starts as the parent shell and is replaced by the dialog's own shell in configureShell, so
	 * the title, pack, location and close calls act on the dialog window.
	 */
	private Shell shell;
	IWorkbenchWindow window;
	private CheckboxTableViewer chkBoxFileName;
	private Button btnUpdate;
	private Button btnEditDependency;
	private Button btnOk;
	private Button btnCancel;
	private SrcSafeObject ssObj;
	private Tree componentTree;
	private Label lblDetailErrror;
	/**
	 * Maps a component key, which is resolved with findComponent, to that component's failing
	 * dependencies; it is reloaded from the project in populateComponentList and again after Edit
	 * Dependency.
	 */
	private Hashtable<String, Vector<ComponentDependency>> updateDependencyErrorList;
	/**
	 * Holds the check state of every dependency shown so far, so checks survive table rebuilds; a
	 * dependency is added as false the first time it is displayed, and okPressed acts only on
	 * entries whose value is true.
	 */
	private Hashtable<ComponentDependency, Boolean> updateComponentList = new Hashtable<ComponentDependency, Boolean>();
	/**
	 * True while okPressed dispatches commands; it is cleared when dispatch ends or when a command
	 * throws.
	 */
	public static boolean isInvokefromDependencyDialog = false;
	/**
	 * Set by invokeCommandActions to the updated path ending in ";", followed by the label and a
	 * final ";".
	 */
	public static String componentPath = "";
	/**
	 * Set only before the add-component command and reset to empty at the end of okPressed.
	 */
	public static String componentRefName = "";
	/**
	 * Set before the delete command; nothing in this class clears it.
	 */
	public static String refNameDelete = null;

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 * @param window
	 */
	public ResolveDependenciesDialog(Shell parentShell, IWorkbenchWindow window) {
		super(parentShell);
		shell = parentShell;
		this.window = window;
		// The shared SrcSafeObject instance; updateNewPath resets its database path before each
		// project chooser.
		ssObj = SrcSafeObject.getInstance();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		shell = newShell;
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		// Five columns: the tree fills column one, and the labels, table and buttons span the
		// remaining four.
		GridLayout gd_composite = new GridLayout(5, false);
		gd_composite.marginWidth = 15;
		shell.setText("Resolve dependency");
		composite.setLayout(gd_composite);

		Label lblComponentList = new Label(composite, SWT.NONE);
		GridData gd_lblComponentList = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblComponentList.widthHint = 163;
		lblComponentList.setLayoutData(gd_lblComponentList);
		lblComponentList.setText("Components");

		Label lblDependencyList = new Label(composite, SWT.NONE);
		lblDependencyList.setText("Dependencies");
		GridData gd_lblDependencyList = new GridData(SWT.LEFT, SWT.TOP, false, false, 4, 1);
		gd_lblDependencyList.widthHint = 163;
		lblDependencyList.setLayoutData(gd_lblDependencyList);

		componentTree = new Tree(composite, SWT.BORDER);
		GridData gd_tree = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 13);
		gd_tree.widthHint = 200;
		componentTree.setLayoutData(gd_tree);
		componentTree.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clearing first saves the current check marks into updateComponentList before the
				// rows and their combos are disposed.
				clearTable();
				TreeItem item = componentTree.getSelection()[0];
				String selectedItem = item.getText();
				btnUpdate.setEnabled(false);
				// "All" has no data attached, so every component's dependency list is appended to
				// the table in turn; Edit stays disabled because no single component is selected.
				if (selectedItem.trim().equals("All")) {
					btnEditDependency.setEnabled(false);
					for (Entry<String, Vector<ComponentDependency>> entry : updateDependencyErrorList.entrySet()) {
						populateTableEntry(entry.getValue());
					}
				} else {
					btnEditDependency.setEnabled(true);
					Vector<ComponentDependency> compList = (Vector) item.getData("componentList");
					populateTableEntry(compList);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		chkBoxFileName = CheckboxTableViewer.newCheckList(composite, SWT.BORDER | SWT.FULL_SELECTION);
		GridData gd_CheckboxTableViewer = new GridData();
		gd_CheckboxTableViewer.horizontalSpan = 4;
		gd_CheckboxTableViewer.verticalSpan = 10;
		gd_CheckboxTableViewer.verticalAlignment = SWT.TOP;
		gd_CheckboxTableViewer.horizontalAlignment = SWT.LEFT;
		gd_CheckboxTableViewer.grabExcessVerticalSpace = true;
		gd_CheckboxTableViewer.grabExcessHorizontalSpace = true;
		gd_CheckboxTableViewer.heightHint = convertHeightInCharsToPixels(12);
		gd_CheckboxTableViewer.widthHint = 700;
		chkBoxFileName.getTable().setLayoutData(gd_CheckboxTableViewer);
		chkBoxFileName.getTable().setHeaderVisible(true);
		chkBoxFileName.getTable().setLinesVisible(true);

		TableColumn compName = new TableColumn(chkBoxFileName.getTable(), SWT.NONE);
		compName.setText("Component");
		compName.setWidth(168);
		TableColumn compUpdatePath = new TableColumn(chkBoxFileName.getTable(), SWT.NONE);
		compUpdatePath.setText("SS Path");
		compUpdatePath.setWidth(178);

		TableColumn currentLabel = new TableColumn(chkBoxFileName.getTable(), SWT.NONE);
		currentLabel.setText("Current Label");
		currentLabel.setWidth(231);

		TableColumn suggestedLable = new TableColumn(chkBoxFileName.getTable(), SWT.NONE);
		suggestedLable.setText("Labels");
		suggestedLable.setWidth(231);

		chkBoxFileName.getTable().addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex returns -1 when no row is selected, and then nothing is
				// changed.
				int index = chkBoxFileName.getTable().getSelectionIndex();
				if (index != -1) {
					TableItem tblItem = chkBoxFileName.getTable().getItem(index);
					final String msg = ((ComponentDependency) tblItem.getData("dependency")).getErrorMessage();
					if (msg != null) {
						lblDetailErrror.setText(msg);
					}
					btnUpdate.setEnabled(true);
					// Records the row's current check state, so it is kept when the table is
					// rebuilt or OK is pressed.
					updateComponentList.put((ComponentDependency) tblItem.getData("dependency"), tblItem.getChecked());
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Label lblDependencyErrorDetails = new Label(composite, SWT.NONE);
		lblDependencyErrorDetails.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
		lblDependencyErrorDetails.setText("Detailed Error:");

		lblDetailErrror = new Label(composite, SWT.WRAP);
		GridData gd_lblDetailErrror = new GridData(SWT.LEFT, SWT.TOP, true, false, 4, 1);
		gd_lblDetailErrror.widthHint = 581;
		gd_lblDetailErrror.heightHint = convertHeightInCharsToPixels(8);
		lblDetailErrror.setLayoutData(gd_lblDetailErrror);
		lblDetailErrror.setText("Select the table entry to display the detail error");

		btnUpdate = new Button(composite, SWT.PUSH);
		btnUpdate.setText("Update Path");
		// Each button is a fifth of the table's width hint: 700 / 5 = 140 pixels.
		GridData gd_btnUpdate = new GridData(gd_CheckboxTableViewer.widthHint / 5, -1);
		gd_btnUpdate.horizontalAlignment = SWT.TRAIL;
		gd_btnUpdate.grabExcessHorizontalSpace = true;
		btnUpdate.setLayoutData(gd_btnUpdate);
		btnUpdate.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				updateNewPath();
			}
		});

		btnEditDependency = new Button(composite, SWT.PUSH);
		btnEditDependency.setText("Edit Dependency");
		GridData gd_btnEditDependency = new GridData(gd_CheckboxTableViewer.widthHint / 5, -1);
		gd_btnEditDependency.horizontalAlignment = SWT.TRAIL;
		gd_btnEditDependency.grabExcessHorizontalSpace = true;
		btnEditDependency.setLayoutData(gd_btnEditDependency);
		btnEditDependency.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				// Uses the component stored on the selected tree item by populateComponentList;
				// the "All" item has none, which is why the button is disabled for it.
				VeBComponent vebComponent = (VeBComponent) componentTree.getSelection()[0].getData("component");
				String selectedRef = vebComponent.getRefName();
				VeBProject vebProject = CommonUtils.getActiveProject();
				EditDependencyDialog dialog = new EditDependencyDialog(window, shell, vebComponent);
				dialog.open();

				// Only after the edit dialog returns OK are the project's dependencies
				// re-evaluated, in a forked, cancelable progress dialog.
				if (dialog.getReturnCode() == Window.OK) {
					final SSCmdTarget sscmd = SSCmdTarget.getInstance();
					IRunnableWithProgress op = new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							try {
								monitor.beginTask("Dependency evaluation in progress...", IProgressMonitor.UNKNOWN);
								sscmd.evaluateProjectDependencies(false, monitor);
							} catch (InterruptedException e) {
								throw e;
							} catch (Exception e) {
								VeBCorePluginActivator.getDefault().logPluginError(e);

							} finally {
								monitor.done();
							}
						}
					};

					try {
						new ProgressMonitorDialog(window.getShell()).run(true, true, op);
					} catch (InvocationTargetException e1) {
						VeBCorePluginActivator.getDefault().logPluginError(e1);
						return;
					} catch (InterruptedException e1) {
						VeBLogger.getInstance().log("\n----- User Cancel the Operartion ----- ");
						VeBLogger.getInstance().log("\nDependency evaluation failed.");
						VeBCorePluginActivator.getDefault().logPluginError(e1);
						return;
					}

					// The refreshed error map replaces the old one; when no errors remain, the
					// user is told and the dialog closes without dispatching any command.
					updateDependencyErrorList = vebProject.getDependencyError();
					if (vebProject.getDependencyError().isEmpty()) {
						// No dependency error left
						MessageDialog.openInformation(shell, "VeB", "All component dependencies are satisfied");
						shell.close();
						return;
					}
					// Check states are dropped, so after re-evaluation every row starts unchecked.
					updateComponentList.clear();
					populateComponentList();
					// Selects "All" first, then prefers the component just edited by a
					// case-insensitive name match; if several items match, the last one wins.
					componentTree.setSelection(componentTree.getItem(0));
					for (TreeItem treeItem : componentTree.getItems()) {
						if (treeItem.getText().equalsIgnoreCase(selectedRef)) {
							componentTree.setSelection(treeItem);
						}
					}
					// setSelection sends no selection event, so the listener is fired by hand to
					// rebuild the table for the new selection.
					componentTree.notifyListeners(SWT.Selection, null);
				}
			}
		});

		btnOk = new Button(composite, SWT.PUSH);
		btnOk.setText("OK");
		GridData gd_btnOk = new GridData(gd_CheckboxTableViewer.widthHint / 5, -1);
		gd_btnOk.horizontalAlignment = SWT.TRAIL;
		gd_btnOk.grabExcessHorizontalSpace = true;
		btnOk.setLayoutData(gd_btnOk);
		btnOk.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				okPressed();
			}
		});

		btnCancel = new Button(composite, SWT.PUSH);
		btnCancel.setText("Cancel");
		GridData gd_btnCancel = new GridData(gd_CheckboxTableViewer.widthHint / 5, -1);
		gd_btnCancel.horizontalAlignment = SWT.TRAIL;
		gd_btnCancel.grabExcessHorizontalSpace = true;
		btnCancel.setLayoutData(gd_btnCancel);
		btnCancel.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				cancelPressed();

			}
		});

		// The tree is filled before pack so the computed dialog size takes its items into account.
		populateComponentList();
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
		return composite;
	}

	/**
	 * Rebuilds the tree: existing items are disposed, "All" is always the first item, and each
	 * error-map entry adds one item showing the component's reference name and carrying its
	 * dependency list and component.
	 */
	private void populateComponentList() {
		VeBProject vebProject = CommonUtils.getActiveProject();
		updateDependencyErrorList = vebProject.getDependencyError();
		for (TreeItem item : componentTree.getItems()) {
			item.dispose();
		}
		TreeItem treeItem = new TreeItem(componentTree, SWT.SINGLE);
		treeItem.setText("All");

		if (!updateDependencyErrorList.isEmpty()) {
			for (Entry<String, Vector<ComponentDependency>> entry : updateDependencyErrorList.entrySet()) {
				treeItem = new TreeItem(componentTree, SWT.NONE);
				VeBComponent vebComponent = vebProject.findComponent(entry.getKey());
				treeItem.setText(vebComponent.getRefName());
				treeItem.setData("componentList", entry.getValue());
				treeItem.setData("component", vebComponent);
			}
		}

	}

	/**
	 * Appends one row per dependency without clearing the table, which lets "All" call it once per
	 * component. Column 3 gets a read-only label combo when a source path key can be formed and
	 * the label mapping table has an entry for it.
	 */
	private void populateTableEntry(Vector<ComponentDependency> componentDependencyList) {
		Hashtable<String, Hashtable<String, Long>> labelMappingTable = SSCmdTarget.getInstance().getLabelMappingTable();
		VeBComponent vebComponent = null;
		VeBProject vebProject = CommonUtils.getActiveProject();
		for (ComponentDependency compDependency : componentDependencyList) {
			// Unseen dependencies are registered as unchecked so that okPressed sees every
			// dependency that was displayed.
			if (!(updateComponentList.containsKey(compDependency))) {
				updateComponentList.put(compDependency, false);
			}
			TableItem tableItem = new TableItem(chkBoxFileName.getTable(), SWT.FULL_SELECTION);
			tableItem.setData("dependency", compDependency);
			vebComponent = vebProject.findComponent(compDependency.getComponentRefName());
			String sourceControlURL = "";
			// When the dependency's component is not in the project, the current label column is
			// empty. The lookup key is the updated path without its final ";" and is formed only
			// if the path ends in ";"; otherwise no combo is created.
			if (vebComponent == null) {
				String srcPath = compDependency.getUpdatedSourcePath();
				tableItem.setText(new String[] { compDependency.getComponentRefName(), srcPath, "", compDependency.getUpdatedLabel() });
				if (srcPath != null && !srcPath.isEmpty() && srcPath.endsWith(";")) {
					sourceControlURL = srcPath.substring(0, srcPath.length() - 1);
				}
				tableItem.setData("component", null);
			} else {
				if (compDependency.getUpdatedSourcePath() == null || compDependency.getUpdatedSourcePath().isEmpty()) {
					// The key has the form "SS: " + base + ";" + path. This also fills the
					// dependency's empty updated source path.
					sourceControlURL = "SS: " + vebComponent.getSSBase() + ";" + vebComponent.getSSPath();
					compDependency.setUpdatedSourcePath(sourceControlURL);
				} else {
					// A path already set, as by Update Path, is kept and keys the labels without its
					// trailing ";".
					sourceControlURL = compDependency.getUpdatedSourcePath().replaceAll(";$", "");
				}
				tableItem.setText(new String[] { compDependency.getComponentRefName(), compDependency.getUpdatedSourcePath(), vebComponent.getSSLabel(), compDependency.getUpdatedLabel() });
				tableItem.setData("component", vebComponent);

			}
			// A blank key skips the combo entirely, leaving only the label text set in column 3.
			if (sourceControlURL != null && !sourceControlURL.trim().isEmpty()) {
				TableEditor editor = new TableEditor(chkBoxFileName.getTable());
				final CCombo combo = new CCombo(chkBoxFileName.getTable(), SWT.READ_ONLY);
				tableItem.setData("editor", editor);
				// The first listed label is preselected; the loop below replaces it with the
				// dependency's updated label when that label is among the items.
				int selectedIndex = 0;
				// The key must match the table's key text exactly, for example "SS: base;path"
				// with no trailing ";".
				Hashtable<String, Long> list = labelMappingTable.get(sourceControlURL);
				if (list != null) {
					Long validLabel = list.get(compDependency.getLabelName());
					String operator = compDependency.getOperator() == null ? "" : compDependency.getOperator();
					// For dependency type 56 the operator is inverted, so the combo offers labels
					// outside the stated range. For example, ">= 5" becomes "< 5", so with labels
					// mapped to 3, 5 and 7 only the label mapped to 3 is listed.
					if (compDependency.getDependencyType() == 56) {
						// Invert the operator so the combo offers labels outside the given range
						if (operator.equalsIgnoreCase(">=")) {
							operator = "<";
						} else if (operator.equalsIgnoreCase("<=")) {
							operator = ">";
						} else if (operator.equalsIgnoreCase("=")) {
							operator = "!=";
						}
					}
					// Each label of the source path maps to a Long ordering value, which is
					// compared with the value of the dependency's own label. If that value is
					// absent (a label the source path does not have), every label is listed
					// unfiltered.
					for (Map.Entry<String, Long> entry : list.entrySet()) {
						// Example with labels mapped to 3, 5 and 7, a dependency label mapped to 5
						// and the operator "<=": the labels mapped to 3 and 5 are listed. An
						// operator outside the six handled here lists nothing.
						if (validLabel == null) {
							combo.add(entry.getKey());
						} else {
							if (operator.equals(">=")) {
								if (entry.getValue() >= validLabel) {
									combo.add(entry.getKey());
								}
							} else if (operator.equals("<=")) {
								if (entry.getValue() <= validLabel) {
									combo.add(entry.getKey());
								}
							} else if (operator.equals("=")) {
								if (entry.getValue().equals(validLabel)) {
									combo.add(entry.getKey());
								}
							} else if (operator.equals("!=")) {
								if (!entry.getValue().equals(validLabel)) {
									combo.add(entry.getKey());
								}
							} else if (operator.equals("<")) {
								if (entry.getValue() < validLabel) {
									combo.add(entry.getKey());
								}
							} else if (operator.equals(">")) {
								if (entry.getValue() > validLabel) {
									combo.add(entry.getKey());
								}
							}
						}
					}
					// With an empty combo nothing is selected, and the text, which is later copied
					// into the dependency, stays empty.
					combo.select(selectedIndex);
					// The match ignores case, so a label chosen earlier, or set by Update Path,
					// stays shown after a rebuild.
					for (String item : combo.getItems()) {
						if (compDependency.getUpdatedLabel() != null && compDependency.getUpdatedLabel().equalsIgnoreCase(item)) {
							combo.setText(item);
						}
					}

					editor.grabHorizontal = true;
					// Column 3 is the "Labels" column; grabHorizontal makes the combo fill its
					// width.
					editor.setEditor(combo, tableItem, 3);
					// The owning dependency is stored on the combo so the listener updates that
					// dependency's updated label.
					combo.setData("owner", compDependency);
					tableItem.setData("combo", combo);
					combo.addSelectionListener(new SelectionListener() {

						@Override
						public void widgetSelected(SelectionEvent e) {
							((ComponentDependency) combo.getData("owner")).setUpdatedLabel(combo.getText());
						}

						@Override
						public void widgetDefaultSelected(SelectionEvent e) {
						}

					});
					// Initialize with default label
					((ComponentDependency) combo.getData("owner")).setUpdatedLabel(combo.getText());
				}
			}
			// Always true after the registration above, so each row shows its saved check state.
			if (updateComponentList.containsKey(compDependency)) {
				tableItem.setChecked(updateComponentList.get(compDependency));
			}
		}
		// Selecting row 0 this way fires no event, so the detail label keeps its prompt until the
		// user picks a row.
		chkBoxFileName.getTable().setSelection(0);
	}

	/**
	 * The button is enabled only after a table row is selected and disabled again by each tree
	 * selection, so the index names the row being fixed. On a successful project pick, the new
	 * path and label are written both to the row and to its dependency.
	 */
	private void updateNewPath() {
		int index = chkBoxFileName.getTable().getSelectionIndex();
		TableItem tblItem = chkBoxFileName.getTable().getItem(index);
		ssObj.setSSDbPath("");
		if (ssObj.selectProject("*.veb;*.cif", 3, false)) {
			String sourcePath = ssObj.createSSAccParams(ssObj.getSSDbPath(), ssObj.getSSProjPath(), "");
			tblItem.setText(1, sourcePath);
			tblItem.setText(3, ssObj.getSSLabel());
			((ComponentDependency) tblItem.getData("dependency")).setUpdatedSourcePath(sourcePath);
			((ComponentDependency) tblItem.getData("dependency")).setUpdatedLabel(ssObj.getSSLabel());
		}
	}

	/**
	 * Saves each row's check mark, then disposes its combo and editor, which are separate controls
	 * that removeAll does not remove.
	 */
	public void clearTable() {
		for (TableItem tblItem : chkBoxFileName.getTable().getItems()) {
			updateComponentList.put((ComponentDependency) tblItem.getData("dependency"), tblItem.getChecked());
			if (((CCombo) tblItem.getData("combo")) != null) {
				((CCombo) tblItem.getData("combo")).dispose();
			}
			if (((TableEditor) tblItem.getData("editor")) != null) {
				((TableEditor) tblItem.getData("editor")).dispose();
			}

		}
		lblDetailErrror.setText("Select the table entry to display the detail error");
		chkBoxFileName.getTable().removeAll();
	}

	@Override
	public void okPressed() {
		isInvokefromDependencyDialog = true;
		SSCmdTarget sscmdTarget = SSCmdTarget.getInstance();
		for (TableItem tblItem : chkBoxFileName.getTable().getItems()) {
			updateComponentList.put((ComponentDependency) tblItem.getData("dependency"), tblItem.getChecked());
		}

		// This check covers every checked entry, including the type-56 ones that are later
		// deleted, so invokeCommandActions never receives a null path.
		for (Entry<ComponentDependency, Boolean> entry : updateComponentList.entrySet()) {
			if (entry.getValue().booleanValue()) {
				if (entry.getKey().getUpdatedSourcePath() == null || entry.getKey().getUpdatedSourcePath().isEmpty()) {
					// error for the selected component
					MessageDialog.openError(shell, "VeB", "Sourcesafe path empty for component - " + entry.getKey().getComponentRefName());
					return;
				}
			}
		}

		for (Entry<ComponentDependency, Boolean> entry : updateComponentList.entrySet()) {
			ComponentDependency tempDepedency = entry.getKey();
			String refName = tempDepedency.getComponentRefName();
			VeBComponent vebComponent = CommonUtils.getActiveProject().findComponent(refName);
			if (entry.getValue().booleanValue()) {
				// Dispatch: type 56 with no operator runs delete; otherwise a component already in
				// the project runs update; a missing component runs add unless it is type 56. A
				// missing type-56 dependency with an operator runs nothing.
				if ((tempDepedency.getDependencyType() == 56) && (tempDepedency.getOperator() == null || tempDepedency.getOperator().isEmpty())) {
					// delete the dependency
					ResolveDependenciesDialog.refNameDelete = refName;
					invokeCommandActions("com.fennolio.veb.deleteaction.command", null);
				} else if (vebComponent != null) {
					// component available
					invokeCommandActions("com.fennolio.veb.ui.menu.file.new.components.updatecomponentwizard.command", tempDepedency);
				} else if (tempDepedency.getDependencyType() != 56) {
					// new component
					ResolveDependenciesDialog.componentRefName = refName;
					invokeCommandActions("com.fennolio.veb.ui.menu.file.new.components.addcomponentwizard.command", tempDepedency);
				}
			}
		}

		// Reset only after every command has run, so each handler sees the flag as true.
		isInvokefromDependencyDialog = false;
		ResolveDependenciesDialog.componentRefName = "";
		// The project is saved and the command target's dependency list cleared before the dialog
		// closes, even if a command failed.
		CommonUtils.getActiveProject().save();
		if (sscmdTarget.getDependencyList() != null) {
			sscmdTarget.getDependencyList().clear();
		}
		super.okPressed();

	}

	/**
	 * Publishes the dependency through componentPath and then runs the command synchronously; a
	 * failure is logged, the flag is cleared, and okPressed continues with the next entry.
	 */
	private void invokeCommandActions(String command, ComponentDependency componentDependency) {
		if (componentDependency != null) {
			String ssPath = componentDependency.getUpdatedSourcePath();
			String label = componentDependency.getUpdatedLabel() == null ? "" : componentDependency.getUpdatedLabel();
			// Makes sure the path ends in ";" before the label is appended. For example, path "SS:
			// b;p" with label "L1" gives "SS: b;p;L1;", and a path already ending in ";" gives the
			// same result.
			if (!ssPath.trim().endsWith(";")) {
				ssPath = ssPath + ";";
			}
			ResolveDependenciesDialog.componentPath = ssPath.trim() + label + ";";
		}
		final IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);

		try {
			handlerService.executeCommand(command, null);
		} catch (Exception e) {
			isInvokefromDependencyDialog = false;
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}
}
