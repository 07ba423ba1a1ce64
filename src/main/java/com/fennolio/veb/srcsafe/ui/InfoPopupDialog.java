/*
 * Shows read-only, wrapping, scrollable text in a resizable popup that does not take focus. The
 * popup opens at the mouse pointer, with the given header and a hint to press Escape.
 */
package com.fennolio.veb.srcsafe.ui;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Popup showing read-only text at the cursor location
 */
public final class InfoPopupDialog extends PopupDialog
{
	private StyledText text;
	private String contents = ""; //$NON-NLS-1$
	/**
	 * Only its width and height are used, as the popup's size, so it must be non-null before the
	 * popup opens.
	 */
	private Rectangle rectangle = null;

	public InfoPopupDialog(Shell parent, Rectangle rectangle, String headerString, String textContents) 
	{
		super(parent,SWT.RESIZE|SWT.NO_FOCUS|SWT.TOOL,
			  false,false,true,false,false,headerString,"Press ESC to close");
		this.rectangle = rectangle;
		this.contents = textContents;
	}

	protected Control createDialogArea(Composite parent) 
	{
		text = new StyledText(parent,SWT.READ_ONLY|SWT.WRAP|SWT.V_SCROLL|SWT.H_SCROLL);
		text.setText(this.contents);
		
		return text;
	}
	
	@Override
	protected void adjustBounds() {
		Point pt= getShell().getDisplay().getCursorLocation();
		// Overrides the default placement so the popup's top-left corner sits at the current
		// pointer position.
		getShell().setBounds(pt.x, pt.y, rectangle.width,rectangle.height);
	}
	
}
