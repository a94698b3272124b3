/*
 * Reads the LG_SITE table of sites. selectAll and search return cursors for lists, which the
 * caller closes. The lookup methods open a cursor, read a column of its first row and close it
 * themselves. Lookups by site code go through searchWithSiteCode, and getDepartementCode also
 * checks the department against one derived from the site's INSEE code by StreetsDataSource.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.TypedCursor;

import net.sqlcipher.Cursor;

public class SitesDataSource extends BaseGlobalDataSource {
	public static final String[] COLUMNS = DBClass.columns(SiteDataType.class);


	public static Cursor selectAll() {
		return getDb().query("LG_SITE", COLUMNS, null, null, null, null, null, null);
	}

	public static int numberOfSites() {
		Cursor cursor = SitesDataSource.selectAll();
		int numberOfSites = cursor.getCount();
		cursor.close();
		return numberOfSites;
	}

	/**
	 * Takes the INSEE code from the first row of an unordered query, so with several sites the
	 * result depends on row order. It returns null when the table is empty.
	 */
	public static String getInseeCode() {
		Cursor cursorSite = SitesDataSource.selectAll();
		String inseeCode = null;
		if (cursorSite != null) {
			if (cursorSite.moveToFirst()) {
				SiteDataType site = new SiteDataType(cursorSite);
				inseeCode = site.getCodeInsee();
			}
			cursorSite.close();
		}
		return inseeCode;
	}

	public static SiteDataType getSiteFromId(String idSite) {
		Cursor cursorSite = getDb().query("LG_SITE", COLUMNS, "ID_SITE = ?", new String[] { idSite }, null, null, null);
		return TypedCursor.firstAndClose(SiteDataType.class, cursorSite);
	}

	public static Cursor search(String searchString) {
		if (searchString == null || searchString.isEmpty()) return SitesDataSource.selectAll();
		searchString = TextFormatting.normalize(searchString);
		return getDb().query("LG_SITE", COLUMNS, "NOM_COM LIKE ?", new String[] { ((!searchString.isEmpty()) ? "%" + searchString + "%" : "%") }, null, null, null);
	}

	private static Cursor searchWithSiteCode(String siteCode) {

		// A null code selects every site, so the getters below then read the first site's values
		// instead of returning null.
		if (siteCode == null) return getDb().query("LG_SITE", COLUMNS, null, null, null, null, null);
		return getDb().query("LG_SITE", COLUMNS, "CODE=?", new String[] {siteCode}, null, null, null, null);
	}

	/**
	 * Returns null when no site has the code, and closes the cursor on both paths.
	 */
	public static String getCityName(String siteCode) {
		Cursor cursorCity = searchWithSiteCode(siteCode);
		if (cursorCity != null && cursorCity.getCount() >= 1) {
			cursorCity.moveToFirst();
			String cityName = cursorCity.getString(cursorCity.getColumnIndex("NOM_COM"));
			cursorCity.close();
			return cityName;
		} else {
			if (cursorCity != null) cursorCity.close();
			return null;
		}
	}

	public static String getPostalCode(String siteCode) {
		Cursor cursorCity = searchWithSiteCode(siteCode);
		if (cursorCity != null && cursorCity.getCount() >= 1) {
			cursorCity.moveToFirst();
			String postalCode = cursorCity.getString(cursorCity.getColumnIndex("CP_COM"));
			cursorCity.close();
			return postalCode;
		} else {
			if (cursorCity != null) cursorCity.close();
			return null;
		}
	}

	/**
	 * The stored CD_DEPART is returned unless both it and the department derived from the site's
	 * INSEE code are non-empty and differ; then the derived code wins. For example, stored "75"
	 * with derived "92" returns "92". A null or empty stored value is returned as is.
	 */
	public static String getDepartementCode(String siteCode) {
		Cursor cursorCity = searchWithSiteCode(siteCode);
		if (cursorCity != null && cursorCity.getCount() >= 1) {
			cursorCity.moveToFirst();
			String department = cursorCity.getString(cursorCity.getColumnIndex("CD_DEPART"));
			cursorCity.close();
			if(department!=null && !department.isEmpty()) {
				// getInseeCode(siteCode) runs a second query on the same code, after the first
				// cursor has already been closed.
				String depCodeFromInsee = StreetsDataSource.getDepCodeFromInsee(getInseeCode(siteCode));
				if(depCodeFromInsee!=null && !depCodeFromInsee.isEmpty() && !department.equals(depCodeFromInsee))return depCodeFromInsee; // ils ne correspondent pas donc on garde le dep calculé ici
			}
		return department;
		} else {
			if (cursorCity != null) cursorCity.close();
			return null;
		}
	}

	public static String getInseeCode(String siteCode) {
		Cursor cursorCity = searchWithSiteCode(siteCode);
		if (cursorCity != null && cursorCity.getCount() >= 1) {
			cursorCity.moveToFirst();
			SiteDataType site = new SiteDataType(cursorCity);
			cursorCity.close();
			return site.getCodeInsee();
		} else {
			if (cursorCity != null) cursorCity.close();
			return null;
		}
	}
	
}
