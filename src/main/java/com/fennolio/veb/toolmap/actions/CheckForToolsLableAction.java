/*
 * Builds a CSV report naming, for each local tool file, the release label it belongs to. run
 * downloads a signature XML over HTTPS from the address in preferences, ParseToolInfo turns it
 * into label → (MD5 → tool) maps in document order, and listFileRecursive hashes the files under
 * the TOOLS_DIR path and the com.fennolio files under the plugins folder. setlabelForTools then
 * picks the label shared by the most files, and createFile writes one row per file. The work runs
 * in a progress dialog, and exceptions are caught and logged instead of propagating.
 */
package com.fennolio.veb.toolmap.actions;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.VeBPluginActivator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchWindow;

public class CheckForToolsLableAction extends Action implements IVeBWorkbenchAction {
	/** Preference key of the signature list's address (default in PreferenceInitializer) */
	public static final String SIGNATURES_URL = "ToolsOptionsWorkspaceToolsSignatureURL";
	IWorkbenchWindow window;

	public CheckForToolsLableAction(IWorkbenchWindow window){
		this.window = window;
	}

	public void dispose(){

	}

	/**
	 * The argument is ignored; run(IAction) uses the window given to the constructor.
	 */
	public void init(IWorkbenchWindow window){

	}

	public void run(){
		run(this);
	}

	public void run(IAction action){
		VeBLogger.getInstance().setWindow(window);
		// Runs on a worker thread forked by the dialog; any exception is caught below as a failed
		// report, and finally always closes the monitor, including after the early return.
		IRunnableWithProgress op = new IRunnableWithProgress(){
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				try {

					String xmlLocation = VeBPluginActivator.getDefault().getPreferenceStore().getString(SIGNATURES_URL);
					// Filled as label → (MD5 → tool); LinkedHashMap keeps labels in XML order,
					// which later settles ties between equally common labels.
					HashMap<String, HashMap<String, ToolInfo>> toolInfoList = new LinkedHashMap<String, HashMap<String, ToolInfo>>();

					monitor.beginTask("Getting tool information", IProgressMonitor.UNKNOWN);
					// The address must be https: the connection is cast to HttpsURLConnection, so
					// another scheme throws ClassCastException into the catch below.
					URL url = new URL(xmlLocation);
					HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
					InputStream inputstream = conn.getInputStream();
					if(inputstream != null) {
						monitor.beginTask("Parsing tool information", IProgressMonitor.UNKNOWN);
						ParseToolInfo parseTool = new ParseToolInfo();
						parseTool.parseToolInfoFile(inputstream, toolInfoList);
						// Code to create Report.
						String path = "";
						Vector<ToolInfo> localList = new Vector<ToolInfo>();
						if(toolInfoList != null) {

							IPreferenceStore preferenceStore = VeBPluginActivator.getDefault().getPreferenceStore();
							// Variables are stored as a count plus indexed name/value keys; the
							// first one named tools_dir in any letter case gives the scan root,
							// else path stays empty.
							int envVariablesCount = preferenceStore.getInt("ToolsOptionsEnvVariableCount");
							for(int i=0; i < envVariablesCount; i++){
								String envVariableName = preferenceStore.getString("ToolsOptionsEnvVariableName_"+i);
								String envVariableValue = preferenceStore.getString("ToolsOptionsEnvVariableValue_"+i);
								if(envVariableName != null && envVariableName.toLowerCase().equalsIgnoreCase("tools_dir")){
									path = envVariableValue;
									break;
								}
							}
						}
						if(path != null && !path.isEmpty()) {	
							// An empty prefix matches every file, so the whole TOOLS_DIR tree is
							// hashed.
							listFileRecursive(path, localList, "");
						} else { 
							VeBLogger.getInstance().log("\nTOOLS_DIR is not registered.");
						}
						// Plugins folder under the current directory
						String userPath = System.getProperty("user.dir") + File.separator + "plugins";
						// Here only files whose name starts with com.fennolio, or .dll files with
						// com.fennolio anywhere in their path, are hashed.
						listFileRecursive(userPath, localList, "com.fennolio");
						// Needs the parsed list and both scans; with an empty signature list it
						// throws, and the report is not written.
						setlabelForTools(localList, toolInfoList);
						String outPath = "";
						// The report goes to the active project folder or, with no project open,
						// the working directory, e.g. /work/proj becomes
						// /work/proj/Tool_Report.csv.
						if(CommonUtils.getActiveProject() != null) {
							outPath = CommonUtils.getActiveProject().getProjLocation();
						} else { 
							outPath = System.getProperty("user.dir");
						}
						if(!outPath.endsWith(File.separator)){
							outPath += File.separator;
						}
						outPath += "Tool_Report.csv";
						if(!createFile(localList, outPath)) {
							VeBLogger.getInstance().log("\nReport generation fail.");
							return;
						}
						VeBLogger.getInstance().log("\nReport generated under - "+outPath+"\n");	
					} else {
						VeBLogger.getInstance().log("\nReport generation fail. Tools XML file not present\n");	
					}
				} catch(Exception e) {
					VeBLogger.getInstance().log("\nReport generation fail.");	
					VeBCorePluginActivator.getDefault().logPluginError(e);
				} finally {
					monitor.done();
				}					
			}
		};
		try {
			// fork=true runs op off the UI thread and cancelable=true shows a Cancel button;
			// exceptions raised by the dialog itself are logged here.
			new ProgressMonitorDialog(window.getShell()).run(true, true, op);

		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}

