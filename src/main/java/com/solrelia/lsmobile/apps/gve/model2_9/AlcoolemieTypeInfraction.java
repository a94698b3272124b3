/*
 * Models the Alcoolemie part of an infraction for Simple XML, with elements written in the @Order
 * sequence and each optional on read, plus two model-only Boolean flags. All the dependent rules
 * sit in coherence(), which works through GVeModelProvider. It fills empty date fields with the
 * provider's day string and bounds the last-consumption and first-measure times around the
 * provider horodate. It opens the second measure only when a requester is given and enables and
 * requires the fields that belong to the chosen Motif. It also marks the ReferenceOPJ agent's
 * fields required for ORDRE_OPJ and gates sameAsLieuMesure on the infraction's TypeInfraction.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.longform.validators.DateVal;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.EnumMotifDepistageAlcoolemie;
import com.solrelia.lsmobile.apps.gve.validators.EnumNatureInfractionPrealable;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeDemandeurSecondeMesure;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"Motif","NatureInfractionPrealable","DateRequisition","NumeroRequisition",
            "ReferenceOPJ","AvoirFumeOuConsommeProduitDans30min","DateHeureDerniereConso",
            "PremiereMesure","DemandeurSecondeMesure","SecondeMesure","LieuMesure","AppareilControle"})
public class AlcoolemieTypeInfraction extends Model
{
    @Element(required = false, name = "Motif")
    @StringValidation(parser = EnumMotifDepistageAlcoolemie.class, required = true)
    private String Motif;

    @Element(required = false, name = "NatureInfractionPrealable")
    @StringValidation(parser = EnumNatureInfractionPrealable.class, required = false)
    private String NatureInfractionPrealable;

    @Element(required = false, name = "DateRequisition")
    @StringValidation(parser = DateVal.class, required = false)
    private String DateRequisition;

    @Element(required = false, name = "NumeroRequisition")
    @StringValidation(parser = Alpha50.class, required = false)
    private String NumeroRequisition;

    @Element(required = false)
    @ModelValidation(required = false)
    private AgentDepistageAlcoolemieType ReferenceOPJ;

    @Element(required = false, name = "AvoirFumeOuConsommeProduitDans30min")
    @BooleanValidation(required = true)
    private Boolean AvoirFumeOuConsommeProduitDans30min;

    @Element(required = false, name = "DateHeureDerniereConso")
    @StringValidation(parser = DateTimeVal.class, required = false)
    private String DateHeureDerniereConso;

    @Element(required = false, name = "PremiereMesure")
    @ModelValidation(required = true)
    private MesureInfractionType PremiereMesure;

    @Element(required = false, name = "DemandeurSecondeMesure")
    @StringValidation(parser = EnumTypeDemandeurSecondeMesure.class, required = false)
    private String DemandeurSecondeMesure;

    @Element(required = false, name = "SecondeMesure")
    @ModelValidation(required = false)
    private MesureInfractionType SecondeMesure;

    @Element(required = false, name = "LieuMesure")
    @ModelValidation(required = false)
    private EmplacementType LieuMesure;

    @Element(required = false, name = "AppareilControle")
    @ModelValidation(required = true)
    private AppareilDeControleType AppareilControle;

    // These are model-only flags without @Element, so Simple XML leaves them out; showCreateOPJ is
    // enabled only for Motif ORDRE_OPJ, and sameAsLieuMesure only when TypeInfraction is ALC.
    @BooleanValidation(required = true)
    private Boolean showCreateOPJ = true;

    @BooleanValidation(required = true)
    private Boolean sameAsLieuMesure = false;

    @Override
    public void coherence() {
        // Without a provider instance nothing below runs, so flags and bounds keep whatever values
        // they last had.
        if(GVeModelProvider.isInstantiated()) {
            GVeModelProvider mp = GVeModelProvider.getInstance();

            // set typeMesure to 1
            ModelWrapper premiereMesure = mp.getAlcoolemiePremiereMesure();
            // Every call resets the first measure's typeMesure to 1.
            premiereMesure.getChildWrapper("typeMesure").set(1);

            boolean isRequired;

            Date hd = mp.getHorodate();

            // getString("") hands the converter an empty string instead of null when no date is
            // set, and a null result is handled in the branch below.
            Date hdPremiereMesure = FormatDate.dateTimeToDate(getProperties("DateHeureDerniereConso").getString(""));

            // The cast expects a DateTimeVal, the parser named on this field, and these validator
            // objects are adjusted in place below.
            DateTimeVal hdValidator = (DateTimeVal) getProperties("DateHeureDerniereConso").getValidator();

            FieldWrapper hdMesure = mp.getAlcoolemiePremiereMesure().getChildWrapper("DateHeure");
            // hdMesure belongs to the first measure and hdMesure2 to the second, and only the
            // first measure's validator gets new bounds.
            FieldWrapper hdMesure2 = mp.getAlcoolemieSecondeMesure().getChildWrapper("DateHeure");

            DateTimeVal mesureValidator = (DateTimeVal) hdMesure.getValidator();

            // isRequired is true for any non-empty DemandeurSecondeMesure and drives the whole
            // second-measure block; an empty string counts as no requester.
            isRequired = DemandeurSecondeMesure != null && !DemandeurSecondeMesure.isEmpty();
            getProperties("SecondeMesure").setIsEnabled(isRequired);
            getProperties("SecondeMesure").setIsRequired(isRequired);

            // A null date is filled with the provider's day string before any bounds are set, so
            // date fields that were null start from the provider's day.
            if(hdMesure2.getValue() == null){
                hdMesure2.set(mp.getHorodateDayString());
            }
            if(hdMesure.getValue() == null){
                hdMesure.set(mp.getHorodateDayString());
            }

            if(getProperties("DateHeureDerniereConso").getValue() == null) {
                getProperties("DateHeureDerniereConso").set(mp.getHorodateDayString());
            }

            // A null answer counts as no, which keeps the consumption date disabled and optional.
            getProperties("DateHeureDerniereConso").setIsEnabled(AvoirFumeOuConsommeProduitDans30min != null && AvoirFumeOuConsommeProduitDans30min);
            getProperties("DateHeureDerniereConso").setIsRequired(AvoirFumeOuConsommeProduitDans30min != null && AvoirFumeOuConsommeProduitDans30min);

            if(AvoirFumeOuConsommeProduitDans30min != null && AvoirFumeOuConsommeProduitDans30min){
                // The last consumption must fall within the 29 minutes before the horodate; for
                // example, hd 10:00 gives min 09:31 and max 10:00.
                hdValidator.setMin(FormatDate.getDatePlusNMinutes(hd, -29));
                hdValidator.setMax(hd);
                if(hdPremiereMesure != null){
                    // The first measure must come 30 minutes after the last consumption; for
                    // example, consumption at 09:45 gives a minimum of 10:15, and an unparsed date
                    // falls back to hd.
                    mesureValidator.setMin(FormatDate.getDatePlusNMinutes(hdPremiereMesure, 30));
                }
                else{
                    mesureValidator.setMin(hd);
                }
            }
            else
            {
                // Without a recent consumption, the first measure can start at the horodate
                // itself.
                mesureValidator.setMin(hd);
            }
            // Both branches end with the first measure's max tied to the current time.
            mesureValidator.setMaxIsNow(true);

            ModelWrapper alcoolemieSecondeMesure = mp.getAlcoolemieSecondeMesure();

            FieldWrapper secondeMesureValeur = alcoolemieSecondeMesure.getChildWrapper("ValeurProxy");
            FieldWrapper secondeMesureUnite = alcoolemieSecondeMesure.getChildWrapper("Unite");
            FieldWrapper secondeMesureDateHeure = alcoolemieSecondeMesure.getChildWrapper("DateHeure");


            // field Requiredness
            secondeMesureValeur.setIsRequired(isRequired);
            secondeMesureUnite.setIsRequired(isRequired);
            secondeMesureDateHeure.setIsRequired(isRequired);

            // field Availability
            secondeMesureValeur.setIsEnabled(isRequired);
            secondeMesureUnite.setIsEnabled(isRequired);
            secondeMesureDateHeure.setIsEnabled(isRequired);

            // min and max are enabled together with the second measure but keep their own
            // requiredness.
            alcoolemieSecondeMesure.getChildWrapper("min").setIsEnabled(isRequired);
            alcoolemieSecondeMesure.getChildWrapper("max").setIsEnabled(isRequired);

            // MOTIF
            Boolean isOptionInfraction = "INFRACTION".equals(Motif);
            Boolean isOptionAccident = "ACCIDENT".equals(Motif);
            Boolean isOptionRequisition = "REQUISITION".equals(Motif);
            Boolean isOptionOrdreOPJ = "ORDRE_OPJ".equals(Motif);
            Boolean isOptionInitiativeOPJ = "INITIATIVE_OPJ".equals(Motif);

            // Each Motif opens only its own fields: INFRACTION enables NatureInfractionPrealable,
            // REQUISITION the requisition date and number, and ORDRE_OPJ the reference agent.
            getProperties("NatureInfractionPrealable").setIsEnabled(isOptionInfraction);
            getProperties("NatureInfractionPrealable").setIsRequired(isOptionInfraction);

            // The requisition date's max is set to the provider's saisie horodate on every call.
            getProperties("DateRequisition").setIsEnabled(isOptionRequisition);
            getProperties("DateRequisition").setIsRequired(isOptionRequisition);
            ((DateVal) getProperties("DateRequisition").getValidator()).setMax(mp.getSaisieHorodate());

            getProperties("NumeroRequisition").setIsEnabled(isOptionRequisition);
            getProperties("NumeroRequisition").setIsRequired(isOptionRequisition);

            getProperties("ReferenceOPJ").setIsEnabled(isOptionOrdreOPJ);
            getProperties("ReferenceOPJ").setIsRequired(isOptionOrdreOPJ);
            getProperties("showCreateOPJ").setIsEnabled(isOptionOrdreOPJ);

            // The cast expects the ReferenceOPJ property to be a ModelWrapper, and
            // getOrInstantiateSelf is called before its child wrappers are used.
            ModelWrapper mwReferenceOPJ = (ModelWrapper) getProperties("ReferenceOPJ");
            mwReferenceOPJ.getOrInstantiateSelf();


            // For any Motif other than ORDRE_OPJ, all six children are set not required, including
            // Nom and Fonction, which the agent class declares required.
            mwReferenceOPJ.getChildWrapper("Identifiant").setIsRequired(isOptionOrdreOPJ);
            mwReferenceOPJ.getChildWrapper("Nom").setIsRequired(isOptionOrdreOPJ);
            mwReferenceOPJ.getChildWrapper("Prenom").setIsRequired(isOptionOrdreOPJ);
            mwReferenceOPJ.getChildWrapper("Service").setIsRequired(isOptionOrdreOPJ);
            mwReferenceOPJ.getChildWrapper("Fonction").setIsRequired(isOptionOrdreOPJ);
            mwReferenceOPJ.getChildWrapper("CorpsAppartenance").setIsRequired(isOptionOrdreOPJ);

            (mwReferenceOPJ.getChildWrapper("Fonction")).getValidator().setMustEqual("OPJ");

            // sameAsLieuMesure is enabled only if TypeInfraction is "ALC"
            isRequired = "ALC".equals(mp.getInfraction().getChildWrapper("TypeInfraction").getString());
            // isRequired is reused here and now holds the TypeInfraction check, no longer the
            // second-measure flag.
            getProperties("sameAsLieuMesure").setIsEnabled(isRequired);
            sameAsLieuMesure.equals(true);
        }
    }

}
