/*
 * Keeps an ordered table of plate patterns, each tied to a country and a type name, and uses it to
 * find which countries a plate string could belong to. Matching walks the table in order and
 * collects each matching entry's country once, optionally skipping entries that don't fit a
 * vehicle type. The French validity check builds on that: it may test the patterns, then rejects
 * the plate if it contains a forbidden string from PlateCheckModel, and can show an AlertDialog
 * for either failure. Separate helpers insert dashes into three French formats and return some
 * French patterns as raw strings.
 */
package com.solrelia.countriesregions;

import android.app.AlertDialog;
import android.content.Context;

import com.solrelia.longform.helpers.IconNameCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

public class Immatriculations {
    /**
     * Vehicle type codes for which the typed match skips both moped entries, so a car or lorry
     * plate is not accepted just because it looks like a moped plate. The list is public and
     * mutable, so a change here affects that filter everywhere.
     */
    public static ArrayList<String> excludeCycloRegexFromTypeOf = new ArrayList<String>(){{
       add("VP");
       add("PL");
       add("TCP");
       add("TAXI");
       add("CTTE");
       add("MOTO");
    }};
    /**
     * Order matters: match lists countries in the order of their first matching entry, and
     * getImmatriculationByType returns the first entry with a type, so adding an entry with an
     * existing type name earlier changes which pattern that lookup uses. The reference is final
     * but the list can still be changed.
     */
    public static final List<Immatriculation> immatriculations = new ArrayList<Immatriculation>(){{
        /***
         * FRANCE
         */
        add(new Immatriculation(Countries.get("FRA"),"SIV","^([A-Z]{2})-?([0-9]{3})-?([A-Z]{2})$"));
        // Same shape as the SIV entry but tolerates spaces around each part and around the
        // optional dashes, e.g. " AB 123 - CD ".
        add(new Immatriculation(Countries.get("FRA"),"SIV_AVEC_ESPACES","^\\s*([A-Z]{2})\\s*-?\\s*([0-9]{3})\\s*-?\\s*([A-Z]{2})\\s*$"));
        // The typed match filters on this type name and on CYCLOMOTEUR, so renaming either breaks
        // the vehicle-type filtering.
        add(new Immatriculation(Countries.get("FRA"),"CYCLOMOTEUR_AVEC_ESPACES","^\\s*([A-Z]{1,2})\\s*(\\d{2,3})\\s*([A-Z]{1})\\s*$"));
        add(new Immatriculation(Countries.get("FRA"),"EN_TRANSIT_NON_TRAITABLE_FNI","^([0-9]{1,5})(TTQ|TTW)$"));
        add(new Immatriculation(Countries.get("FRA"),"CYCLOMOTEUR","^[A-Z]{1,2}[0-9]{2,3}[A-Z]{1}$"));
        add(new Immatriculation(Countries.get("FRA"),"ARMEE_DE_LAIR","^7[0-9]{7}$"));
        add(new Immatriculation(Countries.get("FRA"),"DOMAINE_DEPT_75","^0?75[DENR][0-9]{4}[A-Z]$"));
        add(new Immatriculation(Countries.get("FRA"),"DIPLOMATIQUE_DOUBLON_FR","^([0-9]{1,4}[C][D]([0-13-9][0-9]|2[1-9]|971|972|973|974|975|976)|([0-9]{1,3}[C][M][D]([0-13-9][0-9]|2[1-9]|971|972|973|974|975|976)))$"));
        add(new Immatriculation(Countries.get("FRA"),"GENDARMERIE_NATIONALE","^2[0-9]{7}$"));
        add(new Immatriculation(Countries.get("FRA"),"DOMAINE","^([0-9]{2,3}|[2][AB])[DENR][0-9]{4}[A-Z]$"));
        add(new Immatriculation(Countries.get("FRA"),"DOM_TOM","^[0-9]{1,3}[A-HJ-NP-Z]{1,3}(971|972|973|974|975|976)$"));
        add(new Immatriculation(Countries.get("FRA"),"MARINE_NATIONALE","^8[0-9]{7}$"));
        add(new Immatriculation(Countries.get("FRA"),"FNI","^[1-9]((\\d{0,3})|(\\d{0,2}[A-HJ-NP-VXYZ]))[A-HJ-NP-Z]{2}((?!(00|98|99))\\d\\d|2A|2B)$"));
        add(new Immatriculation(Countries.get("FRA"),"SIV_PROVISOIRE","^W{2}-{0,1}[0-9]{3}-{0,1}[A-Z]{2}$"));
        add(new Immatriculation(Countries.get("FRA"),"AUTRES_CORPS_ARMEE","^9[0-9]{7}$"));
        add(new Immatriculation(Countries.get("FRA"),"TEMPORAIRE_NON_TRAITABLE_FNI","^(([0-9]{1,4}(WW[A-HJ-NP-Z]{2,3}|WW1|WW2)([1-9]|[0-13-9][0-9]|2[1-9]|2[AB]|971|972|973|974|975|976))|([0-9]{5}WWD)|([0-9]{6}W))$"));
        add(new Immatriculation(Countries.get("FRA"),"CORSE_DEPT_2A_2B","^[0-9]{1,4}[A-Z]{1,3}2[AB]$"));
        add(new Immatriculation(Countries.get("FRA"),"EN_TRANSIT","^((([0-9]{1,3})(T[A-HJ-NP-Z]{2})([1-9]|[0-13-9][0-9]|2[1-9]|2[AB]|971|972|973|974|975|976))|(([0-9]{1,4})(IT)([1-9]|[0-13-9][0-9]|2[1-9]|2[AB]|971|972|973|974|975|976)))$"));
        add(new Immatriculation(Countries.get("FRA"),"ARMEE_DE_TERRE","^6[0-9]{7}$"));
        add(new Immatriculation(Countries.get("FRA"),"CORSE_DEPT_20","^[0-9]{1,4}[A-Z]{1,3}20$"));
        add(new Immatriculation(Countries.get("FRA"),"DIPLOMATIQUE","^(([ESU]?[0-9]{1,4}[K][0-9]{1,4}[XZ]?)|([ESU]?[0-9]{1,4}[C][M]?[D]([0-9]|[0-9]{4})[XZ]?)|([ESU][0-9]{1,4}[C][M]?[D]([0-9]{3})[XZ]?)|([ESU]?[0-9]{1,4}[C][M]?[D]([0-9]{3})[XZ])|([0-9]{1,4}[C][M]?[D]([0-8][0-9]{2}|9[0-68-9][0-9]|97[0-05-9]))|([ESU][0-9]{1,4}[C][M]?[D][0-9]{2}[XZ]?)|([ESU]?[0-9]{1,4}[C][M]?[D][0-9]{2}[XZ])|([0-9]{4}[C][M][D][0-9]{2})|(([0-9]{1,4}[C][D]20)|([0-9]{1,3}[C][M][D]20)))$"));
        add(new Immatriculation(Countries.get("FRA"),"SIV_GARAGE","^(W)-{0,1}([0-9]{3})-{0,1}([A-Z]{2})$"));
        add(new Immatriculation(Countries.get("FRA"),"CONSULAIRE","^([ESU]?[0-9]{1,4}[C][0-9]{1,4}[X|Z]?([0-8][0-9]|9[0-5])?)$"));
        add(new Immatriculation(Countries.get("FRA"),"TEMPORAIRE","^(([0-9]{1,4})(W|WW|WW[A-HJ-NP-Z]|W[A-HJ-NP-Z]E|W[A-HJ-NP-Z]L)([1-9]|[0-13-9][0-9]|2[1-9]|2[AB]|971|972|973|974|975|976))$"));
        add(new Immatriculation(Countries.get("FRA"),"MILITAIRES_ALLEMANDS_EN_FRANCE","^DF[0-9]{4}$"));
        add(new Immatriculation(Countries.get("FRA"),"MILITAIRES_FRANCAIS_EN_ALLEMAGNE","^([0-9]{2})-?([0-9]{4})$"));
        // Accepts any two letters followed by six letters or digits, so the typed match drops it
        // unless the vehicle type is BATEAU; the untyped match still tries it.
        add(new Immatriculation(Countries.get("FRA"),"BATEAU","^[A-Z]{2}[0-9A-Z]{6}$"));

        /**
         * European cars plate regex
         */

        add(new Immatriculation(Countries.get("DEU"),"Particulier","^D?\\s*[A-Z]{1,3}\\s*[A-Z]{1,2}\\s*[0-9]{1,4}\\s*$"));
        add(new Immatriculation(Countries.get("AUT"),"Particulier","^A?\\s*[A-Z]{1,2}\\s*(([0-9]{4,5}\\s*[A-Z])|([0-9A-Z]{2,3}\\s*[A-Z0-9]{1,2}\\s*))\\s*$"));
        add(new Immatriculation(Countries.get("BEL"),"Nouvelles Particulier","^B?\\s*[0-9]\\s*[-]?\\s*[A-Z]{3}\\s*[-]?\\s*[0-9]{3}\\s*$"));
        add(new Immatriculation(Countries.get("BEL"),"Anciennes Particulier","^[A-Z]{3}\\s*[.]?\\s*[0-9]{3}\\s*B?\\s*$"));
        add(new Immatriculation(Countries.get("BGR"),"Particulier","^(BG)?\\s*[A-Z]{1,2}\\s*[0-9]{4}\\s*[A-Z]{1,2}\\s*$"));
        add(new Immatriculation(Countries.get("CYP"),"Particulier","^(CY)?\\s*[A-Z]{3}\\s*[0-9]{3}\\s*$"));
        add(new Immatriculation(Countries.get("HRV"),"Particulier","^(HR)?\\s*[A-Z]{2}\\s*[0-9]{3,4}\\s*[-]?\\s*[A-Z]{2}\\s*$"));
        add(new Immatriculation(Countries.get("DNK"),"Particulier","^(DK)?\\s*[A-Z]{2}\\s*[0-9]{2}\\s*[0-9]{3}\\s*$"));
        add(new Immatriculation(Countries.get("ESP"),"Nouvelles Particulier","^E?\\s*[0-9]{4}\\s*[B-DF-HJ-NPR-TV-Z]{3}\\s*$"));
        add(new Immatriculation(Countries.get("ESP"),"Anciennes Particulier","^E?\\s*[A-Z]{1,2}\\s*[-]?\\s*[0-9]{4}\\s*[-]?\\s*[A-Z][B-DF-HJ-NPR-TV-Z]?\\s*$"));
        add(new Immatriculation(Countries.get("EST"),"Particulier","^(EST)?\\s*[0-9]{2,3}\\s*[A-Z]{2,3}\\s*$"));
        add(new Immatriculation(Countries.get("FIN"),"Particulier","^(FIN)?\\s*[A-Z]{2,3}\\s*[-]?\\s*[0-9]{1,3}\\s*$"));
        add(new Immatriculation(Countries.get("GRC"),"Particulier","^(GR)?\\s*[A-Z]{3}\\s*[-]?\\s*[0-9]{1,4}\\s*$"));
        add(new Immatriculation(Countries.get("HUN"),"Particulier","^H?\\s*[A-Z]{3}\\s*[-]?\\s*[0-9]{3}\\s*$"));
        add(new Immatriculation(Countries.get("IRL"),"Particulier","^(IRL)?\\s*[0-9]{2}[1|2]?\\s*[-]?\\s*[A-Z]{1,2}\\s*[-]?\\s*[0-9]{1,6}\\s*$"));
        add(new Immatriculation(Countries.get("ITA"),"Particulier","^I?\\s*[A-HJ-NPR-TV-Z]{2}\\s*[0-9]{3}\\s*[A-HJ-NPR-TV-Z]{2}\\s*$"));
        add(new Immatriculation(Countries.get("LVA"),"Particulier","^(LV)?\\s*[A-Z]{1,2}\\s*[-]?\\s*[0-9]{2,4}\\s*$"));
        add(new Immatriculation(Countries.get("LTU"),"Particulier","^(LT)?\\s*[A-Z]{2,3}\\s*[0-9]{3}\\s*$"));
        add(new Immatriculation(Countries.get("LUX"),"Particulier","^L?\\s*(([A-HJ-NP-Z]{2}\\s*[0-9]{3,4})|([0-9]{4})|([0-9]{5}))\\s*$"));
        add(new Immatriculation(Countries.get("MLT"),"Nouvelles Particulier","^M?\\s*[A-Z]{3}\\s*[0-9]{3}\\s*$"));
        add(new Immatriculation(Countries.get("MLT"),"Anciennes Particulier","^[A-Z]\\s*[-]?\\s*[0-9]{4}\\s*M\\s*$"));
        add(new Immatriculation(Countries.get("NLD"),"Particulier","^(NL)?\\s*(([A-Z]{2}\\s*[-]?\\s*[A-Z]{2}\\s*[-]?\\s*[0-9]{2})|([0-9]{2}\\s*[-]?\\s*[A-Z]{2}\\s*[-]?\\s*[A-Z]{2})|([A-Z]{2}\\s*[-]?\\s*[0-9]{2}\\s*[-]?\\s*[A-Z]{2})|(([A-Z]|[0-9]){1,2}\\s*[-]?\\s*([A-Z]|[0-9]){3}\\s*[-]?\\s*([A-Z]|[0-9]){1,2}))\\s*$"));
        add(new Immatriculation(Countries.get("POL"),"Particulier","^(PL)?\\s*[A-Z]{2,3}\\s*[A-Z0-9]{4,5}\\s*$"));
        add(new Immatriculation(Countries.get("PRT"),"Particulier","^P?\\s*(([A-Z]{2}\\s*[-]?\\s*[0-9]{2}\\s*[-]?\\s*[0-9]{2})|([0-9]{2}\\s*[-]?\\s*[0-9]{2}\\s*[-]?\\s*[A-Z]{2})|([0-9]{2}\\s*[-]?\\s*[A-Z]{2}\\s*[-]?\\s*[0-9]{2}))\\s*$"));
        add(new Immatriculation(Countries.get("CZE"),"Particulier","^(CZ)?\\s*[0-9]\\s*[A-Z]\\s*[0-9A-Z]\\s*[0-9]{4}\\s*$"));
        add(new Immatriculation(Countries.get("ROU"),"Particulier","^(RO)?\\s*[A-Z]{1,2}\\s*[0-9]{2,3}\\s*[A-Z]{3}\\s*$"));
        // Letter blocks exclude I, Q and Z; a GB, SCO, CYM, ENG or UK prefix is optional.
        add(new Immatriculation(Countries.get("GBR"),"Particulier","^((GB)|(SCO)|(CYM)|(ENG|UK))?\\s*[A-HJ-PR-Y]{2}\\s*[0-9]{2}\\s*[A-HJ-PR-Y]{3}\\s*$"));
        add(new Immatriculation(Countries.get("SVK"),"Particulier","^(SK)?\\s*[A-Z]{2}\\s*[0-9]{3}\\s*[A-Z]{2}\\s*$"));
        add(new Immatriculation(Countries.get("SVN"),"Particulier","^(SLO)?\\s*[A-Z]{2}\\s*[A-Z0-9]{2}\\s*[-]?\\s*[A-Z0-9]{3}\\s*$"));
        add(new Immatriculation(Countries.get("SWE"),"Particulier","^S?\\s*[A-Z]{3}\\s*[0-9]{3}\\s*$"));
        add(new Immatriculation(Countries.get("CHE"),"Particulier","^[A-Z]{2}\\s*[0-9]{2,6}\\s*$"));
    }};

