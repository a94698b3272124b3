/*
 * Models one person or company involved in an infraction, with identity, identity-document and
 * birth details, an address and two parents, serialized to XML in the @Order sequence. Several
 * fields are form-only helpers: the NaturePIProxy pair and the Link/Text pairs let the user pick
 * from a list or type free text, and coherence() copies the chosen value into the serialized
 * field. coherence() recomputes which fields are enabled and required from the document kind, the
 * civility, the birth and issuing countries and the infraction's ContrevenantAbsent flag. It then
 * cascades into the Parent models, updates the date bounds and finally validates.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.Alpha20;
import com.solrelia.lsmobile.apps.gve.validators.Alpha3;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.DateStupidFormatValidator;
import com.solrelia.lsmobile.apps.gve.validators.DepartementType;
import com.solrelia.lsmobile.apps.gve.validators.EnumCategoriePermis;
import com.solrelia.lsmobile.apps.gve.validators.EnumCivilite;
import com.solrelia.lsmobile.apps.gve.validators.EnumNaturePI;
import com.solrelia.lsmobile.apps.gve.validators.Num14strict;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@SuppressWarnings({"unused", "RedundantSuppression"})
@Order(elements = { "NaturePI", "DateDelivrancePI", "LieuDelivrancePI", "PaysDelivrancePI", "NumeroPI", "CategoriePermis", "AutoriteDelivrancePC", "Civilite", "Siret", "Nom", "NomUsage", "Prenom", "DateNaissance", "DptNaissance", "CommuneNaissance", "PaysNaissance", "Nationalite", "Parent1", "Parent2", "Adresse", "ReconnaissanceInfraction" })
public class TiersType extends Model {

    // Selected document kind: coherence() treats SANS as no document, AUTRE as a cue to use
    // NaturePIProxyText, and any other non-empty value as a document; the empty default means no
    // document until one is picked.
    @StringValidation(parser = EnumNaturePI.class, required = false) String NaturePIProxyEnum = "";
    @StringValidation(parser = Alpha10.class, required = false) String NaturePIProxyText = "";
    // Serialized value, overwritten by coherence() from NaturePIProxyEnum or, for AUTRE, from
    // NaturePIProxyText; for example, enum AUTRE with text PASSEPORT gives NaturePI PASSEPORT.
    @StringValidation(parser = Alpha10.class, required = false) @Element(required = false) String NaturePI = "";

    @StringValidation(parser = Alpha20.class, required = false) @Element(required = false) String NumeroPI;
    // Defaults to FRA, so coherence() takes LieuDelivrancePI from the Link field until another
    // issuing country is set.
    @StringValidation(parser = Alpha3.class, required = false) @Element(required = false) String PaysDelivrancePI = "FRA";
    @StringValidation(parser = Alpha50.class) @Element(required = false) String AutoriteDelivrancePC;
    @StringValidation(parser = EnumCategoriePermis.class, required = false) @Element(required = false) String CategoriePermis;
    @StringValidation(parser = EnumCivilite.class, required = false) @Element(required = false) String Civilite;
    @StringValidation(parser = Num14strict.class, required = false) @Element(required = false) String Siret;

    @StringValidation(parser = Alpha50.class, required = false) @Element(required = false) String Nom;
    @StringValidation(parser = Alpha50.class, required = false) @Element(required = false) String NomUsage;
    @StringValidation(parser = Alpha50.class, required = false) @Element(required = false) String Prenom;

    @ModelValidation(parser = DateStupidFormatValidator.class, required = false) @Element(required = false) DateLinkType DateNaissance;
    @StringValidation(parser = DepartementType.class, required = false) @Element(required = false) String DptNaissance;
    @StringValidation(parser = Alpha50.class, required = false) @Element(required = false) String CommuneNaissance;
    // Form-only companions of CommuneNaissance: the Link value is used when PaysNaissance is FRA
    // and the Text value otherwise; neither has @Element, so neither is among the ordered XML
    // elements.
    @StringValidation(parser = Alpha50.class, required = false) String CommuneNaissanceLink;
    @StringValidation(parser = Alpha50.class, required = false) String CommuneNaissanceText;
    // Defaults to FRA, which makes the birth department and commune required for an individual
    // until another country is chosen.
    @StringValidation(parser = Alpha3.class, required = false) @Element(required = false) String PaysNaissance = "FRA";
    @StringValidation(parser = Alpha3.class, required = false) @Element(required = false) String Nationalite;

    // coherence() bounds this date: it can be no later than the entry timestamp and no earlier
    // than DateNaissance when that is set.
    @ModelValidation(parser = DateStupidFormatValidator.class, required = false) @Element(required = false) DateLinkType DateDelivrancePI;
    @StringValidation(parser = Alpha50.class, required = false) @Element(required = false) String LieuDelivrancePI;
    // Same Link/Text pair pattern as the birth commune, chosen here by PaysDelivrancePI.
    @StringValidation(parser = Alpha50.class, required = false) String LieuDelivrancePILink;
    @StringValidation(parser = Alpha50.class, required = false) String LieuDelivrancePIText;

    @ModelValidation(required = false) @Element(required = false) AdresseType Adresse;
    @ModelValidation(required = false) @Element(required = false) ParentType Parent1;
    @ModelValidation(required = false) @Element(required = false) ParentType Parent2;

    @BooleanValidation(required = true) Boolean showBirthDateParent1 = false;
    @BooleanValidation(required = true) Boolean showBirthDateParent2 = false;

    @BooleanValidation(required = false) @Element(required = false) Boolean ReconnaissanceInfraction;

    @Override
    public void coherence() {
        // SANS is kept apart so that natpi is true only for a real document kind; empty, null and
        // SANS all give false.
        boolean sans_natpi = "SANS".equals(NaturePIProxyEnum);
        boolean natpi = !sans_natpi && NaturePIProxyEnum != null && !NaturePIProxyEnum.isEmpty();
        boolean natpi_pco = "PCO".equals(NaturePIProxyEnum);
        boolean natpi_autre = "AUTRE".equals(NaturePIProxyEnum);
        boolean paysNaissance = "FRA".equals(PaysNaissance);

        // The field-state rules need the shared provider's infraction and person wrappers, so they
        // run only once the provider exists; the date bounds after this block are set either way.
        if (GVeModelProvider.isInstantiated()) {
            ModelWrapper infraction = GVeModelProvider.getInstance().getInfraction();

            // natpi already excludes empty and SANS, so this is true exactly when the document
            // kind is PCO.
            Boolean infraction_grave = natpi && "PCO".equals(NaturePIProxyEnum);

            // RetentionPermisDeConduire is enabled only for a PCO document on an infraction
            // eligible for retention; with no NatInf its enabled state is left as it was.
            if (GVeModelProvider.getInstance().getNatInf() != null) {
                NatInf natInf = GVeModelProvider.getInstance().getNatInf();
                Boolean intercepteeEligible = infraction_grave && natInf.isEligibleRetentionPermisConduire();
                infraction.getChildWrapper("RetentionPermisDeConduire").setIsEnabled(intercepteeEligible);
            }

            // Licence category and issuing authority apply only to a PCO document, and the
            // category is also required then.
            getProperties("CategoriePermis").setIsRequired(infraction_grave);
            getProperties("CategoriePermis").setIsEnabled(infraction_grave);
            getProperties("AutoriteDelivrancePC").setIsEnabled(infraction_grave);

            // A null value counts as not absent, so the fields below stay enabled until the flag
            // is actually true.
            Boolean contrevenantAbsent = (Boolean) infraction.getChildWrapper("ContrevenantAbsent").getValue();
            contrevenantAbsent = contrevenantAbsent != null && contrevenantAbsent;

            getProperties("Civilite").setIsEnabled(!contrevenantAbsent);
            getProperties("Civilite").setIsRequired(!contrevenantAbsent);
            // Any non-empty civility other than SOCIETE counts as an individual: MME sets civ_part
            // and civ_mme, SOCIETE sets only civ_societe, and an empty value sets neither.
            boolean civ_societe = Civilite != null && !Civilite.isEmpty() && Civilite.equals("SOCIETE");
            boolean civ_part  = Civilite != null && !Civilite.isEmpty() && !Civilite.equals("SOCIETE");
            boolean civ_empty = Civilite == null || Civilite.isEmpty();
            boolean civ_mme = "MME".equals(Civilite);

            // SIRET applies only to a company whose offender is present.
            getProperties("Siret").setIsRequired(civ_societe && !contrevenantAbsent);
            getProperties("Siret").setIsEnabled(civ_societe && !contrevenantAbsent);

            // Name needs some civility; with none chosen it stays disabled and optional.
            getProperties("Nom").setIsRequired((civ_societe || civ_part) && !contrevenantAbsent);
            getProperties("Nom").setIsEnabled((civ_societe || civ_part) && !contrevenantAbsent);

            // Required flags here depend only on civ_part, while the matching enabled flags below
            // also need the offender to be present; birth commune and department are required only
            // for a birth in FRA.
            getProperties("Prenom").setIsRequired(civ_part);
            getProperties("DateNaissance").setIsRequired(civ_part);
            getProperties("PaysNaissance").setIsRequired(civ_part);
            getProperties("CommuneNaissance").setIsRequired(civ_part && paysNaissance);
            getProperties("DptNaissance").setIsRequired(civ_part && paysNaissance);

            getProperties("Prenom").setIsEnabled(civ_part && !contrevenantAbsent);
            getProperties("DateNaissance").setIsEnabled(civ_part && !contrevenantAbsent);
            getProperties("PaysNaissance").setIsEnabled(civ_part && !contrevenantAbsent);
            getProperties("Nationalite").setIsEnabled(civ_part && !contrevenantAbsent);
            getProperties("CommuneNaissance").setIsEnabled(civ_part && !contrevenantAbsent);
            // The department is enabled only for a birth in FRA, while CommuneNaissance stays
            // enabled for any country because its Link or Text companion takes the input.
            getProperties("DptNaissance").setIsEnabled(civ_part && !contrevenantAbsent && paysNaissance);


            // Street label, postcode, commune and country become required as soon as any civility
            // is set, whatever the absent flag says.
            getOrInstantiateModel("Adresse").getProperties("LibelleVoie").setIsRequired(civ_societe || civ_part);
            getOrInstantiateModel("Adresse").getProperties("CodePostal").setIsRequired(civ_societe || civ_part);
            getOrInstantiateModel("Adresse").getProperties("Commune").setIsRequired(civ_societe  || civ_part);
            getOrInstantiateModel("Adresse").getProperties("Pays").setIsRequired(civ_societe  || civ_part);

            // Usage name is offered only when the civility is MME.
            getProperties("NomUsage").setIsEnabled(civ_mme && !contrevenantAbsent);
            // Parent2 gets its flag and IGNORE defaults before its own coherence() runs, so that
            // call already sees them; Parent1 is checked without any such setup.
            getOrInstantiateModel("Parent1").coherence();
            ((ParentType)getOrInstantiateModel("Parent2")).isParent2 = true;
            getOrInstantiateModel("Parent2").getProperties("Intitule").setDefault("IGNORE");
            getOrInstantiateModel("Parent2").getProperties("Nom").setDefault("IGNORE");
            getOrInstantiateModel("Parent2").getProperties("Prenom").setDefault("IGNORE");
            getOrInstantiateModel("Parent2").coherence();


            // The copy happens on each call with the provider, so NaturePI follows the current
            // proxy choice and any direct edit to it is replaced.
            if (!natpi_autre)
                NaturePI = NaturePIProxyEnum;
            else
                NaturePI = NaturePIProxyText;

            getProperties("NaturePIProxyText").setIsEnabled(natpi_autre);
            getProperties("NaturePIProxyText").setIsRequired(natpi_autre);

            // Any real document kind turns on the number, country, date and place of issue; the
            // place is not required for PCO.
            getProperties("PaysDelivrancePI").setIsEnabled(natpi);
            getProperties("NumeroPI").setIsEnabled(natpi);
            getProperties("DateDelivrancePI").setIsEnabled(natpi);
            getProperties("LieuDelivrancePI").setIsEnabled(natpi);
            getProperties("PaysDelivrancePI").setIsRequired(natpi);
            getProperties("NumeroPI").setIsRequired(natpi);
            getProperties("DateDelivrancePI").setIsRequired(natpi);
            getProperties("LieuDelivrancePI").setIsRequired(natpi && !natpi_pco);

            // For a present individual the document kind is required on both the proxy and the
            // serialized field.
            getProperties("NaturePIProxyEnum").setIsRequired(civ_part && !contrevenantAbsent);
            getProperties("NaturePI").setIsRequired(civ_part && !contrevenantAbsent);

            // These copies come after the flag updates; FRA picks the list-backed Link value, and
            // any other country, or null, picks the free Text value.
            if ("FRA".equals(PaysDelivrancePI))
                LieuDelivrancePI = LieuDelivrancePILink;
            else
                LieuDelivrancePI = LieuDelivrancePIText;

            if ("FRA".equals(PaysNaissance))
                CommuneNaissance = CommuneNaissanceLink;
            else
                CommuneNaissance = CommuneNaissanceText;

            // The enabled flags reuse LieuDelivrancePI's state set above, so these lines must stay
            // after it; for a given country only one of Link or Text is active.
            getProperties("LieuDelivrancePILink").setIsRequired(natpi && "FRA".equals(PaysDelivrancePI) && !natpi_pco);
            getProperties("LieuDelivrancePIText").setIsRequired(natpi && !"FRA".equals(PaysDelivrancePI) && !natpi_pco);
            getProperties("LieuDelivrancePILink").setIsEnabled(getProperties("LieuDelivrancePI").isEnabled() && "FRA".equals(PaysDelivrancePI));
            getProperties("LieuDelivrancePIText").setIsEnabled(getProperties("LieuDelivrancePI").isEnabled() && !"FRA".equals(PaysDelivrancePI));

            // The birth-commune companions are set on the provider's PersonneInterceptee wrapper
            // instead of through getProperties, and they read the enabled state CommuneNaissance
            // got earlier; only the Link field gets a required flag here.
            GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("CommuneNaissanceLink").setIsRequired(civ_part && "FRA".equals(PaysNaissance));
            GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("CommuneNaissanceLink").setIsEnabled(getProperties("CommuneNaissance").isEnabled() && "FRA".equals(PaysNaissance));
            GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("CommuneNaissanceText").setIsEnabled(getProperties("CommuneNaissance").isEnabled() && !"FRA".equals(PaysNaissance));
        }

        // Both casts rely on the DateNaissance and DateDelivrancePI validators being the
        // DateStupidFormatValidator their annotations declare.
        DateStupidFormatValidator bdvalid = (DateStupidFormatValidator) getProperties("DateNaissance").getValidator();
        DateStupidFormatValidator rpvalid = (DateStupidFormatValidator) getProperties("DateDelivrancePI").getValidator();
        Date saisieHorodate = GVeModelProvider.getInstance().getSaisieHorodate();
        // The issue date cannot be after the entry timestamp.
        rpvalid.setMax(saisieHorodate);

        // The birth date must be at least 13 years before the entry timestamp; for example, an
        // entry at time T allows birth dates up to T minus 13 years.
        bdvalid.setMax(FormatDate.getDatePlusNYearsAndReset(saisieHorodate, -13));

        // An issue date cannot come before the birth date, and clearing the minimum when no birth
        // date is set drops a bound left by an earlier call.
        if (DateNaissance != null)
            rpvalid.setMin(DateNaissance.getDate());
        else
            rpvalid.setMin(null);

        // Validation runs last so it sees the updated flags, copied values and date bounds.
        validate();
    }
}
