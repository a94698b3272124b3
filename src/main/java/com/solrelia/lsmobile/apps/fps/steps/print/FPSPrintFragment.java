/*
 * Runs a print step. Once its view is set up, it opens the login screen with smart-card use
 * forced, and the login result decides what follows. On success it starts the print screen with
 * the model provider's current record serialized to JSON, then moves to the next step; on cancel
 * it cancels the step.
 */
package com.solrelia.lsmobile.apps.fps.steps.print;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.LoginActivity;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.fps.activities.FPSPrintActivity;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class FPSPrintFragment extends FPSBaseFragment {
    // STATIC
    final static int REQUEST_SIGN = 2;

    // INTERNAL
    @Override
    protected void setupView(View view) {
        final Intent iLoginActivity = new Intent(getActivity(), LoginActivity.class);
        iLoginActivity.putExtra("softwareContext", "lsmobile-context-gvs");
        iLoginActivity.putExtra("forceSmartCard",true);
        iLoginActivity.putExtra("forceLogout",false);
        startActivityForResult(iLoginActivity, REQUEST_SIGN);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(requestCode == REQUEST_SIGN) {
            if (resultCode == Activity.RESULT_OK) {
                // startActivity returns at once, so next() runs right after the print screen is
                // launched, not after printing ends.
                printFPS();
                next();
            } else if(resultCode == Activity.RESULT_CANCELED) {
                FPSPrintFragment.this.cancel();
                return;
            }
        }
    }

    private void printFPS() {
        Intent intent = new Intent(getActivity(), FPSPrintActivity.class);
        Bundle bundle = new Bundle();
        // The record is read from the provider at print time and sent as a JSON string under the
        // key fps.
        bundle.putString("fps", getFpsToString(FPSModelProvider.getInstance().getFpsToPrint()));
        bundle.putBoolean("isPostFps", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private String getFpsToString(FPSRoot fps){
        return new Gson().toJson(fps);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.fps_printing);
    }

    @Override
    public int getLayout() {
        return R.layout.gve_confirmation;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }
}
