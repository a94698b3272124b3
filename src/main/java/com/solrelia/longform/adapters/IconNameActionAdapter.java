/*
 * Binds IconNameAction items to rows that hold a name, an icon and an image button. A view holder
 * is stored in each row's tag, so recycled rows skip the view lookups. Each bind sets the name,
 * the icon background, the button image and the item's click listener. isEnabled defers to the
 * item, so individual rows can be made unclickable.
 */
package com.solrelia.longform.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.helpers.IconNameAction;

import java.util.List;

public class IconNameActionAdapter extends ArrayAdapter<IconNameAction> {

    private static final String TAG = "IconNameActionAdapter";

    /**
     * Shared across calls; it only points at the holder of the row currently being bound.
     */
    private ViewHolder viewHolder;
    protected int resource;
    protected List<IconNameAction> items;

    public IconNameActionAdapter(Context context, int resource, List<IconNameAction> items) {
        super(context, resource, items);
        this.resource = resource;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if ( this.items == null ) return 0;
        return this.items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its holder attached only when there is nothing to recycle.
        // Otherwise the tag already holds the holder built when that row was inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView)convertView.findViewById(R.id.text1);
            viewHolder.imgButton = (ImageButton) convertView.findViewById(R.id.imageButton);
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        IconNameAction item = items.get(position);

        if (item != null) {

            viewHolder.name.setText(item.getName());

            Drawable icon = getContext().getResources().getDrawable(item.getIconId());
            if(icon != null) {
                // setBackground needs API level 16, so older versions fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16)
                    viewHolder.icon.setBackgroundDrawable(icon);
                else
                    viewHolder.icon.setBackground(icon);
            }

            // The item's listener replaces any earlier one; an item without one clears it.
            viewHolder.imgButton.setOnClickListener(item.getOnClickListener());

            // The button image comes from the item on every bind, so a recycled row never keeps
            // the previous item's image.
            Drawable buttonDrawable = getContext().getResources().getDrawable(item.getButtonImgId());
            viewHolder.imgButton.setImageDrawable(buttonDrawable);

        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    private static class ViewHolder {
        private TextView name;
        private ImageButton imgButton;
        private ImageView icon;
    }

}
