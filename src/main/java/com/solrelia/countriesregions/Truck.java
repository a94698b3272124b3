/*
 * Marks an IconNameCode entry whose code text is drawn: drawCode returns true, and both
 * constructors pass their arguments straight to the parent.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

public class Truck extends IconNameCode {

	public Truck(Integer imageId, String name, String code) {
		super(imageId, name, code);
	}

	public Truck(String name, String code) {
		super(name, code);
	}

	/* (non-Javadoc)
	 * @see com.solrelia.longform.helpers.IconNameCode#drawCode()
	 */
	@Override
	public boolean drawCode() {
		return true;
	}

}
