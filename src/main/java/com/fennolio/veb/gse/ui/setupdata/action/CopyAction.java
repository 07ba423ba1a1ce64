/*
 * Puts a text reference to the selected elements on the clipboard, not the elements themselves.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

public class CopyAction extends ElementAction {

    protected Clipboard clipboard;

    public static final String ACTION = "COPY"; // the string used for
                                                   // clipboard

    public CopyAction(Clipboard clipboard, TreeViewer viewer, XMLElementFactory factory) {
        super();

        setText("Copy");
        setToolTipText("Copy an element");

        // Only the key names are stored here, and the icon itself is set when isEnabled runs.
        ImageDescriptorEnabled = "IMG_TOOL_COPY";
        ImageDescriptorDisabled = "IMG_TOOL_COPY_DISABLED";
        this.factory = factory;
        this.clipboard = clipboard;
        this.viewer = viewer;
    }

    @Override
    public void run() {
        List<XMLElement> list = getSelectedXMLElementList();
        // The format is ACTION:factoryID: followed by each element ID and a semicolon, so factory
        // "F" with elements "a" and "b" gives "COPY:F:a;b;", and an empty selection gives
        // "COPY:F:".
        String data = ACTION + ":" + factory.getID() + ":";
        for (XMLElement element : list) {
            data = data + element.getID() + ";";
        }
        clipboard.setContents(new Object[] { data }, new Transfer[] { TextTransfer.getInstance() });
    }
}
