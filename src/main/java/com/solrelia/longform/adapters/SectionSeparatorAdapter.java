/*
 * Reuses IconNameCodeAdapter for section separator rows. A zero resource selects the separator
 * layout, replacing the parent's icon-name-code default.
 */
package com.solrelia.longform.adapters;

import android.content.Context;

import com.solrelia.longform.R;
import com.solrelia.longform.helpers.IconNameCode;

import java.util.List;

public class SectionSeparatorAdapter extends IconNameCodeAdapter {

	public SectionSeparatorAdapter(Context context, int resource, List<IconNameCode> items) {
		super(context, resource, items);
		if ( resource == 0 ) this.resource = R.layout.row_section_separator;
	}

}
