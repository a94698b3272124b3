/*
 * A form step for re-entering the vehicle registration, bound to the "ResaisieImmatriculation"
 * field of the vehicle model from GVeModelProvider. setupView binds and, when empty, focuses the
 * field, hides the LAPI button and its layout, and makes a touch on that layout start LapiActivity
 * with request code 1. onActivityResult turns the outcome of that request into a flag. onResume
 * reads the flag and returns focus and the keyboard to the field. The flag is an instance field,
 * so it carries the result from one callback to the other.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.utils.edgelpr.activities.LapiActivity;
import com.solrelia.lsmobile.utils.screen.ScreenDimensions;
import com.solrelia.lsmobile.utils.tips.TipsDialog;

public class ResaisieImmatriculation extends BaseFragment
{
    FormEditText resaisieImmatriculation;
    private TipsDialog dg = null;

    private ImageView mBtLapi;
    private RelativeLayout mBtLapiLayout;

    private boolean mIsFirstPassage = true;

    @Override
    protected void setupView(View view)
    {
        resaisieImmatriculation = (FormEditText) view.findViewById(R.id.ResaisieImmatriculation);
        ModelWrapper vehicle = GVeModelProvider.getInstance().getVehicle();
        resaisieImmatriculation.setFieldWrapper(vehicle.getChildWrapper("ResaisieImmatriculation"));

        // Focus is placed automatically only when no plate has been entered yet, so an existing
        // value is left undisturbed.
        if(resaisieImmatriculation.isEmpty())
        {
            placeFocusOn(resaisieImmatriculation.getEditText());
        }

        mBtLapi = (ImageView) view.findViewById(R.id.btLapiGve);
        mBtLapiLayout = (RelativeLayout) view.findViewById(R.id.btLapiLayout);

        // Both views start hidden; the touch listener below only has an effect once the layout is
        // shown.
        mBtLapi.setVisibility(View.GONE);
        mBtLapiLayout.setVisibility(View.GONE);
        mBtLapiLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN dims the icon to alpha 160 of 255 and returns true so the view keeps
                // receiving the gesture. Without that true, the ACTION_UP that restores full
                // opacity and launches the reader would not arrive.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mBtLapi.setImageAlpha(160);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBtLapi.setImageAlpha(255);
                    // Request code 1 is the value onActivityResult checks before touching the
                    // focus flag.
                    startActivityForResult(LapiActivity.getClassIntent(getContext(), LapiActivity.CaseOfUse.GVE_RESAISIE_IMMAT), 1);
                }
                return false;
            }
        });
        }

    /**
     * Builds a screen point beside the LAPI button: x is the screen width minus the button's
     * layout width minus the size_finger_tips dimension, plus 10. For example, 1080 - 120 - 80 +
     * 10 = 890. y is the button's top on screen minus the status bar height minus 20. If the
     * button, its layout params, the activity or its resources are missing, the point is returned
     * as (0, 0).
     */
    private Point getTipsPosition()
    {
        Point point = new Point();
        if(mBtLapi == null || mBtLapi.getLayoutParams() == null || getActivity() == null || getActivity().getResources() == null) return point;
        int statusBarHeight = ScreenDimensions.getStatusBarHeight();
        int screenWidth = ScreenDimensions.getFullScreenWidth();

        point.x = (int)(screenWidth - mBtLapi.getLayoutParams().width - getResources().getDimension(R.dimen.size_finger_tips) + 10);

        //Extracting location of the LAPI button
        int[] location = new int[2];
        // getLocationOnScreen includes the status bar, which is why its height is subtracted on
        // the next line.
        mBtLapi.getLocationOnScreen(location);
        point.y = location[1] - statusBarHeight - 20;

        return point;
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.gve_title_ressaisie_immatriculation);
    }

    /**
     * Defaults to false, so the first resume does not force focus; only a request-code-1 result
     * changes it.
     */
    private boolean mShouldRequestFocus;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1) {
            // When plate reading is cancelled, the field gets focus back on the next resume so the
            // plate can be typed by hand.
            if(resultCode==Activity.RESULT_CANCELED) {
                mShouldRequestFocus = true;
            } else {
                mShouldRequestFocus = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mShouldRequestFocus) {
            resaisieImmatriculation.requestFocus();
            // The cursor goes to the end of the current text so typing continues the plate rather
            // than inserting before it.
            resaisieImmatriculation.getEditText().setSelection(resaisieImmatriculation.getEditText().getText().toString().length());
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    @Override
    protected int getLayout()
    {
        return R.layout.gve_resaisie_immatriculation;
    }
}