	/**
	 * Walks the tree depth-first and adds one ToolInfo (name, MD5, empty label) per file whose
	 * name starts with initial or that is a .dll with initial in its path; missing or unreadable
	 * directories are skipped.
	 */
	public void listFileRecursive(String directoryName, Vector<ToolInfo> localList, String initial){
		File directory = new File(directoryName);
		// get all the files from a directory
		if(!directory.exists())
			return;   
		File[] fList = directory.listFiles();
		if(fList == null)
			return;
		for (File file : fList) {
			if (file.isFile() && (file.getName().startsWith(initial) || (file.getAbsolutePath().contains(initial) && file.getName().endsWith(".dll")))) {
				String md5 = "";
				try {
					md5 = getMD5Checksum(file.getAbsolutePath());
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
				localList.add(new ToolInfo(file.getName(),md5,""));
			} else if (file.isDirectory()) {
				listFileRecursive(file.getAbsolutePath(), localList,initial);
			}
		}
	}

	/**
	 * Feeds the file to MD5 in 1 KB chunks and returns the 16-byte digest; the stream is closed
	 * even if reading fails.
	 */
	public byte[] createChecksum(String filename) throws Exception {
		InputStream fis =  new FileInputStream(filename);
		try {
			byte[] buffer = new byte[1024];
			MessageDigest complete = MessageDigest.getInstance("MD5");
			int numRead;
			do {
				numRead = fis.read(buffer);
				if (numRead > 0) {
					complete.update(buffer, 0, numRead);
				}
			} while (numRead != -1);
			return complete.digest();
		} finally {
			fis.close();
		}
	}

	public String getMD5Checksum(String filename) throws Exception {
		byte[] b = createChecksum(filename);
		String result = "";
		for (int i=0; i < b.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading 1: byte 0x0A
			// → 266 → "10a" → "0a", byte 0xFF → 511 → "1ff" → "ff". The result is 32 lowercase hex
			// characters, the form the XML's MD5 keys need in order to match.
			result += Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
		}
		return result;
	}

	/**
	 * Replaces any existing file with a header and one comma-separated row per tool; on
	 * IOException it logs and returns false so run reports the failure.
	 */
	public boolean createFile(Vector<ToolInfo> localList, String filePath) {
		BufferedWriter bufferedWriter = null;
		File toolCSVFile = new File(filePath);
		try {
			if(toolCSVFile.exists()) {
				toolCSVFile.delete();
			}
			toolCSVFile.createNewFile();
			FileWriter fileWriter = new FileWriter(toolCSVFile,true);
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write("Tools Name");
			bufferedWriter.append(',');
			bufferedWriter.write("MD5 Signature");
			bufferedWriter.append(',');
			bufferedWriter.write("Tools Label");
			bufferedWriter.append("\n");

			for(ToolInfo tool : localList) {
				bufferedWriter.write(tool.getToolName());
				bufferedWriter.append(',');
				bufferedWriter.write(tool.getMD5());
				bufferedWriter.append(',');
				bufferedWriter.write((tool.getLabel() != null && !tool.getLabel().isEmpty()) ? tool.getLabel() : "non-determined");
				bufferedWriter.append("\n");
			}
			bufferedWriter.flush();
			bufferedWriter.close();
		} catch (IOException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
			return false;
		} finally {
			if(bufferedWriter != null) {
				try {
					// A second close is harmless for BufferedWriter and covers the case where
					// writing threw before the first close.
					bufferedWriter.close();
				} catch (IOException e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
		}
		return true;
	}

	/**
	 * collectListLabels finds each tool's candidate labels, findRepeatedLables counts tools per
	 * label, and the top label is offered to every tool. Example: A has [L1, L2], B has [L2], C
	 * has none; counts are L1=1, L2=2, so A and B get L2 and C an empty label.
	 */
	public void setlabelForTools(Vector<ToolInfo> localList,HashMap<String, HashMap<String, ToolInfo>> toolInfoList) {
		final LinkedHashMap<String,Integer> labelListEntry = new LinkedHashMap<String,Integer>();

		for(ToolInfo toolInfo : localList){
			collectListLabels(toolInfoList, toolInfo);
		}

		findRepeatedLables(labelListEntry,toolInfoList,localList);
		LinkedHashMap<String,Integer> sortedlabels = sortByValues(labelListEntry);
		// Collections.sort is stable, so among equal counts the label earliest in the XML comes
		// first.
		String currLable = sortedlabels.keySet().iterator().next();
		for(ToolInfo toolInfo : localList) {
			toolInfo.setLabelName(currLable);
		}
	}

	/**
	 * Records, for every label, how many local tools list it as a candidate; labels no tool
	 * matched get 0.
	 */
	private void findRepeatedLables(
			final Map<String, Integer> labelListEntry,
			HashMap<String, HashMap<String, ToolInfo>> toolInfoList,
			Vector<ToolInfo> localList) {
		for(Map.Entry<String, HashMap<String, ToolInfo>> entry : toolInfoList.entrySet()) {
			Integer count =0;
			for(ToolInfo toolInfo : localList){	

				if(toolInfo.getLabels().contains(entry.getKey()) ){
					count += 1;

				}
			}

			labelListEntry.put(entry.getKey(), count);

		}
	}

	/**
	 * Adds the first label, in XML order, holding this file's MD5, then each following label until
	 * one lists a tool with the same name, whatever its MD5. Example: L1{a.dll:h1}, L2{b.dll:h2},
	 * L3{a.dll:h3}; a.dll hashing to h1 gets [L1, L2]. A file whose MD5 is in no label gets no
	 * labels.
	 */
	private void collectListLabels(
			HashMap<String, HashMap<String, ToolInfo>> toolInfoList,
			ToolInfo toolInfo) {
		int count = 0;
		for(Map.Entry<String, HashMap<String, ToolInfo>> entry : toolInfoList.entrySet()) {
			if((count == 0) && (entry.getValue().containsKey(toolInfo.getMD5()))) {
				count = 1;
				toolInfo.addLabel(entry.getKey());
			} else if (count == 1) {
				if(containsToolName(entry.getValue(),toolInfo.getToolName()))
					break;
				else
					toolInfo.addLabel(entry.getKey());
			}
		}

	}

	private boolean containsToolName(final HashMap<String, ToolInfo> toolMap,final String toolName) {
		for(Map.Entry<String, ToolInfo> entry : toolMap.entrySet()) {
			if( entry.getValue().getToolName().equals(toolName) ){
				return true;
			}

		}
		return false;
	}

	private  <K extends Comparable,V extends Comparable> LinkedHashMap<K,V> sortByValues(Map<K,V> map){
		List<Map.Entry<K,V>> entries = new LinkedList<Map.Entry<K,V>>(map.entrySet());

		Collections.sort(entries, new Comparator<Map.Entry<K,V>>() {
			@Override
			public int compare(final Map.Entry<K, V> o1, final Map.Entry<K, V> o2) {
				// descending by value
				return (o2.getValue()).compareTo( o1.getValue() );
			}
		});

		//LinkedHashMap will keep the keys in the order they are inserted
		//which is sorted by value, highest first
		LinkedHashMap<K,V> sortedMap = new LinkedHashMap<K,V>();

		for(Map.Entry<K,V> entry: entries){
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}
}
