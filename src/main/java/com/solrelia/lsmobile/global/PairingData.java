package com.solrelia.lsmobile.global;

import android.util.Log;

import com.google.gson.Gson;
import com.solrelia.lsmobile.security.MSSecureKey;
import com.solrelia.mste.MSTEData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * {@code PairingData} : stocke et permet l'acces aux donnees de pairing (Person, autorisations, parametres, etc.)
 */
public class PairingData {
	private static final String TAG = Settings.MCe.class.getName();
		
	
	//~ R_Person ===============================================================
	public static final String MSCarFirstNameLib 				= "_first_name";
	public static final String MSCarLastNameLib 				= "_last_name";
	public static final String MSCarLoginLib					= "login";
	public static final String MSCarCipheredPrivateKeyLib 		= "ciphered private key";
	//~ R_Right ================================================================
	public static final String MSRCarMatriculeLib 				= "r_matricule";
	public static final String MSREntPersonLib 					= "R_Person";
	public static final String MSREntAuthorizationLib 			= "R_Authorization";
	public static final String MSREntRightLib 					= "R_Right";
	public static final String MSRCarSoftwareContextLib 		= "_r_software_context";
	public static final String MSRCarActionLib 					= "_r_action";
	public static final String MSRCarSubRightLib 				= "_r_sub_right";
	
	protected static    HashMap<String, String> parametersVersion = new HashMap<>();
	
	private final Map pairingData;
	
	//region Pairing data ======================================================
	/**
	 * Contexte logiciel de vérification des droits pour MCe (RA)
	 */
	public static final SoftwareContext SOFTWARE_CONTEXT_RMCE_RA = new SoftwareContext("rmce-v1-ra");
	
	/**
	 * Contexte logiciel de vérification des droits pour MCe (MC)
	 */
	public static final SoftwareContext SOFTWARE_CONTEXT_RMCE_MC = new SoftwareContext("rmce-v1-mc");
	
	/**
	 * Contexte logiciel de vérification des droits pour MCe (contient RA et MC)
	 */
	public static final SoftwareContext SOFTWARE_CONTEXT_RMCE = new SoftwareContext("rmce-v1", SOFTWARE_CONTEXT_RMCE_RA, SOFTWARE_CONTEXT_RMCE_MC);
	
	public static final SoftwareContext SOFTWARE_CONTEXT_GVF_POLICE_AGENT = new SoftwareContext("impound-process");
	
	public static final SoftwareContext SOFTWARE_CONTEXT_GVF_REMOVAL_OPERATOR = new SoftwareContext("removal-process");
	
	public static final SoftwareContext SOFTWARE_CONTEXT_GVF_PARKING_MOVEMENT = new SoftwareContext("parking-movement-process");
	
	/**
	 * Contexte logiciel de vérification des droits pour GVF
	 */
	public static final SoftwareContext SOFTWARE_CONTEXT_GVF = new SoftwareContext("lsmobile-context-gvf",
			SOFTWARE_CONTEXT_GVF_POLICE_AGENT,
			SOFTWARE_CONTEXT_GVF_REMOVAL_OPERATOR,
			SOFTWARE_CONTEXT_GVF_PARKING_MOVEMENT);
	
	/**
	 * Contexte logiciel de vérification des droits pour GVE
	 */
	public static final SoftwareContext SOFTWARE_CONTEXT_GVE = new SoftwareContext("lsmobile-context-gve");
	
	/**
	 * Contexte logiciel de vérification des droits pour GVS
	 */
	public static final SoftwareContext SOFTWARE_CONTEXT_GVS = new SoftwareContext("lsmobile-context-gvs");
	
	/**
	 * Contexte logiciel de vérification des droits pour la Synchro
	 */
	public static final SoftwareContext SOFTWARE_CONTEXT_SYNC = new SoftwareContext("lsmobile-context-sync");
	
	/**
	 * Contexte logiciel de vérification des droits racine (contient tous les autres contextes)
	 */
	private static SoftwareContext softwareContextV1 = new SoftwareContext("lsmobile-context", SOFTWARE_CONTEXT_GVE, SOFTWARE_CONTEXT_SYNC, SOFTWARE_CONTEXT_RMCE, SOFTWARE_CONTEXT_GVS, SOFTWARE_CONTEXT_GVF);
	//end region ===============================================================
	
