/*
 * Cell modifier for a string table: a row is editable only when its element is an XMLTableItem
 * that reports itself modifiable, and the editor always opens empty. A non-empty new string is
 * applied through an undoable ChangeStringXmlElementValueAction built from the row's text, the
 * item's id and the factory passed to setFactory.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.action.ChangeStringXmlElementValueAction;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

public class StringCellModifier implements ICellModifier {

	private StringFactory factory;

	public void setFactory(StringFactory factory){
		this.factory=factory;
	}

	public boolean canModify(Object element, String property) {
		if (element instanceof XMLTableItem){
			XMLTableItem tableItem = (XMLTableItem)element;
			return tableItem.isModifyable();
		}
		return false;
	}

	public Object getValue(Object element, String property) {
		return "";
	}

	public void modify(Object element, String property, Object value) {
		// A value that is not a String, or is empty, is ignored, as is any edit made before
		// setFactory has been called.
		if(!(value instanceof String) || ((String)value).isEmpty()){return;}
		String uid = "";
		String language = "";

		if(factory==null){return;}
		if (element instanceof org.eclipse.swt.widgets.TableItem) {
			TableItem tableItem = (org.eclipse.swt.widgets.TableItem)element;
			// The row's text is passed to the action as the language.
			language = tableItem.getText();
			if(tableItem.getData() instanceof XMLTableItem){
				XMLTableItem xmlTableItem = (XMLTableItem)tableItem.getData();
				uid = xmlTableItem.getId();
				Action action = new ChangeStringXmlElementValueAction(factory.getUndoContext(),factory,language,uid,(String)value);
				action.run();
			}
		}
	}
}
