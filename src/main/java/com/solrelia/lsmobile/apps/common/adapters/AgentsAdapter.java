/*
 * Builds an AgentDataType from each cursor row and fills a two-line row with an icon, passing both
 * lines through highlight and falling back to the layout's own icon when no photo bitmap is
 * returned.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.mce.helpers.PictureHelper;

/**
 * Agent list, for agents and local agents alike: "name first-name" on the first line and the
 * matricule below, with the agent's photo when there is one.
 */
public class AgentsAdapter extends EnhancedCursorAdapter {

    public AgentsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.row_roundedicon_name_code, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // The layout's default drawable is kept on the ImageView under the icon id, because
        // recycled rows get photos set over it and need it to restore.
        icon.setTag(R.id.icon, icon.getDrawable());
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AgentDataType agent = new AgentDataType(cursor);
        TextView textView1 = (TextView) view.findViewById(R.id.text1);
        TextView textView2 = (TextView) view.findViewById(R.id.text2);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);

        textView1.setText(highlight(agent.getNom() + " " + agent.getPrenom()));
        textView2.setText(highlight(agent.getMatricule()));

        Bitmap photo = PictureHelper.bitmapFromBlob(agent.getPhoto());
        if (photo != null) {
            imageView.setImageBitmap(photo);
        } else {
            // Without this reset a recycled row would keep the photo of the agent it showed
            // before.
            imageView.setImageDrawable((Drawable) imageView.getTag(R.id.icon));
        }
    }
}
