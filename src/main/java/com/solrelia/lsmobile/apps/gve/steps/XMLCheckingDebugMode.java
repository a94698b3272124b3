/*
 * Debug screen that renders the current GVe model, taken from the GVeModelProvider singleton, as
 * simplified XML in a scrollable text view, with a localized title and canGoBack returning false.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class XMLCheckingDebugMode extends BaseFragment{

    @Override
    protected int getLayout() {
        return R.layout.gve_xml_checking_debug_mode;
    }

    @Override
    protected void setupView(View rootView) {
        final TextView textView = rootView.findViewById(R.id.displayxml);
        final GVeModelProvider model = GVeModelProvider.getInstance();
        // If toSimplifiedXML throws, the stack trace is printed and the view keeps the text the
        // layout gave it; scrolling is then never enabled.
        try {
            textView.setText(model.toSimplifiedXML());
            textView.setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_mif_xml_checking);
    }

    @Override
    public boolean canGoBack() {
        return false;
    }
}
