/*
 * Plate check against the stolen-vehicle data. The plate field only accepts upper-case text, and
 * each edit runs FVV.isStolenCar on the whole text. The result line shows a found message in dark
 * red or a not-found message in black. When the last FVV sync is more than 24 full hours old, the
 * field is disabled and an out-of-date message replaces the check. onSelect stores a chosen
 * country code in the vehicle's PaysImmatriculation and advances to the next step.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.FVV;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.sync.SyncService;

import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class StolenCarsFragment extends BaseFragment {
	private TextView isStolenTxt;
	private EditText immatriculationInput;

	@Override
	protected void setupView(View view) {
		isStolenTxt = (TextView) view.findViewById(R.id.isStolenTxt);
		immatriculationInput = (EditText) view.findViewById(R.id.immatriculation);
		immatriculationInput.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		// The new array replaces any filters the field had, leaving AllCaps as the only one, so
		// typed and pasted letters become upper case.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.AllCaps();
		immatriculationInput.setFilters(FilterArray);

		immatriculationInput.setHint(R.string.license_plate_number);

		immatriculationInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		immatriculationInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		placeFocusOn(immatriculationInput);

		long lastSyncTimestamp = SyncService.THREAD_FVV_INFO.getLastSyncTime();
		long currentTimestamp = new Date().getTime();
		long timestampDifference = currentTimestamp - lastSyncTimestamp;

		// check if difference is greater than 24 hours
		// 1 hour = 3600000 milliseconds
		long hours = timestampDifference / 3600000;
		// The hour count uses integer division, so it truncates: 24 h 59 min gives 24 and the
		// field stays enabled, while 90,000,000 ms gives 25 and disables it.
		if(hours > 24) {
			immatriculationInput.setEnabled(false);
			isStolenTxt.setText(R.string.gve_stolen_ffv_outofdate);
		}

		immatriculationInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change, including deletions down to an empty field, so the
				// lookup and the message are redone for each keystroke.
				String user_input = s.toString();
				boolean isStolen = false;

				try {
					isStolen = FVV.isStolenCar(user_input);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				if(isStolen) {
					// The entered plate is formatted into the message so the user sees which value
					// was checked.
					isStolenTxt.setText(getString(R.string.gve_stolen_fvv_found, user_input));
					isStolenTxt.setTextColor(getResources().getColor(R.color.DarkRed));
				}
				else {
					isStolenTxt.setText(getString(R.string.gve_stolen_fvv_notfound, user_input));
					isStolenTxt.setTextColor(getResources().getColor(R.color.Black));
				}
			}
		});
	}


	protected void onSelect(AdapterView<?> adapterView, final View view, final int position, long id) {
		// The selected row is taken to be an IconNameCode, and its code is written into the
		// vehicle's country field.
		IconNameCode item = (IconNameCode)adapterView.getItemAtPosition(position);

		final GVeModelProvider provider = GVeModelProvider.getInstance();
		ModelWrapper vehicle = provider.getVehicle();

		FieldWrapper paysWrapper = vehicle.getChildWrapper("PaysImmatriculation");
		paysWrapper.set(item.getCode());

		next();
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.gve_title_immatriculation);
	}

	@Override
	protected int getLayout() {
		return R.layout.gve_stolen_cars;
	}

	@Override
	public boolean hideNavigationBar() {
		return true;
	}
}
