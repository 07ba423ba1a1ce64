/*
 * Turns the current tree selection into a text payload for drag and drop that names the source
 * factory and the IDs of the selected elements; setFactory must be called first, because without a
 * factory no data is set.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.IXMLFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import java.util.Iterator;

import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;

public class XMLElementDragAdapter extends DragSourceAdapter {

	private TreeViewer selectionProvider;

	IXMLFactory factory=null;

	public XMLElementDragAdapter(TreeViewer selectionProvider) {
		this.selectionProvider=selectionProvider;
	}
	public void setFactory(IXMLFactory factory){
		this.factory=factory;
	}

	@SuppressWarnings("unchecked")
	public void dragSetData(DragSourceEvent event) {

		if(factory==null)
			return;
		if (TextTransfer.getInstance().isSupportedType(event.dataType)) {

			// Format: "<factoryID>:<elementID>;<elementID>;..."
			String data=factory.getID()+":";
			// The selection is cast to TreeSelection and each item to XMLElement; selecting
			// elements a and b from factory F gives "F:a;b;", with a trailing semicolon.
			TreeSelection treeSelection= (TreeSelection)selectionProvider.getSelection();
			Iterator<XMLElement>	iterator=treeSelection.iterator();
			while(iterator.hasNext()){
				XMLElement xmlElement=iterator.next();
				data+=xmlElement.getID()+";";
			}
			event.data=data;
		}
	}
}
