/*
 * Result class of FPSFinesRequest: matched FPSRoot entries plus next and previous page markers.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

import java.util.List;

public class FPSFines extends AbstractFPSServerModel {
	public String nextPage;
	public String previousPage;
	public List<FPSRoot> matches;
}
