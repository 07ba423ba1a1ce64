package com.fennolio.veb.ui.util;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchWindow;

/**
 * This class is a utility class used for the UI purpose A collection for a few UI utilty methods that can be used
 * across the plugins.
 * 
 */
public class VeBUIUtils {

	/** The Constant EDITOR_TAB_DIFFERENCE_TOOL_ENABLED. */
	public static final String EDITOR_TAB_DIFFERENCE_TOOL_ENABLED = "ToolsOptionsEditorDifferenceToolEnabled";

	/** The Constant EDITOR_TAB_DIFFERENCE_TOOL_NAME. */
	public static final String EDITOR_TAB_DIFFERENCE_TOOL_NAME = "ToolsOptionsEditorDifferenceToolName";

	/** default RSC port **/
	public static final String DEFAULT_RSC_PORT = "755";
	
	/** ranges shorter than this are sorted with insertion sort **/
	private static final int INSERTIONSORT_THRESHOLD = 500;
	
	/**
	 * This method is used to get the initial Location.
	 *
	 * @param shell the shell
	 * @param initialSize the initial size
	 * @return the initial location
	 */
	public static Point getInitialLocation(Shell shell,Point initialSize) {
		Composite parent = shell .getParent();
		Monitor monitor = shell.getDisplay().getPrimaryMonitor();
		if (parent != null){
			monitor = parent.getMonitor();
		}
		Rectangle monitorBound = monitor.getClientArea();
		Point centerPoint;
		if (parent != null){
			centerPoint = Geometry.centerPoint(parent.getBounds());
		}
		else{
			centerPoint = Geometry.centerPoint(monitorBound);
		}

		// Only y is clamped to the monitor client area; x may leave the screen. With a parent
		// centre of (500,400), size (200,100) and a monitor at y 0 with height 768: x = 400 and y
		// = max(0, min(350, 668)) = 350.
		return new Point(centerPoint.x - initialSize.x / 2, Math.max(monitorBound.y, Math .min(centerPoint.y- initialSize.y/2, monitorBound.y + monitorBound.height - initialSize.y)));
	}
	
	/**
	 * This method is used to get the number of pixels approximate view of height in character units.
	 *
	 * @param control the control
	 * @param chars the chars
	 * @return the int
	 */
	public static int convertHeightInCharsToPixels(Control control, int chars) {
		// The GC holds an operating system resource and is disposed right after the metrics are
		// read. For example, a height of 16 pixels times 5 chars gives 80.
		GC gc = new GC(control);
		gc.setFont(control.getFont());
		FontMetrics fontMetrics = gc.getFontMetrics();
		gc.dispose();
		return fontMetrics.getHeight() * chars;
	}

	/**
	 * This method is used to get the number of pixels approximate view of width in character units.
	 *
	 * @param control the control
	 * @param chars the chars
	 * @return the int
	 */
	public static int convertWidthInCharsToPixels(Control control, int chars) {
		GC gc = new GC(control);
		gc.setFont(control.getFont());
		FontMetrics fontMetrics = gc.getFontMetrics();
		gc.dispose();
		return fontMetrics.getAverageCharWidth() * chars;
	}

	/**
	 * This method is used to get the starting of the current word using the current position in the given document.
	 *
	 * @param document the document
	 * @param currentPosition the current position
	 * @return the word start
	 */
	public static int getWordStart(IDocument document, int currentPosition) {
		int startOffset = currentPosition;
		try {
			char ch = document.getChar(startOffset);
			if (Character.isLetterOrDigit(ch) || Character.getType(ch) == Character.CONNECTOR_PUNCTUATION) {
				// goto previous character
				startOffset--;
				ch = document.getChar(startOffset);
				// Connector punctuation includes '_', so "foo_bar" counts as one word. When the
				// word starts the document, startOffset reaches -1, getChar(-1) throws, and the
				// catch moves it back to 0.
				while (startOffset != -1	&& (Character.isLetterOrDigit(ch)|| Character.getType(ch) == Character.CONNECTOR_PUNCTUATION)) {
					startOffset--;
					ch = document.getChar(startOffset);
				}
				// one character forward since it is starting of current selected word.
				if (!Character.isLetterOrDigit(ch)	&& Character.getType(ch) != Character.CONNECTOR_PUNCTUATION) {
					startOffset = startOffset + 1;
				}
			}

		} catch (BadLocationException e) {
			startOffset = startOffset + 1;
			VeBCommonPluginActivator.getDefault().logPluginError(e);
		}
		return startOffset;
	}

