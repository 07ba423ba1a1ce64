/*
 * Wraps a JFace TreeViewer that shows an XML element hierarchy, with optional text-based drag and
 * drop backed by element adapters. The constructor builds the viewer and then installs drag and
 * drop, using the support flags and undo context it was given. setFactory makes the factory's root
 * the input and passes the factory to whichever adapters exist. On a property change, the viewer
 * reloads the root if the factory replaced it, then refreshes.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.IXMLFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;

public class XMLTreeViewer implements PropertyChangeListener {
	private TreeViewer treeviewer;
	private IXMLFactory factory;
	private boolean DragSupport = true;
	private boolean DropSupport = true;
	private ObjectUndoContext undoContext;
	private XMLElementDragAdapter dragAdapter;
	private XMLElementDropAdapter dropAdapter;

	public XMLTreeViewer(Composite parent, boolean dragSupport,
			boolean dropSupport, ObjectUndoContext undoContext) {
		DragSupport = dragSupport;
		DropSupport = dropSupport;
		this.undoContext = undoContext;
		createControl(parent);
		initDragAndDrop();
	}

	public TreeViewer getViewer() {
		return this.treeviewer;
	}

	/**
	 * initDragAndDrop reads these flags, and the constructor has already run it, so a later change
	 * only matters if initDragAndDrop runs again.
	 */
	public void setDragSupport(boolean DragSupport) {
		this.DragSupport = DragSupport;
	}

	public void setDropSupport(boolean DropSupport) {
		this.DropSupport = DropSupport;
	}

	/**
	 * The factory must not be null, because getRoot is called on it right away. Adapters that were
	 * not created are skipped.
	 */
	public void setFactory(IXMLFactory factory) {
		this.factory = factory;
		treeviewer.setInput(factory.getRoot());
		if (this.dragAdapter != null)
			this.dragAdapter.setFactory(factory);
		if (this.dropAdapter != null)
			this.dropAdapter.setFactory(factory);
	}

	private void createControl(Composite parent) {
		treeviewer = new TreeViewer(parent);
		treeviewer.setContentProvider(new SetupDataTreeContentProvider());
		treeviewer.setLabelProvider(new SetupDataTreeLabelProvider());
		// Equal elements may be siblings (XMLElement.equals compares content): items follow their own element
		treeviewer.setComparer(new IElementComparer() {
			public boolean equals(Object a, Object b) { return a == b; }
			public int hashCode(Object element) { return System.identityHashCode(element); }
		});
		ColumnViewerToolTipSupport.enableFor(treeviewer, ToolTip.NO_RECREATE);
	}

	protected void initDragAndDrop() {
		// The same operation set and the single text transfer are used for both the drag source
		// and the drop target, so dragged data is exchanged as text.
		int ops = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK
				| DND.DROP_TARGET_MOVE | DND.DROP_DEFAULT;
		Transfer[] transfers = new Transfer[] { TextTransfer.getInstance() };

		final TreeViewer viewer = getViewer();
		if (DragSupport) {
			this.dragAdapter = new XMLElementDragAdapter(viewer);
			viewer.addDragSupport(ops, transfers, dragAdapter);
		}
		if (DropSupport) {
			// The drop adapter receives the undo context so that drops can be recorded against it.
			this.dropAdapter = new XMLElementDropAdapter(viewer, undoContext);
			viewer.addDropSupport(ops, transfers, dropAdapter);
		}
	}

	public void setInput(XMLElement element) {
		this.treeviewer.setInput(element);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (treeviewer != null && factory != null) {
			// The comparison is by reference, so the input is reset only when the factory returns
			// a different root object. Otherwise a refresh is enough.
			if (treeviewer.getInput() != factory.getRoot()) {
				treeviewer.setInput(factory.getRoot());
			}
			treeviewer.refresh();
		}
	}
}
