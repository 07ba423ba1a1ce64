/*
 * Records one item queued for a source-safe add or remove: its path name, whether it is being
 * added or removed, a status code, and the wrapped project, component or file object. Identity
 * comes from the wrapped object's full path compared without regard to case, and equals and
 * hashCode agree on it, so records can sit in hash-based collections keyed by path. Other per-item
 * data (working folder, project path, reference name, license data, cooList and newCOOList) is
 * stored alongside for callers to fill in, and nothing here checks it.
 */
package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;

import java.io.File;
import java.util.Vector;

public class AddToSSRec {
	
	private String name;	//This is the source safe item path
	private boolean action;	//true for add, false for remove
	private int ssStatus;	//SSStatus of this item
	private Object object;	//This is the source safe item: VeBProject, VeBComponent, VeBFile, DSCComponent, DSCFile
	private SSFileDescriptor ssFileDesc;//SSFile Descriptor
	public boolean isCOOChanged = false;
	private String wrkDir = null;
	private String ssProjPath = null;
	private String refName;
	public Vector<String> newCOOList;
	public Vector<String> cooList;
	private String licenseType;
	private boolean isNewLicense;
	
	public AddToSSRec(String name, boolean action, Object object)
	{
		// When no status is given it defaults to 1; the other constructor takes the status
		// explicitly.
		this.ssStatus = 1;
		setName(name);
		this.action = action;
		this.object = object;

		// Both lists start empty rather than null, so callers can add to them straight away.
		cooList = new Vector<String>();
		newCOOList = new Vector<String>();
	}
	
	public AddToSSRec(String name, boolean action, Object object, int ssStatus)
	{
		this.ssStatus = ssStatus;
		setName(name);
		this.action = action;
		this.object = object;

		cooList = new Vector<String>();
		newCOOList = new Vector<String>();
	}
	
	public void setName(String name)
	{
		// Null is stored unchanged. A name containing ".." goes through SrcSafeObject.mergePaths
		// unless it starts with "..", so "a/../b" is merged while "../b" is kept exactly as given.
		if(name != null)
		{
			if(name.contains("..") && !name.startsWith(".."))	{	//Only if the path does not start with the dots
				this.name = SrcSafeObject.mergePaths("",name);	//resolve the path
			}
			else					{	//Already resolved
				this.name = name;	//just set it
			}
		}
		else	{	this.name = name;	}
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setAction(boolean action)
	{
		this.action = action;
	}
	
	public boolean getAction()
	{
		return this.action;
	}
	
	public Object getObject()
	{
		return this.object;
	}
	
	public void setObject(Object obj)
	{
		this.object = obj;
	}
	
	public int getSSStatus()
	{
		return ssStatus;
	}
	
	public void setSSStatus(int status)
	{
		ssStatus = status;
	}
	
	public SSFileDescriptor getSSFileDesc()
	{
		return ssFileDesc;
	}
	
	public void setSSFileDesc(SSFileDescriptor fileDesc)
	{
		ssFileDesc = fileDesc;
	}
	
	public String getFullPath()
	{
		String filePath="";
		if (object instanceof VeBProject) {
			VeBProject vebFile = (VeBProject)object;
			filePath = vebFile.getPath();
		} else if (object instanceof VeBFile) {
			VeBFile vebFile = (VeBFile)object;
			filePath = vebFile.getFullPath();
		} else if (object instanceof VeBComponent) {
			VeBComponent vebComponent = (VeBComponent) object;
			filePath = vebComponent.getFullPath();
		} else if (object instanceof DSCFile) {
			DSCFile dscFile = (DSCFile)object;
			filePath = dscFile.getFullPath();
		} else if (object instanceof DSCComponent) {
			DSCComponent dscComponent = (DSCComponent) object;
			filePath = dscComponent.getFullPath();
		}
		
		return filePath;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof AddToSSRec) {
			AddToSSRec addToSS = (AddToSSRec)obj;
			if (getFullPath().equalsIgnoreCase(addToSS.getFullPath())) {
				return true;
			}
		}
		return false;
	}

	public int hashCode()
	{
		String path = getFullPath();
		int h = 0;
		for (int i = 0; i < path.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
		}
		return h;
	}

	public Vector<String> getOriginList(String origin)
	{
		if (origin == null || origin.isEmpty())
			return null;
		Vector<String> originList = new Vector<String>();
        for (String org:origin.split(",")) {
        	originList.add(org);
        }

		return originList;
	}
	
	public String toString()
	{
		return name;
	}
	
	public void setSSWrkDir(String wrkDir) {
		// Make sure the last character of wrkDir passed in is a File.separator.
		this.wrkDir = wrkDir;
		// Only strings longer than one character get File.separator appended, so "work" becomes
		// "work" plus the separator, while a lone "/" or "C" is left untouched and null stays
		// null.
		if (this.wrkDir != null && this.wrkDir.length() > 1 && !this.wrkDir.endsWith("\\") && !this.wrkDir.endsWith("/"))
			this.wrkDir = this.wrkDir + File.separator;
	}
	
	public String getSSWrkDir() {
		return wrkDir;
	}
	
	public void setSSProjPath(String ssProjPath) {
		this.ssProjPath = ssProjPath;
	}
	
	public String getSSProjPath() {
		return ssProjPath;
	}

	public String getComponentRefName() {
		return refName;
	}
	
	public void setComponentRefName(String refName) {
		this.refName = refName;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	
	public boolean isNewLicense() {
		return isNewLicense;
	}
	
	public void setNewLicense(boolean isNewLicense) {
		this.isNewLicense = isNewLicense;
	}
}
