/*
 * Holds an agent's id and name plus the organization they work for.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSAgent extends AbstractFPSServerModel {
	public String agentId;
	public String name;
	public FPSOrganization worksFor;
}
