/*
 * Builds the vehicle step. setupView binds the country, make, model, plate and type widgets to the
 * root of MCeVehicleModelProvider, sets how country and type codes are shown, and gives each link
 * its list fragment. A static listener on the make field clears the model whenever the make
 * changes. Releasing a touch on the LAPI area starts LapiActivity with request code 1.
 * onActivityResult records whether that activity was cancelled, and onResume then focuses the
 * plate field and shows the keyboard.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrelia.countriesregions.Countries;
import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.lists.MCeVehicleCountry;
import com.solrelia.lsmobile.apps.mce.lists.MCeVehicleMake;
import com.solrelia.lsmobile.apps.mce.lists.MCeVehicleModel;
import com.solrelia.lsmobile.apps.mce.lists.MCeVehicleType;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.utils.edgelpr.activities.LapiActivity;
import com.solrelia.lsmobile.utils.screen.ScreenDimensions;
import com.solrelia.lsmobile.utils.tips.TipsDialog;

/**
 * MCe Vehicule step
 */
public class VehiculeFragment extends RMCeBaseFragment {

    FormLink     country, make, model, type;
    FormEditText immatriculation;
    private ImageView mBtLapi;
    private TipsDialog dg = null;
    /**
     * Written only by onActivityResult for request code 1 and read in onResume; it starts false,
     * and once set it stays set across resumes until another result for code 1 arrives.
     */
    boolean mShouldRequestFocus;
    RelativeLayout mLapiLayout;

	// changing the make resets the model
	private static final FieldListener MAKE_LISTENER = new FieldListener() {
		@Override public void onValueChange(Object pNewValue)     {MCeVehicleModelProvider.getInstance().getRoot().getChildWrapper("model").set(null); }
		@Override public void onRequiredChange(boolean newValue)  {}
		@Override public void onReadOnlyChange(boolean newValue)  {}
		@Override public void onEnabledChange(boolean newValue)   {}
		@Override public void onValidityChange(boolean pNewValid, int pFailedId) {}
	};

	@Override
	protected int getLayout() {
		return R.layout.mce_vehicule;
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.mce_title_vehicle);
	}

	@Override
	protected void setupView(View viewToBuild) {
		country   		= viewToBuild.findViewById(R.id.country);
		make      		= viewToBuild.findViewById(R.id.make);
		model     		= viewToBuild.findViewById(R.id.model);
		immatriculation = viewToBuild.findViewById(R.id.immatriculation);
		type      		= viewToBuild.findViewById(R.id.type);
		mBtLapi        = viewToBuild.findViewById(R.id.btLapiGve);
		mLapiLayout    = viewToBuild.findViewById(R.id.btLapiLayout);

		// The button and its touch area both start hidden; the touch listener is attached anyway,
		// and a GONE view receives no touches until it is made visible.
		mBtLapi.setVisibility(View.GONE);
		mLapiLayout.setVisibility(View.GONE);
		mLapiLayout.setOnTouchListener(new LapiGestureDetector());
		
		// country has special adapter (code -> full name)
		country.setAdapter(new LinkAdapter() {
			@Override public String getValueFromWrapper(FieldWrapper pFieldWrapper) {
				String _key = pFieldWrapper.getString("");
				return (_key==null || _key.isEmpty() ? _key : Countries.get(_key).getName());
			}
		});
		
		// attach fields wrappers
		RootModelWrapper wrapper = MCeVehicleModelProvider.getInstance().getRoot();
		
		country.setFieldWrapper(         wrapper.getChildWrapper("country") );
		make.setFieldWrapper(            wrapper.getChildWrapper("make") );
		model.setFieldWrapper(           wrapper.getChildWrapper("model") );
		immatriculation.setFieldWrapper( wrapper.getChildWrapper("immatriculation") );
		type.setFieldWrapper(            wrapper.getChildWrapper("type") );
		((com.solrelia.longform.validators.Enum)wrapper.getChildWrapper("type").getValidator()).setEnumMap(NatInf.getEnumGenreVehicle());
		type.setAdapter(new LinkAdapter() {
			@Override public String getValueFromWrapper(FieldWrapper pFieldWrapper) {
				return NatInf.getEnumGenreVehicle().get(pFieldWrapper.getString(""));
			}
		});

        country.setFragmentClass( MCeVehicleCountry.class);
        make.setFragmentClass(    MCeVehicleMake.class);
        model.setFragmentClass(   MCeVehicleModel.class);
        type.setFragmentClass(    MCeVehicleType.class);
        
		// Removed first so that the make field holds this listener only once.
		wrapper.getChildWrapper("make").removeListener(MAKE_LISTENER);
		wrapper.getChildWrapper("make").addListener(MAKE_LISTENER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Only code 1 is handled, the code the LAPI touch handler starts its activity with;
		// results for other codes leave the flag unchanged.
		switch (requestCode) {
			case 1:
				// A cancelled result makes the next resume focus the plate field and show the
				// keyboard. Any other result turns this off.
				if (resultCode == Activity.RESULT_CANCELED)
					mShouldRequestFocus = true;
				else
					mShouldRequestFocus = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mShouldRequestFocus) {
			immatriculation.requestFocus();
			// Setting the selection to the text length puts the caret after the last character,
			// for example after the fifth one for a five-character plate.
			immatriculation.getEditText().setSelection(immatriculation.getEditText().getText().toString().length());
			InputMethodManager imm =
					(InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	// screen position of the tips next to the LAPI button
    private Point getTipsPosition() {
        // The point stays (0,0) when the button, its layout params, the activity or its resources
        // are missing. Otherwise x is screen width minus button width minus the tip dimension plus
        // 10, and y is the button's top on screen minus the status bar height minus 20; e.g. 1080
        // − 120 − 200 + 10 = 770 and 900 − 60 − 20 = 820.
        Point point = new Point();
        if (mBtLapi != null && mBtLapi.getLayoutParams() != null && getActivity() != null && getActivity().getResources() != null) {
            point.x = (int) (ScreenDimensions.getFullScreenWidth() - mBtLapi.getLayoutParams().width - getResources().getDimension(R.dimen.size_finger_tips) + 10);
            int[] screenLocation = new int[2];
            mBtLapi.getLocationOnScreen(screenLocation);
            point.y = screenLocation[1] - ScreenDimensions.getStatusBarHeight() - 20;
        }
        return point;
    }
	
	/**
	 * On press it dims the button to alpha 160 and returns true, so the layout keeps receiving the
	 * gesture. On release it restores alpha 255 and starts LapiActivity for RMCE_VEHICLE with
	 * request code 1, the code onActivityResult checks. Every other action is ignored, and it
	 * returns false.
	 */
	private class LapiGestureDetector implements View.OnTouchListener {
        @Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mBtLapi.setImageAlpha(160);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mBtLapi.setImageAlpha(255);
				startActivityForResult(LapiActivity.getClassIntent(getContext(), LapiActivity.CaseOfUse.RMCE_VEHICLE), 1);
			}
			return false;
		}
	}
}
