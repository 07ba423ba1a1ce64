package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.ComponentDependency;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.ui.ResolveDependenciesDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;

public class SSCmdTarget extends Action implements IVeBWorkbenchAction {

	static IWorkbenchWindow window;
	boolean status = false;
	/**
	 * Maps a source control path to a map of label to revision or date. It is created lazily and
	 * filled by getLabelList.
	 */
	private Hashtable<String, Hashtable<String, Long>> labelMappingTable = null;
	private boolean isConnected = false;

	/**
	 * Validate that a component in a public label
	 * does not depend on an internal label.
	 * @param vebComponent - component whose label is checked.
	 * @param dependencyExpLabel - label of the dependency expression.
	 * @return error - empty if no error is present
	 */
	private String validateInternalComponetLabelCheck(VeBComponent vebComponent,String dependencyExpLabel)
	{
		String currentCompLabel = vebComponent.getSSLabel();
		String errorMsg = "";
		// An error is reported only when the current label is non-empty and not "(INT)"-prefixed
		// while the dependency label is, ignoring case. Example: "Rel_1" depending on "(int)Beta"
		// fails.
		if(!(currentCompLabel == null || currentCompLabel.isEmpty()) && 
			!currentCompLabel.toUpperCase().startsWith("(INT)")&&
			dependencyExpLabel.toUpperCase().startsWith("(INT)"))
        {
			errorMsg	+= vebComponent.getRefName()+" component is in public label " +
					currentCompLabel+ ". It should not depend on any internal labels.\n";
        }
		return errorMsg;
	}
	/**
	 * Add the ComponentDependency into the Validation Table.
	 * @param compDep - dependency to add.
	 */
	private void addComponentDependencyIntoTable(ComponentDependency compDep){
		String refName = compDep.getComponentRefName();
		VeBProject vebProject = CommonUtils.getActiveProject();
		Hashtable<String, Vector<ComponentDependency>> validateDependecy = vebProject.getValidationDependencyTable();
		if(validateDependecy.containsKey(refName))
		{
			Vector<ComponentDependency> compVector=validateDependecy.get(refName);
			if(!compVector.contains(compDep)){
				compVector.add(compDep);
			}
		}else{
			Vector<ComponentDependency> compVector= new Vector<ComponentDependency>();
			compVector.add(compDep);
			validateDependecy.put(refName, compVector);
		}
	}

