/*
 * Pairs an error message with an Android Context; the constructor stores both as given, setters
 * can replace them, and the message field is also public.
 */
package com.lorvolin.ocrprocess;

import android.content.Context;

public class ErrorObject {
	public String m_error_msg;
	private Context activityContext;
	
	public ErrorObject(Context activityContext, String error_msg)
	{
		this.activityContext = activityContext;
		m_error_msg = error_msg;
	}
	
	public String getErrorMessage()
	{
		return m_error_msg;
	}
	
	public void setErrorMessage(String msg)
	{
		m_error_msg = msg;
	}

	public Context getActivityContext() {
		return activityContext;
	}

	public void setActivityContext(Context activityContext) {
		this.activityContext = activityContext;
	}
	
	
}
