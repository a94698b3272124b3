/*
 * Builds and stores the app's text logs. Crash, info and HTTP-request entries are each wrapped in
 * a title banner and a block of device details, then stored through LogsDataSource.add under one
 * of four known types. Other methods print the same formats to logcat, read stored entries back as
 * one string, or show simple alert dialogs.
 */
package com.solrelia.lsmobile.utils.logs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.solrelia.lsmobile.apps.common.datasources.LogsDataSource;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.global.Updater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Logs extends LogsDataSource {

	public static final String LOGS_LSMOBILE = "LSMOBILE";
	public static final String LOGS_GVE = "GVE";
	public static final String LOGS_GVS = "GVS";
	public static final String LOGS_RMCE = "RMCE";

	/**
	 * The accepted log types; getDefaultLogType maps anything else to LOGS_LSMOBILE.
	 */
	private static final List<String> mLogsTypeList = Arrays.asList(
			LOGS_LSMOBILE,
			LOGS_GVE,
			LOGS_GVS,
			LOGS_RMCE
	);
	private static final String DEFAULT_PRINT_TITLE = "LSMOBILE LOG";
	private static final String DEFAULT_CRASH_LOG_TITLE = "LSMOBILE CRASH";

	public static Long insertCrashLog(String title, String logType, int logLevel, String stackTrace) {
		// An empty or null trace stores nothing and returns 0L rather than a value from
		// LogsDataSource.add.
		if (stackTrace == null || stackTrace.isEmpty()) { return 0L; }

		title = ((title == null || title.isEmpty()) ? DEFAULT_CRASH_LOG_TITLE : title);

		// Log structure
		StringBuilder logs = new StringBuilder();
		logs.append("-------------------------------------- " + title + " --------------------------------------\n");
		logs.append(getLogStructure());
		logs.append("StackTrace : " + stackTrace);
		// A trailing newline is added only when missing, so every stored entry ends with exactly
		// one newline after its text.
		if (!stackTrace.endsWith("\n")) { logs.append("\n"); }

		return LogsDataSource.add(getDefaultLogType(logType), logLevel, logs.toString());
	}

	public static Long insertInfoLog(String title, String logType, int logLevel, String info) {
		// Null or empty info stores nothing and returns 0L.
		if (info == null || info.isEmpty()) { return 0L; }

		title = ((title == null || title.isEmpty()) ? DEFAULT_PRINT_TITLE : title);

		// Log structure
		StringBuilder logs = new StringBuilder();
		logs.append("-------------------------------------- " + title + " --------------------------------------\n");
		logs.append(getLogStructure());
		logs.append("Info :\n" + info);
		if (!info.endsWith("\n")) { logs.append("\n"); }

		return LogsDataSource.add(getDefaultLogType(logType), logLevel, logs.toString());
	}

	public static Long insertHttpRequestLog(String title, String reqType, String logType, int logLevel, String url, HashMap<String, String> header, String bodyRequest, int responseCode, String bodyResponse, String stackTrace) {
		// A response code of 0 stores nothing and returns 0L. The title is used as given, so a
		// null title appears as "null" in the banner.
		if (responseCode == 0) { return 0L; }
		StringBuilder logs = new StringBuilder();

		// Log structure
		logs.append("-------------------------------------- " + title + " --------------------------------------\n");
		logs.append(getLogStructure());
		logs.append("-------- REQUEST --------\n" + getHttpRequestLog(url, reqType, header, bodyRequest));
		logs.append("-------- RESPONSE --------\n" + getHttpResponseLog(responseCode, bodyResponse));

		// StackTrace
		if (stackTrace != null && !stackTrace.isEmpty()) {
			// The trace is appended as is, with no newline added at its end.
			logs.append("-------- STACKTRACE --------\n" + stackTrace);
		}

		return LogsDataSource.add(getDefaultLogType(logType), logLevel, logs.toString());
	}

	public static void printInfoMessage(String title, String message) {
		// The suffix marks the entry's severity in the logcat banner; both print methods funnel
		// into printMessage.
		printMessage(title + " (INFO)", message);
	}

	public static void printErrorMessage(String title, String message) {
		printMessage(title + " (ERROR)", message);
	}

	public static void printHttpRequest(String title, String reqType, String url, HashMap<String, String> header, String body) {
		StringBuilder logs = getHttpRequestLog(url, reqType, header, body);

		printMessage(title + " (REQUEST)", logs.toString());
	}

	public static void printHttpResponse(String title, int responseCode, String body) {
		StringBuilder logs = getHttpResponseLog(responseCode, body);

		printMessage(title + " (RESPONSE)", logs.toString());
	}

	public static String getLogs() {
		// Each getLogs overload fetches a list from LogsDataSource and passes it through
		// getListToText, which reverses its order.
		return getListToText(LogsDataSource.getAllLogs());
	}

	public static String getLogs(String logType) {
		return getListToText(LogsDataSource.getLogsWithType(logType));
	}

	public static String getLogs(Date fromDate) {
		return getListToText(LogsDataSource.getLogsFrom(fromDate));
	}

	public static void showErrorMessage(Context context, String title, String message) {
		// Must be called with a context that can host a dialog; the OK button has no listener, so
		// it only dismisses the dialog.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setPositiveButton("OK", null)
				.setMessage(message)
				.show();
	}

	public static void showMessage(Context context, String title, String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setPositiveButton("OK", null)
				.setMessage(message)
				.show();
	}

	//
	// PRIVATE
	//

	private static StringBuilder getLogStructure() {
		StringBuilder logs = new StringBuilder();

		// Every stored entry gets this header. Settings read with a "" default print blank when
		// unset, while SERVICES_UUID has no default and can print "null".
		logs.append("Date : " + FPSDate.stringDateWithTimezone(new Date()) + "\n");
		logs.append("UUID : " + Settings.LSMobile.SERVICES_UUID.value() + "\n");
		logs.append("Brand : " + Settings.Device.BRAND.value("") + "\n");
		logs.append("Model : " + Settings.Device.MODEL.value("") + "\n");
		logs.append("Version : " + Updater.getCurrentVersionName() + "\n");
		logs.append("DeviceId : " + Settings.Device.SERIAL.value("") + "\n");
		logs.append("SdkVers : " + String.valueOf(Build.VERSION.SDK_INT) + "\n");
		logs.append("AndroidVers : " + Build.VERSION.RELEASE + "\n");

		return logs;
	}

	private static void printMessage(String title, String message) {
		message = message == null ? "" : message;
		title = title == null ? DEFAULT_PRINT_TITLE : title;
		String logcatLog = "-------------------------------------- " + title + " --------------------------------------\n";
		logcatLog += message + "\n";

		// Everything goes out at verbose level with an empty tag.
		Log.v("", logcatLog);
	}

	private static String getDefaultLogType(String logType) {
		// Unknown types fall back to LOGS_LSMOBILE; for example "FOO" becomes "LSMOBILE", while
		// "GVE" is kept.
		if (logType == null || logType.isEmpty() || !mLogsTypeList.contains(logType)) {
			return LOGS_LSMOBILE;
		}

		return logType;
	}

	private static StringBuilder getHttpRequestLog(String url, String reqType, HashMap<String, String> header, String body) {
		// Nulls become empty strings or an empty map so that the appends below never print "null"
		// for a missing part.
		url = url == null ? "" : url;
		reqType = reqType == null ? "" : reqType;
		header = header == null ? new HashMap<String, String>() : header;
		body = body == null ? "" : body;

		StringBuilder log = new StringBuilder();
		log.append("> TYPE\n" + reqType + "\n");
		log.append("> URL\n" + url + "\n");
		int size = header.size();
		// Both lists come from the same unmodified HashMap, which iterates its keys and its values
		// in the same order, so index i pairs each key with its own value.
		List<String> keyList = new ArrayList<>(header.keySet());
		List<String> valueList = new ArrayList<>(header.values());
		log.append("> HEADER\n");
		String key;
		String value;
		for (int i=0; i < size; i++) {
			key = keyList.get(i);
			value = valueList.get(i);

			key = key == null ? "" : key;
			value = value == null ? "" : value;

			log.append(key + " : " + value + "\n");
		}

		// The BODY section is omitted entirely when the body is empty.
		if (!body.isEmpty()) {
			log.append("> BODY\n" + body + "\n");
		}

		return log;
	}

	private static StringBuilder getHttpResponseLog(int responseCode, String body) {
		body = body == null ? "" : body;
		StringBuilder log = new StringBuilder();

		log.append("Response Code : " + String.valueOf(responseCode) + "\n");
		log.append("Body : " + body + "\n");

		return log;
	}

	private static String getListToText(List<String> log) {
		String text = "";

		if (log == null) { return ""; }

		int size = log.size();
		// Walks the list from its last element to its first. For entries [a, b, c], the text is
		// "c\nb\na\n"; a null list gives "".
		for (int i=(size - 1); i >= 0; i--) {
			text += log.get(i);
			text += "\n";
		}

		return text;
	}
}
