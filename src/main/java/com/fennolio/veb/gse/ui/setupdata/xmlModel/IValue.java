/*
 * A value that can be read and written as a string.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

public interface IValue {

	void setValue(String value);

	String getValue();
}