    /**
     * Mise en forme des plaques d'immatriculations
     * @param plate
     * @return
     */
    public static String formatPlate(String plate) {
        // All whitespace goes first, so "AB 123 CD" can meet the dash-only SIV pattern. plate must
        // be non-null, since replaceAll on null throws.
        String newPlate = plate.replaceAll("\\s+", "");

        Immatriculation sivImmatriculation = new Immatriculation(Countries.get("FRA"),"SIV","^([A-Z]{2})-?([0-9]{3})-?([A-Z]{2})$");
        Immatriculation sivGarageImmatriculation = new Immatriculation(Countries.get("FRA"), "SIV_GARAGE", "^(W)-{0,1}([0-9]{3})-{0,1}([A-Z]{2})$");
        Immatriculation sivEnAllemagneImmatriculation = new Immatriculation(Countries.get("FRA"), "MILITAIRES_FRANCAIS_EN_ALLEMAGNE","^([0-9]{2})-?([0-9]{4})$");

        // Tried in this order, and only the first match is reformatted. SIV needs two leading
        // letters, so W123AB fails it and falls to the garage branch, giving W-123-AB.
        if (sivImmatriculation.match(newPlate)){
            newPlate = addDashes(sivImmatriculation.getMatcher(newPlate));
        }
        else if (sivGarageImmatriculation.match(newPlate)) {
            newPlate = addDashes(sivGarageImmatriculation.getMatcher(newPlate));
        }
        else if (sivEnAllemagneImmatriculation.match(newPlate)) {
            newPlate = addDashes(sivEnAllemagneImmatriculation.getMatcher(newPlate));
        }

        // A plate matching none of the three comes back only stripped of whitespace, e.g. "1234 AB
        // 75" becomes "1234AB75".
        return newPlate;
    }

