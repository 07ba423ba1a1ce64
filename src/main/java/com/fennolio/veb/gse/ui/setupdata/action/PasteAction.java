/*
 * Pastes elements named in the text clipboard into the element selected in the tree. isEnabled
 * accepts only text of the form "state:factoryId:id;id;...". run splits that text, looks up the
 * original elements in the source factory, and chains either a CopyElementAction or a
 * MoveElementInSameFactroyAction. It then executes the result through the workbench operation
 * history under the undo context, with this action's factory as refresher.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.ui.PlatformUI;

public class PasteAction extends ElementAction {
	protected Clipboard clipboard;
	private ObjectUndoContext undoContext;
	public PasteAction(Clipboard clipboard, TreeViewer viewer,
			XMLElementFactory factory, ObjectUndoContext undoContext) {
		setText("Paste");
		setToolTipText("Paste an element");
		ImageDescriptorEnabled = "IMG_TOOL_PASTE";
		ImageDescriptorDisabled = "IMG_TOOL_PASTE_DISABLED";
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ImageDescriptorEnabled));
		this.factory = factory;
		this.clipboard = clipboard;
		this.viewer = viewer;
		this.undoContext = undoContext;
	}
	
	@Override
	public boolean isEnabled() {
		String data = (String)clipboard.getContents(TextTransfer.getInstance());
		// expected clipboard format: "<state>:<factoryId>:<id>;<id>;..."
		if(data == null || !data.matches("^(\\w+:)(\\d+:)(\\d+;)+$")){
			return false;
		}
		
		return super.isEnabled();
	}

	@Override
	public void run() {
			String data = (String)clipboard.getContents(TextTransfer.getInstance());
			// "CUT:3:12;15;" splits into ["CUT", "3", "12;15;"]; any count other than three ends
			// the paste with nothing done.
			String[] datas = data.split(":");
			if(null == datas[0] || 3 != datas.length) return;
			// Only the first selected element receives the pasted elements.
			XMLElement target = (XMLElement)((TreeSelection)viewer.getSelection()).getFirstElement();
			XMLElementFactory sourceFactory = XMLElementFactory.getFactoryByID(datas[1]);
			
			AbstractChainOperation operation = new TrueChainOperation(this.getText());
			// "12;15;".split(";") gives ["12", "15"], because String.split drops the trailing
			// empty string.
			String[] ElementIDs = datas[2].split(";");
			List<XMLElement> children = new ArrayList<XMLElement>();
			List<XMLElement> childrenOrignal = new ArrayList<XMLElement>();
			for(int i = 0; i < ElementIDs.length; i++){
				String elementId = ElementIDs[i];
				XMLElement child = sourceFactory.getElement(elementId);
				children.add((XMLElement)child.clone());
				childrenOrignal.add(child);
				
			}
			// The originals, not the clones, go to both actions. A CUT from another factory is
			// handled as a copy. Any state other than COPY or CUT within the same factory chains
			// nothing, so an empty operation is executed.
			if (datas[0].equals("COPY") || sourceFactory != factory) {
				IOperationAction operationAction = new CopyElementAction(undoContext, factory, sourceFactory, target, childrenOrignal);
				operation.chain(operationAction.getOperation());
			}else if (datas[0].equals("CUT")) {
				IOperationAction operationAction = new MoveElementInSameFactroyAction(undoContext, factory, target, childrenOrignal);
				operation.chain(operationAction.getOperation());
			}
			try {
				operation.addContext(undoContext);
				// The refresher is the target factory, matching what the chained actions set as
				// their own refresher.
				operation.setRefresher(factory);
				PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().execute(operation, null, null);
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
	}

}
