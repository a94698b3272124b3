/*
 * Vehicle identification data validated through field annotations. Only the registration and the
 * vehicle type are marked required, and the nested registration and insurance records reuse models
 * from the mce package.
 */
package com.solrelia.lsmobile.apps.fve.models;

import com.solrelia.longform.annotations.DateValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.EnumGenreVehicule;
import com.solrelia.lsmobile.apps.mce.model.VehicleInsurance;
import com.solrelia.lsmobile.apps.mce.model.VehicleRegistration;

/**
 * Identification physique du véhicule.
 */
public class FVeVehicle extends Model {

    @StringValidation(required = true)
    private String immatriculation;

    @StringValidation
    private String serialNumber;

    @StringValidation
    private String statut;

    /**
     * Defaults to "FRA" until another country code is stored.
     */
    @StringValidation
    private String country = "FRA";

    @StringValidation
    private String make;

    @StringValidation
    private String model;

    @StringValidation
    private String color;

    /**
     * Defaults to "VP" and is checked by the EnumGenreVehicule parser, so a value that parser
     * rejects fails validation even though the field is set.
     */
    @StringValidation(parser = EnumGenreVehicule.class, required = true)
    private String type = "VP";

    @StringValidation
    private String power;

    @ModelValidation
    private VehicleRegistration registration;

    @ModelValidation
    private VehicleInsurance insurance;

    @DateValidation
    private String statutDate;

    @DateValidation
    private String lastControlDate;

    /**
     * Adds no checks beyond the field annotations.
     */
    @Override
    public void coherence() {
    }
}
