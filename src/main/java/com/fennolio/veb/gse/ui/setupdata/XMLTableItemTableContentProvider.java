/*
 * Supplies the text and colors of attribute table rows: cell text comes from XMLTableItem.getValue
 * by column index, and rows whose item is flagged as modified are drawn in the system blue, others
 * in black.
 */
package com.fennolio.veb.gse.ui.setupdata;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class XMLTableItemTableContentProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
	Color disabledColor = Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
	Color enabledColor  = Display.getDefault().getSystemColor(SWT.COLOR_BLUE);

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		if(element instanceof XMLTableItem){
			XMLTableItem tableItem=(XMLTableItem)element;
			return tableItem.getValue(columnIndex);
		}
		else{
			return null;
		}
	}
	public Color getForeground(Object element, int columnIndex) {
		// Casts without a type check, so every element is expected to be an XMLTableItem; all
		// columns of a row get the same color.
		XMLTableItem tableItem = (XMLTableItem)element;
		return tableItem.isModified()?enabledColor:disabledColor;
	}
	@Override
	public Color getBackground(Object element, int columnIndex) {
		return null;
	}
}
