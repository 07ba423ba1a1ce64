/*
 * Parses the downloaded signature XML into the caller's map, one entry per label element keyed by
 * its Name attribute, each holding a map from MD5 to tool. The expected shape is a root whose
 * element children are labels and whose grandchildren are tools with Name and MD5 attributes; tag
 * names are not checked and non-element nodes are skipped. Errors are logged rather than thrown,
 * so the caller carries on with whatever was parsed.
 */
package com.fennolio.veb.toolmap.actions;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseToolInfo {

	public static final String TOOL_INFO_LABELS = "Labels";
	public static final String TOOL_INFO_LABEL = "Label";
	public static final String TOOL_INFO_TOOl = "Tool";
	public static final String TOOL_INFO_NAME = "Name";
	public static final String TOOL_INFO_MD5 = "MD5";

	public void parseToolInfoFile(InputStream inputstream, HashMap<String, HashMap<String, ToolInfo>> toolInfoList) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs from the downloaded document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(inputstream);
			
			HashMap<String, ToolInfo> intoolList = null;
			NodeList nodeLabelsList = document.getDocumentElement().getChildNodes();
			for (int i=0; i < nodeLabelsList.getLength(); i++) {
				Node nodeLabelList = nodeLabelsList.item(i);
				if (nodeLabelList instanceof Element) {
					// An element without the needed attribute makes getNamedItem return null, and
					// the resulting NullPointerException stops parsing, leaving the labels already
					// added in the map.
					String label = nodeLabelList.getAttributes().getNamedItem(TOOL_INFO_NAME).getNodeValue();
					intoolList = new LinkedHashMap<String, ToolInfo>();
					// A repeated label Name replaces the tools stored for the earlier one.
					toolInfoList.put(label, intoolList); 
					NodeList nodeToolsList = nodeLabelList.getChildNodes();
					
					for (int j=0; j < nodeToolsList.getLength(); j++) {
						Node nodeToolList = nodeToolsList.item(j);
						if (nodeToolList instanceof Element) {
							String toolName = nodeToolList.getAttributes().getNamedItem(TOOL_INFO_NAME).getNodeValue();
							String toolMD5 = nodeToolList.getAttributes().getNamedItem(TOOL_INFO_MD5).getNodeValue();
							ToolInfo temp = new ToolInfo(toolName, toolMD5);
							// Keyed by MD5 so collectListLabels can match a local file by hash; a
							// repeated MD5 within one label keeps the last tool.
							intoolList.put(toolMD5, temp);
						}
					}
				}
			}
		} catch(Exception e) {
			VeBLogger.getInstance().log("\nReport generation fail.");	
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}
}
