/*
 * Holds a fixed catalogue of French departements, each built as a Departement carrying a flag
 * drawable, a display name and a code string, and offers lookups over it. The static block fills
 * ALL first, then derives MAP_DEPARTEMENTS from ALL, then fills FAVORITES with separate objects;
 * all three collections are filled once, when the class is first initialized, and the shown code
 * does not change them afterwards. get resolves a code through the map in constant time, while
 * getCode resolves a name by scanning ALL in order. Codes are compared as exact strings
 * throughout, so leading zeros and letters matter.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A 'static factory' providing data for Departements.
 * To add new departement, copy the syntax and create relevant drawable resource.
 * To set a new departement as favorites, add this departement to FAVORITES list.
 */
public class Departements {

    /**
     * Master list in insertion order, which is ascending string order of code ("01" … "29", "2A",
     * "2B", "30" … "976"). It is public and mutable, and the map below is only a snapshot taken at
     * class initialization, so an entry added here later is found by getCode but not by get.
     */
    public static final List<IconNameCode> ALL = new ArrayList<>();

    /**
     * Shortlist of departements shown as favourites. Its entries are new objects built from the
     * same values as in ALL, not references to those elements, and they are never put into
     * MAP_DEPARTEMENTS, so adding one here does not make its code resolvable by get.
     */
    public static final List<IconNameCode> FAVORITES = new ArrayList<>();

    /**
     * Index from code string to entry, built from ALL at the end of the static block. Keys are the
     * exact code strings, so get("01") finds Ain but get("1") returns null.
     */
    public static final Map<String, IconNameCode> MAP_DEPARTEMENTS = new HashMap<>();

