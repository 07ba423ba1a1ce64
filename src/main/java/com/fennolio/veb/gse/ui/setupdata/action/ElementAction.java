/*
 * Base for tree viewer actions that work on the selected XML elements. Subclasses set viewer,
 * factory and the two icon keys. getSelectedXMLElementList reads the viewer's selection, and
 * isEnabled reports whether any XML element is selected while switching the icon between the two
 * keys.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;

public class ElementAction extends Action {

    public TreeViewer viewer;

    protected XMLElementFactory factory;

    protected String ImageDescriptorEnabled;

    protected String ImageDescriptorDisabled;

    /**
     * Keeps only the XMLElement items, in selection order, and returns an empty list, never null,
     * when the selection is not a TreeSelection or holds no XMLElement.
     */
    public List<XMLElement> getSelectedXMLElementList() {
        List<XMLElement> returnList = new ArrayList<XMLElement>();
        ISelection selection = viewer.getSelection();
        if (selection instanceof TreeSelection) {
            TreeSelection treeSelection = (TreeSelection) selection;
            treeSelection.iterator();
            for (@SuppressWarnings("rawtypes")
            Iterator iterator = treeSelection.iterator(); iterator.hasNext();) {
                Object object = iterator.next();
                if (object instanceof XMLElement) {
                    returnList.add((XMLElement) object);
                }
            }
            return returnList;
        }
        return returnList;
    }

    /**
     * Sets the icon from the shared workbench images as a side effect each time it is called,
     * using the key that matches the result.
     */
    public boolean isEnabled() {
        List<XMLElement> list = getSelectedXMLElementList();
        if (list.size() > 0) {
            setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
                    .getImageDescriptor(ImageDescriptorEnabled));
            return true;
        }
        setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
                .getImageDescriptor(ImageDescriptorDisabled));
        return false;
    }
}
