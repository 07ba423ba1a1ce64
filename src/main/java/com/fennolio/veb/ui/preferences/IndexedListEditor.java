package com.fennolio.veb.ui.preferences;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.ListEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.List;

/**
 * A list kept in the store the way the build code reads it: a count under the editor's own name and
 * one entry a key, indexed from 0, e.g. ToolsOptionsToolDirCount=1, ToolsOptionsToolDirName_0=/opt/bin.
 * With a value prefix each entry is a NAME=VALUE pair kept under two keys
 * (ToolsOptionsEnvVariableName_0=TOOLS_DIR, ToolsOptionsEnvVariableValue_0=/opt/tools); without one,
 * each entry is a directory picked in a directory dialog.
 */
public class IndexedListEditor extends ListEditor {

	private String namePrefix;
	private String valuePrefix;

	public IndexedListEditor(String countName, String namePrefix, String valuePrefix, String labelText, Composite parent) {
		super(countName, labelText, parent);
		this.namePrefix = namePrefix;
		this.valuePrefix = valuePrefix;
	}

	protected void doLoad() {
		List list = getList();
		if (list == null)
			return;
		list.removeAll();
		IPreferenceStore store = getPreferenceStore();
		int count = store.getInt(getPreferenceName());
		for (int i = 0; i < count; i++) {
			String item = store.getString(namePrefix + i);
			if (valuePrefix != null)
				item += "=" + store.getString(valuePrefix + i);
			list.add(item);
		}
	}

	protected void doLoadDefault() {
		if (getList() != null)
			getList().removeAll();
	}

	protected void doStore() {
		IPreferenceStore store = getPreferenceStore();
		String[] items = getList().getItems();
		for (int i = 0; i < items.length; i++) {
			if (valuePrefix == null) {
				store.setValue(namePrefix + i, items[i]);
			} else {
				int eq = items[i].indexOf('=');
				store.setValue(namePrefix + i, items[i].substring(0, eq));
				store.setValue(valuePrefix + i, items[i].substring(eq + 1));
			}
		}
		store.setValue(getPreferenceName(), items.length);
		// entries past the count are dropped, so the store holds the list as shown
		for (int i = items.length; store.contains(namePrefix + i); i++) {
			store.setToDefault(namePrefix + i);
			if (valuePrefix != null)
				store.setToDefault(valuePrefix + i);
		}
	}

	protected String getNewInputObject() {
		if (valuePrefix == null) {
			DirectoryDialog dialog = new DirectoryDialog(getShell());
			dialog.setMessage(getLabelText());
			return dialog.open();
		}
		InputDialog dialog = new InputDialog(getShell(), getLabelText(), "NAME=VALUE", "", new IInputValidator() {
			public String isValid(String newText) {
				return newText.indexOf('=') > 0 ? null : "Enter the variable as NAME=VALUE";
			}
		});
		return dialog.open() == Window.OK ? dialog.getValue().trim() : null;
	}

	/** Not used: the entries are loaded and stored one key each (doLoad, doStore). */
	protected String createList(String[] items) {
		return String.join(";", items);
	}

	/** Not used: the entries are loaded and stored one key each (doLoad, doStore). */
	protected String[] parseString(String stringList) {
		return stringList.isEmpty() ? new String[0] : stringList.split(";");
	}
}
