/*
 * Top-level record of a vehicle report, checked through the validation annotations on its fields.
 * The vehicle identification, the damage state and a datetime parsed by DateVal are required,
 * while the photo gallery is an optional list of Photo items.
 */
package com.solrelia.lsmobile.apps.fve.models;

import com.solrelia.longform.annotations.ListValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateVal;
import com.solrelia.lsmobile.apps.utils.photos.Photo;

import java.util.ArrayList;
import java.util.List;

public class FVeRoot extends Model {

    @ModelValidation(required = true)
    private FVeVehicle vehicleIdentification;

    @ModelValidation(required = true)
    private FVeVehicleState vehicleState;

    @ListValidation(model = Photo.class)
    private List<Photo> gallery = new ArrayList<>();

    @StringValidation(required = true, parser = DateVal.class)
    private String datetime;
}
