package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.lsmobile.apps.common.BaseFragment;

/**
 * Fragment that contains a list.
 */
public abstract class ListFragment extends BaseFragment {

    protected FieldWrapper fieldWrapper;
    /**
     * The list control
     */
    protected ListView list;
    /**
     * The search text box
     */
    protected EditText searchText;
    protected Button saveText;

    /**
     * Default is null. Subclasses that enable allowUserEnteredData must return a wrapper here.
     */
    protected FieldWrapper getFieldWrapper() {
        return null;
    }

    /**
     * Off by default, so the save button stays hidden and no typed value is stored.
     */
    protected boolean allowUserEnteredData() {
        return false;
    }

    /**
     * List screens hide the navigation bar unless a subclass overrides this.
     */
    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    /**
     * We have selected a value in a list
     */
    protected abstract void onSelect(AdapterView<?> parent, View view, int position, long id);
}
