/*
 * Gathers a run of log lines into one string while echoing each line to logcat through Logs. Each
 * insert appends one "title : output" line, and getLogs returns everything gathered so far.
 */
package com.solrelia.lsmobile.utils.logs;

public class LogsCollector {
	private String mLogs;

	public LogsCollector() {
		// Starts empty so that getLogs never returns null, even before any insert.
		mLogs = "";
	}

	public void insertLog(String title, String output) {
		Logs.printInfoMessage(title, output);
		// For example, insertLog("Step", "done") appends "Step : done\n"; a null output is
		// formatted as "null".
		String logs = String.format("%s : %s\n", title, output);
		mLogs += logs;
	}

	public void insertLogError(String title, String output) {
		Logs.printErrorMessage(title, output);
		String logs = String.format("%s : %s\n", title, output);
		mLogs += logs;
	}

	public String getLogs() {
		return mLogs;
	}
}
