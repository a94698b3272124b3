/*
 * Axle group step whose id "D" selects group D's surcharge measurements.
 */
package com.solrelia.lsmobile.apps.gve.steps;

public class MesureGroupeEssieuxDFragment extends MesureGroupeEssieuxFragment {
  @Override
  protected String getEssieuId() { return "D"; }
}
