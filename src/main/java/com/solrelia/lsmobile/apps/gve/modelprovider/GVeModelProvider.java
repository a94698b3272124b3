/*
 * Keeps one shared form model rooted at MIFVAOInfoInitiale, along with loose side state: image
 * maps, a request id and status strings, category labels, a NatInf and a path type. getInstance
 * builds it lazily, and the constructor calls reset, which refills defaults from device settings,
 * the current Session, the city or site tables and the stored default city. Most other methods
 * reach a fixed section of the model tree by walking named children from root, so callers never
 * hard-code the tree paths. newInstance replaces the shared instance outright, so anything held on
 * the previous one is dropped for later getInstance callers.
 */
package com.solrelia.lsmobile.apps.gve.modelprovider;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.CitiesDataSource;
import com.solrelia.lsmobile.apps.common.datasources.SitesDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;
import com.solrelia.lsmobile.apps.gve.helpers.MifFileName;
import com.solrelia.lsmobile.apps.gve.model3_4.MIFVAOInfoInitiale;
import com.solrelia.lsmobile.apps.gve.model3_4.PieceJointeType;
import com.solrelia.lsmobile.apps.utils.ModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends ModelProvider, which supplies root, builds it from getRootModelClass/getRootModel, and
 * has its own reset that this class runs first.
 */
public class GVeModelProvider extends ModelProvider
{
	/**
	 * The three values of pathType; only the setPath and isPath methods below read or write it.
	 */
	public static final int PATH_NORMAL        = 0;
	public static final int PATH_VITESSE       = 1;
	public static final int PATH_STATIONNEMENT = 2;
	
	/**
	 * Starts at PATH_NORMAL (0); reset never touches it, so the chosen path survives a reset.
	 */
	private int pathType = 0;
	
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile GVeModelProvider instance = null;
	
	/**
	 * Private, so instances come only from getInstance or newInstance; every new instance is reset
	 * at once.
	 */
	private GVeModelProvider()
	{
		super();
		reset();
	}
	
	/**
	 * Double-checked locking: the unlocked test avoids synchronising once the instance exists, and
	 * the second test inside the lock stops two racing threads from each building one.
	 */
	public static GVeModelProvider getInstance()
	{
		if(instance == null)
		{
			synchronized(GVeModelProvider.class)
			{
				if(instance == null) instance = new GVeModelProvider();
			}
		}
		
		return instance;
	}
	
	/**
	 * Builds and installs a fresh, reset instance without taking the lock used by getInstance,
	 * whatever instance was there before.
	 */
	public static GVeModelProvider newInstance()
	{
		instance = new GVeModelProvider();
		return instance;
	}
	
	/**
	 * Returns a boxed Boolean, but the value is never null.
	 */
	public static Boolean isInstantiated()
	{
		return instance != null;
	}
	
	public HashMap<Integer, Bitmap> getMyRIFImages()
	{
		return myRIFImages;
	}
	public void setMyRIFImages(HashMap<Integer, Bitmap> myRIFImages)
	{
		this.myRIFImages = myRIFImages;
	}
	public Boolean getLongRifPath()
	{
		return this.isLongRifPath;
	}
	public void setLongRifPath(Boolean newB)
	{
		this.isLongRifPath = newB;
	}
	public String getMyRIFId()
	{
		return myRIF;
	}
	public void setMyRIFId(String myRIF)
	{
		this.myRIF = myRIF; 
	}
	public String getMyRIFProvider()
	{
		return myRIFProvider;
	}
	public void setMyRIFProvider(String myRIFProvider)
	{
		this.myRIFProvider = myRIFProvider; 
	}
	public String getMyRIFProviderId()
	{
		return myRIFProviderId;
	}
	public void setMyRIFProviderId(String myRIFProviderId)
	{
		this.myRIFProviderId = myRIFProviderId; 
	}
	public String getMyRIFStatusMessage()
	{
		return myRIFStatusMessage;
	}
	public void setMyRIFStatusMessage(String myRIFStatusMessage)
	{
		this.myRIFStatusMessage = myRIFStatusMessage; 
	}
	
	public String getMyRIFMid()
	{
		return myRIFMid;
	}
	public void setMyRIFMid(String myRIFMid)
	{
		this.myRIFMid = myRIFMid; 
	}
	
