/*
 * Represents a commune: department, commune and INSEE codes, validity dates, label and zip code.
 * It is filled either from a cursor row or from a site, falling back to the site's own fields when
 * the INSEE lookup finds nothing. Each constructor then replaces æ/œ ligatures in the label.
 * removeArrondissement can then collapse arrondissement labels to the city name.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.lsmobile.apps.common.datasources.CitiesDataSource;
import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;

import java.util.ArrayList;
import java.util.Arrays;

@DBClassInfo(globalDBInitialVersion=18, entity="", table="")
public class CityDataType extends DBClass {
	public static final String KEY_CODE_INSEE = "code_insee";
	public static final String KEY_CODE_COM = "code_com";
	public static final String KEY_CODE_DEP = "code_dep";
	public static final String KEY_ZIPCODE = "zipcode";
	public static final String KEY_DATE_START = "date_start";
	public static final String KEY_DATE_END = "date_end";
	public static final String KEY_CODE_DIR = "code_dir";
	public static final String KEY_LBL_COM = "lbl_com";

	@DBColumn(column=KEY_CODE_DEP)
	public String code_dep;
	
	@DBColumn(column=KEY_CODE_DIR)
	public String code_dir;
	
	@DBColumn(column=KEY_CODE_COM)
	public String code_com;
	
	@DBColumn(column=KEY_CODE_INSEE)
	public String code_insee;
	
	@DBColumn(column=KEY_DATE_START)
	public Long date_start;
	
	@DBColumn(column=KEY_DATE_END)
	public Long date_end;
	
	@DBColumn(column=KEY_LBL_COM)
	public String lbl_com;
	
	@DBColumn(column=KEY_ZIPCODE)
	public String zipcode;
	
	/**
	 * The label is cleaned after super fills the fields. A null lbl_com makes removeSpecialChar
	 * throw.
	 */
	public CityDataType(Cursor cursor) {
		super(cursor);
		this.lbl_com = removeSpecialChar(this.lbl_com);
	}
	
	public CityDataType(SiteDataType site) {
		Cursor cursor = CitiesDataSource.searchWithInseeCode(
				site.getCodeInsee(),
				true
			);
		// Only the first row is used. With no row, the values are built from the site, with an
		// empty code_dir and dates of 0.
		if (cursor.moveToNext())
			fill(cursor);
		else {
			this.code_dep = site.codeDep;
			this.code_dir = "";
			this.code_com = site.codeInseeNoDep;
			this.code_insee = site.getCodeInsee();
			this.date_start = 0L;
			this.date_end = 0L;
			this.lbl_com = site.name;
			this.zipcode = site.zipCode;
		}
		// The cursor is closed on both paths before the label is cleaned.
		cursor.close();
		this.lbl_com = removeSpecialChar(this.lbl_com);
	}
	
	public void removeArrondissement() {
		ArrayList<String> parisCpArray = new ArrayList<String>();
		parisCpArray.addAll(Arrays.asList(
				"75001","75002","75003","75004",
				 "75005","75006","75007","75008",
				 "75009","75010","75011","75012",
				 "75013","75014","75015","75016",
				 "75017","75018","75019","75020"
			));
		// A zip code listed for an arrondissement replaces the label with the city name, e.g.
		// "75015" gives "Paris". An unlisted one such as "69010" leaves it unchanged.
		if (parisCpArray.contains(this.zipcode))
			this.lbl_com = "Paris";
		
		ArrayList<String> marseilleCpArray = new ArrayList<String>();
		marseilleCpArray.addAll(Arrays.asList(
			"13001","13002","13003","13004",
			"13005","13006","13007","13008",
			"13009","13010","13011","13012",
			"13013","13014","13015","13016"));
		if (marseilleCpArray.contains(this.zipcode))
			this.lbl_com = "Marseille";
		
		ArrayList<String> lyonCpArray = new ArrayList<String>();
		lyonCpArray.addAll(Arrays.asList(
			"69001","69002","69003","69004",
			"69005","69006","69007","69008",
			"69009"));
		if (lyonCpArray.contains(this.zipcode))
			this.lbl_com = "Lyon";
	}
	
	/**
	 * Replaces the four ligature characters with two-letter pairs, e.g. "Œuvre" becomes "OEuvre".
	 * Other accented letters are kept.
	 */
	public String removeSpecialChar(String nomCommune) {
		nomCommune = nomCommune.replace("æ", "ae");
		nomCommune = nomCommune.replace("œ", "oe");
		nomCommune = nomCommune.replace("Æ", "AE");
		nomCommune = nomCommune.replace("Œ", "OE");
		return nomCommune;
	}
}
