/*
 * Captures the current infraction form from the GVeModelProvider into final fields when
 * constructed, then setData packs those values into a HashMap keyed by the public string constants
 * and appends it to Settings.GVe.CHAINED_MIFS. setData also gathers the gallery photos into the
 * map and clears the gallery afterwards. The calls must run in order: construction reads the
 * model, and setData only publishes what was read then plus the current gallery. Any failure in
 * the constructor's reads escapes as an Exception, so no half-filled object is produced.
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Utils;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.apps.gve.helpers.MifFileName;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.chainedMifs.Enums.car.CarRegistration;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChainedMifsData {
    public static final String ADDRESS = "address";
    public static final String ALCOOLEMIE_PREMIERE_MESURE = "alcoolemiePremiereMesure";
    public static final String ALCOOLEMIE_SECONDE_MESURE = "alcoolemieSecondeMesure";
    public static final String ALTITUDE_STR = "altitudeStr";
    public static final String AVOIR_FUME_OU_CONSOMME_PRODUIT_DANS_30MIN = "AvoirFumeOuConsommeProduitDans30min";
    public static final String CATEGORIE = "categorie";
    public static final String COORDS_WRAPPER = "coordsWrapper";
    public static final String COUNTRY_HOME = "countryHome";
    public static final String DATE_HEURE_DERNIER_CONSO = "dateHeureDerniereConso";
    public static final String DEMANDEUR_SECONDE_MESURE = "demandeurSecondeMesure";
    public static final String FILENAME = "filename";
    public static final String INFRACTION_HORODATE = "horodate";
    public static final String INFRACTION_PLACE_COMMUNE = "infractionPlaceCommune";
    public static final String INFRACTION_PLACE_ZIP_CODE = "infractionPlaceZipCode";
    public static final String INFRACTION_TYPE = "infractionType";
    public static final String IS_NPP = "isNPP";
    public static final String LICENSE_COUNTRY = "licenseCountry";
    public static final String MIF_ID = "mifId";
    public static final String MODELE_PROVIDER = "modeleProvider";
    public static final String MSTE = "mste";
    public static final String NATURE_PI = "naturePI";
    public static final String NAT_INF_CODE = "natInfCode";
    public static final String NAT_INF_DESCRIPTION = "natInfDescription";
    public static final String POINT_NUMBER = "pointNumber";
    public static final String RESUME = "resume";
    public static final String SAISIE_HORODATE = "saisieHorodate";
    public static final String SIGNATURES = "signatures";
    public static final String SIGNATURE_DESCRIPTION = "signatureDescription";
    public static final String SIMPLIFIED_XML_DATA_THAT_CAN_BE_KEPT = "simplifiedXMLDataThatKenBeKept";
    public static final String SNAPSHOT = "snapshot";
    public static final String VEHICLE_TYPE = "vehicleType";
    public static final String XML = "xml";
    /**
     * This provider object is also stored in the map under MODELE_PROVIDER, so consumers get the
     * provider itself rather than a copy of its state.
     */
    private final GVeModelProvider mModelProvider = GVeModelProvider.getInstance();
    private final Map<String, byte[]> mSignatureFiles;
    private final int nbPoint;
    private final ModelWrapper mCoordsWrapper;
    private final boolean avoirFumeOuConsommeProduitDans30min;
    private final boolean isNPP;
    private final String alcoolemiePremiereMesure;
    private final String alcoolemieSecondeMesure;
    private final String demandeurSecondeMesure;
    private final String vehicleType;
    private final String mResume;
    private final String mAltitudeStr;
    private final String saisieHorodate;
    private final String infractionHorodate;
    private final String signatureDescription;
    private final String simplifiedXMLData;
    private final String mXml;
    private final byte[] mMste;
    private final String naturePI;
    private final String licenseCountry;
    private final String countryHome;
    private final String mCategorie;
    private final String mAddress;
    private final String mFilename;
    private final String mMifId;
    private final String mNatInfCode;
    private final String infractionType;
    private final String mNatInfDescription;
    private final String infractionPlaceCommune;
    private final String infractionPlaceZipCode;
    private final String dateHeureDerniereConso;
    private final String immatriculation;

    //constructeur de la classe
    public ChainedMifsData() throws Exception {
        // The raw get() and cast has no default value, so a value that is not a String throws
        // ClassCastException out of the constructor, and a null value is kept as null.
        mNatInfCode = (String) mModelProvider.getInfraction().getChildWrapper("CodeNatInf").get();
        mNatInfDescription = mModelProvider.getInfraction().getChildWrapper("Qualification").getString(""); //pour chained mifs

        // This is the only read here that calls getString() without a default argument, unlike the
        // getString("") calls around it.
        saisieHorodate = mModelProvider.getInfos().getChildWrapper("SaisieHorodate").getString();
        mAddress = DescriptionStringBuilder.getEmplacement();
        mResume = DescriptionStringBuilder.getResumeString();
        mMifId = MifFileName.getSignedP7mFileName(); // même que mifId
        mFilename = MifFileName.getXmlFileName(); // même que filename
        mCategorie = mModelProvider.getCategoryForDisplay();
        mAltitudeStr = mModelProvider.getEmplacementCoordonnees().getChildWrapper("Altitude").getString("");

        // The MSTE bytes and both simplified XML forms are produced once here, so later edits to
        // the model do not change what setData publishes.
        mMste = mModelProvider.toMSTEDataThatCanBeKept();
        mCoordsWrapper = mModelProvider.getEmplacementCoordonnees();
        mSignatureFiles = mModelProvider.getSignatureFiles();
        mXml = mModelProvider.toSimplifiedXML();
        signatureDescription = DescriptionStringBuilder.getDescriptionString();
        simplifiedXMLData = mModelProvider.toSimplifiedXMLDataThatCanBeKept();

        infractionHorodate = mModelProvider.getInfos().getChildWrapper("Horodate").getString("");

        naturePI = mModelProvider.getPersonneInterceptee().getChildWrapper("NaturePI").getString("");
        licenseCountry = mModelProvider.getPersonneInterceptee().getChildWrapper("PaysDelivrancePI").getString(""); //Pays de délivrance de la PI
        countryHome = mModelProvider.getPersonneIntercepteeAddress().getChildWrapper("Pays").getString("");

        // The point count and the NPP flag both come from getNatInf(); nbPoint is later boxed to
        // Integer in the map.
        nbPoint = mModelProvider.getNatInf().getNbPoints();
        vehicleType = mModelProvider.getVehicle().getChildWrapper("Genre").getString("");
        // Read with the same raw get() and cast as the NATINF code, with the same
        // ClassCastException and null behavior.
        immatriculation = (String) mModelProvider.getVehicle().getChildWrapper("Immatriculation").get();
        isNPP = mModelProvider.getNatInf().isNPP();
        infractionType = mModelProvider.getInfraction().getChildWrapper("TypeInfraction").getString("");
        alcoolemiePremiereMesure = mModelProvider.getAlcoolemiePremiereMesure().getChildWrapper("Valeur").getString("");
        alcoolemieSecondeMesure = mModelProvider.getAlcoolemieSecondeMesure().getChildWrapper("Valeur").getString("");
        demandeurSecondeMesure = mModelProvider.getAlcoolemie().getChildWrapper("DemandeurSecondeMesure").getString("");
        infractionPlaceCommune = mModelProvider.getEmplacementAddress().getChildWrapper("Commune").getString("");
        infractionPlaceZipCode = mModelProvider.getEmplacementAddress().getChildWrapper("CodePostal").getString("");

        // Defaults to false when the alcohol section gives no value, and is stored in the map as a
        // Boolean.
        avoirFumeOuConsommeProduitDans30min = mModelProvider.getAlcoolemie().getChildWrapper("AvoirFumeOuConsommeProduitDans30min").getBoolean(false);
        dateHeureDerniereConso = mModelProvider.getAlcoolemie().getChildWrapper("DateHeureDerniereConso").getString("");
    }

    /**
     * ajoute les données à la liste des mifs chaînés
     *
     * @throws IOException
     */
    public void setData() throws IOException {
        // A new map is built on each call. Its values have mixed types (String, byte[],
        // ModelWrapper, Map, ArrayList, the provider, Integer and Boolean), so readers must cast
        // each key to the type noted beside it.
        HashMap<String, Object> mifsData = new HashMap<>();

        mifsData.put(NAT_INF_CODE, mNatInfCode);                      //	string
        mifsData.put(NAT_INF_DESCRIPTION, mNatInfDescription);        //	string
        mifsData.put(SAISIE_HORODATE, saisieHorodate);                //	string
        mifsData.put(ADDRESS, mAddress);                              //	string
        mifsData.put(RESUME, mResume);                                //	string
        mifsData.put(MIF_ID, mMifId);                                 //	string
        mifsData.put(FILENAME, mFilename);                            //	string
        mifsData.put(CATEGORIE, mCategorie);                          //	string

        mifsData.put(ALTITUDE_STR, mAltitudeStr);                     //	string
        mifsData.put(XML, mXml);                                      //	string
        mifsData.put(MSTE, mMste);                                    //	byte[]

        mifsData.put(COORDS_WRAPPER, mCoordsWrapper);                 //	ModelWrapper
        mifsData.put(SIGNATURES, mSignatureFiles);                    //	Map<String, byte[]>
        // The literal "snapshot" equals the SNAPSHOT constant. getPhotosList empties the gallery,
        // so a second setData call on the same object stores an empty list, and an IOException
        // thrown here stops setData before anything is added to CHAINED_MIFS.
        mifsData.put("snapshot", getPhotosList(mModelProvider));      //	ArrayList<HashMap<String, Object>>
        mifsData.put(MODELE_PROVIDER, mModelProvider);                //	GVeModelProvider
        mifsData.put(SIGNATURE_DESCRIPTION, signatureDescription);    // string
        mifsData.put(SIMPLIFIED_XML_DATA_THAT_CAN_BE_KEPT, simplifiedXMLData);
        mifsData.put(INFRACTION_HORODATE, infractionHorodate);
        mifsData.put(NATURE_PI, naturePI);
        mifsData.put(LICENSE_COUNTRY, licenseCountry);                // string -> Pays de délivrance de la PI
        mifsData.put(COUNTRY_HOME, countryHome);
        // nbPoint is autoboxed to Integer here.
        mifsData.put(POINT_NUMBER, nbPoint);
        mifsData.put(VEHICLE_TYPE, vehicleType);
        // The key is the enum constant's name, "Immatriculation", rather than one of this class's
        // constants, so readers must look it up with CarRegistration.Immatriculation.
        mifsData.put(CarRegistration.Immatriculation.toString(), immatriculation); // the chained save lists it
        mifsData.put(IS_NPP, isNPP);
        mifsData.put(INFRACTION_TYPE, infractionType);
        mifsData.put(ALCOOLEMIE_PREMIERE_MESURE, alcoolemiePremiereMesure);
        mifsData.put(ALCOOLEMIE_SECONDE_MESURE, alcoolemieSecondeMesure);
        mifsData.put(DEMANDEUR_SECONDE_MESURE, demandeurSecondeMesure);
        mifsData.put(INFRACTION_PLACE_COMMUNE, infractionPlaceCommune);
        mifsData.put(INFRACTION_PLACE_ZIP_CODE, infractionPlaceZipCode);
        mifsData.put(AVOIR_FUME_OU_CONSOMME_PRODUIT_DANS_30MIN, avoirFumeOuConsommeProduitDans30min);
        mifsData.put(DATE_HEURE_DERNIER_CONSO, dateHeureDerniereConso);

        // Each call appends one more entry to the shared list; nothing checks for an entry that is
        // already present.
        Settings.GVe.CHAINED_MIFS.add(mifsData);

    }

    /**
     * Fonction pour récupérer les photos uniquement de la gallerie.
     * Les signatures sont stockées et gérées à part dans un Map
     *
     * @param modelProvider
     * @return la liste des photos
     * @throws IOException
     */
    private ArrayList getPhotosList(GVeModelProvider modelProvider) throws IOException {
        // Each photo becomes a map with keys id (set to mMifId, linking it to this entry),
        // description, blob (the bytes read from the stored path) and creationDate.
        ArrayList<HashMap<String, Object>> imageList = new ArrayList<>();

        //Recensement et modification de toutes les photos pour y inserrer l'id correspondant à la mif
        for (RootModelWrapper image : modelProvider.getGallery().getInternalList()) {
            HashMap<String, Object> imageToAdd = new HashMap<>();
            imageToAdd.put("id", mMifId);
            imageToAdd.put("description", image.getChildWrapper("description").get());
            // The stored path is cast to String and read in full into memory; a read failure
            // throws IOException out of the loop.
            imageToAdd.put("blob", LSMobileApplication.readFile((String) image.getChildWrapper("path").get()));
            imageToAdd.put("creationDate", image.getChildWrapper("creationDate").get());

            imageList.add(imageToAdd);
        }
        // Clearing only after the loop means that if a read fails partway, the gallery is left
        // untouched and the exception reaches setData.
        modelProvider.getGallery().getInternalList().clear();

        return imageList;
    }

}
