package com.fennolio.veb.ui.util;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.ui.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.Vector;

/**
 * This class provides common utility methods that are
 * related to file operations.
 */
public class CommonFileUtils {

    /**
     * Method to copy the file to the project path.
     * 
     * @param srcFilePath
     *            Source file path to import.
     * 
     * @param dstFolder
     *            project path to copy
     * 
     * @return true, if copied successfully.
     */
    public static boolean copyFile(String srcFilePath, String dstFolder) {

        // The result is false only when the source is missing or an exception was caught. The
        // result of mkdirs is not checked.
        boolean isCopySuccessfull = true;
        File srcFile = null;
        File dstFile = null;
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;

        srcFile = new File(srcFilePath);
        if (!(srcFile.exists())) {
            return false;
        }

        // Both separators are accepted, so "dir/" is left alone. Only a folder ending in neither
        // gets File.separator appended before the file name is joined on.
        if (!(dstFolder.endsWith(File.separator) || dstFolder
                .endsWith("/"))) {
            dstFolder += File.separator;
        }

        if (isSameFile(srcFile, new File(dstFolder + srcFile.getName()))) {
            // The file system decides whether both paths name the same file, so a destination
            // that differs from the source only in letter case counts as the same file only where
            // case is ignored. The method then reports success without copying.
            return true;
        }

        dstFile = new File(dstFolder);
        if (!(dstFile.exists())) {
            dstFile.mkdirs();
        }

        dstFile = new File(dstFolder + srcFile.getName());
        // The destination is made writable before it is opened, so an existing read-only copy can
        // be overwritten.
        dstFile.setWritable(true);
        try {
            srcChannel = new FileInputStream(srcFile).getChannel();
            dstChannel = new FileOutputStream(dstFile).getChannel();
            srcChannel.transferTo(0, srcChannel.size(), dstChannel);
        } catch (FileNotFoundException e) {
            isCopySuccessfull = false;
            VeBCommonPluginActivator.getDefault().logPluginError(e);
        } catch (IOException e) {
            isCopySuccessfull = false;
            VeBCommonPluginActivator.getDefault().logPluginError(e);
        } finally {
            if (srcChannel != null && srcChannel.isOpen()) {
                try {
                    srcChannel.close();
                } catch (IOException e) {
                    VeBCommonPluginActivator.getDefault()
                            .logPluginError(e);
                }
            }
            if (dstChannel != null && dstChannel.isOpen()) {
                try {
                    dstChannel.close();
                } catch (IOException e) {
                    VeBCommonPluginActivator.getDefault()
                            .logPluginError(e);
                }
            }
        }
        // After the copy, the destination takes on the source's writable state. This also runs
        // when the copy failed.
        dstFile.setWritable(srcFile.canWrite());
        return isCopySuccessfull;
    }

    /**
     * Checks whether both files name the same file on disk.
     */
    private static boolean isSameFile(File srcFile, File dstFile) {
        if (!dstFile.exists()) {
            return false;
        }
        try {
            return Files.isSameFile(srcFile.toPath(), dstFile.toPath());
        } catch (IOException e) {
            return srcFile.equals(dstFile);
        }
    }

    /**
     * Gets the total files count.
     * 
     * @param vebComp
     *            the veb component
     * 
     * @return the total files count
     */
    public static int getFilesCount(VeBComponent vebComp) {
        // Counts direct files, DSC source and binary files, and objects of type 3 and 4 groups.
        // Example: 2 files, 3 sources, 1 binary and a type 3 group of 4 objects gives 10.
        int filesCount = 0;
        if (vebComp.getFiles().size() > 0) {
            filesCount += vebComp.getFiles().size();
        }
        for (DSCComponent dscComp : vebComp.getDSCComponents()) {
            // The size is read from a copy of the source vector.
            if (((Vector<DSCFile>)dscComp.getSourceFiles().clone())
                    .size() > 0) {
                filesCount += ((Vector<DSCFile>)dscComp
                        .getSourceFiles().clone()).size();
            }
            if (dscComp.getBinaryFiles().size() > 0) {
                filesCount += dscComp.getBinaryFiles().size();
            }
            // only file groups of type 3 and 4 hold files
            for (FileGroup group : dscComp.getFileGroups()) {
                if (group.getType() == 3
                        || group.getType() == 4) {
                    if (group.getObjects().size() > 0) {
                        filesCount += group.getObjects().size();
                    }
                }
            }
        }

        return filesCount;
    }

