/*
 * Records an alcohol test within an infraction: motive, requisition details, ordering officer,
 * recent consumption, first and optional second measurement, device and retained rate. coherence
 * does its work only when the GVeModelProvider singleton exists. It reaches the measurement
 * sub-forms through the provider's wrappers, not through this class's fields. It fills blank
 * date-times, sets date bounds from the provider's horodate, and switches enabled and required
 * flags from Motif, DemandeurSecondeMesure, AvoirFumeOuConsommeProduitDans30min and the measured
 * rates. On each call it overwrites the flags of nested fields, whatever their own annotations
 * say.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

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

@Order(elements = {
        "Motif",
        "NatureInfractionPrealable",
        "DateRequisition",
        "NumeroRequisition",
        "ReferenceOPJ",
        "AvoirFumeOuConsommeProduitDans30min",
        "DateHeureDerniereConso",
        "PremiereMesure",
        "DemandeurSecondeMesure",
        "SecondeMesure",
        "LieuMesure",
        "AppareilControle",
        "TauxRetenu"
})
public class AlcoolemieTypeInfraction extends Model {

    @StringValidation(parser=EnumMotifDepistageAlcoolemie.class, required=true)
    @Element(name="Motif", required=false)
    private String Motif;

    @StringValidation(parser=EnumNatureInfractionPrealable.class, required=false)
    @Element(name="NatureInfractionPrealable", required=false)
    private String NatureInfractionPrealable;

    @StringValidation(parser=DateVal.class, required=false)
    @Element(name="DateRequisition", required=false)
    private String DateRequisition;

    @StringValidation(parser=Alpha50.class, required=false)
    @Element(name="NumeroRequisition", required=false)
    private String NumeroRequisition;

    // ReferenceOPJ is optional at annotation level. coherence makes it, and several of its child
    // fields, required when Motif is ORDRE_OPJ.
    @ModelValidation(required=false)
    @Element(name="ReferenceOPJ", required=false)
    private AgentDepistageAlcoolemieType ReferenceOPJ;

    @BooleanValidation(required=true)
    @Element(name="AvoirFumeOuConsommeProduitDans30min", required=false)
    private Boolean AvoirFumeOuConsommeProduitDans30min;

    @StringValidation(parser=DateTimeVal.class, required=false)
    @Element(name="DateHeureDerniereConso", required=false)
    private String DateHeureDerniereConso;

    @ModelValidation(required=true)
    @Element(name="PremiereMesure", required=false)
    private MesureInfractionType PremiereMesure;

    @StringValidation(parser=EnumTypeDemandeurSecondeMesure.class, required=false)
    @Element(name="DemandeurSecondeMesure", required=false)
    private String DemandeurSecondeMesure;

    @ModelValidation(required=false)
    @Element(name="SecondeMesure", required=false)
    private MesureInfractionType SecondeMesure;

    @ModelValidation(required=false)
    @Element(name="LieuMesure", required=false)
    private EmplacementType LieuMesure;

    @ModelValidation(required=true)
    @Element(name="AppareilControle", required=false)
    private AppareilDeControleType AppareilControle;

    @ModelValidation(required=true)
    @Element(name="TauxRetenu", required=false)
    private TauxRetenuType TauxRetenu;

    // sameAsLieuMesure and showCreateOPJ have no @Element. They are form-only flags and are never
    // written to XML.
    @BooleanValidation(required=true)
    private Boolean sameAsLieuMesure = false;

    @BooleanValidation(required=true)
    private Boolean showCreateOPJ = true;

    @Override
    public void coherence() {

        // Without the provider, nothing below runs, and every flag keeps its annotation value.
        if(GVeModelProvider.isInstantiated()) {
            GVeModelProvider model = GVeModelProvider.getInstance();

            ModelWrapper premiereMesureWrapper = model.getAlcoolemiePremiereMesure();
            // On every call, typeMesure of the first-measure wrapper is forced to 1.
            premiereMesureWrapper.getChildWrapper("typeMesure").set(1);

            ModelWrapper secondeMesureWrapper = model.getAlcoolemieSecondeMesure();

            Date horodate = model.getHorodate();

            // The text is read and parsed before the blank value is defaulted further down. On the
            // call that fills the default, dateDerniereConso therefore comes from the earlier
            // value, and it may be null, which the code handles below.
            String sDateDerniereConso = getProperties("DateHeureDerniereConso").getString("");
            Date dateDerniereConso = null;
            // now is the provider's horodate, not the system clock. Every min or max bound below
            // is derived from it.
            final Date now = horodate;

            dateDerniereConso = FormatDate.dateTimeToDate(sDateDerniereConso);

            DateTimeVal dateConsoValidator = (DateTimeVal)getProperties("DateHeureDerniereConso").getValidator();

            FieldWrapper premiereMesureDateHeure = premiereMesureWrapper.getChildWrapper("DateHeure");
            FieldWrapper secondeMesureDateHeure = secondeMesureWrapper.getChildWrapper("DateHeure");
            DateTimeVal primeFieldValidator = (DateTimeVal)premiereMesureDateHeure.getValidator();

            // A null or empty requester hides the second measure. Any text enables it and makes it
            // required, along with its child fields further down.
            boolean showSecondMeasures = DemandeurSecondeMesure!=null && !DemandeurSecondeMesure.isEmpty();

            getProperties("SecondeMesure").setIsEnabled(showSecondMeasures);
            getProperties("SecondeMesure").setIsRequired(showSecondMeasures);

            FieldWrapper tauxRetenuFirstMeasure = premiereMesureWrapper.getChildWrapper("TauxRetenuValeurProxy");
            FieldWrapper tauxRetenuSecondMeasure = secondeMesureWrapper.getChildWrapper("TauxRetenuValeurProxy");

            // Both rate proxies must be non-null; if either is null, the requester's required flag
            // keeps its previous value. Each proxy is cast to String, and a comma is replaced by a
            // dot, so "0,30" parses as 0.30. Text that is not a number makes parseFloat throw
            // NumberFormatException. If either rate lies in [0.25, 0.39], the requester is not
            // required. For example, rates 0.50 and 0.30 give not required, while 0.50 and 0.45
            // give required.
            if(tauxRetenuFirstMeasure.getValue() != null && tauxRetenuSecondMeasure.getValue() != null) {
                final float firstTaux = Float.parseFloat(((String) tauxRetenuFirstMeasure.getValue()).replace(",", "."));
                final float secondTaux = Float.parseFloat(((String) tauxRetenuSecondMeasure.getValue()).replace(",", "."));
                if (firstTaux >= 0.25 && firstTaux <= 0.39) {
                    getProperties("DemandeurSecondeMesure").setIsRequired(false);
                } else if (secondTaux >= 0.25 && secondTaux <= 0.39) {
                    getProperties("DemandeurSecondeMesure").setIsRequired(false);
                } else {
                    getProperties("DemandeurSecondeMesure").setIsRequired(true);
                }
            }

            // A date-time is only filled when it is null, so values the user entered are kept.
            if (secondeMesureDateHeure.getValue() == null) {
                secondeMesureDateHeure.set(model.getHorodateDayString());
            }

            if (premiereMesureDateHeure.getValue() == null) {
                premiereMesureDateHeure.set(model.getHorodateDayString());
            }

            if (getProperties("DateHeureDerniereConso").getValue() == null) {
                getProperties("DateHeureDerniereConso").set(model.getHorodateDayString());
            }


            // A null answer counts as false, which disables the last-consumption time and makes it
            // optional.
            getProperties("DateHeureDerniereConso").setIsEnabled(AvoirFumeOuConsommeProduitDans30min != null && AvoirFumeOuConsommeProduitDans30min);
            getProperties("DateHeureDerniereConso").setIsRequired(AvoirFumeOuConsommeProduitDans30min != null && AvoirFumeOuConsommeProduitDans30min);

            // After a yes, the last consumption must fall between now minus 29 minutes and now;
            // with now at 14:00 the window is 13:31 to 14:00. The first measure may not come
            // before the consumption time plus 30 minutes, so a consumption at 13:40 gives 14:10.
            // If no time was parsed, or the answer is no, the first measure's earliest time is
            // now.
            if (AvoirFumeOuConsommeProduitDans30min != null && AvoirFumeOuConsommeProduitDans30min) {
                dateConsoValidator.setMin(FormatDate.getDatePlusNMinutes(now, -29));
                dateConsoValidator.setMax(now);

                if (dateDerniereConso != null) {
                    primeFieldValidator.setMin(FormatDate.getDatePlusNMinutes(dateDerniereConso, 30));
                } else {
                    primeFieldValidator.setMin(now);
                }
            } else {
                primeFieldValidator.setMin(now);
            }

            // Whatever the branch, the first measure's latest allowed time is now.
            primeFieldValidator.setMaxIsNow(true);
            // The second measure's value, unit, time and min/max fields are enabled, and the first
            // three are required, only when a requester is set.
            secondeMesureWrapper.getChildWrapper("ValeurProxy").setIsRequired(showSecondMeasures);
            secondeMesureWrapper.getChildWrapper("Unite").setIsRequired(showSecondMeasures);
            secondeMesureWrapper.getChildWrapper("DateHeure").setIsRequired(showSecondMeasures);
            secondeMesureWrapper.getChildWrapper("ValeurProxy").setIsEnabled(showSecondMeasures);
            secondeMesureWrapper.getChildWrapper("Unite").setIsEnabled(showSecondMeasures);
            secondeMesureWrapper.getChildWrapper("DateHeure").setIsEnabled(showSecondMeasures);
            secondeMesureWrapper.getChildWrapper("min").setIsEnabled(showSecondMeasures);
            secondeMesureWrapper.getChildWrapper("max").setIsEnabled(showSecondMeasures);


            // DEPISTAGE MOTIFS VISIBILITY KEY
            Boolean motifInfraction = "INFRACTION".equals(Motif);
            // equals is called on the literal, so a null Motif gives false for every motive and
            // turns off every field that depends on a motive.
            Boolean motifNewAccident = "ACCIDENT".equals(Motif);
            Boolean motifRequisition = "REQUISITION".equals(Motif);
            Boolean motifOrdreOPJ = "ORDRE_OPJ".equals(Motif);
            Boolean motifInitiativeOPJ = "INITIATIVE_OPJ".equals(Motif);

            getProperties("NatureInfractionPrealable").setIsEnabled(motifInfraction);
            getProperties("NatureInfractionPrealable").setIsRequired(motifInfraction);

            // The requisition date is also capped at the provider's saisie horodate, on every call
            // and whatever the motive.
            getProperties("DateRequisition").setIsEnabled(motifRequisition);
            getProperties("DateRequisition").setIsRequired(motifRequisition);
            ((DateVal)getProperties("DateRequisition").getValidator()).setMax(model.getSaisieHorodate());

            getProperties("NumeroRequisition").setIsEnabled(motifRequisition);
            getProperties("NumeroRequisition").setIsRequired(motifRequisition);

            getProperties("ReferenceOPJ").setIsEnabled(motifOrdreOPJ);
            getProperties("ReferenceOPJ").setIsRequired(motifOrdreOPJ);
            getProperties("showCreateOPJ").setIsEnabled(motifOrdreOPJ);

            // The cast expects the wrapper of a model-typed field to be a ModelWrapper.
            // getOrInstantiateSelf runs before any child wrapper is looked up, so the child flags
            // below are set on every call, whatever the motive.
            ModelWrapper refOPJWrapper = (ModelWrapper) getProperties("ReferenceOPJ");
            refOPJWrapper.getOrInstantiateSelf();

            refOPJWrapper.getChildWrapper("Identifiant").setIsRequired(motifOrdreOPJ);
            refOPJWrapper.getChildWrapper("Nom").setIsRequired(motifOrdreOPJ);
            refOPJWrapper.getChildWrapper("Prenom").setIsRequired(motifOrdreOPJ);
            refOPJWrapper.getChildWrapper("Service").setIsRequired(motifOrdreOPJ);
            refOPJWrapper.getChildWrapper("Fonction").setIsRequired(motifOrdreOPJ);
            refOPJWrapper.getChildWrapper("CorpsAppartenance").setIsRequired(motifOrdreOPJ);
            // Fonction must equal "OPJ" for every motive, and this matches the default that
            // AgentDepistageAlcoolemieType gives Fonction.
            refOPJWrapper.getChildWrapper("Fonction").getValidator().setMustEqual("OPJ");

            // VALIDATION
            Boolean infractionIsAlcoo = "ALC".equals(GVeModelProvider.getInstance().getInfraction().getChildWrapper("TypeInfraction").getString());

            // sameAsLieuMesure is enabled only when the provider's infraction has TypeInfraction
            // "ALC". A null type compares false and disables it.
            getProperties("sameAsLieuMesure").setIsEnabled(infractionIsAlcoo);
        }

    }

}
