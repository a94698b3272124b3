/*
 * Looks up communes in the Fantoir database and returns raw Cursors that share one aliased column
 * set: _id, code_com, code_dep, code_dir, code_insee, date_end, date_start, lbl_com and zipcode.
 * The text searches first normalize their input. search and searchOldAndNewCities then run a
 * zip-code LIKE query for numeric input and a full-text MATCH on CITIES_NAMES otherwise, grouping
 * rows by INSEE code. Null or empty input returns EMPTY_CURSOR. findZipCodes builds on
 * searchWithInseeCode, and searchWithCityCodeSite reads the site table through getDb instead of
 * the Fantoir database.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.database.Cursor;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;

import java.util.HashMap;

public class CitiesDataSource  extends BaseGlobalDataSource {
    /**
     * Uses the same projection as the other queries but has no is_active filter, so it also
     * returns inactive communes.
     */
    public static final String SELECT_OLD_AND_NEW_CITIES =  "SELECT FANTOIR_COMMUNES.id AS _id, substr(code_insee,3) AS code_com, dep_code AS code_dep, \"0\" AS code_dir, code_insee, 0 as date_end, 0 AS date_start, name_city AS lbl_com, zip_code AS zipcode\nFROM FANTOIR_COMMUNES";
    /**
     * Derived from SiteDataType and used by searchWithCityCodeSite, which reads through getDb
     * rather than the Fantoir database.
     */
    public static final String[] COLUMNS = SiteDataType.columns(SiteDataType.class);
    public static final String TABLE = SiteDataType.table(SiteDataType.class);

    /**
     * code_com is code_insee from its third character on, so "75056" gives "056". code_dir,
     * date_end and date_start are constants, which keeps the cursor shape the same for every
     * query.
     */
    private static String SELECT_ACTIVE_CITIES =  "SELECT FANTOIR_COMMUNES.id AS _id, substr(code_insee,3) AS code_com, dep_code AS code_dep, \"0\" AS code_dir, code_insee, 0 as date_end, 0 AS date_start, name_city AS lbl_com, zip_code AS zipcode\nFROM FANTOIR_COMMUNES\nWHERE is_active = 1";
    /**
     * These fragments are concatenated directly, so their trailing spaces are needed. For example,
     * the "AND CITIES_NAMES" clause in search has no leading space and relies on the space at the
     * end of IS_ACTIVE.
     */
    private static String SELECT = "SELECT FANTOIR_COMMUNES.id AS _id, substr(code_insee,3) AS code_com, dep_code AS code_dep, \"0\" AS code_dir, code_insee, 0 as date_end, 0 AS date_start, name_city AS lbl_com, zip_code AS zipcode\n";
    private static String FROM_FANTOIR_COMMUNES = "FROM FANTOIR_COMMUNES ";
    private static String JOIN_CITIES_NAMES = "INNER JOIN CITIES_NAMES ON FANTOIR_COMMUNES.id = CITIES_NAMES.id ";
    private static String IS_ACTIVE = "WHERE is_active = 1 ";
    private static String GROUP_BY_INSEE = "GROUP BY code_insee";
    /**
     * Concatenating code_insee with is_active keeps one row per commune per state. For a commune
     * with code "75056", the active row groups as "750561" and the inactive one as "750560", so
     * they stay separate.
     */
    private static String GROUP_BY_INSEE_AND_ACTIVE = "GROUP BY code_insee || is_active";

    public static Cursor searchWithInseeCode(String inseeCode, Boolean groupByInseeCode) {
        if (inseeCode == null || inseeCode.isEmpty()) return EMPTY_CURSOR;
        if (groupByInseeCode) {
            // Grouping keeps at most one row per INSEE code. The ungrouped branch returns every
            // active row with that code, one per zip code, and findZipCodes relies on that.
            return getFantoirDb().rawQuery(SELECT_ACTIVE_CITIES + " AND code_insee = ? GROUP by code_insee",
                    new String[]{inseeCode});
        } else {
            return getFantoirDb().rawQuery(SELECT_ACTIVE_CITIES + " AND code_insee = ?", new String[]{inseeCode});
        }
    }

    public static Cursor searchWithCityCodeSite(String searchString) {
        // Exact match on CODE. There is no null or empty guard, unlike the Fantoir searches.
        return getDb().query(TABLE, COLUMNS, "CODE=?", new String[]{searchString}, null, null, null);
    }

    public static Cursor searchWithCodeDep(String cityName, String codeDep) {
        if (cityName == null || cityName.isEmpty() || codeDep == null || codeDep.isEmpty()) return EMPTY_CURSOR;

        cityName = TextFormatting.normalizeSearch(cityName);
        // standard_name is compared with LIKE against the pattern that buildMatch makes from the
        // normalized name, and only rows in the given department are kept.
        return getFantoirDb().rawQuery(SELECT_ACTIVE_CITIES + " AND standard_name like ? AND code_dep = ?",
                new String[]{buildMatch(cityName), codeDep});
    }

    public static Cursor searchWithZipcode(String cityName, String zipCode) {
        if (cityName == null || cityName.isEmpty() || zipCode == null || zipCode.isEmpty()) return EMPTY_CURSOR;

        cityName = TextFormatting.normalizeSearch(cityName);
        return getFantoirDb().rawQuery(SELECT_ACTIVE_CITIES + " AND standard_name like ? AND zipcode = ?",
                new String[]{buildMatch(cityName), zipCode});
    }

    public static Cursor search(String searchString) {
        if (searchString == null || searchString.isEmpty()) return EMPTY_CURSOR;
        searchString = TextFormatting.normalizeSearch(searchString);

        // The numeric check runs after normalization. A numeric string searches zip codes with the
        // pattern from buildZipcodeLike. Any other string goes to a full-text MATCH on
        // CITIES_NAMES, joined to communes by id.
        if (isNumeric(searchString)) {
            return getFantoirDb().rawQuery(SELECT + FROM_FANTOIR_COMMUNES + IS_ACTIVE  + " AND zipcode LIKE ? " + GROUP_BY_INSEE,
                    new String[]{buildZipcodeLike(searchString)});
        } else {
            return getFantoirDb().rawQuery(SELECT + FROM_FANTOIR_COMMUNES + JOIN_CITIES_NAMES + IS_ACTIVE + "AND CITIES_NAMES MATCH ? " + GROUP_BY_INSEE,
                    new String[]{buildCityNameMatch(searchString)});
        }
    }

    /**
     * Query permettant d'afficher les villes inactif dans la bdd.
     *
     * @param searchString D la requete
     * @return La liste des villes actif et inactif
     */
    public static Cursor searchOldAndNewCities(String searchString) {
        // Same branching as search, but without the is_active filter. Grouping also uses
        // is_active, so a commune can appear once as active and once as inactive.
        if (searchString == null || searchString.isEmpty()) return EMPTY_CURSOR;
        searchString = TextFormatting.normalizeSearch(searchString);

        if (isNumeric(searchString)) {
            return getFantoirDb().rawQuery(SELECT + FROM_FANTOIR_COMMUNES + " WHERE zipcode LIKE ? " + GROUP_BY_INSEE_AND_ACTIVE,
                    new String[]{buildZipcodeLike(searchString)});
        } else {
            return getFantoirDb().rawQuery(SELECT + FROM_FANTOIR_COMMUNES + JOIN_CITIES_NAMES + "WHERE CITIES_NAMES MATCH ? " + GROUP_BY_INSEE_AND_ACTIVE,
                    new String[]{buildCityNameMatch(searchString)});
        }
    }

    public static Cursor searchStrict(String searchString) {
        // Delegates to search with the same argument.
        return search(searchString);
    }

    public static Cursor searchWithValue(String value) {
        if (value == null || value.isEmpty()) return EMPTY_CURSOR;

        return search(value);
    }

    public static Cursor searchFranceWithDept(String cityName, String codeDep) {
        // Uses normalize rather than normalizeSearch and applies no is_active filter, so inactive
        // communes in the department can match.
        cityName = TextFormatting.normalize(cityName);
        return getFantoirDb().rawQuery(
                "SELECT FANTOIR_COMMUNES.id AS _id, substr(code_insee,3) AS code_com, dep_code AS code_dep, \"0\" AS code_dir, code_insee, 0 as date_end, 0 AS date_start, name_city AS lbl_com, zip_code AS zipcode\n" +
                        "FROM FANTOIR_COMMUNES WHERE standard_name like ? AND code_dep = ? GROUP BY code_insee",
                new String[]{buildMatch(cityName), codeDep}
        );
    }

    public static Cursor getAllInsee(){
        // Returns one row per commune row, with no grouping or filter, so duplicate INSEE codes
        // can appear.
        return getFantoirDb().rawQuery("SELECT code_insee  FROM FANTOIR_COMMUNES " , null);
    }


    public static HashMap<String,String> findZipCodes(String inseeCode) {
        if (inseeCode == null || inseeCode.isEmpty()) return new HashMap<>();

        // The zip code is both key and value, so duplicates collapse. Two rows with zip code 75001
        // yield a single entry.
        HashMap<String,String> map = new HashMap<>();
        Cursor cursor = searchWithInseeCode(inseeCode, false);
        while (cursor.moveToNext()) {
            CityDataType city = new CityDataType(cursor);
            map.put(city.zipcode, city.zipcode);
        }

        // The cursor is opened here by searchWithInseeCode and is closed here once it has been
        // read.
        cursor.close();

        return map;
    }
}
