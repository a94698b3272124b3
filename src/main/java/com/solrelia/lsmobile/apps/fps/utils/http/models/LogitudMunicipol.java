/*
 * Holds a single site code string, nested under LogitudNode.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class LogitudMunicipol extends AbstractFPSServerModel {
	public String siteCode; // Site code
}
