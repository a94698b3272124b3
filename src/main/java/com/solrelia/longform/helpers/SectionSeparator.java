/*
 * A heading row among IconNameCode rows: it falls back to a favorites drawable instead of a color,
 * hides the code and reports itself disabled.
 */
package com.solrelia.longform.helpers;

import com.solrelia.longform.R;

public class SectionSeparator extends IconNameCode {

    public SectionSeparator(Integer imgId, String name, String code) {
        super(imgId, name, code);
    }

    public SectionSeparator(String name, String code)
        {
        super(name, code);
        }

    @Override
    protected int getDefaultIcon() {
        return R.drawable.ic_favorites;
    }

    @Override
    public boolean drawCode() {
        return false;
    }

    @Override
    public boolean isEnabled() { return false; }
}
