/*
 * Holds the table name and the ordered column list of the RefSurcharge reference table for callers
 * building queries on it.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.database.Cursor;

public class SurchargeDataSource extends BaseGlobalDataSource {

	/**
	 * _id comes first, so index 0 is the row id. The other indexes follow this array order.
	 */
	public static final String [] COLUMNS = new String[] {
			"_id",
			"SG_NATINF_INITIAL",  
            "SG_NATINF_TRANCHE",
            "SG_SSCATEGORIE",
            "SG_SEUIL_VALEUR",
            "SG_SEUIL_UNITE",
            "SG_TRANCHE_VALEUR",
            "SG_TRANCHE_UNITE",
            "SG_SILHOUETTE_PL",
            "SG_LIMITE_MINI_PTRA",
            "SG_LIMITE_MINI_PTRA_UNITE",
            "SG_LIMITE_MAXI_PTRA",
            "SG_LIMITE_MAXI_PTRA_UNITE",
            "SG_LIMITE_MINI_PTAC",
            "SG_LIMITE_MINI_PTAC_UNITE",
            "SG_LIMITE_MAXI_PTAC",
            "SG_LIMITE_MAXI_PTAC_UNITE"
	};
	public static final String TABLE = "RefSurcharge";
	
	
	public static Cursor searchByCode(String code_surcharge) {
		return null;
	}
}
