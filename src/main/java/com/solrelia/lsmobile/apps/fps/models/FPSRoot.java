/*
 * Defines the root of the FPS form model, grouping agent, FPS, ticket, address, vehicle, location
 * complement, coordinates, extra information and photos; the provider looks these children up by
 * these field names.
 */
package com.solrelia.lsmobile.apps.fps.models;

import com.solrelia.longform.annotations.ListValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.model3_4.AgentType;
import com.solrelia.lsmobile.apps.gve.model3_4.ComplementLieuInfractionType;
import com.solrelia.lsmobile.apps.gve.model3_4.CoordonneesType;
import com.solrelia.lsmobile.apps.utils.photos.Photo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class FPSRoot extends Model {

    @ModelValidation(required = true)
    @Element(required = true)
    private AgentType Agent;

    @ModelValidation(required = true)
    @Element(required = true)
    private FPSType Fps;

    @ModelValidation(required = true)
    @Element(required = true)
    private FPSTicketType Ticket;

    @ModelValidation(required = true)
    @Element(required = true)
    private FPSAdresseEmplacementType Adresse;

    @ModelValidation(required = true)
    @Element(required = true)
    private FPSVehicleType Vehicule;

    @ModelValidation(required = true)
    @Element(required = true)
    ComplementLieuInfractionType Complement;

    /**
     * The six blocks above are required for both validation and XML, while Coordonnees and Other
     * may be absent.
     */
    @ModelValidation(required = false)
    @Element(required = false)
    CoordonneesType Coordonnees;

    @ModelValidation(required = false)
    @Element(required = false)
    private FPSOther Other;

    /**
     * Written as a gallerie element of photo entries; since it starts as an empty list, a new root
     * never has a null gallery.
     */
    @ListValidation(model=Photo.class)
    @ElementList(entry="photo", required = false, name="gallerie")
    public List<com.solrelia.lsmobile.apps.utils.photos.Photo> Gallery = new ArrayList<>();

}