	/**
	 * mRifImages is a separate map from myRIFImages: it holds Object values, and reset clears both
	 * to null.
	 */
	public void setRifImages(HashMap<Integer, Object> rif_images)
	{
		mRifImages = rif_images;
	}
	
	public HashMap<Integer, Object> getRifImages()
	{
		return mRifImages;
	}
	
	public void setPhotosOk(boolean status)
	{
		mArePhotosOk = status;
	}
	
	public boolean arePhotosOk()
	{
		return mArePhotosOk;
	}
	
	public String getCategory()
	{
		return this.category;
	}
	public void setCategory(String c)
	{
		this.category = c;
	}
	public String getCategoryForDisplay()
	{
		return this.categoryForDisplay;
	}
	public void setCategoryForDisplay(String c)
	{
		this.categoryForDisplay = c;
	}
	public void setReverseGeocodDone(boolean value)
	{
		this.isReverseGeocodDone = value;
	}
	public boolean getReverseGeocodDone()
	{
		return this.isReverseGeocodDone;
	}
	public void setHasAddressChanged(boolean value)
	{
		this.hasAddressChanged = value;
	}
	public boolean hasAddressChanged()
	{
		return this.hasAddressChanged;
	}

	/**
	 * Returns null after reset, or until a NatInf is set.
	 */
	public NatInf getNatInf() {
		return this.natinf;
	}
	/**
	 * A non-null NatInf copies its fixed fine, increased fine, reduced fine and point count into
	 * the four fineInfos children. Null only clears the stored NatInf and leaves those four values
	 * as they were.
	 */
	public void setNatInf(NatInf newNatInf) {
		this.natinf = newNatInf;
		if (newNatInf != null) {
			this.getFineInfos().getChildWrapper("AMENDE_FORFAIT").set(newNatInf.getAmendeForfait());
			this.getFineInfos().getChildWrapper("AMENDE_MAJORE").set(newNatInf.getAmendeMajore());
			this.getFineInfos().getChildWrapper("AMENDE_MINORE").set(newNatInf.getAmendeMinore());
			this.getFineInfos().getChildWrapper("NB_POINTS").set(newNatInf.getNbPoints());
		}
	}

	/**
	 * Only one path can be active, because all three setters write the same int.
	 */
	public void setPathNormal(){ this.pathType = PATH_NORMAL;}
	public void setPathVitesse(){ this.pathType = PATH_VITESSE;}
	public void setPathStationnement(){ this.pathType = PATH_STATIONNEMENT;}
	public boolean isPathNormal(){ return this.pathType == PATH_NORMAL;}
	public boolean isPathVitesse(){ return this.pathType == PATH_VITESSE;}
	public boolean isPathStationnement(){ return this.pathType == PATH_STATIONNEMENT;}

