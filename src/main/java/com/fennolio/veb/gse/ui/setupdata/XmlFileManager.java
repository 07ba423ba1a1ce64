/*
 * Loads setup-data XML into an XMLElement tree that is registered with an XMLElementFactory, and
 * saves such a tree back to disk. Loading walks the dom4j tree depth first in parseElement and
 * picks a model subclass for each element name. Saving first checks the root's mandatory children.
 * It then rebuilds a dom4j tree in createElementTree, aligning control page ids under each
 * PageInfo on the way. After writing, saveXmlElementToFile copies the file named by the
 * SW_SETUP_DATA token next to the one named by SW_CUSTOMIZED_SETUP_DATA, then validates the latter
 * against the bundled schema; both token paths are resolved from the active project's SDL tokens.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.aptio.tools.amisdl.core.AptioRepository;
import com.fennolio.aptio.tools.amisdl.core.GlobalRegistry;
import com.fennolio.aptio.tools.amisdl.core.SDLProcessor;
import com.fennolio.aptio.tools.amisdl.objects.BaseToken;
import com.fennolio.aptio.tools.amisdl.objects.Token;
import com.fennolio.aptio.tools.amisdl.util.MutableInteger;
import com.fennolio.aptio.tools.amisdl.util.SDLUtil;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeValuePair;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.ControlXmlElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.GuidInfoXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.GuidListXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.MenuXmlElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.OptionXmlElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.OptionsXmlElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.PageXmlElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.PagesXmlElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.PlatformXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.SetupdataXmlElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringpackXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringsXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.VariableInfoXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.VariableListXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.osgi.framework.Bundle;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads setup-data XML into an XMLElement tree through an XMLElementFactory, and writes the tree
 * back out. The output file is then checked against the schema bundled in com.fennolio.veb.gse.
 */
public class XmlFileManager {

	/**
	 * Starts true and is only ever cleared, by the error handler in doSchemaValidation;
	 * saveXmlElementToFile builds a fresh instance for each check, so a failure from one save does
	 * not carry into the next.
	 */
	boolean validationStatus = true;

