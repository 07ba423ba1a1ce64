/*
 * Uninstalls a feature by scheduling each of its plug-in jars for deletion at JVM exit and
 * deleting the contents of its versioned folder now, logging each step. It then returns true in
 * every case.
 */
package com.fennolio.veb.updatemanager.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.ui.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Un-installs a feature and the plug-ins it contributed.
 */
public class VeBRollBackManager {

    String JAR_EXTENSION=".jar";
    String selectedFeature,featureId,featureVersion;
    private ArrayList<String> featurePlugins;

    /**
     * Arguments come as label, version, id, an order different from the field declaration.
     */
    public VeBRollBackManager(String selectedFeature, String featureVersion,String featureId,ArrayList<String> featurePlugins){
        this.selectedFeature=selectedFeature;
        this.featurePlugins=featurePlugins;
        this.featureId = featureId;
        this.featureVersion = featureVersion;
    }

    /**
     * Un-installing the Update
     */
    public boolean unInstallUpdate(){
        /**
         * uninstalling the plugins
         */
        return uninstallFeaturePlugins();
    }

    /**
     * Un-installing the feature plugins
     */
    public boolean uninstallFeaturePlugins(){

        VeBUpdateManager vebUpdate=VeBUpdateManager.getInstance();
        String pluginLoc=vebUpdate.getPluginLocation();
        for (String data : featurePlugins) {
            // Each id_version entry names a jar joined straight onto the plug-in location, so
            // a.b_1.2.0 becomes a.b_1.2.0.jar there.
            File deletableFile=new File(pluginLoc+data+JAR_EXTENSION);
            if(deletableFile.exists()){
                VeBLogger.getInstance().log("Uninstalling Plug-in: "+data+"...");
                // deleteOnExit removes the jar only when the JVM shuts down, which is why the
                // dialog advises a restart.
                deletableFile.deleteOnExit();
                VeBLogger.getInstance().log("Ok\n");
            }
        }
        /**
         * Un-installing the feature
         */
        String featureLoc=vebUpdate.getFeaturelocation();
        File featureFile=new File(featureLoc+featureId+"_"+featureVersion);
        if(featureFile.exists()){
            VeBLogger.getInstance().log("Un-Installing Feature: "+selectedFeature+"...");
            FileUtils.deleteContent(featureFile.getPath());
            VeBLogger.getInstance().log("Ok\n");
        }
        File tempFile=new File(featureLoc);
        // File.delete removes a directory only when it is empty, so the feature location itself
        // goes only if nothing else remains in it.
        tempFile.delete();
        return true;
    }
}
