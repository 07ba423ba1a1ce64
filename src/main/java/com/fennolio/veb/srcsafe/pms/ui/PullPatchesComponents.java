/*
 * Fills an SWT tree, under a given parent item, with one checkable row per component change
 * recorded in a patch XML file. createComponentList builds the file name from the patch ID. It
 * then reads that file from a local folder through getPatchIterator, or has getVersions fetch it
 * from source control into a temporary directory first. Both paths parse the file and take the
 * PatchIterator keyed by the full patch ID. Each row's text is looked up in the supplied selection
 * map to set its check state, and the row keeps its ComponentModificationInfo as data.
 */
package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.pms.core.ComponentModificationInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchFileParser;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeItem;

public class PullPatchesComponents 
{

	/**
	 * Keys are row texts exactly as createComponentList formats them, and a row is checked only
	 * when its text is a key; a null map leaves every row unchecked.
	 */
	private HashMap<String, ComponentModificationInfo> selectedCmp = new HashMap<String, ComponentModificationInfo>();
	private String patchID;
    /**
     * getVersions sets this to the last non-blank path key of the patch's history entry; nothing
     * else in this class reads it.
     */
    String srcPath = "";
    private String localPath = "";
    /**
     * When true the patch file is read under localPath; when false it is fetched from source
     * control.
     */
    private boolean isPullLocal = false;
    private TreeItem parent;

	/**
	 * Leaves localPath empty and isPullLocal false, so this form always fetches the file from
	 * source control.
	 */
	public PullPatchesComponents(HashMap<String,ComponentModificationInfo> selectedComponent, String patchID, TreeItem parent)
	{
		this.selectedCmp = selectedComponent;
		this.patchID = patchID;
		this.parent = parent;
	}
	
	public PullPatchesComponents(HashMap<String,ComponentModificationInfo> selectedComponent, String patchID, String localPath, boolean isPullLocal, TreeItem parent)
	{
		this.selectedCmp = selectedComponent;
		this.patchID = patchID;
		this.localPath = localPath;
		this.isPullLocal = isPullLocal;
		this.parent = parent;
	}
	
	public void createComponentList()
	{
		PatchIterator patchIterator = null;
		String tmpPatchID = patchID;
		// Guarantees a separator before the file name; with the empty default this leaves just the
		// separator.
		if(!localPath.endsWith(File.separator))
		{
			this.localPath += File.separator;
		}
		// Only the part before the first dot names the file, so patch ID "P12.3" gives "P12.xml",
		// while the full ID stays the lookup key.
		if(patchID.contains("."))
		{
			tmpPatchID = patchID.substring(0, patchID.indexOf("."));
		}
		this.localPath += tmpPatchID+".xml";
		
		if(isPullLocal)
		{
			patchIterator = getPatchIterator(this.localPath);
		}
		else
		{
			patchIterator = getVersions();
		}

		// No rows are added when the file can't be parsed, the ID has no entry, or the entry lists
		// no components.
		if(null == patchIterator || patchIterator.getComponentInfo().isEmpty())
		{
			return;
		}
		
		List<ComponentModificationInfo> componentInfoList = patchIterator.getComponentInfo();

		for(ComponentModificationInfo compInfo : componentInfoList)
		{
			TreeItem item = null;
			item = new TreeItem(parent, SWT.CHECK);
			String ssPath = compInfo.getSSPath();
			String label = compInfo.getLabel();
			// The name is the text after the last slash without its final character; the folder
			// part runs from the first '$' through the last slash.
			String name = ssPath.substring(ssPath.lastIndexOf("/")+1,ssPath.length()-1);
			ssPath = ssPath.substring(ssPath.indexOf("$"),ssPath.lastIndexOf("/") + 1);			
			String action = compInfo.getAction();
		
			// "Updated" becomes "Updated to" so it reads well before the label, and an empty label
			// on an update or add is shown as "Latest".
			if(action.equalsIgnoreCase("Updated"))
			{
				action += " to"; 
			}		
			if((action.equalsIgnoreCase("Updated to") ||
			action.equalsIgnoreCase("Added")) && label.isEmpty())
			{
				label = "Latest";
			}			
			// The row text has the form "name : action label - folder", and this exact string is
			// what selectedCmp is checked against.
			item.setText(name + " : " +
							action + " " + label+" - "+
							CoreUtils.formatSlashInPath(ssPath));
			if((null != selectedCmp) && selectedCmp.containsKey(item.getText()))
			{
				item.setChecked(true);
			}
			else
			{
				item.setChecked(false);
			}
			item.setData(compInfo);
		}
	}

	/**
	 * Looks up the patch's history entry by the full ID, retrying with ";Published" appended. For
	 * each entry it downloads the patch XML into the temp directory and parses it, and returns the
	 * iterator from the last successful download, or null.
	 */
	private PatchIterator getVersions()
	{
		PatchIterator patchIterator = null;
		String tmpFile = PatchManager.createTempDirectory();
		String patchFile = patchID;
		
		if(patchID.contains("."))
		{
			patchFile = patchID.substring(0, patchID.indexOf("."));
		}
		tmpFile += patchFile+".xml";
		HashMap<String,Long> filePathMap = PullAssociatedPatchesListDialog.historyList.get(patchID);

		if(null == filePathMap)
		{		
			String tempPatchID = "";
			if(!patchID.contains(";Published"))
			{
				tempPatchID = patchID+";Published";
			}
			filePathMap = PullAssociatedPatchesListDialog.historyList.get(tempPatchID);
		}
		for(Map.Entry<String,Long> entry: filePathMap.entrySet())
		{
			String path = entry.getKey();
			if(null != path && (!(path.trim().isEmpty())))
			{
				srcPath = path;
			}			

			if(SrcSafeObject.getInstance().getCommander().internalGetFile(PatchManager.getPatchLocation(patchID, false, false)+patchFile+".xml", tmpFile, 128, null))
			{
				patchIterator = getPatchIterator(tmpFile);
			}	
		}
	
		return patchIterator;
	}

	private PatchIterator getPatchIterator(String tmpFile)
	{
		PatchIterator patchIterator = null;
		PatchInfo patchInfo = new PatchInfo();
		if(PatchFileParser.parsePatchFile(tmpFile, patchInfo))
		{
			HashMap<String, PatchIterator> patchInfoList = patchInfo.getPatchIteratorList();
		
			if(null != patchInfoList && patchInfoList.containsKey(patchID))
			{
				patchIterator = patchInfoList.get(patchID);	
			}
		}
		
		return patchIterator;
	}
}
