/*
 * Adds nothing: it reuses all of NewPVeActivity's behaviour under a separate activity class.
 */
package com.solrelia.lsmobile.apps.gve;

public class NewVitesseActivity extends NewPVeActivity {

}
