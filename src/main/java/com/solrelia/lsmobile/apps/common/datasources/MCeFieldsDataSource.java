/*
 * Looks up key/label reference tables for the MCe data types. The search methods return cursors
 * over a table's rows whose LABEL_SEARCH column contains the search text, sorted by LABEL. The
 * ...ForKey methods turn a stored CODE into its LABEL. Every table name and column list comes from
 * DBClass applied to a MCeKeyLabelDataType subclass, so each per-type method only picks the class
 * and hands off to getData or getDBValuesForKey. Callers own the returned cursors and must close
 * them.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.common.datatypes.MCeKeyLabelDataType;
import com.solrelia.lsmobile.db.DBClass;

import net.sqlcipher.Cursor;

public class MCeFieldsDataSource extends BaseGlobalDataSource{
	/**
	 * VALUE names the label column that getDBValuesForKey reads and every search sorts by; KEY
	 * names the code column matched on lookup.
	 */
	public static final String VALUE = "LABEL";
	public static final String KEY = "CODE";
	public static final String TYPE_MC = "MCE_TIERS_TYPE";
	public static final String TYPE_RA = "MCE_RA_TIERS_TYPE";
	public static final String OBJET = "MCE_OBJET";

	/**
	 * The search text goes through TextFormatting.normalize and is wrapped as %text%, but the site
	 * is bound as a LIKE pattern without added wildcards, so it matches SITE only as given.
	 */
	public static Cursor getObjets( String searchParam, String site ) {
		return getDb().query(DBClass.table(MCeKeyLabelDataType.MCeObjectDataType.class),
				DBClass.columns(MCeKeyLabelDataType.MCeObjectDataType.class), "LABEL_SEARCH LIKE ? AND SITE LIKE ? ", new String[] {"%"+ TextFormatting.normalize(searchParam)+"%",site}, null, null, VALUE + " ASC");
	}

	// Génériques
	public static Cursor getData( String search, Class<? extends MCeKeyLabelDataType> table) {
		// Wrapping the normalized text as %text% lets it match anywhere inside LABEL_SEARCH, not
		// only at the start.
		return getDb().query(DBClass.table(table), DBClass.columns(table), "LABEL_SEARCH LIKE ? ", new String[] {"%" + TextFormatting.normalize(search) + "%"}, null, null, VALUE + " ASC");
	}
	public static Cursor getSources(String search) {
		return getData(search, MCeKeyLabelDataType.MCeSourceDataType.class);
	}
	public static Cursor getSuites(String search) {
		return getData(search, MCeKeyLabelDataType.MCeSuiteDataType.class);
	}
	public static Cursor getNatures(String search) {
		return getData(search, MCeKeyLabelDataType.MCeNatureDataType.class);
	}
	public static Cursor getMotifs(String search) {
		return getData(search, MCeKeyLabelDataType.MCeMotifDataType.class);
	}
	public static Cursor getTiersRole(String search) {
		return getData(search, MCeKeyLabelDataType.MCeTiersRoleDataType.class);
	}
	public static Cursor getTiersMCType(String search) {
		return getData(search, MCeKeyLabelDataType.MCeTiersTypeDataType.class);
	}
	public static Cursor getTiersRAType(String search) {
		return getData(search, MCeKeyLabelDataType.MCeTiersRATypeDataType.class);
	}
	public static Cursor getTypeAcc(String search) {
		return getData(search, MCeKeyLabelDataType.MCeTypeAccDataType.class);
	}

	public static String objetForKey(String secteur) {
		return getDBValuesForKey(MCeKeyLabelDataType.MCeObjectDataType.class, secteur);
	}

	public static String natureForKey(String nature) {
		return getDBValuesForKey(MCeKeyLabelDataType.MCeNatureDataType.class, nature);
	}
	
	public static String roleForKey(String role) {
		return getDBValuesForKey(MCeKeyLabelDataType.MCeTiersRoleDataType.class, role);
	}
	
	public static String typeTiersForKey(String type) {
		return getDBValuesForKey(MCeKeyLabelDataType.MCeTiersTypeDataType.class, type);
	}
	
	public static String typeAccForKey(String typeAcc) {
		return getDBValuesForKey(MCeKeyLabelDataType.MCeTypeAccDataType.class, typeAcc);
	}

	/**
	 * Returns the empty string when code is null or empty or no row matches. When several rows
	 * match, the first row of this unordered query supplies the label.
	 */
	public static String getDBValuesForKey(Class<? extends MCeKeyLabelDataType> table, String code) {
		String leLibelle = "";
		if (code != null && !code.isEmpty()) {
			Cursor resultat = getDb().query(DBClass.table(table), DBClass.columns(table), KEY + " LIKE ? ", new String[] {code}, null, null, null);
			resultat.moveToFirst();
			// The count check decides whether a row is read, so an empty result keeps the empty
			// default.
			if (resultat.getCount() > 0) leLibelle = resultat.getString(resultat.getColumnIndex(VALUE));
			resultat.close();
		}
		return leLibelle;
	}
	
}
