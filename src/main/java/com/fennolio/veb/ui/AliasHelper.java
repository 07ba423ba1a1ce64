package com.fennolio.veb.ui;

import com.fennolio.veb.common.VeBCommonPluginActivator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * 
 * AliasHelper loads, stores and manages the database aliases.
 * 
 *
 */
public class AliasHelper {
	/**
	 * Keys are alias names. AMISVN aliases carry a ";0" (master) or ";1" (mirror) suffix, so a
	 * master and a mirror with the same name can coexist in one map.
	 */
	private HashMap<String, String> aliasesMap;
	private Table aliasesTable;
	
	/*
	 * Holds the alias names whose connection string changed. This vector is filled when the alias info is written. 
	 */
	private Vector<String> AliasToDelete = new Vector<String>();

	/**
	 * @return the aliasToDelete
	 */
	public Vector<String> getAliasToDelete() {
		return AliasToDelete;
	}

	/**
	 * @param aliasToDelete the aliasToDelete to set
	 */
	public void setAliasToDelete(Vector<String> aliasToDelete) {
		AliasToDelete = aliasToDelete;
	}

	// master and mirror alias file names
	public static final String MASTER_ALIAS_INFO_FILE = "aliases.properties";
	public static final String MIRROR_ALIAS_INFO_FILE = "mirroraliases.properties";
	
	/**
	 * Created lazily and not synchronized; all callers share one map.
	 */
	private static AliasHelper instance;
	
	private AliasHelper(){
		aliasesMap = new HashMap<String, String>();
	}
	
	/**
	 * Gets the instance of AliasHelper.
	 * @return AliasHelper
	 */
	public static AliasHelper getInstance(){
		if(instance == null){
			instance = new AliasHelper();
		}
		return instance;
	}
	
	/**
	 * Loads the database alias settings from the properties file.
	 */
	public void loadAliases(){
		// Master is read before mirror, with flags 0 and 1, so suffixless AMISVN keys from the
		// mirror file get ";1". If either file already had suffixed keys, both files are rewritten
		// from the merged map.
		boolean isModified = false;
		isModified |= loadAliases(MASTER_ALIAS_INFO_FILE, 0);
		isModified |= loadAliases(MIRROR_ALIAS_INFO_FILE, 1);
		
		if(isModified){
			writeAliasInfo(aliasesMap);
		}
	}
	
	/**
	 * Merges one file into the map without clearing it. Returns true when an AMISVN key in the
	 * file already contains ";". A missing file adds nothing and returns false; read errors are
	 * logged and the result so far is returned.
	 */
	public boolean loadAliases(String fileName, int flag){
		String key = "", value = "";

		Properties aliasesInfo = new Properties();
		boolean isModified = false;

		try {
			//if the file does not exist, skip processing
			File aliasInfoFile  = new File(CommonUtils.workspaceParent+File.separator+fileName);
			if(!aliasInfoFile.exists()){
				return isModified;
			}
			FileInputStream aliasIn = new FileInputStream(CommonUtils.workspaceParent+File.separator+fileName);
			try {
				aliasesInfo.load(aliasIn);
			} finally {
				aliasIn.close();
			}
			if (aliasesInfo.size() > 0) {
				Enumeration elements = aliasesInfo.propertyNames();
				while (elements.hasMoreElements()) {
					key = (String) elements.nextElement();
					value = aliasesInfo.getProperty(key);
					if (key.trim().length() > 0) {
						//When the 'alias' of mirror and master are same, add 0 or 1(1 represents mirror)
						//to then end of mirror to differentiate from master
						if (value.startsWith("AMISVN") && !key.contains(";")){
							// Example: "Main" read from the mirror file becomes "Main;1".
							key += ";"+flag;
						}else if(value.startsWith("AMISVN") && key.contains(";")){
							//Key already carries the master/mirror suffix, so the files need rewriting
							isModified = true;
						}
						
						aliasesMap.put(key, value);
					}
				}
			}
		} catch (IOException ioEx) {
			VeBCommonPluginActivator.getDefault().logPluginError(ioEx);
		}
		return isModified;
		
	}
	
