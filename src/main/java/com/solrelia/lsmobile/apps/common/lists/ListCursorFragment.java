package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;

import net.sqlcipher.Cursor;

/**
 * Fragment that contains a cursor and an adapter.
 */
public abstract class ListCursorFragment extends ListFragment {

    /**
     * The cursor
     */
    private Cursor cursor;
    /**
     * Secondary cursors, used only when a subclass returns them and sets adapter2 or adapter3.
     */
    private Cursor cursor2;
    private Cursor cursor3;
    /**
     * No initial value, so getCursorForSearch can receive null before any text is typed.
     */
    protected String searchString;
    /**
     * The cursor adapter
     */
    protected EnhancedCursorAdapter adapter;
    protected EnhancedCursorAdapter adapter2;
    protected EnhancedCursorAdapter adapter3;


    @Override
    protected void setupView(View view) {
        // Subclasses that override setupView must call this for the save button to be wired.
        searchText = (EditText) view.findViewById(R.id.searchText);
        saveText = (Button) view.findViewById(R.id.saveText);

        // When this returns true, getFieldWrapper must be overridden as well, because the default
        // returns null.
        if (allowUserEnteredData()) {
            searchText.setText(getFieldWrapper().getString(""));

            saveText.setVisibility(View.VISIBLE);
            saveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Stores the typed text untrimmed, then leaves through done().
                    getFieldWrapper().set(searchText.getText().toString());

                    done();
                }
            });
        }
    }

    /**
     * Subclasses must override this and provide a suitable cursor for the
     * current search. The cursor will be used when the fragment is refreshed
     *
     * @param searchString search string that will be used for filtering the cursor
     * @return The new cursor or null
     */
    protected abstract Cursor getCursorForSearch(String searchString);

    /**
     * Default is no second list. If a subclass sets adapter2 without overriding this, that adapter
     * gets a null cursor.
     */
    protected Cursor getCursorForSearch2(String searchString) {
        return null;
    }

    protected Cursor getCursorForSearch3(String searchString) {
        return null;
    }

    /**
     * Refresh the current cursor based on the search string
     */
    protected void reloadData() {
        // Each previous cursor is closed before its replacement is queried. adapter must be set
        // before the first call; adapter2 and adapter3 may stay null.
        if (cursor != null) {
            cursor.close();
        }
        cursor = getCursorForSearch(searchString);
        adapter.setSearchString(searchString);
        adapter.changeCursor(cursor);

        if (cursor2 != null) {
            cursor2.close();
        }
        cursor2 = getCursorForSearch2(searchString);
        if (adapter2 != null) {
            adapter2.setSearchString(searchString);
            adapter2.changeCursor(cursor2);
        }

        if (cursor3 != null) {
            cursor3.close();
        }
        cursor3 = getCursorForSearch3(searchString);
        if (adapter3 != null) {
            adapter3.setSearchString(searchString);
            adapter3.changeCursor(cursor3);
        }
    }

    @Override
    public void onResume() {
        // The cast throws if the host activity is not an AbstractLSMobileActivity.
        AbstractLSMobileActivity a = (AbstractLSMobileActivity) getActivity();
        // Without a valid session no query runs and the adapters keep their current cursors.
        if (a.hasValidSession()) {
            reloadData();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        // Closing the cursor requested by the implementation
        if (cursor != null) {
            // onResume queries again when the session is valid, so the list is refilled on return.
            adapter.changeCursor(null);
            cursor.close();
            cursor = null;
        }
        if (cursor2 != null) {
            if (adapter2 != null) {
                adapter2.changeCursor(null);
            }
            cursor2.close();
            cursor2 = null;
        }
        if (cursor3 != null) {
            if (adapter3 != null) {
                adapter3.changeCursor(null);
            }
            cursor3.close();
            cursor3 = null;
        }
        super.onStop();
    }

}
