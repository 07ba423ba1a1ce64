package com.fennolio.veb.cppch.core;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Global Functions for Suppression Management
 */
public class SuppressionManager {
	/**
	 * Suffix that replaces ".cif" in a component's file name to name its suppression file, e.g.
	 * "Comp.cif" becomes "Comp.suppression".
	 */
	public static final String EXTENSION = ".suppression"; //$NON-NLS-1$
	public static final String SUPPRESSION = "suppression";//$NON-NLS-1$
	public static final String SUPPRESSIONS = "suppressions";//$NON-NLS-1$
	public static final String PATH = "Path";//$NON-NLS-1$
	public static final String PROBLEMID = "ProblemId";//$NON-NLS-1$
	public static final String LINE = "line";//$NON-NLS-1$
	/**
	 * Only markers of exactly this type are collected by getIMarkers.
	 */
	public static final String CHECKER_MARKER_TYPE = "com.googlecode.cppcheclipse.Problem";//$NON-NLS-1$
	public static final String CppChProblemView = "com.fennolio.veb.ui.CppChProblemView";
	public static final String suppressionsview ="com.fennolio.veb.ui.suppressionsview";
	
	
	/**
	 * get Suppresion infos with file path 
	 * @param path File Path
	 * @return Suppresion infos List
	 */
	public List<SuppressionInfo> load(String path){
		// The suppression file belongs to the owning component, so the list holds every
		// suppression of that component, not only those for this path.
		String xmlFilePath = findStoreXMLFile(path);
		if (xmlFilePath != null) {
			return parseXMLFile(xmlFilePath);
		}
		return new ArrayList<SuppressionInfo>();
	}
	
	/**
	 * get Suppresion infos with IResource 
	 * @param resource IResource
	 * @return Suppresion infos List
	 */
	public List<SuppressionInfo> load(IResource resource){
		String xmlFilePath = findStoreXMLFile(resource);
		if (xmlFilePath != null) {
			return parseXMLFile(xmlFilePath);
		}
		return new ArrayList<SuppressionInfo>();
	}
	

	/**
	 * get Suppresion list with IResource 
	 * @param resources Select Resources
	 * @return Suppresion infos List
	 */
	public List<SuppressionInfo> load(Set<IResource> resources){
		List<SuppressionInfo> list = new ArrayList<SuppressionInfo>();
		for(IResource resource:resources){
			// load(resource) returns the whole component's list; the filter keeps entries whose
			// stored path is a suffix of this resource's location.
			list.addAll(suppressionsFilter(resource.getLocation().toOSString(), load(resource)));
		}
		return list;
	}
	
	/**
	 * get Suppresion list with VeBOwners 
	 * @param veBComponents VeBComponents
	 * @return Suppresion infos List
	 */
	public List<SuppressionInfo> load(List<BaseVeBComponent> veBComponents){
		List<SuppressionInfo> list = new ArrayList<SuppressionInfo>();
		for (BaseVeBComponent veBComponent: veBComponents){
			// No per-file filtering: each component contributes all its suppressions.
			list.addAll(load(veBComponent));
		}
		return list;
	}
	
	
	/**
	 * delete Suppression from File
	 * @param suppression 
	 */
	public void delete(SuppressionInfo suppression) {
		// Stored paths are project-relative, because saveXMLFile strips the project path, so the
		// project path is prefixed again to find the owning component.
		String filePath = suppression.getFile();
		VeBProject project = (VeBProject) VeBCorePluginActivator.getDefault().getActiveProject();
			String pathString = project.getPath();
			filePath=pathString+filePath;	
		List<SuppressionInfo> list = load(filePath);
		// List.remove matches by equals and removes only the first match; if nothing matches, the
		// file is left untouched.
		if (list.remove(suppression)) {
			String xmlFilePath = findStoreXMLFile(filePath);
			saveXMLFile(xmlFilePath, list);
		}
	}
	
	/**
	 * get Suppression info with VeBComponent 
	 * @param veBComponent VeBOwners
	 * @return Suppresion info List
	 */
	public List<SuppressionInfo> load(BaseVeBComponent veBComponent) {
		String xmlFilePath = findStoreXMLFile(veBComponent);
		if (xmlFilePath != null) {
			return parseXMLFile(xmlFilePath);
		}
		return new ArrayList<SuppressionInfo>();
	}
	
