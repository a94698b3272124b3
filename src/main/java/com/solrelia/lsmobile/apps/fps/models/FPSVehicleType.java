/*
 * Models the vehicle part of an FPS form. It holds type, make, model and plate fields that are
 * validated by their annotations and written as XML in the order that @Order fixes. coherence uses
 * the chosen make to decide whether the model field can be edited. The plate re-entry field is
 * checked by its own validator.
 */
package com.solrelia.lsmobile.apps.fps.models;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.common.datasources.VehiculeDataSource;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.Alpha3;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.DoubleCheckPlateValidator;
import com.solrelia.lsmobile.apps.gve.validators.EnumGenreVehicule;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements = { "Genre", "Marque", "Modele", "PaysImmatriculation", "Immatriculation"})
public class FPSVehicleType extends Model {

    @Element(required = false)
    @StringValidation(required = true, parser = EnumGenreVehicule.class)
    public String Genre;

    @Element(required = false)
    @StringValidation(required = true, parser = Alpha50.class)
    public String Marque;

    @Element(required = false)
    @StringValidation(required = false, parser = Alpha50.class)
    public String Modele;

    @Element(required = false)
    @StringValidation(required = true, parser = Alpha3.class)
    public String PaysImmatriculation;

    @Element(required = false)
    @StringValidation(required = true, parser = Alpha10.class)
    public String Immatriculation;

    // This field and useModel have no @Element, so they take part in validation only and are never
    // serialized.
    @StringValidation(required = false, parser = DoubleCheckPlateValidator.class)
    public String ResaisieImmatriculation;

    @BooleanValidation(required = true)
    Boolean useModel = false;

    @Override
    public void coherence() {
        // Skipped entirely until FPSModelProvider is instantiated, so before that the Modele
        // property keeps whatever state it already had.
        if(FPSModelProvider.isInstantiated()) {
            // True only for a non-empty make that has at least one model in VehiculeDataSource;
            // for example, a null or empty Marque gives false, so Modele becomes read-only.
            boolean makeHasModels = this.Marque != null && !this.Marque.isEmpty() && VehiculeDataSource.getModelCountForMake(this.Marque) > 0;
            this.getProperties("Modele").setIsReadOnly(!makeHasModels);
            // Modele is enabled only when the useModel property is enabled and useModel is true,
            // independent of the read-only result above.
            this.getProperties("Modele").setIsEnabled(this.getProperties("useModel").isEnabled() && this.useModel);
        }
    }

    // Returning false answers the base Model's canBeSimplifed check negatively for this vehicle
    // model.
    @Override
    protected boolean canBeSimplifed() { return false; }
}
