package com.fennolio.veb.srcsafe.pms.core;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parsing the PushFile.
 * Collects the pulled patches recorded in the Applied section of the push file.
 */
public class PushFileParser
{
	private	PushInfo	pushInfo;
	
	/* Constants used while creating Push File */	
	public 	static final	String	PUSHED_TAG = "Pushed";
	public 	static final	String	APPLIED_TAG = "Applied";
	public 	static final	String	SKIPPED_TAG = "Skipped";
	public 	static final	String	PULLED_TAG = "Pulled";
	public 	static final	String	FILES_TAG = "Files";
	public 	static final	String	FILE_TAG = "File";

	/**
	 * 
	 * @param	pushInfo	PushInfo object.
	 */
	 
	public	PushFileParser(PushInfo	pushInfo)
	{
		this.pushInfo	=	pushInfo;
	}

	/**
	 * Parse the PushFile contents and store the pulled patches of the Applied section
	 * together with their file paths in the PushInfo.
	 * @return 	boolean	always true.
	 */	
	public	boolean	parsePushFile() throws Exception
	{
		DocumentBuilderFactory docBuilderFactory    = 	DocumentBuilderFactory.newInstance();
		// Do not resolve external entities of the push file
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setXIncludeAware(false);
		docBuilderFactory.setExpandEntityReferences(false);
	    DocumentBuilder        docBuilder           = 	docBuilderFactory.newDocumentBuilder();
	    Document               doc                  = 	docBuilder.parse(new File(this.pushInfo.getPushFilePath()));
	    Element                appliedElement;
	    
	    // Merges adjacent text nodes so each element holds its text in one node.
	    doc.getDocumentElement().normalize();

	    HashMap<PatchIterator, List<String>> 	appliedPatchesMap;
	    List<PatchIterator>						patchIteratorList;
	    
		appliedPatchesMap         				= 	new HashMap<PatchIterator, List<String>>();
	    NodeList appliedNode            		= 	doc.getElementsByTagName(PushFileParser.APPLIED_TAG);
	    // The file must contain an Applied element with a Pulled child. Only the first of each is
	    // read.
	    appliedElement                 			= 	(Element) appliedNode.item(0);
		patchIteratorList                    	= 	getPushedPulledSection(appliedElement, PushFileParser.PULLED_TAG);
	    // When nothing is pulled, the applied map of the PushInfo is left unchanged.
	    if(patchIteratorList != null && !patchIteratorList.isEmpty()) {
	    	List<String>	fileList;
	    	
	    	for(PatchIterator patchIterator : patchIteratorList) {
	        	// A patch already in the map is skipped, by PatchIterator equality. Its file paths
	        	// are collected once, then its component SS paths, as PushInfo.moveToPulled does.
	        	if(!appliedPatchesMap.containsKey(patchIterator)) {
	        		fileList	=	new ArrayList<String>();
	        		for(FileModificationInfo	file :	patchIterator.getFileModInfo()) {
	        			fileList.add(file.getFilePath());
	        		}	
	        		for(ComponentModificationInfo	comp :	patchIterator.getComponentInfo()) {
	        			fileList.add(comp.getSSPath());
	        		}
	            	appliedPatchesMap.put(patchIterator, fileList);
	        	}
	        }
	    	pushInfo.setAppliedPullPatchesMap(appliedPatchesMap);
	    }
	    
	    // Failures surface as exceptions, never as false.
	    return true; 
	}
	
	
	/**
	 * Return the patch iterators of the patches listed under the given tag.
	 * Patches which can not be loaded are added to the unloaded pull patches of the PushInfo.
	 * @param	appliedElement	Parent element which contains the tag
	 * @param	tag				Tag name which has to be parsed
	 */
	private	List<PatchIterator>	getPushedPulledSection(Element	appliedElement, String	tag) {
		List<PatchIterator>		patchIteratorList	=	new ArrayList<PatchIterator>();
		Element                	element            	= 	(Element) appliedElement.getElementsByTagName(tag).item(0);
	    // Child nodes include whitespace text nodes. Only patch elements are used.
	    NodeList              	patchNode        	= 	element.getChildNodes();
	    String					currentLine;
	    PatchIterator			tmp;
	    PatchInfo				patchInfo;
	    HashMap<String, PatchIterator>	patchIteratorMap;
	    
		for(int i = 0; i < patchNode.getLength(); i++) {
			if(patchNode.item(i).getNodeName().equals(PatchManager.PATCH)) {
				// The ID attribute is used both to load the patch and as the key into its iterator
				// map.
				currentLine	=	((Element)patchNode.item(i)).getAttribute("ID");	
				patchInfo	=	new PatchInfo();
				patchInfo.load(currentLine, null, false);
				patchIteratorMap	=	patchInfo.getPatchIteratorList();
				/* Do not add tmp patch iterator into the list here */
				if(patchIteratorMap.containsKey(currentLine)) {
					// Keeps each iterator at most once in the list.
					if(!patchIteratorList.contains(patchIteratorMap.get(currentLine))) {
						patchIteratorList.add(patchIteratorMap.get(currentLine));
					}
				} else {
					// A patch whose ID is not in the loaded map is recorded as unloaded, with a
					// null file list and only its ID set.
					tmp	=	new PatchIterator();
					tmp.setPatchInfo(currentLine);
					pushInfo.getUnloadedPullPatchesMap().put(tmp, null);
				}
			}
		}
		return	patchIteratorList;
	}
}
