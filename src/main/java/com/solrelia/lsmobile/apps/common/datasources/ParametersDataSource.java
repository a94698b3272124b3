package com.solrelia.lsmobile.apps.common.datasources;

import net.sqlcipher.Cursor;

/**
 * Reads GPM_INFOGENE rows keyed by RUBRIQUE and TYPE, with the value stored in DER_ENREG.
 */
public class ParametersDataSource extends BaseGlobalDataSource {

	public static final String INFOGENE = "GPM_INFOGENE";
	public static final String INFOGENE_KEY_DATA = "DER_ENREG";
	public static final String INFOGENE_KEY_RUBRIQUE = "RUBRIQUE";
	public static final String INFOGENE_KEY_TYPE = "TYPE";
	public static final String INFOGENE_KEY_NUM = "NUMERO";

	// Mobilité
	public static final String INFOGENE_RUBRIC_MOBILITY = "MOBILITY";

	// Lien avec models MC
	public static final String INFOGENE_RUBRIC_MCLIEN = "LIEN_MC";

	public static final String INFOGENE_RUBRIC_RUERESTRICT = "RUE_RESTRICT";

	/****************************************************
	 *
	 * Action DB
	 *
	 ****************************************************/

	public static Cursor getValues(	String rubrique, String type, String[] columns) {
		// Both filters are substring matches, so a rubric name also matches any longer rubric
		// containing it. Null arguments throw on isEmpty.
		return getDb().query(INFOGENE,
						columns,
						INFOGENE_KEY_RUBRIQUE + " LIKE ? AND "	+ INFOGENE_KEY_TYPE + " LIKE ? ",
						new String[] { (rubrique.isEmpty() ? "%" : "%" + rubrique + "%"),	// Pas de rubrique : toutes les lignes
										(!type.isEmpty() ? "%" + type + "%" : "%"),			// Pas de type : toutes les lignes de rubrique
										},
						null,
						null,
						null);
	}

	public static Cursor getMobilityValues(	String type, String[] columns) {
		// The rubric is matched exactly here; the type is still a substring match.
		return getDb().query(INFOGENE,
						columns,
						INFOGENE_KEY_RUBRIQUE + " = ? AND "	+ INFOGENE_KEY_TYPE + " LIKE ? ",
						new String[] { INFOGENE_RUBRIC_MOBILITY,
										(!type.isEmpty() ? "%" + type + "%" : "%"),			// Pas de type : toutes les lignes de rubrique
										},
						null,
						null,
						null);
	}
	/****************************************************
	 *
	 * Action DB
	 *
	 ****************************************************/
	
	// Get un champ complet de la DB
	public static Cursor getMobilityValues(	String type) {
		return getDb().rawQuery("SELECT * FROM " + INFOGENE + " WHERE " + INFOGENE_KEY_RUBRIQUE + " = ? AND " + INFOGENE_KEY_TYPE + " LIKE ? ",
								new String[] { INFOGENE_RUBRIC_MOBILITY,
									(!type.isEmpty() ? "%" + type + "%" : "%")			// Pas de type : toutes les lignes de rubrique
									});
	}

	// Get un champ complet de la DB
	public static Cursor getRubricValues(	String type) {
		return getDb().rawQuery("SELECT * FROM " + INFOGENE + " WHERE " + INFOGENE_KEY_RUBRIQUE + " LIKE ? ",
								new String[] { (type.isEmpty() ? "%" : "%" + type + "%")	// Pas de rubrique : toutes les lignes
									});
	}

	// Get un champ complet de la suite / MC / ..
	public static String getLabel(	String typeSuite, String champ, String valeur) {
		// The value is replaced only when exactly one rubric row matches. Zero or several matches
		// return the given default. champ must be a column of GPM_INFOGENE.
		Cursor leType = getRubricValues( typeSuite);
		if (leType.getCount() == 1) {
			leType.moveToFirst();
			valeur = leType.getString(leType.getColumnIndex(champ));
		}
		leType.close();
		return valeur;
	}

	/**
	 * Falls back to "" when there is no single matching row.
	 */
	public static String getLabel(String typeSuite) {
		return getLabel(typeSuite, INFOGENE_KEY_DATA, "");
	}

	public static String getLabelWithDefault(	String typeSuite, String valeur) {
		return getLabel(typeSuite, INFOGENE_KEY_DATA, valeur);
	}

	// Vrai si la valeur de la rubrique LIEN_MC vaut "1"
	public static boolean isLinkedMC() {
		boolean retour = false;
		Cursor leType = getValues(INFOGENE_RUBRIC_MCLIEN,"",new String[] { INFOGENE_KEY_DATA });
		// Exactly one matching row is required, and its value must equal "1" exactly. Any other
		// value, or no row at all, gives false.
		if (leType.getCount() == 1) {
			leType.moveToFirst();
			String valeurStr = leType.getString(leType.getColumnIndex(INFOGENE_KEY_DATA));
			if (valeurStr.equals("1")) retour = true;
		}
		leType.close();
		return retour;
	}

	// Vrai si la valeur de la rubrique RUE_RESTRICT vaut "1"
	public static boolean isRestrictedNewStreet() {
		boolean retour = false;
		// Uses the same substring rubric match, so any rubric containing RUE_RESTRICT counts
		// toward the single-row test.
		Cursor leType = getValues(INFOGENE_RUBRIC_RUERESTRICT,"",new String[] { INFOGENE_KEY_DATA });
		if (leType.getCount() == 1) {
			leType.moveToFirst();
			String valeurStr = leType.getString(leType.getColumnIndex(INFOGENE_KEY_DATA));
			if (valeurStr.equals("1")) retour = true;
		}
		leType.close();
		return retour;
	}
}
