/*
 * Loads icon images from the VeB UI plugin by relative path and caches each one. getImage turns
 * the Windows-style path into one for the current platform, swapping .ico for .xpm when the OS
 * name does not contain "Windows". It then returns the cached Image for that path, or creates one,
 * stores it and returns it. Any failure is logged and yields null.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBLogger;

import java.io.File;
import java.util.Hashtable;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * <p>Title: 	SSImageProvider</p>
 * <p>Description: Contains the resource images for the source control UI components</p>
 */
public class SSImageProvider {
    public final static String UI_PLUGIN_ID =	"com.fennolio.veb.ui";

    public static final String IMG_FILE = "icons\\ModuleView\\file.ico";
    
    public static final String IMG_FOLDER = "icons\\FileView\\folder.ico";

    public static final String IMG_FOLDER_OPEN = "icons\\FileView\\fldr_opn.ico";

    public static final String IMG_PRIVATE_FILE = "icons\\ModuleView\\private_file.ico";

    public static final String IMG_PRIVATE_CIF_FILE = "icons\\ModuleView\\privcif.ico";

    public static final String IMG_FILE_MULTIPLE_LINKS = "icons\\ModuleView\\file_mul_links.ico";
    
    public static final String IMG_SS_BROWSE_DIALOG_CHECK_OUT = "icons\\ModuleView\\ss_checkout.jpg";

    public static final String IMG_WARNING_REF_NAME = "icons\\ModuleView\\refname_warning.png";

    public static final String IMG_CORRECT_REF_NAME = "icons\\ModuleView\\refname_ok.png";
    
    /**
     * Keyed by the converted path, not by the constant. Nothing in this class disposes the images,
     * so each one lasts as long as the cache holds it.
     */
    private static Hashtable<String, Image> imageContainer = new Hashtable<String, Image>();

    // Get image, cached per path; non-Windows systems use .xpm instead of .ico
    public static Image getImage(String imageConstant) {
       Image imgNode = null;
      try {
           // Example: "icons\\ModuleView\\file.ico" becomes "icons/ModuleView/file.ico" on Linux,
           // and the line below then makes it "icons/ModuleView/file.xpm".
           imageConstant = imageConstant.replace("\\", File.separator);
           if(System.getProperty("os.name").indexOf("Windows") == -1){
               imageConstant = imageConstant.replace(".ico", ".xpm");       
           }
           if(imageContainer.containsKey(imageConstant))
               imgNode =  imageContainer.get(imageConstant);
           else{
               // imageDescriptorFromPlugin returns null when the image is not found, so the
               // chained createImage throws. The catch then returns null without caching, and the
               // load is tried again on the next call.
               imgNode = AbstractUIPlugin.imageDescriptorFromPlugin(UI_PLUGIN_ID, imageConstant).createImage();
               imageContainer.put(imageConstant, imgNode);
           }
       } catch (Exception e) {
    	   VeBLogger.getInstance().log(e.getMessage());
       }
      return imgNode;  
    }
    
}