    /**
     * Joins all capturing groups of the first match with dashes, e.g. AB, 123 and CD give
     * AB-123-CD. Groups are numbered from 1, hence group(i + 1). Returns an empty string when
     * find() finds nothing. The matcher must not have been searched yet, since find() continues
     * after any earlier match.
     */
    public static String addDashes(Matcher matcher) {
        String match = "";
        if (matcher.find()) {
            for(int i = 0;i<matcher.groupCount();i++){
                match += matcher.group(i + 1);
                if (i < matcher.groupCount() - 1){
                    match += "-";
                }
            }
        }
        return match;
    }

    /**
     * Returns the two moped pattern strings of the table in a new array on each call, so callers
     * can change the result without affecting anything else.
     */
    public static String[] getCycloRegexes(){
        String[] regexes = {"^\\s*([A-Z]{1,2})\\s*(\\d{2,3})\\s*([A-Z]{1})\\s*$", "^[A-Z]{1,2}[0-9]{2,3}[A-Z]{1}$"};
        return regexes;
    }

    /**
     * Returns a new array of French pattern strings, none of them the moped ones, for callers that
     * need raw regexes rather than Immatriculation objects. The array is separate from the table,
     * so editing a table entry doesn't update it.
     */
    public static String[] getOtherRegexes(){
        String[] regexes = {"^([A-Z]{2})-?([0-9]{3})-?([A-Z]{2})$",
                            "^\\s*([A-Z]{2})\\s*-?\\s*([0-9]{3})\\s*-?\\s*([A-Z]{2})\\s*$",
                           "^([0-9]{1,5})(TTQ|TTW)$", "^0?75[DENR][0-9]{4}[A-Z]$", "^7[0-9]{7}$",
                           "^([0-9]{1,4}[C][D]([0-13-9][0-9]|2[1-9]|971|972|973|974|975|976)|([0-9]{1,3}[C][M][D]([0-13-9][0-9]|2[1-9]|971|972|973|974|975|976)))$",
                           "^9[0-9]{7}$", "^W{2}-{0,1}[0-9]{3}-{0,1}[A-Z]{2}$",
                           "^[1-9]((\\d{0,3})|(\\d{0,2}[A-HJ-NP-VXYZ]))[A-HJ-NP-Z]{2}(\\d\\d|2A|2B)$", "^8[0-9]{7}$",
                           "^[0-9]{1,3}[A-HJ-NP-Z]{1,3}(971|972|973|974|975|976)$", "^([0-9]{2,3}|[2][AB])[DENR][0-9]{4}[A-Z]$",
                           "^2[0-9]{7}$", "^[0-9]{1,4}[A-Z]{1,3}20$", "^6[0-9]{7}$",
                           "^((([0-9]{1,3})(T[A-HJ-NP-Z]{2})([1-9]|[0-13-9][0-9]|2[1-9]|2[AB]|971|972|973|974|975|976))|(([0-9]{1,4})(IT)([1-9]|[0-13-9][0-9]|2[1-9]|2[AB]|971|972|973|974|975|976)))$",
                           "^[0-9]{1,4}[A-Z]{1,3}2[AB]$", "^(([0-9]{1,4}(WW[A-HJ-NP-Z]{2,3}|WW1|WW2)([1-9]|[0-13-9][0-9]|2[1-9]|2[AB]|971|972|973|974|975|976))|([0-9]{5}WWD)|([0-9]{6}W))$",
                           "^(([ESU]?[0-9]{1,4}[K][0-9]{1,4}[XZ]?)|([ESU]?[0-9]{1,4}[C][M]?[D]([0-9]|[0-9]{4})[XZ]?)|([ESU][0-9]{1,4}[C][M]?[D]([0-9]{3})[XZ]?)|([ESU]?[0-9]{1,4}[C][M]?[D]([0-9]{3})[XZ])|([0-9]{1,4}[C][M]?[D]([0-8][0-9]{2}|9[0-68-9][0-9]|97[0-05-9]))|([ESU][0-9]{1,4}[C][M]?[D][0-9]{2}[XZ]?)|([ESU]?[0-9]{1,4}[C][M]?[D][0-9]{2}[XZ])|([0-9]{4}[C][M][D][0-9]{2})|(([0-9]{1,4}[C][D]20)|([0-9]{1,3}[C][M][D]20)))$",
                           "^W-{0,1}[0-9]{3}-{0,1}[A-Z]{2}$", "^([ESU]?[0-9]{1,4}[C][0-9]{1,4}[X|Z]?([0-8][0-9]|9[0-5])?)$",
                           "^(([0-9]{1,4})(W|WW|WW[A-HJ-NP-Z]|W[A-HJ-NP-Z]E|W[A-HJ-NP-Z]L)([1-9]|[0-13-9][0-9]|2[1-9]|2[AB]|971|972|973|974|975|976))$",
                           "^([0-9]{2})-?([0-9]{4})$", "^DF[0-9]{4}$"};
       return regexes;
    }

