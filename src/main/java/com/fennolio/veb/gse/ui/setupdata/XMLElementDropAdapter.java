/*
 * Handles drops of the text built by the drag adapter onto a tree of XMLElements and turns them
 * into one undoable operation. drop resolves the target row, parses the payload back into elements
 * of the source factory, and then picks a move, copy or smart-add action. The choice depends on
 * the drop location, on whether the source factory differs from this adapter's factory, and on the
 * DND detail. The chosen operation runs through the workbench operation history, using the undo
 * context and the factory as refresher. setFactory must be called first.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.action.CopyElementAction;
import com.fennolio.veb.gse.ui.setupdata.action.IOperationAction;
import com.fennolio.veb.gse.ui.setupdata.action.MoveElementInSameFactroyAction;
import com.fennolio.veb.gse.ui.setupdata.action.SmartAddElementAction;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.IXMLFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.PlatformUI;

public class XMLElementDropAdapter extends ViewerDropAdapter {

	ISelection selection;
	Object currentTarget;
	IXMLFactory factory;

	ObjectUndoContext undoContext;
	TreeViewer viewer;
	public XMLElementDropAdapter(TreeViewer viewer,
			ObjectUndoContext undoContext) {
		super(viewer);
		this.setFeedbackEnabled(true);
		this.viewer=viewer;
		this.undoContext=undoContext;
	}
	public void setFactory(IXMLFactory factory){
		this.factory=factory;
	}
	@Override
	public void drop(DropTargetEvent event) {	

		if(factory==null)
			return;
		if (TextTransfer.getInstance().isSupportedType(event.currentDataType)) {
			// A drop on empty space has no item, so the target falls back to the viewer's input
			// element.
			currentTarget=determineTarget(event);
			if(currentTarget==null)
				currentTarget=viewer.getInput();
			if(currentTarget==null || currentTarget.getClass()==null)
				return;
		}
		String dataString=(String)event.data;
		if(dataString==null)
			return;
		// For "F:a;b;" this yields ["F","a;b;"]; an empty selection sends "F:", which splits into
		// one part and returns here.
		String[] datas=dataString.split(":");
		if(datas.length<2)
			return;
		String factoryID=datas[0];
		XMLElementFactory sourceFactory=XMLElementFactory.getFactoryByID(factoryID);
		if(sourceFactory==null)
			return;

		// String.split drops the trailing empty string after the last semicolon, so "a;b;" gives
		// exactly ["a","b"].
		String[] elementIDs=datas[1].split(";");
		List<XMLElement> childrenOrignal=new ArrayList<XMLElement>();

		for(int i=0;i<elementIDs.length;i++){
			String string=elementIDs[i];
			XMLElement child=sourceFactory.getElement(string);
			childrenOrignal.add(child);
		}		

		AbstractChainOperation operation=new TrueChainOperation("Drop");
		if(factory instanceof XMLElementFactory){
			if(currentTarget!=null){
				XMLElementFactory xmlElementFactory=(XMLElementFactory)factory;
				// Move Item for viewer
				int loc=getCurrentLocation();
				// Before or after means reordering among siblings: if the target's parent accepts
				// these IDs as child types, the elements are inserted at the target's index or at
				// index plus one, so a target at index 2 inserts at 2 or 3; otherwise they are
				// moved into the target itself.
				if(loc==LOCATION_BEFORE || loc==LOCATION_AFTER ){ 
					if(xmlElementFactory.isChildType(((XMLElement)currentTarget).getParent().getID(), elementIDs)==true){
						IOperationAction operationAction;
						if( loc==LOCATION_BEFORE){
							operationAction=new MoveElementInSameFactroyAction(undoContext, (XMLElementFactory)factory, ((XMLElement)currentTarget).getParent(), childrenOrignal, ((XMLElement)currentTarget).getParent().getChildIndex((XMLElement)currentTarget));
							operation.chain(operationAction.getOperation());
						}
						else{
							operationAction=new MoveElementInSameFactroyAction(undoContext, (XMLElementFactory)factory, ((XMLElement)currentTarget).getParent(), childrenOrignal, ((XMLElement)currentTarget).getParent().getChildIndex((XMLElement)currentTarget)+1);
							operation.chain(operationAction.getOperation());
						}
						
					}
					else{
						IOperationAction	action=new MoveElementInSameFactroyAction(undoContext, (XMLElementFactory)factory, (XMLElement)currentTarget, childrenOrignal);
						operation.chain(action.getOperation());
					}
				} else {

					// On the row itself, a link drop from another factory becomes a smart add, and
					// only when the target accepts the elements as children.
					if((xmlElementFactory!=sourceFactory) && (DND.DROP_LINK==event.detail)){
						if(!isDropFeasible(childrenOrignal, currentTarget)){
							MessageDialog.openError(null, "Setup Configuration Wizard", "Operation not valid !!");
							return;
						}
						if(xmlElementFactory.isChildType((XMLElement)currentTarget, childrenOrignal)){
							IOperationAction operationAction=new SmartAddElementAction(undoContext, (XMLElementFactory)factory, sourceFactory, (XMLElement)currentTarget, childrenOrignal);
							operation.chain(operationAction.getOperation());
							
						}
					}
					else if((xmlElementFactory!=sourceFactory) || (DND.DROP_COPY==event.detail)){
						if(!isDropFeasible(childrenOrignal, currentTarget)){
							MessageDialog.openError(null, "Setup Configuration Wizard", "Operation not valid !!");
							return;
						}
						// Copy Items
						IOperationAction operationAction=new CopyElementAction(undoContext, (XMLElementFactory)factory, sourceFactory, (XMLElement)currentTarget, childrenOrignal);
						operation.chain(operationAction.getOperation());
					}
					else{
						IOperationAction action=new MoveElementInSameFactroyAction(undoContext, (XMLElementFactory)factory, (XMLElement)currentTarget, childrenOrignal);
						operation.chain(action.getOperation());
					}
				}


				try {
					// With the context attached, the whole drop is undone and redone as a single
					// step in that context.
					if(undoContext!=null)
					operation.addContext(undoContext);

					operation.setRefresher(factory);

					PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().execute(operation,null ,null);
				} catch (ExecutionException e) {
					e.printStackTrace();
					// String.valueOf turns a null exception message into the text "null" for the
					// dialog.
					MessageDialog.openError(null, "Setup Configuration Wizard", String.valueOf(e.getMessage()));
				}


			}
		}
	}
	/**
	 * Returns true only when every dropped element's parent has exactly the same class as the
	 * target; an empty list returns false.
	 */
	private boolean isDropFeasible(List<XMLElement> childrenOrignal,Object dropTarget) {

		boolean status = false;
		Iterator<XMLElement> iterator = childrenOrignal.iterator();
		while(iterator.hasNext()){
			XMLElement source, dest;
			source = iterator.next();
			dest = (XMLElement)dropTarget;
			if(!source.getParent().getClass().equals(dest.getClass())) {
				status = false;
				break;
			}
			else{
				status=true;
			}
		}
		return status;
	}
	protected Object determineTarget(DropTargetEvent event) {
		// Gives the data bound to the tree item under the pointer, or null when the pointer is
		// over no item.
		return event.item == null ? null : event.item.getData();
	}
	public boolean performDrop(Object data) {
		// Forwards to drop and reports success whatever drop did.
		drop( (DropTargetEvent)data);
		return true;

	}
	public boolean validateDrop(Object target, int operation,
			TransferData transferType) {
		// Accepts every target and transfer type and leaves all checks to drop.
		return true;
	}
}
