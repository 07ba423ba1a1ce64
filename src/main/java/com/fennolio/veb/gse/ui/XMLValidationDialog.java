/*
 * Compares two XML files with XMLUnit and shows what changed in a dialog: a tree of Modified,
 * Added and Removed categories beside a table of attribute values. The constructor runs
 * doValidation at once, filling differenceMap, or setting it to null when reading or parsing
 * fails, before the dialog is opened. createDialogArea then builds the tree from that map, listing
 * each element once, and selecting an item fills the table from the difference stored on it.
 * differenceList is shared by the tree-building methods to remember which differences already have
 * an item.
 */
package com.fennolio.veb.gse.ui;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.custommonkey.xmlunit.DetailedDiff;
import org.custommonkey.xmlunit.Diff;
import org.custommonkey.xmlunit.Difference;
import org.custommonkey.xmlunit.DifferenceConstants;
import org.custommonkey.xmlunit.DifferenceListener;
import org.custommonkey.xmlunit.ElementNameQualifier;
import org.custommonkey.xmlunit.XMLUnit;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Also listens to its own OK button, whose selection calls okPressed to close the dialog with an
 * OK return code.
 */
public class XMLValidationDialog extends Dialog implements SelectionListener {
	private Button okButton;
	
	/**
	 * inputXMLPath is parsed as the control document, whose values appear in the Old Value column;
	 * outputXMLPath is the test document, shown as New Value.
	 */
	String inputXMLPath, outputXMLPath;
	private Shell shell;
	private Composite composite;
	private Table table;
	/**
	 * Stays null until createDialogArea creates it, and populateTreeItems and populateTreeItem
	 * rely on it being set.
	 */
	private Tree tree=null;
	/**
	 * Maps a category name (Modified, Added, Removed) to its differences; a key exists only once a
	 * difference of that kind is found, and the whole map becomes null when validation fails.
	 */
	LinkedHashMap<String,List<Difference>> differenceMap = new LinkedHashMap<String,List<Difference>>();
	public static boolean isModified=false;
	/**
	 * Differences that already have a tree item, consulted by checkIfAlreadyNodePresent so one
	 * element is not listed twice.
	 */
	ArrayList <Difference> differenceList = new ArrayList<Difference>();
	
