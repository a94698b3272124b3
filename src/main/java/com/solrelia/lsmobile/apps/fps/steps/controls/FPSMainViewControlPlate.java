/*
 * Turns a plate read by the camera LPR view into a new FPS control. The parent OCR view calls back
 * with the image, which goes into FPSModelControl, and with the plate text, which sets the two
 * search-mode flags, resets FPSModelProvider, stores the plate under "Plate" and opens
 * NewFPSControl. Separately, onStart opens NewFPSControl as soon as the fragment starts and shows
 * the parking-spaces popup, which onStop hides again.
 */
package com.solrelia.lsmobile.apps.fps.steps.controls;

import android.content.Intent;
import android.os.Bundle;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.NewFPSControl;
import com.solrelia.lsmobile.apps.fps.fragments.FPSParkingSpacesFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.utils.edgelpr.utils.LapiContexts;
import com.solrelia.lsmobile.utils.edgelpr.views.FullScreenFragmentEdgeLpr;

public class FPSMainViewControlPlate extends FullScreenFragmentEdgeLpr implements FullScreenFragmentEdgeLpr.OnOcrDataReceivedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as its own listener, so onPlateReceived and onImageReceived
        // below are driven by the parent's OCR.
        setOnOcrStateChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        startActivity(new Intent(requireActivity(), NewFPSControl.class));
        FPSParkingSpacesFragment.setPopupVisibility(true);
    }

    @Override
    public void onStop() {
        // Cleared before super.onStop so the popup flag set in onStart never outlives the visible
        // fragment.
        FPSParkingSpacesFragment.setPopupVisibility(false);
        super.onStop();
    }

    @Override
    protected boolean showNatInfCodeInActionBar() {
        return false;
    }
    @Override
    public LapiContexts.App getApp() {
        return LapiContexts.App.GVS;
    }
    /**
     * Start and stop of OCR need no handling here; only the data callbacks act.
     */
    @Override
    public void onStartOcr() {
    }
    @Override
    public void onStopOcr() {
    }
    @Override
    public void onPlateReceived(String plate, boolean isTruckerPlate) {
        // The two flags are always set opposite: a trucker plate marks a control done with edge
        // LPR, any other plate a manual search afterwards.
        FPSModelControl.setManualSearchAfterEdgeLpr(!isTruckerPlate);
        FPSModelControl.setControlWithedgeLpr(isTruckerPlate);

        newControl(plate);
    }

    @Override
    public void onImageReceived(byte[] bytes) {
        FPSModelControl.setPlateImg(bytes);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_immatriculation);
    }

    private void newControl(String plate) {
        // Clears the provider state of any earlier control before the plate is written into the
        // control data and the activity is opened.
        FPSModelProvider.getInstance().reset();

        FPSModelControl.getInstance().getData().getChildWrapper("Plate").set(plate);

        startActivity(new Intent(getActivity(), NewFPSControl.class));
    }
}
