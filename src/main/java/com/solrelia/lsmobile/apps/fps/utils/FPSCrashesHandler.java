/*
 * Handles an uncaught exception. If the control was marked as started, it stamps the control's end
 * date, flags it as crashed and stores it, then hands the exception to the parent handler.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import android.app.Activity;

import com.solrelia.lsmobile.apps.common.datasources.ControlsDataSource;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.utils.CrashesHandler;

import java.util.Date;

public class FPSCrashesHandler extends CrashesHandler {

	// CONSTRUCTORS
	public FPSCrashesHandler(Activity activity, Class<?> cls) {
		super(activity, cls);
	}

	// IMPLEMENTATION
	public void uncaughtException(Thread thread, Throwable ex) {

		// IF THE CONTROL WAS STARTED
		if (FPSModelControl.getInstance().getData().getChildWrapper("IsStarted").getBoolean(false)) {

			// FILL DATA
			FPSModelControl.getInstance().setControlEndDate(new Date());
			FPSModelControl.getInstance().getData().getChildWrapper("HasAppCrashed").set(true);

			// SAVE OR UPDATE CONTROL
			if (FPSModelControl.getInstance().getDbRowId().getValue() instanceof Integer)
				ControlsDataSource.updateControlWithDbRowId(
						(Integer)FPSModelControl.getInstance().getDbRowId().getValue(),
						FPSModelControl.getInstance().getControl());
			else
				ControlsDataSource.add(FPSModelControl.getInstance().getControl());
		}

		// The parent handler runs in every case, after any saving above is done.
		super.uncaughtException(thread, ex);
	}
}