    /**
     * Retourne la liste des pays dont une immatriculation correspond à la plaque.
     * @param plate                 string immatriculation
     * @return                      une liste de pays ou l'immatriculation match
     */
    public static List<IconNameCode> match(String plate) {

        List<IconNameCode> matchedCountries;
        matchedCountries = new ArrayList<>();
        // A null or empty plate gives an empty list, never null.
        if(plate == null || plate.isEmpty())
            return matchedCountries;
        // Every entry is tried, moped and BATEAU included, and a country is added once, so a plate
        // fitting several French patterns still yields one FRA. AB123CD fits both the French SIV
        // and the Italian entry, so FRA and ITA both appear, FRA first because the French entries
        // come first.
        for (Immatriculation immatriculation:
             immatriculations) {
            Country matchedCountry = immatriculation.getCountry();
            if (immatriculation.match(plate) && !matchedCountries.contains(matchedCountry)) {
                matchedCountries.add(immatriculation.getCountry());
            }
        }
        return matchedCountries;
    }

    /**
     * Retourne la liste des pays dont une immatriculation correspond à la plaque.
     * Cette fonction tient compte du type de véhicule. Ainsi, elle ne testera pas les élements qui ne
     * sont pas de ce type. Exemple : type vehicule "CYCLO" ne sera pas conforme aux plaques françaises de type "TEMPORAIRE"
     * @param plate                 string immatriculation
     * @param typeVehicule          type de véhicule
     * @return                      une liste de pays ou l'immatriculation match
     */
    public static List<IconNameCode> match(String plate, String typeVehicule) {

        List<IconNameCode> matchedCountries;
        matchedCountries = new ArrayList<>();
        if(plate == null || plate.isEmpty())
            return matchedCountries;
        // Entries are skipped in three cases: a type in excludeCycloRegexFromTypeOf drops both
        // moped entries; for French entries, type CYCLO keeps only the two moped entries and SIV;
        // and the French BATEAU entry is kept only for type BATEAU. Foreign entries are never
        // skipped. A null type skips only BATEAU, since contains(null) and "CYCLO".equals(null)
        // are false.
        for (Immatriculation immatriculation:
                immatriculations) {
            // On exclut les correspondances cyclo-vp et cyclo-pl
            if ((excludeCycloRegexFromTypeOf.contains(typeVehicule) && (immatriculation.getType().equals("CYCLOMOTEUR") || immatriculation.getType().equals("CYCLOMOTEUR_AVEC_ESPACES"))) ||
                (immatriculation.getCountry().getCode().equals("FRA") && (("CYCLO".equals(typeVehicule) && !immatriculation.getType().equals("CYCLOMOTEUR") && !immatriculation.getType().equals("CYCLOMOTEUR_AVEC_ESPACES") && !immatriculation.getType().equals("SIV")) ||
                    (immatriculation.getType().equals("BATEAU") && !"BATEAU".equals(typeVehicule))))){
                // With type CYCLO, 1234AB75 meets no remaining French pattern, as the moped
                // patterns and SIV both need leading letters, so FRA is not returned for it.
                continue;
            }

            Country matchedCountry = immatriculation.getCountry();
            if (immatriculation.match(plate) && !matchedCountries.contains(matchedCountry)) {
                matchedCountries.add(immatriculation.getCountry());
            }
        }
        return matchedCountries;
    }