	/**
	 * Runs super.reset first so the wrappers filled below belong to the current root. The steps
	 * that follow write into that tree.
	 */
	@Override
	public void reset()
	{
		// Start of the elapsed-time measurement that is logged near the end of this method.
		long t0 = SystemClock.elapsedRealtime();
		
		super.reset();
		
		// Clears every RIF field except myRIFStatusMessage, which reset leaves untouched.
		this.setMyRIFProvider(null);
		this.setMyRIFProviderId(null);
		this.setMyRIFId(null);
		this.setMyRIFMid(null);
		this.setMyRIFImages(null);
		this.setNatInf(null);
		this.setLongRifPath(false);

		this.mRifImages = null;
		this.mArePhotosOk = false;
		this.isReverseGeocodDone = false;
		this.hasAddressChanged = false;
		
		// Identifies the device: a fixed TypeEquipement of PDA plus serial, device code, brand,
		// model and app version read from Settings and the application.
		ModelWrapper equipement = this.getEquipement();
		
		equipement.getChildWrapper("TypeEquipement").set("PDA");
		equipement.getChildWrapper("NumeroSerie").set(Settings.Device.SERIAL.value());
		equipement.getChildWrapper("IdentifiantEquipement").set(Settings.GVe.CNT_DEVICECODE.value());
		equipement.getChildWrapper("Marque").set(Settings.Device.BRAND.value());
		equipement.getChildWrapper("Modele").set(Settings.Device.MODEL.value());
		equipement.getChildWrapper("VersionLogiciel").set(LSMobileApplication.getCurrentVersion());
		
		// One timestamp feeds both fields. SaisieHorodate keeps the full time and becomes
		// read-only. Horodate gets the same instant with seconds trimmed and stays editable.
		Date now = new Date();
		String now_str = FormatDate.dateToXMLDateString(now);
		String h_str = FormatDate.dateToXMLDateString(FormatDate.trimSeconds(now));
		
		ModelWrapper infosWrapper = this.getInfos();

		infosWrapper.getChildWrapper("Version").set("4.3");
		infosWrapper.getChildWrapper("SaisieHorodate").set(now_str);
		infosWrapper.getChildWrapper("SaisieHorodate").setIsReadOnly(true);
		infosWrapper.getChildWrapper("Horodate").set(h_str);
		
		ModelWrapper agentVerbalisateurWrapper = this.getAgentVerbalisateur();
		
		Session session = Session.getInstance();
		
		// Name and id always come from the session. Service, corps and function are filled only
		// when a GVe agent is known, so with no agent they keep whatever super.reset left.
		AgentDataType agent = session.getGveAgent();
		
		agentVerbalisateurWrapper.getChildWrapper("Identifiant").set(session.getMatricule());
		agentVerbalisateurWrapper.getChildWrapper("Nom").set(session.getLastName());
		agentVerbalisateurWrapper.getChildWrapper("Prenom").set(session.getFirstName());
		
		if(agent != null)
		{
			agentVerbalisateurWrapper.getChildWrapper("Service").set(agent.getService());
			agentVerbalisateurWrapper.getChildWrapper("CorpsAppartenance").set(agent.getCorpsAppartenance());
			agentVerbalisateurWrapper.getChildWrapper("Fonction").set(agent.getFonction());
		}

		// With no site code configured, the city is looked up by the INSEE code from
		// SitesDataSource. Otherwise the site is looked up by its code. Only one of the two
		// cursors can end up non-null.
		String codeSite = Settings.LSMobile.CODE_SITE.value();
		Cursor cursorCity = null;
		Cursor cursorSite = null;
		// Records whether either lookup produced a row; the default-city step at the end uses it
		// to decide whether to blank the address.
		boolean addressFilled = false;
		if (codeSite == null) {
			// needed for getting postal info, commune...
			cursorCity = CitiesDataSource.searchWithInseeCode(SitesDataSource.getInseeCode(), true);
		} else {
			cursorSite = CitiesDataSource.searchWithCityCodeSite(codeSite);
		}
		// A non-null cursor is closed whether or not it has a row. If the query returns no rows,
		// both address sections keep their defaults.
		if (cursorCity != null) {
			if(cursorCity.moveToFirst() == true)
			{
				ModelWrapper address_model;

				address_model = this.getEmplacementAddress();

				// Arrondissement info is removed from the city before its id, commune label,
				// department, postal code and INSEE code are copied.
				CityDataType cit = new CityDataType(cursorCity);
				addressFilled = true;
				cit.removeArrondissement();
				address_model.getChildWrapper("idCommune").set(cit.getId());
				address_model.getChildWrapper("Commune").set(cit.lbl_com);
				address_model.getChildWrapper("Departement").set(cit.code_dep);
				address_model.getChildWrapper("CodePostal").set(cit.zipcode);
				address_model.getChildWrapper("CodeInsee").set(cit.code_insee);

				// Remplissage alcoolemie
				address_model = this.getAlcoolemieLieuMesureAddress();
				address_model.getChildWrapper("idCommune").set(cit.getId());
				address_model.getChildWrapper("Commune").set(cit.lbl_com);
				address_model.getChildWrapper("Departement").set(cit.code_dep);
				address_model.getChildWrapper("CodePostal").set(cit.zipcode);
				address_model.getChildWrapper("CodeInsee").set(cit.code_insee);
			}

			cursorCity.close();
		} else if (cursorSite != null) {
			if(cursorSite.moveToFirst() == true)
			{
				ModelWrapper address_model;

				address_model = this.getEmplacementAddress();
				// Site rows fill the same five fields as the city branch, with the site name as
				// the commune label.
				SiteDataType site = new SiteDataType(cursorSite);
				addressFilled = true;
				String codeInsee = site.getCodeInsee();

				address_model.getChildWrapper("idCommune").set(site.getId());
				address_model.getChildWrapper("Commune").set(site.name);
				address_model.getChildWrapper("Departement").set(site.codeDep);
				address_model.getChildWrapper("CodePostal").set(site.zipCode);
				address_model.getChildWrapper("CodeInsee").set(codeInsee);

				// Remplissage alcoolemie
				address_model = this.getAlcoolemieLieuMesureAddress();
				address_model.getChildWrapper("idCommune").set(site.getId());
				address_model.getChildWrapper("Commune").set(site.name);
				address_model.getChildWrapper("Departement").set(site.codeDep);
				address_model.getChildWrapper("CodePostal").set(site.zipCode);
				address_model.getChildWrapper("CodeInsee").set(site.getCodeInsee());
			}

			cursorSite.close();
		}
		
		ModelWrapper infractionWrapper = this.getInfraction();
		
		// Each reset gives the record the current sequence number from MifFileName, in its
		// no-leading-zeros form.
		infractionWrapper.getChildWrapper("NumeroSequence").set(MifFileName.getSequenceNumberNoZeroes());
		
		// Ensure that some wrappers will always be kept
		infosWrapper.getChildWrapper("Horodate"		  ).setFlag("canBeKept", true);
		infosWrapper.getChildWrapper("SaisieHorodate" ).setFlag("canBeKept", true);
		
		agentVerbalisateurWrapper.getChildWrapper("Identifiant").setFlag("canBeKept", true);
		agentVerbalisateurWrapper.getChildWrapper("Nom"		   ).setFlag("canBeKept", true);
		agentVerbalisateurWrapper.getChildWrapper("Prenom"	   ).setFlag("canBeKept", true);
		
		infractionWrapper.getChildWrapper("CodeNatInf"			  ).setFlag("canBeKept", true);
		infractionWrapper.getChildWrapper("Qualification"		  ).setFlag("canBeKept", true);
		infractionWrapper.getChildWrapper("CasInfraction"		  ).setFlag("canBeKept", true);
		infractionWrapper.getChildWrapper("RenseignementCompl"	  ).setFlag("canBeKept", true);
		
		// The Emplacement address is fetched again here because address_model was local to the
		// cursor branches. Its CodePostal becomes read-only, so it is meant to be set only by code
		// such as the lookups above.
		ModelWrapper addressWrapper = this.getEmplacementAddress();
		
		addressWrapper.getChildWrapper("Numero"	     ).setFlag("canBeKept", true);
		addressWrapper.getChildWrapper("BisTer"		 ).setFlag("canBeKept", true);
		addressWrapper.getChildWrapper("NatureVoie"	 ).setFlag("canBeKept", true);
		addressWrapper.getChildWrapper("LibelleVoie" ).setFlag("canBeKept", true);
		addressWrapper.getChildWrapper("Commune"	 ).setFlag("canBeKept", true);
		addressWrapper.getChildWrapper("CodePostal"	 ).setFlag("canBeKept", true);
		addressWrapper.getChildWrapper("CodeInsee"	 ).setFlag("canBeKept", true);
		addressWrapper.getChildWrapper("CodePostal"	 ).setIsReadOnly(true);
		
		ModelWrapper coordinatesWrapper = this.getEmplacementCoordonnees();
		
		// GPS latitude, longitude and altitude start disabled and flagged canBeKept.
		coordinatesWrapper.getChildWrapper("GPSLatitude"  ).setIsEnabled(false);
		coordinatesWrapper.getChildWrapper("GPSLongitude" ).setIsEnabled(false);
		coordinatesWrapper.getChildWrapper("Altitude"	  ).setIsEnabled(false);
		
		coordinatesWrapper.getChildWrapper("GPSLatitude"	).setFlag("canBeKept", true);
		coordinatesWrapper.getChildWrapper("GPSLongitude"	).setFlag("canBeKept", true);
		coordinatesWrapper.getChildWrapper("Altitude"		).setFlag("canBeKept", true);
		
		ModelWrapper vehiculeWrapper = this.getVehicle();
		
		vehiculeWrapper.getChildWrapper("Genre"				 ).setFlag("canBeKept", true);
		vehiculeWrapper.getChildWrapper("PaysImmatriculation").setFlag("canBeKept", true);
		
		infractionWrapper.getChildWrapper("EnlevementDemande").setFlag("canBeKept", true);
		
		// The four fine fields that setNatInf writes are flagged canBeKept as well.
		ModelWrapper fineWrapper = this.getFineInfos();
		
		fineWrapper.getChildWrapper("AMENDE_FORFAIT") .setFlag("canBeKept", true);
		fineWrapper.getChildWrapper("AMENDE_MAJORE")  .setFlag("canBeKept", true);
		fineWrapper.getChildWrapper("AMENDE_MINORE")  .setFlag("canBeKept", true);
		fineWrapper.getChildWrapper("NB_POINTS")	  .setFlag("canBeKept", true);

		// The logged time covers everything up to here; the arrêté and default-city steps after it
		// are not counted.
		Log.i("ModelProvider", String.format("reset : %d ms", SystemClock.elapsedRealtime() - t0));

		ModelWrapper arreteLocal = this.getArreteLocal();
		arreteLocal.getChildWrapper("Reference").setFlag("canBeKept", true);
		arreteLocal.getChildWrapper("Type").setFlag("canBeKept", true);
		arreteLocal.getChildWrapper("Date").setFlag("canBeKept", true);

		// Give a default city !!!
		String cityStr = Settings.LSMobile.DEFAULT_CITY.value("");
		// A configured default city overrides commune, postal code, INSEE code and department from
		// the lookup, but not idCommune, and only on the Emplacement address. Without one, these
		// four fields are set to null only when no lookup row filled them.
		if (cityStr != null && !cityStr.equals("")) {
			addressWrapper.getChildWrapper("Commune").set(SitesDataSource.getCityName(cityStr));
			addressWrapper.getChildWrapper("CodePostal").set(SitesDataSource.getPostalCode(cityStr));
			addressWrapper.getChildWrapper("CodeInsee").set(SitesDataSource.getInseeCode(cityStr));
			addressWrapper.getChildWrapper("Departement").set(SitesDataSource.getDepartementCode(cityStr));
		} else if (!addressFilled) {
			addressWrapper.getChildWrapper("Commune").set(null);
			addressWrapper.getChildWrapper("CodePostal").set(null);
			addressWrapper.getChildWrapper("CodeInsee").set(null);
			addressWrapper.getChildWrapper("Departement").set(null);
		}
	}
	
