/*
 * Holds a contact address, with phone and email, that is serialized to XML in the @Order sequence.
 * The form edits proxy fields that have no @Element: CommuneLink and LibelleVoieLink when Pays is
 * a French territory, and CommuneText, LibelleVoieText and CodePostalProxy otherwise. coherence
 * copies the set that matches Pays into the serialized Commune, LibelleVoie and CodePostal fields.
 * It then enables only that set's proxies and copies the real fields' required flags onto them.
 * The serialized fields only pick up proxy edits once coherence has run.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha15;
import com.solrelia.lsmobile.apps.gve.validators.Alpha2;
import com.solrelia.lsmobile.apps.gve.validators.Alpha25;
import com.solrelia.lsmobile.apps.gve.validators.Alpha3;
import com.solrelia.lsmobile.apps.gve.validators.Alpha4;
import com.solrelia.lsmobile.apps.gve.validators.Alpha40;
import com.solrelia.lsmobile.apps.gve.validators.Alpha5;
import com.solrelia.lsmobile.apps.gve.validators.DepartementType;
import com.solrelia.lsmobile.apps.gve.validators.EnumBisTer;
import com.solrelia.lsmobile.apps.gve.validators.MessagerieElectroniqueType;
import com.solrelia.lsmobile.apps.gve.validators.NumeroTelephoneType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

/**
 * Telephone is written before MessagerieElectronique because this list, not the order the fields
 * are declared in, fixes the XML element order.
 */
@Order(elements = {
        "Telephone",
        "MessagerieElectronique",

        "ComplementAdresse",
        "Numero",
        "BisTer",

        "NatureVoie",
        "LibelleVoie",

        "Commune",
        "Arrondissement",
        "Departement",

        "CodePostal",
        "CodeInsee",

        "Pays"

})
public class AdresseType extends Model {

    @StringValidation(required=false, parser=MessagerieElectroniqueType.class)
    @Element(name="MessagerieElectronique",  required=false)
    String MessagerieElectronique;

    @StringValidation(required=false, parser=NumeroTelephoneType.class)
    @Element(name="Telephone",  required=false)
    String Telephone;

    // The required attribute is left out here, so ComplementAdresse takes the annotation's default
    // for it.
    @StringValidation(parser=Alpha40.class)
    @Element(name="ComplementAdresse",  required=false)
    String ComplementAdresse;

    @StringValidation(required=false, parser=Alpha4.class)
    @Element(name="Numero",  required=false)
    String Numero;

    @StringValidation(required=false, parser=EnumBisTer.class)
    @Element(name="BisTer",  required=false)
    String BisTer;

    @StringValidation(required=false, parser=Alpha25.class)
    @Element(name="NatureVoie",  required=false)
    String NatureVoie;

    @StringValidation(required=false, parser=Alpha40.class)
    @Element(name="LibelleVoie",  required=false)
    String LibelleVoie;


    @StringValidation(required=false, parser=Alpha40.class)
    @Element(name="Commune",  required=false)
    String Commune;


    @StringValidation(required=false, parser=Alpha2.class)
    @Element(name="Arrondissement",  required=false)
    String Arrondissement;

    @StringValidation(required=false, parser=DepartementType.class)
    @Element(name="Departement",  required=false)
    String Departement;

    @StringValidation(required=false, parser=Alpha15.class)
    @Element(name="CodePostal",  required=false)
    String CodePostal;

    @StringValidation(required=false, parser=Alpha5.class)
    @Element(name="CodeInsee",  required=false)
    String CodeInsee;

    @StringValidation(required=false, parser=Alpha3.class)
    @Element(name="Pays",  required=false)
    String Pays = "FRA";

    // None of the five proxy fields below has an @Element, so they never appear in XML. They exist
    // only as form inputs that coherence copies into the serialized fields.
    @StringValidation(required=false, parser=Alpha40.class)
    String CommuneLink;

    @StringValidation(required=false, parser=Alpha40.class)
    String LibelleVoieLink;

    @StringValidation(required=false, parser=Alpha15.class)
    String CodePostalProxy;


