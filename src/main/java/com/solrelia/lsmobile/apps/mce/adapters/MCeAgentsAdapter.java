/*
 * Cursor adapter for agent rows: a label line, the registration number, and a photo decoded from a
 * blob. When there is no photo, a platform icon is shown instead.
 */
package com.solrelia.lsmobile.apps.mce.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.mce.helpers.PictureHelper;

public class MCeAgentsAdapter extends EnhancedCursorAdapter {

    public MCeAgentsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = mInflater.inflate(R.layout.row_roundedicon_name_code, parent, false);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AgentDataType agent = new AgentDataType(cursor);
        TextView textView1 = (TextView) view.findViewById(R.id.text1);
        TextView textView2 = (TextView) view.findViewById(R.id.text2);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);

        // The label line is the last name, first name and grade, in the form "Nom Prenom - Grade".
        textView1.setText(highlight(agent.getNom() + " " + agent.getPrenom() + " - " + agent.getGrade()));
        textView2.setText(highlight(agent.getMatricule()));

        // changing photo
        Bitmap photo = PictureHelper.bitmapFromBlob(agent.getPhoto());
        // The image is replaced when the blob decodes to a bitmap. Otherwise the view gets back the
        // layout's placeholder.
        if (photo != null) {
            imageView.setImageBitmap(photo);
        } else {
            // Always setting an image means a recycled row cannot keep the previous agent's photo.
            imageView.setImageResource(android.R.drawable.ic_menu_myplaces);
        }
    }
}
