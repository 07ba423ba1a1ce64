/*
 * Hosts an editor for XML setup data. Setting the input builds an XMLElementFactory, parsing the
 * input's file if it exists or default data otherwise, and registers the editor as the factory's
 * listener so model changes refire the dirty flag. createPartControl lays out a tree of elements
 * beside a table of the selected element and a list of its child labels, all tied to one undo
 * context capped at ten operations. The tree's context menu and getAction build delete, copy, cut,
 * paste and language actions over the same factory, clipboard and undo context. Saving writes the
 * factory root and clears dirty only when the write reports success.
 */
package com.fennolio.veb.gse.ui.editors;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.gse.ui.setupdata.Approver;
import com.fennolio.veb.gse.ui.setupdata.XMLTableViewer;
import com.fennolio.veb.gse.ui.setupdata.XMLTreeViewer;
import com.fennolio.veb.gse.ui.setupdata.XmlFileManager;
import com.fennolio.veb.gse.ui.setupdata.action.AddLanguageAction;
import com.fennolio.veb.gse.ui.setupdata.action.ChangeLanguageAction;
import com.fennolio.veb.gse.ui.setupdata.action.CopyAction;
import com.fennolio.veb.gse.ui.setupdata.action.CutAction;
import com.fennolio.veb.gse.ui.setupdata.action.DeleteAction;
import com.fennolio.veb.gse.ui.setupdata.action.PasteAction;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.operations.UndoRedoActionGroup;
import org.eclipse.ui.part.EditorPart;

