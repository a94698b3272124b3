/*
 * Binds a Spinner to a key-to-label map and writes the chosen entry to the model. The map comes
 * either from the field's Enum validator in afterModelIsSet or from a direct setEnumMap call.
 * setEnumMap must run before showCode or setValue, because it creates the adapter. User selections
 * go out through the item listener, and model values come in through setValue.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.solrelia.longform.R;
import com.solrelia.longform.adapters.EnumAdapter;
import com.solrelia.longform.validators.AlwaysTrue;
import com.solrelia.longform.views.WidgetWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormDropDown extends WidgetWrapper {
    private Spinner spinner;
    private EnumAdapter adapter;
    private List<String> enumKeys;

    public FormDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormDropDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void afterViewIsInitialized(View v) {
        spinner = (Spinner) v.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The value sent is the selected item's toString, and the null check covers
                // selections made before a model is attached.
                String key = adapterView.getItemAtPosition(i).toString();
                if (fieldWrapper != null) {
                    fieldWrapper.set(key);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                if (fieldWrapper != null) {
                    fieldWrapper.set(null);
                }
            }
        });
    }

    @Override
    protected void afterModelIsSet() {
        // Any validator other than AlwaysTrue is cast to the Enum validator, so the field must use
        // one of those two.
        if (!this.fieldWrapper.getValidator().getClass().equals(AlwaysTrue.class)) {
            com.solrelia.longform.validators.Enum aEnum = (com.solrelia.longform.validators.Enum) fieldWrapper.getValidator();
            Map<String, String> map = aEnum.getEnumMap();
            setEnumMap(map);
        }
    }

    public void setEnumMap(Map<String, String> map) {
        Set<String> keys = map.keySet();
        enumKeys = new ArrayList<String>();
        enumKeys.addAll(keys);
        adapter = new EnumAdapter(getContext(), map);
        spinner.setAdapter(adapter);
    }

    public void setItemSelected(String key) {
        if (key == null) return;
        // Maps a key to its position in the map's key order; an unknown key selects the first
        // entry, and null is ignored.
        final int index = enumKeys != null && enumKeys.contains(key) ? enumKeys.indexOf(key) : 0;
        if (spinner != null) {
            spinner.setSelection(index);
        }
    }

    public void showCode(boolean value) {
        // Redraws the list after switching how the adapter labels its entries.
        adapter.showCode(value);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
        spinner.setEnabled(value);
    }

    protected int getLayout() {
        return R.layout.widget_dropdown;
    }

    @Override
    protected void setValue(Object value) {
        // The adapter looks up the position of the string value, and the spinner moves there with
        // animation.
        Integer position = adapter.getPosition((String) value);
        spinner.setSelection(position, true);
    }

    public void updateSpinner(Object value) {
        setValue(value);
    }

}
