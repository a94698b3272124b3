/*
 * Writes every row of a cursor to the debug log with a row-number header, one entry per column
 * keyed by the column name, and a blank entry after each row.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import android.database.Cursor;
import android.util.Log;

import com.solrelia.lsmobile.apps.common.datasources.BaseSessionDataSource;

public class FPSTestDb extends BaseSessionDataSource {


	public static void printTableInLogs(Cursor cursor) {

		if(cursor == null) return;

		final String[] columnNames = cursor.getColumnNames();

		int i=0, j=0;

		int nbLignes = cursor.getCount();

		// The loop advances with moveToNext exactly getCount times from the first row. Null column
		// values are logged as empty strings.
		cursor.moveToFirst();

		for(i=0; i<nbLignes; i++){

			Log.d("-----", "Ligne " + i);

			for(j=0; j<columnNames.length; j++){

				if(cursor.getString(cursor.getColumnIndex(columnNames[j])) != null)
					Log.d(columnNames[j], cursor.getString(cursor.getColumnIndex(columnNames[j])));
				else
					Log.d(columnNames[j], "");
			}

			Log.d("", "");

			cursor.moveToNext();
		}
	}
}