	//~ Others =================================================================

    private HashMap<String, Session.Action> r_actions = new HashMap<String, Session.Action>() {{
        // Maps each Action's value string to the Action, so action values read from R_Right
        // entities can be resolved.
        for(Session.Action action : Session.Action.values()){
            put(action.value, action);
        }
    }};
    
    private final Map<String, Person> authenticablesByMatricule = new HashMap<>();
    private final Map<String, Person> authenticablesByLogin = new HashMap<>();
    private final Map<String, String> parameters = new HashMap<>();
    private final Map<String, SoftwareContext> softwareContexts = new HashMap<>();
	
	/**
	 * The instance starts empty (pairingData null), so hasPairingData is false until pairing data
	 * is applied.
	 */
	private static AtomicReference<PairingData> instance = new AtomicReference<>(new PairingData());
	private static AtomicReference<String> adminInterventionError = new AtomicReference<>();
	
    public PairingData() {
		pairingData = null;
	}
    
	private PairingData(HashMap pairingData) throws MSTEData.MSTEDataException {
		this.pairingData = pairingData;
		// This must run before any parametersVersion lookup below. It picks the key names for the
		// new ("_parameter") or old ("parameter") repository format, and it writes a static map
		// shared by every instance.
		getNameParameters(pairingData);
		
		final Gson gson = new Gson();
		String json = gson.toJson(pairingData);
		
		Object lsmProductEntity = pairingData.get(Settings.LSMobile.URN.value());
		// The product entity is found under the URN stored in settings. Without it the pairing is
		// rejected and the current instance is kept.
		if(lsmProductEntity == null){
			throw new MSTEData.MSTEDataException("Pairing data doesn't contains lsmobile application");
		}
		
		// Each parameter URN listed on the product entity points to its own entity. Only entries
		// with both a label and a string are kept, and a repeated label overwrites the earlier
		// one.
		for(Object lsmParameterUrn : repositoryGetValuesForKey(lsmProductEntity, parametersVersion.get("parameter"))){
			Object lsmParameterEntity = pairingData.get(lsmParameterUrn);
			String label = repositoryGetValueForKey(lsmParameterEntity, parametersVersion.get("label"), null);
			String string = repositoryGetValueForKey(lsmParameterEntity, parametersVersion.get("string"), null);
			if(label != null && string != null){
				parameters.put(label, string);
			}
		}
		
		for(Map.Entry entry : (Set<Map.Entry>)pairingData.entrySet()){
			Object key = entry.getKey();
			Object value = entry.getValue();
			// Only R_Person entities become Person objects. The "entity" key is the same in both
			// repository formats, so it is not looked up in parametersVersion.
			if(!(value instanceof HashMap) || !"R_Person".equals(repositoryGetValueForKey(value, "entity", null))){
				continue;
			}
			Person person = new Person(key, value);
			// A person with a ciphered private key is indexed by login, any other person by
			// matricule, and never by both. On a duplicate key the entry iterated last wins, in
			// HashMap order.
			if(person.hasPrivateKey()){
				authenticablesByLogin.put(person.getLogin(), person);
			} else {
				authenticablesByMatricule.put(person.getMatricule(), person);
			}
		}

		// Applications the lsmobile-context rights give access to, for the site list: each
		// application entity by key, and its URN by label.
		Settings.LSMobile.PairingDataApps.clear();
		Settings.LSMobile.LSMobilePairingURNs.clear();
		for(Object value : pairingData.values()){
			if(!(value instanceof HashMap) || !repositoryValueForKeyEquals(value, "entity", MSREntRightLib)
					|| !repositoryValueForKeyEquals(value, MSRCarSoftwareContextLib, "lsmobile-context")){
				continue;
			}
			Object appKey = repositoryGetValueForKey(value, "_r_application");
			Object app = appKey != null ? pairingData.get(appKey) : null;
			if(!(app instanceof HashMap)){
				continue;
			}
			Settings.LSMobile.PairingDataApps.put(appKey.toString(), app);
			Object label = repositoryGetValueForKey(app, "_label");
			Object urn = repositoryGetValueForKey(app, "_urn");
			if(label != null && urn != null){
				Settings.LSMobile.LSMobilePairingURNs.put(label.toString(), urn.toString());
			}
		}
		
		// On cache les contextes logiciels dans une hashmap pour avoir un acces rapide
		cacheSoftwareContexts(softwareContextV1);
	}
	
