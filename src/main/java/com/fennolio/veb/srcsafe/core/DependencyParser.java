package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.ComponentDependency;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The DependencyParser is used for Parsing Dependency xml File
 * and retrieving individual details in it. So that the details can be used to
 * form Dependency Information Objects
 */
public class DependencyParser{
	
	
	/**
	 * Holds the inputStream of Dependency stream
	 */
	private InputStream inputStream = null;
	
	/**
	 * Holds the corresponding VeBcomponent
	 */
	private VeBComponent vebComponent = null;
	
	/**
	 * Holds the mandatory dependencies for the corresponding VeBComponent 
	 */
	private Vector<ComponentDependency> mandatoryDependencies;
	
	/**
	 * Holds the optional dependencies for the corresponding VeBComponent
	 */
	private Vector<ComponentDependency> optionalDependencies;
	
	/**
	 * Holds the incompatible dependencies for the corresponding VeBComponent
	 */
	private Vector<ComponentDependency> incompatibleDependencies;
	
	/*---------------------------------------
	* 
	*  Constants used
	* 
	*---------------------------------------
	*/
	
	public static final String DEPENDENCY_COMPONENTS_TAG = "Components";
	public static final String DEPENDENCY_COMPONENT_TAG = "Component";
	public static final String DEPENDENCY_DEPENDENCIES_TAG = "Dependencies";
	public static final String DEPENDENCY_DEPENDENCY_TAG = "Dependency";
	public static final String DEPENDENCY_REFNAME_TAG = "RefName";
	public static final String DEPENDENCY_NAME_TAG = "Name"; 
	public static final String DEPENDENCY_LABEL_TAG = "Label";
	public static final String DEPENDENCY_SVN_LOCATION_TAG = "SvnLocation";
	public static final String DEPENDENCY_OPERATOR_TAG = "Operator";
	public static final String DEPENDENCY_TYPE_TAG = "Type";
	public static final String DEPENDENCY_DEPENDENCY_SCOPE_TAG = "DependencyScope";
	public static final String DEPENDENCY_MODULE_TYPE = "Module";
	public static final String DEPENDENCY_SCOPE_REQUIRED = "Required";
	public static final String DEPENDENCY_SCOPE_OPTIONAL = "Optional";
	public static final String DEPENDENCY_SCOPE_INCOMPATIBLE = "Incompatible";
	public static final String DEPENDENCY_OPERATOR_GTE = "GTE";
	public static final String DEPENDENCY_OPERATOR_LTE = "LTE";
	public static final String DEPENDENCY_OPERATOR_EQL = "EQL";
	
	/**
	 * The constructor which takes the Dependency inputstream to be parsed, as a parameter
	 * @param inputStream
	 */
	public DependencyParser(InputStream inputStream){
		// A null stream is accepted here. parseDependecyFile then returns at once and all three
		// lists stay empty.
		this.inputStream = inputStream;
		mandatoryDependencies = new Vector<ComponentDependency>();
		optionalDependencies = new Vector<ComponentDependency>();
		incompatibleDependencies = new Vector<ComponentDependency>();
	}
	
	
	/**
	 * This method parses the passed InputStream of the Dependency file
	 */
	public void parseDependecyFile(){
		try{
			if(inputStream == null){
				return;
			}
				
			DocumentBuilderFactory docBuilderFactory =  DocumentBuilderFactory.newInstance();
			//external entities and DTDs are not resolved
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(inputStream);
			doc.getDocumentElement().normalize();
			
			// The document's first child can be a comment or processing instruction, so siblings
			// are walked and only element nodes are descended into. The root element's own name is
			// never checked.
			Node root = doc.getFirstChild();
			
			while(root != null){
				if(root.getNodeType() == Node.ELEMENT_NODE){
					//parsing the components node
					Node componentNode = root.getFirstChild();
					
					while(componentNode != null){
						// Only direct children of the root named Component, in any letter case,
						// are read.
						if((componentNode.getNodeType() == Node.ELEMENT_NODE) && (componentNode.getNodeName().equalsIgnoreCase(DEPENDENCY_COMPONENT_TAG))){
							parseComponentNode(componentNode);
						}
						componentNode = componentNode.getNextSibling();
					}
				}
				root = root.getNextSibling();	
			}
			
		}catch(Exception e){
			VeBLogger.getInstance().log("\nError occurred while retrieving dependency information from component guide");
			VeBCommonPluginActivator.getDefault().logPluginError(e);
		}
	}
	
	
	
