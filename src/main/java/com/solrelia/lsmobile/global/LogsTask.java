/*
 * Builds a plain-text log report in the background: a "Last crash logs" section from
 * LSMobileApplication.lastCrashLogs(), then a logcat dump holding only this process's lines. If
 * the crash logs throw IOException, that whole section is left out; if logcat fails, a stack trace
 * takes the place of the current logs.
 */
package com.solrelia.lsmobile.global;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class LogsTask extends AsyncTask<Object, Object, String>{
	@Override
	protected String doInBackground(Object... argument) {
		String crashLogs;
		try {
			crashLogs = "## Last crash logs\n" + LSMobileApplication.lastCrashLogs() + "\n\n";
		} catch (IOException e) {
			crashLogs = "";
		}
		return crashLogs + "## Current logs\n" + getLogs() + "\n\n";
	}
	
	static String getLogs() {
		try {
			// -d dumps the buffer and exits, so readLine eventually returns null and the loop
			// ends.
			Process process = Runtime.getRuntime().exec("logcat -d -v threadtime");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			try {
			StringBuilder log=new StringBuilder();
			String line;
			String pid = String.valueOf(android.os.Process.myPid());
			while ((line = bufferedReader.readLine()) != null) {
				// Only logcat lines whose pid field is this process's pid are kept. The threadtime
				// format puts the pid on every line, so other apps' output is dropped.
				String[] fields = line.trim().split("\\s+");
				// In threadtime format fields[0] is the date and fields[1] the time, so fields[2]
				// holds the pid; the length check skips lines too short to have one.
				if(fields.length > 2 && fields[2].equals(pid)) {
					log.append(line);
					log.append("\n");
				}
			}
			return log.toString();
			} finally {
				// Runs on both the return and the exception path, so the logcat process is ended
				// and its stream closed even when reading fails.
				process.destroy();
				bufferedReader.close();
			}
		} catch (IOException e) {
			// An IOException from exec or from reading is returned as stack trace text, so the
			// report still carries a reason.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			pw.flush();
			sw.flush();
			return sw.toString();
		}
	}
}
