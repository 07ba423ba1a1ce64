/*
 * Shows a form for building help output for the selected component, or for the main CIF of a
 * selected project, and passes the entered settings to CommonUtils, which generates the help.
 * While the form is built, initialize opens the build console and routes standard output and error
 * either through a log file stream that is also given a console stream, or straight to the
 * console. It then fills the fields from the selected component. Text and checkbox listeners copy
 * every edit into string and boolean fields, and the button handler reads those fields, not the
 * widgets, when Build or Advanced calls createConfigFile. Advanced also launches the configured
 * Doxywizard tool in a background job, and Close can show the captured log in a text editor.
 */
package com.fennolio.veb.build.ui;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.ui.BuildLogFileOutputStream;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.VeBFileFolderDialog;
import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.ui.util.FileUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Acts as its own SelectionListener for the Add, Remove, Build, Close, Advanced, Preview and
 * source-list buttons; each of those carries an Integer id in its widget data, which
 * widgetSelected switches on.
 */
public class HelpBuilderDialog extends Dialog implements SelectionListener {

    /**
     * Replaced by the dialog's own shell in configureShell, so once the window exists it no longer
     * points at the parent passed to the constructor; createDialogArea packs and positions this
     * shell.
     */
    private Shell shell;
    
    /**
     * Dialog area returned by createDialogArea; it holds the four-column fields composite and the
     * row of action buttons.
     */
    private Composite composite;

    /** The txt module name. */
    private Text txtModuleName;

    /** The txt module label. */
    private Text txtModuleLabel;

    /** The txt module desc. */
    private Text txtModuleDesc;

    /** The txt help file. */
    private Text txtHelpFile;

    /** The txt directory. */
    private Text txtDirectory;

    /** The combo filter. */
    private Combo comboFilter;

    /** The btn sub comp compiltation. */
    private Button btnSubCompCompiltation;

    /** The btn generate chm. */
    private Button btnGenerateCHM;

    /** The list files. */
    private List listFiles;

    /** The list source files. */
    private List listSourceFiles;

    /** The btn add. */
    private Button btnAdd;

    /** The btn remove. */
    private Button btnRemove;

    /** The btnsrcadd. */
    private Button btnSrcAdd;

    /** The btnsrcremove. */
    private Button btnSrcRemove;

    /** The btn preview. */
    private Button btnPreview;

    /** The btn build. */
    private Button btnBuild;

    /** The btn close. */
    private Button btnClose;

    /** The btn advanced. */
    private Button btnAdvanced;

    /** The btn log. */
    private Button btnLog;

    /** Checkbox to ignore the project source files. */
    private Button btnIgnoreSource;

    /**
     * Component the help is built for, taken in initialize from the workbench selection: the
     * selected component itself, or the main CIF of a selected project. It stays null when neither
     * applies, and createConfigFile then refuses to build.
     */
    VeBComponent module = null;

    /**
     * Active project captured when the dialog object is created; its location is used to check the
     * output directory, to run Doxywizard and to find the log file, and its path is stripped from
     * DSC component paths.
     */
    VeBProject vebProject = (VeBProject) VeBPluginActivator.getDefault().getActiveProject();

    /** The Constant ADD_BUTTON. */
    private static final int ADD_BUTTON = 1;

    /** The Constant REMOVE_BUTTON. */
    private static final int REMOVE_BUTTON = 2;

    /** The Constant BUILD_BUTTON. */
    private static final int BUILD_BUTTON = 3;

    /** The Constant AVD_BUTTON. */
    private static final int AVD_BUTTON = 4;

    /** The Constant CLOSE_BUTTON. */
    private static final int CLOSE_BUTTON = 5;

    /** The Constant VIEW_BUTTON. */
    private static final int VIEW_BUTTON = 6;

    /** The Constant ADD_SRC_BUTTON. */
    private static final int ADD_SRC_BUTTON = 7;

    /** The Constant REMOVE_SRC_BUTTON. */
    private static final int REMOVE_SRC_BUTTON = 8;

    /** Error var used internally */
    private boolean bErrorWhileBuild = false;

    /** The s file type masks. */
    public static String sFileTypeMasks = "*.*,*.c *.cpp *.h *.hpp,*.sdl *.ssp,*.inf,*.dec,*.asm *.css *.dat" + " *.equ *.inc *.mac,*.cfg,*.mak,*.asl *.asi *.oem," + "*.dxs,*.bat *.cmd,*.txt,*.uni," + "*.sd *.vfi *.vfr";

    /** The s filter combo. */
    private String sFilterCombo = "";

    /** The s module desc. */
    private String sModuleDesc = "";

    /** The s modulelbl. */
    private String sModulelbl = "";

    /** The s out directory. */
    private String sOutDirectory = "";

    /** The s chm file. */
    private String sCHMFile = "";

    /** The b is recursive. */
    private boolean bIsRecursive = true;

    /** The b log. */
    private boolean bLog = true;

    /** The b is chm. */
    private boolean bIsCHM = true;

    /** The b is build executed. */
    private boolean bIsBuildExecuted = false;

    /** Whether the project source files are ignored. */
    private boolean bIgnoreSourceFiles = false;

