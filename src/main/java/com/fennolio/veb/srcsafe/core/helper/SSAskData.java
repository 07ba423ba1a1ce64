/*
 * Mutable answer holder for a prompt: a cancel flag, an apply-to-all flag and an int of flags,
 * starting as false, false and 0, each behind a plain accessor.
 */
package com.fennolio.veb.srcsafe.core.helper;

public class SSAskData {
	private boolean canceled=false;
	private boolean applyToAll=false;
	private int flags=0;
	
	public boolean getCanceled() {	return this.canceled;	}
	public void setCanceled(boolean canceled)	{
		this.canceled = canceled;	}
	
	public boolean getApplyToAll()	{	return this.applyToAll;	}
	public void setApplyToAll(boolean applyToAll) {
		this.applyToAll = applyToAll;	}

	public int getFlags()	{	return this.flags;	}
	public void setFlags(int flags)	{	this.flags = flags;	}
}
