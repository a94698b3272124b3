/*
 * Damage marks of a vehicle, kept as one list of Coords per side, each list validated as nested
 * Coords models.
 */
package com.solrelia.lsmobile.apps.fve.models;

import com.solrelia.longform.annotations.ListValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.common.models.Coords;

import java.util.ArrayList;
import java.util.List;

/**
 * Dommages du véhicule, par côté du véhicule.
 */
public class FVeVehicleState extends Model {

    /**
     * All four lists start empty, so a side without damage is an empty list rather than null.
     */
    @ListValidation(model = Coords.class)
    private List<Coords> frontSideDamages = new ArrayList<Coords>();

    @ListValidation(model = Coords.class)
    private List<Coords> backSideDamages = new ArrayList<Coords>();

    @ListValidation(model = Coords.class)
    private List<Coords> leftSideDamages = new ArrayList<Coords>();

    @ListValidation(model = Coords.class)
    private List<Coords> rightSideDamages = new ArrayList<Coords>();
}
