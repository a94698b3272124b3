/*
 * Holds a claim's reason, status, type and last-modified time, all as strings.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSClaim extends AbstractFPSServerModel {
	public String claimReason;
	public String claimStatus;
	public String claimType;
	public String dateModified;
}
