/*
 * Marks an IconNameCode entry whose code is not drawn: drawCode returns false, so
 * IconNameCodeAdapter leaves its code text empty.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

public class Vehicle extends IconNameCode {

	public Vehicle(Integer imageId, String name, String code) {
		super(imageId, name, code);
	}

	public Vehicle(String name, String code) {
		super(name, code);
	}

	/* (non-Javadoc)
	 * @see com.solrelia.longform.helpers.IconNameCode#drawCode()
	 */
	@Override
	public boolean drawCode() {
		return false;
	}

}
