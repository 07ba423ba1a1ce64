/*
 * Puts on the clipboard the same text reference as CopyAction, but with the prefix "CUT" so that a
 * reader of the clipboard can tell a cut from a copy, and nothing is removed here.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.PlatformUI;

public class CutAction extends ElementAction {

    protected Clipboard clipboard;

    public static final String ACTION = "CUT"; // the string used for
                                                  // clipboard

    public CutAction(Clipboard clipboard, TreeViewer viewer, XMLElementFactory factory) {
        super();
        setText("Cut");
        setToolTipText("Cut an element");

        ImageDescriptorEnabled = "IMG_TOOL_CUT";
        ImageDescriptorDisabled = "IMG_TOOL_CUT_DISABLED";
        // Unlike CopyAction, the enabled icon is set at once, before isEnabled first runs.
        setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
                .getImageDescriptor(ImageDescriptorEnabled));
        this.factory = factory;
        this.clipboard = clipboard;
        this.viewer = viewer;
    }

    @Override
    public void run() {
        List<XMLElement> list = getSelectedXMLElementList();
        // For example, factory ID "F" with one selected element "a" gives "CUT:F:a;".
        String data = ACTION + ":" + factory.getID() + ":";
        for (XMLElement element : list) {
            data = data + element.getID() + ";";
        }
        clipboard.setContents(new Object[] { data }, new Transfer[] { TextTransfer.getInstance() });
    }
}
