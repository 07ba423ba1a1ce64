package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.ComponentDependency;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class SSCmdTarget extends Action implements IVeBWorkbenchAction
{
	boolean reply = false;
	boolean status = false;
	Vector<UploadComponentInfo> uploadComponentInfo = new Vector<UploadComponentInfo>();
	private Vector<VeBComponent> dependencyList;
	private boolean isConnectedDependencyURL = false;
	private boolean udateDependencyExpression = false;
	private static Map<String, Vector<String>> checkedoutComponentList;
	public static boolean isPlatformOpted = false;
	
	
	/*This function is used to get the dependency information from dependency file*/
	public void retrieveDependencyInformation(Vector<VeBComponent> vebComponents, IProgressMonitor monitor){
		
		if(vebComponents == null || vebComponents.isEmpty()) return;
		
		// The probe runs on the UI thread through syncExec, and its result is kept on this
		// instance. After one success later calls skip it. After a failure the next call probes
		// again.
		if(!isConnectedDependencyURL)
		{
			//checking the dependency URL is connectable or not
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					try
					{
						URL url = new URL("https://componentguide.example/_layouts/15/CUSTOMER_PORTAL/APTIOVCOMPONENTGUIDEXML.aspx?SvnLocation=");
						HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
						conn.getInputStream();
						isConnectedDependencyURL = true;
					}
					catch(Exception e){
						isConnectedDependencyURL = false;
						//if dependency url is not accessible, come out from this.
						VeBLogger.getInstance().log("\nError occurred while retrieving dependency information from component guide");
					}
				}
			});
		}
		// When the guide cannot be reached, no component is read, changed or saved.
		if(!isConnectedDependencyURL)
			return;
		try
		{
			monitor.beginTask("Dependency evaluation in progress...",vebComponents.size());
			ComponentDependency componentDependency = new ComponentDependency();
			for(VeBComponent vebComponent: vebComponents)
			{
				String srcSafePath = vebComponent.getSSPath();
				String label = vebComponent.getSSLabel();
				// Backslash paths become URL paths, and only spaces are escaped before the path
				// goes into the query. For example, "A\B C" becomes "A/B%20C/".
				srcSafePath = srcSafePath.replace(File.separator, "/");
				srcSafePath = srcSafePath.replace(" ", "%20");			 
				 
				if(!srcSafePath.endsWith("/"))
					srcSafePath += "/";
				 
				String dependencyURL = "https://componentguide.example/_layouts/15/CUSTOMER_PORTAL/APTIOVCOMPONENTGUIDEXML.aspx?SvnLocation=" + srcSafePath + "&Label=" + label;
				// This local shadows the field. It is reset for each component so that one
				// component's changes never mark the next as dirty.
				boolean status = false;
				
				if(dependencyURL != null && !dependencyURL.isEmpty())
				{
					URL url = new URL(dependencyURL);
			        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			        InputStream inputstream = conn.getInputStream();
			        if(inputstream != null)
			        {
				        DependencyParser dependencyParser = new DependencyParser(inputstream);
			            dependencyParser.setVebcomponent(vebComponent);
			            dependencyParser.parseDependecyFile();
			            
			            // Empty parsed lists are skipped, so a guide entry without a section
			            // leaves the component's existing dependencies in place.
			            if(!dependencyParser.getMandatoryDependencies().isEmpty())
			            	status |= componentDependency.upadateComponentDependency(vebComponent.getMandatoryDependencies(), dependencyParser.getMandatoryDependencies());
			            
			            if(!dependencyParser.getOptionalDependencies().isEmpty())
			            	status |= componentDependency.upadateComponentDependency(vebComponent.getOptionalDependencies(), dependencyParser.getOptionalDependencies());
			            
			            if(!dependencyParser.getIncompatibleDependencies().isEmpty())
			            	status |= componentDependency.upadateComponentDependency(vebComponent.getIncompatibleDependencies(), dependencyParser.getIncompatibleDependencies());
			            
			            // The component is saved only when at least one of the three updates
			            // reported a change.
			            if(status)
			            {
			            	vebComponent.setIsDirty(true);
			            	vebComponent.save();
			            }
			            
			            dependencyParser.destroy();
			            inputstream.close();
			        }
				}
				// Progress advances once per component, so it matches the total given to
				// beginTask.
				monitor.worked(1);
			}
			// The project is saved once after the loop, and only if it is dirty.
			VeBProject vebProject = CommonUtils.getActiveProject();
			if(vebProject != null && vebProject.getDirty())
			{
				vebProject.save();
			}
		}
		catch(Exception e)
		{
			VeBLogger.getInstance().log("\nError occurred while retrieving dependency information from component guide");
		}
	}
	
	public void updateComponentDependency(){
		Job dependency = new Job("Dependency Evaluation"){

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// The answer is reset on every run so that a stale yes from an earlier run cannot
				// trigger a retrieval.
				udateDependencyExpression = false;
				VeBSSActionManager.getDefault().setIsProjectDependencyGoing(true);
				Display.getDefault().syncExec(new Runnable(){
					public void run(){
						String message = "Do you want to update dependency expression from component guide?";
						// The user is asked only when components are queued. Declining still
						// clears the queue below.
						if(dependencyList != null && !dependencyList.isEmpty() && MessageDialog.openQuestion(null, "Visual eBios", message)){
							udateDependencyExpression = true;
						}
					}
				});
				if(udateDependencyExpression)
					retrieveDependencyInformation(dependencyList, monitor);
				//Clear the dependency list to avoid holding unnecessary memory
				if(dependencyList != null){
					dependencyList.clear();
					dependencyList = null;
				}
				// After a component patch the project is reloaded instead of validated, and the
				// patch flag is reset first so the reload happens only once.
				if(PatchManager.getIsComponentPatchApplied()){
					PatchManager.setComponentPatchApplied(false);
					Display.getDefault().syncExec(new Runnable(){
						public void run(){
							MessageDialog.openInformation(null, "Visual eBios", "Component structure has been changed. Project is reloaded.");
							openProject(CommonUtils.getActiveProject().getPath() + CommonUtils.getActiveProject().getFileName());
						}
					});
				}
				else{
					validateComponentDependency(null,false,monitor);
				}
				VeBSSActionManager.getDefault().setIsProjectDependencyGoing(false);
				return Status.OK_STATUS;
			}
		};
		dependency.schedule();
	}

	public void setDependencyList(Vector<VeBComponent> dependencyList) {
		this.dependencyList = dependencyList;
	}

	public Vector<VeBComponent> getDependencyList() {
		return dependencyList;
	}

	/**
	 * The list is created on first use, and null components are ignored.
	 */
	public void addToDependencyList(VeBComponent vebComponent){
		if(dependencyList == null)
			dependencyList = new Vector<VeBComponent>();
		if(vebComponent != null)
			dependencyList.add(vebComponent);
	}
	
	public boolean validatePlatformComponent(String compCategory, VeBProject project, VeBComponent comp, boolean isAddComp)
	{
		boolean isCategoryChange = false;
		boolean reply = false;
		String message = "";
		// The user is asked about Platform when a Flavor component is added, or when a
		// non-platform component is moved into Flavor.
		if((isAddComp && compCategory.equalsIgnoreCase("Flavor"))||(!comp.getCategory().equalsIgnoreCase("Flavor") && compCategory.equalsIgnoreCase("Flavor") && !comp.isPlatform()))
		{
			message = "Do you want to set the component '"+ comp.getName() +"' as Platform ? ";
			reply = synchronousMessagePrompt(message);
			if(reply)
			{
				isPlatformOpted = true;	
				isCategoryChange = true;
				project.addPlatformComponent(comp.getRefName());
				message = "No active platform component is available in the Project.\nDo you want to set this new component as active platform ?";
				// The user is offered the active platform only when the project has none.
				// Otherwise the new platform starts inactive.
				if(project.getBoardFlavor().isEmpty())
				{
					reply = synchronousMessagePrompt(message);
					comp.setActiveStatus(reply);
					if(reply)
					{
						project.setBoardFlavor(comp.getRefName());
					}
				}
				else
				{
					comp.setActiveStatus(false);
				}
				
				checkAndSetStatusForPlatformComps(project, true);
				comp.setPlatform(true);
			}
			else
			{
				// If the user declines Platform, a differing category still counts as a change.
				if(!comp.getCategory().equalsIgnoreCase(compCategory))
				{
					isCategoryChange = true;
				}
			}
		}
		else if(comp.isPlatform() && !compCategory.equalsIgnoreCase("Flavor"))
		{
			message = "This is currently set as platform component. Modifying the category will remove it from the platform list. Do you want to Proceed ?";
			reply = synchronousMessagePrompt(message);
			if(reply)
			{
				isCategoryChange = true;
				comp.setPlatform(false);
				project.removePlatformComponent(comp.getRefName());
				// Removing the component from the platform list also clears the board flavor when
				// it named this component.
				if(!project.getBoardFlavor().isEmpty() && project.getBoardFlavor().equalsIgnoreCase(comp.getRefName()))
					project.setBoardFlavor("");
				
			}
		}
		else if(!comp.getCategory().equalsIgnoreCase(compCategory))
		{
			isCategoryChange = true;
		}
		return isCategoryChange;
	}
	
	/**
	 * The answer goes through the reply field because the Runnable cannot assign a local. syncExec
	 * blocks until the dialog closes.
	 */
	private boolean synchronousMessagePrompt(final String message)
	{
		Display.getDefault().syncExec(new Runnable() {
		@Override
		public void run() {
				reply = MessageDialog.openQuestion(null,"VisualeBios",message);
			};
		});
		return reply;
	}

	public static Map<String, Vector<String>> getCheckedoutComponentList() {
		return checkedoutComponentList;
	}
	
	/**
	 * Nothing is recorded until the map has been set. Duplicate file names are added again.
	 */
	public static void addCheckedoutFile(String refName, String fileName) {
		if(checkedoutComponentList != null && refName != null) {
			Vector<String> filesList = checkedoutComponentList.get(refName);
			if(filesList == null) {
				filesList = new Vector<String>();
				checkedoutComponentList.put(refName, filesList);
			}
			filesList.add(fileName);
		}
	}
	
	/**
	 * One occurrence is removed. A component with no files left is dropped from the map.
	 */
	public static void removeCheckedoutFile(String refName, String fileName) {
		if(checkedoutComponentList != null) {
			Vector<String> filesList = checkedoutComponentList.get(refName);
			if(filesList != null) {
				filesList.remove(fileName);
				if(filesList.isEmpty())
					checkedoutComponentList.remove(refName);
			}
		}
	}

	public static void setCheckedoutComponentList(HashMap<String, Vector<String>> chekedoutComponentList) {
		SSCmdTarget.checkedoutComponentList = chekedoutComponentList;
	}

	/**
	 * Components are added depth-first, parent before subcomponents, into the shared field.
	 * Repeated calls keep adding to the same vector.
	 */
	private Vector<UploadComponentInfo> getUploadComponentInfo(VeBComponent vebcomponent, boolean action,String label)
	{
		if(vebcomponent!=null)
		{
			UploadComponentInfo compInfo = new UploadComponentInfo(vebcomponent, action,label);
			uploadComponentInfo.add(compInfo);
			for(VeBComponent subComponent : vebcomponent.getSubComponents())
			{
				getUploadComponentInfo(subComponent, action, label);
			}
		}
		return uploadComponentInfo;
	}
}
