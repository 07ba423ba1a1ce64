package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content of the setup data. The input is the root element, which itself is not shown: the
 * top level rows are its children, and a drop on empty space goes to the input (the root).
 */
class SetupDataTreeContentProvider implements ITreeContentProvider {

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof XMLElement) {
			return ((XMLElement) parentElement).getChildren().toArray();
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof XMLElement) {
			return ((XMLElement) element).getParent();
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
