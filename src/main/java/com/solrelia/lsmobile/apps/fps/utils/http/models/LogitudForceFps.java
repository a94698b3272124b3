/*
 * Holds a reason and a free comment, both as strings.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class LogitudForceFps extends AbstractFPSServerModel {
	public String reason;
	public String comment;
}
