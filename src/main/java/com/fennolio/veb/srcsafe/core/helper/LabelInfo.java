/*
 * Holds a label and comment text, and compares two project files to describe what changed between
 * them. parseVeBFile reads a file's [files] section into a map of key to value string.
 * compareVeBProject takes a "to" map and a "from" map, lists added and removed keys, and compares
 * the label in the third ';' field of shared keys. Normally it returns a summary from
 * formatCommments; in isPms mode it fills the caller's labelMap and returns null.
 */
package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.CIFTokenizer;
import com.fennolio.veb.core.VeBLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LabelInfo {
	private String label;
	private String comment;
	/**
	 * Shared instance created on the first getInstance call; a label and comment set through it
	 * stay visible to later callers.
	 */
	private static LabelInfo lblInfo;
	
	public static LabelInfo getInstance() {
		if (lblInfo == null) {
			lblInfo = new LabelInfo();
		}
		
		return lblInfo;
	}

	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getComments() {
		return comment;
	}
	
	public void  setComments(String comment) {
		// Null and empty comments skip the replacement and are stored as given.
		if (comment != null && !comment.isEmpty()) {
				comment = comment.replaceAll("\r\n", "\n"); // Normalize line endings: replace \r\n by \n
		}
		this.comment = comment;
	}
	
	/*
	 * Parsing logic to create a map based on file path as key and other info as value pair
	 */


	public HashMap<String,String> parseVeBFile(String filePath) {
		BufferedReader br=null;
		CIFTokenizer cifTokenizer = new CIFTokenizer();
		String presentline = null;
		String delimiter = "<EOF>";
		boolean isStart = false;;
		HashMap <String,String> VeBComponents = new HashMap<String,String>();
		try {
			
		br = new BufferedReader(new FileReader(filePath));
		
		cifTokenizer.setBufferedReader(br);
		presentline = cifTokenizer.getCurrentLine();
		
		// Reading stops when the tokenizer's current line equals "<EOF>"; lines before the [files]
		// header are skipped.
		while(!(presentline.equals(delimiter))) {
	
		if(isStart) {
			// The key loses its first and last characters, and so does the value unless it is
			// Private, so '"src/a.cif" = "x;y;L1"' becomes key src/a.cif with value x;y;L1. A line
			// without "=" throws here and ends the loop through the catch.
			String[] values = presentline.split("=");
			
			String key = values[0].trim();
			String value = values[1].trim();
			key = key.substring(1, key.length() - 1);
			if (!value.equalsIgnoreCase("Private")) {
				value = value.substring(1, value.length()-1); // Remove ""
			}
			
			VeBComponents.put(key, value);
		}
		
		
		// The header test runs after the parse step, so the [files] line itself is never parsed.
		if(!isStart && presentline.trim().equalsIgnoreCase("[files]")) {
			isStart = true;
		}
		
		cifTokenizer.getNextLine();
		presentline = cifTokenizer.getCurrentLine();
		}
		

		br.close();
		
		return VeBComponents;
		
	}catch(Exception e){
		// A missing file or malformed line is logged, and the entries read so far are returned.
		VeBLogger.getInstance().log("Exception occurred while reading the file");
		VeBCommonPluginActivator.getDefault().logPluginError(e);	
		if (br != null) {
			try {
				br.close();
			} catch (Exception ce) {
				VeBCommonPluginActivator.getDefault().logPluginError(ce);
			}
		}
	}
	
	return VeBComponents;
	
	}

	public String compareVeBProject(HashMap<String,String> VeBComponentsTop, HashMap <String,String> VeBComponentsLabel,HashMap<String,String> labelMap,
			boolean isPms) {
		
		String addComp=new String();
		String removeComp=new String();

		HashMap <String,String> fromLabelToLabelMap = new HashMap<String, String>();
		
		Set set=null;
		Iterator it=null;
		String srcSafePathTo = "";
		String srcSafePathFrom = "";

		
		// Added items are gathered only outside isPms mode: keys of the top map that the label map
		// lacks.
		if (!isPms) {
			set = VeBComponentsTop.entrySet();
			
			it = set.iterator();
		
			while(it.hasNext()){
				Map.Entry me = (Map.Entry)it.next();
				String key = me.getKey().toString(); //Hash key
			
				if(!VeBComponentsLabel.containsKey(key)){
					addComp += key + "\n";
				}
			}
		}
		
		// Keys found only in the label map are listed as removed; shared keys go on to the label
		// comparison.
		set = VeBComponentsLabel.entrySet();
		
		it = set.iterator();
		
		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			String key = me.getKey().toString(); //Hash key
			
			if(!VeBComponentsTop.containsKey(key)){
				removeComp += key + "\n";
			}else{
				String toValue = VeBComponentsTop.get(key);
				String fromValue = VeBComponentsLabel.get(key);
				String toLabel = "";
				String fromLabel = "";
				String fromToLableValue = "";
				srcSafePathTo = "";
				srcSafePathFrom = "";

				
				// The label is the third ';' field and, in isPms mode, the path is the second; a
				// value without ';' leaves both empty. For top "a;dir/x;L2" and label "a;dir/x;L1"
				// the labels are L2 and L1.
				if(toValue.contains(";")){
					String[] values = toValue.split(";");
					
					if(values.length > 2)
						toLabel = values[2].trim();
					if (isPms)
						srcSafePathTo = values[1].trim();
				}
				
				if(fromValue.contains(";")){
					String[] values = fromValue.split(";");
					
					if(values.length > 2)
						fromLabel = values[2].trim();
					if (isPms)
						srcSafePathFrom = values[1].trim();
				}
				
				// Labels equal ignoring case, including both empty, count as unchanged and the key
				// is skipped.
				if(fromLabel.equalsIgnoreCase(toLabel)){
					continue;
				}else{
					// With isPms and matching paths, labelMap gets dir/x -> "L1;L2". Otherwise the
					// key is cut to its last path segment, so src/a.cif is stored as a.cif ->
					// "From: L1 To: L2".
					if (isPms && srcSafePathFrom.equalsIgnoreCase(srcSafePathTo)) {
						fromToLableValue = fromLabel + ";" + toLabel;
						labelMap.put(srcSafePathFrom, fromToLableValue );
					} else {
							//Replace / by the platform separator
							if (key.contains("/"))
								key = key.replace("/", File.separator);
							if (key.contains(File.separator))
								key = key.substring(key.lastIndexOf(File.separator)+1,key.length());
							
							fromToLableValue = "From: "+ fromLabel +" " + "To: "+toLabel;
							fromLabelToLabelMap.put(key, fromToLableValue);
					}
				}
			}
		}
		// In isPms mode the result goes only through labelMap, and no summary text is built.
		if (isPms)
			return null;
			
		return formatCommments(addComp,removeComp,fromLabelToLabelMap);
	}
	
	private String formatCommments(String addComp,String removeComp,HashMap<String,String> fromLabelToLabelMap)  {
		
		String updateComp = new String();
		StringBuffer summary = new StringBuffer();
		Set set=null;
		Iterator it=null;
		
		// Sorting by value puts keys with the same From/To text next to each other, so the loop
		// prints each such line once followed by its keys: two files moved from L1 to L2 give
		// "From: L1 To: L2", "a.cif", "b.cif".
		HashMap map = sortMapByValues(fromLabelToLabelMap);
		
		set = map.entrySet();
		
		it = set.iterator();
		String result = "";
		
		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			
			String key = me.getKey().toString(); //Hash key
			
			if(!result.equals(me.getValue())) {
				
				result = me.getValue().toString();
				updateComp += me.getValue() + "\n";
				
			}
			
			updateComp += key +  "\n";
		}

		// Sections appear only when they are non-empty, in the order removed, added, updated; trim
		// drops the leading newline when nothing was removed.
		if (!removeComp.isEmpty()) {
			summary.append("Existing Components Removed\n---------------------------------\n");
			summary.append(removeComp);
		}
		if (!addComp.isEmpty()) {
			summary.append("\nNew Components Added\n------------------------------\n");
			summary.append(addComp);
		}
		if (!updateComp.isEmpty()) {
			summary.append("\nExisting Components Updated\n-------------------------------\n");
			summary.append(updateComp);
		}
			
		return summary.toString().trim();
	
	}
	/**
	   * sort the map based on values in ascending order
	   *
	   * @param map HashMap 
	   * @return sorted map
	   */
	  private HashMap sortMapByValues(HashMap map)
	  {
	    List list = new LinkedList(map.entrySet());

	    Collections.sort(list, new Comparator() {
	      public int compare(Object o1, Object o2)
	      {
	        // Values must be Comparable with one another; here they are Strings, so the order is
	        // lexicographic and case-sensitive.
	        return ((Comparable) ((Map.Entry) (o1)).getValue()).compareTo(((Map.Entry) (o2)).getValue());
	      }
	    });

	    // A LinkedHashMap keeps the sorted insertion order even though the declared return type is
	    // HashMap.
	    HashMap sortedHashMap = new LinkedHashMap();
	    for (Iterator it = list.iterator(); it.hasNext();)
	    {
	      Map.Entry entry = (Map.Entry) it.next();
	      sortedHashMap.put(entry.getKey(), entry.getValue());
	    }
	    
	    return sortedHashMap;
	  }
	
}
