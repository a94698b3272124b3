/*
 * Holds the id and name of the agent attached to a comment.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSAgentComment extends AbstractFPSServerModel {
	public String agentId;
	public String name;
}
