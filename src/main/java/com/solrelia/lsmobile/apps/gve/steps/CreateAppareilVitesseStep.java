/*
 * Adds nothing to CreateAppareilStep and inherits its whole device form and save flow unchanged.
 */
package com.solrelia.lsmobile.apps.gve.steps;

public class CreateAppareilVitesseStep extends CreateAppareilStep{
	
}
