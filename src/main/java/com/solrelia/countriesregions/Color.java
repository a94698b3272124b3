/*
 * A colour entry with an icon, name and hex code; getDefaultIcon overrides the parent's version to
 * return the white colour resource.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

@SuppressWarnings("serial")
public class Color extends IconNameCode {


    public Color( Integer icon, String name, String code ) {
        super( icon, name, code );
    }
    public Color( String name, String code ) {
        super( name, code );
    }

    protected @Override int getDefaultIcon() {
        return R.color.White;
    }
}
