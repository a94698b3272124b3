package com.solrelia.lsmobile.apps.fps.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solrelia.lsmobile.R;

import java.util.List;

/**
 * Spinner adapter of the reason labels; positions match the order of the given list.
 */
public class FPSReasonTypesAdapter extends ArrayAdapter<String> {

    public FPSReasonTypesAdapter(Context context, List<String> reasons) {
        super(context, R.layout.gvs_row_reason_types, R.id.reason, reasons);
        setDropDownViewResource(R.layout.gvs_row_reason_types);
    }
}
