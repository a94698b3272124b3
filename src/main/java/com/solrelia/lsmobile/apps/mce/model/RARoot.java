/*
 * Root model of the second form layout, built like MCeRoot but using InformationsRA, adding a
 * required Following section and carrying no agents list. The timestamp, information, following
 * and address sections are required for validation, while the XML binding treats every element as
 * optional on read.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.ListValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.common.models.Address;
import com.solrelia.lsmobile.apps.utils.photos.Photo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class RARoot extends Model {

    @Element(name = "horodatage", required = false)
    @ModelValidation(required = true)
    private Timestamp timestamp;

    @Element(name = "informations", required = false)
    @ModelValidation(required = true)
    private InformationsRA informations;

    /**
     * Following's coherence pass caps its operating and close dates at the current time.
     */
    @Element(name = "following", required = false)
    @ModelValidation(required = true)
    private Following following;

    /**
     * Lists begin empty, so a newly built root has no null list. Entries are written under tiers,
     * vehicules and gallerie wrappers as tier, vehicule and photo elements.
     */
    @ElementList(name = "tiers", required = false, entry = "tier")
    @ListValidation(model = ThirdParty.class)
    private List<ThirdParty> thirdParties = new ArrayList<>();

    @ElementList(name = "vehicules", required = false, entry = "vehicule")
    @ListValidation(model = Vehicle.class)
    private List<Vehicle> vehicles = new ArrayList<>();

    @ElementList(name = "gallerie", required = false, entry = "photo")
    @ListValidation(model = Photo.class)
    private List<Photo> gallery = new ArrayList<>();

    @Element(name = "observations", required = false)
    @ModelValidation()
    private Observations observations;

    @Element(name = "adresse", required = false)
    @ModelValidation(required = true)
    private Address address;

    /**
     * The boolean to determine if we are in edit mode or not
     */
    @Element(name = "editMode", required = false)
    @BooleanValidation
    private Boolean editMode;
}
