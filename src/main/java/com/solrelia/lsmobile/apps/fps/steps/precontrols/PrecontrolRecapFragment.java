/*
 * Recap step shown before a precontrol is turned into an FPS: setup clears the required flag on
 * Genre, NotificationDatetime and Zone, then checks that vehicle, address and FPS are valid. If
 * they are not, the long path is forced on, its switch is locked and the hosting stepper
 * recomputes its path at once; otherwise the switch lets the user choose and each toggle
 * recomputes the path. Each resume rebuilds the summary text and enables navigation, and backing
 * out cancels the FPS.
 */
package com.solrelia.lsmobile.apps.fps.steps.precontrols;

import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.fps.NewFPSActivity;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class PrecontrolRecapFragment extends BaseFragment
{
    private TextView mTitle;
    private TextView mPrecontrolDesc;
    private Switch mSwitch;

    @Override
    protected void setupView(View view) {
        mTitle = (TextView) view.findViewById(R.id.title);
        mPrecontrolDesc = (TextView) view.findViewById(R.id.description);
        mSwitch = (Switch) view.findViewById(R.id.switchView);

        // These fields are not required for a precontrol
        FPSModelProvider.getInstance().getVehicle().getChildWrapper("Genre").setIsRequired(false);
        FPSModelProvider.getInstance().getFps().getChildWrapper("NotificationDatetime").setIsRequired(false);
        FPSModelProvider.getInstance().getFps().getChildWrapper("Zone").setIsRequired(false);

        // When any of the three models fails validation the user has no choice, so the long path
        // is set and the path recomputed here instead of waiting for a toggle.
        if (!isPrecontrolValid()) {
            mTitle.setText(getString(R.string.precontrols_must_change_precontrol));
            mSwitch.setChecked(true);
            mSwitch.setEnabled(false);
            FPSModelProvider.getInstance().setPrecontrolLongPath(true);
            ((PathStepperActivity) getActivity()).recomputePath();
        }
        else {
            // Only a valid precontrol gets a listener; each toggle stores the choice in the shared
            // provider before the stepper rebuilds its steps from it.
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    FPSModelProvider.getInstance().setPrecontrolLongPath(isChecked);
                    ((PathStepperActivity) getActivity()).recomputePath();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume rather than in setupView, so the summary is rebuilt from the
        // activity's current details each time this step is shown.
        mPrecontrolDesc.setText(Html.fromHtml(((NewFPSActivity) getActivity()).getFpsDetails()));

        ((PathStepperActivity) getActivity()).enableNavigationBar(true);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.precontrols_recap_title);
    }

    @Override
    protected int getLayout() {
        return R.layout.precontrols_recap_fragment;
    }

    @Override
    public boolean beforeReturn() {
        ((NewFPSActivity)getActivity()).cancelFPS();
        // Backing out of the recap cancels the whole FPS in progress through the activity.
        return false;
    }

    /**
     * A precontrol is valid if it contain a valid vehicle, a valid address and a valid FPS
     */
    private boolean isPrecontrolValid() {
        FPSModelProvider fpsModelProvider = FPSModelProvider.getInstance();
        // Runs after the required flags are cleared in setupView; all three models must be valid.
        return fpsModelProvider.getVehicle().isValid() && fpsModelProvider.getAdresse().isValid() && fpsModelProvider.getFps().isValid();
    }
}
