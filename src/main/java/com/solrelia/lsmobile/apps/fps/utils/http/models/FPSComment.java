/*
 * Holds a comment's text, its creation time as a string, and its agent.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSComment extends AbstractFPSServerModel {
	public FPSAgentComment agent;
	public String creationDatetime;
	public String text;
}
