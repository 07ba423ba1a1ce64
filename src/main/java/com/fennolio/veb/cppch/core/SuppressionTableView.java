/*
 * Shows a list of SuppressionInfo rows in a three-column JFace table (file, problem id, line) that
 * fills its parent composite. The constructor builds the table right away, so tableViewer exists
 * before setInput or either addContextMenu is called. setInput installs the label and content
 * providers and then hands over the list. Each context-menu variant attaches a MenuListener that,
 * every time the menu opens, adds a DeleteSuppressionAction for the first selected row.
 */
package com.fennolio.veb.cppch.core;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.menus.IMenuService;

/**
 * Display Suppression to table view
 */
public class SuppressionTableView {
	

	private TableViewer tableViewer = null;
	/**
	 * Shared by all instances; the entries serve as both the column headers and the viewer's
	 * column properties, and indexes 0 to 2 match the cases in getColumnText.
	 */
	private static String[] ColumnName = { "Filename", "Problem", "Line" };
	
	/**
	 * Constructor
	 * @param parent Composite
	 */
	public SuppressionTableView(Composite parent) {
		this.createPartControl(parent);
	}
	
	/**
	 *Set Suppression List, Display to table view
	 *@param list Suppression List
	 */
	public void setInput(List<SuppressionInfo> list) {
		// A null list is ignored, so the table keeps showing whatever input it had before; the
		// providers are set on every call, before setInput.
		if (list != null && tableViewer != null) {
			tableViewer.setLabelProvider(new TableLabelContentProvider());
			tableViewer.setContentProvider(new TableViewerContentProvider());
			tableViewer.setInput(list);
		}
	}
	
	public TableViewer getTableViewer(){
		return tableViewer;
	}
	
	/**
	 * Add Popup menu to Selected Suppression
	 */
	public void addContextMenu(MenuManager menuManager, IWorkbenchPartSite site) {
		menuManager.addMenuListener(new MenuListener());
		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		site.registerContextMenu(menuManager, tableViewer);
	}
	

	/**
	 * Add Popup menu with contributions from the window's menu service
	 */
	public void addContextMenu(IWorkbenchWindow window) {
		final IMenuService mSvc = window.getService(IMenuService.class);
			final MenuManager menuManager = new MenuManager();
			// Clearing the manager before each show keeps the delete action added by MenuListener
			// from piling up one copy per opening.
			menuManager.setRemoveAllWhenShown(true);
			menuManager.addMenuListener(new MenuListener());
			mSvc.populateContributionManager(menuManager, "popup:my.dialog.menu");
			// This listener runs after MenuListener on each show; because removeAll has already
			// dropped the previous items, it releases and re-adds the menu-service contributions
			// so they appear again beside the delete action.
			menuManager.addMenuListener(new IMenuListener() {
				@Override
				public void menuAboutToShow(IMenuManager manager) {
					mSvc.releaseContributions(menuManager);
					mSvc.populateContributionManager(menuManager, "popup:my.dialog.menu");
				}
			});
			tableViewer.getControl().setMenu(menuManager.createContextMenu(tableViewer.getControl()));

	}

	/**
	 * create table view control
	 */

	public void createPartControl(final Composite parent) {
		parent.setLayout(new FillLayout());
		tableViewer = new TableViewer(parent, SWT.MULTI
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		final Table table = tableViewer.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		final TableColumn TableColumn_Filename = new TableColumn(table, SWT.NONE);
		TableColumn_Filename.setText(ColumnName[0]);
		// Each column starts at 50 pixels; the resize listener below replaces these widths once
		// the parent reports its size.
		TableColumn_Filename.setWidth(50);

		final TableColumn TableColumn_Problem = new TableColumn(table, SWT.NONE);
		TableColumn_Problem.setText(ColumnName[1]);
		TableColumn_Problem.setWidth(50);

		final TableColumn TableColumn_Line = new TableColumn(table, SWT.NONE);
		TableColumn_Line.setText(ColumnName[2]);
		TableColumn_Line.setWidth(50);
		tableViewer.setColumnProperties(ColumnName);

		parent.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				Rectangle rec_ClientArea = parent.getClientArea();
				table.setBounds(rec_ClientArea);
				// The widths are fractions of the client width, truncated by the int cast: for a
				// width of 400 they come out as 200, 116 and 76, which totals 392 and leaves a
				// small margin.
				TableColumn_Filename.setWidth((int) (0.50 * rec_ClientArea.width));
				TableColumn_Problem.setWidth((int) (0.29 * rec_ClientArea.width));
				TableColumn_Line.setWidth((int) (0.19 * rec_ClientArea.width));

			}
		});
	}

	/**
	 * Table View Label providers
	 */
	public class TableLabelContentProvider extends LabelProvider implements ITableLabelProvider {
	
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	
		@Override
		public String getColumnText(Object element, int columnIndex) {
			if(element instanceof SuppressionInfo){
				SuppressionInfo suppression = (SuppressionInfo) element;
				switch(columnIndex){
				case 0:
					return suppression.getFile();
				case 1:
					return suppression.getProblemId();
				case 2:
					// A line value of Integer.MAX_VALUE is displayed as "ALL Lines" instead of the
					// number.
					if(suppression.getLine() == Integer.MAX_VALUE) return "ALL Lines";
					else return Integer.toString(suppression.getLine()) ;
				}
			}
			// Elements that are not SuppressionInfo, and column indexes above 2, get null text.
			return null;
		}
	}

	/**
	 * Table View Content providers
	 */
	class TableViewerContentProvider implements IStructuredContentProvider {
	
		@Override
		public void dispose() {
		}
	
		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	
		@Override
		public Object[] getElements(Object inputElement) {
			// Only List input yields rows; any other input returns null.
			if(inputElement !=null && inputElement instanceof List<?>){
				@SuppressWarnings("unchecked")
				List<SuppressionInfo> list = (List<SuppressionInfo>) inputElement;
				return list.toArray();
			}
			return null;
		}
	}

	/**
	* Popup Menu Class with Delete Function.
	*/
	class MenuListener implements IMenuListener {
	
	@Override
	public void menuAboutToShow(IMenuManager manager) {
		// getFirstElement gives only the first row of a multi-selection, and null when nothing is
		// selected; that value is passed to the action unchanged.
		IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
		Action action = new DeleteSuppressionAction((SuppressionInfo) selection.getFirstElement(), tableViewer);
		manager.add(action);
	}
}
}
