/*
 * Axle group step whose id "C" selects group C's surcharge measurements.
 */
package com.solrelia.lsmobile.apps.gve.steps;

public class MesureGroupeEssieuxCFragment extends MesureGroupeEssieuxFragment {
  @Override
  protected String getEssieuId() { return "C"; }
}