public class SetupDataEditor extends EditorPart implements
		PropertyChangeListener {
	/**
	 * Title shown on the editor tab, applied in the constructor.
	 */
	private static final String partName = "OverView";
	private XMLElementFactory factory;
	private XMLTreeViewer xmlTreeViewer;
	private XMLTableViewer xmlTableViewer;
	/**
	 * Sash weights for the tree side and the right panel: 618 against 1000 gives the tree
	 * 618/1618, about 38% of the width.
	 */
	private static int[] goldenSection = { 618, 1000 };

	private TabFolder tabFolder_editor;// This is the default 'TabFolder'.

	/**
	 * Created by initializeOperationHistory when the controls are built; getAction treats null as
	 * not ready, and dispose flushes its history.
	 */
	private ObjectUndoContext undoContext;

	private Approver approver;

	private UndoRedoActionGroup undoRedoGroup;

	/**
	 * Created lazily by getClipboard, shared by every copy, cut and paste action so paste sees
	 * what copy or cut stored, and disposed with the editor.
	 */
	private Clipboard clipboard;

	public SetupDataEditor() {
		this.setPartName(partName);
	}

	public XMLElementFactory getFactory() {
		return factory;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		if (this.factory != null && this.factory.getRoot() != null
				&& this.getEditorInput() != null) {
			// The cast assumes the input is a GseSetupDataEditorInput; an input without a file
			// name is handed to doSaveAs, which prompts for a path.
			if (((GseSetupDataEditorInput) this.getEditorInput()).getFileName() != null) {
				if (XmlFileManager.saveXmlElementToFile(
						this.factory.getRoot(),
						((GseSetupDataEditorInput) this.getEditorInput())
								.getFileName())) {
					this.factory.setDirty(false);
				}
			} else {
				this.doSaveAs();
			}
		}
		// Fired even when nothing was written, so the workbench rereads isDirty and the tab marker
		// matches the factory's state.
		firePropertyChange(PROP_DIRTY);

	}

	@Override
	public void doSaveAs() {
		if (this.factory != null && this.factory.getRoot() != null) {
			String filenameString = getFilePath();
			if (filenameString != null) {
				// As in doSave: the new name and the clean state only when the write reports success.
				if (XmlFileManager.saveXmlElementToFile(this.factory.getRoot(), filenameString)) {
					((GseSetupDataEditorInput) this.getEditorInput())
							.setFileName(filenameString);
					this.factory.setDirty(false);
				}
			}

		}
		firePropertyChange(PROP_DIRTY);
	}

	/**
	 * Returns null when the dialog is cancelled. Otherwise the path is rebuilt from the filter
	 * path and file name, adding a separator only when missing: on a system using "/", filter path
	 * /tmp and name a.xml give /tmp/a.xml.
	 */
	public String getFilePath() {

		// Ask the user for the location to save to
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		FileDialog dialog = new FileDialog(workbenchWindow.getShell(),
				SWT.SAVE);
		dialog.setText("Save");
		String reslut = dialog.open();
		if (reslut != null && !reslut.isEmpty()) {
			String fileName = dialog.getFileName();
			String fFilterPath = dialog.getFilterPath();
			if (!fFilterPath.endsWith(File.separator)) {
				fileName = fFilterPath + File.separator + fileName;
			} else {
				fileName = fFilterPath + fileName;
			}
			return fileName;
		} else {
			return null;
		}

	}

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		// Site comes before input; setInput builds the factory here, before createPartControl runs
		// and uses it.
		this.setSite(site);
		this.setInput(input);
	}

	@Override
	protected void setInput(IEditorInput input) {
		super.setInput(input);
		if (input instanceof GseSetupDataEditorInput) {
			// A fresh factory is made on every input change. Parse errors are logged rather than
			// thrown, so the editor still opens with this factory.
			factory = XMLElementFactory.creatElementFactory();
			try {
				if (((GseSetupDataEditorInput) this.getEditorInput()).exists()) {
					XmlFileManager.ParseSetupData(((GseSetupDataEditorInput) this
							.getEditorInput()).getFileName(), factory);
				} else {
					// parse with default setup data
					XmlFileManager.ParseSetupData(factory);
				}
			} catch (Exception e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
			// Registered after parsing, so any change events raised while loading never reach the
			// editor.
			factory.addPropertyChangeListener(this);
		}
	}

	@Override
	public boolean isDirty() {
		if (this.factory != null && factory.isDirty()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}

	@Override
	public void createPartControl(Composite parent) {
		createControl(parent);
	}

	public void setFactory(XMLElementFactory factory) {
		this.factory = factory;
	}
	
	private void createControl(Composite parent) {
		// Must run first: the undo context it creates is passed below to the tree viewer, the
		// factory and the actions.
		initializeOperationHistory();

		Composite composite_editor = new Composite(parent, SWT.NONE);
		composite_editor.setLayout(new FillLayout(SWT.HORIZONTAL));

		tabFolder_editor = new TabFolder(composite_editor, SWT.NONE);
		tabFolder_editor.getSelection();

		TabItem tabItem_SetupData = new TabItem(tabFolder_editor, SWT.NONE);
		tabItem_SetupData.setText("Customized SetupData");

		SashForm sashForm_TreeView = new SashForm(tabFolder_editor, SWT.NONE);
		tabItem_SetupData.setControl(sashForm_TreeView);

		Composite composite_Left = new Composite(sashForm_TreeView, SWT.NONE);
		composite_Left.setLayout(new FillLayout(SWT.HORIZONTAL));

		xmlTreeViewer = new XMLTreeViewer(composite_Left, true, true, undoContext);
		xmlTreeViewer.setFactory(factory);
		factory.setUndoContext(undoContext);
		// The tree viewer also listens to the factory, so it receives the same change events as
		// the editor.
		factory.addPropertyChangeListener(xmlTreeViewer);

		xmlTreeViewer.getViewer().addSelectionChangedListener(
				new ISelectionChangedListener() {

					@Override
					public void selectionChanged(SelectionChangedEvent event) {

						// The casts assume the tree yields a TreeSelection of XMLElement. An empty
						// selection gives null, which the table receives as its input while the
						// child list stays cleared.
						XMLElement selectedElement = (XMLElement) ((TreeSelection) event
								.getSelection()).getFirstElement();
						xmlTableViewer.setInput(selectedElement);
						// Refresh the children node list
						list.removeAll();
						if (selectedElement != null) {
							for (XMLElement childs : selectedElement
									.getChildren()) {
								list.add(childs.getLabel());
							}
						}

					}
				});

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.makeColumnsEqualWidth = true;

		Composite composite_Right = new Composite(sashForm_TreeView, SWT.SINGLE);
		composite_Right.setLayout(new FillLayout(SWT.VERTICAL));

		xmlTableViewer = new XMLTableViewer(composite_Right, true, false, false, false, factory);
		// Add is shown only for a string: the language in the combo goes to the string factory of
		// its platform (string > strings > stringpack > platform).
		xmlTableViewer.addAddListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				XMLElement platform = ((XMLElement) xmlTableViewer.getViewer().getInput()).getParent().getParent().getParent();
				// The platform's Guid attribute keys the factory's map of string factories. The
				// action runs at once instead of being added to a menu.
				new AddLanguageAction(undoContext, factory.getStringFactoryMap().get(platform.getAttribute("Guid")),
						xmlTableViewer.getComboString()).run();
			}
		});

		list = new List(composite_Right, SWT.BORDER | SWT.V_SCROLL);
		list.setToolTipText("Child Nodes that corresponds to the selected node.");

		sashForm_TreeView.setWeights(goldenSection);

		// Publishes the tree selection to the workbench, including to menu contributions
		// registered in hookContextMenu.
		getSite().setSelectionProvider(xmlTreeViewer.getViewer());
		hookContextMenu();

	}

	private void hookContextMenu() {
		TreeViewer viewer = xmlTreeViewer.getViewer();
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each showing, so fillContextMenu rebuilds it with fresh
		// actions every time it opens.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registration lets other plug-ins add entries to the MB_ADDITIONS group placed in
		// fillContextMenu.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void fillContextMenu(IMenuManager manager) {
		final Clipboard clipboard = getClipboard();
		manager.add(changeLanguageMenu(factory));
		manager.add(new DeleteAction(xmlTreeViewer.getViewer(), factory, undoContext));
		manager.add(new CopyAction(clipboard, xmlTreeViewer.getViewer(), factory));
		manager.add(new CutAction(clipboard, xmlTreeViewer.getViewer(), factory));
		manager.add(new PasteAction(clipboard, xmlTreeViewer.getViewer(), factory, undoContext));
		manager.add(new Separator());

		// Other plug-ins can contribute there actions here
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}


	/**
	 * Builds a submenu with one ChangeLanguageAction for each non-null supported language; an
	 * empty set yields an empty submenu.
	 */
	private IMenuManager changeLanguageMenu(XMLElementFactory factory) {
		MenuManager menuMgr = new MenuManager("&Change Language");
		java.util.Set<String> supportedLanguages = factory.getSupportedLanguages();

		for (String string : supportedLanguages) {
			if (string != null) {
				menuMgr.add(new ChangeLanguageAction(factory, string, undoContext));
			}
		}
		return menuMgr;
	}

	/**
	 * The approver is added to the workbench-wide history, but the limit of 10 applies only to
	 * this editor's context. Undo and redo handlers are bound into this editor's action bars.
	 */
	private void initializeOperationHistory() {
		undoContext = new ObjectUndoContext(this);
		approver = new Approver(undoContext);
		getOperationHistory().addOperationApprover(approver);
		int limit = 10;
		getOperationHistory().setLimit(undoContext, limit);
		undoRedoGroup = new UndoRedoActionGroup(getSite(), undoContext, true);
		IActionBars actionBars = getEditorSite().getActionBars();
		undoRedoGroup.fillActionBars(actionBars);
	}

	private IOperationHistory getOperationHistory() {
		return PlatformUI.getWorkbench().getOperationSupport()
				.getOperationHistory();
	}

	private Clipboard getClipboard() {
		// Recreated whenever the field is null or the clipboard has already been disposed.
		if (clipboard == null || clipboard.isDisposed()) {
			clipboard = new Clipboard(getSite().getShell().getDisplay());
		}
		return clipboard;
	}

	public void fillActionBars(IActionBars actionBars) {
		undoRedoGroup.fillActionBars(actionBars);
	}

	/**
	 * Returns a new action for the given global action id, or null if the id
	 * is not handled or the editor is not ready.
	 */
	public IAction getAction(String actionID) {
		// Each call builds a new action bound to the shared clipboard and undo context; ids other
		// than delete, copy, cut and paste yield null.
		if (xmlTreeViewer.getViewer() != null && factory != null && undoContext != null) {
			IAction action = null;
			Clipboard clipboard = getClipboard();
			if (ActionFactory.DELETE.getId().equals(actionID)) {
				action = new DeleteAction(xmlTreeViewer.getViewer(), factory, undoContext);
			} else if (ActionFactory.COPY.getId().equals(actionID)) {
				action = new CopyAction(clipboard, xmlTreeViewer.getViewer(), factory);
			} else if (ActionFactory.CUT.getId().equals(actionID)) {
				action = new CutAction(clipboard, xmlTreeViewer.getViewer(), factory);
			} else if (ActionFactory.PASTE.getId().equals(actionID)) {
				action = new PasteAction(clipboard, xmlTreeViewer.getViewer(), factory, undoContext);
			}
			return action;
		}
		return null;
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void dispose() {
		if (undoRedoGroup != null) {
			undoRedoGroup.dispose();
		}
		if (approver != null) {
			// The approver is removed from the shared history, and then this context's undo and
			// redo operations are flushed, so none outlive the editor.
			getOperationHistory().removeOperationApprover(approver);
		}
		if (undoContext != null) {
			getOperationHistory().dispose(undoContext, true, true, true);
		}
		if (clipboard != null && !clipboard.isDisposed()) {
			clipboard.dispose();
		}
		super.dispose();
	}

	/**
	 * Child labels of the selected tree node, refilled by the tree's selection listener.
	 */
	List list;

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Every factory property change is treated as a possible dirty change; the workbench then
		// asks isDirty for the actual state.
		firePropertyChange(PROP_DIRTY);
	}

}
