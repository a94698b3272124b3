/*
 * Copies the bundled files of type FILE_TYPE_LAPI onto external storage once. installLapiFiles
 * skips all work while the EdgeLprCfg subdirectory exists, so that directory serves as the
 * installed marker. Directory entries are copied into it and plain files into its parent. If no
 * entry is a directory, the marker is never made and each call copies again.
 */
package com.solrelia.lsmobile.utils.edgelpr.utils;

import android.content.Context;

import com.solrelia.lsmobile.utils.update.models.other.FileInfos;
import com.solrelia.lsmobile.utils.update.utils.PackageOtherFiles;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

public class InstallCfg
{
    private static final String PATH_LV_DIR = "/sdcard/Documents/EdgeLpr";
    private static final String EDGE_LPR_CFG_DIR = PATH_LV_DIR + "/" + "EdgeLprCfg";

    public static void installLapiFiles(Context context)
    {
        if (isDirPresent())
            return;

        Collection<FileInfos> lapiFiles = PackageOtherFiles.getAllFilesToCheck(FileInfos.FILE_TYPE_LAPI);

        for (FileInfos fileInfos: lapiFiles)
        {
            File file = PackageOtherFiles.getSingleFile(context, fileInfos.dirName, fileInfos.fileName);
            if (fileInfos.isDir)
                copyCfgDir(file);
            else
                copyCfgFile(file);
        }
    }

    public static void copyCfgDir(File dir)
    {
        boolean created = false;
        try
        {
            checkEdgeLprDir();
            File dirEdgeLpr = new File(EDGE_LPR_CFG_DIR);
            if (!dirEdgeLpr.exists())
            {
                created = dirEdgeLpr.mkdirs();
            }
            // copyDirectory copies the contents of dir into the target, merging with what is
            // already there.
            FileUtils.copyDirectory(dir, new File(EDGE_LPR_CFG_DIR));
        } catch (Exception e)
        {
            e.printStackTrace();
            // Removing a directory this call created keeps a partial copy from passing
            // isDirPresent and blocking later installs.
            if (created)
                FileUtils.deleteQuietly(new File(EDGE_LPR_CFG_DIR));
        }
    }

    public static void copyCfgFile(File file)
    {
        try
        {
            checkEdgeLprDir();
            // The file keeps its name and lands directly in the top directory.
            FileUtils.copyFileToDirectory(file, new File(PATH_LV_DIR));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static boolean isDirPresent()
    {
        File bankFileDir = new File(EDGE_LPR_CFG_DIR);
        return bankFileDir.exists();
    }

    private static void checkEdgeLprDir()
    {
        File dirEdgeLpr = new File(PATH_LV_DIR);
        if (!dirEdgeLpr.exists())
        {
            dirEdgeLpr.mkdirs();
        }
    }
}