    /**
     * Maps each matched country's code to its name from the untyped match, so the vehicle type
     * plays no part.
     */
    private static HashMap<String, String> getMatchingCountries(String immatriculation){
        HashMap<String, String> matchingCountryCodes = new HashMap<>();
        List<IconNameCode> matchedCountries = match(immatriculation);
        int matchingCountriesCount = matchedCountries.size();
        for (int i = 0; i < matchingCountriesCount; i++){
            matchingCountryCodes.put(matchedCountries.get(i).getCode(), matchedCountries.get(i).getName());
        }
        return matchingCountryCodes;
    }

    /**
     * Test le regex d'une plaque et le pays
     * @param plate : plaque immatriculation
     * @param alpha3Code : Code pays ISO 3166-1 alpha 3 (FRA, DEU, GBR, etc.)
     * @return
     */
    public static boolean hasPlateValidRegex(String plate, String alpha3Code) {
        // A null plate or code gives false. The untyped match is used, so any entry of the given
        // country counts, moped and BATEAU included: ("AB123CD", "FRA") is true, and an empty
        // plate matches nothing and gives false.
        boolean hasPlateValidRegex = false;
        if(plate != null && alpha3Code != null) {
            HashMap<String, String> matchingCountryCodes = getMatchingCountries(plate);
            ArrayList<String> matchingCountries = new ArrayList<String>(matchingCountryCodes.keySet());
            hasPlateValidRegex = matchingCountries.contains(alpha3Code);
        }
        return hasPlateValidRegex;
    }

