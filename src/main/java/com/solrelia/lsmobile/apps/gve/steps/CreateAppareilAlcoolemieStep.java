/*
 * Device-creation step that adds nothing to CreateAppareilStep.
 */
package com.solrelia.lsmobile.apps.gve.steps;

public class CreateAppareilAlcoolemieStep extends CreateAppareilStep {

}