	/**
	 * To show the old and new selected user xml validations
	 * @param parentShell
	 * @param inputXMLPath
	 * @param outputXMLPath
	 */
	public XMLValidationDialog(Shell parentShell,String inputXMLPath,String outputXMLPath) {
		super(parentShell);
		this.inputXMLPath = inputXMLPath;
		this.outputXMLPath = outputXMLPath;
		// Comparing in the constructor means differenceMap and isDifferenceEmpty are ready before
		// the dialog is opened, and the tree has data when the dialog area is built.
		doValidation(inputXMLPath, outputXMLPath);
		
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		shell = newShell;
		shell.setText("Setup Validation Wizard");
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {
		
		// No standard button bar is built; the OK button is created inside the dialog area
		// instead.
		return null;
	}

	/**
	 * Only the OK button registers this listener, so any selection arriving here closes the
	 * dialog.
	 */
	public void widgetSelected(SelectionEvent e){
		okPressed();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		composite = (Composite) super.createDialogArea(parent);
		// Five columns: on the first row the tree takes one and the table four; the four empty
		// labels fill the second row so the OK button lands in the fifth column at the right.
		composite.setLayout(new GridLayout(5, false));
		tree = new Tree(composite, SWT.BORDER);
		GridData gd_tree = new GridData(SWT.LEFT, SWT.TOP, true, true, 1, 1);
		gd_tree.heightHint = 318;
		gd_tree.widthHint = 291;
		tree.setLayoutData(gd_tree);
		
		// The tree is filled before the table exists, so the initial selection made there cannot
		// fill the table; that is done further down once the table is built.
		populateTreeItems();
		tree.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The tree allows one selection, so index 0 is the clicked item; category items
				// carry no data and leave the table empty.
				populateTableItems(tree.getSelection()[0]);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
		GridData gd_table = new GridData(SWT.LEFT, SWT.TOP, true, true, 4, 1);
		gd_table.widthHint = 405;
		gd_table.heightHint = 314;
		table.setLayoutData(gd_table);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableColumn tblclmnAttribute = new TableColumn(table, SWT.NONE);
		tblclmnAttribute.setWidth(120);
		tblclmnAttribute.setText("Attribute(s)");
		TableColumn tblclmnOldLabel = new TableColumn(table, SWT.NONE);
		tblclmnOldLabel.setWidth(200);
		tblclmnOldLabel.setText("Old Value");
		TableColumn tblclmnNewLabel = new TableColumn(table, SWT.NONE);
		tblclmnNewLabel.setWidth(200);
		tblclmnNewLabel.setText("New Value");
		tblclmnNewLabel.setToolTipText("Modified Value are highlighted with a different color");
		
		// Shows the first child of the first category, the same item populateTreeItems selected,
		// because setting a selection in code sends no selection event.
		if((tree.getItemCount()>0)&&(tree.getItem(0).getItemCount()>0)){
			populateTableItems(tree.getItem(0).getItem(0));
		}
		
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		okButton = new Button(composite, SWT.NONE);
		GridData gd_okButton = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_okButton.widthHint = 90;
		okButton.setLayoutData(gd_okButton);
		okButton.setText("OK");
		okButton.addSelectionListener(this);
		return composite;
	}
	
	/**
	 * To populate tree items
	 */
	private void populateTreeItems(){
		populateTreeItem("Modified");
		populateTreeItem("Added");
		populateTreeItem("Removed");
		if(tree.getItemCount() > 0){
			tree.getItems()[0].setExpanded(true);
			if(tree.getItem(0).getItemCount() > 0){
				tree.setSelection(tree.getItem(0).getItem(0));
			}
		}
	}
	
	/**
	 * Method to populate the tree items based on the key compared
	 * @param key
	 */
	private void populateTreeItem(String key){
		// After a failed validation the map is null and the tree stays empty.
		if(differenceMap == null){
			return;
		}
		
		for (Map.Entry<String,List<Difference>> entry : differenceMap.entrySet()) 
		{
			// Map keys are unique, so each category gets a single top-level item, and only when it
			// holds differences.
			if(entry.getKey().equalsIgnoreCase(key))
			{
				TreeItem iItem = new TreeItem(tree, SWT.NONE);
				iItem.setText(entry.getKey());
				ListIterator<Difference> iter = entry.getValue().listIterator();
				while(iter.hasNext())
				{
					Difference difference = iter.next();
					// The node is chosen in this order: control attribute, test attribute, control
					// element, test element; the side found is passed on so the duplicate check
					// compares the same side of each recorded difference.
					if(difference.getControlNodeDetail().getNode() instanceof Attr){
						Attr node = (Attr)difference.getControlNodeDetail().getNode();
						if(!checkIfAlreadyNodePresent(node,"ControlNode")){
							constructTreetemsForTagDifferences(iItem,node,difference,key);
						}	
					}else if(difference.getTestNodeDetail().getNode() instanceof Attr){
						Attr node = (Attr)difference.getTestNodeDetail().getNode();
						if(!checkIfAlreadyNodePresent(node,"TestNode")){
							constructTreetemsForTagDifferences(iItem,node,difference,key);
						}	
					}else if(difference.getControlNodeDetail().getNode() instanceof Element){
						Element node = (Element)difference.getControlNodeDetail().getNode();
						if(!checkIfAlreadyNodePresent(node,"ControlNode")){
							constructTreetemsForTagDifferences(iItem,node,difference,key);
						}
					}else if(difference.getTestNodeDetail().getNode() instanceof Element){
						Element node = (Element)difference.getTestNodeDetail().getNode();
						if(!checkIfAlreadyNodePresent(node,"TestNode")){
							constructTreetemsForTagDifferences(iItem,node,difference,key);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Method to construct the tree items based on the element
	 * @param iItem
	 * @param node
	 * @param difference
	 * @param key
	 */
	private void constructTreetemsForTagDifferences(TreeItem iItem,Object node,Difference difference,String key)
	{
		String nodeName = "";
		Element elementNode = null;
		Attr attrNode = null;
		if(node instanceof Element){
			elementNode = (Element)node;
		}else{
			attrNode = (Attr)node;
		}
		// The label is always an element name: the element itself, or the element that owns the
		// attribute.
		nodeName = (elementNode != null)?elementNode.getNodeName():attrNode.getOwnerElement().getNodeName();
		// Under Modified only attribute differences get an item, so a Modified difference whose
		// chosen node is an element is not listed; under Added and Removed every node passed in
		// gets one.
		if((key.equals("Modified")&&(attrNode != null))||(!(key.equals("Modified")))) 
		{
			TreeItem itmpItem =  new TreeItem(iItem,SWT.NONE);
			itmpItem.setText(nodeName);
			// Recording the difference makes later differences on an element with the same
			// attributes count as duplicates, and the data set on the item is what
			// populateTableItems reads.
			differenceList.add(difference);
			itmpItem.setData(difference);
		}
	}
	
	/**
	 * check if duplicate node present in the list
	 * @param compareNode
	 * @param nodeDetail
	 * @return
	 */
	private boolean checkIfAlreadyNodePresent(Object compareNode,String nodeDetail){
		Attr testAttrNode = null;
		Element testElementNode = null;
		NamedNodeMap controlNodeMap = null;
		NamedNodeMap testNodeMap = null;
		
		// Works on the element behind the node, either the node itself or an attribute's owner,
		// and reports a duplicate when a recorded difference, read on the same side, has an
		// element with matching attributes. For example, two changed attributes on one x element
		// with a="1" b="2" give two differences but one tree item. Matching is by attribute
		// content, so separate elements with identical attributes also match.
		if(compareNode instanceof Attr){
			testAttrNode = (Attr)compareNode;
			testElementNode = testAttrNode.getOwnerElement();
		}else if(compareNode instanceof Element){
			testElementNode = (Element)compareNode;
		}
		
		Iterator<Difference> iterator = differenceList.iterator();
		while(iterator.hasNext()){
			Difference difference = iterator.next();
			// Reset for each difference, so one whose chosen side holds neither an attribute nor
			// an element is skipped instead of reusing the previous map.
			controlNodeMap = null;
			
			if((difference.getTestNodeDetail().getNode() instanceof Attr) && nodeDetail.equals("TestNode")){
				Attr node = (Attr)difference.getTestNodeDetail().getNode();
				controlNodeMap = node.getOwnerElement().getAttributes();
			}else if((difference.getTestNodeDetail().getNode() instanceof Element) && nodeDetail.equals("TestNode")){
				Element node = (Element)difference.getTestNodeDetail().getNode();
				controlNodeMap = node.getAttributes();
			}else if((difference.getControlNodeDetail().getNode() instanceof Attr) && nodeDetail.equals("ControlNode")){
				Attr node = (Attr)difference.getControlNodeDetail().getNode();
				controlNodeMap = node.getOwnerElement().getAttributes();
			}else if((difference.getControlNodeDetail().getNode() instanceof Element) && nodeDetail.equals("ControlNode")){
				Element node = (Element)difference.getControlNodeDetail().getNode();
				controlNodeMap = node.getAttributes();
			}
			if(testElementNode != null){
				testNodeMap = testElementNode.getAttributes();
			}
			if(controlNodeMap != null && isEqual(controlNodeMap, testNodeMap)){
				return true;
			}
		}
		return false;			
	}

	/**
	 * To compare the attributes in tree view
	 * @param controlNodeMap
	 * @param testNodeMap
	 * @return
	 */
	private boolean isEqual(NamedNodeMap controlNodeMap, NamedNodeMap testNodeMap) 
	{
		// The counts must agree first; then attributes are compared index by index through their
		// string forms, so both maps must list their attributes in the same order to count as
		// equal.
		if(controlNodeMap.getLength() != testNodeMap.getLength()){
			return false;
		}
		
		Attr control[] = new Attr[controlNodeMap.getLength()]; 
		Attr test[] = new Attr[testNodeMap.getLength()];
		
		for(int i=0; i<controlNodeMap.getLength(); i++){
			control[i] = (Attr)controlNodeMap.item(i);
			test[i] = (Attr)testNodeMap.item(i);
			//checking from first attribute itself
			if(!control[i].toString().equals(test[i].toString())){
				return false;
			}
		}
		return true;
	}

	/**
	 * To populate the table items when tree item is clicked
	 * @param selectedItem
	 */
	void populateTableItems(TreeItem selectedItem){
		// Cleared first so rows from the previous selection never remain, even when the new item
		// shows nothing.
		table.removeAll();
		String keyHeader = "";
		Difference difference = null;
		if(selectedItem != null){
			// The returned map holds at most one entry, so keyHeader is set to that category at
			// most once; a category item carries no data, so no category is found and difference
			// stays null.
			Set<String> keySet = getDifferenceCategory((Difference)selectedItem.getData()).keySet();
			Iterator iterator = keySet.iterator();
			while(iterator.hasNext()){
				String k = (String)iterator.next();
				keyHeader = k;
				difference = (Difference)selectedItem.getData();
			}
		}
		
		// category nodes carry no difference
		if(difference == null){
			return;
		}
		
		if(keyHeader.equalsIgnoreCase("Modified")){
			constructModifiedTableItems(difference);
		}else{
			constructAddedRemovedTableItems(difference);
		}
	}
	
	/**
	 * Method to get the difference category added/removed/modified
	 * @param obj
	 * @return
	 */
	private HashMap<String, Difference> getDifferenceCategory(Difference obj){
		// skip ends the outer loop after the first match, so the first category in map order that
		// holds an equal difference wins.
		boolean skip = false;
		HashMap<String, Difference> stringDiffernce = new HashMap<String, Difference>();
		for (Map.Entry<String,List<Difference>> entry : differenceMap.entrySet()) 
		{	
			if(skip){
				break;
			}
			String keyHeader = entry.getKey();
			Difference difference;
			ListIterator<Difference>iter = entry.getValue().listIterator();
			while(iter.hasNext())
			{
				difference = iter.next();
				if(difference.equals(obj))
				{
					stringDiffernce.put(keyHeader,difference);
					skip = true;
					break;
				}
			}
		}
		
		return stringDiffernce;
	}
	
	/**
	 * To construct table items when modified node is clicked
	 * @param difference
	 */
	private void constructModifiedTableItems(Difference difference){
		
		// Red marks a New Value that differs from its Old Value.
		Color enabledColor = Display.getDefault().getSystemColor(SWT.COLOR_RED);
		
		TableItem item;
		Attr controlAttributes[] = null;
		Attr testAttributes[] = null;
		Attr controlNode = null;
		Attr testNode = null;
		
		// Both sides of the difference must be attribute nodes: rows come from the control
		// attribute's owner element, and each new value is looked up by name in the test
		// attribute's owner element.
		if(difference.getControlNodeDetail().getNode() instanceof Attr){
			controlNode = (Attr)difference.getControlNodeDetail().getNode();
		}
		
		if(difference.getTestNodeDetail().getNode() instanceof Attr){
			testNode = (Attr)difference.getTestNodeDetail().getNode();
		}
		
		NamedNodeMap controlNodeMap = controlNode.getOwnerElement().getAttributes();
		NamedNodeMap testNodeMap = testNode.getOwnerElement().getAttributes();
		
		controlAttributes = new Attr[controlNodeMap.getLength()];
		// Sized by the control element because rows follow the control attributes; a control
		// attribute missing by name on the test side shows an empty New Value.
		testAttributes = new Attr[controlNodeMap.getLength()];
		
		
		// Rows pair each control attribute with the test attribute of the same name, and the row
		// count follows the control element. For example, control a="1" b="2" against test a="1" b="3" gives two
		// rows, with only the second New Value shown in red.
		for(int n=0;n<controlAttributes.length;n++){
			item = new TableItem(table, SWT.NONE);
			controlAttributes[n] = (Attr)controlNodeMap.item(n);
			testAttributes[n] = (Attr)testNodeMap.getNamedItem(controlAttributes[n].getName());
			String testValue = (testAttributes[n] != null) ? testAttributes[n].getValue() : "";
			item.setText(new String[] {controlAttributes[n].getLocalName(),
					controlAttributes[n].getValue(),
					testValue});
			//If the value is not same, then modified value should be highlighted with differentColor
			if(!controlAttributes[n].getValue().equalsIgnoreCase(testValue)){
				item.setForeground(2, enabledColor);
			}
		}
	}
	
	/**
	 * To construct table items for node added or removed
	 * @param difference
	 */
	private void constructAddedRemovedTableItems(Difference difference){
		Attr node = null;
		TableItem item;
		Attr modifiedAttributes[] = null;
		Element addedRemoved = null;
		boolean isAdded = false;
		//To include the added element node
		if((difference.getTestNodeDetail().getNode() instanceof Attr)){
			node = (Attr)difference.getTestNodeDetail().getNode();
			isAdded = true;
		}else if(difference.getTestNodeDetail().getNode() instanceof Element){
			addedRemoved = (Element)difference.getTestNodeDetail().getNode();
			isAdded = true;
		}else if(difference.getControlNodeDetail().getNode() instanceof Attr){
			node = (Attr)difference.getControlNodeDetail().getNode();
		}else if(difference.getControlNodeDetail().getNode() instanceof Element){
			addedRemoved = (Element)difference.getControlNodeDetail().getNode();
		}
		
		// For an attribute node the rows cover every attribute of its owner element, not only the
		// one that differs.
		if(node != null){
			NamedNodeMap modifiedNodeMap = node.getOwnerElement().getAttributes();
			modifiedAttributes = new Attr[modifiedNodeMap.getLength()];
			
			for(int n=0;n<modifiedAttributes.length;n++){
				item = new TableItem(table, SWT.NONE);
				modifiedAttributes[n] = (Attr)modifiedNodeMap.item(n);
				//If node is new node then update it into new value column.
				if(isAdded){
					item.setText(new String[] {modifiedAttributes[n].getLocalName(),"",modifiedAttributes[n].getValue()});
				}else{
					item.setText(new String[] {modifiedAttributes[n].getLocalName(),modifiedAttributes[n].getValue(),""});
				} 
			}
		}else if(addedRemoved != null){
			// For an element node the rows list that element's own attributes.
			NamedNodeMap modifiedNodeMap = addedRemoved.getAttributes();
			modifiedAttributes = new Attr[modifiedNodeMap.getLength()];
			
			for(int n=0;n<modifiedAttributes.length;n++){
				item = new TableItem(table, SWT.NONE);
				modifiedAttributes[n] = (Attr)modifiedNodeMap.item(n);
				//If node is new node then update it into new value column.
				if(isAdded){
					item.setText(new String[] {modifiedAttributes[n].getLocalName(),"",modifiedAttributes[n].getValue()});
				}else{
					item.setText(new String[] {modifiedAttributes[n].getLocalName(),modifiedAttributes[n].getValue(),""});
				} 
			}
		}
	}
	
	/**
	 * Method to validate the selected input and output xml and to put the differences in the map.
	 * @param inputXMLPath
	 * @param outputXMLPath
	 * 
	 */
	public void doValidation(String inputXMLPath,String outputXMLPath){
		
		File f1 = new File(inputXMLPath);
		File f2 = new File(outputXMLPath);
		
		InputStream input1 = null;
		InputStream input2 = null;
	
		try {
			
			// These XMLUnit settings are static, so they also apply to any other XMLUnit
			// comparison in the same runtime. With unmatched comparison turned off, a node with no
			// same-named partner is reported as CHILD_NODE_NOT_FOUND_ID, which the loop below
			// sorts into Added or Removed.
			XMLUnit.setIgnoreComments(Boolean.TRUE);
			XMLUnit.setIgnoreWhitespace(Boolean.TRUE);
			XMLUnit.setNormalizeWhitespace(Boolean.TRUE);
			XMLUnit.setIgnoreDiffBetweenTextAndCDATA(Boolean.TRUE);
			XMLUnit.setIgnoreAttributeOrder(Boolean.TRUE);
			XMLUnit.setCompareUnmatched(Boolean.FALSE);
			
			// do not resolve external entities while parsing
			XMLUnit.getControlDocumentBuilderFactory().setFeature("http://xml.org/sax/features/external-general-entities", false);
			XMLUnit.getControlDocumentBuilderFactory().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			input1 = new FileInputStream(f1);
			input2 = new FileInputStream(f2);
			
			InputSource source1 = new InputSource(input1);
			Document xmlDoc1 = XMLUnit.buildControlDocument(source1);
	
			InputSource source2 = new InputSource(input2);
			// The second file is also built through the control builder, so it gets the same
			// entity settings, and it becomes the test side of the Diff.
			Document xmlDoc2 = XMLUnit.buildControlDocument(source2);
	
			Diff diff = new Diff(xmlDoc1, xmlDoc2);
			diff.overrideElementQualifier(new ElementNameQualifier());//to avoid the order of nodes in a document
			DetailedDiff detDiff = new DetailedDiff(diff);
			detDiff.overrideElementQualifier(new ElementNameQualifier());
			
			detDiff.overrideDifferenceListener(new DifferenceListener()
			{
				@Override 
				public int differenceFound(Difference difference){
					// these difference ids are ignored
					switch(difference.getId()){
					case DifferenceConstants.CHILD_NODELIST_SEQUENCE_ID: 
					case DifferenceConstants.CHILD_NODELIST_LENGTH_ID:
					case DifferenceConstants.ATTR_SEQUENCE_ID:
						// The nodes are treated as identical; any other difference is kept as
						// reported.
						return DifferenceListener.RETURN_IGNORE_DIFFERENCE_NODES_IDENTICAL;
					}
					return DifferenceListener.RETURN_ACCEPT_DIFFERENCE;
				}
				
				@Override
				public void skippedComparison(Node control, Node test) 
				{}
			});
			
			// The comparison runs here, with the listener above filtering each difference as it is
			// found.
			List differences = detDiff.getAllDifferences();
			
			for(Object object : differences){
				Difference difference = (Difference)object;
				// Only CHILD_NODE_NOT_FOUND_ID is split into Added or Removed, according to which
				// side is null. Such a difference with both sides null or both present is dropped.
				// Every other id goes to Modified.
				if(difference.getId() == DifferenceConstants.CHILD_NODE_NOT_FOUND_ID){
					if(difference.getControlNodeDetail().getNode() == null && difference.getTestNodeDetail().getNode() != null){
						// An added node is kept only when it has at least one attribute:
						// non-element nodes have no attribute map, and an added element written as
						// <item/> has none, so neither is listed. The same rule applies to removed
						// nodes below.
						if(difference.getTestNodeDetail().getNode().getAttributes() != null && difference.getTestNodeDetail().getNode().getAttributes().item(0) != null){
							if(!differenceMap.containsKey("Added")){
								differenceMap.put("Added",new ArrayList<Difference>());
							}
							differenceMap.get("Added").add(difference);
						}
					}else if(difference.getTestNodeDetail().getNode() == null && difference.getControlNodeDetail().getNode() != null){
						if(difference.getControlNodeDetail().getNode().getAttributes() != null && difference.getControlNodeDetail().getNode().getAttributes().item(0) != null){
							if(!differenceMap.containsKey("Removed")){
								differenceMap.put("Removed",new ArrayList<Difference>());
							}
							differenceMap.get("Removed").add(difference);
						}
					}
				}else{
					if(!differenceMap.containsKey("Modified")){	
						differenceMap.put("Modified",new ArrayList<Difference>());
					}
					differenceMap.get("Modified").add(difference);
				}
			}
			// Closing and nulling here lets the finally block skip streams that are already
			// closed; after an exception it closes whatever is still open.
			if(input1 != null){
				input1.close();
				input1 = null;
			} 
		
			if(input2 != null){
				input2.close();
				input2 = null;
			}
		} catch (SAXException e) {
			// A null map makes isDifferenceEmpty return false and leaves the tree empty; the other
			// two failures are handled the same way.
			differenceMap = null;
			VeBLogger.getInstance().log("\nInternal error occured and the validation couldn't be completed\n");
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (IOException e) {
			differenceMap = null;
			VeBLogger.getInstance().log("\nInternal error occured and the validation couldn't be completed\n");
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (ParserConfigurationException e) {
			differenceMap = null;
			VeBLogger.getInstance().log("\nInternal error occured and the validation couldn't be completed\n");
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} finally {
			closeStream(input1);
			closeStream(input2);
		}
		
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e){
	}

	public boolean isDifferenceEmpty(){
		// True only when the comparison finished and found no difference; false both when
		// differences exist and when validation failed.
		return differenceMap != null && differenceMap.isEmpty();
	}

	private void closeStream(InputStream input){
		if(input != null){
			try {
				// A failure while closing is logged and not rethrown.
				input.close();
			} catch (IOException e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
		}
	}
}