	/**
	 * Stores the database alias settings to the properties file.
	 */
	public void storeAliases(){
		// Rebuilds the map from the table rows (name, connection, mirror Yes/No/N/A), replacing
		// the old map entirely, then writes both files.
		HashMap<String, String> aliasesMapToStore = new HashMap<String, String>();
		
		//The mirror and master server have same server alias(e.g AMISVN), so while storing 
		//we append ";0" and ";1" respectively to accommodate Mirror settings.
		for(TableItem item : aliasesTable.getItems()){
			if(item.getText(1).startsWith("AMISVN")){
				//Mirror
				if(item.getText(2).equalsIgnoreCase("Yes")){
					// Example: row "Main", "AMISVN...", "Yes" is stored as "Main;1".
					aliasesMapToStore.put(item.getText(0)+";"+1, item.getText(1));
				}else{
					aliasesMapToStore.put(item.getText(0)+";"+0, item.getText(1));
				}
			}else{
				aliasesMapToStore.put(item.getText(0), item.getText(1));
			}
		}
		
		HashMap<String, String> oldAliasesMap = aliasesMap;
		aliasesMap = aliasesMapToStore;
		writeAliasInfo(oldAliasesMap);
	}
	
	/**
	 * Splits the map between the two files. AMISVN keys with ";1" go to the mirror file and all
	 * others to the master file, with the suffix removed. Both files are overwritten every time,
	 * so the mirror file ends up empty when there is no mirror. IO errors are logged, not thrown.
	 * An alias whose connection differs from its entry in oldAliasesMap goes to AliasToDelete.
	 */
	private void writeAliasInfo(HashMap<String, String> oldAliasesMap){
		String key = "", value = "";
		Properties masterAliasesInfo = new Properties();
		Properties mirrorAliasesInfo = new Properties();

		// Rebuilt on every write.
		AliasToDelete.removeAllElements();
		try {
			Iterator<String> elements = aliasesMap.keySet().iterator();
			while(elements.hasNext()){
				key = elements.next();
				value = aliasesMap.get(key);
				String oldVal = oldAliasesMap.get(key);
				if (key.trim().length() > 0) {
					//Master and mirror server connection string will be same, so while storing, 
					//we append ;0 and ;1
					// example: AMISVN;0  - master, AMISVN;1 - mirror
					if (value.startsWith("AMISVN") && key.contains(";"+0)){
						// Example: "Main;0" is written to the master file as "Main".
						key = key.replace(";"+0,"");
						masterAliasesInfo.setProperty(key, value);
					}else if(value.startsWith("AMISVN") && key.contains(";"+1)){
						key = key.replace(";"+1,"");
						mirrorAliasesInfo.setProperty(key, value);						
					}else{
						masterAliasesInfo.setProperty(key, value);
					}
				}
				
				//if old and new alias are different, tag it for deletion
				if(oldVal != null && !oldVal.equalsIgnoreCase(value)){
					AliasToDelete.add(key);
				}				
			}
			new File(CommonUtils.workspaceParent).mkdirs();
			FileOutputStream masterOut = new FileOutputStream(CommonUtils.workspaceParent+File.separator+MASTER_ALIAS_INFO_FILE);
			try {
				masterAliasesInfo.store(masterOut, "Aliases Information");
			} finally {
				masterOut.close();
			}
			FileOutputStream mirrorOut = new FileOutputStream(CommonUtils.workspaceParent+File.separator+MIRROR_ALIAS_INFO_FILE);
			try {
				mirrorAliasesInfo.store(mirrorOut, "Mirror Aliases Information");
			} finally {
				mirrorOut.close();
			}
			masterAliasesInfo.clear();
			mirrorAliasesInfo.clear();
		}catch(IOException ioEx){
			VeBCommonPluginActivator.getDefault().logPluginError(ioEx);
		}	
	}
	
	/**
	 * Sets the alias table where the alias settings loaded.
	 * @param aliasesTable
	 */
	public void setAliasesTable(Table aliasesTable){
		this.aliasesTable = aliasesTable;
	}
	
	/**
	 * Requires setAliasesTable to have been called first.
	 */
	public void refreshAliasesTable(){
		aliasesTable.removeAll();
		populateAliases();
	}
	