	/**
	 * Charge les donnees de pairing depuis le stockage de l'application (LSMobile.PAIRING_DATA)
	 */
	static void loadWithApplication() {
		final byte[] data = Settings.LSMobile.PAIRING_DATA.value();
		// Missing or zero-length bytes mean no pairing. Invalid data is logged and ignored, and
		// the previous instance stays in place.
		if (data != null && data.length > 0) {
			try {
				Log.i(TAG, "Pairing data loading...");
				applyPairingData(new MSTEData(data));
				loadExtraNatinfsToCheck();
				Log.i(TAG, "Pairing data loaded");
			} catch (MSTEData.MSTEDataException e) {
				Log.w(TAG, "Pairing data are invalid, ignoring...", e);
			}
		} else {
			Log.i(TAG, "No pairing data");
		}
	}
    
    public static void clearPairingData() {
		// Empty bytes are stored so that loadWithApplication treats the next start as having no
		// pairing data.
		Settings.LSMobile.PAIRING_DATA.setValue(new byte[]{});
		instance.set(new PairingData());
	}
	
	/**
	 * Enregistre les donnees de pairing dans le stockage de l'application (LSMobile.PAIRING_DATA) et les charge dans {@code PairingData}
	 * <p>
	 * L'enregistrement ne se fait que si les donnees sont differentes a celles present dans le stockage (compare les tableaux d'octets)
	 * </p>
	 *
	 * @param data donnees a enregistrer
	 * @return vrai si l'enregistrement a ete effectue
	 * @throws MSTEData.MSTEDataException lorsque l'enregistrement n'est pas possible a cause des donnees a enregistrer
	 */
	public static boolean storePairingData(byte[] data) throws MSTEData.MSTEDataException {
		// Arrays.equals compares contents. With identical bytes nothing is reloaded or saved, and
		// false is returned.
		if(!Arrays.equals(Settings.LSMobile.PAIRING_DATA.value(), data)){
			// Read before the new data is applied, so manageUnityCodeChange can compare against
			// it.
			final String previousCodeUnite = Settings.GVe.CNT_CODEUNITE.value();
			// Data is parsed and applied in memory before being saved. A parse failure throws here
			// and leaves the stored bytes unchanged.
			applyPairingData(new MSTEData(data));
			loadExtraNatinfsToCheck();
			try {
				Settings.LSMobile.PAIRING_DATA.setValue(data);
			} catch (Exception e) {
				throw new MSTEData.MSTEDataException("Unable to save pairing data", e);
			}

			manageUnityCodeChange(previousCodeUnite);

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Effectue une action si le code unité a été modifié suite à un pairing
	 * @param previousCnt ancien code unité
	 */
	private static void manageUnityCodeChange(final String previousCnt) {
		// On a unit code change, the device code, CRT_PROD values and referentials version are
		// reset. An unchanged code leaves them untouched.
		if (!Settings.GVe.CNT_CODEUNITE.value().equals(previousCnt)) {
			Settings.GVe.CNT_DEVICECODE.setRawValue(null);
			Settings.GVe.CRT_PROD.setRawValue(null);
			Settings.GVe.CRT_PROD_NAME.setRawValue(null);
			Settings.LSMobile.REFERENTIALS_VERSION.setValue(0L);
		}
	}

	/**
	 * Permet à l'application de se mettre en position "Intervention admin requise" suite à une erreur lors du pairing ou de la migration
	 * @param errorInfo Message à afficher sur la page d'erreur
	 * @param e Exception éventuelle
	 */
	public static void setAdminInterventionRequired(final String errorInfo, final Exception e) {
		// Setting null leaves the admin-intervention state. Any other value makes hasPairingData
		// return false.
		adminInterventionError.set(errorInfo);
	}

	/**
	 * @return message d'erreur si l'application est en position "Intervention admin requise", null sinon
	 */
	public static String getAdminInterventionRequiredReason() {
		return adminInterventionError.get();
	}

	/**
	 * @return vrai si des données de pairing ont été enregistrées (et que l'application est en position normale)
	 */
	public static boolean hasPairingData() {
		final PairingData pairingData = instance.get();
		// True only when pairing data is loaded and no admin intervention is pending.
		return pairingData.pairingData != null && adminInterventionError.get() == null;
	}
	
    public static String getParameter(String label){
    	String string = instance.get().parameters.get(label);
    	// A missing label yields an empty string, never null.
    	return string == null ? "" : string;
    }

	/**
	 * Change le pairing context dans l'application
	 * @param pairingUrn urn du pairing selectionné
	 * @param pairingName nom du pairing selectionne
	 */
    public void changePairingContext(String pairingUrn, String pairingName) throws MSTEData.MSTEDataException {
		Settings.LSMobile.URN.setValue(pairingUrn);
		Settings.LSMobile.APP_LABEL.setValue(pairingName);
    }
    
	/**
	 * Charge les donnees de pairing dans l'instance
	 * @param msteData donnees de pairing
	 */
	public static void applyPairingData(MSTEData msteData) throws MSTEData.MSTEDataException {
		// Only model version 1 is accepted.
		if(!msteData.isValidModelVersion(1L, 1L)){
			throw new MSTEData.MSTEDataException("modelVersion was expected to be 1");
		}
		Object objects = msteData.getObjects();
		if(!(objects instanceof HashMap)){
			throw new MSTEData.MSTEDataException("Pairing data are corrupted");
		}
		HashMap pairingData = (HashMap)objects;
		
		// The instance is swapped in one step, so readers see either the old data or the new data,
		// never a mix.
		instance.set(new PairingData(pairingData));
	}
	
	/**
	 * Charge les NATINFs de vérification de niveau 0 supplémentaires stockés dans les paramètres de l'application
	 */
	private static void loadExtraNatinfsToCheck() {
		final String val = Settings.LSMobile.EXTRA_NATINFS_CHECK.value("");
		// Splits on commas. An empty setting gives a list holding one empty string.
		Settings.LSMobile.extraNatinfsToCheck = new ArrayList<>(Arrays.asList(val.split(",")));
	}
	
	/**
	 * Ajoute le contexte passe en argument et ses descendants dans la hashmap des contextes
	 * @param softwareContext contexte racine a ajouter
	 */
	private void cacheSoftwareContexts(SoftwareContext softwareContext) {
		// URNs are expected to be unique in the tree. A repeated URN would overwrite the earlier
		// entry.
		softwareContexts.put(softwareContext.urn, softwareContext);
		
		for(SoftwareContext child : softwareContext.child){
			cacheSoftwareContexts(child);
		}
	}
	
	/**
	 * Recupere les valeurs associees a une cle dans une entite du dictionnaire de pairing
	 * @param entity entite dans laquelle la valeur est recherchee
	 * @param key cle a rechercher dans l'entite
	 * @return liste des valeurs si trouvee, liste vide sinon
	 */
	private List repositoryGetValuesForKey(Object entity, String key) {
		Object object = ((HashMap)entity).get(key);
		if(object != null && object instanceof List){
			return (List)object;
		}
		return new ArrayList();
	}
	
	/**
	 * Recupere la 1ere valeur associee a une cle dans une entite du dictionnaire de pairing
	 * @param entity entite dans laquelle la valeur est recherchee
	 * @param key cle a rechercher dans l'entite
	 * @param defaultValue valeur par defaut a retourner
	 * @return objet si trouve, defaultValue sinon
	 */
	private <T> T repositoryGetValueForKey(Object entity, String key, T defaultValue) {
		Object object = repositoryGetValueForKey(entity, key);
		// The cast is unchecked. A value of the wrong type fails with ClassCastException where the
		// caller assigns it.
		return object != null ? (T)object : defaultValue;
	}
	
	/**
	 * Recupere la 1ere valeur associee a une cle dans une entite du dictionnaire de pairing
	 * @param entity entite dans laquelle la valeur est recherchee
	 * @param key cle a rechercher dans l'entite
	 * @return objet si trouve, null sinon
	 */
	private Object repositoryGetValueForKey(Object entity, String key) {
		Object object = ((HashMap)entity).get(key);
		// Entity values are stored as lists. A non-list or empty list gives null.
		if(object != null && object instanceof List){
			List array = (List)object;
			if(!array.isEmpty()){
				return array.get(0);
			}
		}
		return null;
	}
	
	/**
	 * Verifie si la 1ere valeur d'une cle d'une entite est egale a un objet
	 * @param entity entite dans laquelle la valeur est recherchee
	 * @param key cle a rechercher
	 * @param value objet a comparer
	 * @return vrai si la 1ere valeur de la cle trouvee est egale a l'objet, faux sinon
	 */
	private boolean repositoryValueForKeyEquals(Object entity, String key, Object value) {
		Object obj = repositoryGetValueForKey(entity, key);
		return obj != null && obj.equals(value);
	}
	
	public static Person getAuthenticableWithMatricule(String matricule){
		return instance.get().authenticablesByMatricule.get(matricule);
	}
	
	public static Person getAuthenticableWithLogin(String login){
		return instance.get().authenticablesByLogin.get(login);
	}
	
	public static List<Person> getAuthenticablesWithAccessTo(String softwareContext, Session.Action minAction){
		final PairingData data = instance.get();
		List<Person> persons = new ArrayList<>();
		// Both indexes are merged. The result follows HashSet iteration order, which is not
		// stable.
		Set<Person> authenticables = new HashSet<>();
		authenticables.addAll(data.authenticablesByLogin.values());
		authenticables.addAll(data.authenticablesByMatricule.values());
		for(Person authenticable : authenticables){
			if(authenticable.hasAccessTo(softwareContext, minAction)){
				persons.add(authenticable);
			}
		}
		return persons;
	}
    
    
    //region Model =============================================================
	/**
	 * {@code SoftwareContext} : element de l'arbre de classement des contextes logiciels
	 */
    private static class SoftwareContext {
		/**
		 * urn
		 */
		final String urn;
		
		/**
		 * contexte logiciel parent
		 */
		SoftwareContext parent;
		
		/**
		 * contextes logiciels enfants
		 */
		SoftwareContext[] child;
		
		/**
		 * Constructeur par defaut
		 * @param urn urn du software context
		 */
		public SoftwareContext(String urn) {
			this.urn = urn;
			parent = null;
			child = new SoftwareContext[0];
		}
		
		/**
		 * Constructeur de SoftwareContext precisant les enfants
		 * @param urn urn du software context
		 * @param child liste des contextes enfant
		 */
		public SoftwareContext(String urn, SoftwareContext... child) {
			this.urn = urn;
			parent = null;
			this.child = child;
			// Each child points back to this context. A context passed to two parents keeps the
			// last one as its parent.
			for (SoftwareContext aChild : child) {
				aChild.parent = this;
			}
		}
		
		/**
		 * Retourne la distance de ce contexte au contexte passe en parametre
		 * @param softwareContext contexte a comparer
		 * @return distance entre les deux contextes si la comparaison est possible, -1 sinon
		 */
		public int distanceFromSoftwareContext(SoftwareContext softwareContext) {
			// Counts steps up the parent chain from this context to the given one. From
			// rmce-v1-ra: itself is 0, rmce-v1 is 1, lsmobile-context is 2, and a sibling such as
			// rmce-v1-mc is -1.
			int distance = 0;
			boolean found = false;
			
			SoftwareContext compare = this;
			while (compare != null) {
				found = compare == softwareContext;
				if (found) {
					break;
				}
				distance++;
				compare = compare.parent;
			}
			
			return found ? distance : -1;
		}
		
		/**
		 * Retourne (de maniere recursive) le contexte dont l'urn est passe en parametre
		 * @param urn urn a rechercher dans le contexte
		 * @return contexte trouve, null sinon
		 */
		public SoftwareContext find(String urn) {
			if (this.urn.equals(urn)) {
				return this;
			}
			for(SoftwareContext child : child){
				SoftwareContext obj = child.find(urn);
				if(obj != null){
					return obj;
				}
			}
			return null;
		}
	}
	
	/**
	 * {@code Right} : permission associee a un contexte logiciel
	 */
	private static class Right {
		/**
		 * action associee
		 */
		private Session.Action action;
		
		/**
		 * categorie de verification des droits associee
		 */
		private SoftwareContext softwareContext;
		
		/**
		 * Constructeur
		 * @param action action associee
		 * @param softwareContext categorie de verification des droits associee
		 */
		public Right(Session.Action action, SoftwareContext softwareContext) {
			this.action = action;
			this.softwareContext = softwareContext;
		}
	}
	
	/**
	 * {@code Person} : correspond a une entité R_Person dans le dictionnaire de pairing
	 */
	public class Person {
		/**
		 * urn de l'entité
		 */
		private String urn;
		
		/**
		 * enitité (dictionnaire de valeurs) au sens MSTE
		 */
		private HashMap entity;
		
		/**
		 * liste des droits de la personne (charge lorsqu'ils sont requis)
		 */
		private List<Right> rights;
		
		/**
		 * Constructeur
		 * @param urn urn de l'<b>Object</b> aui contient l'<b>entity</b>
		 * @param entity entite du dictionnaire de pairing (doit etre une <b>HashMap</b>)
		 */
		public Person(Object urn, Object entity) {
			getNameParameters(pairingData);
			this.urn = (String)urn;
			this.entity = (HashMap)entity;
			rights = null;
		}
		
		/**
		 * Charge la liste des droits
		 */
		public void loadRights() {
			// On a déjà initialisé
			if (rights != null) {
				// Rights are built once and cached. Later calls reuse the list even if the pairing
				// data changes.
				return;
			}
			
			rights = new ArrayList<>();
			for(Map.Entry entry : (Set<Map.Entry>)pairingData.entrySet()){
				Object value = entry.getValue();
				if(!(value instanceof HashMap) || !repositoryValueForKeyEquals(value, "entity", MSREntAuthorizationLib)){
					continue;
				}
				
				List authenticables = repositoryGetValuesForKey(value, parametersVersion.get("RAuthenticable"));
				// An authorization applies only when its authenticable list contains this person's
				// urn.
				if(authenticables.contains(urn)) {
					List subRights = repositoryGetValuesForKey(value, parametersVersion.get("MSRCarSubRightLib"));
					
					for(Object subRightUrn : subRights){
						Object subRight = pairingData.get(subRightUrn);
						if(!(subRight instanceof HashMap) || !repositoryValueForKeyEquals(subRight, "entity", MSREntRightLib)){
							continue;
						}
						
						// A software context URN absent from the cached tree gives null, and the
						// right is skipped.
						SoftwareContext softwareContext = softwareContexts.get(repositoryGetValueForKey(subRight, parametersVersion.get("MSRCarSoftwareContextLib"), null));
						// A right without an action defaults to "r_use" in the old format and
						// "11990" in the new one. Values not found in r_actions are dropped.
						String defaultAction = parametersVersion.get("version").equals("<1.6") ?  "r_use" : "11990";
						Session.Action action = r_actions.get(repositoryGetValueForKey(subRight, parametersVersion.get("MSRCarActionLib"), defaultAction));
						
						if(action != null && softwareContext != null){
							rights.add(new Right(action, softwareContext));
						}
					}
				}
			}
		}
		
		public String getUrn() {
			return urn;
		}
		
		public HashMap getEntity() {
			return entity;
		}
		
		public String getFirstName() {
			return repositoryGetValueForKey(entity, parametersVersion.get("MSCarFirstNameLib"), "");
		}
		
		public String getLastName() {
			return repositoryGetValueForKey(entity, parametersVersion.get("MSCarLastNameLib"), "");
		}
		
		public String getLogin() {
			// Login falls back to the matricule when the entity has none.
			String login = repositoryGetValueForKey(entity, "login", getMatricule());
			return login;
		}
		
		public String getMatricule() {
			return repositoryGetValueForKey(entity, "r_matricule", "");
		}
		
		public boolean hasPrivateKey() {
			Object value = repositoryGetValueForKey(entity, MSCarCipheredPrivateKeyLib);
			return value != null && (value instanceof String);
		}
		
		public MSSecureKey getPrivateKey() {
			Object value = repositoryGetValueForKey(entity, MSCarCipheredPrivateKeyLib);
			return value != null && (value instanceof String) ? new MSSecureKey((String)value) : null;
		}
		
		/**
		 * Vérifie que la Person a les permissions sur le sotwareContext passé en argument
		 * @param softwareContextUrn contexte de vérification
		 * @param minAction action minimale requise
		 * @return true si la personne a les droits, sinon false
		 */
		public boolean hasAccessTo(String softwareContextUrn, Session.Action minAction) {
			loadRights();
			
			SoftwareContext softwareContext = softwareContexts.get(softwareContextUrn);
			if(softwareContext == null){
				return false;
			}
			
			int bestDistance = Integer.MAX_VALUE;
			Session.Action bestAction = null;
			for(Right right : rights){
				// The right on the closest context wins, whether on this context or an ancestor.
				// Checking rmce-v1-ra with rights on rmce-v1 (distance 1) and lsmobile-context
				// (distance 2) uses the rmce-v1 action.
				int distance = softwareContext.distanceFromSoftwareContext(right.softwareContext);
				if (distance != -1 && distance < bestDistance) {
					bestDistance = distance;
					bestAction = right.action;
				}
			}
			
			// For Authenticate only, a right on a descendant context is enough. A right on
			// rmce-v1-ra lets the person authenticate on rmce-v1.
			if(bestAction == null && minAction == Session.Action.Authenticate){
				for(Right right : rights){
					if(right.softwareContext.distanceFromSoftwareContext(softwareContext) != -1){
						bestAction = Session.Action.Authenticate;
						break;
					}
				}
			}
			
			// Actions are compared by level, so any action at or above minAction grants access.
			return bestAction != null && bestAction.level >= minAction.level;
		}
	}
	//end region ===============================================================
	
	private static void getNameParameters(final Map pairingData) {
		Object lsmProductEntity = pairingData.get(Settings.LSMobile.URN.value());
		if (lsmProductEntity instanceof HashMap) {
			final HashMap map = (HashMap) lsmProductEntity;
			
			if (map.containsKey("_parameter")) {
				// If both keys are present, the old names win because they are written second.
				putNewRepoNameParameters();
			}
			if (map.containsKey("parameter")) {
				putOldRepoNameParameters();
			}
		} else {
			// Without the product entity, the stored repository version decides: anything but "NC"
			// selects the new names. A null version leaves parametersVersion unchanged.
			if (Settings.LSMobile.REPOSITORY_VERSION.value() != null ) {
				
				if (!Settings.LSMobile.REPOSITORY_VERSION.value().equals("NC")) {
					putNewRepoNameParameters();
				} else {
					putOldRepoNameParameters();
				}
			}
		}
	}

	private static void putNewRepoNameParameters() {
		parametersVersion.put("version","1.6");
		parametersVersion.put("parameter", "_parameter");
		parametersVersion.put("label", "_label");
		parametersVersion.put("string", "_string");
		parametersVersion.put("MSCarLastNameLib", "_last_name");
		parametersVersion.put("MSCarFirstNameLib", "_first_name");
		parametersVersion.put("MSRCarSoftwareContextLib", "_r_software_context");
		parametersVersion.put("MSRCarActionLib", "_r_action");
		parametersVersion.put("MSRCarSubRightLib", "_r_sub_right");
		parametersVersion.put("RAuthenticable", "_r_authenticable");
	}

	private static void putOldRepoNameParameters() {
		parametersVersion.put("version","<1.6");
		parametersVersion.put("parameter", "parameter");
		parametersVersion.put("label", "label");
		parametersVersion.put("string", "string");
		parametersVersion.put("MSCarLastNameLib", "last name");
		parametersVersion.put("MSCarFirstNameLib", "first name");
		parametersVersion.put("MSRCarSoftwareContextLib", "r_software context");
		parametersVersion.put("MSRCarActionLib", "r_action");
		parametersVersion.put("MSRCarSubRightLib", "r_sub-right");
		parametersVersion.put("RAuthenticable", "r_authenticable");
	}
}