    /**
     * Vérifie la validité d'une plaque
     * Pour les pays autre que la France : toujours valide
     * Pour la France :
     *    - Verifie le regex
     *    - Verif des string interdits avec PlateCheckModel
     * @param callerContext état de la classe ou l'on appelle la fonction
     * @param plateCheckModel Model des caractères ou chaine de caractères interdits
     * @param typeVehicule
     * @param plate
     * @param countryCode Code pays ISO 3166-1 alpha 3 (FRA, DEU, GBR, etc.)
     * @param displayPopup Afficher une popup en cas d'erreur
     * @return
     */
    public static boolean isPlateValid(Context callerContext, PlateCheckModel.App app, PlateCheckModel plateCheckModel, String typeVehicule, String plate, String countryCode, boolean displayPopup){
        // A null plate or country code gives false, and any country other than FRA gives true
        // unchecked. For FRA, PlateCheckModel decides whether the regex test runs. If it doesn't,
        // the plate goes straight to the forbidden-string check.
        boolean isPlateValid = false;
        if(plate != null && countryCode != null){
            isPlateValid = false;
            if(countryCode.equals("FRA")){
                if(PlateCheckModel.shouldCheckWithInternalRegex(app, plateCheckModel, typeVehicule)){
                    // Any French entry of any type can satisfy this, as the vehicle type doesn't
                    // narrow the patterns here. Failing skips the forbidden-string step, so at
                    // most one popup is shown.
                    isPlateValid = hasPlateValidRegex(plate, countryCode);
                    if(displayPopup && !isPlateValid)
                        displayFrenchPlateRegexPopup(callerContext, typeVehicule);
                } else {
                    isPlateValid = true;
                }
                if(isPlateValid){
                    // A copy, so that remove() below leaves the shared default list untouched.
                    List<String> forbiddenStrings = new ArrayList<>(PlateCheckModel.getForbiddenStrings(app, plateCheckModel, typeVehicule));
                    // An FNI-format plate may contain U, so U leaves the copied list. 12UV75
                    // matches FNI and passes even when U is forbidden for that type, as long as it
                    // holds no other forbidden string. Other plates keep the full list.
                    if(isFrenchFNIPlaque(plate)){
                        forbiddenStrings.remove("U");
                    }
                    isPlateValid = hasFrenchPLateValidChar(forbiddenStrings, plate);
                    if(displayPopup && !isPlateValid) {
                        // The popup gets the label from HardCodedEnums.enumGenreVehicule rather
                        // than the raw type code, and the list after any removal of U.
                        String params0Genre = HardCodedEnums.enumGenreVehicule.get(typeVehicule);
                        displayFrenchPlateCharPopup(callerContext, params0Genre, forbiddenStrings);
                    }
                }
            } else {
                isPlateValid = true;
            }
        }
        return isPlateValid;
    }

