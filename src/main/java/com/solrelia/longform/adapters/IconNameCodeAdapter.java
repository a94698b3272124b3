/*
 * Binds IconNameCode items to name, code and icon rows and filters them by prefix. The list given
 * at construction is kept as originalItems and never changed. The filter publishes a new list into
 * items, and getCount, getItem, getCode, isEnabled and getView all read items, so positions refer
 * to the filtered list. The filter also stores the typed text as searchString, which highlight
 * uses to color matches when rows are next bound.
 */
package com.solrelia.longform.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.helpers.TextFormatting;

import java.util.ArrayList;
import java.util.List;

public class IconNameCodeAdapter extends ArrayAdapter<IconNameCode> {

    private ViewHolder viewHolder;
    protected int resource;
    private List<IconNameCode> items;
    private List<IconNameCode> originalItems;
    private String searchString;

    public IconNameCodeAdapter(Context context, int resource, List<IconNameCode> items) {
        super(context, resource, items);
        // A zero resource falls back to the default icon-name-code row layout.
        if ( resource == 0 ) resource = R.layout.row_icon_name_code;
        this.resource = resource;
        // Both start as the same list. Filtering replaces items with a new list and leaves
        // originalItems intact.
        this.items = items;
        this.originalItems = items;
    }

    @Override
    public int getCount() {
        if ( this.items == null ) return 0;
        return this.items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView)convertView.findViewById(R.id.text1);
            viewHolder.code = (TextView)convertView.findViewById(R.id.text2);
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        IconNameCode item = items.get(position);

        if ( item != null ) {

            viewHolder.name.setText(highlight(item.getName()));

            // Some row layouts have no code view, so a missing text2 is skipped.
            if ( viewHolder.code != null ) {
                // Codes are wrapped in parentheses with the match highlighted, so code P11 shows
                // as "(P11)". Entries whose drawCode is false, such as Vehicle, get empty text
                // instead.
                if ( item.drawCode() ) viewHolder.code.setText(TextUtils.concat("(", highlight(item.getCode()), ")"));
                else viewHolder.code.setText("");
            }

            Drawable icon = getContext().getResources().getDrawable(item.getImgId());
            if(icon != null) {
                if (Build.VERSION.SDK_INT < 16)
                    viewHolder.icon.setBackgroundDrawable(icon);
                else
                    viewHolder.icon.setBackground(icon);
            }

        }

        return convertView;
    }


    @Override
    public Filter getFilter() {

        // A new Filter is created on every call. Each one reads and writes this adapter's fields.
        Filter nameFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                searchString = constraint.toString();

                FilterResults filteredResults = new FilterResults();
                ArrayList<IconNameCode> filteredObjects = new ArrayList<IconNameCode>();
                // The search text goes through the same TextFormatting.normalize as names, while
                // codes are only lower-cased before the prefix test.
                String filteredString = TextFormatting.normalize(constraint.toString());

                // An empty constraint or a missing source list restores the full original list. A
                // null originalItems gives a count of 0.
                if (constraint == null || constraint.length() == 0 || originalItems == null) {
                    filteredResults.values = originalItems;
                    filteredResults.count = originalItems == null ? 0 : originalItems.size();
                }
                else {

                    for (IconNameCode m : originalItems) {
                        String filterableString1 = TextFormatting.normalize(m.getName());
                        String filterableString2 = m.getCode().toLowerCase();
                        // An item matches when its normalized name or lower-cased code starts with
                        // the search text. If the normalized search is "p12", codes P12, P12R1 and
                        // P12R12 match but P21 does not.
                        if (filterableString1.startsWith(filteredString) || filterableString2.startsWith(filteredString)) {
                            filteredObjects.add(m);
                        }
                    }

                    filteredResults.values = filteredObjects;
                    filteredResults.count = filteredObjects.size();
                }
                return filteredResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty result invalidates the views instead of just refreshing them.
                items = (List<IconNameCode>) results.values;
                if (results.count > 0) notifyDataSetChanged();
                else notifyDataSetInvalidated();
            }
        };

        return nameFilter;
    }

    public String getCode(int position) {
        return items.get(position).getCode();
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public IconNameCode getItem(int position) {
        return items.get(position);
    }

    private static class ViewHolder {
        private TextView name;
        private TextView code;
        private ImageView icon;
    }

    /**
     * Reads searchString as set by the last filter run, so highlighting follows the most recent
     * constraint.
     */
    public Spannable highlight(String s) {
        int highlightColor = getContext().getResources().getColor(R.color.Teal);
        int noHighlightColor = getContext().getResources().getColor(R.color.WhiteSmoke);
        return TextFormatting.highlight(s, searchString, highlightColor, noHighlightColor);
    }

}
