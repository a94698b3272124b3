/*
 * Dropdown adapter over a map of code-to-label strings. The constructor snapshots the map's keys
 * into an array in the map's iteration order, and positions index that array. Each row shows the
 * label followed by the key in parentheses. getItem returns the key, getPosition maps a key back
 * to its position, and showCode toggles whether the parenthesized key is shown.
 */
package com.solrelia.longform.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrelia.longform.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EnumAdapter extends BaseAdapter {

    private Context context;
    private Map<String, String> mData;
    private String[] mKeys;
    private LayoutInflater inflater;
    private List<String> mKeysArray;
    private boolean showCode = true;

    public EnumAdapter(Context context, Map<String, String> data) {
        this.context = context;
        mData = data;
        // Key order is fixed at construction and follows the map's iteration order.
        mKeys = data.keySet().toArray(new String[data.size()]);
        // The list copy lets getPosition use indexOf, so a key that is not in the map gives -1.
        mKeysArray = new ArrayList<String>(Arrays.asList(mKeys));
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mKeys[position];
    }

    private String getValue(int position) {
        return mData.get(mKeys[position]);
    }

    public Integer getPosition(String value) {
        return mKeysArray.indexOf(value);
    }

    public void showCode(boolean showCode) {
        this.showCode = showCode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, and convertView is not reused.
        View row = inflater.inflate(R.layout.row_dropdown_name_code, null);
        String key = mKeys[position];
        String value = getValue(position);
        TextView label = (TextView) row.findViewById(R.id.text1);
        TextView code = (TextView) row.findViewById(R.id.text2);

        label.setText(value);
        code.setText("(" + key + ")");
        // The code is hidden when showCode is off or the key is empty, so a blank key never shows
        // as "()".
        if (this.showCode && !key.isEmpty()) code.setVisibility(View.VISIBLE);
        else code.setVisibility(View.GONE);

        return row;
    }

}
