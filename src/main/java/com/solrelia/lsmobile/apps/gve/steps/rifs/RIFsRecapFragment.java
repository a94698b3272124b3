/*
 * Shows the summary step of a RIF-based report as HTML and lets the agent turn the long path on or
 * off. The switch value is stored in GVeModelProvider, and the host PathStepperActivity recomputes
 * its steps after each change. Going back asks for confirmation, and a "yes" cancels the report
 * through forceDone.
 */
package com.solrelia.lsmobile.apps.gve.steps.rifs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class RIFsRecapFragment extends BaseFragment {

	private Switch switchView;
	private TextView description;

	@Override
	protected int getLayout() {
		return R.layout.gve_recapitulatif_rif;
	}

	@Override
	protected void setupView(View rootView) {

		switchView = (Switch) rootView.findViewById(R.id.switchView);
		description = (TextView) rootView.findViewById(R.id.description);

		//set long path default value
		switchView.setChecked(GVeModelProvider.getInstance().getLongRifPath());
		switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The value is stored before recomputePath is called; the cast throws if the host
				// activity is not a PathStepperActivity.
				GVeModelProvider.getInstance().setLongRifPath(isChecked);
				((PathStepperActivity) getActivity()).recomputePath();
			}
		});

		description.setText(Html.fromHtml(DescriptionStringBuilder.getResumeString()));
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.gve_title_recapitulatif);
	}

	@Override
	public boolean beforeReturn() {
		new AlertDialog.Builder(getActivity())
				.setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.cancel_pv)
                .setMessage(R.string.confirm_cancel_pv)
                .setPositiveButton(R.string.cancel_pv, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        forceDone();
                    }
                })
                .setNegativeButton(R.string.no, null).show();

        // Returns false whatever the agent answers, because the dialog is asynchronous and only a
        // "yes" calls forceDone.
        return false;
	}
}
