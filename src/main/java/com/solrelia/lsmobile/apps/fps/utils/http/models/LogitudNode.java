package com.solrelia.lsmobile.apps.fps.utils.http.models;

import java.util.List;

public class LogitudNode extends AbstractFPSServerModel {
	public String comments;
	public LogitudForceFps forceFps; // Logitud FPS force
	public LogitudMunicipol municipol; // Remote municipol info
	public LogitudStatementAddress statementAddress; // Logitud statement address
	/**
	 * Reuses FPSTicketsFineValues, the same shape as the fine-values request tickets.
	 */
	public List<FPSTicketsFineValues> allTickets;
	public String zoneName;
}
