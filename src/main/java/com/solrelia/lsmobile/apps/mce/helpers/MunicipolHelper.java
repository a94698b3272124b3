package com.solrelia.lsmobile.apps.mce.helpers;

import com.solrelia.lsmobile.apps.common.datasources.AgentsDataSource;
import com.solrelia.lsmobile.global.Session;

public final class MunicipolHelper
{
	/**
	 * True only when an agent exists whose matricule matches the current session's.
	 */
	public static boolean isValidMunicipolUser()
	{
		if(AgentsDataSource.agentWithMatricule(Session.getInstance().getMatricule())!=null) {
			// On a trouve un agent avec le matricule de la session courante
			return true;
		}
		else {
            // Il n'y a pas d'agent avec le matricule de la session courante
			return false;
        }
	}
}
