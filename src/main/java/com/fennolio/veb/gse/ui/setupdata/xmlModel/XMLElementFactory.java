package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import com.fennolio.veb.core.VeBCorePluginActivator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.operations.ObjectUndoContext;

/**
 * Owner of one setup-data tree. It registers elements by ID, holds the root, and keeps a static
 * registry of every factory by its ID.
 */
public class XMLElementFactory extends XMLProperty implements IXMLFactory{
	
	private ObjectUndoContext undoContext;
	
	public ObjectUndoContext getUndoContext() {
		return undoContext;
	}

	public void setUndoContext(ObjectUndoContext undoContext) {
		this.undoContext = undoContext;
	}

	/**
	 * Element registry keyed by element ID. Adding an element whose ID is already present replaces
	 * the earlier entry.
	 */
	public Map<String,XMLElement> XMLElements= new HashMap<String, XMLElement>();
	
	private XMLElement root= null;
	
	/**
	 * Static counter shared by all factories. The private constructor draws IDs from it, and
	 * dispose resets it to 0 only when no factory is registered.
	 */
	private static int number = 0;
	private String ID;
	
	private boolean readOnly=false;
	
	/**
	 * if the factory is modified
	 */
	private boolean dirty=false;
	
	
	/**
	 * delimiters used to join different values
	 */
	public static final String factory_Delimiter=":";
	public static final String element_Delimiter=";";
	
	/**
	 * holds all the xmlElementFactory instances by their id
	 */
	private static Map<String, XMLElementFactory> factoryMap = new HashMap<String, XMLElementFactory>();
			
	
	/**
	 * string factories built from the string packs of this factory's tree,
	 * keyed by the guid of the owning platform element
	 */
	public Map<String, StringFactory> stringFactoryMap = new  HashMap<String, StringFactory>();
	
	/**
	 * 
	 * here is the map which holds the value --> page guid
	 * Key   --> Page Id index
	 * Value --> Page Guid
	 */
	public Map<Integer,String> pageIdGuidMap = new HashMap<Integer,String>(); 
	
	
	
	private XMLElementFactory()
	{
		// IDs follow creation order: the first factory gets "0", the next "1", and so on.
		ID= new Integer(number++).toString();
	}
	
	public static XMLElementFactory creatElementFactory()
	{
		XMLElementFactory xmlElementFactory = new XMLElementFactory();
		// Registration is what lets getFactoryByID find this factory later.
		factoryMap.put(xmlElementFactory.getID(), xmlElementFactory);
		return xmlElementFactory;
	}

	/**
	 * Returns the factory already registered under ID, or creates and registers a new one. A null
	 * or empty ID returns null and registers nothing.
	 */
	public static XMLElementFactory creatElementFactory(String ID)
	{
		if(ID!=null && !ID.isEmpty() )
		{
			XMLElementFactory xmlElementFactory = factoryMap.get(ID);
			
			if(xmlElementFactory!=null)
			{
				return xmlElementFactory;
			}
			else
			{
				// The constructor still advances the shared counter even though the ID is replaced
				// right after.
				xmlElementFactory = new XMLElementFactory();
				xmlElementFactory.setID(ID);
				factoryMap.put(xmlElementFactory.getID(), xmlElementFactory);
				return xmlElementFactory;
			}
		}
			
		return null;
	}

