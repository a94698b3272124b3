/*
 * Finds the streets of a commune from its full INSEE code. It first checks whether the commune is
 * a known site that has streets in GPM_RUE, and otherwise falls back to the FANTOIR tables in a
 * separate database. Each search call records which source answered in the shared static
 * searchFrom, which searchSource reports, so it must be read after the matching search. Also
 * resolves a single city record from a name and/or zip code, derives department codes from zip and
 * INSEE codes, and checks whether a street name matches exactly one FANTOIR street for a zip code.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.util.Log;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;

import net.sqlcipher.Cursor;

public class StreetsDataSource extends BaseGlobalDataSource {
	
	/**
	 * Column positions in a GPM_RUE cursor returned by search: 1 is NM_U, 2 is CP_U, 3 is CL_U. A
	 * FANTOIR cursor has only three columns (_id, lbl_voie, zipcode), so index 3 does not exist
	 * there.
	 */
	public static final int COL_IDX_NAME = 1;
	public static final int COL_IDX_ZIPCODE = 2;
	public static final int COL_IDX_STREETCODE = 3;
	
	/**
	 * Overwritten by every search call, so it reflects only the most recent call, for all callers.
	 */
	protected static Source searchFrom = Source.None;
	public static enum Source { None, Fantoir, Municipol };
	
	public static Source searchSource() {
		return searchFrom;
	}
	
	/**
	 * Recherche des streets depuis le code INSEE complet (ou code DEPART + code commune) 
	 * @param insee
	 * @param filter
	 */
	public static Cursor search(String insee, String filter) {
		// The site is matched on department code concatenated with commune code, e.g. "75" ||
		// "056" matches insee "75056". tryGetIdCom yields the first ID_SITE, or null when no row
		// matches.
		String cod_site = tryGetIdCom(getDb().rawQuery("SELECT ID_SITE FROM LG_SITE WHERE (CD_DEPART || CD_INSEE_COM) = ?", new String[] { insee } ));
		if( cod_site != null ) {
			Cursor c = getDb().query("GPM_RUE", new String[] { "COUNT(*)" }, "ID_COM_U = ?", new String[] { cod_site }, null, null, null);
			// A site with zero streets in GPM_RUE is discarded, so the search falls through to
			// FANTOIR.
			if( !c.moveToNext() || c.getLong(0) == 0 ) cod_site = null;
			c.close();
		}
		
		if( cod_site != null ) {
			// if the site is in Municipol (we found it), use Municipol information...
			searchFrom = Source.Municipol;
			if( filter != null && !filter.isEmpty()) {
				filter = TextFormatting.normalize(filter);
				// The zip code is matched as a prefix and the name and KEY_SEARCH as substrings,
				// all against the normalized filter.
				return getDb().query("GPM_RUE", new String[] { "_id", "NM_U", "CP_U", "CL_U", "KEY_SEARCH" }, "(CP_U LIKE ? OR NM_U LIKE ? OR KEY_SEARCH LIKE ?) AND ID_COM_U = ?", new String[] { filter +"%", "%"+ filter +"%", "%"+ filter +"%", cod_site }, null, null, null);
			} else {
				// With a null or empty filter, every street of the site is returned, without the
				// KEY_SEARCH column.
				return getDb().query("GPM_RUE", new String[] { "_id", "NM_U", "CP_U", "CL_U" }, "ID_COM_U = ?", new String[] { cod_site }, null, null, null);
			}
			
		} else if( insee != null ) {
			searchFrom = Source.Fantoir;
			// Only null is excluded here, so an empty filter still runs the FANTOIR query. A null
			// filter falls through to Source.None and a null result.
			if( filter != null ) {
				// Streets are limited to the zip codes of active communes with this INSEE code,
				// ordered by label and capped at 100 rows.
				String st = "SELECT FANTOIR_VOIES.id AS _id, standard_name AS lbl_voie, zip_code AS zipcode " +
					"FROM FANTOIR_VOIES " +
					"WHERE zip_code IN (SELECT FANTOIR_COMMUNES.zip_code " +
					"FROM FANTOIR_COMMUNES " +
					"WHERE is_active = 1 AND " +
					"code_insee = ? ) AND "+
					"lbl_voie like ? " +
					"ORDER BY lbl_voie ASC " +
					" limit 100";
				return getFantoirDb().rawQuery(st, new String[] { insee, buildMatch(filter) });
			}
		}
		
		// Reached when there is neither a usable site nor an INSEE code with a filter. The caller
		// gets null and searchSource reports None.
		searchFrom = Source.None;
		return null;
	}
	
	/**
	 * Tries progressively looser lookups. If only one argument is given, it is searched alone and
	 * a single hit is accepted. Next the name and zip code are searched together and a single hit
	 * is accepted. Finally the name is searched within the zip code's department and the first row
	 * is taken. Any exception ends in null.
	 */
	public static CityDataType getCityInfos(String ville, String zipcode)
	{
		if( (ville != null && !ville.isEmpty())
			|| (zipcode != null && !zipcode.isEmpty()) )
		{
			try
			{
				String restrictTo = null;
				if( !(ville != null && !ville.isEmpty()) )
					restrictTo = zipcode;
					else
					if( !(zipcode != null && !zipcode.isEmpty()) )
						restrictTo = ville;
			
				if( restrictTo != null )
				{
					android.database.Cursor c1 = CitiesDataSource.search(restrictTo);
					if(c1 != null && c1.getCount() == 1) {
						c1.moveToFirst();
						CityDataType cobject = new CityDataType(c1);
						c1.close();
						return cobject;
					}
					if (c1 != null) c1.close();
				}
				
				android.database.Cursor c2 = CitiesDataSource.searchWithZipcode(ville, zipcode);
				if( c2 != null && c2.getCount() == 1 ) {
					c2.moveToFirst();
					CityDataType cobject = new CityDataType(c2);
					c2.close();
					return cobject;
				} else {
					if (c2 != null) c2.close();
					// When only a city name was given, zipcode is null here and getCodeDep throws,
					// so the catch returns null.
					String code_dep = getCodeDep(zipcode);
					// Department "20" splits into two codes, so 2B is tried before 2A. For
					// example, "20000" with a name found only in 2A takes the second query.
					if (code_dep.equals("20")) {
						c2 = CitiesDataSource.searchWithCodeDep(ville, "2B");
						if (c2 == null || c2.getCount() <1) {
							if (c2 != null) c2.close();
							c2 = CitiesDataSource.searchWithCodeDep(ville, "2A");
							if (c2 == null || c2.getCount() <1) {
								if (c2 != null) c2.close();
								return null;
							}
						}
					} else {
		
						c2 = CitiesDataSource.searchWithCodeDep(ville, code_dep);
						if (c2 == null || c2.getCount() <1) {
							if (c2 != null) c2.close();
							return null;
						}
					}
					c2.moveToFirst();
					CityDataType cobject = new CityDataType(c2);
					c2.close();
					return cobject;
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
		return null;
	}
	
	/**
	 * Reads the first two digits as a number, and 97 or above keeps three characters: "97400"
	 * gives "974", "75015" gives "75". A non-numeric prefix or a string shorter than two
	 * characters throws.
	 */
	private static String getCodeDep(String zip) {
		String code_dep = "";
		int zip_int = Integer.parseInt(zip.substring(0,2));
		if (zip_int >= 97) {
			code_dep = zip.substring(0,3);
		} else {
			code_dep = zip.substring(0,2);
		}
		return code_dep;		
	}
	
	public static String getDepCodeFromInsee(String codeinsee) {
		String dep = "";
		try {
			if (codeinsee != null && !codeinsee.isEmpty()) {
				// Accepts exactly five characters: "2A" or "2B", or two digits, followed by three
				// digits. Anything else yields "".
				if (!codeinsee.matches("(2[AB]|[0-9]{2})[0-9]{3}"))
					return "";
				String check = codeinsee.substring(0,2);
				// A "20" prefix yields "" because department codes are returned only as 2A or 2B,
				// e.g. "2A004" gives "2A".
				if(check.equals("20"))
					return "";
				if
				((check.contains("A")) || (check.contains("B"))) {
					dep = check;
				} else {
					// As in getCodeDep, prefixes of 97 and above keep three characters: "97411"
					// gives "974", "13055" gives "13".
					if(Integer.valueOf(check) >= 97) {
						dep = codeinsee.substring(0,3);
					} else {
						dep = codeinsee.substring(0,2);
					}
				}
			}
		} 
		catch (Exception e) { 
			e.printStackTrace();
		}
		return dep;		
	}
	
	/**
	 * The street name is bound as a LIKE pattern unchanged, so any wildcards the caller includes
	 * apply.
	 */
	private static final String COUNT_MATCHING_STREETS = "SELECT COUNT(1) FROM (SELECT * FROM FANTOIR_VOIES WHERE zip_code = ? ) WHERE name_street LIKE ?";
	private static String tryGetIdCom(Cursor c) {
		String cod_site = null;
		if( c != null ) {
			if( c.moveToFirst() ) {
				cod_site = c.getString(0);
			}
			c.close();
		}
		return cod_site;
	}

	/**
	 * True only when exactly one FANTOIR street for the postal code matches. Zero or several
	 * matches, or an empty or null argument, give false, and empty or null arguments skip the
	 * query.
	 */
	public static boolean isStreetNameMatching(String postalCode, String streetName) {
		Log.i("MATCH", "Street Match "+ postalCode +" "+ streetName);
		boolean result = false;
		if( postalCode != null && !postalCode.isEmpty() && streetName != null && !streetName.isEmpty() ) {
			Cursor c = getFantoirDb().rawQuery(COUNT_MATCHING_STREETS, new String[] { postalCode, streetName } );
			if(   c.moveToFirst() && c.getInt(0) == 1 )
			{
				result = true;
			}
			c.close();
		}
		
		Log.i("MATCH", "Street Match "+ result);
		return result;
	}
}