	/**
	 * This method is used to get the ending of the current word using the current position in the given document.
	 *
	 * @param document the document
	 * @param currentPosition the current position
	 * @return the word end
	 */
	public static int getWordEnd(IDocument document, int currentPosition) {
		int endOffset = currentPosition;
		try {
			char ch = document.getChar(endOffset);
			if (Character.isLetterOrDigit(ch) || Character.getType(ch) == Character.CONNECTOR_PUNCTUATION) {
				// Returns the first offset after the word, e.g. 7 for "foo_bar baz" at position 2.
				// A position not on a word character comes back unchanged.
				while ((endOffset != document.getLength())	&& (Character.isLetterOrDigit(ch)|| Character.getType(ch) == Character.CONNECTOR_PUNCTUATION)) {
					endOffset++;
					if (endOffset != document.getLength())
						ch = document.getChar(endOffset);
				}
			}
		} 
		catch (BadLocationException e) {
			// When the given position is outside the document, getChar throws and the result
			// becomes the position minus one.
			endOffset = endOffset - 1;
			VeBCommonPluginActivator.getDefault().logPluginError(e);
		}
		return endOffset;
	}
	
	/**
	 * This method is used to get the ICoolBarManager.
	 *
	 * @return the cool bar manager
	 */
	public static ICoolBarManager getCoolBarManager() {
		WorkbenchWindow myWindow = (WorkbenchWindow) PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		return myWindow.getCoolBarManager();
	}
	
	/**
	 * This method is used to get the IMenuManager.
	 *
	 * @return the menu manager
	 */
	public static IMenuManager getMenuManager() {
		WorkbenchWindow myWindow = (WorkbenchWindow) PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		return myWindow.getMenuManager();
	}

	/**
	 * This method is used to get the IToolBarManager.
	 *
	 * @return the tool bar manager
	 */
	public static IToolBarManager getToolBarManager() {
		WorkbenchWindow myWindow = (WorkbenchWindow) PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		return myWindow.getToolBarManager();
	}
	