	/**
	 * 
	 * builds the string factories from the string packs
	 * and fills the page id to guid map
	 * 
	 */
	public void parseStringPack()
	{
		
		// With no root there is nothing to parse, and both maps stay as they are.
		if (null == root) {
			return;
		}
		
		// Only direct children of the root are examined. Each string pack is stored in this
		// factory's map under its platform's Guid, so a later pack with the same Guid replaces the
		// earlier one.
		for (XMLElement element : root.getChildren()) {
			if (element instanceof PlatformXMLElement)
			{
				PlatformXMLElement platformXMLElement = (PlatformXMLElement) element;
				for (XMLElement stringPack : platformXMLElement.getChildren()) {
					if (stringPack instanceof StringpackXMLElement) {
						StringpackXMLElement stringpackXMLElement = (StringpackXMLElement) stringPack;
						StringFactory stringFactory = new StringFactory();
						stringFactory.setXmlElementFactory(this);
						stringFactory.dealWithLanguageElement(stringpackXMLElement);
						stringFactoryMap.put(platformXMLElement.getAttribute("Guid"), stringFactory);
					}
				}
			}
			if(element.getName().equalsIgnoreCase("PageIdGuidList"))
			{
				for(XMLElement pageIdGuidInfo : element.getChildren())
				{
					try {
						// A bad PageIdIndex is logged and only that entry is skipped; the
						// remaining entries still load.
						pageIdGuidMap.put(Convert.stringToInteger(pageIdGuidInfo.getAttribute("PageIdIndex")), pageIdGuidInfo.getAttribute("Guid"));
					} catch (Exception e) {
						VeBCorePluginActivator.getDefault().logPluginError(e);
					}
				}
			}
		}
		
	}

	/**
	 * get stringFactoryMap
	 * @return
	 */
	public Map<String, StringFactory> getStringFactoryMap() {
		return stringFactoryMap;
	}

	/**
	 * get the factory by the ID
	 * @param factoryID
	 * @return the factory
	 */
	public static XMLElementFactory getFactoryByID( String factoryID){
		if(factoryID==null){
			return null;
		}
		
		return factoryMap.get(factoryID);
	}

	/**
	 * if the targetElement is in the children of the Parent Element
	 * @param parent
	 * @param targetElement 
	 * @return true if Exists 
	 */
		public boolean isElementExist(XMLElement parent, XMLElement targetElement ) {
			return parent.isChild(targetElement);
	    }
	
	public boolean isDirty() {
		return dirty;
	}


	@Override
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * if the targetElement is in the children of the root Element
	 */
	public boolean isElementExist(XMLElement targetElement){
		if(root!=null){
			return isElementExist(root, targetElement  );
		}
		return false;
	}



	public void setRoot(XMLElement root) {
		this.root = root;
	}

	/**
	 * getPagesElement needs a non-null root.
	 */
	public XMLElement getPageElement(String pageID) {
		XMLElement elementPages = getPagesElement();
		if (elementPages != null) {
			return elementPages.getChildren(pageID);
		} else {
			return null;
		}
	}
	
	/**
	 * Here the set of pages can be found from the pageIDs. if there are no pages, an empty set.
	 * 
	 * @param pageIDs
	 */
	public Set<XMLElement> getPageElement(Set<String> pageIDs) {
		XMLElement elementPages = getPagesElement();
		Set<XMLElement> result = new HashSet<XMLElement>();
		if (elementPages != null) {
			return elementPages.getChildren(pageIDs);
		} else {
			return result;
		}
	}
	
	public Set<String> getMissedPageElementIDs(Set<String> pageIDs) {
		Set<String> result = new HashSet<>();
		if (pageIDs == null || pageIDs.isEmpty()) {
			return result;
		}
		for (String pageID : pageIDs) {
			if (this.getPageElement(pageID) == null) {
				result.add(pageID);
			}
		}
		
		// Null and empty IDs are dropped so blank input is never reported as missing.
		result.remove(null);
		result.remove("");
		
		return result;
	}

	/**
	 * Uses the first PlatformXMLElement under the root. If that platform has no PagesXmlElement
	 * child, the platform itself is returned. Null is returned only when there is no platform. The
	 * root must be set.
	 */
	public XMLElement getPagesElement() {
		XMLElement PlatformElement = null;
		XMLElement pagesElement = null;

		List<XMLElement> children = root.getChildren();
		for (XMLElement element : children) {
			if (element instanceof PlatformXMLElement) {
				PlatformElement = element;
				break;
			}
		}

		if (PlatformElement != null) {
			pagesElement = PlatformElement;
			List<XMLElement> children1 = PlatformElement.getChildren();
			for (XMLElement element : children1) {
				if (element instanceof PagesXmlElement) {
					pagesElement = element;
					break;
				}
			}

		}
		return pagesElement;
	}