	/**
	 * Evaluates a dependency expression of the component and
	 * adds the dependency errors into the project.
	 * @param vebComponent - component owning the dependency
	 * @param compDep - dependency expression to evaluate
	 * @param isOffline - whether source control is not used
	 */
	private void evaluateExpression(VeBComponent vebComponent,
			ComponentDependency compDep, final boolean isOffline) {
		Hashtable<String,Long> labelMap = new Hashtable<String,Long>();	
		String dependencyCompRefName = compDep.getComponentRefName();
		String dependencyExpLabel = compDep.getLabelName();
		String operator = compDep.getOperator();
		int dependencyType = compDep.getDependencyType();
		VeBProject vebProject = CommonUtils.getActiveProject();
		VeBComponent dependencyComponent = vebProject.findComponent(dependencyCompRefName);
		String errorMsg = "";
		//If component is not present in project.
		if(dependencyComponent==null){
			errorMsg += dependencyCompRefName + " is missing in the Project.\n";
			// Even when the component is missing, labels are read from the updated path so that
			// the dependents' source control path can still be validated.
			if(compDep.getUpdatedSourcePath() != null && !compDep.getUpdatedSourcePath().isEmpty())
				labelMap = getLabelList(null,isOffline,compDep.getUpdatedSourcePath());
			// Optional dependency (type 55)
			if(dependencyType == 55)
			{
				return;
			}
		}
		else
		{
			String dependencyComponentLabel = "";
			// Without an operator there is nothing to compare, so no error is recorded, not even
			// the internal label check.
			if(operator == null || operator.isEmpty()){
				return;
			}
			dependencyComponentLabel = dependencyComponent.getSSLabel();
			labelMap = getLabelList(dependencyComponent,isOffline,compDep.getUpdatedSourcePath());
			errorMsg += validateInternalComponetLabelCheck(vebComponent,dependencyExpLabel);
			if(dependencyComponentLabel != null && !dependencyComponentLabel.isEmpty())
			{ //Label name of componenet validation
				if(!dependencyComponentLabel.equalsIgnoreCase(dependencyExpLabel))
				{
					if(!isOffline && (labelMap!=null && !labelMap.isEmpty()))
					{
						if(!labelMap.isEmpty()) //Component is checked in sourcesafe and so it connects to sourcesafe
						{
							evaluateLabel(vebComponent, compDep, labelMap);
						}
						else
						{
							errorMsg += "Unable to connect to Source control to evaluate the label.";
						}
					}
					else //Offline or no labels available
					{
						ComponentDependency.evaluateLabelOffline(vebComponent, compDep);
					}
				}else{ //Dependency expression label name and component label name are same.
					// so simply check the validity of the label.
					if((isOffline || labelMap == null || labelMap.isEmpty()) &&
							!ComponentDependency.validateLabel(dependencyComponentLabel, dependencyComponent, false)){
						errorMsg += " component label "+dependencyComponentLabel+ " is inValid.\n";
					}
				}
			}else{
				// With no label on the component, only "=", ">=" and "<=" report an error.
				if(operator.equalsIgnoreCase("="))
				{
					errorMsg += dependencyCompRefName + " label should be "+dependencyExpLabel+".";
				}
				else if(operator.equals(">=") || operator.equals("<="))
				{
					String message = operator.equals(">=") ? "since" :"until" ;
					errorMsg += dependencyCompRefName + " label should be "+dependencyExpLabel+ 
							" or all versions of the component " + message +
							" label " + dependencyExpLabel;
				}
			}
		}
		//Validate the source control path of the dependents.
		if(!isOffline && (labelMap!=null && !labelMap.isEmpty())){
			errorMsg	+= validateSSPathforComponentDependents(compDep, labelMap);
		}
		//Add the Error into VeBProject.
		if(!errorMsg.isEmpty()){
			vebProject.addDependencyError(vebComponent.getRefName(), compDep);
			compDep.setErrorMessage(compDep.toString()+" : "+ errorMsg +"\n");
		}
	}

	private void evaluateLabel(VeBComponent vebComponent, ComponentDependency compDep, Hashtable<String,Long> labelMap){

		String refName = compDep.getComponentRefName();
		String dependencyLabel = compDep.getLabelName();
		String operator = compDep.getOperator();
		int dependencyType = compDep.getDependencyType();
		// Messages are appended to the error already stored on the dependency.
		String errorMsg = compDep.getErrorMessage();
		VeBProject vebProject = CommonUtils.getActiveProject();
		VeBComponent dependencyComponent = vebProject.findComponent(refName);
		String curLabel = dependencyComponent.getSSLabel();				
		String dependencyExp = compDep.toString();
		Long curRevision = labelMap.get(curLabel);
		Long dependencyRevision = labelMap.get(dependencyLabel);
		//If the label Name is not valid.
		if(curRevision==null){
			errorMsg += refName+" component label "+curLabel+" is not Valid.\n";
		}
		if(dependencyRevision==null){
			errorMsg += dependencyExp +" : Dependency Expression Label "+dependencyLabel+" is inValid.\n";
		}
		// Equal revisions never produce an error, whatever the operator or dependency type.
		if(((curRevision!=null ) && (dependencyRevision!=null)) && !curRevision.equals(dependencyRevision)){
			// Incompatible dependency (type 56)
			if(dependencyType != 56)
			{
				if((operator.equalsIgnoreCase(">=") && curRevision<dependencyRevision) || 
						(operator.equalsIgnoreCase("<=") && curRevision>dependencyRevision)){
					String message = operator.equals(">=") ? "since" :"until" ;
					errorMsg	+= dependencyExp+" : "+refName+" label should be "+dependencyLabel+
							" or "+"all versions of the component "+message+" label "+dependencyLabel+".\n";
				}
				else if(operator.equals("=")){
					errorMsg	+= dependencyExp+" : "+refName+" label should be "+ dependencyLabel+".\n";
				}
			}
			else
			{
				if((operator.equalsIgnoreCase(">=") && curRevision>dependencyRevision) || 
						(operator.equalsIgnoreCase("<=") && curRevision<dependencyRevision)){
					String message = operator.equals(">=") ? "until" :"since" ;
					errorMsg	+= dependencyExp+" : "+refName+" label should not be "+dependencyLabel+
							" and "+"all versions of the component "+message+" label "+dependencyLabel+".\n";
				}
			}		
		}

		//If error is present add into error hash table.
		if(!errorMsg.isEmpty())
		{
			vebProject.addDependencyError(vebComponent.getRefName(), compDep);
			compDep.setErrorMessage(errorMsg);
		}
	}

