/*
 * Declares no members of its own; all behaviour comes from BaseSessionDataSource.
 */
package com.solrelia.lsmobile.apps.common.datasources;

public class GalleryDataSource extends BaseSessionDataSource {
}
