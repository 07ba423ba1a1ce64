package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.action.CopyAction;
import com.fennolio.veb.gse.ui.setupdata.action.CutAction;
import com.fennolio.veb.gse.ui.setupdata.action.DeleteAction;
import com.fennolio.veb.gse.ui.setupdata.action.PasteAction;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.operations.UndoRedoActionGroup;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;

/**
 * This class is a View for the Setup Data
 */
public class SetupDataView extends ViewPart {
	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "com.fennolio.veb.gse.ui.views.setupdataview";
	private XMLTreeViewer xmlTreeViewer;
	private XMLElementFactory factory;
	private Clipboard clipboard;
	private DrillDownAdapter drillDownAdapter;
	private ObjectUndoContext undoContext;
	private Approver approver;
	/**
	 * This method sets the factory providing the input for this viewer and sets up the input. 
	 * @param factory the factory of the xml elements
	 */
	public void setFactory(XMLElementFactory factory){
		// Call only after createPartControl, which creates xmlTreeViewer and undoContext used
		// here.
		this.factory=factory;
		xmlTreeViewer.setFactory(this.factory);
		this.factory.setUndoContext(undoContext);
		// The view always shows its factory in read-only mode.
		factory.setReadOnly(true);
		setupInput();
	}
	/**
	 * This method returns the content viewer for this viewer.
	 * @return xmlTreeViewer the content viewer
	 */
	public XMLTreeViewer getXmlTreeViewer() {
		return xmlTreeViewer;
	}
	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		// The undo context must exist before the tree viewer is built, since the viewer is given
		// it.
		initializeOperationHistory();
		parent.setLayout(new FillLayout());
		xmlTreeViewer=new XMLTreeViewer(parent, true, false, undoContext);
		// Publishes the tree selection to the workbench so other parts can react to it.
		getSite().setSelectionProvider(xmlTreeViewer.getViewer());
		drillDownAdapter = new DrillDownAdapter(xmlTreeViewer.getViewer());
	}
	/**
	 * This method is set input for this viewer from the factory root.
	 */
	private void setupInput(){
		// The listener is registered before refresh, so any change refresh reports reaches the
		// viewer.
		xmlTreeViewer.getViewer().setInput(factory.getRoot());
		factory.addPropertyChangeListener(xmlTreeViewer);
		factory.refresh();
		// Only copy and paste are bound as global handlers. Delete and cut are reachable only
		// through getAction.
		contributeToActionBars();
		
	}
	
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(),getAction(ActionFactory.COPY.getId()));
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(),getAction(ActionFactory.PASTE.getId()));
	}
	
	public IAction getAction(String actionID){
		// Returns null until the viewer, factory and undo context all exist.
		if(xmlTreeViewer.getViewer()==null || factory==null || undoContext==null)return null;
		if(clipboard==null) clipboard = new Clipboard(getSite().getShell().getDisplay());
		if(ActionFactory.DELETE.getId().equals(actionID)){
			return new DeleteAction(xmlTreeViewer.getViewer(),factory,undoContext);
		}
		else if(ActionFactory.COPY.getId().equals(actionID)){
			return new CopyAction(clipboard,xmlTreeViewer.getViewer(),factory);
		}
		else if(ActionFactory.CUT.getId().equals(actionID)){
			return new CutAction(clipboard,xmlTreeViewer.getViewer(),factory);
		}
		else if(ActionFactory.PASTE.getId().equals(actionID)){
			return new PasteAction(clipboard,xmlTreeViewer.getViewer(),factory,undoContext);
		}
		
		
		return null;
	}
	
	private IOperationHistory getOperationHistory() {
		return PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
	}

	private void initializeOperationHistory() {
		// The context is keyed on this view instance, keeping its undo history apart from other
		// parts.
		undoContext = new ObjectUndoContext(this);
		approver = new Approver(undoContext);
		getOperationHistory().addOperationApprover(approver);
		// The history keeps at most 10 operations for this context.
		int undoLimit = 10;
		getOperationHistory().setLimit(undoContext, undoLimit);

		// Configure operation action handlers
		UndoRedoActionGroup undoRedoGroup = new UndoRedoActionGroup(getSite(),
				undoContext, true);
		// Undo and redo in this view's action bars act only on this view's context.
		IActionBars actionBars = getViewSite().getActionBars();
		undoRedoGroup.fillActionBars(actionBars);
	}
	
	@Override
	public void setFocus() {
		
	}
	@Override
	public void dispose()
	{
		if(clipboard!=null)
		{
			clipboard.dispose();
		}
		clipboard=null;
		if(approver!=null)
		{
			getOperationHistory().removeOperationApprover(approver);
		}
		super.dispose();
	}	
}
