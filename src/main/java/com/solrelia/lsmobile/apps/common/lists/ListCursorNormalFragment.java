package com.solrelia.lsmobile.apps.common.lists;

import android.database.Cursor;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;

/**
 * Fragment that contains a cursor and an adapter.
 */
public abstract class ListCursorNormalFragment extends ListFragment {

	/** The cursor */
	private Cursor cursor;
	/** The cursor adapter */
	protected EnhancedCursorAdapter adapter;
	
	/**
	 * Empty rather than null, so the first reload runs an unfiltered search.
	 */
	protected String searchString = "";

	/**
	 * Subclasses must override this and provide a suitable cursor for the
	 * current search. The cursor will be used when the fragment is refreshed
	 * 
	 * @param searchString
	 *            search string that will be used for filtering the cursor
	 */
	protected abstract Cursor getCursorForSearch(String searchString);

	/**
	 * Refresh the current cursor based on the search string
	 */
	protected void reloadData() {
		// The previous cursor is closed before the new query. setupView must set adapter before
		// the first call.
		if (cursor != null) {
			cursor.close();
		}
		cursor = getCursorForSearch(searchString);
		adapter.setSearchString(searchString);
		adapter.changeCursor(cursor);
	}
	
	@Override
	public void onResume() {
		// The cast throws if the host activity is not an AbstractLSMobileActivity. Without a valid
		// session nothing is queried.
		AbstractLSMobileActivity a = (AbstractLSMobileActivity) getActivity();

		if (a.hasValidSession()) {
			reloadData();
		}

		super.onResume();
	}
	
	@Override
	public void onStop() {
		// Closing the cursor requested by the implementation
		if (cursor != null) {
			cursor.close();
		}
		super.onStop();
	}
}
