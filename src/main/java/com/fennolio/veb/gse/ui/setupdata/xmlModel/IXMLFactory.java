/*
 * Supplies an XML element tree's root, read-only and drag-and-drop settings, an ID, change
 * listeners, refresh and a dirty flag; REFRESH is a shared string constant.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.beans.PropertyChangeListener;

public interface IXMLFactory {

	public static final String REFRESH = "REFRESH";

	public XMLElement getRoot();

	public boolean isReadOnly();

	public boolean DragSupport();

	public boolean DropSupport();

	public String getID();

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);

	public void refresh();

	public void setDirty(boolean dirty);
}