	/**
	 * This method is used to remove the FastView of the given view.
	 *
	 * @param strViewName the str view name
	 */
	public static void removeFastView(String strViewName) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Casts to internal workbench classes. The active window is only available on the UI
		// thread.
		WorkbenchPage workbenchPage = (WorkbenchPage) window.getActivePage();
		IViewReference ref = workbenchPage.findViewReference(strViewName);
		if (null != ref)
			workbenchPage.setPartState(ref, WorkbenchPage.STATE_RESTORED);
		return;
	}
	
	/**
	 * This method is used to add the FastView of the given view.
	 *
	 * @param strViewName the str view name
	 */
	public static void addFastView(String strViewName) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		WorkbenchPage workbenchPage = (WorkbenchPage) window.getActivePage();
		workbenchPage.setPartState(workbenchPage.findViewReference(strViewName), WorkbenchPage.STATE_MINIMIZED);
		return;
	}

	/**
	 * This method is used to get whether given component is in fast view or not.
	 *
	 * @param strViewName the str view name
	 * @return true, if is fast view
	 */
	public static boolean isFastView(String strViewName) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		WorkbenchPage page = (WorkbenchPage) window.getActivePage();
		if (null != page) {
			IViewReference ref = page.findViewReference(strViewName);
			if (null != ref) {
				return page.getPartState(ref) == WorkbenchPage.STATE_MINIMIZED;
			}
		}
		// A missing page or view reports true.
		return true;
	}

	
	/**
	 * This method is used to add the orphan components of the given VeBCompoent that have no owners to the given list,
	 * as their file if available, otherwise as their name.
	 *
	 * @param vebComp the veb comp
	 * @param childComp the child comp
	 */
	public static void showOrphanComponents(VeBComponent vebComp, Vector<Object> childComp) {
		Vector<VeBComponent> orphanList = vebComp.getOrphanComponentList();
		
		if(orphanList != null)
		{
			for(VeBComponent orphan: orphanList)
			{	
				//only orphan components without any owners are listed
				if(orphan.getOwners().size() == 0)
				{
					// The list gets mixed types, an IFile where one adapts and otherwise the name
					// String, so readers of childComp must handle both. A null orphan list adds
					// nothing.
					IFile resource = orphan.getAdapter(IFile.class);
					if(resource == null){
						childComp.add(orphan.getName());
					} else {
						childComp.add(resource);
					}
				}
			}
		}
	}
	
	
	/**
	 * This method is used to change the state of the perspective tool bar to the given state.
	 *
	 * @param show the show
	 */
	public static void changeStateEclipsePerspectiveToolBar(boolean show) {

		WorkbenchWindow myWindow = (WorkbenchWindow) PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();

		// Nothing changes while the window has no active page.
		if (myWindow.getActivePage() != null) {
			myWindow.setPerspectiveBarVisible(show);
		}
	}
	
	/**
	 * This method is used to have the given label to the required string representing the path upto that specific path length and also
	 * adding ".." as prefix. 
	 *
	 * @param lblPath the lbl path
	 * @param strPath the str path
	 * @return the string
	 */
	public static String LabelStringforPath(Label lblPath, String strPath) {
		if (lblPath != null && strPath != null && !strPath.isEmpty()) {
			int width = lblPath.getBounds().width;

			// if the bounds is not set, get the width from the palcement data
			if (width == 0) {
				// widthHint is SWT.DEFAULT (-1) when unset; the clamp below turns that into 0.
				if (lblPath.getLayoutData() instanceof GridData) {
					GridData temp = (GridData) lblPath.getLayoutData();
					width = temp.widthHint;
				}
			}

			if (width < 0)
				width = 0;

			GC gc = new GC(lblPath);
			gc.setFont(lblPath.getFont());
			FontMetrics fontMetrics = gc.getFontMetrics();

			gc.dispose();
			
			// With no known width the path is returned unchanged.
			if(width != 0)
			{
				int noChar = width/fontMetrics.getAverageCharWidth();
				if (strPath.length() > (noChar + 5)) {
					strPath = ".."
							+ strPath.substring(strPath.length() - Math.max(noChar - 5, 0));
				}
			}
		}
		return strPath;
	}
	
	/**
	 * This method is used to find whether the VeB file is removable or not. For each read only owner component:
	 * if it is under library source control (a source path other than "private"), a message is displayed and
	 * false is returned; otherwise the user is asked whether to clear the read-only attributes.
	 *
	 * @param file the file
	 * @return true, if is file removable
	 */
	public static boolean isFileRemovable(VeBFile file) {

		String strMsg = new String();
		if (file != null) 
		{
			// The loop runs over a clone of the owner list. The first read-only owner under
			// library source control stops the check with false.
			for (VeBComponent component : (Vector<VeBComponent>)file.getOwners().clone()) {
				IFile resource = component.getAdapter(IFile.class);
				if (resource != null && resource.isReadOnly()) 
				{
					if (component.getFullPath() != null) 
					{
						// The project path is cut off the front, so the component's full path must
						// start with it. For example, "/p/proj/src/a.c" becomes "/src/a.c".
						strMsg = component.getFullPath().substring(component.getVebProject().getPath().length())+ ".\n";
					}
					
					// A blank source path, or "private" in any case, counts as not under library
					// control, so the user is asked instead.
					if ((component.getSSPath() != null && !component.getSSPath().trim().isEmpty()) && (!component.getSSPath().equalsIgnoreCase("private"))) 
					{
						strMsg +=  component.getSSPath()+ ".\n" + "The File is under Library source control and has read-only attributes. ";
						String[] buttons = { "OK" };
						MessageDialog msgDialog = new MessageDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
											"Visual eBIOS", null,strMsg.toString(), MessageDialog.ERROR, buttons, 1);
						msgDialog.open();
						return false;
					}
					else
					{
						if(!canModifyReadOnly(resource,strMsg))
							//user does not want to delete
							return false;
					}
				}
			}	
		}
		return true;
	}
	
	/**
	 * This method is used to find whether the DSC file is removable or not. If the VeB component of an owner is read
	 * only and under library source control (a source path other than "private"), a message is displayed and false
	 * is returned. For read only owner components the user is asked whether to clear the read-only attributes.
	 *
	 * @param file the file
	 * @return true, if is file removable
	 */
	public static boolean isFileRemovable(DSCFile file) {
		String strMsg = new String();
		String sourcePath;
		if (file != null) 
		{
			for (DSCComponent component : (Vector<DSCComponent>)file.getOwners().clone()) 
			{
				if (component.getVeBComponent() != null) {
					IFile resource = component.getVeBComponent().getAdapter(IFile.class);

					if (resource != null && resource.isReadOnly()) {
						sourcePath = component.getVeBComponent().getSSPath();
						if ((sourcePath != null && !sourcePath.trim().isEmpty()) && (!sourcePath.equalsIgnoreCase("private"))) 
						{
							// strMsg is not reset per owner here, so text from an earlier owner
							// stays in front.
							strMsg +=  sourcePath+ ".\n" + "The File is under Library source control and has read-only attributes. ";
							String[] buttons = { "OK" };
							MessageDialog msgDialog = new MessageDialog(
									PlatformUI.getWorkbench()
											.getActiveWorkbenchWindow()
											.getShell(),
									"Visual eBIOS",
									null,
									strMsg.toString(),
									MessageDialog.ERROR,
									buttons,
									1);

							msgDialog.open();
							return false;
						}
					}
				}

				IFile resource = component.getAdapter(IFile.class);

				if (resource != null && resource.isReadOnly()) {
					if (component.getFullPath() != null) {
						strMsg = component.getFullPath().substring(component.getDSCProject().getPath().length()) + ".\n";
					}
					if(!canModifyReadOnly(resource,strMsg))
						//user does not want to delete
						return false;
				}
			}		
		}
		return true;
	}
	
	private static boolean canModifyReadOnly(IFile file,String strMsg)
	{
		// The appended text changes only this local copy; the caller's string is unaffected.
		strMsg += "This file has read-only attributes. Do You want to clear the read-only attributes?";
		String[] buttons = { "Yes", "No" };
		MessageDialog msgDialog = new MessageDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getShell(), "Visual eBIOS", null, strMsg.toString(),
				MessageDialog.ERROR, buttons, 1);
		// Button 0 is "Yes". "No", closing the dialog, or a failure to clear the attribute all
		// return false.
		if ((msgDialog.open()) == 0) {
			try {
				ResourceAttributes att = file.getResourceAttributes();
				att.setReadOnly(false);
				file.setResourceAttributes(att);
				return true;
			} catch (CoreException ex) {
				VeBLogger.getInstance().log("\n Unable to clear read only attributes");
				VeBCommonPluginActivator.getDefault().logPluginError(ex);
				return false;
			}
		} 
		return false;
	}
	
	/**
	 * This method used to sort two lists based on one list.
	 *
	 * @param names the names
	 * @param refNames the ref names
	 */
	public static  void sortLists(List names, List refNames) {
		
		// Items of refNames are reordered to follow the sort of names, so refNames must have at
		// least as many items as names.
		String[] sNames = names.getItems();
		String[] sRefNames = refNames.getItems();
		
		sort(sNames,sRefNames);
		
		names.setItems(sNames);
		refNames.setItems(sRefNames);
    }
	
	/**
	 * Sorts the first array into ascending order and reorders the second array
	 * in the same way.  This sort is stable: equal elements will not be
	 * reordered as a result of the sort.  The sorting algorithm is a merge
	 * sort with insertion sort for small ranges.  It requires space equal to
	 * the size of both arrays.
	 *
	 * @param first Array based on which second will be sorted
	 * @param second Slave array
	 */
    public static void sort(Object[] first, Object[] second ) {
	    Object[] copy1 = first.clone();
	    Object[] copy2 = second.clone();

       // Elements of first must be mutually Comparable, and a null element throws. second needs at
       // least first.length entries, since it is indexed at the same positions.
       mergeSort(copy1, first, 0, first.length, 0, copy2, second);
    }
    
    /**
     * Src is the source array that starts at index 0
     * Dest is the (possibly larger) array destination with a possible offset
     * low is the index in dest to start sorting
     * high is the end index in dest to end sorting
     * off is the offset into src corresponding to low in dest
     * src1 and dest1 are reordered in the same way as src and dest
     */
    public static void mergeSort(Object[] src,
			 Object[] dest,
			 int low, int high, int off,Object[] src1, Object[] dest1) {
		int length = high - low;

		// Insertion sort on smallest arrays
		if (length < INSERTIONSORT_THRESHOLD) {
			// Ranges under 500 elements are sorted in place in dest. Every swap in dest is
			// mirrored in dest1 so paired entries stay aligned; the strict > 0 leaves equal
			// elements in their order.
			for (int i=low; i<high; i++)
			for (int j=i; j>low &&
				 ((Comparable)dest[j-1]).compareTo(dest[j])>0; j--){
					swap(dest, j, j-1);
					swap(dest1,j,j-1);
			}
			return;
		}

		// Recursively sort halves of dest into src
		int destLow  = low;
		int destHigh = high;
		// low and high are shifted by off into src coordinates; destLow and destHigh keep the dest
		// range for the final merge.
		low  += off;
		high += off;
		int mid = (low + high) >> 1;
		// The halves are sorted back into src, with dest as their source and the offset negated,
		// so the two arrays swap roles at each level. This works only because src and dest hold
		// the same elements at each call's start; sort() ensures that by passing clones.
		mergeSort(dest, src, low, mid, -off, dest1, src1);
		mergeSort(dest, src, mid, high, -off, dest1, src1);

		// If list is already sorted, just copy from src to dest.  This is an
		// optimization that results in faster sorts for nearly ordered lists.
		if (((Comparable)src[mid-1]).compareTo(src[mid]) <= 0) {
		   System.arraycopy(src, low, dest, destLow, length);
		   System.arraycopy(src1, low, dest1, destLow, length);
		   return;
		}
		
		// Merge sorted halfs (now in src) into dest
		for(int i = destLow, p = low, q = mid; i < destHigh; i++) {
			// On ties the left half wins (<=), which keeps the sort stable; q >= high means the
			// right half is used up.
			if (q >= high || p < mid && ((Comparable)src[p]).compareTo(src[q])<=0)
			{
			    dest[i] = src[p];
			    dest1[i] = src1[p++];
			}
			else {
			    dest[i] = src[q];
			    dest1[i] = src1[q++];
			}
		}
	}
		
	private static void swap(Object[] x, int a, int b) {
        Object t = x[a];
        x[a] = x[b];
        x[b] = t;
    }
	
	/**
	 * This method is used to check whether there exists a valid path or not in the given path i.e path region of the LineStyleEvent string.
	 * The part between the first ":" and the last ";" must contain exactly one ";".
	 *
	 * @param path the path
	 * @return true, if successful
	 */
	public static boolean checkValidPath(String path) {
		
		//path region of the LineStyleEvent string
		if(path.indexOf(";")!=-1){
			// The part between the first ':' and the last ';' must contain exactly one ';'.
			// "x:a;b;c" gives "a;b", which is true; "x:a;b" gives "a", which is false. A ':'
			// placed after the last ';' makes substring throw.
			String strFileName = path.substring(path.indexOf(":")+1,path.lastIndexOf(";"));
			Pattern fixedFileExtensionPattern = Pattern.compile("([^;]|\\.)*;([^;]|\\.)*");
			Matcher filpeMatcher = fixedFileExtensionPattern.matcher(strFileName);
			if(filpeMatcher.matches())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method is used to get the string to be displayed on the label with certain path length, shortening the
	 * path by inserting "..." before its last part.
	 *
	 * @param lblPath the lbl path
	 * @param strPath the str path
	 * @return the string
	 */
	public static String LabelForPathString(Label lblPath, String strPath) 
	{
		int noChar = 0;
		String strOrgName = strPath;
		if (lblPath != null && strPath != null && !strPath.isEmpty()) 
		{
			int width = lblPath.getBounds().width;

			// if the bounds is not set, get the width from the palcement data
			if (width == 0) {
				if (lblPath.getLayoutData() instanceof GridData) {
					GridData temp = (GridData) lblPath.getLayoutData();
					width = temp.widthHint;
				}
			}

			if (width < 0)
				width = 0;

			GC gc = new GC(lblPath);
			gc.setFont(lblPath.getFont());
			FontMetrics fontMetrics = gc.getFontMetrics();
		
			gc.dispose();	
			
			if (width != 0)
			{
				// Three characters are reserved from the fit, e.g. width 300 and average width 6
				// give 47.
				noChar = width / fontMetrics.getAverageCharWidth() - 3;	
			}
				
			if (width != 0 && strPath.trim().length() > noChar) 
			{
				// Backslashes become '/' char for char, so an index found here is also valid in
				// strOrgName.
				strPath = strPath.replace('\\','/');
				int index = strPath.lastIndexOf("/");

				// A trailing '/', or one directly before ';', is skipped in favour of the previous
				// '/'.
				if ((index == strPath.length()-1) || (';' == strPath.charAt(index+1)) )
					index = strPath.lastIndexOf("/",index-1);
				if (index != -1) {
					if (strOrgName.substring(index).length() > noChar - 3) 
					{
						strPath = strOrgName.substring(0,20) + "..."+strOrgName.substring(strPath.length()-(noChar-23));
					} 
					else
					{
						strPath = strOrgName.substring(index);
						// Keeps the last part and fills the rest from the start. With noChar 47
						// and "/main.c" (7 chars), this gives a 37-char prefix, then "...", then
						// the tail: 47 chars.
						strPath = strOrgName.substring(0,noChar-3-strPath.length()) + "..."+strPath;
					}										
				}
			} 
		}
		return strPath;
	}
}
