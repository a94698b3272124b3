/*
 * Describes a full address, with telephone and e-mail, for Simple XML, which writes elements in
 * the @Order sequence and accepts each one missing on read. The Link, Text and Proxy fields have
 * no @Element, so they stay out of the XML and serve as the inputs that coherence() copies into
 * Commune, LibelleVoie and CodePostal. coherence() picks the Link set when Pays is FRA and the
 * Text set otherwise. It then enables, locks and mirrors requiredness onto each input to match.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha15;
import com.solrelia.lsmobile.apps.gve.validators.Alpha2;
import com.solrelia.lsmobile.apps.gve.validators.Alpha25;
import com.solrelia.lsmobile.apps.gve.validators.Alpha3;
import com.solrelia.lsmobile.apps.gve.validators.Alpha4;
import com.solrelia.lsmobile.apps.gve.validators.Alpha40;
import com.solrelia.lsmobile.apps.gve.validators.Alpha5;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.DepartementType;
import com.solrelia.lsmobile.apps.gve.validators.EnumBisTer;
import com.solrelia.lsmobile.apps.gve.validators.MessagerieElectroniqueType;
import com.solrelia.lsmobile.apps.gve.validators.NumeroTelephoneType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"Telephone", "MessagerieElectronique", "ComplementAdresse", "Numero", "BisTer", "NatureVoie",
        "LibelleVoie", "Commune", "Arrondissement", "Departement", "CodePostal", "CodeInsee", "Pays"})
public class AdresseType extends Model
{
    @Element(required = false)
    @StringValidation(parser = NumeroTelephoneType.class, required = false)
    String Telephone;

    @StringValidation(parser = MessagerieElectroniqueType.class, required = false)
    @Element(required = false, name = "MessagerieElectronique")
    String MessagerieElectronique;

    @StringValidation(parser = Alpha50.class)
    @Element(required = false, name = "ComplementAdresse")
    String ComplementAdresse;

    @Element(required = false)
    @StringValidation(parser = Alpha4.class, required = false)
    String Numero;

    @Element(required = false)
    @StringValidation(parser = EnumBisTer.class, required = false)
    String BisTer;

    @Element(required = false)
    @StringValidation(parser = Alpha25.class, required = false)
    String NatureVoie;

    @Element(required = false, name = "LibelleVoie")
    @StringValidation(parser = Alpha40.class, required = false)
    String LibelleVoie;

    @Element(required = false, name = "Commune")
    @StringValidation(parser = Alpha40.class, required = false)
    String Commune;

    @Element(required = false, name = "Arrondissement")
    @StringValidation(parser = Alpha2.class, required = false)
    String Arrondissement;

    @Element(required = false, name = "Departement")
    @StringValidation(parser = DepartementType.class, required = false)
    String Departement;

    @Element(required = false)
    @StringValidation(parser = Alpha15.class, required = false)
    String CodePostal;

    @Element(required = false)
    @StringValidation(parser = Alpha5.class, required = false)
    String CodeInsee;

    @Element(required = false)
    @StringValidation(parser= Alpha3.class,required = false)
    String Pays = "FRA";

    @StringValidation
    String idCommune; // Not mapped with XML

    // CommuneLink and LibelleVoieLink feed Commune and LibelleVoie when Pays is FRA, and the Text
    // pair feeds them otherwise.
    @StringValidation(parser = Alpha40.class, required = false)
    String CommuneLink;
    @StringValidation(parser = Alpha40.class, required = false)
    String LibelleVoieLink;
    @StringValidation(parser = Alpha40.class, required = false)
    String CommuneText;
    @StringValidation(parser = Alpha40.class, required = false)
    String LibelleVoieText;
    // This value is copied into CodePostal only when Pays is not FRA; for FRA, CodePostal keeps
    // its own value.
    @StringValidation(parser = Alpha15.class, required = false)
    String CodePostalProxy;



    @Override
    public void coherence()
    {
        // This is an exact, case-sensitive match on FRA, so a null Pays, an empty one or any other
        // code gives false and selects the Text branch.
        Boolean isFranceAndPAysNotEmpty = "FRA".equals(Pays);
        // This only tests for null, so an empty Pays counts as set and leaves CommuneText
        // editable.
        Boolean isPaysNotEmpty = Pays!= null;

        // Copy the Link values for France, the Text values otherwise
        if(isFranceAndPAysNotEmpty)
        {
            // Commune and LibelleVoie are overwritten on every call, so a value placed directly in
            // them, such as one read from XML, is replaced by the Link field, which is null if it
            // was never filled.
            Commune = CommuneLink;
            LibelleVoie = LibelleVoieLink;
        }
        else
        {
            Commune = CommuneText;
            LibelleVoie = LibelleVoieText;
            // Only this branch copies the postal code: Pays BEL with CodePostalProxy 1000 sets
            // CodePostal to 1000, while Pays FRA leaves CodePostal untouched.
            CodePostal = CodePostalProxy;
        }

        // isCommuneTrue tells whether Commune is neither null nor empty.
        Boolean isCommuneTrue = Commune != null && !Commune.isEmpty();

        // LibelleVoieLink field is enabled if the country is France.
        getProperties("LibelleVoieLink").setIsEnabled(isFranceAndPAysNotEmpty);
        // LibelleVoieLink field is read-only as long as Commune is empty.
        getProperties("LibelleVoieLink").setIsReadOnly(!isCommuneTrue);
        // CommuneLink field is enabled if we have isFranceAndPAysNotEmpty.
        getProperties("CommuneLink").setIsEnabled(isFranceAndPAysNotEmpty);
        // CommuneLink field is required if Commune is required.
        getProperties("CommuneLink").setIsRequired(getProperties("Commune").isRequired());
        // LibelleVoieLink field is required if LibelleVoie is required.
        getProperties("LibelleVoieLink").setIsRequired(getProperties("LibelleVoie").isRequired());

        // Text fields are enabled if the country is not France
        getProperties("LibelleVoieText").setIsEnabled(!isFranceAndPAysNotEmpty);
        // LibelleVoieText stays read-only until Commune has text, the same rule the Link field
        // follows.
        getProperties("LibelleVoieText").setIsReadOnly(!isCommuneTrue);
        // CommuneText becomes editable once Pays is non-null, so with a null Pays the Text branch
        // is taken but the user cannot type a Commune.
        getProperties("CommuneText").setIsReadOnly(!isPaysNotEmpty);
        getProperties("CommuneText").setIsEnabled(!isFranceAndPAysNotEmpty);
        // Requiredness is read from the Commune and LibelleVoie properties at call time, so
        // whatever is set on them carries over to the input that feeds them.
        getProperties("CommuneText").setIsRequired(getProperties("Commune").isRequired());
        getProperties("LibelleVoieText").setIsRequired(getProperties("LibelleVoie").isRequired());
        getProperties("CodePostalProxy").setIsEnabled(!isFranceAndPAysNotEmpty);
        getProperties("CommuneText").setIsReadOnly(!isPaysNotEmpty);
        getProperties("CodePostalProxy").setIsRequired(getProperties("CodePostal").isRequired());
        // The administrative codes are enabled only for FRA; for example, Pays DEU disables
        // Arrondissement, Departement and CodeInsee.
        getProperties("Arrondissement").setIsEnabled(isFranceAndPAysNotEmpty);
        getProperties("Departement").setIsEnabled(isFranceAndPAysNotEmpty);
        getProperties("CodeInsee").setIsEnabled(isFranceAndPAysNotEmpty);

    }

}
