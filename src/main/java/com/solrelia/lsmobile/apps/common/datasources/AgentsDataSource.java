/*
 * Static lookups on the agent table of the global database, with table and column names taken from
 * AgentDataType. agentWithMatricule returns a single agent by its numeric identifier. search
 * returns every agent sorted by NOM, limited to the configured site when a site code is set, or
 * the agents whose matricule, name or first name contain the normalized term.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.global.Settings;

import net.sqlcipher.Cursor;

public class AgentsDataSource extends BaseGlobalDataSource {

	private static final String 	TABLE 	= AgentDataType.table(AgentDataType.class);
	private static final String[]	COLUMNS	= AgentDataType.columns(AgentDataType.class);

	public static AgentDataType agentWithMatricule(String matricule) {
		AgentDataType item = null;

		// The matricule is parsed as an integer, so "00123" looks up 123. Non-numeric text throws
		// NumberFormatException before any query runs.
		int matriculeInt = Integer.valueOf(matricule).intValue();

		Cursor cursor = getDb().query(TABLE, COLUMNS, "MATRICULE" + " = " + matriculeInt, null, null, null, null);
		if (cursor != null) {
			// Only the first matching row is read, and the cursor is closed whether or not a row
			// was found; with no match the result is null.
			if (cursor.moveToNext()) {
				item = new AgentDataType(cursor);
			}
			cursor.close();
		}

		return item;
	}

	public static Cursor selectAll() {
		return getDb().query(TABLE, COLUMNS, null, null, null, null, "NOM", null);
	}

	public static Cursor selectAll_onSite() {

		String site = Settings.LSMobile.CODE_SITE.value();

		// The site code from settings is bound as a parameter, and results are ordered by NOM as
		// in selectAll.
		return getDb().query(TABLE, COLUMNS, "userSiteCode"+ "=?", new String[] {site},null,null, "NOM", null);
	}

	public static Cursor search(String search) {
		if (search == null  ||  search.isEmpty()) {
			// An empty or null search selects by site only when a site code is configured;
			// otherwise it returns all agents.
			if(Settings.LSMobile.CODE_SITE.value() == null)
				return selectAll();
			else
				return selectAll_onSite();
		}

		String term = TextFormatting.normalize(search);

		String selection = "MATRICULE" + " LIKE ? OR "+ "NOM" + " LIKE ? OR "+ "PRENOM" + " LIKE ?";
		// The same substring pattern is applied to all three columns: "dup" becomes "%dup%".
		// Unlike the empty-search branch, these results are not ordered.
		String[] params = { "%" + term + "%", "%" + term + "%" , "%" + term + "%" };

		return getDb().query(TABLE, COLUMNS, selection, params, null, null, null);
	}

}