    /**
     * Copies the source file to the specified destination file path.
     * This example showing the usage:
     * copyFileWithNameSpecified("D:\Code.cpp", "D:\New_Code.cpp").
     * 
     * @param srcFilePath
     *            Source file path to import.
     * 
     * @param dstFilePath
     *            Destination file path.
     * 
     * @return true, if copied successfully.
     * 
     * @throws IOException
     *             if an error occurs while copying the file.
     */
    public static boolean copyFileWithNameSpecified(String srcFilePath,
            String dstFilePath) throws IOException {

        boolean isCopySuccessfull = true;
        File srcFile = null;
        File dstFile = null;
        // dstFilePath must contain File.separator or '/'. Otherwise lastIndexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException.
        String dstFolder = dstFilePath.substring(0,
                Math.max(dstFilePath.lastIndexOf(File.separator),
                        dstFilePath.lastIndexOf('/')));
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;

        srcFile = new File(srcFilePath);
        if (!(srcFile.exists())) {
            return false;
        }

        if (!(dstFolder.endsWith(File.separator) || dstFolder
                .endsWith("/"))) {
            dstFolder += File.separator;
        }

        // The file system decides whether source and destination name the same file. If they do,
        // the method returns true and nothing is copied.
        if (isSameFile(srcFile, new File(dstFilePath))) {
            return true;
        }

        dstFile = new File(dstFolder);
        if (!(dstFile.exists())) {
            dstFile.mkdirs();
        }

        dstFile = new File(dstFilePath);
        dstFile.setWritable(true);

        try {
            srcChannel = new FileInputStream(srcFile).getChannel();
            dstChannel = new FileOutputStream(dstFile).getChannel();
            srcChannel.transferTo(0, srcChannel.size(), dstChannel);
        } catch (FileNotFoundException e) {
            isCopySuccessfull = false;
            VeBCommonPluginActivator.getDefault().logPluginError(e);
        } catch (IOException e) {
            // Unlike copyFile, other I/O errors reach the caller. The channels are still closed in
            // finally. A missing or unopenable file still gives false.
            throw e;
        } finally {
            if (srcChannel != null && srcChannel.isOpen()) {
                try {
                    srcChannel.close();
                } catch (IOException e) {
                    VeBCommonPluginActivator.getDefault()
                            .logPluginError(e);
                }
            }
            if (dstChannel != null && dstChannel.isOpen()) {
                try {
                    dstChannel.close();
                } catch (IOException e) {
                    VeBCommonPluginActivator.getDefault()
                            .logPluginError(e);
                }
            }
        }
        dstFile.setWritable(srcFile.canWrite());
        
        // The executable bit is copied only off Windows. The false argument applies it for all
        // users, not just the owner.
        if (! System.getProperty("os.name").contains("Windows")) {
            //not windows
            dstFile.setExecutable(srcFile.canExecute(), false);
        }
        return isCopySuccessfull;
    }

    /**
     * Helper method for checking whether the given file is shared or not.
     * 
     * @param filePath
     *            File full path
     * 
     * @return true if file is shared, else false
     */
    public static boolean isFileShared(String filePath) {
        // A path is shared when it matches two or more entries across valid components, including
        // a DSC component's own path. The method returns at the second match, so later entries are
        // not scanned.
        VeBProject vebProject = CommonUtils.getActiveProject();

        int count = 0;

        for (VeBComponent vebComponent : vebProject.getComponents()) {
            // Invalid components never add to the count.
            if (!vebComponent.isValid()) {
                continue;
            }

            for (VeBFile vebFile : vebComponent.getFiles()) {
                // This comparison is exact and case-sensitive, unlike the checks in the copy
                // methods.
                if (filePath.equals(vebFile.getFullPath())) {
                    count++;
                    if (count > 1) {
                        return true;
                    }
                }
            }

            for (DSCComponent dscComponent : vebComponent
                    .getDSCComponents()) {
                if (filePath.equals(dscComponent.getFullPath())) {
                    count++;
                    if (count > 1) {
                        return true;
                    }
                }

                // The loop walks a copy of the vector, so changes to the component's list do not
                // affect this iteration.
                for (DSCFile sourceFile : (Vector<DSCFile>)
                        dscComponent.getSourceFiles().clone()) {
                    if (filePath.equals(sourceFile.getFullPath())) {
                        count++;
                        if (count > 1) {
                            return true;
                        }
                    }
                }

                for (DSCFile binaryFile : dscComponent
                        .getBinaryFiles()) {
                    if (filePath.equals(binaryFile.getFullPath())) {
                        count++;
                        if (count > 1) {
                            return true;
                        }
                    }
                }

                for (FileGroup group : dscComponent.getFileGroups()) {
                    if (group.getType() == 3
                            || group.getType() == 4) {
                        if (group.getObjects().size() > 0) {
                            for (DSCFile groupSubComp : (Vector<DSCFile>)
                                    group.getObjects().clone()) {
                                if (filePath.equals(groupSubComp
                                        .getFullPath())) {
                                    count++;
                                    if (count > 1) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }
}
