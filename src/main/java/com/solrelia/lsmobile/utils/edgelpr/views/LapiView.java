/*
 * Provides a concrete capture screen that stores its app context as an enum name in the fragment
 * arguments and resolves it back in getApp. It registers itself as its own OCR listener in
 * onCreate. It writes the chosen plate into the field wrapper and closes the hosting activity.
 */
package com.solrelia.lsmobile.utils.edgelpr.views;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.lsmobile.utils.edgelpr.utils.LapiContexts;

public class LapiView extends FullScreenFragmentEdgeLpr
        implements FullScreenFragmentEdgeLpr.OnOcrDataReceivedListener {

    private static final String KEY_APP =
            "key_app";

    private String mApp;

    private FieldWrapper mFieldWrapper;


    public static LapiView newInstance(LapiContexts.App app) {
        LapiView view = new LapiView();
        Bundle args = new Bundle();
        args.putString(KEY_APP, app.name());
        view.setArguments(args);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mApp = getArguments().getString(KEY_APP);
        }
        setOnOcrStateChangeListener(this);
    }

    @Override
    protected boolean showNatInfCodeInActionBar() {
        return true;
    }

    public void setPlateFieldWrapper(FieldWrapper fieldWrapper) {
        mFieldWrapper = fieldWrapper;
    }

    @Override
    public LapiContexts.App getApp() {
        return LapiContexts.getAppType(mApp);
    }


    /**
     * Listener des fragments
     */

    @Override
    public void onPlateReceived(String plate, boolean fromPropositions) {
        // The wrapper is written without a null check, so setPlateFieldWrapper must be called
        // before any plate can arrive.
        mFieldWrapper.set(plate);
        if (getActivity() == null) {
            return;
        }
        // Only a plate picked from the proposals sets RESULT_OK before finishing; the
        // manual-search path finishes without setting a result.
        if (fromPropositions) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onImageReceived(byte[] imageData) {
        // Images are only logged, and OCR start and stop events are ignored.
        Log.i("CameraScan", "Image Received");
    }

    @Override
    public void onStartOcr() {

    }

    @Override
    public void onStopOcr() {
    }
}