	/**
	 * Same lookup as getPagesElement, but for the string pack: falls back to the platform element,
	 * and gives null only without a platform.
	 */
	public XMLElement getStringPackElement() {
		XMLElement PlatformElement = null;
		XMLElement stringPackElement = null;

		List<XMLElement> children = root.getChildren();
		for (XMLElement element : children) {
			if (element instanceof PlatformXMLElement) {
				PlatformElement = element;
				break;
			}
		}

		if (PlatformElement != null) {
			stringPackElement = PlatformElement;
			List<XMLElement> children1 = PlatformElement.getChildren();
			for (XMLElement element : children1) {
				if (element instanceof StringpackXMLElement) {
					stringPackElement = element;
					break;
				}
			}

		}
		return stringPackElement;
	}

	@Override
	public XMLElement getRoot() {
		return root;
	}
	
	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	/**
	 * Get String Factory according to pageIdIndex.
	 * Without a page id map, the guid of the platform element above the page is used.
	 */
	public StringFactory getStringFactory(String pageIdIndex, XMLElement xmlElement) {
		// When no page map was parsed, the Guid comes from an ancestor: the grandparent for
		// PageInfo, the great-grandparent for ControlInfo. Otherwise pageIdIndex is parsed as an
		// integer key. A missing ancestor or an unparsable index is logged and gives null; an
		// unknown Guid also gives null.
		try {
			String pageIdGuid = null;
			if(pageIdGuidMap.isEmpty()) {
				if(xmlElement.getName().equalsIgnoreCase("PageInfo"))
					pageIdGuid = xmlElement.getParent().getParent().getAttributes().get("Guid").getValue();
				
				if(xmlElement.getName().equalsIgnoreCase("ControlInfo"))
					pageIdGuid = xmlElement.getParent().getParent().getParent().getAttributes().get("Guid").getValue();
			} else
				pageIdGuid = pageIdGuidMap.get(Convert.stringToInteger(pageIdIndex));

			return stringFactoryMap.get(pageIdGuid);
		} catch(Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
			return null;
		}
	}
	
	/**
	 * get all the supported Language of a file
	 * 
	 * @return a SET of string which identifies all the
	 * supported Language of a file
	 */
	public Set<String> getSupportedLanguages(){
		Set<String> supportedLanguages =new HashSet<String>();
		
		// Collects from every string factory of this factory's tree.
		for(String key:stringFactoryMap.keySet()){
			supportedLanguages.addAll(stringFactoryMap
					.get(key)
					.getSupportedLanguages()
					);
		}
			
		supportedLanguages.remove(null);
		
		return supportedLanguages;
	}

	@Override
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
	