	/**
	 * Parses one single component node in the dependency xml
	 * @param componentNode
	 */
	private void parseComponentNode(Node componentNode){
		// Every Dependencies child of a Component is read, so several such blocks add to the same
		// lists.
		Node compNode = componentNode.getFirstChild();
		
		while (compNode != null) {
			if ((compNode.getNodeType() == Node.ELEMENT_NODE) && compNode.getNodeName().equalsIgnoreCase(DEPENDENCY_DEPENDENCIES_TAG)){
				parseDependenciesNode(compNode);
			}
			compNode = compNode.getNextSibling();
		}
	}
	
	
	/**
	 * The Dependencies node is then read to get the dependant components information
	 * @param dependenciesNode
	 */
	private void parseDependenciesNode(Node dependenciesNode){
		//to navigate through dependencies tag
		Node dependencyNode = dependenciesNode.getFirstChild();
		
		while (dependencyNode != null) {	
			if ((dependencyNode.getNodeType() == Node.ELEMENT_NODE) && (dependencyNode.getNodeName().equalsIgnoreCase(DEPENDENCY_DEPENDENCY_TAG))){
				
				//to check whether the type is of "Module", if yes parse that dependency else move to next dependency node
				Element dependencyElement =(Element)dependencyNode; 
				// This lookup matches the exact name Type among all descendants, while
				// parseDependencyNode matches child names in any letter case.
				NodeList dependencyType = dependencyElement.getElementsByTagName(DEPENDENCY_TYPE_TAG);
				
				//dependencies without type data are parsed as well
				if(dependencyType.getLength() == 0){
					// Such a dependency is still stored only if parseDependencyNode finds a Module
					// type among its children.
					parseDependencyNode(dependencyNode);
				}else{
					// Only the first Type is compared, and its text must equal Module apart from
					// letter case, with no surrounding whitespace.
					if(DEPENDENCY_MODULE_TYPE.equalsIgnoreCase(dependencyType.item(0).getTextContent())){
						parseDependencyNode(dependencyNode);
					}
				}
			}
			dependencyNode = dependencyNode.getNextSibling();
		}
	}
	
	
	/**
	 * This method is used to get the details for one single dependant component
	 * @param dependencyNode
	 */
	private void parseDependencyNode(Node dependencyNode){
		
		String type = null;
		String dependencyScope = null;
		
		//Dependencyinfo object to store the individual dependency infomation
		ComponentDependency componentDependency = new ComponentDependency();
		// setVebcomponent must be called before parsing. Otherwise this throws, and the catch in
		// parseDependecyFile ends the whole parse.
		componentDependency.setComponent(vebComponent.getRefName());
		Node dependNode = dependencyNode.getFirstChild();
					
		while (dependNode != null) {
			if ((dependNode.getNodeType() == Node.ELEMENT_NODE)) {
				
				// When a tag repeats within one Dependency, the last occurrence wins.
				if(dependNode.getNodeName().equalsIgnoreCase(DEPENDENCY_REFNAME_TAG)){
					componentDependency.setComponentRefName(dependNode.getTextContent());
				}else if(dependNode.getNodeName().equalsIgnoreCase(DEPENDENCY_LABEL_TAG)){
					componentDependency.setLabelName(dependNode.getTextContent());
				}
				else if(dependNode.getNodeName().equalsIgnoreCase(DEPENDENCY_OPERATOR_TAG)){
					setOperator(componentDependency, dependNode.getTextContent());
				}
				else if(dependNode.getNodeName().equalsIgnoreCase(DEPENDENCY_SVN_LOCATION_TAG)){
					// Example: SSBase "base/trunk" and SvnLocation "Comp/X" give "SS:
					// base/trunk;Comp/X;".
					componentDependency.setUpdatedSourcePath(new StringBuilder("SS: ").append(vebComponent.getSSBase()).append(";").append(dependNode.getTextContent()).append(";").toString());
				}
				else if(dependNode.getNodeName().equalsIgnoreCase(DEPENDENCY_TYPE_TAG)){
					type = dependNode.getTextContent();
				}
				else if(dependNode.getNodeName().equalsIgnoreCase(DEPENDENCY_DEPENDENCY_SCOPE_TAG)){
					dependencyScope = dependNode.getTextContent();
				}
			}
			dependNode = dependNode.getNextSibling();
		}
		
		// A dependency is kept only when both Type and DependencyScope are present and Type is
		// Module. A scope other than the three known ones drops it silently.
		if(dependencyScope!= null && type != null && type.equalsIgnoreCase(DEPENDENCY_MODULE_TYPE)){
			if(dependencyScope.equalsIgnoreCase(DEPENDENCY_SCOPE_REQUIRED)){
				mandatoryDependencies.add(componentDependency);
			}else if(dependencyScope.equalsIgnoreCase(DEPENDENCY_SCOPE_OPTIONAL)){
				optionalDependencies.add(componentDependency);
			}else if(dependencyScope.equalsIgnoreCase(DEPENDENCY_SCOPE_INCOMPATIBLE)){
				incompatibleDependencies.add(componentDependency);
			}
		}		
		
	}
	
