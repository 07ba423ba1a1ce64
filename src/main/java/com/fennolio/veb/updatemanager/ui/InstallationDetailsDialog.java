/*
 * Shows the installed features and the running plug-ins in a two-tab dialog, and lets the user
 * view a feature's plug-ins or uninstall it. populateFeatureTab walks the entries under the update
 * manager's feature location and parses each feature.xml twice through parseFeaturesXML: once for
 * provider, label, version and description, and once for the plug-in list of the versioned folder.
 * It fills one table row per feature and stores the plug-in list as the row's data. Selecting a
 * row fills the description text and enables the Plugin Details and Uninstall buttons, which hand
 * that data to PluginDetailsDialog and VeBRollBackManager. The Plug-ins tab is refilled from the
 * workbench's ready bundles each time it is chosen.
 */
package com.fennolio.veb.updatemanager.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.ui.VeBPluginActivator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.about.AboutBundleData;
import org.eclipse.ui.internal.util.BundleUtility;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InstallationDetailsDialog extends Dialog {

    /**
     * Starts as the parent shell and is replaced by the dialog's own shell in configureShell, so
     * the later shell.close() in the uninstall handler closes this dialog.
     */
    private  Shell shell = null;
    /**
     * Filled by retreiveBundlesInfo and read right after by populatePluginsTab; it is null until
     * the Plug-ins tab is first chosen.
     */
    private AboutBundleData[] bundleInfos;

    /**
     * Holds one single-key map per feature, keyed by feature id, with provider, label, version and
     * description in that order. It is only appended to, and equal maps are skipped, so refilling
     * the Features tab adds no duplicates; the feature selection listener reads descriptions from
     * it.
     */
    ArrayList<HashMap<String,ArrayList<String>>> listFeaturePlugins=new ArrayList<HashMap<String,ArrayList<String>>>();
    IWorkbenchWindow window;
    private Table featuresTable;
    private Table pluginsTable;
    public HashMap<String,ArrayList<String>> featureTab=new HashMap<String, ArrayList<String>>();
    public HashMap<String,String> pluginsTab=new HashMap<String, String>();
    /**
     * Update manager singleton that supplies the feature and plug-in locations and receives the
     * restart request after an uninstall.
     */
    VeBUpdateManager vebUpdate=VeBUpdateManager.getInstance();
    /**
     * Read-only description of the selected feature, shown in the Details group.
     */
    private Text text;

    public InstallationDetailsDialog(Shell parentShell,IWorkbenchWindow window) {
        super(parentShell);
        // Kept only until configureShell replaces it with the dialog's own shell.
        shell= parentShell;
        this.window=window;
    }

   @Override
    protected void configureShell(Shell newShell){
        super.configureShell(newShell);
        shell = newShell;
        shell.setText("VeB - Installation Details");
    }

    @Override
    protected Control createDialogArea(Composite parent){
        final Composite composite = (Composite) super.createDialogArea(parent);

        // The composite from the superclass already carries a GridLayout, so the cast only adjusts
        // its spacing.
        final GridLayout gridLayout = (GridLayout)composite.getLayout();
        gridLayout.verticalSpacing = 1;
        gridLayout.horizontalSpacing = 3;

        GridData data = new GridData(SWT.FILL, SWT.FILL, false,false,1,1);
        composite.setLayoutData(data);

        GridData folderData = new GridData(SWT.FILL, SWT.FILL, false, false);
        // Heights are given in character rows so the folder scales with the dialog font.
        folderData.heightHint = convertHeightInCharsToPixels(24);
        final TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
        tabFolder.setLayoutData(folderData);

        final TabItem featuresTab = new TabItem(tabFolder, SWT.NONE);
        featuresTab.setText("Features");

        Composite featuresComposite = new Composite(tabFolder, SWT.NONE);
        featuresTab.setControl(featuresComposite);
        GridLayout gl_featuresComposite = new GridLayout(1, false);
        gl_featuresComposite.verticalSpacing = 1;
        featuresComposite.setLayout(gl_featuresComposite);

        // Columns are, by index, provider, feature label, version and feature id;
        // populateFeatureTab and both button handlers read cells by these indexes, so the order
        // must stay in step.
        featuresTable = new Table(featuresComposite, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
        GridData gd_featuresTable = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        gd_featuresTable.heightHint = convertHeightInCharsToPixels(14);
        featuresTable.setLayoutData(gd_featuresTable);
        featuresTable.setHeaderVisible(true);
        featuresTable.setLinesVisible(true);

        TableColumn tblclmnFeatureProvider = new TableColumn(featuresTable, SWT.NONE);
        tblclmnFeatureProvider.setWidth(115);
        tblclmnFeatureProvider.setText("Provider");

        TableColumn tblclmnFeatureName = new TableColumn(featuresTable, SWT.NONE);
        tblclmnFeatureName.setWidth(115);
        tblclmnFeatureName.setText("Feature Name");

        TableColumn tblclmnFeatureVersion = new TableColumn(featuresTable, SWT.NONE);
        tblclmnFeatureVersion.setWidth(115);
        tblclmnFeatureVersion.setText("Version");

        TableColumn tblclmnFeatureId = new TableColumn(featuresTable, SWT.NONE);
        tblclmnFeatureId.setWidth(122);
        tblclmnFeatureId.setText("Feature Id");

        TabItem pluginTab = new TabItem(tabFolder, SWT.NONE);
        pluginTab.setText("Plug-ins");

        Composite pluginsComposite = new Composite(tabFolder, SWT.NONE);
        pluginTab.setControl(pluginsComposite);
        GridLayout gl_pluginsComposite = new GridLayout(1, false);
        gl_pluginsComposite.horizontalSpacing = 1;
        gl_pluginsComposite.verticalSpacing = 1;
        pluginsComposite.setLayout(gl_pluginsComposite);

        // Columns are provider, name, version and id of each bundle, written by populatePluginsTab
        // in that index order.
        pluginsTable = new Table(pluginsComposite, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
        GridData gd_pluginsTable = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_pluginsTable.heightHint = convertHeightInCharsToPixels(18);
        pluginsTable.setLayoutData(gd_pluginsTable);
        pluginsTable.setHeaderVisible(true);
        pluginsTable.setLinesVisible(true);

        TableColumn tblclmnPluginProvider = new TableColumn(pluginsTable, SWT.NONE);
        tblclmnPluginProvider.setWidth(115);
        tblclmnPluginProvider.setText("Provider");

        TableColumn tblclmnPluginName = new TableColumn(pluginsTable, SWT.NONE);
        tblclmnPluginName.setWidth(115);
        tblclmnPluginName.setText("Plug-in Name");

        TableColumn tblclmnPluginVersion = new TableColumn(pluginsTable, SWT.NONE);
        tblclmnPluginVersion.setWidth(115);
        tblclmnPluginVersion.setText("Version");

        TableColumn tblclmnPluginId = new TableColumn(pluginsTable, SWT.NONE);
        tblclmnPluginId.setWidth(122);
        tblclmnPluginId.setText("Plug-in Id");

        // The Details group is a child of the Features tab's composite, so it sits under the
        // feature table and is not shown on the Plug-ins tab.
        Group group = new Group(featuresComposite, SWT.NONE);
        GridData gd_group = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_group.heightHint = convertHeightInCharsToPixels(5);
        group.setText("Details");
        group.setLayout(new GridLayout(1, false));
        group.setLayoutData(gd_group);

        text = new Text(group, SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
        GridData gd_text = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_text.heightHint = convertHeightInCharsToPixels(4);
        text.setLayoutData(gd_text);

        // Buttons live in the dialog area rather than the JFace button bar, which
        // createButtonsForButtonBar leaves empty.
        Composite buttonsComposite = new Composite(composite, SWT.NONE);
        GridData gd_buttonsComposite = new GridData(SWT.CENTER, SWT.CENTER, false, false, 3, 1);
        buttonsComposite.setLayoutData(gd_buttonsComposite);
        buttonsComposite.setLayout(new GridLayout(3, false));

        final Button pluginDetailsButton = new Button(buttonsComposite, SWT.NONE);
        GridData gd_pluginDetailsButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_pluginDetailsButton.widthHint = convertWidthInCharsToPixels(17);
        pluginDetailsButton.setLayoutData(gd_pluginDetailsButton);
        pluginDetailsButton.setText("Plugin Details");
        // Disabled until a feature row is selected, since the handler reads the first selected
        // row.
        pluginDetailsButton.setEnabled(false);
        pluginDetailsButton.addSelectionListener(new SelectionListener()  {

            @Override
            public void widgetSelected(SelectionEvent arg0) {
                // Opens a separate dialog for the selected row, passing its label from column 1
                // and the id_version plug-in list stored as the row's data by populateFeatureTab.
                PluginDetailsDialog pluginDetails=new PluginDetailsDialog(null,
                        window,featuresTable.getSelection()[0].getText(1),(ArrayList<String>) featuresTable.getSelection()[0].getData());
                pluginDetails.open();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent arg0) {

            }
        });

       final Button unInstallButton = new Button(buttonsComposite, SWT.NONE);
        GridData gd_unInstallButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_unInstallButton.widthHint = convertWidthInCharsToPixels(15);
        unInstallButton.setLayoutData(gd_unInstallButton);
        unInstallButton.setEnabled(false);
        unInstallButton.setText("Uninstall...");
        unInstallButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent arg0) {
                // Only reachable after a row is selected, as the button starts disabled and the
                // tab listener disables it again.
                TableItem selectedItem=featuresTable.getSelection()[0];
                // Arguments go label, version, id, matching VeBRollBackManager's constructor order
                // rather than the table's column order.
                VeBRollBackManager vebRollBack=new VeBRollBackManager(selectedItem.getText(1),
                        selectedItem.getText(2),selectedItem.getText(3),(ArrayList<String>) selectedItem.getData());
                // The row is removed only when the rollback reports success.
                if(vebRollBack.unInstallUpdate()){
                    featuresTable.remove(featuresTable.getSelectionIndex());
                }
                // With no rows left there is nothing to describe or act on, so the text is cleared
                // and both buttons are disabled.
                if(featuresTable.getItemCount()==0){
                    text.setText("");
                    unInstallButton.setEnabled(false);
                    pluginDetailsButton.setEnabled(false);
                }
                // The advice is logged on every press, whatever the rollback returned, because
                // plug-in jars are only scheduled for deletion at exit.
                VeBLogger.getInstance().log("\nIt is highly recommended to restart VisualeBios for the uninstallation changes to take effect !!\n");
                // Closes this dialog before the restart request is made.
                shell.close();
                vebUpdate.requestRestart(false);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent arg0) {

            }
        });

        Button closeButton = new Button(buttonsComposite, SWT.NONE);
        GridData gd_closeButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_closeButton.widthHint = convertWidthInCharsToPixels(11);
        closeButton.setLayoutData(gd_closeButton);
        closeButton.setText("Close");
        closeButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Default selection is routed to the same handler, so either event closes the
                // dialog.
                widgetSelected(e);
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                // cancelPressed sets the Cancel return code and closes the dialog.
                cancelPressed();
            }
        });
        // Fills the Features tab once before the listeners are attached, so the dialog opens with
        // its rows in place.
        populateFeatureTab();
        /*************************Tab Selection Listener***************************************/
        tabFolder.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {

                // Tabs are told apart by their label text, so any tab not labelled Plug-ins
                // triggers the feature refresh.
                if(tabFolder.getSelection()[0].getText().equalsIgnoreCase("Plug-ins")){
                    // The feature buttons act on the feature table's selection, so they are
                    // disabled whenever the user leaves that tab. Returning to Features refills
                    // the table and clears the selection, and the buttons stay off until a row is
                    // picked.
                    pluginDetailsButton.setEnabled(false);
                    unInstallButton.setEnabled(false);
                    // Bundles are re-read on every visit, so the table reflects bundle states at
                    // that moment.
                    populatePluginsTab();
                }else{
                    populateFeatureTab();
                }
            }
        });
        /*************************featuresTable(Feature Tab)Selection Listener***************************************/
        featuresTable.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent arg0) {
                String description="";
                TableItem[] selectedItem	= featuresTable.getSelection();

                if(selectedItem != null){
                    pluginDetailsButton.setEnabled(true);
                    unInstallButton.setEnabled(true);
                }
                // Column 3 holds the feature id used as the key in listFeaturePlugins.
                String featureId= selectedItem[0].getText(3);
                for (HashMap<String, ArrayList<String>> featurePlugins : listFeaturePlugins) {
                    // Each map has exactly one key, so its first key is the feature id, and the
                    // match ignores case. The description at index 3 is used only if the list
                    // reaches that length; otherwise the text is cleared.
                    if(featurePlugins.keySet().iterator().next().equalsIgnoreCase(featureId)){
                        if(featurePlugins.get(featureId).size()>3)
                            description=featurePlugins.get(featureId).get(3);
                        break;
                    }
                }
                text.setText(description);
            }


            @Override
            public void widgetDefaultSelected(SelectionEvent arg0) {

            }
        });
        return composite;
    }

    /**
     * Parsing the feature.xml in the installed location so as to uninstall
     */
    public HashMap<String, ArrayList<String>> parseFeaturesXML(String featureLoc,boolean isPlugin) {

        // Result map keyed by the root element's id attribute. With isPlugin it holds the
        // feature's plug-ins as id_version strings; otherwise it holds provider name, label,
        // version and description in that order.
        HashMap<String, ArrayList<String>> featurePlugins = new HashMap<String, ArrayList<String>>();
        try {
            String key="";
            // featureLoc is a folder, and feature.xml is read from directly inside it.
            File xmlFile = new File(featureLoc + File.separator + "feature.xml");
            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs
            documentFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // A parser that does not support one of these features makes setFeature throw, which
            // the catch below turns into a logged error and an empty result.
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

            Document doc = documentBuilder.parse(xmlFile);

            // The root element's id attribute becomes the map's only key.
            key=doc.getDocumentElement().getAttribute("id");

            if(isPlugin){
                NodeList nodeList = doc.getElementsByTagName("plugin");

                for (int temp = 0; temp < nodeList.getLength(); temp++){
                    Node node = nodeList.item(temp);
                    if (node.getNodeType() == Node.ELEMENT_NODE){
                        Element pluginNode = (Element) node;
                        // The list is created on the first plug-in element, so a feature with no
                        // plugin elements yields an empty map.
                        if(!featurePlugins.containsKey(key)){
                            featurePlugins.put(key,new ArrayList<String>());
                        }
                        // Only element nodes are taken, and each adds id_version, so id a.b and
                        // version 1.2.0 give a.b_1.2.0. PluginDetailsDialog later splits this on
                        // the underscore, and VeBRollBackManager turns it into a jar name.
                        featurePlugins.get(key).add(pluginNode.getAttribute("id")+"_"+pluginNode.getAttribute("version"));
                    }
                }
                return featurePlugins;
            }else{
                if(!featurePlugins.containsKey(key)){
                    featurePlugins.put(key,new ArrayList<String>());
                }

                // Index 0 is the provider, 1 the label and 2 the version; populateFeatureTab and
                // the selection listener read them by these positions.
                String value=doc.getDocumentElement().getAttribute("provider-name");
                featurePlugins.get(key).add(value);

                value=doc.getDocumentElement().getAttribute("label");
                featurePlugins.get(key).add(value);

                value=doc.getDocumentElement().getAttribute("version");
                featurePlugins.get(key).add(value);

                doc.getDocumentElement().normalize();
                // Only the first description element is used, and its text content becomes index
                // 3.
                Node node=doc.getElementsByTagName("description").item(0);
                featurePlugins.get(key).add(node.getTextContent());
            }
        }
        catch(Exception e){
            // Any failure, such as a missing or malformed feature.xml, is logged. The map is then
            // returned with whatever had been put into it, which is empty if parsing failed.
            VeBPluginActivator.getDefault().logPluginError(e);
        }
        return featurePlugins;
    }

    /**
     * Retrieving the Bundle info:
     */
    public void retreiveBundlesInfo() {
        // Bundles known to the workbench plug-in, each wrapped as AboutBundleData to read
        // provider, name, version and state.
        Bundle[] bundles = WorkbenchPlugin.getDefault().getBundles();
        Map<String, AboutBundleData > map=new HashMap<String, AboutBundleData>();
        for (int i = 0; i < bundles.length; i++) {
            AboutBundleData data = new AboutBundleData(bundles[i]);
            // Only bundles in a ready state are listed, and for duplicate versioned ids the first
            // bundle seen is kept.
            if (BundleUtility.isReady(data.getState())) {
                if (!map.containsKey(data.getVersionedId())) {
                    map.put(data.getVersionedId(), data);
                }
            }
        }
        // HashMap values have no defined order, so the plug-in rows appear in no particular order.
        bundleInfos = map.values().toArray(new AboutBundleData[0]);

    }

    /**
     * Left empty so the dialog shows no default OK and Cancel buttons; its own buttons are built
     * in createDialogArea.
     */
    protected void createButtonsForButtonBar(Composite parent) {

    }
    /**Populating the Feature Tab*/
    public void populateFeatureTab(){
        // Rows are rebuilt from disk on each call, since the tab listener calls this whenever
        // Features is chosen.
        featuresTable.removeAll();
        vebUpdate.populateInstallLocation();
        String featureLoc=vebUpdate.getFeaturelocation();
        File featureFile=new File(featureLoc);
        // A missing location, a listing that returns null or an empty folder leaves the table
        // empty.
        if(featureFile.exists()){
            final File[] fileList =  featureFile.listFiles();
            if(fileList == null)
                return;
            if(fileList.length==0)
                return;
            else{
                for (File tempFile : fileList){
                    // Entries in the feature location without a parsable feature.xml are skipped.
                    HashMap<String, ArrayList<String>> featurePlugins = parseFeaturesXML (tempFile.getPath(),false);
                    if (featurePlugins.isEmpty())
                        continue;
                    // HashMap equality compares the key and the list contents, so a feature
                    // already recorded on an earlier refill is not added again.
                    if (!listFeaturePlugins.contains(featurePlugins)){
                        listFeaturePlugins.add(featurePlugins);
                    }
                    ArrayList<String> values=new ArrayList<String>();
                    // The map has one key, so this loop leaves values holding that feature's
                    // descriptor list.
                    for (Map.Entry<String, ArrayList<String>> entry : featurePlugins.entrySet()) {
                        values=entry.getValue();
                    }
                    String featureId=featurePlugins.keySet().iterator().next();
                    String featureVersion=values.get(2);
                    // The location is joined with no separator, so it must already end in one. For
                    // id a.b and version 1.2.0 this names the folder a.b_1.2.0 inside it.
                    String featureXMLLoc=vebUpdate.getFeaturelocation()+featureId+"_"+featureVersion;
                    File featureXMLFile=new File(featureXMLLoc);
                    ArrayList<String> pluginValues=new ArrayList<String>();
                    // If that versioned folder is missing, the row gets an empty plug-in list, so
                    // Plugin Details shows no rows and Uninstall schedules no jars.
                    if(featureXMLFile.exists()){
                        HashMap<String, ArrayList<String>> pluginList = parseFeaturesXML(featureXMLFile.getPath(),true);
                        for (Map.Entry<String, ArrayList<String>> entry : pluginList.entrySet()) {
                            pluginValues=entry.getValue();
                        }
                    }
                    final TableItem tableItem = new TableItem (featuresTable, SWT.NONE);
                    tableItem.setText(values.get(0));
                    tableItem.setText(1,values.get(1));
                    tableItem.setText(2,featureVersion);
                    tableItem.setText(3,featureId);
                    // The plug-in list travels with the row and is cast back by the Plugin Details
                    // and Uninstall handlers.
                    tableItem.setData(pluginValues);
                }
            }
        }
    }

    /**Populating the Plugin Tab*/
    public void populatePluginsTab(){
        // Clears the rows before refilling, since this runs on every switch to the Plug-ins tab.
        pluginsTable.removeAll();
        // bundleInfos must be refreshed first, because the loop below reads it directly.
        retreiveBundlesInfo();
        for (AboutBundleData data : bundleInfos) {
            final TableItem tableItem = new TableItem (pluginsTable, SWT.NONE);
            tableItem.setText(data.getProviderName());
            tableItem.setText(1,data.getName());
            tableItem.setText(2,data.getVersion());
            tableItem.setText(3,data.getId());
        }
    }
}
