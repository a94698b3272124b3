/*
 * An IconNameCode that adds a tint value, which the shown catalogue fills with a color resource
 * id, and overrides getDefaultIcon to return the ic_infraction_atteintes_divers1 drawable.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

/**
 * Infractions providers
 * A simple class to store all infractions providers.
 */
public class InfractionKind extends IconNameCode {

    private final int tint;

    public InfractionKind(Integer icon, String infractionName, String infractionCode, int tint) {
        super(icon, infractionName, infractionCode);
        this.tint = tint;
    }

    public int getTint() {
        return tint;
    }

    @Override
    protected int getDefaultIcon() {
        return R.drawable.ic_infraction_atteintes_divers1;
    }

}
