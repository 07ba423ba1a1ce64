/*
 * Holder of a project plus save, override, finished and result flags.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.core.VeBProject;

class GetSourcesProcParam {

	VeBProject	vebProject;
	boolean		doSave;
	boolean		copyOverrides;
	boolean		finished;
	boolean		res;
	
}
