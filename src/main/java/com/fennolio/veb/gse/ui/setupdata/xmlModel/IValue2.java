/*
 * A named string value that can list nested values of the same kind.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.List;

public interface IValue2 extends IValue {
	String getSpecificName();
	List<IValue2> getIValue2s();
}
