/*
 * A header row for a list section that is linked to one list adapter, either a cursor adapter or
 * an accessor adapter, and shows that list's row count and an add button. A setCollapsible
 * overload stores that adapter and registers an observer on it, so each data change in the list
 * re-renders this header and recomputes the counter. It also stores a click action for the text1
 * view that toggles the linked list between emptied and refilled. getView looks up the counter,
 * name and button views, attaches that action and calls manageDisplay, which sets the counter and
 * disables the button once maxAddNumber is reached.
 */
package com.solrelia.lsmobile.apps.mce.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrelia.longform.adapters.AccessorAdapter;
import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.longform.adapters.IconNameActionAdapter;
import com.solrelia.longform.helpers.IconNameAction;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.MCeDataSource;

import java.util.HashMap;
import java.util.List;

public class MCeListSectionSeparatorAdapter extends IconNameActionAdapter {
	
	private static final String TAG = "ListSectionSeparator";
	
	EnhancedCursorAdapter cAdapter;
	AccessorAdapter aAdapter;
	TextView counter;
	TextView name;
	ImageButton imgButton;
	Drawable originImgButton;
	
	boolean collapsible = false;
	boolean collasped = false;
	int maxAddNumber = 0;
	HashMap<String, Object> aActions;
	/**
	 * Row count of the linked adapter recorded at the previous data change. The observer compares
	 * it with savedDataCount to decide whether to pass the deleted flag.
	 */
	int adapterLoadCount = 0;
	String type;
	String searchString;
	/**
	 * Rows taken out of the accessor adapter on collapse, kept so the next click can put them back
	 * and so the counter can still show their number.
	 */
	List<RootModelWrapper> savedAAdapeter;
	Cursor savedCursor;
	/**
	 * Number of rows the list held when it was last collapsed.
	 */
	int savedDataCount;
	int visibility = View.VISIBLE;

	public MCeListSectionSeparatorAdapter(Context context, int resource, List<IconNameAction> items) {
		super(context, resource, items);
		if (resource == 0) {
			this.resource = R.layout.mce_row_list_separator;
		}		
	}
	
