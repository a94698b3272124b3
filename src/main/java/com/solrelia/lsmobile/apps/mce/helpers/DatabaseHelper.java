/*
 * Runs a raw query and logs every returned row, column by column, under the DATA tag. The
 * one-argument form uses the shared database from getDb(). The cursor is closed in a finally
 * block, so an exception while logging still releases it.
 */
package com.solrelia.lsmobile.apps.mce.helpers;

import android.util.Log;

import com.solrelia.lsmobile.apps.common.datasources.BaseDataSource;
import com.solrelia.lsmobile.apps.common.datasources.BaseGlobalDataSource;

import net.sqlcipher.Cursor;

public final class DatabaseHelper extends BaseGlobalDataSource
{
	public final static void queryLog(String query, BaseDataSource.SafeDBProxy db)
	{
		// Row counter used only for the 1-based row number in each row header.
		Integer lignes = 0;
		Cursor cursor = db.rawQuery(query, null);
		try {
		int nombre = cursor.getCount();
		Integer colonnes;
		int nombreColonnes;

		Log.i("DATA", "=============================================");
		Log.i("DATA", ">>> "+"QUERY");
		Log.i("DATA", "String > " + query);
		Log.i("DATA", "=============================================");
		
		while(cursor.moveToNext())
		{
			colonnes = 0;
			nombreColonnes = cursor.getColumnCount();
			Log.i("DATA", ">>>>>> "+"Ligne = "+(lignes + 1)+" <<<<<<");
			while(colonnes < nombreColonnes)
			{
				Log.i("DATA", "    ["+cursor.getColumnName(colonnes)+"] = "+cursor.getString(colonnes));
				colonnes++;
			}
			lignes++;
		}
		
		// A query with no rows logs the headers, one no-data line and the closing rule.
		if (nombre == 0) {
			Log.i("DATA", "Aucune donnée");
		}
		
		Log.i("DATA", "=============================================");
		
		} finally {
			cursor.close();
		}
	} 

	public final static void queryLog(String query)
	{
		queryLog(query, getDb());
	}
}
