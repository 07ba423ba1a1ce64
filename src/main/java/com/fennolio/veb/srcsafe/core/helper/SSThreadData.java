package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.srcsafe.core.CollectForComponentReports;
import com.fennolio.veb.srcsafe.core.SsStatusChildWnd;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.ui.SSMessageDialog;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class used to store all the values which are used across all threads.
 * <p>
 * This class provides properties and methods to store all the required data
 * 
 * 
 */
public class SSThreadData {
	/**
	 * Values handed between threads. Nothing here synchronizes access, and lists and objects are
	 * held by reference, not copied.
	 */
	private Vector<AddToSSRec> nameList = null;
	private String comments = null;
	private String baseLabel;
	private String prevLabel;
	private String chDoc;
	/**
	 * False unless the list constructor or setCheckOut sets it.
	 */
	private boolean checkOut = false;
	/**
	 * Public, so callers read and write it directly; there are no accessors.
	 */
	public int flags = 0;
	private SSAskData askData = null;
	private SSMessageDialog ssMsgDialog = null;
	private IProgressMonitor progressMonitor;
	private PatchIterator patchIterator;
	private PatchInfo patchInfo;
	private SsStatusChildWnd ssWnd;
	private SSHistoryOptions ssHistOpt;
	private VeBComponent component;
	/**
	 * Its meaning depends on the constructor used; it is 0 unless one of the component
	 * constructors sets it.
	 */
	private int type;
	private CollectForComponentReports cfc;
	/**
	 * Only the no-argument constructor sets this true. The other three leave it false, so callers
	 * of those must call setIsGeneratePatch(true) to get a patch.
	 */
	private boolean generatePatch;

	/**
	 * to Initialize the basic members
	 */
	public SSThreadData() {
		this.generatePatch = true;
	}

	/**
	 * Constructor
	 * 
	 * @param names
	 *            namesList
	 * @param comm
	 *            comments
	 * @param cout
	 *            checkout value
	 * @param flag
	 *            the flag
	 */
	public SSThreadData(Vector<AddToSSRec> names, String comm, boolean cout, int flag) {
		// Only the add and check-in fields are set; component, report and history fields stay null
		// and generatePatch stays false.
		this.nameList = names;
		this.comments = comm;
		this.checkOut = cout;
		this.flags = flag;
	}

	/**
	 * Retrieves the Data required to show the collected information about
	 * add/remove/modify events in UI
	 * 
	 * @param cfc
	 *            CollectForComponentReports
	 * @param type
	 *            status of the component update in<br>
	 *            component.xml file.
	 * @param currentComponent
	 *            component selected
	 */
	public SSThreadData(CollectForComponentReports cfc, int type,
			VeBComponent currentComponent) {
		// Only report data, type and component are set; nameList, comments and flags keep their
		// defaults.
		this.cfc = cfc;
		this.type = type;
		this.component = currentComponent;
	}

	/**
	 * Retrieves the Data required to show history details of a selected
	 * component
	 * 
	 * @param ssStatusChdWnd
	 *            SsStatusChildWnd
	 * @param ssHistoryOptions
	 *            SSHistoryOptions
	 * @param type
	 *            status of the component update in<br>
	 *            component.xml file.
	 * @param component
	 *            component selected
	 */
	public SSThreadData(SsStatusChildWnd ssStatusChdWnd,
			SSHistoryOptions ssHistoryOptions, int type, VeBComponent component) {
		// Only history data, type and component are set; the status window and options are held by
		// reference.
		this.type = type;
		this.component = component;
		this.ssHistOpt = ssHistoryOptions;
		this.ssWnd = ssStatusChdWnd;
	}

	/** to get nameslist<AddToSSRec> */
	public Vector<AddToSSRec> getNameList() {
		return nameList;
	}

	/** for setting the namelist<AddToSSRec> */
	public void setNameList(Vector<AddToSSRec> nmlst) {
		this.nameList = nmlst;
	}

	/** to get comments */
	public String getComments() {
		return comments;
	}

	/** set the comments */
	public void setComments(String value) {
		this.comments = value;
	}

	/** to get the BaseLabel */
	public String getBaseLabel() {
		return baseLabel;
	}

