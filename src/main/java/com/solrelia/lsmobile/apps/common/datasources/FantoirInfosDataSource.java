/*
 * Global-database data source that adds nothing to BaseGlobalDataSource.
 */
package com.solrelia.lsmobile.apps.common.datasources;

public class FantoirInfosDataSource extends BaseGlobalDataSource {
}