	/**
	 * Supplies a fresh root model instance each time it is called; getRootModelClass gives the
	 * matching class.
	 */
	@Override
	public Model getRootModel()
	{
		return new MIFVAOInfoInitiale();
	}
	
	@Override
	protected Class<? extends Model> getRootModelClass()
	{
		return MIFVAOInfoInitiale.class;
	}
	
	/**
	 * Reading TypeInfraction with a default of "" makes a missing value compare unequal, so the
	 * result is false rather than an error.
	 */
	public boolean isALC()
	{
		return "ALC".equals(getInfraction().getChildWrapper("TypeInfraction").getString(""));
	}
	
	public boolean isVIT()
	{
		return "VIT".equals(getInfraction().getChildWrapper("TypeInfraction").getString(""));
	}
	
	/**
	 * Parses the Horodate string that reset stores in XML date form. An unset field is passed to
	 * the parser as "".
	 */
	public Date getHorodate()
	{
		return FormatDate.dateTimeToDate(getInfos().getChildWrapper("Horodate").getString(""));
	}
	
	public String getHorodateString()
	{
		return getInfos().getChildWrapper("Horodate").getString("");
	}

	/**
	 * Keeps the text before the first T and appends T::00. A value of the form dayTtime gives
	 * dayT::00, and an empty Horodate gives just T::00.
	 */
	public String getHorodateDayString()
	{
		String horodate = getInfos().getChildWrapper("Horodate").getString("");
		String[] horodateTableau = horodate.split("T");
		return horodateTableau[0]+"T::00";
	}
	
