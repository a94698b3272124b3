package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.arretes.ArreteManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Lists bylaws (_id, date, ref, type, desc): reference and date, then description. Editable rows
 * (local bylaws) also show edit and delete buttons that hand the row to the ArreteManager.
 */
public class ArretesByNatInfAdapter extends EnhancedCursorAdapter {

    private final boolean editable;
    private final ArreteManager manager;

    public ArretesByNatInfAdapter(Context context, Cursor c, int flags) {
        this(context, c, flags, false, null);
    }

    public ArretesByNatInfAdapter(Context context, Cursor c, int flags, boolean editable, ArreteManager manager) {
        super(context, c, flags);
        this.editable = editable;
        this.manager = manager;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.row_arrete, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final String ref = cursor.getString(cursor.getColumnIndex("ref"));
        final String date = cursor.getString(cursor.getColumnIndex("date"));
        final String type = cursor.getString(cursor.getColumnIndex("type"));
        String desc = cursor.getString(cursor.getColumnIndex("desc"));
        // Referential descriptions are URL-encoded: decoded as the detail screen does.
        try {
            if (desc != null) desc = URLDecoder.decode(desc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ((TextView) view.findViewById(R.id.text1)).setText(highlight(ref + " (" + date + ")"));
        ((TextView) view.findViewById(R.id.text2)).setText(highlight(desc));

        View edit = view.findViewById(R.id.edit);
        View delete = view.findViewById(R.id.delete);
        edit.setVisibility(editable ? View.VISIBLE : View.GONE);
        delete.setVisibility(editable ? View.VISIBLE : View.GONE);
        if (editable) {
            edit.setOnClickListener(v -> manager.editArrete(ref, date, typeIndex(type)));
            delete.setOnClickListener(v -> manager.deleteArrete(ref));
        }
    }

    /**
     * Local bylaws store the type key ("PREFECTORAL"); the edit form and Arrete take its index in
     * HardCodedEnums.enumTypeArreteLocalConversion ("2"). A numeric type is already an index.
     */
    public static int typeIndex(String type) {
        int index = new ArrayList<>(HardCodedEnums.enumTypeArreteLocalConversion.values()).indexOf(type);
        if (index >= 0) return index;
        return type != null && type.matches("\\d+") ? Integer.parseInt(type) : 0;
    }
}
