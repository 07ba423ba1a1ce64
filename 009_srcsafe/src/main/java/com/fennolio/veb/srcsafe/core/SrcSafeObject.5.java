package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.MessageThreadInfo;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.ui.PullAssociatedPatchesListDialog;
import com.fennolio.veb.srcsafe.pms.ui.SSEIPCheckInDialog;
import com.fennolio.veb.srcsafe.ui.COOWarningDialog;
import com.fennolio.veb.srcsafe.ui.SSAddDialog;
import com.fennolio.veb.srcsafe.ui.SSCommentsDialog;
import com.fennolio.veb.srcsafe.ui.SSWarningDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class SrcSafeObject 
{
	private CommonSSCommander comSSCmd;
	private String ssProjPath;
	private boolean isProjChecked;
	private Shell shell;
	private boolean status;
	boolean bCOOApplyAll = false;
	boolean bCOOSupport = false;
	private Vector<String> masterCOOList;
	private Vector<String> commonCOOList;
	private boolean bMasterCOOLoaded=false;

	private Map<String,Vector<AddToSSRec>> mapComponentVsFiles=null;

	private SSWarningDialog dlg = new SSWarningDialog(null);
	
	private String issueNo;
	
	//
	//Function    : 	checkInUI()
	//Description : This will check in the selected files/folder.Depending upon the value of the
	//			    the parameter(skipDlg),dialog box is displayed 
	//Parameters  : Vector of selected files/folder 
	//Returns     : true  on success
	//              false otherwise
	//

	public boolean checkInUI(Vector<AddToSSRec> nameList, boolean skipDlg,String comments,String refName)
	{
		boolean ok = false;
		SSAddDialog dlg;
		SSThreadData thrdData = new SSThreadData();
		Vector<AddToSSRec> tempCheckinList=new Vector<AddToSSRec>();
		Vector<AddToSSRec> tempAddList=new Vector<AddToSSRec>();
		Vector<AddToSSRec> overriddenFileList=new Vector<AddToSSRec>();
		boolean addFiles=false,isDisplayAssociatedPatch=false;
		
		// Returns false only when openUI fails and the project was not already checked. closeDb
		// still runs.
		if (!openUI(false) && !isProjChecked)
		{
			closeDb(true);
			return ok;
		}
		Object selectedObj=CommonUtils.getSelectedObject();
		
		if(!(selectedObj instanceof ComponentGroup))
		{
			// In case we are building dir/files for a component, or files for a component group
			// then need to set the name as "Component Name : [component_refName] " for check-in dialog box
			setComponentRefName(refName);

			// An empty nameList means every file collected per component. In that case
			// mapComponentVsFiles must be non-null.
			if(nameList.size()<=0)
			{
				Iterator iterator = mapComponentVsFiles.entrySet().iterator();
				while(iterator.hasNext())
				{
					Map.Entry entry = (Map.Entry) iterator.next();
					moveCifLastInFilesList((Vector<AddToSSRec>)entry.getValue(),tempCheckinList,tempAddList,overriddenFileList);
				}
			}
			else
			{
				moveCifLastInFilesList(nameList,tempCheckinList,tempAddList,overriddenFileList);
			}
			//Message displayed if files with component/without component is overridden into different
			//component/without component
			if(SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlShowCheckInWarning"))
			{
				if(!overriddenFileList.isEmpty())
				{
					String message="";
					if(overriddenFileList.size()==1)
						message="File Name: \""+overriddenFileList.firstElement()+"\" "+"is being overridden into a different location\nDo you still want to perform check-in on this file ?";
					else
						message="Files: \""+overriddenFileList+"\" "+"are being overridden into a different location\nDo you still want to perform check-in on these files ?";
					if(!MessageDialog.openConfirm((SSCmdTarget.getInstance().getWindow().getShell()), "VisualeBios", message))
					{	
						Iterator iterator = mapComponentVsFiles.entrySet().iterator();
						while(iterator.hasNext())
						{
							Map.Entry entry = (Map.Entry) iterator.next();
							Vector<AddToSSRec> addToSSRecList=(Vector<AddToSSRec>)entry.getValue();
							// Declining removes the overridden files only from the vectors in
							// mapComponentVsFiles. The temp lists keep them.
							addToSSRecList.removeAll(overriddenFileList);
						}
					}
				}
			}
			//Message for adding the files to source safes
			if(selectedObj==null || !(selectedObj instanceof VeBProject))
			{
				if(!tempAddList.isEmpty())
				{
					String message=	"File(s) "+tempAddList.toString()+" are newly added into component."
								+"\nDo you want to add these files to source control?";
					addFiles=MessageDialog.openQuestion((SSCmdTarget.getInstance().getWindow().getShell()), "Visual eBIOS", message);
					
				}
			}
		}//if
		
		if(skipDlg)
		{
			// never display dialog, so will use the label and comments already specified.
			// first add then checkin
			
			thrdData.setNameList(tempCheckinList);
			
			thrdData.setComments(comments);
			thrdData.setCheckOut(false);

			try
			{  
				if(addFiles){
					// The add runs first so new files exist before check-in. ok ends as the
					// check-in result.
					ok=runAddThread(tempAddList,comments,false,null,true);
				}
				 ok=checkInFilesInThread(thrdData);
			}
			catch (InterruptedException e)
			{
				VeBLogger.getInstance().log (e.getMessage());
			}
			catch (Exception e)
			{
				VeBLogger.getInstance().log (e.getMessage());
			}
		}
		else
		{
			dlg=new SSAddDialog(null, 70);
			EIPInfo eipInfo=null;
			SSEIPCheckInDialog eipCheckInDlg = new SSEIPCheckInDialog(null,70);
			// Return code 1 from the issue dialog cancels the check-in.
			if(eipCheckInDlg.open()==1)
				return false;
			isDisplayAssociatedPatch=eipCheckInDlg.isDisplayAssociatedPatch();
			issueNo=eipCheckInDlg.getIssueNo();
			
			if(issueNo!=null &&!issueNo.isEmpty())
				eipInfo = EIPInfo.retrieveEIPInformation(issueNo);
			
			SSCommentsDialog commentsDlg = new SSCommentsDialog(null,70,dlg, eipInfo);
			// Just before showing the dialog, check if this is a COO file
			// if yes, check for the flags.
			// load COO data here.
			dlg.ssObject=this;
			// This must run before the bCOOSupport test below, because getCOOMasterList sets
			// bCOOSupport from whether the master file could be fetched.
			resetCOOData();
			//LicenseIssue : If component ,license issue has same behavior as COO (for checkin component,for checkin files license issue does not come)
			if(bCOOSupport&&!(CommonUtils.getSelectedObject() instanceof ComponentGroup)){
					// Origin data is loaded only outside a ComponentGroup selection. License data
					// is always loaded.
					loadAuthenticationProperties(nameList,true);						
			}
			loadAuthenticationProperties(nameList,false);
			
			dlg.setCOOSupport(bCOOSupport, masterCOOList);

			if(mapComponentVsFiles!=null){
				dlg.setComponentList(mapComponentVsFiles);
				commentsDlg.setComponentList(mapComponentVsFiles);
			}
			dlg.setNameList(nameList);	
			commentsDlg.setIssueNo(issueNo);
			
			commentsDlg.setIssueType(eipCheckInDlg.getIssueType());
			commentsDlg.setNameList(nameList);
			dlg.setAddFiles(addFiles);
			commentsDlg.loadPatchInfo();
			//Display Patch Logic
			displayAssociatedPatches(isDisplayAssociatedPatch, commentsDlg, eipCheckInDlg);
			dlg.setFileCheckInWizard(commentsDlg);
			commentsDlg.open();
			
			if (commentsDlg.getReturnCode() != 0)
			{
				closeDb(true);
				return false;
			}
		
			// The warnings run only if the add dialog, which is attached to the comments dialog as
			// its wizard, returned 0. Otherwise ok stays false.
			if(dlg.getReturnCode()==0)
			{
			   ok = showCOOWarningDialog(dlg, nameList); // show and update the new origin.
			   if(ok)  //if cooWarning is not accepted , no need to move on..
			   ok = showLicenseWarning(dlg, nameList);
			}
			if(ok && (selectedObj instanceof ComponentGroup))
			{
				thrdData.setComments(dlg.getComment());
				thrdData.setPatchInfo(commentsDlg.getPatchInfo());
				
				// In case of Component Group checked-in files are those
				// files which are listed in nameList.
				return performMultipleOperation(thrdData,nameList,70,dlg.getRefList());
			}
			else
			{
				if(ok){
					// Trims both temp lists to entries still present in nameList, so only those
					// are added or checked in.
					Iterator<AddToSSRec> iterCheckin=tempCheckinList.iterator();
					while(iterCheckin.hasNext())
					{
						if(!nameList.contains(iterCheckin.next()))iterCheckin.remove();
					}
					
					Iterator<AddToSSRec> iterAdd=tempAddList.iterator();
					while(iterAdd.hasNext())
					{
						if(!nameList.contains(iterAdd.next()))iterAdd.remove();
					}
				}
				// In case of building dir/files for component(used for
				// InputFrame) checked-in files are those
				// which are actually added. Remaining files from nameList are
				// requested to checked-out.
				if(ok && !tempAddList.isEmpty()){
					ok=runAddThread(tempAddList,comments,false,commentsDlg.getPatchInfo(),true);
				}
			}
			
			if(ok)
			{
				thrdData.setChDoc(dlg.chDoc);
				thrdData.setNameList(tempCheckinList);

				thrdData.setComments(dlg.comments);
			    thrdData.setCheckOut(dlg.isCheckedOut);
			    thrdData.setPatchInfo(commentsDlg.getPatchInfo());

				if(ok)
				ok = callWorkingThread(this, 750, thrdData);
			}
			}
		closeDb(true);
		return ok;
	}
	
	/**
	 * Runs only when requested. Null or empty patch info shows a message instead of the list
	 * dialog.
	 */
	private void displayAssociatedPatches(boolean isDisplayAssociatedPatch,SSCommentsDialog commentsDlg, SSEIPCheckInDialog eipCheckInDlg) {
		if(isDisplayAssociatedPatch){
			if(commentsDlg.getPatchInfo()!=null&&  !commentsDlg.getPatchInfo().getPatchIteratorList().isEmpty()){
				PullAssociatedPatchesListDialog dialog = new PullAssociatedPatchesListDialog(shell,getInstance(),commentsDlg.getPatchInfo(),40);
				dialog.open();
			}
			else{
				MessageDialog.openInformation(shell, "VeB","There is no associated patches for "+eipCheckInDlg.getIssueType()+eipCheckInDlg.getIssueNo());
			}
			}
		}
	
	/**
	 * Packs the arguments into an SSThreadData and returns callWorkingThread's result for
	 * operation 720.
	 */
	protected boolean runAddThread(Vector<AddToSSRec> filesList, String comments,boolean checkOut ,PatchInfo patchInfo , boolean generatePatch)
	{
		MessageThreadInfo mesInfo = new MessageThreadInfo();
		mesInfo.setSSObject(this);
		SSThreadData threadData = new SSThreadData();
		
		threadData.setNameList(filesList);
		threadData.setCheckOut(checkOut);
		threadData.setComments(comments);
		threadData.setPatchInfo(patchInfo);
		threadData.setIsGeneratePatch(generatePatch);
		mesInfo.setSSThreadData(threadData);
		mesInfo.setType(720);
		return callWorkingThread(this, 720, threadData);
	}
	
	/**
	 * Returns false only when the user declines. Without COO support it always returns true. The
	 * common-origin path is taken only when all files share an origin and there is more than one
	 * file. A null or empty merged origin falls back to the default origin string.
	 */
	public boolean showCOOWarningDialog(SSAddDialog dlg, Vector<AddToSSRec> nameList)
	{
		boolean showWarning = SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlShowCOOWarning");
		if(bCOOSupport)
		{
			String origin = "";
			COOWarningDialog warningDialog = new COOWarningDialog( null,420);
			bCOOApplyAll = dlg.checkEnableApplyAll(nameList); // check if name list has same origin of all files.
			
			String message = "";
			if(bCOOApplyAll && nameList.size()>1)
			{
				commonCOOList = nameList.get(0).cooList;
				origin = SrcSafeUtils.mergeCOO(commonCOOList, false);
				if(origin == null || origin.isEmpty())
				{
					origin = "(C)AMI";
				}
				message = "Are you sure you want to set the following string as the origin for all files?"+"\n\n"+origin;
				if(showWarning)
				{
				warningDialog.setMessage(message);
				// Answering No reopens the add dialog. If that dialog is accepted again (return
				// code 0), the whole check repeats recursively on the same nameList. Any other
				// result cancels the check-in.
				if(warningDialog.open() == 1) // i.e. NO to disable COOApplyALL
				{
				int ok;
					ok = dlg.open();
					if(ok == 0)
					{
						return showCOOWarningDialog(dlg, nameList);
					}
					else
						return false;
				} // if condition(Ok)
				else
				{
					// Only the default origin is written back, replacing every record's list. A
					// non-default merged origin leaves the records as they are. When showWarning
					// is off, this branch falls through to the final return true without writing
					// anything.
					if(origin.equals("(C)AMI"))
					{
						Iterator<AddToSSRec> iter = nameList.iterator();
						while(iter.hasNext())
						{
							AddToSSRec name = iter.next();
							if(name.cooList == null)
							name.cooList = new Vector<String>();
							else
							name.cooList.removeAllElements();
							name.cooList.add(origin);
						}
					}
					
					return true; // i.e. YES to enable COOApplyALL
				}
			  } // if (shows warning)
				
			} // if Origin common for all file
			else // files doesnt have common origin.
			{
				// Each record without an origin gets the default one added before the prompt.
				Iterator<AddToSSRec> iter = nameList.iterator();
				while(iter.hasNext())
				{
					AddToSSRec name = iter.next();
					if(name.cooList != null && !name.cooList.isEmpty())
					origin = SrcSafeUtils.mergeCOO(name.cooList, true);
					else
					{
						if(name.cooList == null)
						name.cooList = new Vector<String>(); // init
						origin = "(C)AMI";
						name.cooList.add(origin);
					}
					message = "Are you sure you want to set the following string as the origin for " + name.getName() + " ?"+"\n\n"+origin;
					showWarning  = SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlShowCOOWarning");
					if(showWarning)
					{
					 warningDialog.setMessage(message);
					 if(warningDialog.open() == 1) // i.e. NO to disable COOApplyALL
					 {
						// checkin operation should get Cancelled.
						 showWarning  = SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlShowCOOWarning");
						 return false;
					 }
				  }//if condition(show Warning)
				}//while condition(checking for files no common List)
				return true;
			}
		 } // if COO.
		return true;
	}

	public boolean showLicenseWarning(SSAddDialog dlg, Vector<AddToSSRec> nameList)
	{
		COOWarningDialog warningDialog = new COOWarningDialog( null,420);
		
		String message = "";
		boolean isApplyAll=false;
		for(AddToSSRec addSrc:nameList){

			if(!isApplyAll && addSrc.getObject() instanceof VeBComponent && addSrc.isNewLicense() && addSrc.getLicenseType().equalsIgnoreCase("AMI Copyright"))
			{
				message = "The component " + ((VeBComponent)addSrc.getObject()).getName() + " does not set any license property. It will set to AMI Copyright"+"?\n\n"+"Do you want to proceed.";
				warningDialog.setMessage(message);
					if(warningDialog.open() == 1){
					 return false;
				}
				else{
						addSrc.setLicenseType("AMI Copyright");
						isApplyAll=warningDialog.isApplyaAll();

				}
			}
		}
		return true;
	}

	
	/**
	 * Does nothing without comSSCmd. Only records with SS status 8 are read, and for the license
	 * pass (isCOO false) only VeBComponent objects. When a ComponentGroup is selected,
	 * getSSProjLoc picks the location. Otherwise the fallback is the record's own getSSProjPath
	 * when nameList is empty, and ssProjPath when it is not.
	 */
	public void loadAuthenticationProperties(Vector<AddToSSRec> nameList,boolean isCOO)
	{
		String spec="";
		String ssProjectLoc;
		if(comSSCmd==null){
			return;
		}

		if(nameList.size()==0){
			Iterator iterator = mapComponentVsFiles.entrySet().iterator();
			while(iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				Iterator<AddToSSRec> itr = ((Vector<AddToSSRec>)entry.getValue()).iterator();
				while(itr.hasNext())
				{
					AddToSSRec addToSSRec = itr.next();
					ssProjectLoc = null;
					if(addToSSRec.getSSStatus() == 8 && ((isCOO)? true:(addToSSRec.getObject() instanceof VeBComponent)? true:false))
					{
						if(CommonUtils.getSelectedObject() instanceof ComponentGroup)
							ssProjectLoc = getSSProjLoc(addToSSRec.getObject()); 
						if(ssProjectLoc == null)
							ssProjectLoc = addToSSRec.getSSProjPath();
						spec = mergePaths(ssProjectLoc, addToSSRec.getName());
						spec = spec.replace("\\", "/");
						
						if(isCOO){
							addToSSRec.newCOOList = addToSSRec.getOriginList(comSSCmd.loadCOO(spec,null));
							if(addToSSRec.cooList == null)
								addToSSRec.cooList = new Vector<String>();
							// Unlike the nameList branch below, origins are appended here without
							// a duplicate check.
							if(addToSSRec.newCOOList!=null)
							addToSSRec.cooList.addAll(addToSSRec.newCOOList);
						}else{
							String licenseInfo = comSSCmd.getLicenseTypeInfo(spec);
							// A null or empty license marks the record as new. The value is then
							// stored unchanged, so it may be null.
							if(licenseInfo==null ||licenseInfo.isEmpty()){
								addToSSRec.setNewLicense(true);
							}
							addToSSRec.setLicenseType(licenseInfo);
						}
					}
				}
			}
		}
		else{
			for(AddToSSRec addToSSRec:nameList){
				ssProjectLoc = null;
				if(addToSSRec.getSSStatus() == 8 && ((isCOO)? true:(addToSSRec.getObject() instanceof VeBComponent)? true:false))
				{
					if(CommonUtils.getSelectedObject() instanceof ComponentGroup)
						ssProjectLoc = getSSProjLoc(addToSSRec.getObject()); 
					if(ssProjectLoc == null)
						ssProjectLoc = ssProjPath;
					spec = mergePaths(ssProjectLoc, addToSSRec.getName());
					spec = spec.replace("\\", "/");
					if(isCOO)
					{
						addToSSRec.newCOOList = addToSSRec.getOriginList(comSSCmd.loadCOO(spec,null));
						if(addToSSRec.cooList == null)
							addToSSRec.cooList = new Vector<String>();
						if(addToSSRec.newCOOList!=null){
						for(String org:addToSSRec.newCOOList){
							if(!addToSSRec.cooList.contains(org))
							 addToSSRec.cooList.add(org);
						}}
					}else{
						String licenseInfo = comSSCmd.getLicenseTypeInfo(spec);
						if(licenseInfo==null ||licenseInfo.isEmpty()){
							addToSSRec.setNewLicense(true);
						}
						addToSSRec.setLicenseType(licenseInfo);
					}
				}
			}
		}
	}

	
	
	/**
	 * Drops the shared origin list and refreshes the master list.
	 */
	public void resetCOOData()
	{
		if(commonCOOList != null && commonCOOList.size()>0)
			commonCOOList = null;
		getCOOMasterList();
		
	}
	private void getCOOMasterList()
	{
		String localPath = SrcSafeUtils.createTempDir();
		File masterFile = new File(localPath+"/"+"COOMaster.txt");
		String ssPath = "/COO/COOMaster.txt";
		// The master list is fetched only on the first call or when isFileDifferent reports a
		// change. bMasterCOOLoaded is set only after a full read with no IOException, so a failed
		// read is retried on the next call. With comSSCmd null, bCOOSupport keeps its previous
		// value.
		if(!bMasterCOOLoaded || isFileDifferent(ssPath, masterFile.getPath(), ""))
		{
			if(comSSCmd != null)
			bCOOSupport = comSSCmd.internalGetFile(ssPath, masterFile.getPath(), 128, "");
			if(bCOOSupport)
			{
				masterCOOList.removeAllElements();

				if(masterFile.exists()){
				try{
					BufferedReader bufferedReader = new BufferedReader(new FileReader(masterFile));
					String fileLine;
					do
					{
						fileLine=bufferedReader.readLine();
						if(fileLine!=null && !fileLine.isEmpty()){
							if(!masterCOOList.contains(fileLine))
									masterCOOList.add(fileLine);
						}
					}while(bufferedReader.ready());
					bufferedReader.close();
				bMasterCOOLoaded = true;
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				}
			}else{
				String fileNotFounderrorMsg="Unable to connect to the repository; Please check the URL for server and try to connect again";
				
				// Connection failures matching this message are not logged. Other errors are
				// logged.
				if(comSSCmd!=null && comSSCmd.getLastErrorMessage()!=null && !comSSCmd.getLastErrorMessage().contains(fileNotFounderrorMsg))
				VeBLogger.getInstance().log(comSSCmd.getLastErrorMessage());
			}
		}
	}		
	/**
	 * Returns the local copy's path, or an empty string when it cannot be fetched.
	 */
	public String getCOOMasterPropertiesFile()
	{
		String localPath = SrcSafeUtils.createTempDir();
		File masterFile = new File(localPath+"/"+"COOMaster.properties");
		String ssPath = "/COO/COOMaster.properties";
		if(comSSCmd != null)
		{
			boolean status = comSSCmd.internalGetFile(ssPath, masterFile.getPath(), 128, "");
			if(status==true){
				return masterFile.getPath();
			}
		}
		return "";
	}
	
	public boolean getFileByLabelUI(Vector<AddToSSRec> nameList, boolean isLabel, String baseLabel, String prevLabel)
	{
		return getFileByLabelUI( nameList,  isLabel,  baseLabel,  prevLabel,true,true);
	}
	/**
	 * An opened database is required only when isSourceControl is set. If it is not set, the
	 * method returns true after the dialog and runs no thread. When isFinerChecked is false, the
	 * dialog is skipped, but its flags are still passed on.
	 */
	public boolean getFileByLabelUI(Vector<AddToSSRec> nameList, boolean isLabel, String baseLabel, String prevLabel, boolean isSourceControl, boolean isFinerChecked) 
	{
		boolean ok = false;
		SSThreadData thrdData = new SSThreadData();
		SSAddDialog dlg = new SSAddDialog(null, 100);
		if(isSourceControl && (comSSCmd == null || !comSSCmd.isDBOpened()))
			return ok;
		if (isLabel) {
			dlg.label = baseLabel;
		}
		
		dlg.setNameList(nameList);
		dlg.ssObject=this;
		if(isFinerChecked)
		{
			if (dlg.open() == 1)
				return ok;
		}
		if(!isSourceControl)
			return true;
		
		thrdData.setBaseLabel(baseLabel);
		thrdData.setPrevLabel(prevLabel);
		thrdData.setNameList(nameList);
		thrdData.flags = dlg.flags;
		ok = callWorkingThread(this, 760, thrdData);

		return ok;
	}		
	/**
	 * Strips the project path after turning backslashes into slashes. For example, ssProjPath
	 * "\Proj\Sub" and file "\Proj\Sub\a\b.c" give "a/b.c". Every occurrence is removed, not only
	 * the prefix. A null file returns null, and ssProjPath must be non-null.
	 */
	public String getRelativeToSSProjPath(String file)
	{
		if(file!=null)
		{
			file = file.replace("\\", "/");
			String prjPath = ssProjPath;
			prjPath = prjPath.replace("\\", "/");
			if(!prjPath.endsWith("/"))
				prjPath = prjPath + "/";
			file = file.replace(prjPath, "");	
		}
		return file;
	}	
}