    /** The window. */
    private static IWorkbenchWindow window = VeBPluginActivator.getDefault().getWorkbench().getActiveWorkbenchWindow();

    /** The build process. */
    static Process buildProcess = null;

    /** The p. */
    Process p = null;

    /** The std out. */
    OutputStream stdOut = null;

    /** The std err. */
    OutputStream stdErr = null;

    /** The config filename. */
    static String configFilename = "HelpBuilder.ini";

    /** The log file name. */
    static String logFileName = "log";


    /**
     * Instantiates a new help builder dialog.
     *
     * @param parentShell the parent shell
     */
    public HelpBuilderDialog(Shell parentShell) {
        super(parentShell);
        // Kept only until configureShell swaps in the dialog's own shell.
        shell = parentShell;
    }
    
    @Override
    protected void configureShell(Shell newShell) 
    {
        super.configureShell(newShell);
        // From here on shell is the dialog window, which receives the title, the default button
        // and the pack and placement at the end of createDialogArea.
        shell = newShell;
        shell.setText("Help Builder");
    }


    @Override
    protected Control createDialogArea(Composite parent) {
        composite = (Composite) super.createDialogArea(parent);
        GridData data = new GridData(SWT.FILL);
        data.grabExcessHorizontalSpace = true;
        composite.setLayoutData(data);
        createPropertiesControls(composite);
        composite.setLayout(new GridLayout(1, false));

        // The fields composite has four columns; each row is a label in the first column, a field
        // spanning two, and an empty Label in the fourth, so the bare new Label calls below are
        // placeholders that keep widgets in their columns. Removing one shifts every following
        // widget by a cell.
        Composite fieldsComposite = new Composite(composite, SWT.NONE);
        GridData gd_fieldsComposite = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);

        fieldsComposite.setLayoutData(gd_fieldsComposite);
        fieldsComposite.setLayout(new GridLayout(4, false));

        // These four empty labels fill the whole first row, leaving a blank line above the fields.
        new Label(fieldsComposite, SWT.NONE);

        new Label(fieldsComposite, SWT.NONE);

        new Label(fieldsComposite, SWT.NONE);

        new Label(fieldsComposite, SWT.NONE);

        Label lblModuleName = new Label(fieldsComposite, SWT.NONE);

        GridData gd_lblModuleName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_lblModuleName.widthHint = 95;
        lblModuleName.setLayoutData(gd_lblModuleName);
        lblModuleName.setText("Module Name : ");

        // Module name
        txtModuleName = new Text(fieldsComposite, SWT.BORDER);
        GridData gd_txtModuleName = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        gd_txtModuleName.widthHint = 124;
        txtModuleName.setLayoutData(gd_txtModuleName);
        new Label(fieldsComposite, SWT.NONE);

        // Module Label
        Label lblModuleLabel = new Label(fieldsComposite, SWT.NONE);
        lblModuleLabel.setText("Project Number : ");

