/*
 * Models a third party of the infraction: identity document, civil status, birth data, parents and
 * address, serialized with Simple XML and checked by longform validators. Several fields without
 * @Element are UI proxies: an enum/text pair for the document nature and link/text pairs for
 * places, which coherence() copies into the serialized fields. coherence() reads shared state from
 * the GVeModelProvider singleton (infraction wrapper, NatInf, entry timestamp, intercepted person
 * wrapper). It sets required and enabled flags here, on the Adresse and Parent child models and on
 * those external wrappers. It then bounds the two date validators and ends with validate(), so
 * flags and errors reflect the values at the time of the call.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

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

@Order(elements={
		"NaturePI", "DateDelivrancePI", "LieuDelivrancePI", "PaysDelivrancePI", "NumeroPI",
		"CategoriePermis", "AutoriteDelivrancePC", "TypeJustificatif",
		"Civilite", "Siret",
		"Nom", "NomUsage", "Prenom",
		"DateNaissance", "DptNaissance", "CommuneNaissance", "PaysNaissance", 
		"Nationalite",
		"Parent1", "Parent2", "Adresse", 
		"ReconnaissanceInfraction", "ConsentementDemarcheDematerialisee", 
		// Client specific props
		"ArrondissementNaissance"
})
public class TiersType extends Model
{
	/**
	 * Proxy for NaturePI
	 */
	@StringValidation(parser=EnumNaturePI.class, required=false)
	String NaturePIProxyEnum = "";
	
	// Free-text nature, used as NaturePI only when the enum proxy is "AUTRE".
	@StringValidation(parser=Alpha10.class, required=false)
	String NaturePIProxyText = "";
	
	/**
	 * NatureType
	 */
	@StringValidation(parser=Alpha10.class, required=false)
	@Element(required=false)
	String NaturePI = "";
	
	// Validated through DateStupidFormatValidator, whose min and max bounds are reset by
	// coherence() on every call.
	@ModelValidation(parser=DateStupidFormatValidator.class, required=false)
	@Element(required=false)
	DateLinkType DateDelivrancePI;
	
	@StringValidation(parser=Alpha50.class, required=false)
	@Element(required=false)
	String LieuDelivrancePI;
	
	// Link and Text hold the place chosen from a list or typed freely. coherence() copies one of
	// them into LieuDelivrancePI depending on whether PaysDelivrancePI is "FRA".
	@StringValidation(parser=Alpha50.class, required=false)
	String LieuDelivrancePILink;
	
	@StringValidation(parser=Alpha50.class, required=false)
	String LieuDelivrancePIText;
	
	// Defaults to "FRA", so a new instance starts with the linked issue place rather than the
	// free-text one.
	@StringValidation(parser=Alpha3.class, required=false)
	@Element(required=false)
	String PaysDelivrancePI = "FRA";
	
	@StringValidation(parser=Alpha20.class, required=false)
	@Element(required=false)
	String NumeroPI;
	
	@StringValidation(parser=EnumCategoriePermis.class, required=false)
	@Element(required=false)
	String CategoriePermis;
	
	@StringValidation(parser=Alpha50.class)
	@Element(required=false)
	String AutoriteDelivrancePC;
	
	@StringValidation(parser=Alpha50.class)
	@Element(required=false)
	String TypeJustificatif;
	
	/**
	 * @see enum EnumCivilite
	 */
	@StringValidation(parser=EnumCivilite.class, required=false)
	@Element(required=false)
	String Civilite;
	
	@StringValidation(parser=Num14strict.class, required=false)
	@Element(required=false)
	String Siret;
	
	@StringValidation(parser=Alpha50.class, required=false)
	@Element(required=false)
	String Nom;
	
	@StringValidation(parser=Alpha50.class, required=false)
	@Element(required=false)
	String NomUsage;
	
	@StringValidation(parser=Alpha50.class, required=false)
	@Element(required=false)
	String Prenom;
	
	@Element(required=false)
	@ModelValidation(parser=DateStupidFormatValidator.class, required=false)
	DateLinkType DateNaissance;
	
	@StringValidation(parser=DepartementType.class, required=false)
	@Element(required=false)
	String DptNaissance;
	
	@StringValidation(parser=Alpha50.class, required=false)
	@Element(required=false)
	String CommuneNaissance;
	// Same link/text pattern as the issue place, selected by PaysNaissance.
	@StringValidation(parser=Alpha50.class, required=false)
	String CommuneNaissanceLink;
	@StringValidation(parser=Alpha50.class, required=false)
	String CommuneNaissanceText;
	
	@StringValidation(parser=Alpha3.class, required=false)
	@Element(required=false)
	String PaysNaissance = "FRA";
	
	@StringValidation(parser=Alpha3.class, required=false)
	@Element(required=false)
	String Nationalite;
	
	@ModelValidation(required=false)
	@Element(required=false)
	ParentType Parent1;
	
	@ModelValidation(required=false)
	@Element(required=false)
	ParentType Parent2;
	
	@ModelValidation(required=false)
	@Element(required=false)
	AdresseType Adresse;
	
	@BooleanValidation(required=false)
	@Element(required=false)
	Boolean ReconnaissanceInfraction;
	
	@BooleanValidation(required=false)
	@Element(required=false)
	Boolean ConsentementDemarcheDematerialisee;
	
	/*********************
	 * Client custom data
	 ********************/
	@StringValidation(parser=Alpha50.class, required=false)
	@Element(required=false)
	String ArrondissementNaissance;
	
	/*********************
	 * UI data
	 ********************/
	@BooleanValidation(required=true)
	Boolean showBirthDateParent1 = false;
	
	@BooleanValidation(required=true)
	Boolean showBirthDateParent2 = false;
	
	/**
	 * Updates required/enabled states and date bounds of the fields
	 */
	@Override
	public void coherence() {
		// The nature proxy splits into three states. Null or empty gives neither flag. "SANS"
		// gives isSansNaturePI. Any other non-empty value, including "PCO" and "AUTRE", counts as
		// a document being present.
		boolean isSansNaturePI = "SANS".equals(NaturePIProxyEnum);
		boolean isAvecNaturePI = null != NaturePIProxyEnum && !NaturePIProxyEnum.isEmpty() && !isSansNaturePI;
		boolean isPCO = "PCO".equals(NaturePIProxyEnum);
		boolean isAutreNaturePI = "AUTRE".equals(NaturePIProxyEnum);
		boolean isFraNaissance = "FRA".equals(PaysNaissance);
		
		if(GVeModelProvider.isInstantiated()) {
			ModelWrapper mInfraction = GVeModelProvider.getInstance().getInfraction();
			// Only "PCO" enables and requires CategoriePermis and AutoriteDelivrancePC. The
			// infraction's RetentionPermisDeConduire is also enabled if the NatInf marks the
			// offence eligible; without a NatInf that wrapper is left untouched.
			Boolean retentionPermisDeConduire = isAvecNaturePI && "PCO".equals(NaturePIProxyEnum);
			if(null != GVeModelProvider.getInstance().getNatInf()) {
				NatInf natInf = GVeModelProvider.getInstance().getNatInf();
				Boolean eligibleRetention = retentionPermisDeConduire && natInf.isEligibleRetentionPermisConduire();
				mInfraction.getChildWrapper("RetentionPermisDeConduire").setIsEnabled(eligibleRetention);
			}
			getProperties("CategoriePermis").setIsRequired(retentionPermisDeConduire);
			getProperties("CategoriePermis").setIsEnabled(retentionPermisDeConduire);
			getProperties("AutoriteDelivrancePC").setIsEnabled(retentionPermisDeConduire);
			
			Boolean bContrevenantAbsent = (Boolean) mInfraction.getChildWrapper("ContrevenantAbsent").getValue();
			// A missing ContrevenantAbsent value is treated as false, so the identity fields stay
			// active until the flag is explicitly true.
			bContrevenantAbsent = null == bContrevenantAbsent ? false : bContrevenantAbsent;
			getProperties("Civilite").setIsEnabled(!bContrevenantAbsent);
			getProperties("Civilite").setIsRequired(!bContrevenantAbsent);
			
			// Civilite splits into three cases. Empty or null disables most identity fields.
			// "SOCIETE" needs Siret and Nom. Any other value is a person needing Nom, Prenom and
			// birth data.
			boolean isTypeSociete = null != Civilite && !Civilite.isEmpty() && Civilite.equals("SOCIETE");
			boolean isTypePersonne = null != Civilite && !Civilite.isEmpty() && !Civilite.equals("SOCIETE");
			boolean isTypeNull = null == Civilite || Civilite.isEmpty();
			boolean isTypeMme = "MME".equals(Civilite);
			
			getProperties("Siret").setIsRequired(isTypeSociete && !bContrevenantAbsent);
			getProperties("Siret").setIsEnabled(isTypeSociete && !bContrevenantAbsent);
			getProperties("Nom").setIsRequired((isTypeSociete || isTypePersonne) && !bContrevenantAbsent);
			getProperties("Nom").setIsEnabled((isTypeSociete || isTypePersonne) && !bContrevenantAbsent);
			// Requirement for Prenom and birth data ignores bContrevenantAbsent, while the enabled
			// flags set below do take it into account.
			getProperties("Prenom").setIsRequired(isTypePersonne);
			getProperties("DateNaissance").setIsRequired(isTypePersonne);
			getProperties("PaysNaissance").setIsRequired(isTypePersonne);
			// Birth commune and departement are required only for a person born in "FRA". For
			// example, PaysNaissance "BEL" leaves both optional, and DptNaissance disabled.
			getProperties("CommuneNaissance").setIsRequired(isTypePersonne && isFraNaissance);
			getProperties("DptNaissance").setIsRequired(isTypePersonne && isFraNaissance);
			
			getProperties("Prenom").setIsEnabled(isTypePersonne && !bContrevenantAbsent);
			getProperties("DateNaissance").setIsEnabled(isTypePersonne && !bContrevenantAbsent);
			getProperties("PaysNaissance").setIsEnabled(isTypePersonne && !bContrevenantAbsent);
			getProperties("Nationalite").setIsEnabled(isTypePersonne && !bContrevenantAbsent);
			getProperties("CommuneNaissance").setIsEnabled(isTypePersonne && !bContrevenantAbsent);
			getProperties("CommuneNaissanceText").setIsEnabled(isTypePersonne && !bContrevenantAbsent);
			getProperties("CommuneNaissanceLink").setIsEnabled(isTypePersonne && !bContrevenantAbsent);
			getProperties("DptNaissance").setIsEnabled(isTypePersonne && !bContrevenantAbsent && isFraNaissance);
			
			// The address becomes required for any non-empty Civilite, regardless of whether the
			// offender is absent. getOrInstantiateModel creates the child if it does not exist
			// yet.
			getOrInstantiateModel("Adresse").getProperties("LibelleVoie").setIsRequired(isTypeSociete || isTypePersonne);
			getOrInstantiateModel("Adresse").getProperties("CodePostal").setIsRequired(isTypeSociete || isTypePersonne);
			getOrInstantiateModel("Adresse").getProperties("Commune").setIsRequired(isTypeSociete || isTypePersonne);
			getOrInstantiateModel("Adresse").getProperties("Pays").setIsRequired(isTypeSociete || isTypePersonne);
			
			getProperties("NomUsage").setIsEnabled(isTypeMme && !bContrevenantAbsent);
			
			getOrInstantiateModel("Parent1").coherence();
			
			// Parent 2 always in ignore mode
			((ParentType)getOrInstantiateModel("Parent2")).isParent2 = true; 
			// Defaults and the isParent2 flag are set before Parent2's coherence() so that its own
			// rules see them.
			getOrInstantiateModel("Parent2").getProperties("Intitule").setDefault("IGNORE");
			getOrInstantiateModel("Parent2").getProperties("Nom").setDefault("IGNORE");
			getOrInstantiateModel("Parent2").getProperties("Prenom").setDefault("IGNORE");
			getOrInstantiateModel("Parent2").coherence();
			
			// NaturePI mirrors the enum proxy unless it is "AUTRE". In that case the typed text
			// becomes both NaturePI and TypeJustificatif, and TypeJustificatif becomes required.
			if(!isAutreNaturePI) {
				NaturePI = NaturePIProxyEnum;
			} else {
				NaturePI = NaturePIProxyText;
				getProperties("TypeJustificatif").setIsRequired(true);
				getProperties("TypeJustificatif").set(NaturePI);
			}
			
			{
				getProperties("NaturePIProxyText").setIsEnabled(isAutreNaturePI);
				getProperties("NaturePIProxyText").setIsRequired(isAutreNaturePI);
			}
			
			getProperties("PaysDelivrancePI").setIsEnabled(isAvecNaturePI);
			getProperties("NumeroPI").setIsEnabled(isAvecNaturePI);
			getProperties("DateDelivrancePI").setIsEnabled(isAvecNaturePI);
			getProperties("LieuDelivrancePI").setIsEnabled(isAvecNaturePI);
			
			getProperties("PaysDelivrancePI").setIsRequired(isAvecNaturePI);
			getProperties("NumeroPI").setIsRequired(isAvecNaturePI);
			getProperties("DateDelivrancePI").setIsRequired(isAvecNaturePI);
			// With a "PCO" document every issue field except the place is required. For example,
			// "PCO" enables LieuDelivrancePI but leaves it optional.
			getProperties("LieuDelivrancePI").setIsRequired(isAvecNaturePI && !isPCO);
			
			getProperties("NaturePIProxyEnum").setIsRequired(isTypePersonne && !bContrevenantAbsent);
			getProperties("NaturePI").setIsRequired(isTypePersonne && !bContrevenantAbsent);
			
			// Prepare commune data
			if("FRA".equals(PaysDelivrancePI)) {
				// The serialized place is overwritten on each call. Editing LieuDelivrancePI
				// directly is therefore lost; only the Link and Text proxies persist.
				LieuDelivrancePI = LieuDelivrancePILink;
			} else {
				LieuDelivrancePI = LieuDelivrancePIText;
			}
			
			if("FRA".equals(PaysNaissance)) {
				CommuneNaissance = CommuneNaissanceLink;
			} else {
				CommuneNaissance = CommuneNaissanceText;
			}
			
			// These must run after LieuDelivrancePI's enabled flag is set above, since they derive
			// from it within the same call.
			getProperties("LieuDelivrancePILink").setIsEnabled(getProperties("LieuDelivrancePI").isEnabled() && "FRA".equals(PaysDelivrancePI));
			getProperties("LieuDelivrancePIText").setIsEnabled(getProperties("LieuDelivrancePI").isEnabled() && !"FRA".equals(PaysDelivrancePI));
			
			// These flags are applied to the intercepted person wrapper, not to this model's own
			// CommuneNaissanceLink and CommuneNaissanceText properties. They are derived from this
			// model's CommuneNaissance state.
			GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("CommuneNaissanceLink").setIsRequired(isTypePersonne && "FRA".equals(PaysNaissance));
			GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("CommuneNaissanceLink").setIsEnabled(getProperties("CommuneNaissance").isEnabled() && "FRA".equals(PaysNaissance));
			GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("CommuneNaissanceText").setIsEnabled(getProperties("CommuneNaissance").isEnabled() && !"FRA".equals(PaysNaissance));
		}
		
		/** Check date validator for dates of birth max. & min. value */
		DateStupidFormatValidator dateNaissanceValidator = (DateStupidFormatValidator) getProperties("DateNaissance").getValidator();
		// Both casts assume the properties use DateStupidFormatValidator, which matches their
		// @ModelValidation parser.
		DateStupidFormatValidator dateDelivrancePIValidator = (DateStupidFormatValidator) getProperties("DateDelivrancePI").getValidator();
		
		// The bounds below are set outside the isInstantiated() block, so they are recomputed on
		// every call.
		Date saisieHorodate = GVeModelProvider.getInstance().getSaisieHorodate();
		dateDelivrancePIValidator.setMax(saisieHorodate); // Max issue date is always saisie horodate
		
		// For an entry in year Y, the earliest accepted birth date is in year Y minus 120.
		dateNaissanceValidator.setMin(FormatDate.getDatePlusNYearsAndReset(saisieHorodate, -120)); // Whatever context is, min date of birth is saisie horodate minus 120 years
		
		// "Cas 5" infractions require a person of at least 18 years
        NatInf natInf = GVeModelProvider.getInstance().getNatInf();
        // For case "5", the latest birth date is entry minus 18 years, year Y minus 18. The
        // issue-date lower bound is the birth date when one is entered.
        if(null != natInf && natInf.getCas() != null && natInf.getCas().equals("5")) {
        	// For an entry in year Y, case "5" demands a birth date no later than year Y minus 18,
        	// and other cases no later than year Y minus 13.
        	dateNaissanceValidator.setMax(FormatDate.getDatePlusNYearsAndReset(saisieHorodate, -18));
        	// Without a birth date the issue date has no lower bound, in both branches.
        	dateDelivrancePIValidator.setMin(null != DateNaissance ? DateNaissance.getDate() : null);
        } else {
        	dateNaissanceValidator.setMax(FormatDate.getDatePlusNYearsAndReset(saisieHorodate, -13)); // Otherwise, max date of birth is saisie horodate minus 13 years
        	DateLinkType dateNaissance = DateNaissance;
        	if(null != dateNaissance) {
        		dateDelivrancePIValidator.setMin(dateNaissance.getDate()); // Issue date cannot precede the date of birth
        	} else {
        		dateDelivrancePIValidator.setMin(null);
        	}
        }
        
        // Runs last so that validation uses the required flags, enabled flags and date bounds set
        // above.
        validate();
	}
}
