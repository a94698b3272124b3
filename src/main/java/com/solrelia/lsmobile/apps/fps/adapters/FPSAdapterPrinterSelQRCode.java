package com.solrelia.lsmobile.apps.fps.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solrelia.lsmobile.R;

import java.util.List;

/**
 * Spinner adapter of the printer labels, shown in the printerName view of the given row layout.
 */
public class FPSAdapterPrinterSelQRCode extends ArrayAdapter<String> {

    public FPSAdapterPrinterSelQRCode(Context context, int resource, List<String> printers) {
        super(context, resource, R.id.printerName, printers);
        setDropDownViewResource(resource);
    }
}