	/**
	 * save new Suppresion info List 
	 * @param resource IResource
	 * @param suppressionList Suppresion List
	 */
	public void save(IResource resource, List<SuppressionInfo> suppressionList) {
		// A resource with no owning component saves nothing, silently.
		String xmlFilePath = findStoreXMLFile(resource);
		if (xmlFilePath != null) {
			saveXMLFile(xmlFilePath, suppressionList);
		}
	}

	/** 
	 * @param resources get VeBcomponents from Select Resources
	 * @return VeBcomponents List
	 */
	public Set<VeBComponent> findVeBComponents(Set<IResource> resources){
		Set<VeBComponent> set = new HashSet<VeBComponent>();
		for(IResource resource: resources){
			// A resource with no owner adds null to the set.
			set.add((VeBComponent) findBaseVeBComponent(resource));
		}
		return set;
	}
	
	/**
	 * @param resource IResource
	 * @return Suppression xml File path
	 */
	public String findStoreXMLFile(IResource resource) {
		
		BaseVeBComponent targetBaseVeBComponent = findBaseVeBComponent(resource);
				
		return findStoreXMLFile(targetBaseVeBComponent);
	}
	
	/**
	 * @param path file path
	 * @return Suppression xml File path
	 */
	public String findStoreXMLFile(String path) {
		
		BaseVeBComponent targetBaseVeBComponent = findBaseVeBComponent(path);
				
		return findStoreXMLFile(targetBaseVeBComponent);
	}
	
	
	/**
	 * @param veBComponent 
	 * @return Suppression xml File path
	 */
	public String findStoreXMLFile(BaseVeBComponent veBComponent) {
		// Result is the component directory plus the suppression file name, e.g. dir "/w/Comp" and
		// "Comp.cif" give "/w/Comp/Comp.suppression"; null component gives null.
		String path = null;
		if (veBComponent != null) {
				path = getLocalPathDir(veBComponent);
				String fileName = getSuppressionFileName(veBComponent);
				return path+=fileName;
		}
		return null;
	}
	
	/**
	 * find which Component Project belong to 
	 * @param resource IResource
	 * @return owning VeBcomponent, or null
	 */
	public BaseVeBComponent findBaseVeBComponent(IResource resource) {
		// Folders and projects have no owner here, so they never get a suppression file.
		if (resource instanceof IFile)	
		{
				return findBaseVeBComponent(resource.getLocation().toOSString());
		}	
		return null;
	}
	
	/**
	 * find which Component Project belong to 
	 * @param resource path
	 * @return owning VeBcomponent, or null
	 */
	public BaseVeBComponent findBaseVeBComponent(String resource) {
		
		BaseVeBComponent targetBaseVeBComponent = null;
		Set <BaseVeBComponent> set = new HashSet<BaseVeBComponent>();
		List<BaseVeBComponent> list;
		boolean privatefile = false;

		Object object = getVebFileOrDscFile(resource);
	
		// getVebFileOrDscFile returns at most one kind, so only one branch runs.
		if (object != null) {
				if (object instanceof VeBFile) {
					list = ((VeBFile) object).getOwners();
					privatefile = ((VeBFile) object).getIsPrivate();
					set.addAll(list);
				}
				if (object instanceof DSCFile) {
					List<BaseDSCComponent> listDsc = ((DSCFile) object).getOwners();
					privatefile = ((DSCFile) object).getIsPrivate();
					for (BaseDSCComponent baseDSCComponent : listDsc) {
						// Several DSC components sharing one VeB component collapse into one set
						// entry.
						BaseVeBComponent baseVeBComponent = baseDSCComponent.getVeBComponent();
						set.add(baseVeBComponent);
					}
				}
		}	
		
		// HashSet order is unspecified, so with several owners the chosen one is not tied to
		// insertion order. Non-private files take any owner; private files take only an owner
		// whose category is "Flavor", ignoring case, else null.
		for (BaseVeBComponent baseVeBComponent : set) {
			if(!privatefile)
			{
				targetBaseVeBComponent = baseVeBComponent;
				break;
			}
			else
			{
				if(baseVeBComponent.getCategory().equalsIgnoreCase("Flavor"))
				{
					targetBaseVeBComponent = baseVeBComponent;
					break;
				}
			}
		}
		
		return targetBaseVeBComponent;
	}
	
	/**
	 * find which Object belong to 
	 * @param resource IResource
	 * @return VebFile or DscFile
	 */
	public Object getVebFileOrDscFile(IResource resource) {
		String filePath = resource.getLocation().toOSString();
		
		
		return getVebFileOrDscFile(filePath);
	}
	
