package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of the factories: keeps the property-change listeners (editor, tree viewer, table viewer)
 * and tells them about a change of the factory.
 */
public abstract class XMLProperty {

	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Like PropertyChangeSupport, nothing is fired when both values are equal and not null.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		listeners.firePropertyChange(propertyName, oldValue, newValue);
	}
}
