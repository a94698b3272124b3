/*
 * Axle group step whose id "B" selects group B's surcharge measurements.
 */
package com.solrelia.lsmobile.apps.gve.steps;

public class MesureGroupeEssieuxBFragment extends MesureGroupeEssieuxFragment {
  @Override
  protected String getEssieuId() { return "B"; }
}
