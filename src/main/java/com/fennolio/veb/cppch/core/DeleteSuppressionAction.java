/*
 * Menu action that deletes one suppression through SuppressionManager and then drops it from the
 * table shown in the given viewer.
 */
package com.fennolio.veb.cppch.core;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TableViewer;

public class DeleteSuppressionAction extends Action {

    private SuppressionInfo suppression;
    private TableViewer tableViewer;

    public DeleteSuppressionAction(SuppressionInfo suppression, TableViewer tableviewer) {
        super("Delete");
        this.suppression = suppression;
        this.tableViewer = tableviewer;
    }

    @Override
    public boolean isEnabled() {
        // Disabled when no row is selected.
        return suppression != null;
    }

    /**
     * The stored suppression is deleted first; list.remove then drops the first element equal to
     * it by SuppressionInfo.equals. If the input is not a List, only the refresh runs.
     */
    public void run() {
        new SuppressionManager().delete(suppression);
        if (tableViewer.getInput() instanceof List) {
            List<SuppressionInfo> list = (List<SuppressionInfo>) tableViewer.getInput();
            list.remove(suppression);
        }
        tableViewer.refresh();
    }
}
