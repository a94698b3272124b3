/*
 * Lays out a full-screen plate capture screen: a camera area sized to 16:9 of the screen width on
 * top, and a bottom panel that fills the remaining height. setupView sizes both areas first, then
 * places the camera fragment and the manual-entry panel chosen from the subclass's getApp. When
 * the camera returns plates, the bottom panel is replaced by BottomFragmentPlatesList. Plate
 * choices, images and OCR start and stop events are all forwarded to the single
 * OnOcrDataReceivedListener, if one is set.
 */
package com.solrelia.lsmobile.utils.edgelpr.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.fps.steps.controls.FPSSearchPlateManuallyMainScreen;
import com.solrelia.lsmobile.utils.edgelpr.utils.LapiContexts;
import com.solrelia.lsmobile.utils.permissions.Permissions;
import com.solrelia.lsmobile.utils.screen.ScreenDimensions;

import java.util.ArrayList;

public abstract class FullScreenFragmentEdgeLpr extends BaseFragment
        implements CameraFragmentEdgeLPR.Plates,
        CameraFragmentEdgeLPR.OnStateChangeListener,
        BottomFragmentPlatesList.OnPlateSelectedListener {

    private CameraFragmentEdgeLPR cameraFragmentEdgeLPR;
    private BottomFragmentPlatesList bottomFragmentPlatesList;

    private FrameLayout bottomPart;
    private float mRatioCompression;
    private int mCameraHeight;

    private OnOcrDataReceivedListener mOnOcrDataReceivedListener;


    @Override
    protected void setupView(View view) {
        bottomPart = (FrameLayout) view.findViewById(R.id.bottom_part);

        // cameraSize must run first, because it fills mCameraHeight and mRatioCompression, which
        // the camera fragment receives when it is created.
        cameraSize();
        launchCameraFragment();
        launchPlateSearchManual();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen resumes, using the decor view's window
        // token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    private void launchCameraFragment() {
        // Without permissions, a toast is shown and no camera fragment is added, so no plate lists
        // or images will arrive.
        if (!Permissions.hasPermissions(getContext())) {
            Toast.makeText(getContext(), getResources().getString(R.string.missing_permissions), Toast.LENGTH_SHORT).show();
            return;
        }

        Fragment cameraFragment = null;
        try {
            cameraFragment = CameraFragmentEdgeLPR.newInstance(mCameraHeight, mRatioCompression,
                    getApp());
            cameraFragmentEdgeLPR = (CameraFragmentEdgeLPR) cameraFragment;
            cameraFragmentEdgeLPR.setOnPlatePropositionEvent(this);
            cameraFragmentEdgeLPR.setOnStateChangeListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The transaction runs only when the fragment was created and this fragment is attached to
        // an activity.
        if (getActivity() != null && cameraFragment != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.camera_container, cameraFragment)
                    .commit();
        }
    }

    private void launchPlateSearchManual() {
        Fragment enterPlateManual = null;
        try {
            // GVE and RMCE get the empty bottom panel and GVS gets the manual search screen; any
            // other or null context leaves the bottom panel unchanged.
            if (getApp() != null && (getApp().equals(LapiContexts.App.GVE) || getApp().equals(LapiContexts.App.RMCE))) {
                enterPlateManual = BottomFragmentEdgeLpr.class.newInstance();
            } else if (getApp() != null && getApp().equals(LapiContexts.App.GVS)) {
                enterPlateManual = FPSSearchPlateManuallyMainScreen.class.newInstance();
            }

        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (getActivity() != null && enterPlateManual != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.bottom_part, enterPlateManual)
                    .commit();
        }
    }

    private void launchPlatesResult(ArrayList<String> plates) {
        Fragment platesFragment = null;
        try {
            platesFragment = BottomFragmentPlatesList.class.newInstance();
            bottomFragmentPlatesList = (BottomFragmentPlatesList) platesFragment;
            // This fragment listens for the choice, so selections come back through
            // onPlateSelected.
            bottomFragmentPlatesList.setOnPropositionsClickListener(this);

            Bundle bundle = new Bundle();
            bundle.putStringArrayList(BottomFragmentPlatesList.PLATES_KEY, plates);
            // Tells the list whether to use the GVS label on its manual-search button.
            bundle.putBoolean(BottomFragmentPlatesList.IS_GVS_KEY, getApp().equals(LapiContexts.App.GVS));
            platesFragment.setArguments(bundle);

        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.bottom_part, platesFragment)
                .commit();
    }

    private void cameraSize() {
        int statusBarHeight = ScreenDimensions.getStatusBarHeight();
        int actionBarHeight = ScreenDimensions.getActionBarHeight();
        int navBarHeight = ScreenDimensions.getNavigationBarHeight();

        int screenHeight = ScreenDimensions.getFullScreenHeight();
        int screenWidth = ScreenDimensions.getFullScreenWidth();

        // Worked example: a 1920x1080 screen with a 60-pixel status bar, a 140-pixel action bar
        // and a 120-pixel navigation bar gives 1600 available pixels. That yields a ratio of
        // 1600/1920 ≈ 0.833, a camera height of round(1080/16*9) = 608, and a bottom panel of
        // 1600-608 = 992.
        int availableScreenHeight = screenHeight - actionBarHeight - statusBarHeight - navBarHeight;

        mRatioCompression = (float) availableScreenHeight / screenHeight;

        mCameraHeight = Math.round(screenWidth / 16f * 9f);

        int bottomPartHeight = availableScreenHeight - mCameraHeight;
        // Changing the height in the existing layout params takes effect only after requestLayout.
        bottomPart.getLayoutParams().height = bottomPartHeight;
        bottomPart.requestLayout();
    }

    @Override
    protected int getLayout() {
        return R.layout.gvs_check_plate_with_cam;
    }

    /**
     * Subclasses supply the app context, which picks the bottom panel, is passed to the camera
     * fragment and sets the GVS flag of the plates list.
     */
    public abstract LapiContexts.App getApp();


    @Override
    public void callbackReturnPlateList(ArrayList<String> plates) {
        launchPlatesResult(plates);
    }

    @Override
    public void callbackReturnPlateImg(byte[] image) {
        // This and the callbacks below drop the event when no listener has been set.
        if (mOnOcrDataReceivedListener != null) {
            mOnOcrDataReceivedListener.onImageReceived(image);
        }
    }

    @Override
    public void onStartOcr() {
        if (mOnOcrDataReceivedListener != null) {
            mOnOcrDataReceivedListener.onStartOcr();
        }
    }

    @Override
    public void onStopOcr() {
        if (mOnOcrDataReceivedListener != null) {
            mOnOcrDataReceivedListener.onStopOcr();
        }
    }

    @Override
    public void onPlateSelected(String plate, boolean fromPropositions) {
        if (mOnOcrDataReceivedListener != null) {
            mOnOcrDataReceivedListener.onPlateReceived(plate, fromPropositions);
        }
    }

    public void setOnOcrStateChangeListener(OnOcrDataReceivedListener listener) {
        mOnOcrDataReceivedListener = listener;
    }

    /**
     * Listener sur les données reçues de la zone de camera.
     */
    public interface OnOcrDataReceivedListener {
        void onImageReceived(byte[] imageData);
        void onPlateReceived(String plate, boolean fromPropositions);
        void onStartOcr();
        void onStopOcr();
    }
}
