/*
 * Writes a list of markers to a CSV file chosen in a save dialog. The dialog gives a folder and a
 * name, which are joined into one path. The file is then emptied and rewritten with a header row
 * and one row per marker, holding the resource name, severity, line number and message, each
 * quoted. The action is enabled only when the list is non-null and non-empty.
 */
package com.fennolio.veb.cppch.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class ExportToCSV extends Action {

    private List<IMarker> markers;

    public ExportToCSV(List<IMarker> markers) {
        super("Export Table To CSV");
        this.markers = markers;
    }

    @Override
    public boolean isEnabled() {
        return !(markers == null || markers.size() == 0);
    }

    @Override
    public void run() {
        String fFilterPath = null;
        String fileName = null;
        RandomAccessFile randAccfile = null;

        IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        final FileDialog dialog = new FileDialog(workbenchWindow.getShell(), SWT.SAVE);
        dialog.setText("Open");
        dialog.setFilterExtensions(new String[] {
            "*.csv"
        });

        dialog.open();
        fileName = dialog.getFileName();
        fFilterPath = dialog.getFilterPath();

        // A missing or empty name or folder ends the action with nothing written.
        if (fileName == null || fileName.isEmpty() || fFilterPath == null || fFilterPath.isEmpty())
            return;

        // Folder and name are joined with one separator: where the separator is a slash, "/tmp"
        // and "out.csv" become "/tmp/out.csv", and "/tmp/" does not get a second slash.
        try {
            if (!fFilterPath.endsWith(File.separator))
                fileName = fFilterPath + File.separator + fileName;
            else
                fileName = fFilterPath + fileName;

            randAccfile = new RandomAccessFile(fileName, "rw");
            // discard any previous content of an existing file
            randAccfile.setLength(0);
            randAccfile.seek(0);
            // The header goes out through writeBytes, one byte per character, while rows are
            // encoded as UTF-8, so non-ASCII text in names and messages is kept.
            String feed = "Filename, Severity, Line, Summary" + "\n";
            randAccfile.writeBytes(feed);
            for (IMarker marker : markers) {
                String filename = marker.getResource().getName();
                int severity = MarkerUtilities.getSeverity(marker);
                int lineNumber = MarkerUtilities.getLineNumber(marker);
                String message = MarkerUtilities.getMessage(marker);
                // Every field is wrapped in quotes and inner quotes are doubled, so commas or
                // quote marks inside a message stay within its field.
                String line = "\"" + escapeQuotes(filename) + "\",\"" + Integer.toString(severity) + "\",\""
                        + Integer.toString(lineNumber) + "\",\"" + escapeQuotes(message) + "\"" + "\n";
                randAccfile.write(line.getBytes(StandardCharsets.UTF_8));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (randAccfile != null)
                    randAccfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Doubles each quote character, the escape CSV uses inside a quoted field; null is returned
     * unchanged.
     */
    private static String escapeQuotes(String s) {
        return s == null ? null : s.replace("\"", "\"\"");
    }
}