	/**
	 * Returns true only when both arguments are non-null, the mandatory children are present, the
	 * write raises no IOException and schema validation passes. A null argument returns false at
	 * once, with no dialog.
	 */
	public static boolean saveXmlElementToFile(XMLElement ele, String path) {

		if (ele != null && path != null) {
			// Runs before the file is opened, so a failed check leaves any existing file at path
			// untouched.
			if (doValidation(ele) == false)
				return false;

			XMLWriter writer = null;

			// Pretty printing indents the output; the UTF-8 encoding matches the byte order mark
			// written raw below.
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			File file = new File(path);

			Document document = DocumentHelper.createDocument();

			Element root = document.addElement(ele.getName());
			createElementTree(root, ele);
			FileOutputStream output = null;
			try {
				// Opening the stream truncates any existing file; the mark bytes go out before the
				// XMLWriter is created, so they precede the XML declaration.
				output = new FileOutputStream(file);

				// UTF-8 byte order mark
				output.write(0xEF);
				output.write(0xBB);
				output.write(0xBF);
				writer = new XMLWriter(output, format);
				writer.write(document);
			} catch (IOException e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
				// Returning here skips the copy and the schema check; the finally block still runs
				// and closes what was opened.
				return false;
			}

			finally {
				try {
					// Only one of the two is closed: the writer when it was built, otherwise the
					// raw stream if it was opened.
					if (null != writer) {
						writer.close();
					} else if (null != output) {
						output.close();
					}
				} catch (IOException e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
			/* Keep a copy of the original input XML next to the output file */
			new XmlFileManager().doLocalCopyFile();

			/* Validate the output XML against the bundled schema */

			if(new XmlFileManager().doSchemaValidation() == false)
			{
				// The check above ran on a new instance and validates the file named by
				// SW_CUSTOMIZED_SETUP_DATA, which need not be path; the file written above stays
				// on disk even when this returns false.
				return false;
			}
		}
		else
		{
			// Null element or path: nothing is checked, written or copied.
			return false;
		}
		return true;
	}


	/**
	 * Returns validationStatus, which stays true when there is no output token, the output file
	 * does not exist, or the handler sees no problem. Exceptions raised while locating the schema
	 * or validating are logged here and not thrown.
	 */
	public boolean doSchemaValidation()
	{	
		// The schema ships inside the com.fennolio.veb.gse bundle; getEntry yields a bundle URL
		// that FileLocator turns into a file URL further down.
		Bundle bndl = Platform.getBundle("com.fennolio.veb.gse");
		java.net.URL fileURL = bndl.getEntry("schema/SetupPackageSchema.xsd");


		BaseToken bToken = null;
		String OUTPUT_TOKEN_NAME = "SW_CUSTOMIZED_SETUP_DATA";
		/* retrieve the XML file from the output XML Token */

		VeBProject vebProject = (VeBProject) VeBCorePluginActivator.getDefault().getActiveProject();
		String projectPath = vebProject == null ? null : vebProject.getPath();
		SDLProcessor sdlProcessor = new SDLProcessor(projectPath);
		AptioRepository aptioRepository = GlobalRegistry.getInstance().getAptioRepository(projectPath);
		bToken = sdlProcessor.findBaseToken(aptioRepository.getTokens(), OUTPUT_TOKEN_NAME);
		// Without a project or its token (told by the copy before) there is no file to validate, as when it does not exist
		if (bToken == null)
			return validationStatus;
		String outputXMLPath = sdlProcessor.getTokenValue(SDLUtil.stripSpace(((Token) bToken).getValue()), bToken.getFlag(), new MutableInteger(200), true);
		// The token value is made absolute by plain concatenation with the project path, so any
		// separator between the two must come from one of the strings.
		outputXMLPath = vebProject.getPath()+outputXMLPath;
		File outputXMLFile = new File(outputXMLPath);
		if(outputXMLFile.exists())
		{
			// Step 1 : Create a Schema Factory, specific to w3c.org
			try
			{
				URL resolvedFileURL = FileLocator.toFileURL(fileURL);

				// We need to pass the resolved file URL to URI Constructer to escape the spaces in the URL
				URI resolvedURI = new URI(resolvedFileURL.getProtocol(), resolvedFileURL.getPath(), null);
				File file = new File(resolvedURI);
				file.exists();
				SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
				// Step 2 : From our Schema Factory, load the XSD schema to form a Schema object.
				Schema schema = factory.newSchema(file);//set the schema file

				// Step 3 : From our Schema obj, ask for a new Validator object.
				Validator validator = schema.newValidator();
				// Step 4 : The validate method in Validator requires a source obj, Lets create a source obj.

				/* Custom error handler: logs each problem and marks the validation as failed */
				validator.setErrorHandler(new ErrorHandler() {
					// Each callback clears validationStatus and logs the line and message without
					// rethrowing, so a warning fails validation just as an error does.
					public void warning(SAXParseException e) throws SAXException {
						validationStatus = false;
						VeBLogger.getInstance().log("\nWarning: At line number: " + e.getLineNumber()+" "+e.getMessage());
					}
					public void fatalError(SAXParseException e) throws SAXException {
						validationStatus = false;
						VeBLogger.getInstance().log("\nFatal Error: At line number: " + e.getLineNumber()+" "+e.getMessage());
					}
					public void error(SAXParseException e) throws SAXException {
						validationStatus = false;
						VeBLogger.getInstance().log("\nException: At line number: " + e.getLineNumber()+" "+e.getMessage());
					}
				});
				validator.validate(new StreamSource(outputXMLFile));
			} catch (URISyntaxException e1) {
				VeBLogger.getInstance().log("\nException: "+e1.getLocalizedMessage());
			} catch (IOException e1) {
				VeBLogger.getInstance().log("\nException: "+e1.getLocalizedMessage());
			} catch (SAXParseException e)
			{
				VeBLogger.getInstance().log("\nException: At line number: " + e.getLineNumber()+" "+e.getMessage());
			} catch (SAXException e) {
				VeBLogger.getInstance().log("\nException: "+e.getLocalizedMessage());
			}	      		
		}			
		return validationStatus;
	}

	/**
	 * Scans only the root's direct children. Three entities are matched by model type;
	 * PageIdGuidList is matched by name, case-insensitively, because parseElement gives it no
	 * class of its own. Example: children Platform, VariableList and GuidList only leave
	 * pageIdGuidList false, so the dialog opens and false is returned. An empty child list gives
	 * the same result.
	 */
	private static boolean doValidation(XMLElement ele) {
		List<XMLElement> al = ele.getChildren();
		boolean platform = false;
		boolean variableList = false;
		boolean guidList = false;
		boolean pageIdGuidList = false;
		boolean flag = false;

		for (XMLElement obj : al) {
			if (obj instanceof PlatformXMLElement) {
				platform = true;
			} else if (obj instanceof VariableListXMLElement) {
				variableList = true;
			} else if (obj instanceof GuidListXMLElement) {
				guidList = true;
			} else if (obj.getName().equalsIgnoreCase("PageIdGuidList")) {
				pageIdGuidList = true;
			}

			// Stops as soon as all four are seen; duplicates of any of them do no harm.
			if (platform && variableList && guidList && pageIdGuidList) {
				flag = true;
				break;
			}
		}

		// flag can be true only if all four were seen, so this block shows the dialog and keeps
		// false whenever any one is missing.
		if (!platform || !variableList || !guidList || !pageIdGuidList) {
			MessageDialog
			.openWarning(
					null,
					"Visual eBios",
					"Platform, VariableList, GuidList and PageIdGuidList are mandatory for file generation. Please add the missing entities to the editor for saving.");
			flag = false;
		}
		return flag;
	}

	/**
	 * Copies ele into eElement depth first: attributes, then non-empty text, then one child
	 * element per model child, in list order, each filled by a recursive call.
	 */
	private static void createElementTree(Element eElement, XMLElement ele) {
		Set<String> s = ele.getAttributeSet();
		Iterator keyIterator = s.iterator();
		String key;

		while (keyIterator.hasNext()) {
			key = (String) keyIterator.next();

			// When PageTitle is marked modified on this element, the PageSubTitle attribute is
			// written with PageTitle's value instead of its own; the key match ignores case.
			if (key.equalsIgnoreCase("PageSubTitle")
					&& ele.isModified("PageTitle")) {
				eElement.addAttribute(key, ele.getAttribute("PageTitle"));
			} else {
				eElement.addAttribute(key, ele.getAttribute(key));
			}
		}

		// A null or empty text adds no text node.
		if (ele.getText() != null && !ele.getText().isEmpty())
			eElement.addText(ele.getText());

		List<XMLElement> al = ele.getChildren();

		for (XMLElement xe : al) {

			// This name match is case-sensitive, unlike parseElement. checkControlId runs on the
			// PageInfo element before each child is copied, so any ControlPageID it aligns is set
			// before that child's attributes are read. After the first pass the last characters
			// already match, so later passes change nothing.
			if (ele.getName().equals("PageInfo")) {
				checkControlId(ele);
			}
			Element element = eElement.addElement(xe.getName());
			createElementTree(element, xe);

		}
	}

	/**
	 * Takes the first PageID attribute of element, then makes the last character of every
	 * ControlPageID on its direct children equal to the PageID's last character. PageID must be
	 * present and non-empty whenever a child carries ControlPageID, since charAt is called on it
	 * unguarded; an empty ControlPageID would throw the same way.
	 */
	public static void checkControlId(XMLElement element){
		String pageId = null;
		String controlId = null;
		List<AttributeValuePair> attribute = element.getAttributeValuePairs();
		for(AttributeValuePair attr : attribute){
			if(attr.getAttribute().equals("PageID")){
				pageId = attr.getValue();
				break;
			}
		}
		List<XMLElement> childElement = element.getChildren();
		for(XMLElement _childElement : childElement){
			List<AttributeValuePair> childAttribute = _childElement.getAttributeValuePairs();
			for(AttributeValuePair childAttr : childAttribute){
				if(childAttr.getAttribute().equals("ControlPageID")){
					controlId = childAttr.getValue();
					// Align the last character of the control's page id with the page id
					if(pageId.charAt(pageId.length()-1) != controlId.charAt(controlId.length()-1)){
						// Only the final character is swapped. For example, with a PageID ending
						// in 1, the id "0x10" becomes "0x11".
						controlId = controlId.substring(0, controlId.length()-1) + pageId.charAt(pageId.length()-1);
						childAttr.setValue(controlId);
					}
				}
			}
		}
	}



	/**
	 * Reads the file, builds the model from its root and registers the root. Only then does it ask
	 * the factory to parse the string pack, by which point every element has gone through
	 * factory.addElement. Reader and parse errors propagate to the caller.
	 */
	public static void ParseSetupData(String setupDataXmlPath,
			XMLElementFactory factory) throws Exception {
		SAXReader reader = new SAXReader();
		// Do not resolve external entities or DTDs
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = reader.read(new File(setupDataXmlPath));
		Element root = document.getRootElement();
		factory.setRoot(parseElement(null, root, factory));
		factory.parseStringPack();
	}

	/**
	 * Starts an empty model: a single SetupPackage root with no attributes or children, whose
	 * whitespace-only text trims to empty. Unlike the file-based overload, this does not call
	 * parseStringPack.
	 */
	public static void ParseSetupData(XMLElementFactory factory)
			throws Exception {
		String xmlStructure = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>  <SetupPackage> </SetupPackage>";
		Document document = DocumentHelper.parseText(xmlStructure);
		Element root = document.getRootElement();

		factory.setRoot(parseElement(null, root, factory));

	}

	/**
	 * Builds the model for element and its subtree and returns the new node. Elements reach
	 * factory.addElement in post-order: for SetupPackage containing Platform, Platform is added
	 * first, then SetupPackage, so the root always comes last.
	 */
	public static XMLElement parseElement(XMLElement parent, Element element,
			XMLElementFactory factory) throws Exception {
		String elName = element.getName();

		if (null == elName || elName.isEmpty()) {
			throw new Exception("Null or Empty Element");
		}

		else {
			// set element type
			XMLElement xmlElement = null;
			// Names are compared ignoring case; any name not listed, PageIdGuidList among them,
			// becomes a plain XMLElement.
			if (elName.equalsIgnoreCase("menu")) {
				xmlElement = new MenuXmlElement();
			} else if (elName.equalsIgnoreCase("ControlInfo")) {
				xmlElement = new ControlXmlElement();
			} else if (elName.equalsIgnoreCase("pageinfo")) {
				xmlElement = new PageXmlElement();
			} else if (elName.equalsIgnoreCase("option")) {
				xmlElement = new OptionXmlElement();
			} else if (elName.equalsIgnoreCase("options")) {
				xmlElement = new OptionsXmlElement();
			} else if (elName.equalsIgnoreCase("pages")) {
				xmlElement = new PagesXmlElement();
			} else if (elName.equalsIgnoreCase("platform")) {
				xmlElement = new PlatformXMLElement();
			} else if (elName.equalsIgnoreCase("stringpack")) {
				xmlElement = new StringpackXMLElement();
			} else if (elName.equalsIgnoreCase("strings")) {
				xmlElement = new StringsXMLElement();
			} else if (elName.equalsIgnoreCase("string")) {
				xmlElement = new StringXMLElement();
			} else if (elName.equalsIgnoreCase("SetupPackage")) {
				xmlElement = new SetupdataXmlElement();
			} else if (elName.equalsIgnoreCase("VariableList")) {
				xmlElement = new VariableListXMLElement();
			} else if (elName.equalsIgnoreCase("VariableInfo")) {
				xmlElement = new VariableInfoXMLElement();
			} else if (elName.equalsIgnoreCase("GuidList")) {
				xmlElement = new GuidListXMLElement();
			} else if (elName.equalsIgnoreCase("GuidInfo")) {
				xmlElement = new GuidInfoXMLElement();
			} else {
				xmlElement = new XMLElement();
			}

			// The name keeps the source's case; the text is trimmed, so whitespace between child
			// tags is dropped.
			xmlElement.setName(element.getName());
			xmlElement.setText(element.getTextTrim());

			// set parent element
			xmlElement.setParent(parent);

			// set element attributes
			Iterator<?> iter = element.attributeIterator();

			while (iter.hasNext()) {
				Attribute attr = (Attribute) iter.next();
				String key = attr.getName();
				String value = attr.getValue();
				xmlElement.setAttribute(key, value);
			}

			// parse child elements
			Iterator<?> itr = element.elementIterator();

			while (itr.hasNext()) {
				Element childElement = (Element) itr.next();
				// The child is built with this element as its parent before addChild receives it.
				XMLElement childXMLElement = parseElement(xmlElement,
						childElement, factory);
				xmlElement.addChild(childXMLElement);
			}

			// add element to factory
			factory.addElement(xmlElement);
			return xmlElement;
		}
	}

	/**
	 * Fills outputXMLFile with a byte copy of the file named by SW_SETUP_DATA. It needs an active
	 * project and that token: neither is null-checked, so without them the calls below throw. If
	 * the input file does not exist, nothing is created.
	 */
	public void createFile(File outputXMLFile) throws Exception, IOException {
		String INPUT_TOKEN_NAME = "SW_SETUP_DATA";
		BaseToken bToken = null;
		/* retrieve the content of InputXML Token */

		VeBProject vebProject = (VeBProject) VeBCorePluginActivator.getDefault()
				.getActiveProject();
		SDLProcessor sdlProcessor = new SDLProcessor(vebProject.getPath());
		AptioRepository aptioRepository = GlobalRegistry.getInstance()
				.getAptioRepository(vebProject.getPath());
		bToken = sdlProcessor
				.findBaseToken(aptioRepository.getTokens(), INPUT_TOKEN_NAME);
		String inputXMLPath = sdlProcessor.getTokenValue(SDLUtil
				.stripSpace(((Token) bToken).getValue()), bToken.getFlag(),
				new MutableInteger(200), true);

		/*
		 * To get the completePath of the selected XML file, Add Project Path as
		 * a prefix
		 */
		inputXMLPath = vebProject.getPath() + inputXMLPath;
		File inputXmlFile = new File(inputXMLPath);
		// Copy the input XML file into the output file
		if (inputXmlFile.exists()) {

			FileOutputStream targetOutput = null;
			FileInputStream targetInput = null;
			try {
				outputXMLFile.createNewFile();
				targetOutput = new FileOutputStream(outputXMLFile);
				targetInput = new FileInputStream(new File(inputXMLPath));
			} catch (FileNotFoundException e1) {
				VeBCorePluginActivator.getDefault().logPluginError(e1);
			} catch (IOException io) {
				VeBCorePluginActivator.getDefault().logPluginError(io);
			}
			// Any failure in createNewFile or in opening a stream is logged before this point. The
			// output stream opens first, so a non-null input implies a non-null output for
			// copyContent.
			if (targetInput == null) {
				if (targetOutput != null)
					targetOutput.close();
				return;
			}
			if (!copyContent(targetInput, targetOutput)) {
				VeBLogger.getInstance().log(
						"\nProblem occured while trying to copy the file from +\""
						+ inputXMLPath + "\" to \""
						+ outputXMLFile.getPath() + "\"\n");
			}
		}
	}

	/**
	 * Copies the SW_SETUP_DATA file into the directory of the SW_CUSTOMIZED_SETUP_DATA path, under
	 * the input's base name plus _Original.xml. The output lookup skips the existence check, and
	 * validatePreConditions creates that file from the input when it is missing.
	 */
	private void doLocalCopyFile()
	{	
		String INPUT_TOKEN_NAME = "SW_SETUP_DATA";
		String OUTPUT_TOKEN_NAME = "SW_CUSTOMIZED_SETUP_DATA";

		/* retrieve the content of InputXML Token */
		String inputXMLPath = validatePreConditions(INPUT_TOKEN_NAME, false);
		// A missing project, token or file is told once, by the first lookup that lacks it: then nothing is copied
		String outputXMLPath = inputXMLPath == null ? null : validatePreConditions(OUTPUT_TOKEN_NAME, true);
		if (outputXMLPath == null)
			return;

		String inputXMLFileName =  inputXMLPath.substring(inputXMLPath.lastIndexOf(java.io.File.separator) + 1);
		int extIndex = inputXMLFileName.lastIndexOf(".");
		// Example: an input path ending in cfg/SetupData.xml gives SetupData_Original.xml, and a
		// name with no dot, such as Setup, gives Setup_Original.xml. Only File.separator splits
		// the path.
		String auxiliaryXMLFileName = (extIndex < 0 ? inputXMLFileName : inputXMLFileName.substring(0, extIndex)).concat("_Original.xml");
		// Keeps the trailing separator. If the output path has none, lastIndexOf gives -1,
		// destLocation is empty and the copy lands on a path relative to the working directory.
		String  destLocation = outputXMLPath.substring(0,outputXMLPath.lastIndexOf(java.io.File.separator) + 1);/* excluding the file name */
		File auxiliaryXMLFile = new File( destLocation + auxiliaryXMLFileName);
		//delete the existing file, if it exists
		if(auxiliaryXMLFile.exists()){auxiliaryXMLFile.delete();}
		FileOutputStream targetOutput = null;
		FileInputStream targetInput = null;
		try {
			// Any old copy was deleted just above, so this makes a fresh empty file for the stream
			// to fill.
			auxiliaryXMLFile.createNewFile();
			targetOutput = new FileOutputStream(auxiliaryXMLFile);
			targetInput = new FileInputStream(new File(inputXMLPath));
		} catch (FileNotFoundException e1) {
			VeBCorePluginActivator.getDefault().logPluginError(e1);
		} catch (IOException io) {
			VeBCorePluginActivator.getDefault().logPluginError(io);
		}
		// Same handling as in createFile, except that a failure to close is logged here rather
		// than thrown.
		if (targetInput == null) {
			try {
				if (targetOutput != null)
					targetOutput.close();
			} catch (IOException e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
			return;
		}
		if (!copyContent(targetInput, targetOutput)) {
			VeBLogger.getInstance().log(
					"\nProblem occured while trying to copy the file from +\""
							+ inputXMLPath + "\" to \""
							+ auxiliaryXMLFile.getPath() + "\"\n");
		}
	}

	/*This method validates the preconditions needed for the copy operation. Returns null if Pre-Conditions not satisfied*/
	public String validatePreConditions(String TOKEN_NAME, boolean skipFileExists) {

		BaseToken bToken = null;
		String xmlPath = "";
		VeBProject vebProject = (VeBProject) VeBCorePluginActivator.getDefault().getActiveProject();
		// With no project open the repository is empty: the token is missing and told as such
		String projectPath = vebProject == null ? null : vebProject.getPath();
		SDLProcessor sdlProcessor = new SDLProcessor(projectPath);
		AptioRepository aptioRepository = GlobalRegistry.getInstance().getAptioRepository(projectPath);
		bToken = sdlProcessor.findBaseToken(aptioRepository.getTokens(), TOKEN_NAME);
		// With the token found, its value is made absolute against the project path. When
		// skipFileExists is false, a missing file ends the call with null. When it is true, a
		// missing file is created by createFile as a copy of the SW_SETUP_DATA file, and any
		// failure there is only printed, so the path is still returned.
		if (bToken != null) {
			xmlPath = sdlProcessor.getTokenValue(SDLUtil.stripSpace(((Token) bToken).getValue()), bToken.getFlag(), new MutableInteger(200), true);
			xmlPath = vebProject.getPath()+xmlPath;
			//Log an error, if the path specified doesn't exists
			if(!skipFileExists && (xmlPath.isEmpty() || !new File(xmlPath).exists())){
				VeBLogger.getInstance().log("\nToken '"+ TOKEN_NAME+ "' path doesn't seem to exists . Please provide an existing file path has an value\n");
				return null;
			}

			File outputXMLFile = new File(xmlPath);//check if the file is existing OR NOT

			if(!outputXMLFile.exists())//If not, then create it.
			{
				try {
					createFile(outputXMLFile);
				} catch (Exception e) { e.printStackTrace(); }
			}
			return xmlPath;
		}
		// Without the token, the message and a usage sample are logged and a warning dialog opens;
		// the null return tells callers to stop.
		String errMsg = "No Token exists with Name '" +TOKEN_NAME+"'.. Kindly add a Token with this name by specifying the value as the XML File Path.\n\n";
		String contents  = "USAGE :\n\nTOKEN\n\tName  = \""+TOKEN_NAME+"\"\n" +
				"\tValue  = \"SetupData.xml\"\n" +
				"\tTokenType = Expression\n"+
				"End\n";
		VeBLogger.getInstance().log(errMsg);
		VeBLogger.getInstance().log(contents );

		MessageDialog.openWarning(null, "Setup Configuration Wizard", errMsg);

		return null;
	}


	/**
	 * Copies the source channel's full current size with a single transferTo from offset 0, then
	 * closes both channels even on failure. Returns false only if an IOException was caught. Both
	 * streams must be non-null: a null one raises a NullPointerException that is not caught here.
	 */
	public static boolean copyContent(FileInputStream srcFile,
			FileOutputStream dstFile) {

		boolean isCopySuccessfull = true;
		FileChannel srcChannel = null;
		FileChannel dstChannel = null;

		try {
			srcChannel = srcFile.getChannel();
			dstChannel = dstFile.getChannel();
			srcChannel.transferTo(0, srcChannel.size(), dstChannel);
		} catch (FileNotFoundException e) {
			isCopySuccessfull = false;
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (IOException e) {
			isCopySuccessfull = false;
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} finally {
			// Close failures are logged and leave the result unchanged.
			if (srcChannel != null && srcChannel.isOpen()) {
				try {
					srcChannel.close();
				} catch (IOException e) {
					VeBLogger.getInstance().log(e.getMessage());
				}
			}
			if (dstChannel != null && dstChannel.isOpen()) {
				try {
					dstChannel.close();
				} catch (IOException e) {
					VeBLogger.getInstance().log(e.getMessage());
				}
			}
		}

		return isCopySuccessfull;
	}

}
