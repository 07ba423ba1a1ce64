/*
 * Builds a four-column SWT table that lists IMarker objects by file name, severity, line and
 * message, and gives it a context menu with CSV export. The constructor calls createPartControl at
 * once, so tableViewer exists before setInput or either hookContextMenu runs; both menu hooks use
 * it without a null check. setInput installs the content provider, which turns the marker list
 * into rows, and the label provider, which turns each marker into cell text. Each time the menu
 * opens, MenuListener reads that same input back and wraps it in an ExportToCSV action.
 */
package com.fennolio.veb.cppch.core;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredContentProvider;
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
import org.eclipse.ui.texteditor.MarkerUtilities;

public class CppChProblemTableViewer {

    private TableViewer tableViewer = null;

    /**
     * Header texts in display order, also used as the column properties; indexes 0 to 3 match the
     * cases in getColumnText.
     */
    private static String[] ColumnName = {
        "Filename", "Severity", "Line", "Summary"
    };

    public CppChProblemTableViewer(Composite parent) {
        createPartControl(parent);
    }

    /**
     * Null input is ignored, leaving the previous rows in place; both providers are replaced on
     * every call before the new list is handed to the viewer.
     */
    public void setInput(List<IMarker> markers) {
        if (markers != null && tableViewer != null) {
            tableViewer.setLabelProvider(new TableLabelContentProvider());
            tableViewer.setContentProvider(new XMLElementTableViewerContentProvider());
            tableViewer.setInput(markers);
        }
    }

    public TableViewer getTableViewer() {
        return tableViewer;
    }

    /**
     * The export action is added each time this caller-supplied menu is about to show, and
     * registering with the site lets other contributions target the menu with the table viewer as
     * selection provider.
     */
    public void hookContextMenu(MenuManager menuManager, IWorkbenchPartSite site) {
        menuManager.addMenuListener(new MenuListener());
        Menu menu = menuManager.createContextMenu(tableViewer.getControl());
        tableViewer.getControl().setMenu(menu);
        site.registerContextMenu(menuManager, tableViewer);
    }

    public void hookContextMenu(IWorkbenchWindow window) {
        final IMenuService mSvc = window.getService(IMenuService.class);
        final MenuManager menuManager = new MenuManager();
        // The menu is emptied before each showing, so the listeners add the contributions and the
        // export action once per opening.
        menuManager.setRemoveAllWhenShown(true);
        // Listeners run in the order they were added, so the contributions are released and
        // refilled first and the export action is appended after them.
        menuManager.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager mgr) {
                mSvc.releaseContributions(menuManager);
                mSvc.populateContributionManager(menuManager, "popup:my.dialog.menu");
            }
        });
        menuManager.addMenuListener(new MenuListener());
        mSvc.populateContributionManager(menuManager, "popup:my.dialog.menu");
        tableViewer.getControl().setMenu(menuManager.createContextMenu(tableViewer.getControl()));
    }

    public void createPartControl(Composite parent) {
        final Composite par = parent;
        par.setLayout(new FillLayout());

        tableViewer = new TableViewer(par, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);

        final Table table = tableViewer.getTable();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        final TableColumn TableColumn_Filename = new TableColumn(table, SWT.NONE);
        TableColumn_Filename.setText(ColumnName[0]);
        // These 50-pixel widths hold only until the parent is first resized.
        TableColumn_Filename.setWidth(50);

        final TableColumn TableColumn_Severity = new TableColumn(table, SWT.NONE);
        TableColumn_Severity.setText(ColumnName[1]);
        TableColumn_Severity.setWidth(50);

        final TableColumn TableColumn_Line = new TableColumn(table, SWT.NONE);
        TableColumn_Line.setText(ColumnName[2]);
        TableColumn_Line.setWidth(50);

        final TableColumn TableColumn_Summary = new TableColumn(table, SWT.NONE);
        TableColumn_Summary.setText(ColumnName[3]);
        TableColumn_Summary.setWidth(50);

        tableViewer.setColumnProperties(ColumnName);

        // Columns follow the parent's client area as fractions of its width: at 1000 pixels they
        // become 300, 100, 190 and 400, and the int casts truncate, so the total is at most 99
        // percent of the width.
        par.addControlListener(new ControlAdapter() {

            @Override
            public void controlResized(ControlEvent e) {
                Rectangle rec_ClientArea = par.getClientArea();
                table.setBounds(rec_ClientArea);
                TableColumn_Filename.setWidth((int) (0.3 * rec_ClientArea.width));
                TableColumn_Severity.setWidth((int) (0.1 * rec_ClientArea.width));
                TableColumn_Line.setWidth((int) (0.19 * rec_ClientArea.width));
                TableColumn_Summary.setWidth((int) (0.4 * rec_ClientArea.width));
            }
        });
    }

    public class TableLabelContentProvider extends LabelProvider implements ITableLabelProvider {

        public Image getColumnImage(Object object, int column) {
            return null;
        }

        /**
         * Non-marker elements and column indexes outside 0 to 3 give null, and severity and line
         * are shown as plain integers.
         */
        public String getColumnText(Object object, int column) {
            if (object instanceof IMarker) {
                IMarker marker = (IMarker) object;
                switch (column) {
                case 0:
                    return marker.getResource().getName();
                case 1:
                    return Integer.toString(MarkerUtilities.getSeverity(marker));
                case 2:
                    return Integer.toString(MarkerUtilities.getLineNumber(marker));
                case 3:
                    return MarkerUtilities.getMessage(marker);
                }
            }
            return null;
        }
    }

    class XMLElementTableViewerContentProvider implements IStructuredContentProvider {

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        /**
         * Each element of a List input becomes one row; any other input gives null.
         */
        public Object[] getElements(Object inputElement) {
            if (inputElement != null && inputElement instanceof List<?>) {
                List<?> list = (List<?>) inputElement;
                return list.toArray();
            }
            return null;
        }
    }

    /**
     * The action is built from the viewer's current input on every opening, so the export holds
     * the list the table was last given; the cast is unchecked, and with no List input no action
     * is added.
     */
    class MenuListener implements IMenuListener {

        public void menuAboutToShow(IMenuManager mgr) {
            Object object = tableViewer.getInput();

            if (object instanceof List) {
                Action action = new ExportToCSV((List<IMarker>) object);
                mgr.add(action);
            }
        }
    }
}
