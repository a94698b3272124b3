/*
 * A departement entry with an icon, name and code; it overrides drawCode to return true.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

@SuppressWarnings("serial")
public class Departement extends IconNameCode {


    public Departement( Integer icon, String name, String code ) {
        super( icon, name, code );
    }
    public Departement( String name, String code ) {
        super( name, code );
    }


    public @Override boolean drawCode() {
        return true;
    }
}
