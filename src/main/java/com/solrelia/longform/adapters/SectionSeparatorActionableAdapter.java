/*
 * Reuses IconNameActionAdapter for section separator rows. A zero resource selects the actionable
 * separator layout.
 */
package com.solrelia.longform.adapters;

import android.content.Context;

import com.solrelia.longform.R;
import com.solrelia.longform.helpers.IconNameAction;

import java.util.List;

public class SectionSeparatorActionableAdapter extends IconNameActionAdapter {

	public SectionSeparatorActionableAdapter(Context context, int resource, List<IconNameAction> items) {
		super(context, resource, items);
		// The parent has already stored zero, so this overrides it afterwards.
		if ( resource == 0 ) this.resource = R.layout.row_section_separator_actionable;
	}

}