	/**
	 * Returns the mandatory dependencies for the component
	 * @return
	 */
	public Vector<ComponentDependency> getMandatoryDependencies(){
		// The live vector is returned, not a copy. destroy empties it for every holder, and later
		// calls return null.
		return mandatoryDependencies;
	}
	
	/**
	 * Returns the optional dependencies for the component
	 * @return
	 */
	public Vector<ComponentDependency> getOptionalDependencies(){
		return optionalDependencies;
	}
	
	/**
	 * Returns the Incompatible dependencies for the component
	 * @return
	 */
	public Vector<ComponentDependency> getIncompatibleDependencies(){
		return incompatibleDependencies;
	}
	
	
	/**
	 * Sets the operator for the componentDependency
	 * @param componentDependency
	 * @param operator
	 */
	private void setOperator(ComponentDependency componentDependency, String operator){
		// Matching ignores case, so "gte" gives ">=". Any other text leaves the operator unset.
		if(operator.equalsIgnoreCase(DEPENDENCY_OPERATOR_GTE)){
			componentDependency.setOperator(">=");
		}
		else if(operator.equalsIgnoreCase(DEPENDENCY_OPERATOR_LTE)){
			componentDependency.setOperator("<=");
		}
		else if(operator.equalsIgnoreCase(DEPENDENCY_OPERATOR_EQL)){
			componentDependency.setOperator("=");
		}
	}
	
	/**
	 * Sets the vebcomponent corresponding to the dependency file
	 * @param vebComponent
	 */
	public void setVebcomponent(VeBComponent vebComponent){
		this.vebComponent = vebComponent;
	}
	
	/**
	 * To make the obects null, after usage is done
	 */
	public void destroy(){
		// After this the getters return null and the parser cannot be reused.
		inputStream = null;
		
		if(mandatoryDependencies != null){
			mandatoryDependencies.clear();
			mandatoryDependencies = null;
		}
		
		if(optionalDependencies != null){
			optionalDependencies.clear();
			optionalDependencies = null;
		}
		
		if(incompatibleDependencies != null){
			incompatibleDependencies.clear();
			incompatibleDependencies = null;
		}
		
	}

}