    @StringValidation(required=false, parser=Alpha40.class)
    String CommuneText;

    @StringValidation(required=false, parser=Alpha40.class)
    String LibelleVoieText;

    @StringValidation()
    String idCommune;

    @Override
    public void coherence() {
        // The list is rebuilt on each call. Pays is matched against it exactly, so case and
        // spelling must agree.
        ArrayList<String> frenchTerritories = new ArrayList<String>();
        frenchTerritories.add("FRA"); // FRANCE METRO
        frenchTerritories.add("REU"); // LA REUNION
        frenchTerritories.add("MYT"); // MAYOTTE
        frenchTerritories.add("MTQ"); // MARTINIQUE
        frenchTerritories.add("GLP"); // GUADELOUPE
        frenchTerritories.add("BLM"); // SAINT BARTHELEMY
        frenchTerritories.add("MAF"); // SAINT MARTIN
        frenchTerritories.add("GUF"); // GUYANE
        frenchTerritories.add("SPM"); // SAINT PIERRE ET MIQUELON
        frenchTerritories.add("NCL"); // NOUVELLE CALEDONIE
        frenchTerritories.add("PYF"); // POLYNESIE
        frenchTerritories.add("WLF"); // WALLIS ET FUTUNA

        // contains(null) is false, so a null Pays takes the non-French branch, and hPays tells
        // that case apart. For example, Pays "BEL" gives isFrench false and hPays true, while a
        // null Pays gives both false.
        boolean isFrench = frenchTerritories.contains(Pays);
        boolean hPays = Pays != null;

        // The French branch leaves CodePostal untouched, so it keeps its last value. The other
        // branch overwrites CodePostal from CodePostalProxy even when the proxy is null, which
        // clears the postal code.
        if(isFrench){
            Commune = CommuneLink;
            LibelleVoie = LibelleVoieLink;
        } else {
            Commune = CommuneText;
            LibelleVoie = LibelleVoieText;

            CodePostal = CodePostalProxy;
        }

        // This is computed after the copy, so it tests the Commune value the branch just chose.
        boolean communeIsValid = Commune != null && !Commune.isEmpty();

        // Of each Link/Text pair, only one is enabled, chosen by isFrench. LibelleVoieLink and
        // LibelleVoieText both stay read-only until Commune has text.
        getProperties("LibelleVoieLink").setIsEnabled(isFrench);
        getProperties("LibelleVoieLink").setIsReadOnly(!communeIsValid);

        getProperties("CommuneLink").setIsEnabled(isFrench);
        // Each proxy takes the current required flag of the real field it feeds. A rule set on
        // Commune or LibelleVoie elsewhere therefore applies to whichever proxy is shown.
        getProperties("CommuneLink").setIsRequired(getProperties("Commune").isRequired());
        getProperties("LibelleVoieLink").setIsRequired(getProperties("LibelleVoie").isRequired());

        getProperties("LibelleVoieText").setIsEnabled(!isFrench);
        getProperties("LibelleVoieText").setIsReadOnly(!communeIsValid);

        // While Pays is null, isFrench is also false, so CommuneText and CodePostalProxy are
        // enabled but read-only. A country must be set before they can be filled.
        getProperties("CommuneText").setIsReadOnly(!hPays);
        getProperties("CommuneText").setIsEnabled(!isFrench);
        getProperties("CommuneText").setIsRequired(getProperties("Commune").isRequired());
        getProperties("LibelleVoieText").setIsRequired(getProperties("LibelleVoie").isRequired());

        getProperties("CodePostalProxy").setIsEnabled(!isFrench);
        getProperties("CodePostalProxy").setIsReadOnly(!hPays);
        getProperties("CodePostalProxy").setIsRequired(getProperties("CodePostal").isRequired());

        // Arrondissement, Departement and CodeInsee are only enabled for the territories in the
        // list. Disabling them does not clear their values.
        getProperties("Arrondissement").setIsEnabled(isFrench);
        getProperties("Departement").setIsEnabled(isFrench);

        getProperties("CodeInsee").setIsEnabled(isFrench);

    }

}