    static {

        // Arguments are the flag drawable resource id, the display name (matched exactly by
        // getCode) and the code (the key in MAP_DEPARTEMENTS).
        ALL.add(new Departement(R.drawable.flag_departement_ain, "Ain", "01"));
        ALL.add(new Departement(R.drawable.flag_departement_aisnes, "Aisne", "02"));
        ALL.add(new Departement(R.drawable.flag_departement_allier, "Allier","03"));
        ALL.add(new Departement(R.drawable.flag_departement_alpes_de_haute_provence, "Alpes-de-Haute-Provence", "04"));
        ALL.add(new Departement(R.drawable.flag_departement_hautes_alpes, "Hautes-Alpes", "05"));
        ALL.add(new Departement(R.drawable.flag_departement_alpes_maritimes, "Alpes-Maritimes", "06"));
        ALL.add(new Departement(R.drawable.flag_departement_ardeche,"Ardèche", "07"));
        ALL.add(new Departement(R.drawable.flag_departement_ardennes,"Ardennes", "08"));
        ALL.add(new Departement(R.drawable.flag_departement_ariege,"Ariège", "09"));
        ALL.add(new Departement(R.drawable.flag_departement_aube,"Aube", "10"));
        ALL.add(new Departement(R.drawable.flag_departement_aude,"Aude", "11"));
        ALL.add(new Departement(R.drawable.flag_departement_aveyron,"Aveyron", "12"));
        ALL.add(new Departement(R.drawable.flag_departement_bouches_du_rhone,"Bouches-du-Rhône", "13"));
        ALL.add(new Departement(R.drawable.flag_departement_calvados,"Calvados", "14"));
        ALL.add(new Departement(R.drawable.flag_departement_cantal,"Cantal", "15"));
        ALL.add(new Departement(R.drawable.flag_departement_charente,"Charente", "16"));
        ALL.add(new Departement(R.drawable.flag_departement_charente_maritime,"Charente-Maritime", "17"));
        ALL.add(new Departement(R.drawable.flag_departement_cher,"Cher", "18"));
        ALL.add(new Departement(R.drawable.flag_departement_correze,"Corrèze", "19"));
        ALL.add(new Departement(R.drawable.flag_departement_cote_d_or,"Côte-d'or", "21"));
        ALL.add(new Departement(R.drawable.flag_departement_cotes_d_armor,"Côtes-d'Armor", "22"));
        ALL.add(new Departement(R.drawable.flag_departement_creuse,"Creuse", "23"));
        ALL.add(new Departement(R.drawable.flag_departement_dordogne,"Dordogne", "24"));
        ALL.add(new Departement(R.drawable.flag_departement_doubs,"Doubs", "25"));
        ALL.add(new Departement(R.drawable.flag_departement_drome,"Drôme", "26"));
        ALL.add(new Departement(R.drawable.flag_departement_eure,"Eure", "27"));
        ALL.add(new Departement(R.drawable.flag_departement_eure_et_loir,"Eure-et-Loir", "28"));
        ALL.add(new Departement(R.drawable.flag_departement_finistere,"Finistère", "29"));
        // Codes are strings rather than numbers because some contain letters, such as "2A" and
        // "2B". They must not be parsed as integers or stripped of leading zeros.
        ALL.add(new Departement(R.drawable.flag_departement_corse_du_sud,"Corse-du-Sud", "2A"));
        ALL.add(new Departement(R.drawable.flag_departement_haute_corse,"Haute-Corse", "2B"));
        ALL.add(new Departement(R.drawable.flag_departement_gard,"Gard", "30"));
        ALL.add(new Departement(R.drawable.flag_departement_haute_garonne,"Haute-Garonne", "31"));
        ALL.add(new Departement(R.drawable.flag_departement_gers,"Gers", "32"));
        ALL.add(new Departement(R.drawable.flag_departement_gironde,"Gironde", "33"));
        ALL.add(new Departement(R.drawable.flag_departement_herault,"Hérault", "34"));
        ALL.add(new Departement(R.drawable.flag_departement_ille_et_villaine,"Ille-et-Vilaine", "35"));
        ALL.add(new Departement(R.drawable.flag_departement_indre,"Indre", "36"));
        ALL.add(new Departement(R.drawable.flag_departement_indre_et_loire,"Indre-et-Loire", "37"));
        ALL.add(new Departement(R.drawable.flag_departement_isere,"Isère", "38"));
        ALL.add(new Departement(R.drawable.flag_departement_jura,"Jura", "39"));
        ALL.add(new Departement(R.drawable.flag_departement_landes,"Landes", "40"));
        ALL.add(new Departement(R.drawable.flag_departement_loir_et_cher,"Loir-et-Cher", "41"));
        ALL.add(new Departement(R.drawable.flag_departement_loire,"Loire", "42"));
        // The name is stored as "Haute-loire" with a lowercase l, and getCode compares names
        // case-sensitively, so getCode("Haute-loire") returns "43" while getCode("Haute-Loire")
        // returns "".
        ALL.add(new Departement(R.drawable.flag_departement_haute_loire,"Haute-loire", "43"));
        ALL.add(new Departement(R.drawable.flag_departement_loire_atlantique,"Loire-Atlantique", "44"));
        ALL.add(new Departement(R.drawable.flag_departement_loiret,"Loiret", "45"));
        ALL.add(new Departement(R.drawable.flag_departement_lot,"Lot", "46"));
        ALL.add(new Departement(R.drawable.flag_departement_lot_et_garonne,"Lot-et-Garonne", "47"));
        ALL.add(new Departement(R.drawable.flag_departement_lozere,"Lozère", "48"));
        ALL.add(new Departement(R.drawable.flag_departement_maine_et_loire,"Maine-et-Loire", "49"));
        ALL.add(new Departement(R.drawable.flag_departement_manche,"Manche", "50"));
        ALL.add(new Departement(R.drawable.flag_departement_marne,"Marne", "51"));
        ALL.add(new Departement(R.drawable.flag_departement_haute_marne,"Haute-Marne", "52"));
        ALL.add(new Departement(R.drawable.flag_departement_mayenne,"Mayenne", "53"));
        ALL.add(new Departement(R.drawable.flag_departement_meurthe_et_moselle,"Meurthe-et-Moselle", "54"));
        ALL.add(new Departement(R.drawable.flag_departement_meuse,"Meuse", "55"));
        ALL.add(new Departement(R.drawable.flag_departement_morbihan,"Morbihan", "56"));
        ALL.add(new Departement(R.drawable.flag_departement_moselle,"Moselle", "57"));
        ALL.add(new Departement(R.drawable.flag_departement_nievre,"Nièvre", "58"));
        ALL.add(new Departement(R.drawable.flag_departement_nord,"Nord", "59"));
        ALL.add(new Departement(R.drawable.flag_departement_oise,"Oise", "60"));
        ALL.add(new Departement(R.drawable.flag_departement_orne,"Orne", "61"));
        ALL.add(new Departement(R.drawable.flag_departement_pas_de_calais,"Pas-de-Calais", "62"));
        ALL.add(new Departement(R.drawable.flag_departement_puy_de_dome,"Puy-de-Dôme", "63"));
        ALL.add(new Departement(R.drawable.flag_departement_pyrenees_atlantiques,"Pyrénées-Atlantiques", "64"));
        ALL.add(new Departement(R.drawable.flag_departement_hautes_pyrenees,"Hautes-Pyrénées", "65"));
        ALL.add(new Departement(R.drawable.flag_departement_pyrenees_orientales,"Pyrénées-Orientales", "66"));
        ALL.add(new Departement(R.drawable.flag_departement_bas_rhin,"Bas-Rhin", "67"));
        ALL.add(new Departement(R.drawable.flag_departement_haut_rhin,"Haut-Rhin", "68"));
        ALL.add(new Departement(R.drawable.flag_departement_rhone,"Rhône", "69"));
        ALL.add(new Departement(R.drawable.flag_departement_haute_saone,"Haute-Saône", "70"));
        ALL.add(new Departement(R.drawable.flag_departement_saone_et_loire,"Saône-et-Loire", "71"));
        ALL.add(new Departement(R.drawable.flag_departement_sarthe,"Sarthe", "72"));
        ALL.add(new Departement(R.drawable.flag_departement_savoie,"Savoie", "73"));
        ALL.add(new Departement(R.drawable.flag_departement_haute_savoie,"Haute-Savoie", "74"));
        ALL.add(new Departement(R.drawable.flag_departement_paris,"Ville de Paris", "75"));
        ALL.add(new Departement(R.drawable.flag_departement_seine_maritime,"Seine-Maritime", "76"));
        ALL.add(new Departement(R.drawable.flag_departement_seine_et_marne,"Seine-et-Marne", "77"));
        ALL.add(new Departement(R.drawable.flag_departement_yvelines,"Yvelines", "78"));
        ALL.add(new Departement(R.drawable.flag_departement_deux_sevres,"Deux-Sèvres", "79"));
        ALL.add(new Departement(R.drawable.flag_departement_somme,"Somme", "80"));
        ALL.add(new Departement(R.drawable.flag_departement_tarn,"Tarn", "81"));
        ALL.add(new Departement(R.drawable.flag_departement_tarn_et_garonne,"Tarn-et-Garonne", "82"));
        ALL.add(new Departement(R.drawable.flag_departement_var,"Var", "83"));
        ALL.add(new Departement(R.drawable.flag_departement_vaucluse,"Vaucluse", "84"));
        ALL.add(new Departement(R.drawable.flag_departement_vendee,"Vendée", "85"));
        ALL.add(new Departement(R.drawable.flag_departement_vienne,"Vienne", "86"));
        ALL.add(new Departement(R.drawable.flag_departement_haute_vienne,"Haute-Vienne", "87"));
        ALL.add(new Departement(R.drawable.flag_departement_vosges,"Vosges", "88"));
        ALL.add(new Departement(R.drawable.flag_departement_yonne,"Yonne", "89"));
        ALL.add(new Departement(R.drawable.flag_departement_territoire_de_belfort,"Territoire de Belfort", "90"));
        ALL.add(new Departement(R.drawable.flag_departement_essonne,"Essonne", "91"));
        ALL.add(new Departement(R.drawable.flag_departement_hauts_de_seine,"Hauts-de-Seine", "92"));
        ALL.add(new Departement(R.drawable.flag_departement_seine_saint_denis,"Seine-St-Denis", "93"));
        ALL.add(new Departement(R.drawable.flag_departement_val_de_marne,"Val-de-Marne", "94"));
        ALL.add(new Departement(R.drawable.flag_departement_val_d_oise,"Val-d'Oise", "95"));
        // Overseas entries use three-digit codes ("971" to "976"), so a code is not always two
        // characters long.
        ALL.add(new Departement(R.drawable.flag_departement_guadeloupe,"Guadeloupe", "971"));
        ALL.add(new Departement(R.drawable.flag_departement_martinique,"Martinique", "972"));
        ALL.add(new Departement(R.drawable.flag_departement_guyane,"Guyane", "973"));
        ALL.add(new Departement(R.drawable.flag_departement_reunion,"Réunion", "974"));
        ALL.add(new Departement(R.drawable.flag_departement_mayotte,"Mayotte", "976"));

        // Crée la MAP à partir de la LISTE :
        for (IconNameCode departement : ALL) {
            // Runs after every ALL.add above, so each entry is indexed. If two entries shared a
            // code, HashMap.put would keep the one added later.
            MAP_DEPARTEMENTS.put(departement.getCode(), departement);
        }

        // Favourites are created as fresh Departement instances with the same icon, name and code
        // as the "67" and "68" entries of ALL, not taken from ALL, so a new favourite needs its
        // values repeated here.
        FAVORITES.add(new Departement(R.drawable.flag_departement_bas_rhin, "Bas-Rhin", "67"));
        FAVORITES.add(new Departement(R.drawable.flag_departement_haut_rhin, "Haut-Rhin", "68"));

    }

    /**
     * Get an item 'IconNameCode' (name, icon, code) from a code.
     */
    public static Departement get(String code) {
        // Map lookup by exact code. An unknown or null code gives null, since HashMap accepts a
        // null key lookup. The cast succeeds for null and for every entry added above, because
        // each one is a Departement.
        return (Departement)MAP_DEPARTEMENTS.get(code);
    }

    /**
     * Get code from name through IconNameCode item by searching in list.
     */
    public static String getCode(String departementName) {
        // Linear scan over ALL in list order, with the size cached in nbDept. The cost grows with
        // the list, and the first entry whose name matches wins.
        for (int i = 0, nbDept = ALL.size() ; i < nbDept ; i++) {
            IconNameCode countryEtIso = ALL.get(i);
            // Exact String comparison that is sensitive to case and accents: "Ardèche" finds "07"
            // but "Ardeche" does not.
            if (countryEtIso.getName().equals(departementName))
                return countryEtIso.getCode();

        }
        // An empty string, not null, signals that no name matched, so callers must test for ""
        // before using the result as a key; get("") returns null.
        return "";
    }

}
