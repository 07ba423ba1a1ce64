package com.fennolio.veb.srcsafe.pms.core;

import com.fennolio.veb.core.VeBLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a patch file (or a master file, which has the same form) as PatchInfo.writePatchFile
 * writes it:
 * 
 * <pre>
 * &lt;Patches&gt;
 *   &lt;Patch Iteration IsValid PublishURL PublishSecId OriginalSecID PatchId&gt;
 *     &lt;Comment/&gt;
 *     &lt;ProjectUpdates&gt;&lt;Component Path Action [Label]/&gt;...&lt;/ProjectUpdates&gt;
 *     &lt;Components&gt;&lt;Component RefName&gt;&lt;Files&gt;
 *       &lt;File IsNewlyAdded&gt;&lt;Name/&gt;&lt;OrigVer/&gt; or &lt;RelPath/&gt;&lt;ModVer/&gt;&lt;/File&gt;...
 *     &lt;/Files&gt;&lt;/Component&gt;...&lt;/Components&gt;
 *     &lt;Projects&gt;&lt;Generated/&gt;&lt;Used/&gt;...&lt;/Projects&gt;
 *   &lt;/Patch&gt;...
 * &lt;/Patches&gt;
 * </pre>
 * 
 * Each Patch becomes a PatchIterator added to the PatchInfo under "PatchId.Iteration" ("PatchId"
 * when the iteration is empty). The flags that the file does not hold are derived: a security patch
 * has an ID starting with "SP", an imported one an ID starting with "Imported", and a component
 * patch has a ProjectUpdates section.
 */
public class PatchFileParser {

	/**
	 * Parses the patch file into the given PatchInfo, adding to the iterations it already holds.
	 * 
	 * @param patchFilePath path of the XML file
	 * @param patchInfo receives one PatchIterator per Patch element
	 * @return false when the file is missing or cannot be parsed
	 */
	public static boolean parsePatchFile(String patchFilePath, PatchInfo patchInfo) {
		File patchFile = new File(patchFilePath);
		if (!patchFile.isFile()) {
			return false;
		}
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities of the patch file
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setXIncludeAware(false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(patchFile);
			doc.getDocumentElement().normalize();

			for (Element patchElement : getChildElements(doc.getDocumentElement(), PatchManager.PATCH)) {
				PatchIterator patchIterator = parsePatch(patchElement);
				patchInfo.addPatchIterator(patchIterator.toString(), patchIterator);
			}
		} catch (Exception e) {
			VeBLogger.getInstance().log("\nError in parsing patch file " + patchFilePath + "\n");
			return false;
		}
		return true;
	}

	/**
	 * Builds the iteration of one Patch element.
	 */
	private static PatchIterator parsePatch(Element patchElement) {
		PatchIterator patchIterator = new PatchIterator();
		String patchID = patchElement.getAttribute("PatchId");

		patchIterator.setPatchID(patchID);
		patchIterator.setSequenceNumber(patchElement.getAttribute("Iteration"));
		patchIterator.setValid(patchElement.getAttribute("IsValid").equalsIgnoreCase("true"));
		patchIterator.setPublishUrl(patchElement.getAttribute("PublishURL"));
		patchIterator.setPublisedSecID(patchElement.getAttribute("PublishSecId"));
		patchIterator.setOriginalSecID(patchElement.getAttribute("OriginalSecID"));
		patchIterator.setIsSecPatch(patchID.startsWith("SP"));
		patchIterator.setImported(patchID.startsWith("Imported"));

		for (Element commentElement : getChildElements(patchElement, "Comment")) {
			patchIterator.setPatchComment(commentElement.getTextContent());
		}

		for (Element projectUpdates : getChildElements(patchElement, "ProjectUpdates")) {
			patchIterator.setIsComponentPatch(true);
			for (Element component : getChildElements(projectUpdates, "Component")) {
				patchIterator.getComponentInfo().add(new ComponentModificationInfo(component.getAttribute("Path"),
						component.getAttribute("Action"), component.getAttribute("Label")));
			}
		}

		for (Element components : getChildElements(patchElement, "Components")) {
			for (Element component : getChildElements(components, "Component")) {
				String compRefName = component.getAttribute("RefName");
				patchIterator.addCompRefName(compRefName);
				for (Element files : getChildElements(component, "Files")) {
					for (Element file : getChildElements(files, "File")) {
						patchIterator.getFileModInfo().add(parseFile(file, compRefName));
					}
				}
			}
		}

		for (Element projects : getChildElements(patchElement, "Projects")) {
			for (Element generated : getChildElements(projects, "Generated")) {
				patchIterator.setGeneratedProject(generated.getTextContent());
			}
			for (Element used : getChildElements(projects, "Used")) {
				patchIterator.addUsedProject(used.getTextContent());
			}
		}
		return patchIterator;
	}

	/**
	 * Builds the file entry of one File element. Entries read from a file were committed, so
	 * they are marked modified.
	 */
	private static FileModificationInfo parseFile(Element file, String compRefName) {
		FileModificationInfo fileInfo = new FileModificationInfo(getChildText(file, "Name"), compRefName, getChildText(file, "RelPath"));
		fileInfo.setNewlyAdded(file.getAttribute("IsNewlyAdded").equalsIgnoreCase("true"));
		fileInfo.setOrgVersion(getChildText(file, "OrigVer"));
		fileInfo.setModVersion(getChildText(file, "ModVer"));
		fileInfo.setModified(true);
		return fileInfo;
	}

	/**
	 * Returns the text of the first child element with the given name, or "" when there is none.
	 */
	private static String getChildText(Element parent, String name) {
		for (Element child : getChildElements(parent, name)) {
			return child.getTextContent();
		}
		return "";
	}

	/**
	 * Returns the direct child elements with the given name, in document order.
	 */
	private static List<Element> getChildElements(Element parent, String name) {
		List<Element> children = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				children.add((Element) node);
			}
		}
		return children;
	}
}