	/**
	 * get the registered element by its ID
	 * @param elementID
	 * @return the Element = null if not found
	 */
	public XMLElement getElement( String elementID  ){
		return XMLElements.get(elementID);
	}
	
	
	/**
	 * A null or empty array gives false; true only when every ID is an allowed child type.
	 */
	public boolean isChildType(String Parent, String [] childID ){
		if(childID==null || childID.length==0){
			return false;
		}
		for(int i=0; i<childID.length;i++ ){
			if(isChildType(Parent, childID[i])==false){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This method just help to switch the element IDs to the XMLElements
	 * @param Parent
	 * @param childID
	 * @return false if either element is not found
	 */
	public boolean isChildType(String Parent, String childID )
	{
		// Both IDs are resolved through this factory's registry; an ID not registered here gives
		// false.
		if (Parent != null && childID != null) {
			XMLElement elementParent = getElement(Parent);
			XMLElement elementchild = getElement(childID);
			if(elementParent != null && elementchild != null){
				return isChildType(elementParent, elementchild);
			}
		}
		return false;
	}
	
	public boolean isChildType(XMLElement parent, XMLElement child) {
		if (parent != null && child != null) {
			return parent.isChildType(child);
		}
		return false;
	}
	
	/**
	 * is ALL the children can be the child of the Parent
	 * @param Parent
	 * @param children
	 * @return
	 */
	public boolean isChildType(XMLElement parent,  List<XMLElement> children){
		
		if(parent ==null || children==null || children.isEmpty()){
			return false;
		}
		
		for(XMLElement child: children){
			if(isChildType(parent, child)==false){
				return false;
			}
		}
		
		return true;
	}

	
	/**
	 * Set the language for all the StringFactory
	 */
	public void setLanguage(String langauge){
		// The language is static on StringFactory, so this affects every factory.
		StringFactory.setLanguage(langauge);
	}

	/**
	 * Add the element to the mapping
	 * So that the element can get the factory instantly
	 */
	public void addElement(XMLElement element){
		// The element's ID must already be set, since it becomes the key. This also links the
		// element back to this factory.
		XMLElements.put( element.getID(), element	);
		element.setXmlElementFactory(this);
	}

	/**
	 * get all the pages' name
	 * @return
	 */
	public String[] getPagesName() {
		List<String> pagesName = new ArrayList<String>();
		XMLElement root = getRoot();
		if (root != null) {
			List<XMLElement> children = root.getChildren();
			for (XMLElement childElement : children) {
				if (childElement.getName().equalsIgnoreCase(
						"platform")) {
					List<XMLElement> pageChildren = childElement.getChildren();
					for (XMLElement childInPageElement : pageChildren) {
						if (childInPageElement.getName().equalsIgnoreCase(
								"pages")) {
							for (XMLElement pageInfo : childInPageElement
									.getChildren()) {
								if (pageInfo.getName().equalsIgnoreCase(
										"pageinfo")) {
									pagesName
											.add(pageInfo
													.getAttribute("PageID")
													+ " - " + pageInfo.smartGetAttribute("PageSubTitle"));
								}

							}
						}
					}

				}
			}
		}
		// The root entry is always added, so the array is never empty. Entries have the form
		// "PageID - subtitle", and setPropertyValue stores the text before the first space. For
		// "0x0 – Root" that text is "0x0".
		pagesName.add("0x0 \u2013 Root");
		// The sort is plain string order, and combo indexes in XMLElementProperties refer to this
		// order.
		Collections.sort(pagesName);
		return pagesName.toArray(new String[1]);
	}

	/**
	 * remove element
	 * @param element
	 */
	public void removeElement(XMLElement element) {
		// Only unregisters the element; it stays in the tree.
		XMLElements.remove(element.getID());
	}

	public Set<String> getUsedStringIds(){
		// The root must be set.
		return root.getUsedStringIDs();
	}

	public Set<String> getUsedStringIds(XMLElement element){
		return root.getUsedStringIDs(element);
	}

	public Set<String> getUsedStringIds(List<XMLElement> elements){
		return root.getUsedStringIDs(elements);
	}

	@Override
	public void refresh() {
		// The factory is marked dirty before the event so listeners already see it as dirty.
		setDirty(true);
		firePropertyChange("REFRESH", null, "");
	}

	/**
	 * Release Everything which can be released.
	 */
	public void dispose() {
		// reset the static counter when no factory is registered and clear this factory's string factories
		if (factoryMap.isEmpty()) {
			number = 0;
		}
		// This factory stays in factoryMap and keeps its undo context.
		root = null;
		if (XMLElements != null) {
			/**
			 * the undoContext of the factory is not released
			 */
			XMLElements.clear();
		}
		if (stringFactoryMap != null) {
			stringFactoryMap.clear();
		}
		if (pageIdGuidMap != null) {
			pageIdGuidMap.clear();
		}
	}

	@Override
	public boolean DragSupport() {
		return true;
	}

	@Override
	public boolean DropSupport() {
		return true;
	}

	/**
	 * 
	 * @return the factoryMap which holds all the XMLElementFactories
	 */
	public static Map<String, XMLElementFactory> getFactoryMap() {
		return factoryMap;
	}
	
	
}