	/**
	 * Loads available alias settings to the alias table.
	 */
	public void populateAliases(){
		// getInstance returns the single instance, so this is the same map as the field it
		// shadows.
		HashMap<String, String> aliasesMap = getInstance().getAvailableAliases();
		Iterator<String> elements = aliasesMap.keySet().iterator();
		String key = null;
		String path = null;
		ArrayList<String> keySet = new ArrayList<String>();
		while(elements.hasNext())
			keySet.add(elements.next());
		
		// Sort the database alias list
		Comparator<String> comparator = new Comparator<String>() {
			public int compare(String o1, String o2) {
				return o1.compareToIgnoreCase(o2);
			}
		};
		// Case-insensitive sort keeps rows alphabetical regardless of case.
		Collections.sort(keySet,comparator);
		
		elements = keySet.iterator();
		while(elements.hasNext()){
			key = elements.next();
			path = aliasesMap.get(key);
			if (key.trim().length() > 0) {
				TableItem item = new TableItem(aliasesTable,SWT.NONE);
				// Row data keeps the connection string; handleAliasAlreadyExists reads it to
				// recognise AMISVN rows.
				item.setData(path);
				if(!aliasesMap.get(key).startsWith("AMISVN")){
					item.setText(0,key);
					item.setText(1,aliasesMap.get(key));
					item.setText(2,"N/A");
				}else{
					//In master and mirror setting, alias name will be same, 
					String[] value =new String[2];
					int mirror=0;
					if(key.contains(";")){
						// Example: "Main;1" shows as name "Main" with mirror "Yes"; a key without
						// ";" shows "No". A non-numeric suffix throws NumberFormatException.
						value =key.split(";");
						key =value[0];
						mirror=Integer.parseInt(value[1]);
					}
					item.setText(0,key);
					item.setText(1,path);
					if(mirror == 1){
						item.setText(2,"Yes");
					}else{
						item.setText(2,"No");
					}
				}
			}
		}
	}
	
	/**
	 * Gets the available link alias settings. Alias name is the key value to get settings.
	 * @return HashMap<String, String> - contains the alias name as key and database connection details as value.
	 */
	public HashMap<String, String> getAvailableAliases(){
		return aliasesMap;
	}
	
	/**
	 * Adds the database alias settings into the alias table. If the file contains an alias name
	 * which exists in the local table, prompt the user for overwriting the existing settings.
	 * 
	 * @param aliasName - alias name value.
	 * @param connString - database connection details.
	 */
	public void addAlias(String aliasName, String connString){
		// For AMISVN connections the name must carry a ";" suffix. A name ending in "1" is a
		// mirror and anything else is a master. The suffix is cut off before matching. A name
		// without ";" makes substring throw.
		String mirror = "";
		int mirrorFlag = 0;
		//While adding alias name in table, to give Master and Mirror server setting
		//we append 0 and 1, But it s stored without 0 and 1 in mirroraliases.properties file
		if(connString.startsWith("AMISVN")){
			if(aliasName.endsWith("1")){
				mirror = "1";
			}else{
				mirror = "0";
			}
			mirrorFlag = Integer.parseInt(mirror);
			aliasName = aliasName.substring(0,aliasName.lastIndexOf(";"));
		}
		
		if (aliasesTable != null) {
			boolean bFound = false;

			int index = 0;
			// Rows are matched on column 0, ignoring case. The first row whose handler returns
			// true ends the scan, and then no new row is added.
			for (TableItem item : aliasesTable.getItems()) {
				if (aliasName.compareToIgnoreCase(item.getText()) == 0) {
					bFound = handleAliasAlreadyExists(aliasName,connString,index,(mirrorFlag == 1));
					if (bFound)
						break;
				}
				index++;
			}
			if (bFound == false) {
				TableItem item = new TableItem(aliasesTable,SWT.NONE);
				item.setText(0,aliasName);
				item.setText(1,connString);
				item.setData(connString);
				if(connString.startsWith("AMISVN")){
					if(mirrorFlag == 1){
						item.setText(2,"Yes");
						}else if(mirrorFlag == 0){
							item.setText(2,"No");
						}
				}else{
					item.setText(2,"N/A");
				}				
			}
		}
	}
	
