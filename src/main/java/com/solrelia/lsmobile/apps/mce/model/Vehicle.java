/*
 * Vehicle entry of the form, with nested insurance and registration sections and several string
 * fields checked by dedicated parsers. Its coherence pass acts only once MCeModelProvider has an
 * instance: it makes immatriculation required unless the type is CYCLE, and it caps
 * lastControlDate at the current time. statutDate and the nested sections' dates get no such cap.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateVal;
import com.solrelia.lsmobile.apps.gve.validators.Alpha20;
import com.solrelia.lsmobile.apps.gve.validators.EnumGenreVehicule;
import com.solrelia.lsmobile.apps.gve.validators.Num2;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;

import java.util.Date;

import org.simpleframework.xml.Element;

public class Vehicle extends Model {

    @Element(name = "genre", required = false)
    @StringValidation(parser = EnumGenreVehicule.class, required = true)
    private String type;

    @Element(name = "immatriculation", required = false)
    @StringValidation(parser = Alpha20.class, required = true)
    private String immatriculation;

    @Element(name = "pays", required = false)
    @StringValidation
    private String country;

    @Element(name = "numero_serie", required = false)
    @StringValidation
    private String serialNumber;

    @Element(name = "marque", required = false)
    @StringValidation
    private String make;

    @Element(name = "modele", required = false)
    @StringValidation
    private String model;

    @Element(name = "couleur", required = false)
    @StringValidation
    private String color;

    @Element(name = "puissance", required = false)
    @StringValidation(parser = Num2.class)
    private String power;

    @Element(name = "date_controle_technique", required = false)
    @StringValidation(parser = DateVal.class)
    private String lastControlDate;

    @Element(name = "statut", required = false)
    @StringValidation
    private String statut;

    @Element(name = "date_statut", required = false)
    @StringValidation(parser = DateVal.class)
    private String statutDate;

    /**
     * Optional nested sections; an absent element leaves the field null.
     */
    @Element(name = "assurance", required = false)
    @ModelValidation
    private VehicleInsurance insurance;

    @Element(name = "carte_grise", required = false)
    @ModelValidation
    private VehicleRegistration registration;

    @Override
    public void coherence(){
        super.coherence();

        // Before the provider exists, the validators keep whatever state they had, so neither the
        // requirement nor the date cap is updated.
        if (MCeModelProvider.isInstantiated()){
            // The test calls equals on the CYCLE literal, so a null type keeps the field required.
            // For example, type CYCLE gives false, and any other value or null gives true.
            getProperties("immatriculation").setIsRequired((!"CYCLE".equals(this.type)));
            
            Date date = new Date();
            DateVal lastControlDate = (DateVal) getProperties("lastControlDate").getValidator();
            lastControlDate.setMax(date);
        }
    }
}
