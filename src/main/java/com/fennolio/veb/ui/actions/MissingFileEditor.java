package com.fennolio.veb.ui.actions;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.views.VeBStorage;
import com.fennolio.veb.views.VeBStorageEditorInput;

import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * The "Missing Files" window: the missing files that the last check found in the active project
 * (VeBProject.getMissingFiles), to fetch from source control. Each component (VeBComponent or
 * DSCComponent) is a row with its data "COMPONENT"; its missing files follow, each a checked row
 * with the same "COMPONENT" and the file (VeBFile, DSCFile, or a module's DSCComponent) as
 * "file". Download hands the table to SSCmdTarget.downloadAll, which fetches the checked files
 * and takes their rows out. Source control loads this class from this bundle by name.
 */
public class MissingFileEditor extends EditorPart {

	private static final String EDITOR_ID = "com.fennolio.veb.ui.actions.MissingFileEditor";

	private static final String TITLE = "Missing Files";

	private IWorkbenchWindow window;

	private Table table;

	/** For the workbench, which makes the editor. */
	public MissingFileEditor() {
	}

	public MissingFileEditor(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * Shows the missing files: an open Missing Files window is filled again and brought to the
	 * front, otherwise one is opened.
	 */
	public void checkAndAddPage() {
		IWorkbenchPage page = window.getActivePage();
		for (IEditorReference editor : page.getEditorReferences()) {
			IEditorPart editorPart = editor.getEditor(true);
			if (editor.getTitle().equalsIgnoreCase(TITLE) && editorPart instanceof MissingFileEditor) {
				((MissingFileEditor) editorPart).fillTable();
				page.activate(editorPart);
				return;
			}
		}
		try {
			page.openEditor(new VeBStorageEditorInput(new VeBStorage("", null, TITLE)), EDITOR_ID);
		} catch (PartInitException e) {
			VeBLogger.getInstance().log(e.getMessage());
		}
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	public void createPartControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		table = new Table(composite, SWT.CHECK | SWT.FULL_SELECTION | SWT.BORDER);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		TableColumn nameColumn = new TableColumn(table, SWT.LEFT);
		nameColumn.setText("Component / File");
		nameColumn.setWidth(250);
		TableColumn pathColumn = new TableColumn(table, SWT.LEFT);
		pathColumn.setText("Path");
		pathColumn.setWidth(500);
		Button downloadButton = new Button(composite, SWT.PUSH);
		downloadButton.setText("Download");
		downloadButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SSCmdTarget.getInstance().downloadAll(table);
			}
		});
		fillTable();
	}

	private void fillTable() {
		table.removeAll();
		for (Map.Entry<Object, Vector<Object>> entry : CommonUtils.getActiveProject().getMissingFiles().entrySet()) {
			TableItem componentItem = new TableItem(table, SWT.NONE);
			componentItem.setData("COMPONENT", entry.getKey());
			setText(componentItem, entry.getKey(), "");
			for (Object missingFile : entry.getValue()) {
				TableItem fileItem = new TableItem(table, SWT.NONE);
				fileItem.setData("COMPONENT", entry.getKey());
				fileItem.setData("file", missingFile);
				fileItem.setChecked(true);
				setText(fileItem, missingFile, "    ");
			}
		}
	}

	/** The name and full path of a component, module or file. */
	private static void setText(TableItem item, Object object, String indent) {
		String name = String.valueOf(object);
		String fullPath = "";
		if (object instanceof VeBComponent) {
			name = ((VeBComponent) object).getName();
			fullPath = ((VeBComponent) object).getFullPath();
		} else if (object instanceof DSCComponent) {
			name = ((DSCComponent) object).getFileName();
			fullPath = ((DSCComponent) object).getFullPath();
		} else if (object instanceof VeBFile) {
			name = ((VeBFile) object).getFileName();
			fullPath = ((VeBFile) object).getFullPath();
		} else if (object instanceof DSCFile) {
			name = ((DSCFile) object).getFileName();
			fullPath = ((DSCFile) object).getFullPath();
		}
		item.setText(0, indent + name);
		item.setText(1, fullPath == null ? "" : fullPath);
	}

	public void setFocus() {
		table.setFocus();
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
}
