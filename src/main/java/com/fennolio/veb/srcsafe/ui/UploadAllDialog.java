package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.ui.AliasHelper;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Dialog that publishes a component tree. It lists the selected component and all its
 * sub-components, one checkable row each, and asks where to put them: into a source-control
 * database (an alias) under a target path, or into a local folder. Each sub-component goes below
 * the target path at its place relative to the root component's folder. On OK the caller's vector
 * receives one UploadComponentInfo per checked row, in table order, with the target database,
 * target path and the "source control", "add source files" and "change path" choices.
 */
public class UploadAllDialog extends Dialog {

	private VeBComponent rootComponent;
	private Vector<UploadComponentInfo> uploadCompsInfo;
	private Vector<VeBComponent> components = new Vector<VeBComponent>();

	private Button rdoSourceControl;
	private Button rdoLocal;
	private Combo comboDatabase;
	private Text txtTargetPath;
	private Button btnBrowse;
	private Button chkAddSource;
	private Button chkChangePath;
	private Table tblComponents;

	/**
	 * @param parentShell
	 * @param window
	 * @param rootComponent the component to publish with its sub-components
	 * @param uploadCompsInfo filled on OK
	 */
	public UploadAllDialog(Shell parentShell, IWorkbenchWindow window, VeBComponent rootComponent, Vector<UploadComponentInfo> uploadCompsInfo) {
		super(parentShell);
		this.rootComponent = rootComponent;
		this.uploadCompsInfo = uploadCompsInfo;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Publish Item");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));

		Group grpTarget = new Group(composite, SWT.NONE);
		grpTarget.setText("Target");
		grpTarget.setLayout(new GridLayout(3, false));
		grpTarget.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		rdoSourceControl = new Button(grpTarget, SWT.RADIO);
		rdoSourceControl.setText("Source control");
		rdoLocal = new Button(grpTarget, SWT.RADIO);
		rdoLocal.setText("Local folder");
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		rdoLocal.setLayoutData(gridData);

		Label lblDatabase = new Label(grpTarget, SWT.NONE);
		lblDatabase.setText("Database:");
		comboDatabase = new Combo(grpTarget, SWT.DROP_DOWN | SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		comboDatabase.setLayoutData(gridData);
		Vector<String> aliases = new Vector<String>();
		for (String key : AliasHelper.getInstance().getAvailableAliases().keySet()) {
			// Keys of typed aliases end with ";0" or ";1"; the alias name is what the database
			// path holds.
			String alias = key.contains(";") ? key.substring(0, key.lastIndexOf(';')) : key;
			if (!alias.trim().isEmpty() && !aliases.contains(alias)) {
				aliases.add(alias);
			}
		}
		Collections.sort(aliases);
		for (String alias : aliases) {
			comboDatabase.add(alias);
		}

		Label lblPath = new Label(grpTarget, SWT.NONE);
		lblPath.setText("Target Path:");
		txtTargetPath = new Text(grpTarget, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertWidthInCharsToPixels(60);
		txtTargetPath.setLayoutData(gridData);
		btnBrowse = new Button(grpTarget, SWT.PUSH);
		btnBrowse.setText("Browse...");

		chkAddSource = new Button(composite, SWT.CHECK);
		chkAddSource.setText("Add source files");
		chkAddSource.setSelection(true);
		chkChangePath = new Button(composite, SWT.CHECK);
		chkChangePath.setText("Change the components' source path to the target");
		chkChangePath.setSelection(true);

		tblComponents = new Table(composite, SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		tblComponents.setHeaderVisible(true);
		tblComponents.setLinesVisible(true);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = convertHeightInCharsToPixels(10);
		tblComponents.setLayoutData(gridData);
		TableColumn clmnComponent = new TableColumn(tblComponents, SWT.NONE);
		clmnComponent.setText("Component");
		clmnComponent.setWidth(convertWidthInCharsToPixels(20));
		TableColumn clmnTarget = new TableColumn(tblComponents, SWT.NONE);
		clmnTarget.setText("Target Path");
		clmnTarget.setWidth(convertWidthInCharsToPixels(60));

		collectComponents(rootComponent);
		for (VeBComponent component : components) {
			TableItem item = new TableItem(tblComponents, SWT.NONE);
			item.setText(0, component.getName());
			item.setData(component);
			item.setChecked(true);
		}

		// The component's own source-control location is the starting target.
		rdoSourceControl.setSelection(true);
		if (rootComponent.getSSBase() != null && comboDatabase.indexOf(rootComponent.getSSBase()) != -1) {
			comboDatabase.select(comboDatabase.indexOf(rootComponent.getSSBase()));
		} else if (comboDatabase.getItemCount() > 0) {
			comboDatabase.select(0);
		}
		if (rootComponent.getSSPath() != null) {
			txtTargetPath.setText(rootComponent.getSSPath());
		}

		SelectionAdapter targetListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateTargets();
			}
		};
		rdoSourceControl.addSelectionListener(targetListener);
		rdoLocal.addSelectionListener(targetListener);
		txtTargetPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateTargets();
			}
		});
		btnBrowse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dirDialog = new DirectoryDialog(getShell());
				dirDialog.setFilterPath(txtTargetPath.getText());
				String dir = dirDialog.open();
				if (dir != null) {
					txtTargetPath.setText(dir);
				}
			}
		});
		updateTargets();

		return composite;
	}

	/**
	 * Lists the component and, depth first, its sub-components, each once.
	 */
	private void collectComponents(VeBComponent component) {
		if (components.contains(component)) {
			return;
		}
		components.add(component);
		for (VeBComponent subComponent : component.getSubComponents()) {
			collectComponents(subComponent);
		}
	}

	/**
	 * Enables the controls of the chosen target kind and shows each row's target path.
	 */
	private void updateTargets() {
		boolean isSourceControl = rdoSourceControl.getSelection();
		comboDatabase.setEnabled(isSourceControl);
		btnBrowse.setEnabled(!isSourceControl);
		for (TableItem item : tblComponents.getItems()) {
			item.setText(1, getTargetPath((VeBComponent) item.getData(), isSourceControl));
		}
	}

	/**
	 * Returns where a component goes: the target path for the root, and below it the
	 * sub-component's folder relative to the root's folder (its name when it lies elsewhere).
	 */
	private String getTargetPath(VeBComponent component, boolean isSourceControl) {
		String separator = isSourceControl ? "/" : File.separator;
		String targetPath = txtTargetPath.getText().trim();
		if (component == rootComponent) {
			return targetPath;
		}
		String rootDir = trimSeparator(rootComponent.getDir());
		String compDir = trimSeparator(component.getDir());
		String relPath;
		if (compDir.toLowerCase().startsWith(rootDir.toLowerCase() + File.separator)) {
			relPath = compDir.substring(rootDir.length() + 1);
		} else {
			relPath = component.getName();
		}
		relPath = relPath.replace(File.separator, separator);
		if (targetPath.endsWith(separator)) {
			return targetPath + relPath;
		}
		return targetPath + separator + relPath;
	}

	private static String trimSeparator(String dir) {
		if (dir == null) {
			return "";
		}
		if (dir.endsWith(File.separator)) {
			return dir.substring(0, dir.length() - 1);
		}
		return dir;
	}

	/**
	 * Fills the caller's vector from the checked rows, in table order.
	 */
	@Override
	protected void okPressed() {
		boolean isSourceControl = rdoSourceControl.getSelection();
		// An empty target would put the components at the root of the database or folder
		if (txtTargetPath.getText().trim().isEmpty()) {
			MessageDialog.openError(getShell(), "VeB", "Enter the target path.");
			return;
		}
		uploadCompsInfo.clear();
		for (TableItem item : tblComponents.getItems()) {
			if (!item.getChecked()) {
				continue;
			}
			UploadComponentInfo compInfo = new UploadComponentInfo((VeBComponent) item.getData());
			compInfo.setSrcCtrl(isSourceControl);
			compInfo.setAddSource(chkAddSource.getSelection());
			compInfo.setChangePath(chkChangePath.getSelection());
			compInfo.setTargetDb(isSourceControl ? comboDatabase.getText() : "");
			compInfo.setTargetPath(item.getText(1));
			uploadCompsInfo.add(compInfo);
		}
		super.okPressed();
	}
}
