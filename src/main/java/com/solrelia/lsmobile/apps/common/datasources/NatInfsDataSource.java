/*
 * Queries the NatInf offence table for list screens: full listing, text search, category, speed
 * offences, parking and favorites. Every query except selectAllFavorites goes through selectQuery,
 * which adds the exclusion of infraction class 6 and sorts by NI_CodeNatinf. selectAllFavorites
 * writes its own SQL and ordering. Search texts go through TextFormatting.normalize and match
 * codes by prefix and qualifications anywhere. Returned cursors belong to the caller.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.text.TextUtils;

import com.solrelia.countriesregions.InfractionKinds;
import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.global.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.Cursor;

public class NatInfsDataSource extends BaseGlobalDataSource {
	public static final String CLASS_INFRACTION_COL_NAME = "NI_ClasseInfraction";

	public static final String[] COLUMNS = NatInf.columns(NatInf.class);
	public static final String TABLE = NatInf.table(NatInf.class);

	public static final String ORDER_BY = "NI_CodeNatinf ASC";

	public static Cursor selectAll() {
		return selectQuery(null, null);
	}

	/**
	 * The caller's selection is wrapped in parentheses so that its OR terms stay under the class
	 * filter: "A OR B" becomes "NI_ClasseInfraction != 6 AND (A OR B)". A null selection leaves
	 * only the class filter, and selectionArgs must line up with the caller's placeholders.
	 */
	private static Cursor selectQuery(String selection, String[] selectionArgs) {
		String mainSelection = CLASS_INFRACTION_COL_NAME + " != 6"; // Exclut la classe d'infraction 6
		String finalSelection = mainSelection + (selection == null ? "" : " AND (" + selection + ")");
		return getDb().query(NatInfsDataSource.TABLE, NatInfsDataSource.COLUMNS, finalSelection, selectionArgs, null, null, NatInfsDataSource.ORDER_BY);
	}

	public static Cursor selectAllInCategory(String qualificationCourante) {
		if (qualificationCourante == null || qualificationCourante.isEmpty()) return selectAll();
		// Only a prefix of at most five characters is matched against NI_Categorie:
		// "Stationnement" searches "Stati%", while a shorter value such as "Vit" is used whole.
		String shortenedQualification = qualificationCourante.substring(0, Math.min(qualificationCourante.length(), 5)); // Seulement les 5 1ers car
		String where = "NI_Categorie LIKE ? ";
		String[] whereArgs = new String[] { shortenedQualification + "%" };
		return selectQuery(where, whereArgs);
	}

	public static Cursor search(String searchString) {
		if (searchString == null || searchString.isEmpty()) return selectAll();
		searchString = TextFormatting.normalize(searchString);
		String where = "NI_CodeNatinf LIKE ? OR NI_Qualification LIKE ?";
		// The code matches from its start, so "75" finds 7505, while the qualification may contain
		// the text anywhere.
		String[] whereArgs = new String[] { searchString + "%", "%" + searchString + "%" };
		return selectQuery(where, whereArgs);
	}

	public static Cursor getByCode(String code) {
		// A null or empty code yields null rather than a cursor, so callers must check for it. The
		// normalized code is bound without wildcards.
		if (code == null || code.isEmpty()) return null;
		String where = "NI_CodeNatinf LIKE ?";
		String[] selectionArgs = new String[] { TextFormatting.normalize(code) };
		return selectQuery(where, selectionArgs);
	}

	public static Cursor searchByCategory(String searchString, String category) {
		// The category name is looked up before the ALL and FAV checks, but only the last branch
		// uses it.
		String qualification = InfractionKinds.get(category).getName();
		if ("ALL".equals(category)) {
			if (searchString == null || searchString.isEmpty()) return selectAll();
			searchString = TextFormatting.normalize(searchString);
			String where = "(NI_CodeNatinf LIKE ? OR NI_Qualification LIKE ?) ";
			String[] whereArgs = new String[] { searchString + "%", "%" + searchString + "%" };
			return selectQuery(where, whereArgs);
		} else if ("FAV".equals(category)) {
			// Get cursor of "code", "counter" from favorites
			if (searchString == null || searchString.isEmpty()) {
				return selectAllFavorites();
			} else {
				return selectAllFavorites();
			}
		} else {
			// For any other category, an empty search lists the whole category. Otherwise the text
			// search is ANDed with the same five-character category prefix.
			if (searchString == null || searchString.isEmpty()) return NatInfsDataSource.selectAllInCategory(qualification);
			searchString = TextFormatting.normalize(searchString);
			String shortenedQualification = qualification.substring(0, Math.min(qualification.length(), 5)); // Seulement les 5 1ers car
			String where = "(NI_CodeNatinf LIKE ? OR NI_Qualification LIKE ?) AND NI_Categorie LIKE ? ";
			String[] whereArgs = new String[] { searchString + "%", "%" + searchString + "%", shortenedQualification + "%" };
			return selectQuery(where, whereArgs);
		}
	}

	// cursor.getCount() == 0 if there is no matching NatInf
	public static Cursor searchBySpeed(String searchString, Integer intVitesseInfraction, Integer intVitesseLimit) {
		// The speed must lie between NI_SeuilValeurMini and NI_SeuilValeurMaxi, both bound as
		// strings, and the class comes from getClasseInfractionForSpeeding. A null speed throws
		// when toString or unboxing runs.
		if (searchString == null || searchString.isEmpty()) {
			return NatInfsDataSource.selectAllForSpeedOverLimit(intVitesseInfraction, intVitesseLimit);
		} else {
			searchString = TextFormatting.normalize(searchString);
			String where = "(NI_CodeNatinf LIKE ? OR NI_Qualification LIKE ?) AND NI_Categorie LIKE ? AND NI_SeuilValeurMini <= ? AND NI_SeuilValeurMaxi >= ? AND NI_ClasseInfraction LIKE ?";
			String[] whereArgs = new String[] {
					searchString + "%",
					"%" + searchString + "%",
					"Vitesse",
					intVitesseInfraction.toString(),
					intVitesseInfraction.toString(),
					getClasseInfractionForSpeeding(intVitesseInfraction, intVitesseLimit)
			};
			return selectQuery(where, whereArgs);
		}
	}

	// cursor.getCount() == 0 if there is no matching NatInf
	public static Cursor selectAllForSpeedOverLimit(Integer speedOverLimit, Integer speedLimit) {
		String where = "NI_Categorie LIKE ? AND NI_SeuilValeurMini <= ? AND NI_SeuilValeurMaxi >= ? AND NI_ClasseInfraction LIKE ?";
		String[] selectionArgs = new String[] { "Vitesse", speedOverLimit.toString(), speedOverLimit.toString(), getClasseInfractionForSpeeding(speedOverLimit, speedLimit) };
		return selectQuery(where, selectionArgs);
	}

	private static String getClasseInfractionForSpeeding(Integer speedOverLimit, Integer speedLimit) {
		// Class 3 applies only when the limit is above 50 and the excess is under 20. A limit of
		// 90 with an excess of 15 gives "3"; a limit of 50 with an excess of 15 gives "4"; a limit
		// of 90 with an excess of 20 gives "4".
		if (speedLimit > 50 && speedOverLimit < 20) return "3";

		return "4";      // Classe 4 (par défaut)
	}

	public static Cursor searchByStationnement() {
		// Ajoute les codes supplémentaires à vérifier définis dans les réglages
		List<String> list = new ArrayList<String>();
		// Positional order matters: "Stationnement" binds the NI_Categorie placeholder, and the
		// codes that follow bind the OR clauses in turn.
		list.add("Stationnement");
		list.add("7505");
		list.add("7506");
		list.add("7507");
		list.add("7600");
		int i=0, count;
		count = Settings.LSMobile.extraNatinfsToCheck.size();
		String strReq = "OR NI_CodeNatinf LIKE ? OR NI_CodeNatinf LIKE ? OR NI_CodeNatinf LIKE ? OR NI_CodeNatinf LIKE ? OR NI_CodeNatinf LIKE ?";
		// Each extra code from Settings.LSMobile.extraNatinfsToCheck adds one bound value and one
		// matching OR clause, keeping values and placeholders in step.
		while (i<count) {
			list.add(Settings.LSMobile.extraNatinfsToCheck.get(i));
			strReq+= " OR NI_CodeNatinf LIKE ?";
			i++;
		}
		String[] myArray = new String[list.size()];
		int j =0;
		while(j<list.size())
			myArray[j] = list.get(j++);

		// Because selectQuery parenthesizes this whole fragment, the category test and the code
		// alternatives are ORed together under the class-6 exclusion.
		String where = "NI_Categorie LIKE ? "+strReq;
		return selectQuery(where, myArray);
	}
	
	 
	/**
	 * Builds one SELECT per favorite, with its counter as a constant NatInfCount column, and joins
	 * them with UNION. Favorites 7505 (3) and 7600 (1) give "SELECT cols, 3 AS NatInfCount ...
	 * WHERE NI_CodeNatinf=7505 UNION SELECT cols, 1 ... ORDER BY NatInfCount DESC". The raw query
	 * skips selectQuery, so class 6 is not filtered out here. A null favorites cursor returns
	 * null.
	 */
	public static Cursor selectAllFavorites() {
		Cursor cursorFav;
		cursorFav = FavoritesDataSource.getForList("fav");
		HashMap<String, Integer> uberCodes = new HashMap<String, Integer>();

		String request = "";
		if (cursorFav != null) {
			cursorFav.moveToFirst();
			int nbRows = cursorFav.getCount();
			for (int i = 0; i < nbRows; i++) {
				Integer codeNatinf = cursorFav.getInt(cursorFav.getColumnIndex("item_id"));
				Integer cntNatinf = cursorFav.getInt(cursorFav.getColumnIndex("counter"));
				String valeur = cntNatinf.toString();

				request += "SELECT ";
				request += TextUtils.join(",", COLUMNS);
				request += ", ";
				request += valeur;
				request += " AS NatInfCount FROM ";
				request += TABLE;
				request += " WHERE NI_CodeNatinf=";
				request += codeNatinf.toString();
				// UNION goes only between branches, so no keyword is left dangling before the
				// final ORDER BY.
				request += i < nbRows - 1 ? " UNION " : "";
				cursorFav.moveToNext();
			}
			// With no favorites, WHERE 0 still yields a cursor that has every column plus
			// NatInfCount but holds no rows.
			if (nbRows == 0) request = "SELECT " + TextUtils.join(",", COLUMNS) + ", 0 AS NatInfCount FROM " + TABLE + " WHERE 0";
			request += " ORDER BY NatInfCount DESC";
			cursorFav.close();
			return getDb().rawQuery(request, null);
		}
		return null;
	}
}
