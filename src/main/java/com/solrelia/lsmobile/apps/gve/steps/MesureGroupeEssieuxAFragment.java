/*
 * Axle group step whose id "A" takes the base class's default group-A branch.
 */
package com.solrelia.lsmobile.apps.gve.steps;

public class MesureGroupeEssieuxAFragment extends MesureGroupeEssieuxFragment {
  @Override
  protected String getEssieuId() { return "A"; }
}