	private void listenForDataChange() {
		final BaseAdapter adap = (cAdapter != null) ? cAdapter : (aAdapter != null) ? aAdapter : null ;
		if (!adap.equals(null)) {
			adap.registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() {
					notifyDataSetChanged();
					// deleted is true when the previous count is one more than the saved count:
					// previous 6 and saved 5 gives true. The counter field is cleared afterwards,
					// so the next getView must look it up again before manageDisplay can update
					// it.
					manageDisplay((adapterLoadCount - 1 == savedDataCount) ? true : false);
					Log.i(TAG, "adap.getCount() ("+adap.getClass().getName()+") > "+String.valueOf(adap.getCount()));
					adapterLoadCount = adap.getCount();
					counter = null;
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
				
			});
		}
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setCollapsible(EnhancedCursorAdapter a, String search) {
		if (a == null) {
			Log.i(TAG, "Missing adapater : unable to link header to list");
			return;
		}

		this.cAdapter = a;
		this.listenForDataChange();
		this.collapsible = true;
		this.searchString = search;
		if (aActions == null) {
			aActions = new HashMap<String, Object>();
		}

		// Collapsing detaches and closes the cursor after saving its row count. Expanding runs a
		// new search for this header's type and search string and attaches the result.
		this.aActions.put("text1", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Cursor cursor = cAdapter.getCursor();
				if (cursor != null) {
					savedDataCount = cursor.getCount();

					cAdapter.changeCursor(null);
					cursor.close();
				}
				else {
					cAdapter.changeCursor(MCeDataSource.search(getType(), searchString));
					cAdapter.setSearchString(searchString);

					notifyDataSetChanged();
				}

			}

		});

	}

	public void setCollapsible(AccessorAdapter a) {
		if (a == null) {
			Log.i(TAG, "Missing adapater : unable to link header to list");
			return;
		}

		this.aAdapter = a;
		this.listenForDataChange();
		this.collapsible = true;

		if (aActions == null) {
			aActions = new HashMap<String, Object>();
		}
		
		this.aActions.put("text1", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when the list is empty and no rows are saved. Otherwise a present
				// accessor is saved and removed, and a null accessor is replaced by the saved one.
				if (aAdapter.getCount() > 0 || (savedAAdapeter != null && savedAAdapeter.size()>0)) {
					if (aAdapter.getAccessor() != null) {
						savedAAdapeter = aAdapter.getAccessor();
						savedDataCount = savedAAdapeter.size();
						aAdapter.changeAccessor(null);
					}
					else {
						aAdapter.changeAccessor(savedAAdapeter);					
					}
				}				
				
			}
			
		});
	}
	
	public boolean isCollasped() {
		return this.collasped;
	}

	/**
	 * collapse and expand only flip the flag; getView acts on it by running the text1 click
	 * action.
	 */
	public void collapse() {
		if (!this.isCollasped()) {
			this.collasped = true;
		}
	}

	public void expand() {
		if (this.isCollasped()) {
			this.collasped = false;
		}
	}
	
	public void setMaxNumberToAdd(int max) {
		this.maxAddNumber = max;
	}

	public void manageDisplay(boolean deleted) {

		final BaseAdapter adapter = (cAdapter != null) ? cAdapter : (aAdapter != null) ? aAdapter : null ;
		Log.i(TAG, "manageDisplay() ("+adapter.getClass().getName()+") > "+String.valueOf(adapter.getCount()));
		// When the adapter has rows the counter shows their number. At zero it is hidden only when
		// deleted is true, and otherwise it keeps its previous text.
		if (counter != null && !counter.equals(null) && adapter != null) {
			if (adapter.getCount() > 0) {
				counter.setText(String.valueOf(adapter.getCount()));
				counter.setVisibility(View.VISIBLE);
			}
			else if (deleted) {
				counter.setText(String.valueOf(adapter.getCount()));
				counter.setVisibility(View.INVISIBLE);
			}
		}

		// A non-empty saved accessor list overrides the text, so a collapsed list still shows how
		// many rows it hides.
		if (counter != null && savedAAdapeter != null && savedAAdapeter.size() > 0) {
			counter.setText(String.valueOf(savedAAdapeter.size()));
			counter.setVisibility(View.VISIBLE);
		}
		
		if (maxAddNumber != 0 && adapter != null && imgButton != null && counter != null) {
			// The button's first drawable is kept once so it can be put back after the accept icon
			// replaced it.
			if (originImgButton == null && imgButton != null) {
				originImgButton = imgButton.getDrawable();
			}	
			
			// With max 3, a count of 2 and a counter showing "2", the button is enabled. With a
			// count of 3, or with the counter showing "3" from saved rows, it is disabled.
			if (adapter.getCount() < maxAddNumber && !this.counter.getText().equals(String.valueOf(this.maxAddNumber))) {
				imgButton.setEnabled(true);
				imgButton.setImageDrawable(this.originImgButton);
			}
			else {
				imgButton.setEnabled(false);
				imgButton.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.ic_action_accept_black));
			}
		}
	}
	
	public void setVisibility(int viewState) {
		this.visibility = viewState;
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setVisibility(this.visibility);
		
		final EnhancedCursorAdapter adap = cAdapter;

		// These views are kept in fields, so the last row built wins and manageDisplay acts on
		// that row.
		if (!view.findViewById(R.id.counter).equals(null)) {
			counter = ((TextView)view.findViewById(R.id.counter));
		}
		
		if (!view.findViewById(R.id.text1).equals(null)) {
			name = ((TextView)view.findViewById(R.id.text1));
		}
		
		if (!view.findViewById(R.id.imageButton).equals(null)) {
			imgButton = ((ImageButton)view.findViewById(R.id.imageButton));
		}

		if (this.aActions.containsKey("text1")) {
			if (this.collapsible) {
				name.setOnClickListener((View.OnClickListener)this.aActions.get("text1"));
				// The header adapter's own count is checked here, and the click runs the toggle
				// action stored by setCollapsible.
				if (this.isCollasped() && this.getCount() > 0) {
					name.callOnClick();
				}
			}
			else {
				name.setOnClickListener(null);
			}
		}
		
		this.manageDisplay(false);
		
		return view;
	}

}