	public Date getSaisieHorodate()
	{
		return FormatDate.dateTimeToDate(getInfos().getChildWrapper("SaisieHorodate").getString(""));
	}
	
	public String getSaisieHorodateString()
	{
		return getInfos().getChildWrapper("SaisieHorodate").getString("");
	}

	/**
	 * fineInfos and fps are looked up directly under root. setNatInf writes through the fineInfos
	 * wrapper returned here.
	 */
	public ModelWrapper getFineInfos() {
		return this.root.getModelWrapper("fineInfos");
	}

	public ModelWrapper getFPS() {
		return this.root.getModelWrapper("fps");
	}
	
	public ModelWrapper getEquipement()
	{
		return this.root.getModelWrapper("Equipement");
	}
	
	/**
	 * The agent sections sit under Infraction, while Infos and Equipement hang directly off root.
	 */
	public ModelWrapper getAgentVerbalisateur()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("AgentVerbalisateur");
	}
	
	public ModelWrapper getAgentOperateur()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("AgentOperateur");
	}
	
	public ModelWrapper getInfos()
	{
		return this.root.getModelWrapper("Infos");
	}
	
	public ModelWrapper getVehicle()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Vehicule");
	}

	public ModelWrapper getCategoriesPermisRequises()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Vehicule").getModelWrapper("CategoriesPermisRequises");
	}

	public ModelWrapper getInfraction()
	{
		return this.root.getModelWrapper("Infraction");
	}
	public ModelWrapper getArreteLocal()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("ArreteLocal");
	}
	
	public ModelWrapper getPersonneInterceptee()
	{
		return this.root.getModelWrapper("PersonneInterceptee");
	}
	
	public ModelWrapper getPersonneIntercepteeAddress()
	{
		return this.root.getModelWrapper("PersonneInterceptee").getModelWrapper("Adresse");
	}
	
	public ModelWrapper getParent1PersonneInterceptee()
	{
		return this.root.getModelWrapper("PersonneInterceptee").getModelWrapper("Parent1");
	}
	
	public ModelWrapper getParent2PersonneInterceptee()
	{
		return this.root.getModelWrapper("PersonneInterceptee").getModelWrapper("Parent2");
	}

	public ModelWrapper getTitulaireCarteGrise()
	{
		return this.root.getModelWrapper("TitulaireCarteGrise");
	}

	public ModelWrapper getTitulaireCarteGriseAddress()
	{
		return this.root.getModelWrapper("TitulaireCarteGrise").getModelWrapper("Adresse");
	}
	
	public ModelWrapper getEmployeur()
	{
		return this.root.getModelWrapper("Employeur");
	}
	
	public ModelWrapper getEmployeurAddress()
	{
		return this.root.getModelWrapper("Employeur").getModelWrapper("Adresse");
	}

	public ModelWrapper getDonneurOrdres()
	{
		return this.root.getModelWrapper("DonneurOrdres");
	}
	
	public ModelWrapper getDonneurOrdresAddress()
	{
		return this.root.getModelWrapper("DonneurOrdres").getModelWrapper("Adresse");
	}
	
	/**
	 * Picks which party section the ResponsabilitePenaleRecherchee code points to. Null, empty or
	 * any code other than the four handled returns null, so callers must check for it.
	 */
	public ModelWrapper getTargetOfImputation()
	{
		String responsability = this.getInfraction().getChildWrapper("ResponsabilitePenaleRecherchee").getString();
		
		if(responsability == null || responsability.isEmpty()) return null;
		
		if(responsability.equals("PERSONNE_INTERCEPTEE"))
		{
			return this.getPersonneInterceptee();
		}
		else if(responsability.equals("TITULAIRE_CARTE_GRISE"))
		{
			return this.getTitulaireCarteGrise();
		}
		else if(responsability.equals("EMPLOYEUR"))
		{
			return this.getEmployeur();
		}
		else if(responsability.equals("DONNEUR_ORDRES"))
		{
			return this.getDonneurOrdres();
		}
		
		return null;
	}
	
	/**
	 * Same dispatch as getTargetOfImputation, but returns each party's Adresse child. Keep the two
	 * methods in step when adding a party code.
	 */
	public ModelWrapper getTargetOfImputationAddress()
	{
		String responsability = this.getInfraction().getChildWrapper("ResponsabilitePenaleRecherchee").getString();
		
		if(responsability == null || responsability.isEmpty()) return null;
		
		if(responsability.equals("PERSONNE_INTERCEPTEE"))
		{
			return this.getPersonneIntercepteeAddress();
		}
		else if(responsability.equals("TITULAIRE_CARTE_GRISE"))
		{
			return this.getTitulaireCarteGriseAddress();
		}
		else if(responsability.equals("EMPLOYEUR"))
		{
			return this.getEmployeurAddress();
		}
		else if(responsability.equals("DONNEUR_ORDRES"))
		{
			return this.getDonneurOrdresAddress();
		}
		
		return null;
	}
	/**
	 * Looks the raw code up in HardCodedEnums.enumResponsabiliteRecherchee and returns the mapped
	 * label, or "" when no entry exists.
	 */
	public String getNameTargetOfImputation()
	{
		String responsability = this.getInfraction().getChildWrapper("ResponsabilitePenaleRecherchee").getString();
		if(HardCodedEnums.enumResponsabiliteRecherchee.get(responsability) != null)
		{
			return HardCodedEnums.enumResponsabiliteRecherchee.get(responsability);
		}
		return "";
	}
	
	public ModelWrapper getEmplacement()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Emplacement");
	}
	
	public ModelWrapper getEmplacementAddress()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Emplacement").getModelWrapper("Adresse");
	}
	
	public ModelWrapper getEmplacementCoordonnees()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Emplacement").getModelWrapper("Coordonnees");
	}
	
	public ModelWrapper getEmplacementComplement()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Emplacement").getModelWrapper("Complement");
	}
	
	public ModelWrapper getVitesse()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Vitesse");
	}
	
	public ModelWrapper getVitesseMesure()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Vitesse").getModelWrapper("Mesure");
	}
	
	public ModelWrapper getVitesseAppareil()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Vitesse").getModelWrapper("AppareilControle");
	}

	public ModelWrapper getAlcoolemie()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie");
	}
	
	public ModelWrapper getAlcoolemiePremiereMesure()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie").getModelWrapper("PremiereMesure");
	}
	
	public ModelWrapper getAlcoolemieReferenceOPJ()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie").getModelWrapper("ReferenceOPJ");
	}
	
	public ModelWrapper getAlcoolemieSecondeMesure()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie").getModelWrapper("SecondeMesure");
	}
	
	public ModelWrapper getAlcoolemieLieuMesure()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie").getModelWrapper("LieuMesure");
	}
	
	/**
	 * reset fills this address alongside the Emplacement address from the same city or site row.
	 */
	public ModelWrapper getAlcoolemieLieuMesureAddress()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie").getModelWrapper("LieuMesure").getModelWrapper("Adresse");
	}
	
	public ModelWrapper getAlcoolemieLieuMesureCoordonnees()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie").getModelWrapper("LieuMesure").getModelWrapper("Coordonnees");
	}
	public ModelWrapper getAlcoolemieLieuMesureComplement()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie").getModelWrapper("LieuMesure").getModelWrapper("Complement");
	}
	
	public ModelWrapper getAlcoolemieAppareil()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie").getModelWrapper("AppareilControle");
	}
	
	public ModelWrapper getTauxRetenu()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie").getModelWrapper("TauxRetenu");
	}
	/**
	 * Returns the same ReferenceOPJ node as getAlcoolemieReferenceOPJ.
	 */
	public ModelWrapper getAgentDepistage(){
		return this.root.getModelWrapper("Infraction").getModelWrapper("Alcoolemie").getModelWrapper("ReferenceOPJ");
	}
	public ModelWrapper getStationnement()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Stationnement");
	}
	
	public ModelWrapper getBruit()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Bruit");
	}
	
	public ModelWrapper getBruitRegimeMoteurStabiliseRef()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Bruit").getModelWrapper("RegimeMoteurStabiliseReference");
	}
	
	public ModelWrapper getEmissionSonoreRef()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Bruit").getModelWrapper("EmissionSonoreReference");
	}
	
	public ModelWrapper getBruitRegimeMoteurStabilise()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Bruit").getModelWrapper("RegimeMoteurStabilise");
	}
	
	public ModelWrapper getEmissionSonore()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Bruit").getModelWrapper("EmissionSonore");
	}
	
	public ModelWrapper getBruitAppareil()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Bruit").getModelWrapper("AppareilControle");
	}
	
	public ModelWrapper getPollution()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("PollutionAir");
	}
	
	public ModelWrapper getPollutionRegimeMoteurStabiliseRef()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("PollutionAir").getModelWrapper("RegimeMoteurStabiliseReference");
	}
	
	public ModelWrapper getEmissionPolluantRef()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("PollutionAir").getModelWrapper("EmissionPolluantReference");
	}
	
	public ModelWrapper getPollutionRegimeMoteurStabilise()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("PollutionAir").getModelWrapper("RegimeMoteurStabilise");
	}
	
	public ModelWrapper getEmissionPolluant()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("PollutionAir").getModelWrapper("EmissionPolluant");
	}
	
	public ModelWrapper getPollutionAppareil()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("PollutionAir").getModelWrapper("AppareilControle");
	}
	
	public ModelWrapper getSurcharge()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Surcharge");
	}
	
	public ModelWrapper getSurchargeMesuresGroupeA()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Surcharge").getModelWrapper("MesuresGroupeEssieuxA");
	}
	
	public ModelWrapper getSurchargeMesuresGroupeB()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Surcharge").getModelWrapper("MesuresGroupeEssieuxB");
	}
	
	public ModelWrapper getSurchargeMesuresGroupeC()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Surcharge").getModelWrapper("MesuresGroupeEssieuxC");
	}
	
	public ModelWrapper getSurchargeMesuresGroupeD()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Surcharge").getModelWrapper("MesuresGroupeEssieuxD");
	}

	public ModelWrapper getSurchargeAppareil()
	{
		return this.root.getModelWrapper("Infraction").getModelWrapper("Surcharge").getModelWrapper("AppareilControle");
	}
	
    /**
     * Attachments are a ListWrapper child of Infos/PiecesJointes. The cast assumes that child is
     * always built as a list.
     */
    public ListWrapper getPiecesJointes()
    {
    	return (ListWrapper) this.getInfos().getModelWrapper("PiecesJointes").getChildWrapper("PieceJointePresente");
    }
    
	public ListWrapper getGallery()
	{
		return (ListWrapper) this.root.getChildWrapper("gallery");
	}

	/**
	 * Keys each attachment's bytes by its FileName child. Two attachments with the same name leave
	 * only the later one in the map, and an empty list gives an empty map.
	 */
	public Map<String, byte[]> getSignatureFiles() {
		Map<String, byte[]> signatureFiles = new HashMap<>();
		List<RootModelWrapper> pjsList = getPiecesJointes().getInternalList();
		for (RootModelWrapper pieceJointeW: pjsList) {
			String filename = (String) (pieceJointeW.getChildWrapper("FileName")).get();
			// The model behind each list entry is cast to PieceJointeType to reach its raw bytes;
			// any other model type would throw ClassCastException.
			PieceJointeType pieceJointeT = (PieceJointeType) pieceJointeW.model;
			signatureFiles.put(filename, pieceJointeT.bytes);
		}
		return signatureFiles;
	}


	/**
	 * Copies the whole infraction location (address, coordinates, complement) onto the
	 * alcohol-test measurement location.
	 */
	public void cloneLieuInfractionToLieuMesure()
    {
       	getEmplacement().cloneTo(getAlcoolemieLieuMesure());
    }
	
	/**
	 * Copies the intercepted person's section onto the registration holder. The Prenom enabled and
	 * required states are then copied explicitly, so the holder's first-name field matches the
	 * source's.
	 */
	public void cloneProprietaireVehiculeToTCG()
	{
		ModelWrapper proprietaire = this.getPersonneInterceptee();
		ModelWrapper tcg          = this.getTitulaireCarteGrise();
		
		proprietaire.cloneTo(tcg);

		tcg.getChildWrapper("Prenom").setIsEnabled(proprietaire.getChildWrapper("Prenom").isEnabled());
		tcg.getChildWrapper("Prenom").setIsRequired(proprietaire.getChildWrapper("Prenom").isRequired());
	}

	/**
	 * category and categoryForDisplay are package-visible and only read or written through their
	 * getters and setters here. reset does not clear them.
	 */
	String category;
	String categoryForDisplay;
	NatInf natinf;
	/**
	 * mRifImages maps an integer key to arbitrary objects, while myRIFImages holds decoded
	 * Bitmaps. The two maps are set independently.
	 */
	private HashMap<Integer, Object> mRifImages;
	private HashMap<Integer, Bitmap> myRIFImages;
	private String myRIF;
	private String myRIFMid;
	private String myRIFProvider;
	private String myRIFProviderId;
	private String myRIFStatusMessage;
	private boolean mArePhotosOk;
	/**
	 * Boxed, so setLongRifPath(null) would store null and getLongRifPath would return it; reset
	 * sets it back to false.
	 */
	private Boolean isLongRifPath = false;
	private boolean isReverseGeocodDone = false;
	private boolean hasAddressChanged = false;
}