	/**
	 * Returns true when the clash is settled, including when the user declines, so the caller adds
	 * no row. Returns false only when both are AMISVN and the role differs from this row, which
	 * lets the caller keep looking for the row of the other role.
	 */
	private boolean handleAliasAlreadyExists(String aliasName, String connString, int index, boolean isMirror){
		// index moves past this row, so the later search for the paired row starts at the next
		// one.
		TableItem item = aliasesTable.getItem(index++);
		String message = "";
		boolean bFound = false;
		
		if (connString.startsWith("AMISVN")
				&& item.getText(1).startsWith("AMISVN")) {
			if (!isMirror && item.getText(2).equalsIgnoreCase("No")) {
				// Master(add As Mirror/ replace Option) -- done
				message = "The Alias name already exists. Do you want to replace the \n"
						+ "existing setting or add as a mirror? ";
				PromptUserDialog promptUserDlg = new PromptUserDialog(
						aliasesTable.getShell(), message);
				promptUserDlg.open();
				if (PromptUserDialog.ID_ADD_A_MIRROR == promptUserDlg.getReturnCode()) {
					// Re-enters addAlias with ";1" so the mirror goes through the same duplicate
					// checks.
					aliasName +=";1"; //append 1 to represent Mirror.
					addAlias(aliasName, connString);
					bFound=true;
				}else if(PromptUserDialog.ID_REPLACE == promptUserDlg.getReturnCode()){
					item.setData(connString);
					item.setText(1,connString);
					item.setText(0,aliasName);
					bFound=true;
				}else{
					bFound = true;
				}
			} else if (isMirror && item.getText(2).equalsIgnoreCase("Yes")) {
				//Mirror server(Replace option) -- done
				message = "Mirror for the Alias name already exists. Do you want to \n replace the existing Mirror? ";
				if (MessageDialog.openQuestion(aliasesTable.getShell(),
						"Visual eBIOS", message)) {
					item.setData(connString);
					item.setText(1,connString);
					item.setText(0,aliasName);
				}
				bFound = true;
			}
		} else {
			message = aliasName + " is already in your database list. Would you like to override it?";
			if (MessageDialog.openQuestion(aliasesTable.getShell(),
					"Visual eBIOS", message)) {
				// The existing row is AMISVN but the new connection is not. The row becomes a
				// plain alias, and the next row with the same name, its master/mirror pair, is
				// removed.
				if(item.getData().toString().startsWith("AMISVN")){
					//Mirror server(Add As master) -- done
					item.setData(connString);
					item.setText(1,connString);
					item.setText(2,"N/A");				
					item.setText(0,aliasName);
					bFound = true;
					//Remove the mirror entry from the list stored in alias table
					while (index < aliasesTable.getItemCount()) {
						item = aliasesTable.getItem(index);
						if (item.getText().equalsIgnoreCase(aliasName)) {
							aliasesTable.remove(index);
							break;
						}
						index++;
					}
				}else{
					item.setText(0,aliasName);
					item.setData(connString);
					item.setText(1,connString);
					if (!connString.startsWith("AMISVN")) {
						item.setText(2,"N/A");
					}else{
						message = "Do you want to add \"" + aliasName + "\" as Mirror?";
						if (MessageDialog.openQuestion(aliasesTable.getShell(), "Visual eBIOS", message)) {
							item.setText(2,"Yes");
							}else{
								item.setText(2,"No");
								}
					}
					bFound = true;
				}
			}else{
				bFound=true;
			}
		}
		return bFound;
	}
	
	/**
	 * Removes the database alias settings from the alias table
	 * @param aliasName - alias name value.
	 */
	public void removeAlias(String aliasName, boolean isMirror, boolean isServerAMISVN){
		if(isServerAMISVN){
			if(isMirror){
				aliasName += ";1"; //append ;1 -- Mirror server
			}else{
				aliasName += ";0"; //append ;0 -- Master server
			}
		}
			aliasesMap.remove(aliasName);		
	}
	
	/**
	 * Gets the database connection details for the given alias name.
	 * @param srchAliasName - alias name value.
	 * @return String - database connection details
	 */
	public String getServer(String srchAliasName) {
		String serverName = null;
		Iterator<String> elements = aliasesMap.keySet().iterator();
		while(elements.hasNext()){
			String key = elements.next();
			if (key.equalsIgnoreCase(srchAliasName)) {
				serverName = aliasesMap.get(key);
				break;
			}
		}
		return serverName;
	}
	
	/**
	 * Clears the alias map which holds the alias list.
	 */
	public void clearAliasMap(){
		aliasesMap.clear();
	}
};
