/*
 * Shows and edits one list of component dependencies in a three-column table: component reference
 * name, operator and label. Rows come from a .cif file on the local drive or from the source
 * control database. Each row is backed by a ComponentDependency object stored in the row's data.
 * The operator combo and the in-place text editors write their changes directly into that object.
 * The owner calls validateDependencyExpressions before saveComponentDependency, and
 * saveComponentDependency collects those same objects. The fields editableTextRef,
 * editableTextLabel, ccombo and tableItem hold the one row under edit, and every edit or remove
 * clears them first.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.ComponentDependency;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 This class is responsible for showing the Interface of component dependency tab
 which includes the following:
 *
 *1) Creating the GUI of the tab.
 *2) Collecting the dependencies for saving.
 *3) Editing the dependencies.
 *4) Deleting dependencies.
 *
 ****/

public class ComponentDependencyTab extends Composite implements SelectionListener,
                                                                 Listener
{
    private Table                               tblDependency;
    private Label                               lblDependency;
    private Button                              btnDependencyAdd;
    private Button                              btnDependencyRemove;
    private Button                              btnDependencyEdit;
    private TableColumn                         tblclmnExpression;
    private TableColumn                         tblclmnOperator;
    private TableColumn                         tblclmnlabel;
    /**
     * Stored as each button's data so that widgetSelected can tell the three buttons apart with
     * one switch.
     */
    private static final int                    ADD_BUTTON_ID     = 10;
    private static final int                    REMOVE_BUTTON_ID  = 20;
    private static final int                    EDIT_BUTTON_ID    = 30;
    /**
     * Operator strings shown in the combo and written into the dependency. The combo keeps them at
     * indexes 1 to 3, after an empty entry at index 0.
     */
    private static String                       AT                = "=";
    private static String                       BEFORE            = "<=";
    private static String                       AFTER             = ">=";
    /**
     * Rebuilt on each source control pick, so it only holds the state of the most recent
     * selection.
     */
    private SrcSafeObject                       ssObj;
    private TableEditor                         editor;
    /**
     * Row currently being edited in place. handleEvent copies the text editors back into this row.
     */
    private TableItem                           tableItem;
    private VeBComponent                        vebcomp           = null;

    /**
     * Text editors placed over columns 0 and 2 of the row under edit. They are disposed before a
     * new edit starts or when a row is removed.
     */
    private Text                                editableTextRef;
    private Text                                editableTextLabel;
    /**
     * Operator combo of the row under edit. It is enabled during editing and disabled again when
     * another edit or a removal starts.
     */
    private CCombo                              ccombo;

    private Shell                               shell;
    private int                                 dialogType;

    /**
     *
     * @param parent
     * @param dialogType - Tells which type of component dependency, dialog is opened for.
     * 					   i.e., Mandatory, Optional, Incompatible
     * @param vebComp - Gives the Component Informantion (displays details in component dependency tab)
     */
    public ComponentDependencyTab(Composite parent, int dialogType, VeBComponent vebComp)
    {
        // The parent's shell is kept as the owner for the confirmation, error, file and menu
        // popups.
        super(parent, SWT.NONE);
        shell = parent.getShell();
        this.dialogType = dialogType;
        vebcomp = vebComp;
        createComposite();
    }

    // Creates the ui of the component dependencies dialog box.

    private void createComposite()
    {
        // A single-column outer grid holds one two-column grid. The table fills the left column
        // and spans five rows, and the buttons stack in the right column.
        setLayout(new GridLayout(1, false));

        Composite composite = new Composite(this, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));

        /* Label
         ****/

        lblDependency = new Label(composite, SWT.NONE);
        GridData gd_lblDependency = new GridData(SWT.LEFT, SWT.CENTER, false,
                false, 2, 1);
        gd_lblDependency.widthHint = 200;
        lblDependency.setLayoutData(gd_lblDependency);
        // The heading text depends on dialogType: 54 gives Mandatory, 55 Optional and 56
        // Incompatible. Any other value leaves the label empty.
        if(dialogType == 54)
        {
            lblDependency.setText("Mandatory Dependencies");
        }
        else if(dialogType == 55)
        {
            lblDependency.setText("Optional Dependencies");
        }
        else if(dialogType == 56)
        {
            lblDependency.setText("Incompatible Dependencies");
        }

        /* Table
         ****/

        tblDependency = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION |
                                             SWT.V_SCROLL);

        // Vertical span 5 covers the three buttons and the two filler labels below them, so the
        // table's height is not forced onto the first button's cell.
        GridData gd_tblDependency = new GridData(SWT.FILL, SWT.FILL, true,
                true, 1, 5);

        gd_tblDependency.widthHint = VeBUIUtils.convertWidthInCharsToPixels(
                                                                      composite,
                    84);

        gd_tblDependency.heightHint =
                VeBUIUtils.convertHeightInCharsToPixels(
                                                                      tblDependency,
                    12);
        tblDependency.setLayoutData(gd_tblDependency);
        tblDependency.setHeaderVisible(true);
        tblDependency.setLinesVisible(true);
        // Selecting a row only refreshes the enabled state of Remove and Edit, through
        // widgetSelected.
        tblDependency.addSelectionListener(this);

        tblclmnExpression = new TableColumn(tblDependency, SWT.NONE);
        tblclmnExpression.setWidth(VeBUIUtils.convertWidthInCharsToPixels(
                                                                                tblDependency,
                34));
        tblclmnExpression.setText("Component");

        tblclmnOperator = new TableColumn(tblDependency, SWT.NONE);
        tblclmnOperator.setWidth(VeBUIUtils.convertWidthInCharsToPixels(
                                                                              tblDependency,
                11));
        tblclmnOperator.setText("Operator");

        tblclmnlabel = new TableColumn(tblDependency, SWT.NONE);
        tblclmnlabel.setWidth(VeBUIUtils.convertWidthInCharsToPixels(
                                                                           tblDependency,
                42));
        tblclmnlabel.setText("label");

        /* Button Add
         ****/

        btnDependencyAdd = new Button(composite, SWT.NONE);
        GridData gd_btnDependencyAdd = new GridData(
                                                         SWT.CENTER, SWT.CENTER,
                                                         false, false, 1, 1);
        gd_btnDependencyAdd.widthHint = 75;
        btnDependencyAdd.setLayoutData(gd_btnDependencyAdd);
        btnDependencyAdd.setText("Add");
        btnDependencyAdd.setData(ADD_BUTTON_ID);
        btnDependencyAdd.addSelectionListener(this);

        /* Button Remove
         *******/

        btnDependencyRemove = new Button(composite, SWT.NONE);
        GridData gd_btnDependencyRemove = new GridData(
                                                            SWT.CENTER,
                                                            SWT.CENTER, false,
                                                            false, 1, 1);
        gd_btnDependencyRemove.widthHint = 75;
        btnDependencyRemove.setLayoutData(gd_btnDependencyRemove);
        btnDependencyRemove.setText("Remove");
        btnDependencyRemove.setData(REMOVE_BUTTON_ID);
        btnDependencyRemove.addSelectionListener(this);

        /* Button Edit
         ****/

        btnDependencyEdit = new Button(composite, SWT.NONE);
        GridData gd_btnDependencyEdit = new GridData(
                                                          SWT.CENTER,
                                                          SWT.CENTER, false,
                                                          false, 1, 1);
        gd_btnDependencyEdit.widthHint = 75;
        btnDependencyEdit.setLayoutData(gd_btnDependencyEdit);
        btnDependencyEdit.setText("Edit");
        btnDependencyEdit.setData(EDIT_BUTTON_ID);
        btnDependencyEdit.addSelectionListener(this);

        /* Following two labels are added because otherwise all these three
         buttons are pushed down thus making the buttons appear wrong.
         The labels occupy a space thus pushing down the label and thus making it appear same
         as the other two labels
         *****/

        new Label(composite, SWT.NONE);
        new Label(composite, SWT.NONE);
        // No row exists yet, so Remove and Edit start disabled.
        enableButton();
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        int id;
        // The table and the buttons share this listener, so the event source decides what to do.
        // Table selections only re-evaluate the buttons.
        if(e.getSource() instanceof Table)
        {
            enableButton();

        }

        if(e.getSource() instanceof Button)
        {
            Button item = (Button) e.getSource();
            // Reads back the ID set by setData in createComposite. Add opens the source menu,
            // Remove deletes the selected row, and Edit opens in-place editors on it.
            id = (Integer) item.getData();
            switch (id)
            {
                case ADD_BUTTON_ID:
                    displayMenu(item, tblDependency);
                    break;
                case REMOVE_BUTTON_ID:
                    removeEntry(tblDependency);
                    break;
                case EDIT_BUTTON_ID:
                    editTableEntry(tblDependency);
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e)
    {

    }

    /**
     * Removes the selected component dependency from the table.
     *
     * @param tbl - The table to remove the selected entry from.
     */

    protected void removeEntry(Table tbl)
    {
        // Nothing is removed unless the user confirms. The editor cleanup below runs either way.
        // It relies on a selected row, which is the only case in which enableButton leaves Remove
        // enabled.
        if(MessageDialog
                .openQuestion(shell, "VeB",
                               "Do you want to remove the dependency expression ?"))
        {
            int selectionIndex = tbl.getSelectionIndex();

            // The operator combo is a separate child widget of the table, placed by a TableEditor.
            // Removing the row does not remove it, so it is disposed here to avoid a stray combo
            // over the remaining rows.
            if(((CCombo) tbl.getItem(selectionIndex).getData("combo")) != null)
            {
                ((CCombo) tbl.getItem(selectionIndex).getData("combo")).dispose();
            }
            tbl.remove(selectionIndex);
            tbl.notifyListeners(SWT.MouseDown, null);

        }

        // Text editors left open from an earlier Edit may sit over a row that no longer exists, so
        // visible ones are disposed.
        if((editableTextLabel != null) && (!editableTextLabel.isDisposed())
           && (editableTextLabel.isVisible()))
        {
            editableTextLabel.dispose();
        }

        if((editableTextRef != null) && (!editableTextRef.isDisposed())
           && (editableTextRef.isVisible()))
        {
            editableTextRef.dispose();
        }

        if(((ccombo != null) && (!ccombo.isDisposed())
           && (ccombo.isVisible())))
        {
            ccombo.setEnabled(false);
        }

        // After removal there is usually no selection, so Remove and Edit become disabled.
        enableButton();
    }

    private void enableButton()
    {
        // Both buttons need a selected row. A non-empty selection already implies the table has
        // items.
        boolean isEnable = (tblDependency.getSelection().length > 0)
                           && (tblDependency.getItems().length > 0);
        btnDependencyRemove.setEnabled(isEnable);
        btnDependencyEdit.setEnabled(isEnable);
    }

    /**
     *
     * @param btnAdd - Pop up menu will appear when this button is clicked.
     * @param tblToAdd - Name of the table where the component dependencies are added.
     */

    private void displayMenu(Button btnAdd, final Table tblToAdd)
    {

        // Each click on Add builds a fresh menu, so the previous one is disposed first to avoid
        // piling up menus on the button.
        if(btnAdd.getMenu() != null)
        {
            btnAdd.getMenu().dispose();
        }
        Menu menu = new Menu(shell, SWT.POP_UP);
        MenuItem SSItem = new MenuItem(menu, SWT.PUSH);
        SSItem.setText("Local drive");

        // Local pick: the reference name is read from the chosen .cif file. Every other field of
        // the dependency starts as an empty string, so the row has no label and no source path.
        SSItem.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                FileDialog fileDialog = new FileDialog(shell);

                fileDialog.setFilterExtensions(new String[]{"*.cif"});
                String fileSelected = fileDialog.open();
                // Dialog was cancelled
                if(fileSelected == null)
                {
                    return;
                }
                ComponentDependency tempCompDepend = new ComponentDependency(getComponentReferenceName(fileSelected),
                        "", "", "", "", "");
                addEntryToTable(tempCompDepend, true);

            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
            }

        });

        MenuItem windowsItem = new MenuItem(menu, SWT.PUSH);
        windowsItem.setText("Source control");
        windowsItem.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                onSSDatabaseButton(tblToAdd);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
            }

        });
        btnAdd.setMenu(menu);
        // The button's bounds are relative to its parent, so the point at its top-right corner is
        // converted through the parent to screen coordinates, and the popup opens beside the
        // button.
        Rectangle rect = btnAdd.getBounds();
        Point pt = new Point(rect.x + rect.width, rect.y);
        Point menuLocation = btnAdd.getParent().toDisplay(pt);
        menu.setLocation(menuLocation.x, menuLocation.y);
        btnAdd.getMenu().setVisible(true);

    }

    /**
     * Opens a dialog box to display the files in the source safe database in
     * a tree viewer
     *
     * @param tblToAdd - Indicates the table where the component dependencies are added.
     */
    public void onSSDatabaseButton(Table tblToAdd)
    {
        String path = "";
        String ssProjDir = "";
        String ssFile = "";
        String label = "";
        boolean result = false;
        // Works on its own SrcSafeObject seeded with the user and database path of the shared
        // instance, so the project and label chosen here stay in this object.
        SSTempFile tmpFile = new SSTempFile();
        ssObj = new SrcSafeObject();
        ssObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
        ssObj.setSSDbPath(SrcSafeObject.getInstance().getSSDbPath());

        String filter = "*.cif";
        tmpFile.tempPath = "temp.cif";

        // There are two steps, picking a project and then a file. The temporary copy is fetched
        // only when both succeed. Otherwise result stays false and no row is added.
        if(ssObj.selectProject(filter, 3, false))
        {
            path = ssObj.getSSProjPath();
            label = ssObj.getSSLabel();

            if(ssObj.openUI(false))
            {
                // Backslashes are turned into slashes before splitting. For example,
                // "$/proj/sub/comp.cif" gives directory "$/proj/sub" and file "comp.cif". The
                // directory then becomes the project path used by getTempFile.
                path = ssObj.getSSProjPath().replace("\\", "/").trim();
                ssProjDir = path.substring(0, path.lastIndexOf("/"));
                ssFile = path.substring(path.lastIndexOf("/") + 1);

                ssObj.setSSProjPath(ssProjDir);

                // A missing label becomes an empty string, so getTempFile always receives a
                // non-null label.
                label = ssObj.getSSLabel() != null ? ssObj.getSSLabel().trim() : "";
                result = ssObj.getTempFile(ssFile, tmpFile, label,
                                           ssObj.isOpened());
                // The database is closed once the file is fetched, whether or not the fetch
                // succeeded.
                ssObj.closeDb(true);
            }
        }
        // Builds "SS: <db path>;<project path>;", adding the trailing semicolon only when it is
        // missing. For example, db "D:\db" and project "$/proj/sub" give "SS: D:\db;$/proj/sub;".
        // It is computed even when no row will be added.
        String ssPath = "SS: " + ssObj.getSSDbPath() + ";"
                        + (ssObj.getSSProjPath().endsWith(";") ? ssObj
                                                            .getSSProjPath()
                                                            : ssObj
                                                                            .getSSProjPath()
                                                              + ";");
        if(result)
        {

            // The reference name is read from the fetched temporary copy at tmpFile.tempPath. The
            // selected label fills two of the fields, and this component's own reference name is
            // stored with the dependency.
            ComponentDependency tempCompDepend = new ComponentDependency(getComponentReferenceName(tmpFile.tempPath),
                    "", ssObj.getSSLabel(), ssPath, ssObj.getSSLabel(), vebcomp.getRefName());
            addEntryToTable(tempCompDepend, true);
        }
    }

    /**
     *
     ** @param cifFilePath - .cif file location (temporarily stored location because this file has to be read to get the componet reference ).
     * @return the component reference name, or an empty string if it cannot be read
     */
    public String getComponentReferenceName(String cifFilePath)
    {

        VeBProject vebProject = new VeBProject();
        VeBComponent vebComponent = null;
        String refName = "";
        String path = "";
        // The project path is the directory part of the file path, split on the platform
        // separator. For example, "C:\work\a.cif" on Windows gives "C:\work". A bare file name
        // leaves the path empty.
        if(cifFilePath.lastIndexOf(File.separator) != -1)
        {
            path = cifFilePath.substring(0, cifFilePath.lastIndexOf(File.separator));
        }

        vebProject.setPath(path);
        vebProject.setProjLocation(path);

        try
        {
            vebComponent = new VeBComponent();
            // Only a successful load yields a name. A failed load or any exception returns the
            // initial empty string, which later makes saveComponentDependency skip the row.
            if(vebComponent.load(cifFilePath, null, vebProject, true))
            {
                refName = vebComponent.getRefName();
            }
        }
        catch (Exception e1)
        {
            // Parser errors are logged in full through toString. Other exceptions are logged only
            // when they carry a message, otherwise silently dropped.
            if(e1 instanceof ParserException)
            {
                ParserException parseException = (ParserException) e1;
                VeBLogger.getInstance().log(parseException.toString());
            }
            else if(e1.getMessage() != null)
            {
                VeBLogger.getInstance().log(e1.getMessage());
            }
        }

        return refName;
    }

    /**
     *
     *
     * @param compDependency - Indicates the component dependency related to a component.
     */
    void addEntryToTable(ComponentDependency compDependency, boolean isComboEditable)
    {
        // The reference name goes into column 0 and the label into column 2. Column 1 is covered
        // by the operator combo, not text.
        TableItem tblItem = new TableItem(tblDependency, SWT.LEFT);
        final String operator = compDependency.getOperator();
        tblItem.setText(0, compDependency.getComponentRefName());
        tblItem.setText(2, compDependency.getLabelName());
        editor = new TableEditor(tblDependency);

        final CCombo combo = new CCombo(tblDependency, SWT.READ_ONLY);
        editor.dispose();
        editor = new TableEditor(tblDependency);

        // The item order must match the index checks in the listener and in the initial selection
        // below: 0 is empty, 1 is AT, 2 is BEFORE and 3 is AFTER.
        combo.add("");
        combo.add(AT);
        combo.add(BEFORE);
        combo.add(AFTER);

        // The combo keeps its own reference to the row's dependency, so picking an operator
        // updates the model directly without looking up the row.
        combo.setData("depdendency", compDependency);

        combo.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // The chosen index is mapped back to an operator string and written into the
                // shared dependency object. Choosing index 0 clears the operator.
                ComponentDependency temp = (ComponentDependency) combo.getData("depdendency");

                if(combo.getSelectionIndex() == 0)
                {
                    temp.setOperator("");
                }
                else if(combo.getSelectionIndex() == 1)
                {
                    temp.setOperator(AT);
                }
                else if(combo.getSelectionIndex() == 2)
                {
                    temp.setOperator(BEFORE);
                }
                else if(combo.getSelectionIndex() == 3)
                {
                    temp.setOperator(AFTER);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {

            }

        });

        editor.grabHorizontal = true;

        // The combo starts on the dependency's current operator. For example, ">=" selects index
        // 3. Any unrecognised value shows the empty entry but leaves the stored operator
        // unchanged.
        if(operator.equals(AT))
        {
            combo.select(1);
        }
        else if(operator.equals(BEFORE))
        {
            combo.select(2);
        }
        else if(operator.equals(AFTER))
        {
            combo.select(3);
        }
        else
        {
            combo.select(0);
        }

        editor.setEditor(combo, tblItem, 1);
        // The row keeps both the combo, so removeEntry and editTableEntry can reach it, and the
        // dependency, which validation and saving read back.
        tblItem.setData("combo", combo);
        tblItem.setData("dependency", compDependency);
        // Passing false shows the operator but blocks changing it until editTableEntry enables the
        // combo.
        combo.setEnabled(isComboEditable);
        enableButton();
    }

    // This function is used to edit the label name and the ref name of the
    // selected entry

    private void editTableEntry(Table tbl)
    {
        final TableEditor editorLabel = new TableEditor(tbl);
        final TableEditor editorRef = new TableEditor(tbl);
        editorLabel.horizontalAlignment = SWT.LEFT;
        editorLabel.grabHorizontal = true;
        editorRef.horizontalAlignment = SWT.LEFT;
        editorRef.grabHorizontal = true;

        // Only one row is edited at a time. Earlier text editors are disposed and the earlier
        // combo is disabled before new editors are placed.
        if((editableTextLabel != null) && (!editableTextLabel.isDisposed())
           && (editableTextLabel.isVisible()))
        {
            editableTextLabel.dispose();
        }

        if((editableTextRef != null) && (!editableTextRef.isDisposed())
           && (editableTextRef.isVisible()))
        {
            editableTextRef.dispose();
        }

        if((ccombo != null) && (!ccombo.isDisposed())
           && (ccombo.isVisible()))
        {
            ccombo.setEnabled(false);
        }

        // Relies on a selected row, which enableButton guarantees by enabling Edit only then.
        int selIndex = tbl.getSelectionIndex();
        TableItem item = tbl.getItem(selIndex);
        tableItem = item;
        editableTextRef = new Text(tbl, SWT.FLAT);
        editableTextLabel = new Text(tbl, SWT.FLAT);
        editorRef.setEditor(editableTextRef, item, 0);
        editorLabel.setEditor(editableTextLabel, item, 2);
        editableTextRef.setText(item.getText(0));
        editableTextLabel.setText(item.getText(2));
        editableTextRef.setFocus();
        // Only the combo of the row being edited is enabled. It is disabled again when the next
        // edit or removal begins.
        ccombo = (CCombo) tableItem.getData("combo");

        if(ccombo != null)
        {
            ccombo.setEnabled(true);
        }

        // Changes are committed when either text field loses focus, not on each keystroke.
        editableTextLabel.addListener(SWT.FocusOut, this);
        editableTextRef.addListener(SWT.FocusOut, this);
    }

    @Override
    public void handleEvent(Event event)
    {
        ComponentDependency temp = null;
        if(event.type == SWT.FocusOut)
        {
            // On focus loss from either field, both texts are copied into the remembered row and
            // then into its dependency. Focus moving between the two fields therefore still keeps
            // both values in step.
            if(tableItem != null)
            {
                tableItem.setText(0, editableTextRef.getText());
                tableItem.setText(2, editableTextLabel.getText());
                temp = (ComponentDependency) tableItem.getData("dependency");
                temp.setComponentRefName(tableItem.getText(0));
                temp.setLabelName(tableItem.getText(2));
            }
        }
    }

    /**
     * This function is used to validate the dependency expressions like
     * 1) the component reference name cannot be empty when an operator or label is given
     * 2) when label name is given operator must be selected and vice versa
     * 3) If files are selected from local drive label and operator cant be given
     */

    private String isValidDependencyExpression(ComponentDependency tempcompDepend)
    {
        // The checks run in order and the first failure wins. For example, an empty name with
        // operator "=" fails the first check, while name "A" with operator "=" and no label fails
        // the second. Label and operator must be both set or both empty.
        if((tempcompDepend.getComponentRefName().trim().isEmpty())
           && ((!tempcompDepend.getOperator().trim().isEmpty())
           || (!tempcompDepend.getLabelName().trim().isEmpty())))
        {
            return "Component reference name cannot be empty!";
        }
        else if((tempcompDepend.getLabelName().trim().isEmpty())
                && (!(tempcompDepend.getOperator().trim().isEmpty())))
        {
            return ("Component label name cannot be empty for "
                    + tempcompDepend.getComponentRefName());
        }
        else if(!(tempcompDepend.getLabelName().trim().isEmpty())
                && (tempcompDepend.getOperator().trim().isEmpty()))
        {
            return ("Component conditional label operator cannot be empty for "
                    + tempcompDepend.getComponentRefName());
        }
        else if(tempcompDepend.getUpdatedSourcePath().trim().isEmpty() && !tempcompDepend.getLabelName().isEmpty())
        {
            return (tempcompDepend.getComponentRefName() + " selected from local,"
                    + "so label or operator cannot be applied.");
        }
        // An empty string means the row is valid, and callers test for exactly this.
        return "";
    }

    public boolean validateDependencyExpressions()
    {
        ComponentDependency temp = null;
        // Stops at the first invalid row, shows its message and returns false, so the user sees
        // one error at a time.
        for (TableItem tabItem : tblDependency.getItems())
        {
            temp = (ComponentDependency) tabItem.getData("dependency");
            String errorMessage = isValidDependencyExpression(temp);

            if(!errorMessage.isEmpty())
            {
                MessageDialog.openError(shell,
                                        "VeB",
                                        errorMessage);
                return false;
            }
        }
        return true;

    }

    public void saveComponentDependency(
                                         Vector<ComponentDependency> componentDep,
                                         boolean isUpdateBinary,
                                         Vector<ComponentDependency> binaryComponentDep)
    {
        ComponentDependency tempcompDepend = null;
        for (TableItem tabItem : tblDependency.getItems())
        {
            // Each row's dependency is tagged with this tab's dialogType, which sets the list it
            // belongs to.
            tempcompDepend = (ComponentDependency) tabItem.getData("dependency");
            tempcompDepend.setDependencyType(dialogType);
            // Rows without a reference name are left out. The test does not trim, so a name made
            // only of spaces is still saved.
            if(!tempcompDepend.getComponentRefName().isEmpty())
            {
                // The object added is the same one the table rows and combos point to. For the
                // binary list, the value returned by getClone is added instead.
                componentDep.add(tempcompDepend);
                if(isUpdateBinary)
                {
                    binaryComponentDep.add(tempcompDepend.getClone());
                }
            }
        }
    }

}