	/**
	 * Returns the map of labels to revisions for the given source control path
	 * or component, caching it per source control path.
	 **/
	public Hashtable<String,Long> getLabelList(VeBComponent vebComponent,boolean isOffline, String ssPath)
	{
		int flag=0;
		SSHistoryOptions historyOptions = new SSHistoryOptions();
		Vector<SSHistory> labelList = null;
		Hashtable<String,Long> labelMap = null;
		historyOptions.setIncludeLabel(true);
		historyOptions.setIncludeLabelOnly(true);
		historyOptions.setFilterByLabel(false);
		historyOptions.setFromDateSpecified(false);
		historyOptions.setToDateSpecified(false);
		historyOptions.setSkipLog(true);
		String sourceControlPath = "";
		final SrcSafeObject ssObj = new SrcSafeObject();
		String SSBase = "";
		String filename = "";
		isConnected = true;
		
		// A non-empty ssPath takes precedence over the component. Example: "SS: base;$/Comp;"
		// gives the cache key "SS: base;$/Comp" and SSBase "base".
		if(!ssPath.isEmpty())
		{
			if(ssPath.endsWith(";")){
				sourceControlPath = ssPath.substring(0,ssPath.length() - 1);
			}else{
				sourceControlPath = ssPath;
			}
			
			SSBase = ssPath.substring(0,ssPath.indexOf(";"));
			SSBase = SSBase.replace("SS:","").trim();
		}
		else if(vebComponent != null)
		{
			SSBase = vebComponent.getSSBase();
			ssObj.setSSDbPath(vebComponent.getSSBase());
			ssObj.setSSProjPath(vebComponent.getSSPath());
			ssObj.setSSWrkDir(vebComponent.getDir());
			filename = vebComponent.getFileName();
			sourceControlPath = "SS: "+ vebComponent.getSSBase()
					+";" + vebComponent.getSSPath();
		}

		if((ssObj.getCommander() == null || (!ssObj.getSSDbPath().equalsIgnoreCase(SSBase))))
		{
			ssObj.setSSDbPath(SSBase);
			isConnected = false;
		}
		
		// On the first call the table is only created, so the cache can hit only from the second
		// call on. Only online, connected lookups are stored; the offline path returns null and
		// caches nothing.
		if(labelMappingTable == null)
		{
			labelMappingTable = new Hashtable<String,Hashtable<String,Long>>();
		}
		else if(labelMappingTable.containsKey(sourceControlPath) )
		{
			return labelMappingTable.get(sourceControlPath);
		}
		
		//Connect to the source control database on the UI thread.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				isConnected = ssObj.connectToDB(!SSSession.roboVeb);
			}
		});
		
		// History is fetched only when status is already true, and evaluate sets it true before
		// validating. Once this branch sets status to false, later calls still connect but return
		// null without fetching history until status is set true again.
		if(!isOffline && status && isConnected)
		{
			SrcSafeObject.checkandSetCommanderState(false, ssObj.getCommander(),SSBase);
			status = true;

			if(sourceControlPath!= null && !(sourceControlPath.isEmpty()))
			{
				if(sourceControlPath.contains(";"))
				{
					// The spec is everything after the first ";", so "SS: base;$/Comp" queries
					// "$/Comp".
					String spec = sourceControlPath.substring(sourceControlPath.indexOf(";")+1);
					labelList = ssObj.getCommander().getHistory(spec, historyOptions, flag);
				}
			}
			else if(vebComponent!=null)
			{
				labelList = ssObj.getHistory(filename, historyOptions, flag);
			}
			// The map is created and cached even when the history is null, so an empty map means
			// no labels were found. Callers treat an empty map the same as offline.
			labelMap = new Hashtable<String,Long>();

			String aliasPath = SrcSafeObject.determineAlias(ssObj.getSSDbPath());

			if(labelList !=null)
			{
				for (SSHistory label : labelList) {
					// evaluateLabel compares these values with < and >, so both the version
					// numbers and the label dates in milliseconds must grow with newer labels.
					// When two entries share a label name, the later one overwrites the earlier.
					if(aliasPath.startsWith("AMISVN"))
					{
						labelMap.put(label.getLabel(), new Long(label.getVersion()));
					}
					else
					{
						labelMap.put(label.getLabel(), new Long(label.getDate().getTime()));
					}
				}
			}
			//Cache the label map for this path.
			labelMappingTable.put(sourceControlPath,labelMap);
		}
		else  //Offline or not connected
		{
			status = false;
		}
		return labelMap;
	}
	
	public Hashtable<String,Hashtable<String,Long>> getLabelMappingTable()
	{
		return labelMappingTable;
	}


	/**
	 * This method identifies the dependency failures and collect them into Dependency Errors map.
	 * Logs conflicting dependencies.
	 */
	static public boolean collectConflictingDependenciesOnComponent()  {
		VeBProject vebProject = CommonUtils.getActiveProject();
		Hashtable<String, Vector<ComponentDependency>> validateDependecy = vebProject.getValidationDependencyTable();
		Iterator<String> iterator = validateDependecy.keySet().iterator();
		String refName;
		Vector<ComponentDependency> compVector = null;
		boolean setError = false,
				status = true;
		String errorMessage,mandatoryError,optionalError,incompatibleError;
		errorMessage = mandatoryError = optionalError = incompatibleError="";
		String lines = "----------------------------------------------------------------------------------------------\n";

		while(iterator.hasNext()){
			refName = iterator.next();
			compVector = validateDependecy.get(refName);
			setError = false;
			errorMessage = "";
			//If more than one components are conflicting with same component.
			if(compVector.size() > 1)
			{
				//Compute the errorMessage and set to all Dependency expressions.
				for(ComponentDependency baseComp : compVector){
					String error = baseComp.getErrorMessage();
					if(error != null && !error.isEmpty()){
						setError = true;
						for(ComponentDependency baseComponent : compVector)
						{
							errorMessage += "\n\t" +baseComponent.getComponent()+" -> " + baseComponent.toString();
						}

						// The list is built once, from the first error found.
						break;
					}
				}
				if(setError)
				{
					String errorMsg = "Following Dependency Expressions also referring this component -"+errorMessage +"\n";
					for(ComponentDependency baseComp : compVector){
						String error = baseComp.getErrorMessage();
						if(error != null && !error.isEmpty()){
							baseComp.setErrorMessage(baseComp.getErrorMessage() + errorMsg);
							//Make sure dependency error hashtable
							//in project also has same error message.
							vebProject.addDependencyError(baseComp.getComponent(), baseComp);
						}
					}
				}
			}  
			for(ComponentDependency componentDependency : compVector){
				String error = componentDependency.getErrorMessage();
				if(error != null && !error.isEmpty())
				{
					// Mandatory dependency (type 54)
					if(componentDependency.getDependencyType() == 54)
					{
						mandatoryError +=componentDependency.getComponent()
								+": "+error + lines;
					}
					// Optional dependency (type 55)
					else if(componentDependency.getDependencyType() == 55)
					{

						optionalError +=componentDependency.getComponent()
								+": "+error + lines;
					}
					else // Incompatible dependency
					{
						incompatibleError +=componentDependency.getComponent()
								+": "+error + lines;
					}
				}
			}
		}
		if(!mandatoryError.isEmpty() || !optionalError.isEmpty() || !incompatibleError.isEmpty())
		{
			VeBLogger.getInstance().log("\nProject contains following Dependency Errors : \n"+lines
					+ mandatoryError+optionalError +incompatibleError);
			status = false;
		}
		// Returns false when any dependency error was logged.
		return status;
	}

	/**
	 * This function does the validation on the component and its dependency.
	 */
	public static void validateComponentDependency(
			final VeBComponent vebComponent,
			final boolean isHideDialog, IProgressMonitor monitor) {
		// Evaluation is turned off entirely by this workspace preference.
		if(!SrcSafeUtils.getPreferenceStore().getBoolean("ToolsOptionsWorkspaceEvaluateDependenyExpression"))
		{
			return;
		}
		try {
			if (monitor == null) {
				IRunnableWithProgress op = new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor)
							throws InterruptedException {
						evaluate(monitor, vebComponent);
					}
				};
				// The operation is forked and cancelable. A cancel surfaces as
				// InterruptedException, and the static window must already be set.
				new ProgressMonitorDialog(window.getShell()).run(true,
						true, op);
			} else {
				evaluate(monitor, vebComponent);
			}
		} catch (InterruptedException e) {
			VeBLogger.getInstance().log(
					"\n----- User Cancel the Operation ----- ");
			VeBLogger.getInstance().log("\nDependency evaluation failed.");
			// Cancelling clears the project-dependency-in-progress flag so a later run can start.
			VeBSSActionManager.getDefault().setIsProjectDependencyGoing(false);
			VeBCorePluginActivator.getDefault().logPluginError(e);
			return;
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
			return;
		}

		// Prompts run on the UI thread only after evaluation has finished.
		window.getShell().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				try{ 
					String mandatoryError = "";
					// offer to resolve the dependency errors unless the dialog is hidden
					if (!isHideDialog
							&& !CommonUtils.getActiveProject()
									.getDependencyError().isEmpty()) {
						// This is true when every stored error message contains "is inValid", and
						// in that case the fix offer is skipped. It is also true for an empty
						// table.
						boolean isInvalid = validateDependencyExpressions();
						mandatoryError += "Project having dependency errors. Do you wish to fix these failures?";
						if (!isInvalid
								&& MessageDialog.openQuestion(
										window.getShell(),
										"Visual eBIOS", mandatoryError)) {
							Dialog resolveDependenciesDialog = new ResolveDependenciesDialog(
									window.getShell(), window);
							if (resolveDependenciesDialog.open() == Window.OK)
								validateComponentDependency(null, isInvalid, null);
						} 
					}
				}catch(Exception e){
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
		});
	}
	/**
	 * This method traverse the dependency error lists and return status based on that information
	 */
	private static boolean validateDependencyExpressions() {
		VeBProject vebProject = CommonUtils.getActiveProject();
		Hashtable<String, Vector<ComponentDependency>> updateDependencyErrorList = vebProject
				.getDependencyError();
		Enumeration<Vector<ComponentDependency>> compDepends = updateDependencyErrorList
				.elements();
		while (compDepends.hasMoreElements()) {
			Vector<ComponentDependency> dependencies = compDepends
					.nextElement();
			for (ComponentDependency compDepend : dependencies) {
				if (!compDepend.getErrorMessage().contains("is inValid"))
					return false;
			}
		}
		return true;
	}
	/**
	 * evaluate the Component Dependencies
	 * @param monitor
	 * @param vebComponent
	 * @throws InterruptedException
	 */
	private static void evaluate(IProgressMonitor monitor,
			VeBComponent vebComponent) throws InterruptedException {
		// -1 makes the progress indeterminate.
		monitor.beginTask("Dependency evaluation in progress...", -1);
		
		// Clearing the cache makes every evaluation fetch labels from source control again.
		if(getInstance().labelMappingTable != null)
		{
			getInstance().labelMappingTable.clear();
		}
		
		// A null component evaluates the whole project. Otherwise the project's dependency maps
		// are cleared first.
		if (vebComponent == null) { 
			getInstance().evaluateProjectDependencies(false, monitor);
		} else {
			CommonUtils.getActiveProject().clearDependencyMaps();
			if (vebComponent.getMandatoryDependencies().isEmpty()
					&& vebComponent.getOptionalDependencies().isEmpty()
					&& vebComponent.getIncompatibleDependencies().isEmpty()) {
				VeBLogger.getInstance().log(
						"\nNo Dependency present for the component!!!\n");
			} else {
				// This enables source control lookups in getLabelList.
				getInstance().status = true;
				getInstance().validateDependencies(vebComponent,
						vebComponent.getMandatoryDependencies(), false, monitor);
				getInstance().validateDependencies(vebComponent,
						vebComponent.getOptionalDependencies(), false, monitor);
				getInstance().validateDependencies(vebComponent,
						vebComponent.getIncompatibleDependencies(), false,
						monitor);
				// Success is logged only when no dependency errors were collected.
				if (collectConflictingDependenciesOnComponent())
					VeBLogger
							.getInstance()
							.log("\nEvaluation of Dependency Expression is succeeded!!!\n");
			}
		}
	}
}
