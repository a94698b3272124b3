/*
 * Queries vehicle makes and their models from the UTAC_BRAND tables. Filters are normalized before
 * matching. Makes are matched by prefix. Models are joined to their make through entity_id, and
 * the make name is used as a LIKE pattern without wildcards.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.longform.helpers.TextFormatting;

import net.sqlcipher.Cursor;

public class VehiculeDataSource extends BaseGlobalDataSource {
	
	public static final String TABLE = "UTAC_BRAND";
	public static final String [] COLUMNS = { "_id", "brand" };
	public static final int COLUMN_IDX_ID = 0;
	public static final int COLUMN_IDX_BRAND = 1;
	
	/**
	 * Index of M.value in the two-column SELECT_MODEL result.
	 */
	public static final int COLUMN_IDX_MODELE = 1;
	private static final String SELECT_MODEL = "SELECT M._id, M.value FROM UTAC_BRAND_models M INNER JOIN UTAC_BRAND B ON B._id = M.entity_id ";

	public static Cursor searchMake(String strFilter) {
		Cursor cursor = null;
		if( strFilter != null && !strFilter.isEmpty() ) {
			// This method uses normalizeSearch while the model queries use normalize, so the two
			// may prepare filters differently.
			strFilter = TextFormatting.normalizeSearch(strFilter);
			cursor = getDb().query(TABLE, COLUMNS, "brand LIKE ?", new String[] { strFilter+"%" }, null, null, "brand ASC");
		} else {
			cursor = getDb().query(TABLE, COLUMNS, null, null, null, null, "brand ASC");
		}
		return cursor;
	}
	
	public static Cursor searchModelByMake(String strFilter, String make) {
		Cursor cursor = null;
		// Returns null when make is null or empty.
		if( make != null && !make.isEmpty() ) {
			if( strFilter != null && !strFilter.isEmpty() ) {
				make = TextFormatting.normalize(make);
				strFilter = TextFormatting.normalize(strFilter);
				cursor = getDb().rawQuery(SELECT_MODEL + "WHERE B.brand LIKE ? AND M.value LIKE ? ORDER BY M.value ASC", new String[] { make, strFilter+"%" });
			} else {
				make = TextFormatting.normalize(make);
				cursor = getDb().rawQuery(SELECT_MODEL + "WHERE B.brand LIKE ? ORDER BY M.value ASC", new String[] { make });
			}
		}
		return cursor;
	}
	
	public static int getModelCountForMake(String make) {
		int count = 0;
		if( make != null && !make.isEmpty() ) {
			make = TextFormatting.normalize(make);
			// The count is the number of rows the cursor holds, which is 0 when the make is empty
			// or has no models.
			Cursor cursor = getDb().rawQuery(SELECT_MODEL + "WHERE B.brand LIKE ?", new String[] { make });
			if( cursor != null ) {
				count = cursor.getCount();
				cursor.close();
			}
		}
		return count;
	}
	
	public static Cursor getMakeFavorites() {
		String StrFav =  "RENAULT, PEUGEOT, CITROEN, FIAT, BMW, AUDI, FORD, MERCEDES, OPEL, VOLKSWAGEN, TOYOTA, NISSAN" ;
		
		String[] selectionArgs = StrFav.split(", ");
		// The twelve names split on ", " must match the twelve placeholders one to one. Adding a
		// brand needs another "?".
		return getDb().query( TABLE, COLUMNS, "brand IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" , selectionArgs, null, null, "brand ASC" );
	}
	
}
