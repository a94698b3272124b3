/*
 * Base fragment that tracks cursor adapters registered by subclasses and releases their cursors in
 * onPause. It also hides the soft keyboard in onStop and forwards focus requests to the host
 * activity.
 */
package com.solrelia.lsmobile.apps.common;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;

import java.util.ArrayList;
import java.util.List;

public class AbstractLSMobileFragment extends Fragment {

    private List<EnhancedCursorAdapter> adapters;

    public AbstractLSMobileFragment() {
        adapters = new ArrayList<EnhancedCursorAdapter>();
    }

    protected void registerAdapter(EnhancedCursorAdapter adapter) {
        adapters.add(adapter);
    }

    public void onPause() {
        super.onPause();
        for (EnhancedCursorAdapter adapter:adapters) {
            Cursor cursor = adapter.getCursor();
            // The adapter is switched to a null cursor before the old cursor is closed, so it is
            // no longer left holding a closed cursor; adapters stay registered and can take a new
            // cursor later.
            if(cursor != null) {
                adapter.changeCursor(null);
                cursor.close();
            }
        }
    }

    public void onStop() {
        super.onStop();
        // Hide the soft keyboard if a view has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Requires the host to be an AbstractLSMobileActivity; any other host makes the cast throw
     * ClassCastException.
     */
    public void placeFocusOn(final View view) {
        ((AbstractLSMobileActivity) getActivity()).placeFocusOn(view);
    }
}
