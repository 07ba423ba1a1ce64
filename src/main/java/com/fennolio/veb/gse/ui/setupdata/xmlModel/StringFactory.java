/*
 * Keeps an in-memory index over a stringpack tree of per-language strings elements, so strings can
 * be looked up, added, changed and removed by hexadecimal ID. Each language maps to its strings
 * element in strings_Map and to an ID-to-element map in language_string_map, and adds and removes
 * update the maps and the tree together. dealWithLanguageElement loads an existing stringpack and
 * rebuilds both maps from it, while AddElement builds the tree up and needs a stringpack root set
 * beforehand. The current and default languages are static, so every instance shares them and they
 * drive the fallback in getStringByID.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.operations.ObjectUndoContext;

public class StringFactory extends XMLProperty implements IXMLFactory{
	
	public StringpackXMLElement getLanguage_root() {
		return language_root;
	}
	
	
	/**
	 * Creates the stringpack element if it does not exist yet and adds all
	 * strings elements to it.
	 */
	public void linkStringPackAndStrings(){
		if(language_root == null){
			language_root = new StringpackXMLElement();
			language_root.setName(StringpackXMLElement.NAME);
		}
		Set<String> set = strings_Map.keySet();
		
		// Adds every registered strings element to the root in strings_Map's iteration order,
		// whether the root was just created or already existed.
		for(String key:set){
			XMLElement element = strings_Map.get(key);
			
			language_root.addChild(element);
		}
	}
	
	public void setLanguage_root(StringpackXMLElement language_root) {
		this.language_root = language_root;
	}

	/**
	 * Must be set by setLanguage_root, linkStringPackAndStrings or dealWithLanguageElement before
	 * addStringsElement runs, since that method calls addChild on it.
	 */
	private StringpackXMLElement language_root =null;
	
	public static String getLanguage() {
		return language;
	}


	private XMLElementFactory xmlElementFactory;
	
	public ObjectUndoContext getUndoContext(){
		return undoContext;
	};
	
	private ObjectUndoContext undoContext;
	
	public static void setLanguage(String language) {
		StringFactory.language = language;
	}
	
	public Set<String> getSupportedLanguages(){
		return language_string_map.keySet(); 
	}
	
	private boolean readOnly = false;
	
	@Override
	public boolean isReadOnly() {
        
		return readOnly;
	}
	
	public void setReadOnly(boolean readOnly){
		this.readOnly = readOnly;
	}


	/**
	 * Static, so setLanguage changes the lookup language for every StringFactory; getStringByID
	 * and the single-argument SetStringById and isStringXMLElementExist read it.
	 */
	private static String language = "en-US";
	
	/**
	 * Fallback language for getStringByID and the language used by getRoot and
	 * isStringExist(String); also static and shared.
	 */
	private static String default_language = "en-US";
	
	/**
	 * Keys of the inner maps are parsed IDs, so "0x1A" and "1Ah" land on the same entry, 26.
	 */
	private Map<String, Map<Integer, XMLElement>> language_string_map = new LinkedHashMap<String, Map<Integer, XMLElement>>();
	
	/**
	 * Language to its strings element in the tree, kept with the same key set as
	 * language_string_map.
	 */
	private Map<String, XMLElement> strings_Map = new LinkedHashMap<String,XMLElement>();
	
	private static final String language_element_default = "default";
	
	private static final String language_element_default_true = "true";
	
	private static final String language_Attribute_ID = "id";
	
	private static final String language_name = "language";
	
	public void AddElement(String language, StringXMLElement element){
		// An unknown language first gets an empty strings element and map; an element whose ID
		// parses to an existing key replaces that map entry but is still passed to the strings
		// element's addChild.
		Map<Integer, XMLElement> map = language_string_map.get(language);
		if(map == null){
			addStringsElement(language);
			map = language_string_map.get(language);
		}
		String idString = element.getAttribute(StringXMLElement.ATTRIBUTE_ID);
		map.put(stringIDToInteger(idString), element);
		XMLElement parent = strings_Map.get(language);
		parent.addChild(element);
		
	}
	
	/**
	 * Strips every lowercase "h" and "0x" and parses the rest as hex, so "0x1A" and "1Ah" both
	 * give 26; an uppercase "0X" or "H" stays in and makes parseInt throw NumberFormatException,
	 * and a null id throws NullPointerException.
	 */
	public static Integer stringIDToInteger(String id){
		return Integer.parseInt(id.replaceAll("h","").replaceAll("0x",""), 16);
	}
	
	public void AddElement(String language, String ID,String Value){
		StringXMLElement element = new StringXMLElement();
		element.setAttribute(StringXMLElement.ATTRIBUTE_ID,ID);
		element.setAttribute(StringXMLElement.ATTRIBUTE_VALUE,Value);
		AddElement(language, element);
	}
	
	public StringsXMLElement addStringsElement(String language){
		StringsXMLElement element = new StringsXMLElement();
		element.setName(StringsXMLElement.NAME);
		element.setAttribute(StringsXMLElement.ATTRIBUTE_LANGUAGE, language);
		element.setXmlElementFactory(xmlElementFactory);
		
		// Added to the string pack, which also sets its parent.
		this.getLanguage_root().addChild(element);
		// Any existing entry for this language is overwritten in both maps, and its ID map is
		// replaced by a new empty one.
		strings_Map.put(language, element);
		Map<Integer, XMLElement> map = new HashMap<Integer, XMLElement>();
		language_string_map.put(language, map );
		return element;
	}
	
	/**
	 * The static default changes even when the language has no strings element; the "default"
	 * attributes are rewritten only when it has one, with "true" on that language and "false" on
	 * every other.
	 */
	public void setDefaultLanguage(String language){
		default_language = language;
		Set<String> set = strings_Map.keySet();
		if(set.contains(language)){
			for(String key:set){
				XMLElement element = strings_Map.get(key);
				if(key.equals(language)){
					element.setAttribute(language_element_default, language_element_default_true);
				}else{
					element.setAttribute(language_element_default, "false");
				}
			}
		}
	}
	
	public void removeStringsElement(String language){
		XMLElement element = strings_Map.get(language);
		if(element != null){
			XMLElement parent = element.getParent();
			// The maps are cleared only after the element is detached from a parent, so a strings
			// element without a parent stays registered.
			if(parent != null){
				parent.removeChild(element);
				strings_Map.remove(language);
				language_string_map.remove(language);
			}
		}
	}

	
	public void removeElement(String language, StringXMLElement element){
		Map<Integer, XMLElement> map = language_string_map.get(language);
		if(map == null ){
			return;
		}else{
			// Checks for this exact element with equals, then removes it by its parsed ID; once
			// the language has no strings left, its whole strings element is dropped.
			if(map.containsValue(element)){
				map.remove(stringIDToInteger(element.getAttribute(StringXMLElement.ATTRIBUTE_ID)));
				XMLElement parent = strings_Map.get(language);
				parent.removeChild(element);
				if(map.size()==0){
					removeStringsElement(language);
				}
			}
		}
	}
	
	public boolean isStringExist(String language, String ID){
		Map<Integer, XMLElement> map = language_string_map.get(language);
		if(map == null ){
			return false;
		}else{
			return map.containsKey(stringIDToInteger(ID));
		}
	}
	
	/**
	 * Uses the default language, not the current one that isStringXMLElementExist(String) uses.
	 */
	public boolean isStringExist(String ID){
		return isStringExist(default_language, ID);
	}
	
	public boolean isStringExist(String language, StringXMLElement element){
		Map<Integer, XMLElement> map = language_string_map.get(language);
		if(map == null ){
			return false;
		}else{
			return map.containsValue(element);
		}
	}
	
	/**
	 * Searches every language and returns true at the first map that holds the element.
	 */
	public boolean isStringExist(StringXMLElement element){
		Set<String> set = language_string_map.keySet();
		Map<Integer, XMLElement> map ;
		for(String key:set){
			map = language_string_map.get(key);
			if(map.containsValue(element)){
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Tries the current language, then the default one, and finally returns the ID itself, so a
	 * missing or unparsable ID shows up as its raw text.
	 */
	public String getStringByID(String ID){

		String value = getStringByID(ID, language);
		if(value!= null){
			return value;
		}else{

			value =getStringByID(ID, default_language);
			if(value != null){
				return value;
			}else return ID;
		}
	}

	public String getIDByValue(String val, String language){
		String idVal = null;
		Map<Integer, XMLElement> stringMap=language_string_map.get(language);
		if( stringMap!= null ){
			Collection<XMLElement> col = stringMap.values();
			for(XMLElement xml:col){
				List<AttributeValuePair> list = xml.getAttributeValuePairs();
				// Takes the second attribute pair as the value and the first as the ID, so an
				// element with fewer than two pairs throws IndexOutOfBoundsException; when values
				// repeat, the first match in HashMap iteration order wins.
				if(list.get(1).getValue().equals(val)){
					idVal = list.get(0).getValue();
					break;
				}
			}
		}
		return idVal;
	}
	
	public String getStringByID(String ID, String language){
		Map<Integer, XMLElement> language_string = language_string_map.get(language);
		if(language_string!= null){
			// A failure to parse the ID is printed and turned into null so that callers can fall
			// back.
			try{
				
				XMLElement element = language_string.get(stringIDToInteger(ID));
				
				if(element == null) return  null;
				return element.getAttribute(StringXMLElement.ATTRIBUTE_VALUE);
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}else{
			return null;
		}
	}

	public boolean SetStringById(String ID, String value){
		return SetStringById(ID, value,getLanguage());
	}
	
	/**
	 * Returns false without creating anything when an argument is null or the language has no
	 * strings element; otherwise it updates the value of an existing ID or adds a new string.
	 */
	public boolean SetStringById(String ID, String value,String language){
		if(ID == null || value == null || language == null ){
			return false;
		}
		Map<Integer, XMLElement> language_string = language_string_map.get(language);
		if(language_string == null ){
			return false;
		}
		
		XMLElement element = language_string.get(stringIDToInteger(ID));
		if(element == null ){
			element = new StringXMLElement() ;
			element.setAttribute(StringXMLElement.ATTRIBUTE_ID,ID);
			element.setAttribute(StringXMLElement.ATTRIBUTE_VALUE,value);
			AddElement(language, (StringXMLElement)element);
		}else{
			element.setAttribute(StringXMLElement.ATTRIBUTE_VALUE,value);
		}
		
		return true;
	}
	
	public boolean isStringsXMLElementExist(String language){
		if(language_string_map.get(language)!= null) 
			{return true;}
		else 
			return false;
	}
	
	public boolean isStringXMLElementExist(String ID){
		return isStringXMLElementExist(ID, language);
	}
	
	public boolean isStringXMLElementExist(String ID,String language){
		Map<Integer, XMLElement> language_string = language_string_map.get(language);
		if(language_string == null) return false;
		else {
			if(language_string.get(stringIDToInteger(ID)) != null) return true;
			else return false;
		}
	}
	
	public boolean isStringXMLElementExist(String ID, String value ,String language){
		if(ID == null || value == null || language == null ){
			return false;
		}
		Map<Integer, XMLElement> language_string = language_string_map.get(language);
		if(language_string == null ){
			return false;
		}
		else{
			XMLElement element = language_string.get(stringIDToInteger(ID));
			if(element == null ){
				return false;
			}else{
				// Matches only when the stored value equals the given one exactly.
				return value.equals(element.getAttribute(StringXMLElement.ATTRIBUTE_VALUE));
			}
		}
		
	}
	
	/**
	 * Returns a new map from language to the string with this ID; languages lacking the ID are
	 * left out, and a null or empty ID gives an empty map.
	 */
	public Map<String,StringXMLElement> getStringMapById(String ID){
		Map<String,StringXMLElement> map = new HashMap<String, StringXMLElement>();
		if( ID == null || ID.isEmpty() ){return map;}
		Set<String> set =  getSupportedLanguages();
		for(String key:set){
			
			Map<Integer, XMLElement> stringMap = language_string_map.get(key);
			
			XMLElement element = stringMap.get(stringIDToInteger(ID));
			if(element instanceof StringXMLElement){
			  map.put(key, (StringXMLElement) element);
			}
			
		}
		return map;
	}
	
	/**
	 * Replaces the root and rebuilds both maps as HashMaps; a strings element whose "default"
	 * attribute is "true", in any letter case, becomes both the default and the current language,
	 * and the last such element wins.
	 */
	public void dealWithLanguageElement(StringpackXMLElement element){
		this.setLanguage_root(element);
		language_string_map = new HashMap<String, Map<Integer,XMLElement> >();
		strings_Map = new HashMap<String,XMLElement>();
		List<XMLElement> strings = element.getChildren();
		Map<Integer, XMLElement> language_string;
		for(XMLElement StringsElement : strings){
			if(language_element_default_true.equalsIgnoreCase(StringsElement.getAttribute(language_element_default)))
			{
				
				default_language = StringsElement.getAttribute(language_name);
				language = default_language;
			}
			
			language_string = new HashMap<Integer, XMLElement>();
			List<XMLElement> Children = StringsElement.getChildren();
			for(XMLElement stringElement : Children){
				// Each child is keyed by its parsed "id", and an ID that fails to parse throws out
				// of the method, leaving the maps partly filled.
				language_string.put(stringIDToInteger(stringElement.getAttribute(language_Attribute_ID)),stringElement);
			}
			// Keyed by the "language" attribute, the one addStringsElement writes.
			language_string_map.put(StringsElement.getAttribute(language_name), language_string);
			strings_Map.put(StringsElement.getAttribute(language_name), StringsElement);
		}
	}
	
	
	
	/**
	 * Returns the default language's strings element, or null when that language has none.
	 */
	@Override
	public XMLElement getRoot() {
		
		return strings_Map.get(default_language);
	}
	
	public Map<String,Map<Integer, XMLElement>> getAllLanguages(){
		return language_string_map;
	}

	@Override
	public boolean DragSupport() {
		return false;
	}

	@Override
	public boolean DropSupport() {
		return false;
	}


	@Override
	public String getID() {
		return "-1";
	}



	@Override
	public void refresh() {

		// Delegates to the element factory when one has been set; otherwise it does nothing.
		if(xmlElementFactory != null){
			xmlElementFactory.refresh();
		}
	}


	@Override
	public void setDirty(boolean dirty) {
		
	}

	public XMLElementFactory getXmlElementFactory() {
		return xmlElementFactory;
	}

	public void setXmlElementFactory(XMLElementFactory xmlElementFactory) {
		this.xmlElementFactory = xmlElementFactory;
	}
	
	

	
}
