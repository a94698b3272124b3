/*
 * Holds one infraction record of the form: each field pairs a form validation rule (a parser and a
 * required flag) with a Simple XML mapping, and @Order fixes the order of the written elements.
 * The fields without @Element are screen flags that stay out of the XML and drive coherence().
 * coherence() reads the NatInf from the GVeModelProvider singleton along with these flags. It then
 * derives ContrevenantAbsent and enables, requires, clears or locks fields, both here and on
 * sibling wrappers fetched from the provider. It does nothing until that provider is instantiated.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.longform.validators.DateVal;
import com.solrelia.longform.validators.Num;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.Alpha250;
import com.solrelia.lsmobile.apps.gve.validators.Alpha300;
import com.solrelia.lsmobile.apps.gve.validators.Alpha500;
import com.solrelia.lsmobile.apps.gve.validators.Alpha6;
import com.solrelia.lsmobile.apps.gve.validators.EnumCasInfraction;
import com.solrelia.lsmobile.apps.gve.validators.EnumResponsabiliteRecherchee;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeInfraction;
import com.solrelia.lsmobile.apps.gve.validators.Num5;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(
	elements= {
		"AgentVerbalisateur",
		"AgentOperateur",
		"AgentVideocodeur",
		"VideoVerbalisation",
		"NumeroSequence",
		"NumeroLocal",
		"TypeInfraction",
		"CasInfraction",
		"CodeNatInf",
		"ClassificationDEB",
		"Qualification",
		"ResponsabilitePenaleRecherchee",
		"TexteArretePrevuPar",
		"TexteArreteReprimePar",
		"RenseignementCompl",
		"DebutInfractionHorodate",
		"FinInfractionHorodate",
		"AutorisationCirculationProvisoire",
		"RepresentationVehiculeAuPlusTardLe",
		"RetentionPermisDeConduire",
		"FicheImmobilisationEtablie",
		"EnlevementDemande",
		"ContrevenantAbsent",
		"ArreteLocal",
		"ArreteLocalCreation",
		"Emplacement",
		"Vehicule",
		"Autre",
		"Stationnement",
		"Vitesse",
		"Alcoolemie",
		"PollutionAir",
		"Bruit",
		"Surcharge",
		"Chainage",
		"CadreInterpellation",
	}
)
public class InfractionType extends Model {
	// Form validation demands the agent while @Element(required = false) lets XML without it still
	// load; most fields below follow the same split.
	@ModelValidation(required=true)@Element(required = false)
	AgentType AgentVerbalisateur;
	@ModelValidation(required=false)@Element(required = false)
	AgentType AgentOperateur;
	@ModelValidation(required=false)@Element(required = false)
	AgentType AgentVideocodeur;
	@BooleanValidation(required=true)@Element(required = false)
	Boolean VideoVerbalisation;
	@StringValidation(parser=Num5.class,required=true)@Element(required = false)
	String NumeroSequence;
	@StringValidation(parser=Alpha10.class,required=false)@Element(required = false)
	String NumeroLocal;
	@StringValidation(parser=EnumTypeInfraction.class,required=true)@Element(required = false)
	String TypeInfraction;
	@StringValidation(parser=EnumCasInfraction.class,required=true)@Element(required = false)
	String CasInfraction;
	@StringValidation(parser=Alpha6.class,required=true)@Element(required = false)
	String CodeNatInf;
	@ModelValidation(required=false)@Element(required = false)
	ClassificationDEBType ClassificationDEB;
	@StringValidation(parser=Alpha250.class,required=true)@Element(required = false)
	String Qualification;
	@StringValidation(parser=EnumResponsabiliteRecherchee.class,required=false)@Element(required = false)
	String ResponsabilitePenaleRecherchee;
	@StringValidation(parser=Alpha300.class,required=false)@Element(required = false)
	String TexteArretePrevuPar;
	@StringValidation(parser=Alpha300.class,required=false)@Element(required = false)
	String TexteArreteReprimePar;
	@StringValidation(parser=Alpha500.class,required=false)@Element(required = false)
	public String RenseignementCompl;
	@StringValidation(parser=DateTimeVal.class,required=false)@Element(required = false)
	String DebutInfractionHorodate;
	@StringValidation(parser=DateTimeVal.class,required=false)@Element(required = false)
	String FinInfractionHorodate;
	@BooleanValidation(required=true)@Element(required = false)
	Boolean AutorisationCirculationProvisoire;
	// No @Element, so this checkbox is never written; coherence() uses it to enable and require
	// RepresentationVehiculeAuPlusTardLe.
	@BooleanValidation(required=true)
	Boolean ShowRepresentationVehiculeAuPlusTardLe;
	@StringValidation(parser=DateVal.class,required=false)@Element(required = false)
	String RepresentationVehiculeAuPlusTardLe;
	@BooleanValidation(required=true)@Element(required = false)
	Boolean RetentionPermisDeConduire;
	@BooleanValidation(required=true)@Element(required = false)
	Boolean FicheImmobilisationEtablie;
	@BooleanValidation(required=true)@Element(required = false)
	Boolean EnlevementDemande;
	@BooleanValidation(required=true)@Element(required = false)
	Boolean ContrevenantAbsent;
	// ContrevenantPresent and VehiculeIntercepte are inputs only: coherence() derives the
	// serialized ContrevenantAbsent from them.
	@BooleanValidation(required=true)
	Boolean ContrevenantPresent;
	@BooleanValidation(required=true)
	Boolean VehiculeIntercepte;
	@BooleanValidation(required=true)
	Boolean VehiculeOptionel;
	@BooleanValidation(required=true)
	Boolean ShowArrete;
	@BooleanValidation(required=true)
	Boolean ShowCreateArrete;
	@BooleanValidation(required=true)
	Boolean ShowOperateur;
	@BooleanValidation(required=true)
	Boolean ShowCreateOperateur;
	@BooleanValidation(required=true)
	Boolean proprietaireVehicule;
	@ModelValidation(required=false)@Element(required = false)
	ArreteLocalType ArreteLocal;
	@ModelValidation(required=false)@Element(required = false)
	ArreteLocalCreationType ArreteLocalCreation;
	@ModelValidation(required=true)@Element(required = false)
	EmplacementType Emplacement;
	@ModelValidation(required=true)@Element(required = false)
	VehiculeType Vehicule;
	@ModelValidation(required=false)@Element(required = false)
	AutreTypeInfraction Autre;
	@ModelValidation(required=false)@Element(required = false)
	StationnementTypeInfraction Stationnement;
	@ModelValidation(required=false)@Element(required = false)
	VitesseTypeInfraction Vitesse;
	@ModelValidation(required=false)@Element(required = false)
	AlcoolemieTypeInfraction Alcoolemie;
	@ModelValidation(required=false)@Element(required = false)
	PollutionAirTypeInfraction PollutionAir;
	@ModelValidation(required=false)@Element(required = false)
	BruitTypeInfraction Bruit;
	@ModelValidation(required=false)@Element(required = false)
	SurchargeTypeInfraction Surcharge;
	@ModelValidation(required=false)@Element(required = false)
	ChainageType Chainage;
	@StringValidation(parser=Alpha500.class,required=false)@Element(required = false)
	String CadreInterpellation;
	// Every flag starts false except VehiculeIntercepte and ContrevenantPresent, so a fresh record
	// yields ContrevenantAbsent false in either branch of coherence(): !true is false.
	public InfractionType(){
		VideoVerbalisation = false;
		AutorisationCirculationProvisoire = false;
		ShowRepresentationVehiculeAuPlusTardLe = false;
		RetentionPermisDeConduire = false;
		FicheImmobilisationEtablie = false;
		EnlevementDemande = false;
		ContrevenantAbsent = false;
		VehiculeIntercepte = ContrevenantPresent = true;
		VehiculeOptionel = false;
		ShowArrete = false;
		ShowCreateArrete = false;
		ShowOperateur = false;
		ShowCreateOperateur = false;
		proprietaireVehicule = false;
	}
	@Override
	public void coherence() {
		// Without a provider there is no NatInf and no sibling wrapper to update, so no rule is
		// applied.
		if(GVeModelProvider.isInstantiated()==false) return;
		GVeModelProvider gveMp = GVeModelProvider.getInstance();
		//**********************************************************************************************
		{
			// ni serves only as the null check; the inner block fetches the same NatInf again as
			// nia.
			NatInf ni = GVeModelProvider.getInstance().getNatInf();
			if(ni!=null){
				{
					NatInf nia = GVeModelProvider.getInstance().getNatInf();

					// Grisage du champs "VehiculeIntercepte"
					Boolean allow = (nia.isEligibleContrevenantAbsent() && nia.isInterceptionObligatoire())?true:false;
					// VehiculeIntercepte is editable only when the NatInf is both eligible for an
					// absent offender and requires interception, which is the same test that makes
					// it the source of ContrevenantAbsent below.
					getAccessor("VehiculeIntercepte").setIsEnabled(allow);
					allow = !nia.isInterceptionObligatoire();
					// ContrevenantPresent is locked whenever interception is compulsory.
					getAccessor("ContrevenantPresent").setIsEnabled(allow);

					// ContrevenantAbsent déduit de VehiculeIntercepte ou de ContrevenantPresent
					if(nia.isEligibleContrevenantAbsent() && nia.isInterceptionObligatoire()){
						// Example: eligible and compulsory interception with VehiculeIntercepte
						// false gives ContrevenantAbsent true.
						ContrevenantAbsent = !VehiculeIntercepte;
					}else{
						// Otherwise a non-null ContrevenantPresent wins. A null one forces absent
						// only under compulsory interception; in any other case ContrevenantAbsent
						// keeps its previous value.
						if(ContrevenantPresent!=null)
							ContrevenantAbsent = !ContrevenantPresent;
						else if(nia.isInterceptionObligatoire())
							ContrevenantAbsent = true;
					}
					allow = !nia.isSaisieVehiculeObligatoire();
					getAccessor("VehiculeOptionel").setIsEnabled(allow);
					// Null ContrevenantAbsent counts as not present, so proprietaireVehicule needs
					// a TCG-imputable NatInf and an offender explicitly marked present.
					allow = nia.isImputableTCG() && (ContrevenantAbsent!=null && ContrevenantAbsent==false);
					getAccessor("proprietaireVehicule").setIsEnabled(allow);
				}
			}
		}
		//**********************************************************************************************
		getProperties("ShowCreateOperateur").setIsEnabled(ShowOperateur);
		ModelWrapper modelWrapper = gveMp.getAgentOperateur();
		gveMp.getAgentOperateur().setIsEnabled(ShowOperateur);
		gveMp.getAgentOperateur().setIsRequired(ShowOperateur);
		modelWrapper.getChildWrapper("Nom").setIsRequired(ShowOperateur);
		modelWrapper.getChildWrapper("Prenom").setIsRequired(ShowOperateur);
		modelWrapper.getChildWrapper("Service").setIsRequired(ShowOperateur);
		modelWrapper.getChildWrapper("Fonction").setIsRequired(ShowOperateur);
		modelWrapper.getChildWrapper("CorpsAppartenance").setIsRequired(ShowOperateur);
	
		// Hiding the local order first blanks its Reference, Date and Type, so no previously
		// entered order values stay in the disabled block.
		if(!ShowArrete){
			ModelWrapper wArreteLocal = GVeModelProvider.getInstance().getArreteLocal();
			wArreteLocal.getChildWrapper("Reference").set("");
			wArreteLocal.getChildWrapper("Date").set(null);
			wArreteLocal.getChildWrapper("Type").set(null);
		}
		getProperties("ShowCreateArrete").setIsEnabled(ShowArrete);
		gveMp.getArreteLocal().setIsEnabled(ShowArrete);
		gveMp.getArreteLocal().setIsRequired(ShowArrete);
		// The intercepted person's own rules are recomputed here, before its enabled state is set
		// further down from ContrevenantAbsent.
		gveMp.getPersonneInterceptee().forceCoherence();
		ModelWrapper wMW = GVeModelProvider.getInstance().getVehicle();
		FieldWrapper wUseModelFW = wMW.getChildWrapper("useModel");
		// useModel's value is read before its enabled state is changed below.
		Boolean useModel = wMW.getChildWrapper("useModel").getBoolean(true);
		wMW.getChildWrapper("Genre").setIsRequired(!VehiculeOptionel);
		wMW.getChildWrapper("Genre").setIsEnabled(!VehiculeOptionel);
		wMW.getChildWrapper("Marque").setIsEnabled(!VehiculeOptionel);
		wMW.getChildWrapper("useModel").setIsEnabled(!VehiculeOptionel);
		// Modele is enabled only when useModel is both enabled and true, so it follows the
		// VehiculeOptionel rule applied to useModel on the line above.
		wMW.getChildWrapper("Modele").setIsEnabled(wUseModelFW.isEnabled() && useModel);
		
		
		/** DateLimiteValiditeDerniereVerif require = true pour VIT et ALC */
		if("VIT".equals(TypeInfraction))
			gveMp.getVitesseAppareil().getChildWrapper("DateLimiteValiditeDerniereVerif").setIsRequired(true);
		// Only VIT and ALC set the device check date as required; any other type leaves that flag
		// as it already was.
		if("ALC".equals(TypeInfraction))
			gveMp.getAlcoolemieAppareil().getChildWrapper("DateLimiteValiditeDerniereVerif").setIsRequired(true);

		/** Titulaire carte grise */
		gveMp.getTitulaireCarteGrise().setIsEnabled(
				(
					"TITULAIRE_CARTE_GRISE".equals(ResponsabilitePenaleRecherchee)
					&&
					this.proprietaireVehicule
					&&
					this.getAccessor("proprietaireVehicule").isEnabled()
				)				
		);
		

		/** Emplyeur et donneur d'ordres */
		gveMp.getEmployeur().setIsEnabled("EMPLOYEUR".equals(ResponsabilitePenaleRecherchee));
		// Each responsible-party block is enabled by an exact string match, so a null
		// ResponsabilitePenaleRecherchee disables the employer, the principal and the registration
		// holder.
		gveMp.getDonneurOrdres().setIsEnabled("DONNEUR_ORDRES".equals(ResponsabilitePenaleRecherchee));

		/** Conducteur */
		gveMp.getPersonneInterceptee().setIsEnabled(
				(ContrevenantAbsent!=null && ContrevenantAbsent==false)
			);
		
		/** Bornes de la vitesse légale autorisée selon les codes NatInf 25392 et 25393 */
		if("25392".equals(CodeNatInf)){
			((Num)gveMp.getVitesseMesure().getChildWrapper("VitesseLegaleAutorisee").getValidator()).setMax(50);
			((Num)gveMp.getVitesseMesure().getChildWrapper("VitesseLegaleAutorisee").getValidator()).setMin(0);
		}
		// 25392 bounds the legal speed to 0..50, while 25393 removes the maximum and sets a strict
		// minimum of 50, so 50 is rejected and 51 accepted.
		if("25393".equals(CodeNatInf)){
			((Num)gveMp.getVitesseMesure().getChildWrapper("VitesseLegaleAutorisee").getValidator()).setMax(null);
			((Num)gveMp.getVitesseMesure().getChildWrapper("VitesseLegaleAutorisee").getValidator()).setMinStrict(50);
		}
		
		// These null-safe reads treat a null checkbox as unchecked before the read-only rules are
		// applied.
		Boolean enlevementDemande = EnlevementDemande!=null && EnlevementDemande;
		Boolean shRepTarLe = this.ShowRepresentationVehiculeAuPlusTardLe!=null && this.ShowRepresentationVehiculeAuPlusTardLe;
		Boolean autorisationCirc = this.AutorisationCirculationProvisoire!=null && this.AutorisationCirculationProvisoire;

		// Le champ de gauche (AutorisationCirculationProvisoire) : passe en lecture-seule si enlevementDemande est coché
		getProperties("AutorisationCirculationProvisoire").setIsReadOnly(enlevementDemande);

		// Le champs de droite (ShowRepresentationVehiculeAuPlusTardLe) : passe en lecture-seule si enlevementDemande est coché
		getProperties("ShowRepresentationVehiculeAuPlusTardLe").setIsReadOnly(enlevementDemande);
		
		// EnlevementDemande passe en lecture-seule si l'un des deux autres champs est coché
		getProperties("EnlevementDemande").setIsReadOnly(shRepTarLe || autorisationCirc);
		
		// La date de représentation n'est active et requise que si ShowRepresentationVehiculeAuPlusTardLe est coché
		getProperties("RepresentationVehiculeAuPlusTardLe").setIsEnabled(shRepTarLe);
		// The date is enabled and required together, so hiding it also means it is not demanded.
		// When EnlevementDemande and one of the other two checkboxes are all checked, as in loaded
		// data, all three fields end up read-only.
		getProperties("RepresentationVehiculeAuPlusTardLe").setIsRequired(shRepTarLe);
	}

	// Reports no vehicle when the NatInf is missing or flagged as an infraction without a vehicle.
	private Boolean hasVehicle(){
		GVeModelProvider gveMp = GVeModelProvider.getInstance();
		NatInf ni = gveMp.getNatInf();
		if(ni == null)
			return false;
		if(ni.isInfractionSansVehicule())
			return false;
		return true;
	}
	
	private Boolean hasVehiclePlate(){
		GVeModelProvider gveMp = GVeModelProvider.getInstance();
		FieldWrapper wIMFW = gveMp.getVehicle().getChildWrapper("Immatriculation");
		// A plate counts only if a vehicle applies and Immatriculation is non-null, non-empty and
		// passes its validator; the && order keeps isEmpty() from being called on null.
		Boolean hasPlate = hasVehicle() && wIMFW.getString()!=null && !wIMFW.getString().isEmpty() && wIMFW.isValid();
		return hasPlate;
	}

}
