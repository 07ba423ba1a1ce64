/*
 * Generic XML tree node that every setup-data element type builds on: it holds a name, text, an
 * ordered attribute map and an ordered child list, and keeps a link to its parent. Subclasses
 * narrow it by overriding isChildType, the smart accessors and the flag hooks. Equality and
 * hashing are by content (name, text, attributes, children), so the child-list operations that
 * rely on contains, indexOf or remove treat content-equal siblings as the same element. A static
 * counter hands each instance an ID, clones included.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import com.fennolio.veb.core.VeBCorePluginActivator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.views.properties.IPropertySource;

public class XMLElement implements IAdaptable, Cloneable, Comparable<XMLElement>, IValue2{

	/**
	 * Shared by all instances and never reset, so IDs are "1", "2", … in creation order across the
	 * whole program. They are not the "id" attribute.
	 */
	private static Integer number = 1;
	private String ID;
	
	private String name = "";
	private String text = "";		
	protected Map<String,AttributeValuePair> Attributes = new LinkedHashMap<String, AttributeValuePair>();
	protected List<XMLElement> Children = new ArrayList<XMLElement>(); 

	protected XMLElement parent = null;		
	protected XMLElementFactory xmlElementFactory;
	
	private static String createID(){
		// Post-increment returns the current value and then stores the next one, so the first
		// element created gets "1".
		return (number++).toString();
	}
	
	public boolean isReadonly(){
		// Needs xmlElementFactory to be set first, or this call fails with a null dereference.
		return xmlElementFactory.isReadOnly(); 
	}
	
	//Constructor
	public XMLElement() {
		ID = createID();
	}	
		
	public XMLElement(XMLElement parent, StringFactory stringFactory) {		
		this.parent = parent;
		ID = createID();
	}
	
	//Property
	public static final String ATTRIBUTE_ID = "id";
	public String getID() {
		return ID;
	}


	//Property Name
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	//Property Parent
	public XMLElement getParent() {
		return parent;
	}

	public void setParent(XMLElement parent) {
		this.parent = parent;
	}

	public StringFactory getStringFactory(){

		// Returns null when there is no factory or no "PageIdIndex" attribute.
		if (xmlElementFactory!= null && this.getAttribute("PageIdIndex") != null)
			return xmlElementFactory.getStringFactory(this.getAttribute("PageIdIndex"), this);
		else
			return null;
	}

	public XMLElementFactory getXmlElementFactory() {
		return xmlElementFactory;
	}

	public void setXmlElementFactory(XMLElementFactory xmlElementFactory) {
		this.xmlElementFactory = xmlElementFactory;
	}

	//Property Text
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	//Property Attributes
	public Map<String,AttributeValuePair> getAttributes() {
		return Attributes;
	}
	
	/**
	 * Follows LinkedHashMap insertion order; writing again to an existing key keeps its original
	 * position.
	 */
	public List<AttributeValuePair> getAttributeValuePairs() {
		List<AttributeValuePair> attributeValuePairs = new ArrayList<AttributeValuePair>();
		for (String key : Attributes.keySet()) {
			 attributeValuePairs.add(Attributes.get(key));
		}
		 return attributeValuePairs;
	}


	/**
	 * Stores the caller's map itself, so later edits through either reference are seen by both.
	 */
	public void setAttributes(Map<String,AttributeValuePair> Attributes) {
		this.Attributes = Attributes;
	}

	//Property Children
	public List<XMLElement> getChildren() {		
		return Children;
	}
	
	public XMLElement getChildren(String attributeValue) {
		// Compares against the "id" attribute, not getID(), and returns the first match in list
		// order.
		if (attributeValue == null || attributeValue.isEmpty())
			return null;
		
		for (XMLElement xmlElement : Children) {			
			if (attributeValue.equals( xmlElement.getAttribute(XMLElement.ATTRIBUTE_ID)))
				return xmlElement;
		}
		
		return null;
	}
	
	//just use where has override
	public FlagInfo getFlagInfo(Object id){
		return null;
	}

	public Set<XMLElement> getChildren(Set<String> attributeValues) {
		// A HashSet uses the content-based equals and hashCode, so two children with identical
		// content end up as one entry.
		Set<XMLElement> xmlElementSet = new HashSet<XMLElement>();
		
		if (attributeValues == null){
			return xmlElementSet;
		}
		
		for (XMLElement xmlElement : Children) {			
			if (attributeValues.contains( xmlElement.getAttribute(XMLElement.ATTRIBUTE_ID)))
				xmlElementSet.add(xmlElement);
		}
		
		return xmlElementSet;
	}

	public Set<XMLElement> getChildren(Class<?> xmlElementClass) {
		Set<XMLElement> xmlElementSet = new HashSet<XMLElement>();
		
		for (XMLElement xmlElement : Children) {			
			// Exact class match: instances of subclasses are left out.
			if (xmlElementClass.equals(xmlElement.getClass()))
				xmlElementSet.add(xmlElement);
		}
		
		return xmlElementSet;
	}
	
	public void setChildren(List<XMLElement> Children) {
		this.Children = Children;
	}

	//Property Children (End)
	
	//Methods to Manage Children
	public boolean addChild(XMLElement Child){
		if (isChildType(Child)){
			// contains uses content equality, so a different object whose name, text, attributes
			// and children equal an existing child is refused, and its parent is not changed.
			if (!Children.contains(Child)) {
				Children.add(Child);
				Child.setParent(this);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The child itself (not an equal sibling) is removed first, then reinserted; an index outside
	 * 0..size appends. With three children, moving the first to index 2 leaves a list of two, so it
	 * goes last.
	 */
	public boolean addChild(XMLElement Child, int index){
		if (isChildType(Child)){
			Children.removeIf(child -> child == Child);
			if (Children.size() >= index && index >= 0)
				Children.add(index, Child);
			else
				Children.add(Child);
			// Only the parent link is changed; the child still stays in any previous parent's
			// list.
			Child.setParent(this);
			return true;
		}
		
		return false;
	}
	
	public int getChildIndex(XMLElement Child){
		// Returns the first content-equal child, which may not be the object passed in.
		return Children.indexOf(Child);
	}
	
	public void removeChild(XMLElement Child){
		// List.remove(Object) takes out the first content-equal child, which may be a sibling
		// rather than this object.
		Children.remove(Child);
	}
	
	public boolean isChild(XMLElement Child){
		// Depth-first search over the whole subtree, using content equality at each level.
		if (Children.contains(Child)) {
			return true;
		}
		
		for (XMLElement xmlElement : Children) {
			if (xmlElement.isChild(Child))
				return true;
		}
		return false;
	}
	
	public boolean addChildAndDeleteFromPreviousParent(XMLElement Child){		
		XMLElement oldParent = Child.getParent();
		// Returns false for a child with no parent, and also when this element already holds an
		// equal child, including when it is the current parent.
		if(oldParent!=null){
			if(addChild(Child)){
				oldParent.deleteChild(Child);
				return true;
			}
		}
		return false;
	}
	
	public void deleteChild(XMLElement Child){
		Children.remove(Child);
	}
	//Methods to Manage Children (end)
	
	//Methods to Manipulate Attributes
	public void setAttribute(String attribute, String value) {		
		// A null name is ignored. put replaces the whole pair object, so nothing held on the old
		// pair carries over.
		if (attribute != null) {
			AttributeValuePair avp = new AttributeValuePair(attribute, value);
			Attributes.put(attribute, avp);
		}
	}

	public String getAttribute(String attribute) {		
		AttributeValuePair avp = Attributes.get(attribute);
		if (avp != null)
			return avp.getValue();
		else
			return null;
	}

	public void deleteAttribute(String attribute) {		
		Attributes.remove(attribute);
	}

	public Set<String> getAttributeSet() {
		
		return Attributes.keySet();
	}
	
	//Methods to Manipulate Attributes (end)
	
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {

		// Builds a new properties wrapper on each call; any other adapter type gets null.
		if (adapter == IPropertySource.class){
			return new XMLElementProperties(this);
		}
		return null;
	}
	
	//Smart Getter
	public String smartGetAttribute(String attribute){	
		return getAttribute(attribute);		
	}

	public String smartGetText(){	
		return getText();		
	}
	
	public void smartSetText(String text){		
		 setText(text);
	}

	//Getter that returns a label that identifies the XMLElement
	public String getLabel(){
		return getName();
	}
	
	//to control children type
	public boolean isChildType(Object XMLElement){
		// instanceof is false for null, so addChild refuses null here.
		if (XMLElement instanceof XMLElement) 
			return true;
		else
			return false;
	}	
	
	//returns the used StringIDs of its Attributes
	public Set<String> getUsedStringIDsOnlyOfThis() {			
		Set<String> usedStringIdSet = new HashSet<String>();
		
		return usedStringIdSet;
	}

	//returns all the used StringIDs 
	public Set<String> getUsedStringIDs() {			
		// Post-order union of every descendant's IDs plus this node's own; the base node adds
		// none.
		Set<String> usedStringIdSet = new HashSet<String>();

		for (XMLElement xmlElement : Children) {			
			usedStringIdSet.addAll(xmlElement.getUsedStringIDs());			
		}
		
		usedStringIdSet.addAll(this.getUsedStringIDsOnlyOfThis());
		
		return usedStringIdSet;
	}
	
	//returns the used StringIDs by all another XmlElement
	public Set<String> getUsedStringIDs(XMLElement me) {			
		Set<String> usedStringIdSet = new HashSet<String>();
		
		// Skips the given element and its whole subtree. For root→A→B with me = A, only root's own
		// IDs remain.
		if (this == me) 
			return usedStringIdSet;
		
		for (XMLElement xmlElement : Children) {			
			usedStringIdSet.addAll(xmlElement.getUsedStringIDs(me));			
		}
		
		usedStringIdSet.addAll(this.getUsedStringIDsOnlyOfThis());
		
		return usedStringIdSet;
	}


	//returns the used StringIDs ignoring the Attributes of list
	public Set<String> getUsedStringIDs(List<XMLElement> list) {			
		Set<String> usedStringIdSet = new HashSet<String>();
		// Compared by identity: any listed element cuts off itself and its descendants.
		for (XMLElement me : list) {
			if (this == me) 
				return usedStringIdSet;
		}
		
		for (XMLElement xmlElement : Children) {			
			usedStringIdSet.addAll(xmlElement.getUsedStringIDs(list));			
		}

		usedStringIdSet.addAll(this.getUsedStringIDsOnlyOfThis());

		return usedStringIdSet;
	}
	
	
	//return if the attribute is a stringId
	public boolean attributeIsStringId(String attribute) {			
		return false;
	}

	//return true if text is a stringId
	public boolean textIsStringId() {			
		return false;
	}	
	
	/**
	 *  return the used targets
	 */
	public Set<String> getTargets() {		
		
		// Collects only from descendants, and null and "" are dropped at each level before
		// returning.
		Set<String> targetList = new HashSet<String>();
		
		for (XMLElement xmlElement : this.Children) {			
			targetList.addAll(xmlElement.getTargets());			
		}

		targetList.remove(null);
		targetList.remove("");
		 
		return targetList;
	}
	
	
	public boolean isEditable(String attribute){
		return true;
	}

	public boolean isFlagAttribute(Object attribute) {
		return false;
	}
	public boolean isModified(String attribute){
		// An unknown attribute counts as not modified.
		AttributeValuePair avp = Attributes.get(attribute);
		if (avp != null)
			return avp.isModified();
		else
			return false;
	}
	
	public void setModified(String attribute, boolean isModified){
		AttributeValuePair avp = Attributes.get(attribute);
		if (avp != null)
			avp.setisModified(isModified);
	}
	
	public void smartSetAttribute(String attribute, String value){			
		setAttribute(attribute, value);
	}

	
	
	//Override default	
	@Override
	public Object clone() {
		
		// super.clone copies every field, so the clone keeps the original's parent and factory.
		// That parent's child list does not include the clone.
		try {
			//shallow clone
			XMLElement cloneXMLElement = (XMLElement)super.clone();
						
			//assign a new id
			cloneXMLElement.ID = createID();

			// A new map, so that later attribute edits on the clone do not reach the original.
			cloneXMLElement.Attributes = new LinkedHashMap<String, AttributeValuePair>();
			Set<String> keySet = this.Attributes.keySet();
			
			//deep clone for package
			for (XMLElement xmlElement : cloneXMLElement.getChildren()) {
								
				// At this point Children is still the original's shared list. Each string-pack
				// child registers a new StringFactory under this element's "Guid" attribute, and
				// this needs a non-null factory. If there are several, the last one wins.
				if (xmlElement instanceof StringpackXMLElement){
					StringpackXMLElement packXMLElement = (StringpackXMLElement) xmlElement;
					StringFactory stringFactory = new StringFactory();
					
					stringFactory.setXmlElementFactory(cloneXMLElement.getXmlElementFactory());
					
					stringFactory.dealWithLanguageElement(packXMLElement);
					
					cloneXMLElement.getXmlElementFactory().getStringFactoryMap().put(this.getAttribute("Guid"),stringFactory);
				}
			}
			
			//deep clone for Attributes
			for (String att : keySet) {
				AttributeValuePair attributeValuePair = (AttributeValuePair)this.Attributes.get(att).clone();
				cloneXMLElement.Attributes.put(att, attributeValuePair);
			}
			
			//deep clone for children
			cloneXMLElement.Children = new ArrayList<XMLElement>();
			for (XMLElement xmlElement : this.Children) {
				XMLElement cloneChild = (XMLElement) xmlElement.clone();
				// Appended by index, so a clone equal to one already added is still kept.
				cloneXMLElement.addChild(cloneChild, cloneXMLElement.Children.size());
			}
			
			return cloneXMLElement;
		} catch (CloneNotSupportedException e) {
			// Logs the error and returns null, so callers must handle a null clone.
			VeBCorePluginActivator.getDefault().logPluginError(e);
			return null;			
		}		
	}

	
	
	
	@Override
	public boolean equals(Object obj) {
		
		if (!(obj instanceof XMLElement))
			return false;
		else if (obj == this)
			return true;
		
		// ID and parent are not compared; attribute equality relies on AttributeValuePair.equals,
		// and child equality recurses through the whole subtree.
		if (!((XMLElement)obj).name.equals(name))
			return false;
		if (!((XMLElement)obj).text.equals(text))
			return false;

		if (!((XMLElement)obj).Attributes.equals(Attributes))
			return false;
		
		if (!((XMLElement)obj).Children.equals(Children))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Sums the same fields that equals compares, so the hash changes whenever content changes.
		// An element should not be modified while it sits in a HashSet such as those that
		// getChildren returns.
		int code = 0;
		
		if (name != null)
			code += name.hashCode();
		if (text != null)
			code += text.hashCode();
		if (Attributes != null)
			code += Attributes.hashCode();
		if (Children != null)
			code += Children.hashCode();
		
		return code;
	}

	@Override
	public int compareTo(XMLElement other) {
		// Every pair compares as equal, so a stable sort keeps the existing order.
		return 0;
	}
	
	@Override
	public String toString() {

		// Example: name "VariableList", hash 12345, ID "7" gives "VariableList12345ID:7".
		return getName() + hashCode() + "ID:" + getID();
	}
	
	/**
	 * IValue2 defaults: no value is stored, and the getters below return null.
	 */
	@Override
	public void setValue(String value) {
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public String getSpecificName() {
		return null;
	}

	@Override
	public List<IValue2> getIValue2s() {
		return null;
	}
	

}