	/** set the baseLabel */
	public void setBaseLabel(String lbl) {
		this.baseLabel = lbl;
	}

	/** to get the PrevLabel */
	public String getPrevLabel() {
		return prevLabel;
	}

	/** set the prevLabel */
	public void setPrevLabel(String lbl) {
		this.prevLabel = lbl;
	}

	/** to get the ChDoc */
	public String getChDoc() {
		return chDoc;
	}

	/** set the ChDoc */
	public void setChDoc(String document) {
		this.chDoc = document;
	}

	/** to get the checkout value */
	public boolean getCheckOut() {
		return checkOut;
	}

	/** set the checkout */
	public void setCheckOut(boolean cout) {
		this.checkOut = cout;
	}

	/** for getSsAskData */
	public SSAskData getSSAskData() {
		return askData;
	}

	/** for setSsAskData */
	public void setSSAskData(SSAskData val) {
		this.askData = val;
	}

	/** To get the SsmsgDialog */
	public SSMessageDialog getSSMsgDlg() {
		return this.ssMsgDialog;
	}

	/** for seting the SsmsgDlg */
	public void setSSMsgDlg(SSMessageDialog mdlg) {
		this.ssMsgDialog = mdlg;
	}

	/** To get the progressMonitor */
	public IProgressMonitor getProgressMonitor() {
		return this.progressMonitor;
	}

	/** for setting the progressMonitor */
	public void setProgressMonitor(IProgressMonitor mnt) {
		this.progressMonitor = mnt;
	}

	/** Retrieves the SSstatusChild window */
	public SsStatusChildWnd getSsWnd() {
		return ssWnd;
	}

	/** Sets the SSstatusChild window */
	public void setSsWnd(SsStatusChildWnd ssWnd) {
		this.ssWnd = ssWnd;
	}

	/**
	 * Retrieves the History options of Source Control For a perticular event
	 * for a selected component
	 */
	public SSHistoryOptions getSsHistOpt() {
		return ssHistOpt;
	}

	/**
	 * Sets the History options of Source Control For a perticular event for a
	 * selected component
	 */
	public void setSsHistOpt(SSHistoryOptions ssHistOpt) {
		this.ssHistOpt = ssHistOpt;
	}

	/** Retrieves the selected Component */
	public VeBComponent getComponent() {
		return component;
	}

	/** Sets the selected component */
	public void setComponent(VeBComponent component) {
		this.component = component;
	}

	/**
	 * Retrieves the type of component which needs to be updated in
	 * componentConfiguration file
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the type of component which needs to be updated in
	 * componentConfiguration file
	 */
	public void setType(int type) {
		this.type = type;
	}

	/** Retrieves the collected tiles required for UI */
	public CollectForComponentReports getCfc() {
		return cfc;
	}

	/**
	 * Sets the collected tiles required for UI
	 */
	public void setCfc(CollectForComponentReports cfc) {
		this.cfc = cfc;
	}

	/**
	 * Retrieves the iterator to iterate throw components - version history
	 */
	public PatchIterator getPatchIterator() {
		return patchIterator;
	}

	/**
	 * Sets the iterator which need to be used to iterate throw components -
	 * version history
	 */
	public void setPatchIterator(PatchIterator patchIterator) {
		this.patchIterator = patchIterator;
	}

	/** Retrieves the patch details for HTML Document generation */
	public PatchInfo getPatchInfo() {
		return patchInfo;
	}

	/** Sets the patch details for HTML Document generation */
	public void setPatchInfo(PatchInfo patchInfo) {
		this.patchInfo = patchInfo;
	}

	/**
	 * Sets the boolean value which decides whether we should genearate the
	 * patch or not for common & source components(if its true-then,
	 * generatePatch)
	 * 
	 * @param generatePatch
	 *            whether to generate the patch
	 */
	public void setIsGeneratePatch(boolean generatePatch) {
		this.generatePatch = generatePatch;
	}

	/**
	 * Retrieves the boolean value which decides whether we should genearate the
	 * patch or not for common & source components
	 * 
	 * @return whether to generate the patch
	 */
	public boolean getIsGeneratePatch() {
		return this.generatePatch;
	}
}