	/**
	 * find which Object belong to 
	 * @param resource path
	 * @return VebFile or DscFile
	 */
	public Object getVebFileOrDscFile(String resource) {
		
		VeBProject project = (VeBProject) VeBCorePluginActivator.getDefault().getActiveProject();
		// Both lookups always run; a VeB match wins over a DSC match.
		VeBFile veBFile =project.findFileByPath(resource);
		DSCFile dscFile = project.getDSCProject().findFileByPath(resource);
		
		if (veBFile != null){
			return veBFile;
		}
		else if (dscFile != null)
		{
			return dscFile;
		}	
		return null;
	}
	
	/**
	 * parse Suppresion File 
	 * @param filePath 
	 * @return Suppresion List
	 */
	public List<SuppressionInfo> parseXMLFile(String filePath) {
		List<SuppressionInfo> list = new ArrayList<SuppressionInfo>();	
			File xmlFile = new File(filePath);
			// A missing file yields an empty list.
			if (xmlFile.exists()) {
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				Document doc = null;
				try {
					// suppression files need no DTD; reject it to block external entities
					docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
					doc = docBuilder.parse(xmlFile);
					doc.getDocumentElement().normalize();
					// Matches "suppression" elements at any depth; this literal must stay equal to
					// SUPPRESSION.
					NodeList appliedNode = doc.getElementsByTagName("suppression");
					for (int i = 0; i < appliedNode.getLength(); ++i) {
						Element appliedElement = (Element) appliedNode.item(i);
						// DOM getAttribute returns "" for an absent attribute rather than null.
						String file = appliedElement.getAttribute("Path");
						String problemID = appliedElement.getAttribute("ProblemId");
						String line = appliedElement.getAttribute("line");
						// A line attribute that is not a decimal integer raises
						// NumberFormatException out of this method. Integer.MAX_VALUE is shown as
						// "ALL Lines" by the table view.
						SuppressionInfo suppression = new SuppressionInfo(file, problemID, new Integer(line));
						list.add(suppression);
					}
				} catch (ParserConfigurationException pce) {
					// On a parse error the list is empty, so callers cannot tell a malformed file
					// from an absent one.
					pce.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		return list;
	}

	/**
	 * save Suppresion into File 
	 * @param filePath output filePath
	 * @param suppressionList Suppresion List 
	 */
	public void saveXMLFile(String filePath, List<SuppressionInfo> suppressionList) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			// The whole file is rebuilt from the list; an empty list writes only the root element.
			Element root = doc.createElement(SUPPRESSIONS);
			doc.appendChild(root);
			for (SuppressionInfo suppression : suppressionList) {
				Element suppressionElement = doc.createElement(SUPPRESSION);
				String file = suppression.getFile();
				VeBProject project = (VeBProject) VeBCorePluginActivator.getDefault().getActiveProject();
				
				String projectpathString = project.getPath();
					
				// replace removes every occurrence, not just the prefix; e.g. project "C:\ws\p"
				// and file "C:\ws\p\src\a.c" store "\src\a.c", which delete and suppressionsFilter
				// depend on.
				String path =file.replace(projectpathString, "");
				
				suppressionElement.setAttribute(PATH, path);
				suppressionElement.setAttribute(PROBLEMID, suppression.getProblemId());
				suppressionElement.setAttribute(LINE, Integer.toString(suppression.getLine()));
				root.appendChild(suppressionElement);
			}
			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource source = new DOMSource(doc);
			File file = new File(filePath);
			// The setWritable result is ignored; if the file stays read-only, transform throws
			// TransformerException, which is rethrown below.
			if (file.canWrite() == false) {
				file.setWritable(true);
			}
			StreamResult result = new StreamResult(file);
			// Creates the file or overwrites it completely.
			transformer.transform(source, result);
		} catch (DOMException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * find out Suppression from the file Path
	 * @param path file Path
	 * @param suppressions Suppression list
	 * @return Suppression list
	 */
	public List<SuppressionInfo> suppressionsFilter(String path ,
			List<SuppressionInfo> suppressions) {
		List<SuppressionInfo> list = new ArrayList<SuppressionInfo>();
		for (SuppressionInfo suppression : suppressions) {
			// Suffix match against the stored relative path; an entry with an empty Path matches
			// every path.
			if (path.endsWith(suppression.getFile())) {
				list.add(suppression);
			}

		}
		return list;
	}

	/**
	 * find out Suppression from the Paths
	 * @param paths file Paths
	 * @param suppressions Suppression list
	 * @return Suppression list
	 */
	public List<SuppressionInfo> suppressionsFilter(
			List<String> paths, List<SuppressionInfo> suppressions) {
		List<SuppressionInfo> list = new ArrayList<SuppressionInfo>();
		
		for (String sourceFilePath : paths) {
			// A suppression matching several paths is added once per match, so the result can hold
			// duplicates.
			list.addAll(suppressionsFilter(sourceFilePath, suppressions));
		}
		return list;
	}

	/**
	 * get IMarker list from selected Resources
	 * @param resources selected resources
	 * @return list of Marker
	 */
	public List<IMarker> getIMarkers(Set<IResource> resources) {
		List<IMarker> list = new ArrayList<IMarker>();
		for(IResource resource: resources){
			try {
				// DEPTH_ZERO with subtypes excluded: markers on children of a selected folder are
				// not returned.
				IMarker[] cur = resource.findMarkers(CHECKER_MARKER_TYPE, false, IResource.DEPTH_ZERO);
				for (int i = 0; i < cur.length; i++) {
					list.add(cur[i]);
				}
			} catch (CoreException e) {
				// A failing resource is skipped and the loop continues with the rest.
				e.printStackTrace();
			}
		}
		return list;
	}


	/**
	 * get Suppression Name
	 * @param baseVeBComponent vebCompent
	 * @return Suppression Name
	 */
	public static String getSuppressionFileName(BaseVeBComponent baseVeBComponent) {
		// Regex replaces the first ".cif" anywhere in the name, case-sensitively, not only at the
		// end.
		return baseVeBComponent.getFileName().replaceFirst("\\.cif", EXTENSION);
	}
	
	/**
	 * get Suppression File path on SrcSafe
	 * @param baseVeBComponent vebCompent
	 * @return Suppression File path on SrcSafe 
	 */
	public static String getsrcSafePathDir(BaseVeBComponent baseVeBComponent) {
		String srcSafePath = baseVeBComponent.getSSPath();
		// Source-control paths always use "/", unlike local paths, which use the platform
		// separator.
		if (!srcSafePath.endsWith("/")) {
			srcSafePath += "/"; //$NON-NLS-1$
		}
		return srcSafePath;
	}

	/**
	 * get Suppression File path on Local Machine
	 * @param baseVeBComponent vebCompent
	 * @return Suppression File path on Local Machine 
	 */
	public static String getLocalPathDir(BaseVeBComponent baseVeBComponent) {
		String localPath = baseVeBComponent.getDir();
		if (!localPath.endsWith(File.separator)) {
			localPath += File.separator;
		}
		return localPath;
	}
	
	public static void refreshView()
	{
		
		// syncExec blocks the caller until the UI thread has run this, so it may be called from
		// any thread.
		Display.getDefault().syncExec(new Runnable() {
			
			@Override
			public void run() {
				
			// find view with the given id.
			   IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			   IViewPart cppchproblemview =activePage.findView(CppChProblemView);
			   IViewPart suppressionView = activePage.findView(suppressionsview);

			   // Views that are closed, or do not implement CppCheckMarkerRefresher, are skipped.
			   if (cppchproblemview != null && (cppchproblemview instanceof CppCheckMarkerRefresher)) {
				   CppCheckMarkerRefresher refresher = (CppCheckMarkerRefresher) cppchproblemview;
				   refresher.refresh();
			   }	
			   
			   if (suppressionView != null && (suppressionView instanceof CppCheckMarkerRefresher)) {
				   CppCheckMarkerRefresher refresher = (CppCheckMarkerRefresher) suppressionView;
				   refresher.refresh();
			   }	
			
			}
		});
	
	}
	
	/**
	 * Same as refreshView(), but each view refreshes only the given resources.
	 */
	public static void refreshView(final Set<IResource> resources)
	{
		
		Display.getDefault().syncExec(new Runnable() {
			
			@Override
			public void run() {
				
			// find view with the given id.
			   IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			   IViewPart cppchproblemview =activePage.findView(CppChProblemView);
			   IViewPart suppressionView = activePage.findView(suppressionsview);

			   if (cppchproblemview != null && (cppchproblemview instanceof CppCheckMarkerRefresher)) {
				   CppCheckMarkerRefresher refresher = (CppCheckMarkerRefresher) cppchproblemview;
				   refresher.refresh(resources);
			   }	
			   
			   if (suppressionView != null && (suppressionView instanceof CppCheckMarkerRefresher)) {
				   CppCheckMarkerRefresher refresher = (CppCheckMarkerRefresher) suppressionView;
				   refresher.refresh(resources);
			   }	
			
			}
		});
	
	}



}
