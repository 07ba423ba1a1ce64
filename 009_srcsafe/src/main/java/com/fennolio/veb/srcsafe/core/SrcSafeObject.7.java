package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.CIFTokenizer;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.LabelInfo;
import com.fennolio.veb.srcsafe.core.helper.SSDatabase;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.core.helper.SetLabelAttr;
import com.fennolio.veb.srcsafe.ui.LabelDialog;
import com.fennolio.veb.srcsafe.ui.LabelWizardDialog;
import com.fennolio.veb.srcsafe.ui.SSCompAskDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class SrcSafeObject
{

	private CommonSSCommander comSSCmd; // holds Commander object
	private SSDatabase ssDatabase;
	private String ssDBPath;
	private String ssProjPath;
	private String ssUser = "";
	private String ssPassword = "";
	private VeBLogger logView;
	private boolean isProjChecked;
	private boolean isApplyToAll;	
	private LabelWizardDialog lblWizardDlg;
	private VeBProject vebProject;
	boolean bCOOSupport = false;
	public static int isInternalAccessUser;
	private boolean bRetry = false;
	AddToSSRec addToSS;
	
	/** 
	 * Tries to remove a file: first a plain delete, then clears the read-only
	 * attribute and retries the delete up to four times.
	 * 
	 * @param name File name
	 * @return true if the file was deleted
	 */
	public boolean doFileRemove(String name)
	{
		boolean isDeleted = false;
		try {
			File file = new File(name);
			if(file.exists() == false) {
				return isDeleted;
			}
			isDeleted = file.delete();
			if( isDeleted == true) {
				return true;
			}

			IFile iFile = ((IProject)vebProject.getEclipseProject()).getFile(name);
			ResourceAttributes attributes = iFile.getResourceAttributes();

			if( attributes != null) {
				if( attributes.isReadOnly()) {
					attributes.setReadOnly(false);
					attributes.setArchive(false);
					iFile.setResourceAttributes(attributes);
				}
				// retry the delete a few times
				for(int nAtempt = 4 ; nAtempt >= 1; nAtempt--) {
					if(isDeleted)
						break;
					isDeleted = (new File(name)).delete();
					
						
				}
			
			}
			else {
				return true;
			}
			
		} 
		catch (Exception e) {
			VeBLogger.getInstance().log(e.getMessage());
		
		}
		return isDeleted;
	}
	
	/**
	 * Gets the files of the thread data by label; private files are handled as the user chooses
	 * @param data Reference
	 * @return status of the last get
	 * @throws Exception Any exception
	 */
	
	public boolean getFilesByLabelInThread(SSThreadData data) throws Exception
	{
		int flags;
		IProgressMonitor monitor;
		boolean bRet = false;
		try 
		{	
			SSCompAskDialog askDlg = new SSCompAskDialog(null);
			SSThreadData thrdData = data;
			// 64 is always included, on top of the thread's own flags.
			flags = 64;
			monitor = data.getProgressMonitor();
			flags |= thrdData.flags ;	
			Vector<AddToSSRec> nameList = thrdData.getNameList();
			String tmpFile = "";
			String clonedFiles = "";
			
			isApplyToAll = false;
			vebProject = CommonUtils.getActiveProject();

			// Reuses an apply-to-all choice made in an earlier call, so the dialog stays closed
			// and its stored flag decides for every private file.
			if ((thrdData.getSSAskData() != null)
                 && (thrdData.getSSAskData().getApplyToAll() == true)) {
               askDlg.setIsApplyToAll(thrdData.getSSAskData().getApplyToAll());
               askDlg.setFlag(thrdData.getSSAskData().getFlags());
			 }

			for(AddToSSRec addToSS : nameList)	{	
				boolean isGet = true;
				if(addToSS.getAction()) {
					if(monitor != null) {
						if(monitor.isCanceled()) {
							// Cancelling throws out to the caller; records handled so far keep
							// their updated action.
							throw new InterruptedException("\nProcess is cancelled by User\n");
						}
						monitor.subTask("Get File :"+addToSS.getName());
					}
					Object ssObj = addToSS.getObject();
					// private chk box
					boolean vebFilePrivate = false;
					if(ssObj instanceof VeBFile) {
						String fileName = addToSS.getName();		 
						VeBFile vebFile = vebProject.findFileByPath(getSSWrkDir() + File.separator + fileName);
						if( vebFile != null) {
							vebFilePrivate = vebFile.getIsPrivate();
						}		 
					}
					if(ssObj instanceof DSCFile) {
						String fileName = addToSS.getName();
						DSCFile dscFile = vebProject.getDSCProject().findFileByPath(getSSWrkDir() + File.separator + fileName);
						if( dscFile == null) {
							// A DSC file not found under the working directory is looked up again
							// by its file name.
							dscFile = vebProject.getDSCProject().findFile(((DSCFile) ssObj).getFileName());
						}		 
						if( dscFile != null)
							vebFilePrivate = dscFile.getIsPrivate();		 					
					}
					// Private files: ask the user how to handle them
					if( (ssObj != null && (ssObj instanceof VeBFile || ssObj instanceof DSCFile)) && vebFilePrivate) {	

						
						askDlg.setFileName(getSSWrkDir() + addToSS.getName());
						if( askDlg.getIsApplyToAll() == false) {
							// The worker runs off the UI thread, so the dialog is opened
							// synchronously on the display thread and its result is read after it
							// closes.
							Display.getDefault().syncExec(new Runnable(){
								public void run() {
									askDlg.open(); 
								}
							});
							
							
							// cancelled
							if(askDlg.getReturnCode() == Window.CANCEL){									
								if ((thrdData.getSSAskData() != null)) {
									thrdData.getSSAskData().setApplyToAll(askDlg.getIsApplyToAll());
									thrdData.getSSAskData().setCanceled(true);
								}
								break;			 
							}

							// Storing the apply-to-all choice and flag lets later calls with the
							// same ask data skip the dialog.
							if ((thrdData.getSSAskData() != null) && ( askDlg.getIsApplyToAll() == true)) {
								thrdData.getSSAskData().setCanceled(false);
								thrdData.getSSAskData().setApplyToAll(askDlg.getIsApplyToAll());
								thrdData.getSSAskData().setFlags(askDlg.getFlag());	
							}
						}

						// 0x80 still fetches the file below and only lists its name as replaced.
						// 0xC0 skips the file and leaves its action set. 0x100 fetches into a temp
						// file, merges it into the working copy and stores the merge result as the
						// action. Any other flag fetches normally.
						switch(askDlg.getFlag()) {
						case 0x80: 
							clonedFiles += addToSS.getName();
							clonedFiles += "\r\n";
							break;

						case 0xC0: 
							isGet = false; 
							break;

						case 0x100: 
						{
							tmpFile = SrcSafeUtils.createTempDir();
							if(tmpFile.endsWith(File.separator) == false) {
								tmpFile += File.separator;
							}
							tmpFile += "NewSSFile.tmp";
							// Removes a temp copy left from an earlier file so the merge never
							// reads stale content.
							doFileRemove(tmpFile);
							bRet = internalGetFile(addToSS.getName(), thrdData.getBaseLabel(), 
									flags, true, tmpFile) ;
							if(bRet) {
								File file = new File(tmpFile);
								if(file.exists() && (file.canWrite() == false) ) {
									file.setWritable(true);
								}
								addToSS.setAction(SrcSafeUtils.mergeFile(addToSS.getName(), 
										thrdData.getPrevLabel(), tmpFile, getSSWrkDir()));
							}
							isGet = false; 
						}
						break;
						}
					}

					if(isGet) {
						bRet = internalGetFile(addToSS.getName(), thrdData.getBaseLabel()
						, flags, true, null);
						addToSS.setAction(bRet);
					}
				}
			}

			if(clonedFiles.isEmpty() == false) {
				logView.log("\nList of replaced overriden files : \n" + clonedFiles);
			}
		}
		catch(Exception e){
			throw e;
		}

		// Only the status of the last fetch is returned; it stays false when no file was fetched.
		return bRet;
	}
	public boolean removeFilesInThread(SSThreadData data) throws InterruptedException
	{
		boolean bRet = false;
		SSThreadData thrdData = data;
		IProgressMonitor monitor = data.getProgressMonitor();

		Vector<AddToSSRec> nameList = thrdData.getNameList();
		int flags = thrdData.flags;

		for(AddToSSRec addToSS : nameList)	{
			// Only records with their action set are removed; the action is overwritten with the
			// result, and only the last result is returned.
			if(addToSS.getAction()) {
				if(monitor != null) {
					if(monitor.isCanceled()) 
						throw new InterruptedException("\nProcess is cancelled by User\n"); 

					data.getProgressMonitor()
					.subTask("Removing File :"+addToSS.getName());
				}
				bRet = internalRemoveFile(addToSS.getName(), flags);
				addToSS.setAction(bRet);
				if(addToSS.getAction()) {
					// 1 means SUCCESS in SS
					addToSS.setSSStatus(1);
				}
			}
		}

		return bRet;
	}
	/** 
	 * Changes the SS parameter. The name is self explanatory
	 * @param db SS database
	 * @param prj SS project path
	 * @param wDir Working dir
	 * @return status  true - implies success
	 */
	public boolean changeSSParam(String db, String prj, String wDir) 
	{
		boolean isCheck = false;
		// The current settings are saved so any failure below restores them.
		String sDb = "", sPrj = "", sWDir = "" ;
		sDb = getSSDbPath();
		sPrj = getSSProjPath();
		sWDir = getSSWrkDir();

		if(db != null && prj != null) {
			setSSDbPath(db);
			setSSProjPath(prj);
			setSSWrkDir(wDir);

			if((openUI(false) && checkandSetCommanderState(false, comSSCmd, ssDBPath)) == true) {
				
				String aliasPath = determineAlias(db);
				if(aliasPath != null && aliasPath.startsWith("AMISVN") && isWriteAccess(true) == false) {
					
					return false;
		        }

				ssProjPath.replace("\\","/");
				if(ssProjPath.isEmpty() == false) {

					// A project not found on the first try is checked once more after the
					// commander state is set with true.
					isCheck = comSSCmd.isFileOnSS(ssProjPath);
					if( isCheck == false) {				 
						if(checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
							isCheck = comSSCmd.isFileOnSS(ssProjPath);					 
						}
					}		

				}
				else {
					MessageDialog.openInformation(null, "Visual eBios",
							"Project "+ssProjPath + " was not found");
				}

				closeDb(true);

				if(isCheck) {
					return true;
				}

			}
			else {
				// When opening fails, the change still succeeds if the project already uses the
				// same database and project path (ignoring case) and the fields hold exactly those
				// values.
				if( vebProject.getSsDBPath().equalsIgnoreCase(db) == true 
						&& vebProject.getSsProjPath().equalsIgnoreCase(prj) == true) {
					if(ssDBPath.equals(db) == true && ssProjPath.equals(prj) == true) {
						return true;
					}
				}
			}
		}
		else {
			// A null database or project clears the binding and always succeeds.
			setSSDbPath(null);
			setSSProjPath(null);
			setSSWrkDir(wDir);
			isProjChecked = false;
			closeDb(true);

			return true;
		}

		// failed reset original
		setSSDbPath(sDb);
		setSSProjPath(sPrj);
		setSSWrkDir(sWDir);

		return false ;
	}

	/**
	 * @param item SS file path
	 * @param setLabelAttr Label object, may be null
	 * @return true if the label was set
	 */
	public boolean setLabel(String item, SetLabelAttr setLabelAttr) 
	{
		boolean ok = false;
		// 910 means the label is not in use, so no question is asked unless the lookup below
		// changes it.
		int label = 910;
		LabelDialog dlg = new LabelDialog(null, null);

		String spec = "", strMsg = "";
		LabelInfo lblInfo = LabelInfo.getInstance();
		SSTempFile tmpFile = SSTempFile.getInstance();
		Vector<VeBComponent> vebComponents = null;
		Object selectedObj = CommonUtils.getSelectedObject();
		int selectionType = -1;

		if(item == null) item = "";
		spec = mergePaths(ssProjPath, item);
		// A retry skips reopening the database, the COO check and the wizard, and reuses the
		// wizard's values in the label dialog.
		if(bRetry == false) {
			if((openUI(false)== true ) || isProjChecked == true) 
			{
				boolean isVerifyForCOO = true;

				// aliasName may be AMISVN
				if(getSCType(ssDBPath).equalsIgnoreCase("AMISVN")) {
					resetCOOData();
					if(bCOOSupport) {
						isVerifyForCOO = (SSCmdTarget.getInstance()).verifyCOOInfo (selectedObj , vebProject);
						if(!isVerifyForCOO) {
							lblWizardDlg = null;
							return false;
						}
					}
				}
			}
			else {

				closeDb(true);
				lblWizardDlg = null;
				return ok;
			}
		}

		dlg.setItem( spec);
		dlg.setLabel(lblInfo.getLabel());

		tmpFile.label = lblInfo.getLabel();
		selectionType = -1;
		if( lblWizardDlg != null) {

			selectionType = lblWizardDlg.getDialogType();
			if( lblWizardDlg.getSSPath() == null 
					|| lblWizardDlg.getSSPath().isEmpty()) {
				lblWizardDlg.setSSPath(dlg.getItem());
			}

			if(lblInfo.getComments() == null ||
					lblInfo.getComments().isEmpty()) {

				if(bRetry == false) {
					getNewestLabel(item, tmpFile, true);
					if (lblWizardDlg.setDataWithProgressMonitor(tmpFile) == false) {
						return false;
					};
				}
				if(bRetry == false && lblWizardDlg.open() != Window.OK) {
					lblWizardDlg = null;
					bRetry = false;
					return false;
				}

				dlg.setLabel(lblWizardDlg.getLabelName());
				tmpFile.label = lblWizardDlg.getLabelName();
				dlg.setItem(lblWizardDlg.getSSPath());
				dlg.setComments(lblWizardDlg.getMessageBody());
				tmpFile.comments = lblWizardDlg.getMessageBody();
			}	
		}

		try {
			// The database is opened here only if no commander exists; a failure is only logged,
			// and internalSetLabel then returns false because the commander is still null.
			if(comSSCmd == null) {
				ssDatabase.open(ssDBPath, ssUser, ssPassword , false);
				comSSCmd = ssDatabase.getCommander();	
			}
		} catch (Exception e) {
			
			VeBLogger.getInstance().log(e.getMessage());

		}

		
		// comments already set skip the label dialog
		if( (lblInfo.getComments() != null && !lblInfo.getComments().isEmpty()) || (dlg.open() == Window.OK) ) {
			// Upload suppression profiles
			if (isInternalAccessUser == 1) {
				if (dlg.isCheckInSuppression()) {
					if (selectedObj != null) {
						SuppressionProfileUploadManager suppressionProfileUploadManager = new SuppressionProfileUploadManager();
						if (selectedObj instanceof VeBComponent)
							suppressionProfileUploadManager.addFileToSS((VeBComponent)selectedObj);
						else if (selectedObj instanceof VeBProject) {
							vebComponents = suppressionProfileUploadManager.getVeBComponents();
							suppressionProfileUploadManager.addFileToSS(vebComponents);
						}
					}
				}
			}

			// A project label without the "(INT)" prefix needs the project file to pass the
			// internal-label checks; on failure the label dialog is shown again.
			if( (selectionType == LabelWizardDialog.LABEL_PROJECT ) 
					&& (!(dlg.getLabel().trim()).startsWith("(INT)")) ) {

				if (!checkForInternalLabel()) {
					bRetry = true;
					return setLabel(item, setLabelAttr);
				}
			}

			/*
			 * Before showing Already Used Label Dialog, check whether lable and label
			 * that we are trying to apply are same 
			 */
			if(!((lblInfo.getComments() != null && !lblInfo.getComments().isEmpty()) &&
					(setLabelAttr == null || setLabelAttr.getLabel() == null ||
					setLabelAttr.getLabel().isEmpty() || lblInfo.getLabel() == null ||
					!lblInfo.getLabel().equalsIgnoreCase(setLabelAttr.getLabel())))) {

				label = checkIfItemHasLabel( dlg.getItem(), dlg.getLabel());
			}
			else {
				label = 910;
			}

			switch(label) {

			case 920:
				strMsg = "The label \"" + 
						dlg.getLabel() + "\" is already used. Remove the old label?";
				break;

			case 930:
				strMsg = "The label \"" + 
						dlg.getLabel() + "\" is already used. Create a duplicate of the label?";
				break;
			}

			// On an AMISVN alias any existing label, on this item or another, is an error rather
			// than a question, and the dialog is shown again.
			if(! (strMsg == null || strMsg.isEmpty()) 
					&& determineAlias(ssDBPath).startsWith("AMISVN")) {
				strMsg =  "The label \"" + dlg.getLabel() + "\" is already used. Cannot apply the same label again";
				MessageDialog.openError(null, "Visual eBios", strMsg);
				bRetry = true;
				return setLabel(item, setLabelAttr);
			}

			// Declining to remove or duplicate the existing label reshows the dialog instead of
			// applying.
			if(label != 910) {
				if(MessageDialog.openQuestion(null, "Visual eBios", 
						strMsg) == false) {
					bRetry = true;
					return setLabel(item, setLabelAttr);
				}
			}

			// A non-empty label in setLabelAttr turns this into a rename: it is passed as the old
			// label, and the new label and comments come from LabelInfo, not from the dialog.
			if( setLabelAttr != null && setLabelAttr.getLabel() != null && (!(setLabelAttr.getLabel().isEmpty()))) {

				if(openUI(false) || isProjChecked ) {
					ok = internalSetLabel( dlg.getItem(), lblInfo.getLabel() ,
							lblInfo.getComments() , setLabelAttr.getLabel());
				} else {
					closeDb(true);
					lblWizardDlg = null;
					bRetry = false;
					return ok;
				}
				closeDb(true);
				lblWizardDlg = null;
				bRetry = false;
				return ok;
			}
			else if(lblInfo.getComments() == null || (lblInfo.getComments().isEmpty()) ) {
				lblInfo.setLabel(dlg.getLabel());
				lblInfo.setComments(dlg.getComments());		 
			}

			ok = internalSetLabel( dlg.getItem(), lblInfo.getLabel() ,
					lblInfo.getComments()  , "");
			// Hands the applied label back to the caller.
			if (setLabelAttr != null) {
				setLabelAttr.setLabel(lblInfo.getLabel());
			}

		}

		bRetry = false;
		lblWizardDlg = null;
		closeDb(true);

		return ok;
	}

	private boolean checkForInternalLabel() {
		SSTempFile ssTmpFile = SSTempFile.getInstance();
		ssTmpFile.tempPath = "temp";
		String sPattern = null;

		// Get Temp File
		if(getTempFile(CommonUtils.getActiveProject().getFileName(), ssTmpFile, "", true)) {

			// Matches a [files] entry whose value is an SS entry with a third field starting with
			// "(INT)". Any such line means a component already carries an internal label, so a
			// public project label is refused.
			sPattern = "\"([^\"]|\\.)*\"(\\s)*=(\\s)*\"SS:([^;]|\\.)*;([^;]|\\.)*;\\(INT\\)([^\"]|\\.)*\"";
			if(searchInternalLabel(ssTmpFile, sPattern, true) == false) {
				VeBLogger.getInstance().log("\nInternal labeling is done for some library components of the project."
						+ "  Only Internal Labeling for this project can be done");
				return false;
			}

			// Matches entries that are either an SS entry with a non-blank third field or marked
			// private. Passing false makes any entry that does not match, i.e. an unlabeled
			// component, refuse the label.
			sPattern = "\"([^\"]|\\.)*\"(\\s)*=(\\s)*((\"SS:([^;]|\\.)*;([^;]|\\.)*;(\\s*[\\S]\\s*)+\")|(P|p)rivate)";
			if(searchInternalLabel(ssTmpFile, sPattern, false) == false) {
				VeBLogger.getInstance().log("\nPublic Label cannot be done on this project.\n"
						+ "Reason: Project contains unlabeled components.. Please apply a public label on the components and try again ");
				return false;
			}			
		}

		return true;
	}

	/**
	 * Scans the temp copy line by line and returns false at the first line after the "[files]"
	 * header whose match result equals isCorrect. A read or parse failure is logged and leaves the
	 * result true.
	 */
	private boolean searchInternalLabel(SSTempFile ssTmpFile, String sPattern, boolean isCorrect) {
		CIFTokenizer cifTokenizer = new CIFTokenizer();
		BufferedReader bufferedReader = null;
		boolean isCanLabel = true;

		/* The end of file marker is used in the CIFTokenizer after the reader has reached the end of file */
		final String endofFile = "<EOF>";

		String filePath = "";
		String currentLine = null;

		Pattern pattern = Pattern.compile(sPattern);
		boolean isStart = false;

		try {
			filePath = ssTmpFile.tempPath;
			bufferedReader = new BufferedReader(new FileReader(filePath)); 
			cifTokenizer.setBufferedReader(bufferedReader); // Tokenizer initialization

			currentLine = cifTokenizer.getCurrentLine();
			// The tokenizer reports "<EOF>" as the current line once the reader is exhausted,
			// which ends the loop.
			while (!(currentLine.equals(endofFile) ) ) {
				if ( (isStart == true) && (pattern.matcher(currentLine).matches() == isCorrect) ) {
					isCanLabel = false;
					break;
				}

				// This runs after the match test, so the header line itself is never tested and
				// lines before it are ignored.
				if ( (isStart == false) && (currentLine.trim().equalsIgnoreCase("[files]") ) ) {
					isStart = true;
				}
				cifTokenizer.getNextLine();
				currentLine = cifTokenizer.getCurrentLine();
			}
			bufferedReader.close(); // File closing

		} catch (IOException e) {

			VeBLogger.getInstance().log("Exception occurred while reading the file");
			VeBCommonPluginActivator.getDefault().logPluginError(e);

		} catch (Exception e) { 
			if (e instanceof ParserException) {
				ParserException parserException = (ParserException)e;
				if (parserException.getFileName().trim().length() == 0) {
					parserException.setFileName(vebProject.getPath() + vebProject.getFileName());
				}
			}
			VeBCommonPluginActivator.getDefault().logPluginError(e);
		}

		return isCanLabel;
	}

	/**
	 * Set Label
	 * @param item Path
	 * @param label string
	 * @param comment string
	 * @param labelOld Old label
	 * @return  true if success
	 */
	public boolean internalSetLabel(String item, String label, String comment, String labelOld)
	{
		boolean result = false; 
		String spec = item;
		if(comSSCmd != null && checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			// An empty labelOld means a new label; otherwise the label named by labelOld is
			// updated.
			if(labelOld.isEmpty()) {
				logView.log("\nSetting label on the item "+item + "  ");
			}
			else {
				logView.log("\nUpdating label details on the item "+item + "  ");
			}
			spec = spec.replace("\\","/");
			result = comSSCmd.internalSetLabel(item, label, comment, labelOld);
			if (!result) {							
				String err = comSSCmd.getLastErrorMessage();
				logView.log("\n" + err );	

				if (!labelOld.isEmpty() && err.contains("Unknown Command")) {
					logView.log("Server does not supports Label Rename");
				}
			}
			else {
				logView.log("OK");
			}
			// Clearing the comments makes the next setLabel treat them as not preset and show the
			// dialogs again.
			LabelInfo.getInstance().setComments("");
		}

		return result;
	}

	/** 
	 * 
	 * @param file name
	 * @param label 
	 * @return 910 if the label is not found, 920 if it is on this item, 930 if it is on another item
	 */
	public int checkIfItemHasLabel(String file, String label)
	{
		// Defaults to 910, label not found.
		int result = 910;{
			if(comSSCmd != null && checkandSetCommanderState(false, comSSCmd, ssDBPath)) {

				// Determine the file path in SVN to issue command

				String spec = file;
				spec = spec.replace("\\","/");
				// A trailing slash is dropped so the path compares equal to the history item names
				// below.
				if(spec.endsWith("/")) {
					spec = spec.substring( 0, spec.lastIndexOf("/"));
				}
				SSHistoryOptions hisOpt = new SSHistoryOptions();
				hisOpt.setFromDateSpecified( false);
				hisOpt.setIncludeLabel(true);
				hisOpt.setIncludeLabelOnly(true);
				hisOpt.setToDateSpecified(false);
				Vector<SSHistory> historyList = 
						comSSCmd.getHistory(spec, hisOpt, 4096);

				// An empty history gets one more lookup after the commander state is set with
				// true.
				if( (historyList == null || historyList.size() == 0 )
						&& (checkandSetCommanderState(true, comSSCmd, ssDBPath) )) {
					historyList = 
							comSSCmd.getHistory(spec, hisOpt, 4096);
				}

				if( historyList != null && historyList.size() > 0){

					for( SSHistory ssHistory : historyList)	{	
						// A match on another item gives 930 and the search goes on; only an exact
						// item match (920) stops it, so 920 wins over 930.
						if(ssHistory.getLabel().equalsIgnoreCase(label)) {	
							result = 930;

							// exact match
							if( ssHistory.getItemName().equalsIgnoreCase(spec)) {	
								result = 920;	
								break;
							}	
						}
					}
				}
			}
		}

		return result;
	}
}
