/*
 * A country entry with an icon, name and code; getDefaultIcon overrides the parent's version to
 * return the "flag not found" drawable.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

@SuppressWarnings("serial")
public class Country extends IconNameCode {


    public Country( Integer icon, String name, String code ) {
        super( icon, name, code );
    }
    public Country( String name, String code ) {
        super( name, code );
    }

    protected @Override int getDefaultIcon() {
        return R.drawable.flag_country_not_found;
    }
}