        txtModuleLabel = new Text(fieldsComposite, SWT.BORDER | SWT.MULTI | SWT.WRAP);
        GridData gd_txtModulelbl = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        gd_txtModulelbl.widthHint = 205;
        txtModuleLabel.setLayoutData(gd_txtModulelbl);
        // Each listener copies the edited text into a field, so the values read later in
        // createConfigFile follow both typing and the setText calls made in initialize.
        txtModuleLabel.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                sModulelbl = ((Text) event.getSource()).getText();
            }
        });

        new Label(fieldsComposite, SWT.NONE);

        // Module description
        Label lblModuleDes = new Label(fieldsComposite, SWT.NONE);
        lblModuleDes.setText("Module Description : ");

        txtModuleDesc = new Text(fieldsComposite, SWT.BORDER | SWT.MULTI | SWT.WRAP);
        GridData gd_txtModuleDesc = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        gd_txtModuleDesc.widthHint = 205;
        txtModuleDesc.setLayoutData(gd_txtModuleDesc);
        txtModuleDesc.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                sModuleDesc = ((Text) event.getSource()).getText();
            }
        });

        new Label(fieldsComposite, SWT.NONE);

        // HelpFile name
        Label lblHelpFile = new Label(fieldsComposite, SWT.NONE);
        lblHelpFile.setText("Help File Name : ");

        txtHelpFile = new Text(fieldsComposite, SWT.BORDER);
        GridData gd_txtHelpFile = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);

        gd_txtHelpFile.widthHint = 211;
        txtHelpFile.setLayoutData(gd_txtHelpFile);
        txtHelpFile.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                // Trimmed here, so a name typed with surrounding spaces is stored without them; an
                // empty result makes createConfigFile fall back to the module name plus .chm.
                sCHMFile = ((Text) event.getSource()).getText().trim();
            }
        });

        new Label(fieldsComposite, SWT.NONE);

        // destination directory text box
        Label lblDestinationDir = new Label(fieldsComposite, SWT.NONE);
        lblDestinationDir.setText("Destination Directory : ");

        txtDirectory = new Text(fieldsComposite, SWT.BORDER);
        GridData gd_txtDirectory = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_txtDirectory.widthHint = 171;
        txtDirectory.setLayoutData(gd_txtDirectory);
        txtDirectory.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                sOutDirectory = ((Text) event.getSource()).getText();
            }
        });

        // Browse button
        Button btnBrowse = new Button(fieldsComposite, SWT.NONE);
        GridData gd_btnBrowse = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        gd_btnBrowse.widthHint = 42;
        btnBrowse.setLayoutData(gd_btnBrowse);
        btnBrowse.setText("...");
        btnBrowse.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {
            }

            public void widgetSelected(SelectionEvent e) {
                DirectoryDialog dialog = new DirectoryDialog(getShell());
                String folderSelected = txtDirectory.getText();

                // An empty directory field starts the chooser at the project path instead; a
                // cancelled chooser returns null and leaves the field unchanged.
                if ((folderSelected == null || folderSelected.isEmpty()) && vebProject != null) {
                    folderSelected = vebProject.getPath();
                }

                dialog.setFilterPath(folderSelected);

                folderSelected = dialog.open();

                if (folderSelected != null) {
                    txtDirectory.setText(folderSelected);
                }
            }
        });

        new Label(fieldsComposite, SWT.NONE);

        Label lblFilter = new Label(fieldsComposite, SWT.NONE);
        lblFilter.setText("File Filters : ");

        comboFilter = new Combo(fieldsComposite, SWT.NONE);
        comboFilter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        // Splits sFileTypeMasks at commas, so each combo entry is one comma group that may hold
        // several space-separated masks, such as "*.c *.cpp *.h *.hpp"; the first entry, "*.*", is
        // preselected.
        StringTokenizer st = new StringTokenizer(sFileTypeMasks, ",");
        while (st.hasMoreTokens()) {
            String filter = st.nextToken();
            comboFilter.add(filter);
        }
        comboFilter.select(0);
        // Set directly because the modify listener is only added on the next line, so the
        // preselection would not otherwise reach sFilterCombo.
        sFilterCombo = comboFilter.getItem(0);
        comboFilter.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                sFilterCombo = ((Combo) event.getSource()).getText();
            }
        });

        new Label(fieldsComposite, SWT.NONE);

        // sub-component checkbox
        btnSubCompCompiltation = new Button(fieldsComposite, SWT.CHECK);
        GridData gd_btnSubCompCompiltation = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        gd_btnSubCompCompiltation.widthHint = 260;
        btnSubCompCompiltation.setLayoutData(gd_btnSubCompCompiltation);
        btnSubCompCompiltation.setText("Compile all sub-components into one chm file");
        // Checked by default to match the initial true of bIsRecursive; the listener keeps the
        // field in step with later clicks.
        btnSubCompCompiltation.setSelection(true);
        btnSubCompCompiltation.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                bIsRecursive = ((Button) event.getSource()).getSelection();
            }
        });

        new Label(fieldsComposite, SWT.NONE);
        // Generate chm checkbox
        btnGenerateCHM = new Button(fieldsComposite, SWT.CHECK);
        btnGenerateCHM.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        btnGenerateCHM.setText("Generate .chm file");
        // Checked by default to match bIsCHM; createConfigFile may later clear both the box and
        // the field when a required tool is not configured.
        btnGenerateCHM.setSelection(true);
        btnGenerateCHM.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                bIsCHM = ((Button) event.getSource()).getSelection();
            }
        });

        new Label(fieldsComposite, SWT.NONE);

        // log checkbox
        btnLog = new Button(fieldsComposite, SWT.CHECK);
        GridData gd_btnLog = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        gd_btnLog.widthHint = 260;
        btnLog.setLayoutData(gd_btnLog);
        btnLog.setText("Save Log");
        // Matches the initial true of bLog, which initialize reads before the user can change this
        // box.
        btnLog.setSelection(true);
        btnLog.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                bLog = ((Button) event.getSource()).getSelection();
            }
        });
        
        new Label(fieldsComposite, SWT.NONE);
        
        btnIgnoreSource = new Button(fieldsComposite, SWT.CHECK);
        gd_btnLog.widthHint = 260;
        btnIgnoreSource.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        btnIgnoreSource.setText("Ignore Project Source files");
        btnIgnoreSource.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                bIgnoreSourceFiles = ((Button) event.getSource()).getSelection();
            }
        });
        // Disabled until initialize finds that the module is a board flavor, so for other modules
        // bIgnoreSourceFiles stays false and project sources are collected on every build.
        btnIgnoreSource.setEnabled(false);

        new Label(fieldsComposite, SWT.NONE);

        // file list
        Label lblFilesAndDirectories = new Label(fieldsComposite, SWT.NONE);

        GridData gd_lblFilesAndDirectories = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        gd_lblFilesAndDirectories.widthHint = 313;
        lblFilesAndDirectories.setLayoutData(gd_lblFilesAndDirectories);
        lblFilesAndDirectories.setText("Release Notes and other supporting files \n(Ex. *filename1.htm" + ". filename2.jpg, etc) : ");

        // file list
        new Label(fieldsComposite, SWT.NONE);

        new Label(fieldsComposite, SWT.NONE);
        // Holds full paths of supporting files added by the Add button; createConfigFile passes
        // all items to CommonUtils.externalFileLists.
        listFiles = new List(fieldsComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        // Spans two columns and two rows so that Add and, on the next row, Remove sit beside it in
        // the third column.
        GridData gd_listFiles = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 2);
        gd_listFiles.heightHint = VeBUIUtils.convertHeightInCharsToPixels(listFiles, 3);
        gd_listFiles.widthHint = 327;
        listFiles.setLayoutData(gd_listFiles);

        btnAdd = new Button(fieldsComposite, SWT.NONE);
        GridData gd_btnAdd = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
        gd_btnAdd.widthHint = 52;
        btnAdd.setLayoutData(gd_btnAdd);
        btnAdd.setText("Add");
        // The Integer stored as widget data is the id widgetSelected switches on, so the id
        // constants must stay distinct.
        btnAdd.setData(new Integer(ADD_BUTTON));
        btnAdd.addSelectionListener(this);

        new Label(fieldsComposite, SWT.NONE);
        btnRemove = new Button(fieldsComposite, SWT.CENTER);

        GridData gd_btnRemove = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
        btnRemove.setLayoutData(gd_btnRemove);
        btnRemove.setText("Remove");
        btnRemove.setData(new Integer(REMOVE_BUTTON));
        btnRemove.addSelectionListener(this);

        new Label(fieldsComposite, SWT.NONE);
        Label lblSourceFiles = new Label(fieldsComposite, SWT.NONE);

        GridData gd_lblSourceFiles = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        gd_lblSourceFiles.widthHint = 313;
        lblSourceFiles.setLayoutData(gd_lblSourceFiles);
        lblSourceFiles.setText("Additional Source Files and Directories : ");
        new Label(fieldsComposite, SWT.NONE);
        new Label(fieldsComposite, SWT.NONE);

        // Holds extra files and folders from the Add button below; getSourceFiles appends them to
        // the collected source list, skipping entries already present.
        listSourceFiles = new List(fieldsComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

        GridData gd_listSourceFiles = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 2);
        gd_listSourceFiles.heightHint = VeBUIUtils.convertHeightInCharsToPixels(listSourceFiles, 3);
        gd_listSourceFiles.widthHint = 327;
        listSourceFiles.setLayoutData(gd_listSourceFiles);

        btnSrcAdd = new Button(fieldsComposite, SWT.NONE);
        gd_btnAdd = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
        gd_btnAdd.widthHint = 52;
        btnSrcAdd.setLayoutData(gd_btnAdd);
        btnSrcAdd.setText("Add");
        btnSrcAdd.setData(new Integer(ADD_SRC_BUTTON));
        btnSrcAdd.addSelectionListener(this);

        new Label(fieldsComposite, SWT.NONE);
        btnSrcRemove = new Button(fieldsComposite, SWT.CENTER);
        GridData gd_btsSrcRemove = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
        btnSrcRemove.setLayoutData(gd_btsSrcRemove);
        btnSrcRemove.setText("Remove");
        btnSrcRemove.setData(new Integer(REMOVE_SRC_BUTTON));
        btnSrcRemove.addSelectionListener(this);

        Composite buttonsComposite = new Composite(composite, SWT.NONE);
        buttonsComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
        buttonsComposite.setLayout(new GridLayout(4, false));

        // preview button
        btnPreview = new Button(buttonsComposite, SWT.NONE);
        GridData gd_btnPreview = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_btnPreview.widthHint = convertWidthInCharsToPixels(10);
        btnPreview.setLayoutData(gd_btnPreview);
        btnPreview.setText("Preview");
        // Enabled only after a Build that generates a CHM without error, since it opens the CHM
        // file in the output directory.
        btnPreview.setEnabled(false);
        btnPreview.setData(new Integer(VIEW_BUTTON));
        btnPreview.addSelectionListener(this);

        btnBuild = new Button(buttonsComposite, SWT.NONE);
        GridData gd_btnBuild = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_btnBuild.widthHint = convertWidthInCharsToPixels(10);
        btnBuild.setLayoutData(gd_btnBuild);
        btnBuild.setText("Build");
        btnBuild.setData(new Integer(BUILD_BUTTON));
        btnBuild.addSelectionListener(this);

        btnClose = new Button(buttonsComposite, SWT.NONE);
        GridData gd_btnClose = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_btnClose.widthHint = convertWidthInCharsToPixels(10);
        btnClose.setLayoutData(gd_btnClose);
        btnClose.setText("Close");
        btnClose.setData(new Integer(CLOSE_BUTTON));
        btnClose.addSelectionListener(this);

        btnAdvanced = new Button(buttonsComposite, SWT.NONE);
        GridData gd_btnAdvanced = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_btnAdvanced.widthHint = convertWidthInCharsToPixels(10);
        btnAdvanced.setLayoutData(gd_btnAdvanced);
        btnAdvanced.setText("Advanced");
        btnAdvanced.setData(new Integer(AVD_BUTTON));
        btnAdvanced.addSelectionListener(this);
        
        // Runs after every field exists because it fills them through setText, which also fires
        // the listeners that set sModulelbl, sCHMFile and sOutDirectory.
        initialize();

        // Makes Enter in the dialog trigger Build.
        shell.setDefaultButton(btnBuild);
        
        // Packs the shell to the laid-out controls before computing the start position from its
        // size.
        shell.pack();
        shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));

        return composite;
    }

    @Override
    protected Control createButtonBar(Composite parent) 
    {
    	// Returning null leaves out the standard dialog button bar; the Preview, Build, Close and
    	// Advanced buttons created above take its place.
    	return null;
    }
    
    /**
     * Initialize.
     *
     */
    private void initialize() {

        // Opens the build console view on the UI thread before any output streams are created; a
        // failure is only logged and setup goes on.
        window.getShell().getDisplay().syncExec(new Runnable() {
            public void run() {
                try {
                    window.getActivePage().showView("com.fennolio.veb.views.BuildConsoleView");
                } catch (Exception e) {
                    VeBPluginActivator.getDefault().logPluginError(e);
                }
            }
        });

        // Build Log start.
        BuildLogFileOutputStream buildLogFileOutputStream = null;

        OutputStream consoleOutputStream = null;

        // bLog still holds its initial true here, since initialize runs while the form is built
        // and before the Save Log box can be cleared.
        if (bLog) {
            String fullPath = "";
            try {
                String projectLocation = VeBPluginActivator.getDefault().getActiveProject().getProjLocation();
                // The project location is parsed as a URL and only its path part is kept, with
                // slashes normalized by CoreUtils; when it is not a valid URL, the raw location is
                // used with the log name appended.
                if (projectLocation != null && projectLocation.trim().length() > 0) {
                    try {
                        URL installURL = new URL(projectLocation);
                        fullPath = CoreUtils.formatSlashInPath(installURL.getPath()) + logFileName;
                    } catch (MalformedURLException e) {
                        VeBPluginActivator.getDefault().logPluginError(e);
                        fullPath = projectLocation + logFileName;
                    }
                }

                // recreate the log file
                File file = new File(fullPath);
                // Deleting then recreating the file starts each dialog session with an empty log;
                // any exception in this block is logged and leaves the log stream null.
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                buildLogFileOutputStream = new BuildLogFileOutputStream(file, false);
            } catch (Exception e) {
                VeBPluginActivator.getDefault().logPluginError(e);
            }
        }
        // With a log stream, stdout and stderr are two streams obtained from it and the console
        // stream is attached to it; without one, both go to separate console streams.
        if (buildLogFileOutputStream != null) {
            stdOut = buildLogFileOutputStream.getNewOutputStream();
            stdErr = buildLogFileOutputStream.getNewOutputStream();
            consoleOutputStream = VeBPluginActivator.getDefault().getBuildView().getMessageConsole().newOutputStream();
            buildLogFileOutputStream.setOutputStream(consoleOutputStream);
        } else {
            stdOut = VeBPluginActivator.getDefault().getBuildView().getMessageConsole().newOutputStream();
            stdErr = VeBPluginActivator.getDefault().getBuildView().getMessageConsole().newOutputStream();
        }
        // End of Build Log
        CommonUtils.setStdOut(stdOut);
        CommonUtils.setStdErr(stdErr);
        // Reads the current selection of the active workbench window; any object other than a
        // component or a project leaves module null and the fields at their defaults.
        Object object = CommonUtils.getSelectedObject(VeBPluginActivator.getDefault().getWorkbench().getActiveWorkbenchWindow());

        if (object instanceof VeBComponent) {
            module = (VeBComponent) object;
        } else if (object instanceof VeBProject) {
            module = ((VeBProject) object).getMainCIF();
            if (module == null) {
                CommonUtils.printBuildMessage("No Main CIF is available for this project");
            }
        }
        if (module != null) {
            txtModuleName.setText(module.getName());
            sModulelbl = module.getSSLabel();
            if (sModulelbl != null) {
                txtModuleLabel.setText(sModulelbl);
            }

            boolean bIsHelpFileExists = false;

            // Uses the first module file whose name ends in .chm, matched case-insensitively, as
            // the help file name; with none, the trimmed module name plus .chm is used, e.g.
            // module "Board " gives "Board.chm".
            for (VeBFile file : module.getFiles()) {
                if (file.getFileName().toLowerCase().endsWith(".chm")) {
                    txtHelpFile.setText(file.getFileName());
                    bIsHelpFileExists = true;
                    break;
                }
            }

            if (!bIsHelpFileExists) {
                txtHelpFile.setText(module.getName().trim() + ".chm");
            }

            // Also sets sOutDirectory through its listener, so the default output folder is the
            // module's own directory.
            txtDirectory.setText(module.getDir());

            if (module.isBoardFlavor()) {
                btnIgnoreSource.setEnabled(true);
            }
        }
    }


    /**
     * Creates the properties controls.
     *
     * @param parent the parent
     */
    private void createPropertiesControls(Composite parent) {

    }

    /**
     * Only Button events are handled, and the Integer read from getData is the id set on each
     * button registered with this listener; the Browse button and the checkboxes use their own
     * listeners and never reach here.
     */
    public void widgetSelected(SelectionEvent e) {
        if (e.getSource() instanceof Button) {
            Button source = (Button) e.getSource();
            int id = ((Integer) source.getData()).intValue();
            switch (id) {
                case ADD_BUTTON:
                    FileDialog fileDialog = new FileDialog(window.getShell(), SWT.MULTI);
                    // The first Add opens at the project path; later ones open at the last added
                    // entry, which is a full file path.
                    if (listFiles.getItemCount() == 0) {
                        fileDialog.setFilterPath(CommonUtils.getActiveProject().getPath());
                    } else {
                        // Set the initial filter path according to last selection
                        fileDialog.setFilterPath(listFiles.getItem(listFiles.getItemCount() - 1));
                    }
                    
                    fileDialog.setFilterExtensions(new String[]{"*.*"});
                    fileDialog.open();
                    // Builds each list entry from the dialog's final folder and the chosen names,
                    // adding a separator when the folder lacks one, e.g. C:\docs and notes.htm
                    // give C:\docs\notes.htm.
                    String srcPath = fileDialog.getFilterPath();
                    if (!srcPath.endsWith(File.separator)) {
                        srcPath += File.separator;
                    }
                    String[] fileNames = fileDialog.getFileNames();
                    for (String filePath : fileNames) {
                        if (filePath != null) {
                            listFiles.add(srcPath + filePath);
                        }
                    }
                    break;
    
                case CLOSE_BUTTON:
                    // The dialog is closed first; the log is shown only if logging was on and
                    // Build was pressed at least once, since Advanced does not set
                    // bIsBuildExecuted.
                    close();
                    if (bLog && bIsBuildExecuted) {
                        showLogInEditor();
                    }
                    break;
    
                case BUILD_BUTTON:
                    // createConfigFile may clear bIsCHM when a tool is not configured, so Preview
                    // is enabled only if CHM generation is still on and the run reported no error.
                    bIsBuildExecuted = true;
                    createConfigFile(false);
                    if (bIsCHM && !bErrorWhileBuild) {
                        btnPreview.setEnabled(true);
                    }
                    break;
    
                case REMOVE_BUTTON:
                    // getSelectionIndex is -1 when nothing is selected, so a click without a
                    // selection changes nothing.
                    if (listFiles.getSelectionIndex() >= 0) {
                        listFiles.remove(listFiles.getSelectionIndex());
                    }
                    break;
    
                case VIEW_BUTTON:
                    // A separator is added between the output directory and the file name when
                    // the directory does not already end with one.
                    FileUtils.openCHMFile(sOutDirectory.endsWith(File.separator) ? sOutDirectory + sCHMFile : sOutDirectory + File.separator + sCHMFile);
                    break;
    
                case AVD_BUTTON:
                    // Generates with isAdvClicked true and, only if that raised no error, closes
                    // the dialog and starts Doxywizard in a background job.
                    createConfigFile(true);
                    if (!bErrorWhileBuild) {
                        close();
                        Job buildJob = new Job("") {
                            protected IStatus run(IProgressMonitor monitor) {
                                String fileName = VeBPluginActivator.getDefault().getPreferenceStore().getString("ToolsOptionsDoxyHelperDoxygenWizardLocation");
                                // The job runs off the UI thread, so the warning is shown through
                                // syncExec on the display; the job returns OK in every case.
                                if (fileName == null || fileName.trim().isEmpty()) {
                                    Display.getDefault().syncExec(new Runnable() {
                                        public void run() {
                                            MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Visual eBIOS", "Cannot launch Doxywizard as the tool is not configured." + "\n" + "Ensure that the Doxywizard tool is configured" + " in Tools -> Options -> Help Builder page and try again");

                                        }
                                    });
                                } else {

                                    // Doxywizard is started with configFilename as its only
                                    // argument and the project location as working directory, so
                                    // the relative name resolves in that folder; the job waits for
                                    // the tool to exit, launch errors are only logged as warnings,
                                    // and the finally block destroys the process in every case.
                                    ProcessBuilder processBuilder = new ProcessBuilder(fileName, configFilename);
                                    Process runningProcess = null;
                                    try {
                                        processBuilder.directory(new File(vebProject.getProjLocation()));
                                        runningProcess = processBuilder.start();
                                        if (runningProcess != null) {
                                            runningProcess.waitFor();
                                        }
                                    } catch (Exception error) {
                                        VeBLogger.getInstance().log(Level.WARNING, "Couldn't launch Doxywizard: " + error.getMessage());
                                    } finally {
                                        if (runningProcess != null) {
                                            runningProcess.destroy();
                                        }
                                    }

                                }
                                return Status.OK_STATUS;
                            }
                        };
                        buildJob.schedule();

                    }
                    break;
    
                case ADD_SRC_BUTTON:
                    // The chooser accepts both files and folders; each result is stored as its
                    // toString text, with no check for duplicates in the list.
                    VeBFileFolderDialog dialog = new VeBFileFolderDialog(getShell(), true, IResource.FILE | IResource.FOLDER);
                    if (dialog.open() == Window.OK) {
                        Object[] results = dialog.getResult();
                        for (int i = 0; i < results.length; i++) {
                            String fileString = results[i].toString();
                            listSourceFiles.add(fileString);
                        }
                    }
                    break;
    
                case REMOVE_SRC_BUTTON:
                    if (listSourceFiles.getSelectionIndex() >= 0) {
                        listSourceFiles.remove(listSourceFiles.getSelectionIndex());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads only the first line of the log to test for content: an empty log returns without
     * opening anything, while a read failure is logged and the method carries on.
     */
    private void showLogInEditor() {
        StringBuffer sb = new StringBuffer();
        try {
            FileReader fr = new FileReader(vebProject.getProjLocation() + File.separator + logFileName);
            BufferedReader br = new BufferedReader(fr);
            String line = br.readLine();
            br.close();
            if (line == null) {
                return;
            }
        } catch (Exception e1) {
            VeBPluginActivator.getDefault().logPluginError(e1);
        }

        // Builds the path of out.txt the way initialize builds the log path, from the URL path of
        // the project location, or from the raw location when it is not a URL.
        String projectLocation = vebProject.getProjLocation();
        String fullPath = new String();
        String buildLogfileName = "out.txt";
        if (projectLocation != null && projectLocation.trim().length() > 0) {
            try {
                URL installURL = new URL(projectLocation);
                fullPath = CoreUtils.formatSlashInPath(installURL.getPath()) + buildLogfileName;
            } catch (MalformedURLException malformedException) {
                VeBPluginActivator.getDefault().logPluginError(malformedException);
                fullPath = projectLocation + buildLogfileName;
            }
        }
        // create the editor input
        File file = new File(fullPath);
        // Deleting and recreating out.txt means the editor opens an empty file, whose content is
        // then set from the log below.
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                VeBPluginActivator.getDefault().logPluginError(e);
            }
        }

        // Only a text editor receives the log: its document is replaced with every log line, each
        // ended with a newline, read from the project location plus a separator plus the log name.
        IEditorPart editorPart = FileUtils.openFile(fullPath);

        if (editorPart != null) {
            if (editorPart instanceof ITextEditor) {
                ITextEditor txtEditor = (ITextEditor) editorPart;
                IDocument document = txtEditor.getDocumentProvider().getDocument(editorPart.getEditorInput());
                if (document != null) {
                    try {
                        FileReader fr = new FileReader(vebProject.getProjLocation() + File.separator + logFileName);
                        BufferedReader br = new BufferedReader(fr);
                        String line = br.readLine();
                        while (line != null) {
                            sb.append(line);
                            sb.append('\n');
                            line = br.readLine();
                        }
                        br.close();
                    } catch (Exception e1) {
                        VeBPluginActivator.getDefault().logPluginError(e1);
                    }
                    document.set(sb.toString());
                }
            }
        }
    }

    /**
     * Creates the config file.
     *
     * @param isAdvClicked the is adv clicked
     */
    private void createConfigFile(boolean isAdvClicked) {
        // CHM output needs both the HTML Help Compiler and Doxywizard locations from preferences;
        // if either is blank, the CHM box is cleared, bIsCHM becomes false, an error is shown and
        // nothing is generated.
        if (bIsCHM) {
            String message = "";
            String hhcLoc = VeBPluginActivator.getDefault().getPreferenceStore().getString("ToolsOptionsDoxyHelperHTMLCompilerLocation");
            if (hhcLoc == null || hhcLoc.isEmpty()) {
                btnGenerateCHM.setSelection(false);
                bIsCHM = false;
                message = "Cannot create CHM file as the HTML Help Compiler tool is not configured" + "\n" + "If you want to create ensure that the tool is configured " + "\n" + "in Tools -> Options -> Help Builder page and try again";
                MessageDialog.openError(Display.getDefault().getActiveShell(), "Visual eBIOS", message);
                bErrorWhileBuild = true;
                return;
            }

            String fileName = VeBPluginActivator.getDefault().getPreferenceStore().getString("ToolsOptionsDoxyHelperDoxygenWizardLocation");
            if (fileName == null || fileName.trim().isEmpty()) {
                btnGenerateCHM.setSelection(false);
                bIsCHM = false;
                message = "Cannot run Doxywizard as the tool is not configured." + "\n" + "Ensure that the Doxywizard tool is configured" + " in Tools -> Options -> Help Builder page and try again";
                MessageDialog.openError(Display.getDefault().getActiveShell(), "Visual eBIOS", message);
                bErrorWhileBuild = true;
                return;
            }
        }

        // The output directory must start, as a plain string prefix, with the part of the project
        // location before its last separator; e.g. a project at C:\work\proj allows
        // C:\work\proj\help and C:\work\other but rejects D:\out.
        if (!sOutDirectory.startsWith(vebProject.getProjLocation().substring(0, vebProject.getProjLocation().lastIndexOf(File.separator)))) {
            MessageDialog.openError(Display.getDefault().getActiveShell(), "Visual eBIOS", "Specified Path " + sOutDirectory + " is outside of project directory." + "\n" + "Please provide a valid directory full path");
            bErrorWhileBuild = true;
            return;
        }

        if (module == null) {
            MessageDialog.openError(Display.getDefault().getActiveShell(), "Visual eBIOS", "No component is available for building help.");
            bErrorWhileBuild = true;
            return;
        }

        // All settings reach CommonUtils through separate setters, while generateHelpFile takes
        // only the CHM and advanced flags, so every setter must run before that call.
        CommonUtils.setFilePattern(sFilterCombo);
        CommonUtils.setModule(module);
        CommonUtils.setModuleLbl(sModulelbl);
        CommonUtils.setModuleDes(sModuleDesc);
        CommonUtils.setOutputDir(sOutDirectory);
        // A blank help file name is replaced by the module name plus .chm, and the field keeps
        // that value for Preview.
        if (sCHMFile.trim().isEmpty()) {
            sCHMFile = module.getName().trim() + ".chm";
        }
        CommonUtils.setCHMFile(sCHMFile);
        CommonUtils.setHTMLCompilerLoc(VeBPluginActivator.getDefault().getPreferenceStore().getString("ToolsOptionsDoxyHelperHTMLCompilerLocation"));
        CommonUtils.setInputFilterLoc(VeBPluginActivator.getDefault().getPreferenceStore().getString("ToolsOptionsDoxyHelperInputFilter"));
        CommonUtils.setExcludedExtn(VeBPluginActivator.getDefault().getPreferenceStore().getString("ExcludedExtensions"));
        CommonUtils.setStarterFileLocation(VeBPluginActivator.getDefault().getPreferenceStore().getString("StarterFileLocation"));
        CommonUtils.setTABSize(VeBPluginActivator.getDefault().getPreferenceStore().getString("ToolsOptionsEditorTabSize"));
        CommonUtils.externalFileLists(listFiles.getItems());
        CommonUtils.setIsRecursive(bIsRecursive);
        CommonUtils.setModuleTypeComponent(true);

        ArrayList<String> sourceFiles = new ArrayList<String>();
        // Checked the ignore button don't take source files
        if (!bIgnoreSourceFiles) {
            // The list starts with the parent folder of the module directory, e.g. C:\p\Mod gives
            // C:\p.
            sourceFiles.add(module.getDir().substring(0, module.getDir().lastIndexOf(File.separator)));
            // Collect the module's files, including sub-components when recursion is enabled
            sourceFiles = getSourceFiles(module, sourceFiles);
        }

        // When the ignore box is checked the list stays empty, so the additional source files from
        // the dialog are left out as well.
        CommonUtils.setSourceFiles(sourceFiles);

        // The result is stored as the error flag that the Build and Advanced handlers check next.
        bErrorWhileBuild = CommonUtils.generateHelpFile(bIsCHM, isAdvClicked);
    }

    /**
     * Gets the source files.
     *
     * @param vebCmp the veb cmp
     * @param sourceFiles the source files
     * @return the source files
     */
    private ArrayList<String> getSourceFiles(VeBComponent vebCmp, ArrayList<String> sourceFiles) {
        // Appends to the list it is given and returns that same list: first the relative paths of
        // the component's own files, without a duplicate check.
        for (VeBFile file : vebCmp.getFiles()) {
            sourceFiles.add(file.getRelativePath());
        }
        for (DSCComponent dscComponent : vebCmp.getDSCComponents()) {
            // String.replace removes each occurrence of the project path, leaving the rest of the
            // DSC component's full path.
            sourceFiles.add(dscComponent.getFullPath().replace(vebProject.getPath(), "").toString());
            // The loop runs over a clone of the source file Vector rather than the component's own
            // instance.
            for (DSCFile dscFile : ((Vector<DSCFile>) dscComponent.getSourceFiles().clone())) {
                sourceFiles.add(dscFile.getRelativePath());
            }

            for (DSCFile dscFile : dscComponent.getBinaryFiles()) {
                sourceFiles.add(dscFile.getRelativePath());
            }

            for (FileGroup fileGroup : dscComponent.getFileGroups()) {
                // Only file groups of type 3 or 4 contribute files; every other group type is
                // skipped.
                if (fileGroup.getType() != 3 && fileGroup.getType() != 4) {
                    continue;
                }

                for (Object object : fileGroup.getObjects()) {
                    DSCFile dscFile = (DSCFile) object;
                    sourceFiles.add(dscFile.getRelativePath());
                }
            }
        }

        // With recursion on, each sub-component is walked with the same list, depth first, so its
        // entries follow those of its parent.
        if (bIsRecursive) {
            for (VeBComponent subCmp : vebCmp.getSubComponents()) {
                getSourceFiles(subCmp, sourceFiles);
            }
        }

        // Extra entries from the dialog are added only when not already present; because this also
        // runs inside each recursive call, the check keeps them from being added once per
        // sub-component.
        for (String srcFiles : listSourceFiles.getItems()) {
            if (!sourceFiles.contains(srcFiles)) {
                sourceFiles.add(srcFiles);
            }
        }
        return sourceFiles;
    }

    /**
     * Default selection runs the same dispatch as a normal selection.
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
    }

}