    /**
     * Verif des string interdits avec PlateCheckModel
     * @param forbiddenStrings Non autorisées dans la plaque
     * @param plate plaque immatriculation
     * @return
     */
    public static boolean hasFrenchPLateValidChar(List<String> forbiddenStrings, String plate){
        // A case-sensitive substring test. Any forbidden entry found anywhere in the plate,
        // including multi-character ones, fails it, and an empty list always passes. With [I, O],
        // AB123CD passes and AB1O3CD fails.
        boolean hasValidChar = true;
        for(String forbiddenString: forbiddenStrings){
            if(plate.contains(forbiddenString)){
                hasValidChar = false;
                break;
            }
        }
        return hasValidChar;
    }

    /**
     * On affiche une popup en cas d'erreur
     * @param callerContext état de la classe ou l'on appelle la fonction
     * @param typeVehicule
     */
    public static void displayFrenchPlateRegexPopup(Context callerContext, String typeVehicule){
        // Without a context nothing is shown, so a null context silences the dialog even when
        // displayPopup is true.
        if(callerContext == null)
            return;
        // The type code becomes its label from HardCodedEnums.enumGenreVehicule, lowercased into
        // the message. The OK button has no listener, so it only dismisses the dialog.
        String params0Genre = HardCodedEnums.enumGenreVehicule.get(typeVehicule);
        new AlertDialog.Builder(callerContext)
                .setTitle(callerContext.getString(R.string.number_plate_alert_title))
                .setMessage(callerContext.getString(R.string.number_plate_alert_regex_msg, params0Genre.toLowerCase()))
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * On affiche une popup en cas d'erreur
     * @param callerContext
     * @param typeVehicule
     * @param forbiddenStrings
     */
    public static void displayFrenchPlateCharPopup(Context callerContext, String typeVehicule, List<String> forbiddenStrings){
        // isPlateValid passes the looked-up label as typeVehicule, and it is only lowercased into
        // the message.
        if(callerContext == null)
            return;
        String strForbiddenString = getForbiddenStringAsString(forbiddenStrings);
        new AlertDialog.Builder(callerContext)
                .setTitle(callerContext.getString(R.string.number_plate_alert_title))
                .setMessage(callerContext.getString(R.string.number_plate_alert_char_msg, strForbiddenString, typeVehicule.toLowerCase()))
                .setPositiveButton("OK", null)
                .show();
    }

    private static String getForbiddenStringAsString(List<String> forbiddenStrings){
        StringBuilder strBuilder = new StringBuilder();
        if(forbiddenStrings == null)
            return "";
        int forbiddenStringsCount = forbiddenStrings.size();
        int count = 0;
        for(String forbiddenString: forbiddenStrings){
            strBuilder.append(forbiddenString);
            if(count < forbiddenStringsCount - 2) {
                strBuilder.append(", ");
            }
            else if(count == forbiddenStringsCount - 2) {
                strBuilder.append(" et ");
            }
            count++;
        }

        return strBuilder.toString();
    }

    private static boolean isFrenchFNIPlaque(String plate){
        // Uses the table's first FNI entry, so this depends on an entry of that type staying in
        // the table.
        Immatriculation fniPLaque = getImmatriculationByType("FNI");
        return fniPLaque.match(plate);
    }

    /**
     * A linear scan that returns the first entry with an equal type, or null. Names such as
     * "Particulier" are shared by several countries, so for them it would return the first, the
     * German entry.
     */
    private static Immatriculation getImmatriculationByType(String immatriculationType){
        for(Immatriculation immatriculation:immatriculations){
            if(immatriculation.getType().equals(immatriculationType))
                return immatriculation;
        }

        return null;
    }
}
