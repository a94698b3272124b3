package com.solrelia.lsmobile.utils.update.models.common;

import com.solrelia.lsmobile.utils.update.models.other.AppListInfos;
import com.solrelia.lsmobile.utils.update.models.other.FileInfos;

import java.util.List;

/**
 * This class is used to stock package informations.
 */
public class PackageDesc {

    public String packageVers;
    public List<FileInfos> filesList;
    public List<AppListInfos> appList;
}
