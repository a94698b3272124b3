/*
 * Root model written as the MCe XML element. It groups the form's timestamp, information section,
 * repeatable third parties, vehicles, agents and photos, observations, address and an editMode
 * flag. Simple XML maps each field to its element, and the ListValidation annotations tell the
 * form layer which model type validates each list entry.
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
import org.simpleframework.xml.Root;

@Root(name = "MCe")
public class MCeRoot extends Model {

    @Element(name = "horodatage", required = false)
    @ModelValidation(required=true)
    private Timestamp timestamp;

    @Element(name = "informations", required = false)
    @ModelValidation(required=true)
    private Informations informations;

    /**
     * Lists start empty, so a newly built root holds no null lists. Each list is written as one
     * wrapper element with one child per entry, for example tiers containing tier elements.
     */
    @ElementList(name="tiers", required=false, entry="tier")
    @ListValidation(model=ThirdParty.class)
    private List<ThirdParty> thirdParties = new ArrayList<>();

    @ElementList(name="vehicules", required=false, entry="vehicule")
    @ListValidation(model=Vehicle.class)
    private List<Vehicle> vehicles = new ArrayList<>();

    @ElementList(name="agents", required=false, entry="agent")
    @ListValidation(model=Agent.class)
    private List<Agent> agents = new ArrayList<>();

    @ElementList(name="gallerie", required=false, entry="photo")
    @ListValidation(model=Photo.class)
    private List<Photo> gallery = new ArrayList<>();

    @Element(name = "observations", required = false)
    @ModelValidation()
    private Observations observations;

    @Element(name = "adresse", required = false)
    @ModelValidation(required=true)
    private Address address;

    @Element(name = "editMode", required = false)
    @BooleanValidation
    private Boolean editMode;
}
