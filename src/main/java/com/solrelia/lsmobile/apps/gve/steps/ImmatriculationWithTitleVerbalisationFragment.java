/*
 * Reuses the whole plate-and-country step of ImmatriculationFragment, changing only the screen
 * title to the verbalisation title string.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class ImmatriculationWithTitleVerbalisationFragment extends ImmatriculationFragment {
    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_verbalisation);
    }
}
