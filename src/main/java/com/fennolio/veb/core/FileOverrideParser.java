package com.fennolio.veb.core;

import com.fennolio.veb.core.base.FileOverrideInfo;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reader of the list of file overrides (.lfo) that BaseVeBProject.prepareLfoRegistry writes:
 *
 * <pre>
 * &lt;FileOverrides&gt;
 *   &lt;FileOverride Component="Board" OverrideFile="Board/Override/Core/Core.h" OriginalFile="Core/Core.h"/&gt;
 * &lt;/FileOverrides&gt;
 * </pre>
 *
 * Both paths are relative to the project folder.
 */
public class FileOverrideParser {

	/**
	 * The entries in file order; null when the file does not exist, empty when it is empty or
	 * lists nothing. Malformed XML or an entry without both paths is an XMLParseException.
	 */
	public static Vector<FileOverrideInfo> parseFileOverride(String lfoFile) throws XMLParseException {
		File file = new File(lfoFile);
		if (!file.exists()) {
			return null;
		}
		Vector<FileOverrideInfo> fileOverrides = new Vector<FileOverrideInfo>();
		if (file.length() == 0) {
			return fileOverrides;
		}
		try {
			DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// Errors are thrown, not printed on the console by the default handler.
			documentBuilder.setErrorHandler(new DefaultHandler());
			Element root = documentBuilder.parse(file).getDocumentElement();
			if (!root.getTagName().equals("FileOverrides")) {
				throw new XMLParseException("Error: " + lfoFile + ": root element must be FileOverrides, not " + root.getTagName());
			}
			NodeList nodes = root.getElementsByTagName("FileOverride");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				if (element.getAttribute("OverrideFile").isEmpty() || element.getAttribute("OriginalFile").isEmpty()) {
					throw new XMLParseException("Error: " + lfoFile + ": FileOverride " + (i + 1)
							+ " needs both OverrideFile and OriginalFile");
				}
				FileOverrideInfo fileOverrideInfo = new FileOverrideInfo();
				fileOverrideInfo.setComponent(element.getAttribute("Component"));
				fileOverrideInfo.setOverrideFile(element.getAttribute("OverrideFile"));
				fileOverrideInfo.setOriginalFile(element.getAttribute("OriginalFile"));
				fileOverrides.add(fileOverrideInfo);
			}
		} catch (SAXParseException e) {
			throw new XMLParseException("Error: " + lfoFile + "(" + e.getLineNumber() + "," + e.getColumnNumber() + "): "
					+ e.getMessage());
		} catch (SAXException | IOException | ParserConfigurationException e) {
			throw new XMLParseException("Error: " + lfoFile + ": " + e.getMessage());
		}
		return fileOverrides;
	}
}
