/*
 * A disabled heading row that still carries a button and click listener, falling back to the
 * favorites drawable when no icon is given.
 */
package com.solrelia.longform.helpers;

import com.solrelia.longform.R;

public class SectionSeparatorActionable extends IconNameAction {

    public SectionSeparatorActionable(Integer imgId, String name, Integer btImgId, String buttonText) {
        super(imgId, name, btImgId, buttonText);
    }

    @Override
    protected int getDefaultIcon() {
        return R.drawable.ic_favorites;
    }

    @Override
    public boolean isEnabled() { return false; }
}
