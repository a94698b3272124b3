/*
 * Holds the app's fixed lookup tables as static fields. Most are insertion-ordered maps from a
 * stored code to a French display label; a few map in reverse, between code schemes, or from file
 * extensions and network types. Each table is built once, by double-brace initializers, when the
 * class loads. Only enumNetworkConnections depends on the device, adding its GSM entry on API 25
 * and above. Several string and Integer constants are reused as map keys, and X_SERIALS builds a
 * fresh list on each call from a packaged text resource plus fixed values.
 */
package com.solrelia.countriesregions;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.solrelia.longform.helpers.IconNameCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HardCodedEnums {

    /**
     * Each table is an anonymous LinkedHashMap subclass whose instance initializer runs the put
     * calls, so keySet, values and entrySet iterate in the order written here. A get with a code
     * that is not listed returns null.
     */
    public static final Map<String, String> enumTypeEquipement = new LinkedHashMap<String, String>() {{
        put("PDA", "PDA");
        put("TPC", "Tablette PC");
        put("IHM", "IHM Web");
        put("RPP", "Concentrateur PP");
    }};

    /**
     * Keys are three-letter codes and values are the labels that enumReverseTypeInfraction maps
     * back to their codes.
     */
    public static final Map<String, String> enumTypeInfraction = new LinkedHashMap<String, String>() {{
        put("STA", "Stationnement");
        put("VIT", "Vitesse");
        put("AUT", "Autre");
        put("ALC", "Alcoolémie");
        put("POL", "Pollution Atmosphérique");
        put("BRU", "Bruit");
        put("SCG", "Surcharge");

    }};
    // Reverse lookup of enumTypeInfraction: label -> code
    public static final Map<String, String> enumReverseTypeInfraction = new LinkedHashMap<String, String>() {{
        // Keys must match the values of enumTypeInfraction exactly, accents and case included:
        // get("Alcoolémie") gives "ALC", while "Alcoolemie" gives null.
        put("Stationnement", "STA");
        put("Vitesse", "VIT");
        put("Autre", "AUT");
        put("Alcoolémie", "ALC");
        put("Pollution Atmosphérique", "POL");
        put("Bruit", "BRU");
        put("Surcharge", "SCG");
    }};

    /**
     * Keys are named codes, and COLL_TERRITORIA is spelled here exactly as
     * enumTypeArreteLocalConversion spells it, so that map's values can be looked up in this one.
     */
    public static final Map<String, String> enumTypeArreteLocal = new LinkedHashMap<String, String>() {{
        put("MUNICIPAL", "Municipal");
        put("PREFECTORAL", "Préfectoral");
        put("CONSEIL_GENERAL", "Conseil Général");
        put("MINISTERIEL", "Ministériel");
        put("COLL_TERRITORIA", "Collectivité Térritoriale");
    }};

    /**
     * Keys are the index strings "0" to "4". Their order is not the order of enumTypeArreteLocal:
     * index "1" is Conseil Général, which comes third there.
     */
    public static final Map<String, String> enumTypeArreteLocalMunicipol = new LinkedHashMap<String, String>() {{
        put("0", "Municipal");
        put("1", "Conseil Général");
        put("2", "Préfectoral");
        put("3", "Ministériel");
        put("4", "Collectivité Térritoriale");
    }};

    /**
     * Turns an index into a named code of enumTypeArreteLocal. For example "1" gives
     * "CONSEIL_GENERAL", which enumTypeArreteLocal maps to "Conseil Général", the same label
     * enumTypeArreteLocalMunicipol gives for "1".
     */
    public static final Map<String, String> enumTypeArreteLocalConversion = new LinkedHashMap<String, String>() {{
        put("0", "MUNICIPAL");
        put("1", "CONSEIL_GENERAL");
        put("2", "PREFECTORAL");
        put("3", "MINISTERIEL");
        put("4", "COLL_TERRITORIA");
    }};

    /**
     * Keys are strings, so "2" and "2B" are distinct entries, and get with an Integer 2 finds
     * nothing.
     */
    public static final Map<String, String> enumCasInfraction = new LinkedHashMap<String, String>() {{
        put("P", "Cas Piéton");
        put("1", "Cas 1");
        put("2", "Cas 2");
        put("2B", "Cas 2 Bis");
        put("3", "Cas 3");
        put("3B", "Cas 3 Bis");
        put("4", "Cas 4");
        put("4B", "Cas 4 Bis");
        put("5", "Cas 5 Forfaitisé");
    }};

    public static final Map<String, String> enumCivilite = new LinkedHashMap<String, String>() {{
        // The empty-string key comes first and carries the prompt label, so iteration starts with
        // the prompt before the real choices.
        put("", "Selectionnez");
        put("M.", "Monsieur");
        put("MME", "Madame");
        put("SOCIETE", "Société");
    }};

    public static final Map<String, String> enumTypeVehiculeEnInfraction = new LinkedHashMap<String, String>() {{
        put("TRACTEUR", "Tracteur");
        put("REMORQUE", "Remorque");
    }};

    public static final Map<String, String> enumTypeNatureDerogation = new LinkedHashMap<String, String>() {{
        put("RALENTISSEUR", "Ralentisseur");
        put("GAZOGENE", "Gazogène");
        put("ACCUMULATEUR", "Accumulateur");
        put("SIXIEME_ESSIEU", "Sixième essieu");
    }};

    /**
     * Keys are the vehicle genre codes; enumGenreVehiclePoints lists a subset of them.
     */
    public static final Map<String, String> enumGenreVehicule = new LinkedHashMap<String, String>() {{
        put("VP", "Tourisme");
        put("CYCLE", "Cycle");
        put("CYCLO", "Cyclomoteur");
        put("PL", "Poids Lourd");
        put("TCP", "Transport en Commun");
        put("TAXI", "Taxi");
        put("MOTO", "Moto");
        put("CTTE", "Camionette");
        put("PIETON", "Piéton");
        put("EDPM", "EDPM");
        put("BATEAU", "Bateau");
        put("AUTRE", "Autre");
        put("VASP", "VASP");
    }};
    /**
     * Holds 7 of the 13 keys of enumGenreVehicule, written with the same spelling, so contains on
     * a genre code taken from that map works directly. Being a list, contains scans it element by
     * element.
     */
    public static final List<String> enumGenreVehiclePoints = new ArrayList<String>() {{
        add("VP");
        add("PL");
        add("TCP");
        add("TAXI");
        add("MOTO");
        add("CTTE");
        add("VASP");
    }};

    public static final Map<String, String> enumTypeVoie = new LinkedHashMap<String, String>() {{
        put("AR", "Autre Route");
        put("AU", "Autoroute");
        put("AG", "Agglomération");
        put("RE", "Deux chaussées séparées");
        put("RN", "Route grande circulation");
    }};

    public static final Map<String, String> enumMotifSaisine = new LinkedHashMap<String, String>() {{
        // Insertion order, not key order, decides iteration: "08" is written after "03", so it
        // comes before "04" in any iteration, and "10" comes last.
        put("00", "Autre motif");
        put("01", "Annulation sur erreur matérielle");
        put("02", "Classement - défaut de base légale");
        put("03", "Classement - opportunité");
        put("08", "Classement - infraction déja intégrée");
        put("04", "Renvoi TP - attitude du contrevenant");
        put("05", "Renvoi TP - multiplicité des infractions");
        put("06", "Renvoi TP - dangerosité particulière de l'infraction");
        put("07", "Renvoi TP");
        put("10", "Politique pénale locale");
    }};

    public static final Map<String, String> enumTypeFonction = new LinkedHashMap<String, String>() {{
        put("APJ", "Agent de Police Judiciaire");
        put("OPJ", "Officier de Police Judiciaire");
        put("APJA", "Agent de Police Judiciaire Adjoint");
        put("ASVP", "Agent de Surveillance de la Voie Publique");
        put("AAA", "Autre Agent Assermenté");
    }};

    public static final Map<String, String> enumTypeCorpsAppartenance = new LinkedHashMap<String, String>() {{
        put("PN", "Police Nationale");
        put("GN", "Gendarmerie Nationale");
        put("PP", "Prefecture de Police de Paris");
        put("PM", "Police Municipale");
        put("TP", "Transport Public");
        put("EP", "Entreprise Privée");
    }};

    /**
     * Here the empty-string key carries a real choice, "Non souhaitée", rather than a prompt as in
     * enumCivilite.
     */
    public static final Map<String, String> enumTypeDemandeurSecondeMesure = new LinkedHashMap<String, String>() {{
        put("", "Non souhaitée");
        put("OPJ", "Sur décision de l'OPJ");
        put("CONTREVENANT", "Sur demande de l'intéressé(e)");
        put("APJ", "Sur ordre de l'APJ");
        put("PROCUREUR_REPUBLIQUE", "Sur décision du procureur de la République");
        put("JUGE_INSTRUCTION", "Sur décision du juge d'instruction");
    }};

    public static final Map<String, String> enumMotifDepistageAlcoolemie = new LinkedHashMap<String, String>() {{
        // The empty key again holds the prompt label and comes before the reasons.
        put("", "Selectionnez");
        put("INFRACTION", "Sur infraction préalable");
        put("ACCIDENT", "Suite à un accident de la circulation");
        put("REQUISITION", "Sur réquisition prise par le procureur de la République");
        put("ORDRE_OPJ", "Sur ordre de l'OPJ");
        put("INITIATIVE_OPJ", "Sur initiative de l'OPJ");
        put("INITIATIVE_APJ", "Sur initiative de l'APJ");

    }};

    public static final Map<String, String> enumNatureInfractionPrealable = new LinkedHashMap<String, String>() {{
        // Same pattern: the empty key first with the prompt label, then the codes.
        put("", "Selectionnez");
        put("VITESSE", "Vitesse");
        put("CEINTURE", "Non port de la ceinture");
        put("CASQUE", "Non port du casque");
        put("SUSPENSION_PERMIS", "Infractions punies de la peine complémentaire de suspension du permis de conduire");
    }};

    public static final Map<String, String> enumResponsabiliteRecherchee = new LinkedHashMap<String, String>() {{
        put("PERSONNE_INTERCEPTEE", "Personne interceptée");
        put("TITULAIRE_CARTE_GRISE", "Titulaire de la carte grise du véhicule");
        put("EMPLOYEUR", "Employeur");
        put("DONNEUR_ORDRES", "Donneur d'ordres");
    }};

    /**
     * Three payment codes with their labels, iterated in the order written.
     */
    public static final Map<String, String> enumMoyenReglement = new LinkedHashMap<String, String>() {{
        put("CHEQUE", "Chèque");
        put("ESPECES", "Espèces");
        put("CARTE_BLEUE", "Carte Bleue");
    }};

    public static final Map<String, String> enumNaturePI = new LinkedHashMap<String, String>() {{
        put("SANS", "Pas de pièce");
        put("CNI", "Carte Nationale d'identité");
        put("PAS", "Passeport");
        put("PCO", "Permis de conduire");
        put("SEJ", "Carte de séjour");
        put("AUTRE", "Autre");
    }};
    // Same entries as enumNaturePI, with an icon for each
    public static final List<IconNameCode> enumNaturePIIconNameCode = new ArrayList<IconNameCode>() {{
        add(new IconNameCode(R.drawable.ic_pi_none1,  "Pas de pièce",  "SANS"));
        add(new IconNameCode(R.drawable.ic_pi_id1,  "Carte Nationale d'identité",  "CNI"));
        add(new IconNameCode(R.drawable.ic_pi_passport1,  "Passeport",  "PAS"));
        add(new IconNameCode(R.drawable.ic_pi_drivers_license1,  "Permis de conduire",  "PCO"));
        add(new IconNameCode(R.drawable.ic_pi_green_card1,  "Carte de séjour",  "SEJ"));
        add(new IconNameCode(R.drawable.ic_pi_other1,  "Autre",  "AUTRE"));
    }};

    public static final Map<String, String> enumCategoriePermis = new LinkedHashMap<String, String>() {{
        // The empty key holds "Aucun(e)". The other keys follow the order written, not
        // alphabetical order, so "A" comes after "A2".
        put("", "Aucun(e)");
        put("AM", "Cyclomoteur de 50 cm³ maximum ou Quadricycle léger");
        put("A1", "Moto légère");
        put("A2", "Moto de puissance intermédiaire");
        put("A", "Moto");
        put("B", "Voiture");
        put("B1", "Quadricycle lourd à moteur");
        put("BE", "Voiture + remorque de plus de 750kg");
        put("C1", "Véhicule compris entre 3,5 et 7,5 tonnes");
        put("C1E", "Véhicule entre 3,5 et 7,5 tonnes avec remorque de plus de 750 kg");
        put("C", "Poids lourds de plus de 7,5 tonnes");
        put("CE", "Véhicule de plus de 7,5 tonnes avec remorque de plus de 750kg");
        put("D1", "Transport de personnes - 16 places et 8 mètres maximum");
        put("D1E", "Transport de personnes - 16 places et 8 mètres maximum avec remorque de plus de 750 kg");
        put("D", "Transport de personnes - plus de 16 places et plus de 8 mètres");
        put("DE", "Transport de personnes - plus de 16 places et plus de 8 mètres avec remorque de plus de 750 kg");
        put("EB", "Véhicule de moins de 10 places et d'un PTAC de moins de 3,5 tonnes + Caravane");
        put("EC", "Véhicule de transport de marchandises dont le PTAC est supérieur à 3,5 tonnes + Caravane");
        put("ED", "Véhicule de transport en commun de plus de 9 places + Caravane");
    }};

    public static final Map<String, String> enumComplement = new LinkedHashMap<String, String>() {{
        // Apart from the empty key, each key equals its label, spaces and "N°" included, so a
        // lookup needs the exact text. For example "Feu N°" matches, while "Feu N" gives null.
        put("", "Aucun");
        put("Angle", "Angle");
        put("Intersection", "Intersection");
        put("Carrefour", "Carrefour");
        put("Lampadaire N°", "Lampadaire N°");
        put("Feu N°", "Feu N°");
        put("En vis-à-vis", "En vis-à-vis");
        put("Face", "Face");
        put("Terre plein central", "Terre plein central");
        put("Bretelle d'accès", "Bretelle d'accès");
        put("Bretelle de sortie", "Bretelle de sortie");
        put("Contre allée", "Contre allée");
        put("Echangeur", "Echangeur");
        put("Esplanade", "Esplanade");
        put("Porte", "Porte");
        put("Souterrain", "Souterrain");
        put("Passage à niveau", "Passage à niveau");
        put("Vers", "Vers");
    }};

    public static final Map<String, String> enumBisTer = new LinkedHashMap<String, String>() {{
        // Keys are lowercase and labels capitalised: get("bis") gives "Bis", while get("Bis")
        // gives null.
        put("", "Aucun");
        put("bis", "Bis");
        put("ter", "Ter");
        put("qua", "Qua");
    }};

    public static final Map<String, String> enumTiersType = new LinkedHashMap<String, String>() {{
    }};

    public static final Map<String, String> enumDepartement = new LinkedHashMap<String, String>() {{
    }};

    public static final Map<String, String> enumPays = new LinkedHashMap<String, String>() {{
    }};

    /**
     * Declared as HashMap but created as a LinkedHashMap, so the written order still holds when
     * iterating through the HashMap type. Labels here are the plural forms.
     */
    public static final HashMap<String, String> enumTicketTypesDisplay = new LinkedHashMap<String, String>() {{
        put("FINE", "FPS");
        put("TICKET", "Ticket(s) de parking");
        put("CONTRACT", "Abonnement(s)");
        put("FREE", "Libre");
        put("OTHER", "Autre(s)");
        put("PERMIT", "Droit(s)");
    }};

    /**
     * These values are the keys used, as constants, in enumPaperTicketTypes and, as equal
     * literals, in enumTicketTypes and enumTicketTypesDisplay. Changing a value here updates only
     * enumPaperTicketTypes.
     */
    public static final String TICKET_TYPE_FINE = "FINE";
    public static final String TICKET_TYPE_PARKING_TICKET = "TICKET";
    public static final String TICKET_TYPE_PERMIT = "PERMIT";
    public static final String TICKET_TYPE_CONTRACT = "CONTRACT";
    public static final String TICKET_TYPE_FREE= "FREE";
    public static final String TICKET_TYPE_OTHER = "OTHER";

    /**
     * Each value adds "_ENG" to the matching French-keyed type, giving separate keys for the
     * English labels in enumPaperTicketTypes.
     */
    public static final String TICKET_TYPE_PARKING_TICKET_ENG = "TICKET_ENG";
    public static final String TICKET_TYPE_CONTRACT_ENG = "CONTRACT_ENG";
    public static final String TICKET_TYPE_FREE_ENG = "FREE_ENG";
    public static final String TICKET_TYPE_OTHER_ENG = "OTHER_ENG";

    public static final HashMap<String, String> enumPaperTicketTypes = new LinkedHashMap<String, String>() {{
        // Holds the French and the English entries together in one map: the prompt, then the five
        // French types, then the four "_ENG" types.
        put("", "Type de ticket");
        put(TICKET_TYPE_FINE, "FPS");
        put(TICKET_TYPE_PARKING_TICKET, "Ticket de parking");
        put(TICKET_TYPE_CONTRACT, "Abonnement");
        put(TICKET_TYPE_FREE, "Libre");
        put(TICKET_TYPE_OTHER, "Autre");
        put(TICKET_TYPE_PARKING_TICKET_ENG, "Parking ticket");
        put(TICKET_TYPE_CONTRACT_ENG, "Contract");
        put(TICKET_TYPE_FREE_ENG, "Free");
        put(TICKET_TYPE_OTHER_ENG, "Other");
    }};

    public static final HashMap<String, String> enumTicketTypes = new LinkedHashMap<String, String>() {{
        // Same six keys as the start of enumPaperTicketTypes, but "TICKET" has a different label
        // here, "Ticket de stationnement". Because of this, the three ticket maps can give three
        // different labels for one key.
        put("", "Type de ticket");
        put("FINE", "FPS");
        put("TICKET", "Ticket de stationnement");
        put("CONTRACT", "Abonnement");
        put("FREE", "Libre");
        put("OTHER", "Autre");
    }};

    public static final HashMap<String, String> enumFnmsErrors = new LinkedHashMap<String, String> () {{
        put("1001", "Structure de la requête invalide");
        put("1002", "Numéro de FPS invalide");
        put("1003", "Numéro de FPS déjà existant");
        put("1004", "Zone tarifaire inconnue");
        put("1005", "Date de constatation invalide");
        put("1006", "Tarif du FPS invalide");
        put("1007", "Date de validite\u0301 du FPS invalide");
        put("1008", "Type de FPS invalide");
        put("1009", "Date du tarif re\u0301duit invalide");
        put("1010", "Tarif re\u0301duit du FPS invalide");
        put("1011", "Nume\u0301ro de FPS rectifie\u0301 invalide");
        put("1012", "Champs non autorise\u0301s a\u0300 e\u0302tre modifie\u0301");
        put("1013", "Incohe\u0301rence des modifications par rapport au cycle de vie du FPS");
        put("1014", "Parc inconnu");
        put("1015", "Plaque non reconnue");
    }};

    // Reason codes
    public static final String VEHICLE_OK = "VEHICLE_OK";
    /**
     * Used as a key in enumReasonTypes beside VEHICLE_OK; the other reason keys there are plain
     * literals.
     */
    public static final String HAS_VALID_FPS = "HAS_VALID_FPS";

    /**
     * The first two keys come from the constants above, and the rest are literals.
     */
    public static final HashMap<String,String> enumReasonTypes = new LinkedHashMap<String,String>(){{
        put(VEHICLE_OK,"Véhicule en règle");
        put(HAS_VALID_FPS,"FPS en cours");
        put("DISABLED_VEHICLE","Véhicule PMR");
        put("SPECIAL_VEHICLE","Véhicule spécial");
        put("NOT_AMOUNT","Montant indisponible");
        put("TECHNICAL_PROBLEM","Problème technique");
        put("PARKMETER_DOWN","Horodateur en panne");
        put("ETICKETS_DOWN","eTickets indisponible");
        put("SFPS_DOWN","Serveur FPS indisponible");
        put("ERROR","Erreur de saisie");
    }};

    public static final HashMap<String,String> enumReasonTypesUnblockFps = new LinkedHashMap<String,String>(){{
        // None of these keys appears in enumReasonTypes, so a lookup in one map cannot hit the
        // other's entries.
        put("CRITAIR","Vignette Crit'AIR");
        put("OTHER_SUBSCRIPTION","Autre abonnement");
        put("OTHER_STICKER","Autre vignette");
    }};

    /**
     * 98 and 99 lie outside the 0 to 16 range of the platform network types listed below, so these
     * entries never overwrite one of them.
     */
    public static final Integer WIFI_CONNECTION = 98;
    public static final Integer NO_CONNECTION = 99;


    /**
     * CODE 		CONNECTION TYPE
     * 0	TelephonyManager#NETWORK_TYPE_UNKNOWN
     * 1	TelephonyManager#NETWORK_TYPE_GPRS
     * 2	TelephonyManager#NETWORK_TYPE_EDGE
     * 3	TelephonyManager#NETWORK_TYPE_UMTS
     * 4	TelephonyManager#NETWORK_TYPE_CDMA
     * 5	TelephonyManager#NETWORK_TYPE_EVDO_0
     * 6	TelephonyManager#NETWORK_TYPE_EVDO_A
     * 7	TelephonyManager#NETWORK_TYPE_1xRTT
     * 8	TelephonyManager#NETWORK_TYPE_HSDPA
     * 9	TelephonyManager#NETWORK_TYPE_HSUPA
     * 10	TelephonyManager#NETWORK_TYPE_HSPA
     * 11	TelephonyManager#NETWORK_TYPE_IDEN
     * 12	TelephonyManager#NETWORK_TYPE_EVDO_B
     * 13	TelephonyManager#NETWORK_TYPE_LTE
     * 14	TelephonyManager#NETWORK_TYPE_EHRPD
     * 15	TelephonyManager#NETWORK_TYPE_HSPAP
     * 16	TelephonyManager#NETWORK_TYPE_GSM
     Note: NETWORK_TYPE_GSM value will be assigned only if API level of Build.VERSION > 24

     */
    public static final HashMap<Integer,String> enumNetworkConnections = new LinkedHashMap<Integer, String>(){{

        // Keys are the platform int constants, autoboxed to Integer. Looking up an int network
        // type boxes the same way, so get(13) returns "LTE".
        put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "UNKNOWN");      //  0
        put(TelephonyManager.NETWORK_TYPE_GPRS,"GPRS");             //	1
        put(TelephonyManager.NETWORK_TYPE_EDGE,"EDGE");             //	2
        put(TelephonyManager.NETWORK_TYPE_UMTS,"UMTS");             //	3
        put(TelephonyManager.NETWORK_TYPE_CDMA,"CDMA");             //	4
        put(TelephonyManager.NETWORK_TYPE_EVDO_0,"EVDO_0");         //	5
        put(TelephonyManager.NETWORK_TYPE_EVDO_A,"EVDO_A");         //	6
        put(TelephonyManager.NETWORK_TYPE_1xRTT,"1xRTT");           //	7
        put(TelephonyManager.NETWORK_TYPE_HSDPA,"HSDPA");           //	8
        put(TelephonyManager.NETWORK_TYPE_HSUPA,"HSUPA");           //	9
        put(TelephonyManager.NETWORK_TYPE_HSPA,"HSPA");             //	10
        put(TelephonyManager.NETWORK_TYPE_IDEN,"IDEN");             //	11
        put(TelephonyManager.NETWORK_TYPE_EVDO_B,"EVDO_B");         //	12
        put(TelephonyManager.NETWORK_TYPE_LTE,"LTE");               //	13
        put(TelephonyManager.NETWORK_TYPE_EHRPD,"EHRPD");           //	14
        put(TelephonyManager.NETWORK_TYPE_HSPAP,"HSPAP");           //	15

        // On API 24 and below the GSM key is never added, so get(16) returns null there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {   //   25
            put(TelephonyManager.NETWORK_TYPE_GSM,"GSM");              // 16
        }
        // wifi and no connection enums are provided by app
        put(WIFI_CONNECTION, "WIFI");
        // Put last, so iteration lists the two app-defined entries after all the platform types.
        put(NO_CONNECTION, "NO_CONNECTION");

    }};

    /**
     * Extensions carry no leading dot, and are used as enumMimeTypes keys in lowercase and
     * uppercase.
     */
    public final static String EXTENSION_PNG = "png";
    public final static String EXTENSION_TXT = "txt";
    public final static String EXTENSION_XML = "xml";
    public final static String EXTENSION_JSON = "json";
    // Lower and upper case extensions mapped to their mime type
    public static final HashMap<String,String> enumMimeTypes = new LinkedHashMap<String,String>(){{
        // Only the all-lowercase and all-uppercase forms are keys: "Png" and ".png" both return
        // null.
        put(EXTENSION_PNG, "image/png");
        put(EXTENSION_PNG.toUpperCase(), "image/png");
        put(EXTENSION_TXT, "text/plain");
        put(EXTENSION_TXT.toUpperCase(), "text/plain");
        put(EXTENSION_XML, "application/xml");
        put(EXTENSION_XML.toUpperCase(), "application/xml");
        put(EXTENSION_JSON, "application/json");
        put(EXTENSION_JSON.toUpperCase(), "application/json");
    }};

    public final static String ENCODING_BASE64 = "base64";
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> X3_SERIALS = Arrays.asList(
            "412306b4",
            "91d89a20",
            "904206d4",
            "1903d111"
    );

    // Serials read from the comma-separated first line of assets/debugList.txt, followed by the X3 serials
    public static List<String> X_SERIALS(){
        // Each call reads the resource again and returns a new list, so changes a caller makes are
        // not seen by other calls.
        List<String> xSerials = new ArrayList<String>();
        InputStream is = null;
        String serialsLine;
        try {
            is = HardCodedEnums.class.getClassLoader().getResourceAsStream("assets/debugList.txt");
            // No charset is given, so the bytes are decoded with the platform default charset.
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            // Only the first line is read, and any later lines in the resource are ignored.
            serialsLine = buf.readLine();
            // Entries are not trimmed, and String.split drops trailing empty strings but keeps
            // leading ones. For example, "a, b," gives "a" and " b", while ",a" gives "" and "a".
            xSerials.addAll(Arrays.asList(serialsLine.split(",")));
            // These four literals hold the same values as X3_SERIALS but are written out
            // separately, so editing that list leaves this method unchanged. They are appended
            // after the file's entries, and duplicates are kept: a file line "a,b" yields a list
            // of six.
            xSerials.add("412306b4");
            xSerials.add("91d89a20");
            xSerials.add("904206d4");
            xSerials.add("1903d111");
        } catch (IOException e) {
            // If readLine throws, nothing has been added, so the method returns an empty list
            // after printing the stack trace.
            e.printStackTrace();
        } finally {
            // Closing the underlying stream is enough for the readers wrapped around it; the null
            // check covers a failure before the stream was obtained.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The list always ends with the four fixed values when reading succeeds.
        return xSerials;
    }

}
