/*
 * Binds rows from a cursor to the row_mce layout. bindView builds an MCeDataType from the current
 * cursor row and fills four text views: origin, object, a readable date and observations, passing
 * origin, object and observations through highlight. The observations line is hidden when that
 * value is null or empty. The row's menu icon opens a popup, and its delete item forwards the
 * row's id and mid to the fragment given at construction. That fragment has to be an
 * RMCeListFragment, or the cast fails when delete is clicked.
 */
package com.solrelia.lsmobile.apps.mce.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datatypes.MCeDataType;
import com.solrelia.lsmobile.apps.mce.lists.RMCeListFragment;

public class RAAdapter extends EnhancedCursorAdapter {

	private Fragment fragment;
	private static final String TAG = "RAAdapter";
	
	public RAAdapter(Context context, Cursor c, int flags, Fragment fragment) {
		super(context, c, flags);
		this.fragment = fragment;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.row_mce, parent, false);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// mce is final so the click listener keeps the row bound here. Because the listener is
		// replaced on every bind, a recycled view always deletes its current row.
		final MCeDataType mce = new MCeDataType(cursor);

		String datetime = FormatDate.dateTimeToHumanReadableDateTime(mce.date);
		
		TextView name = (TextView) view.findViewById(R.id.text1);
		TextView object = (TextView) view.findViewById(R.id.text2);
		TextView date = (TextView) view.findViewById(R.id.text3);
		TextView observation = (TextView) view.findViewById(R.id.text4);

		name.setText(highlight(mce.origin));
		object.setText(highlight(mce.object));
		date.setText(datetime);
		if (mce.observations != null && !mce.observations.equals("")) {
			observation.setVisibility(View.VISIBLE);
		} else {
			observation.setVisibility(View.GONE);
		}
		// The text is set even when the view is gone, so the row still holds the observations.
		observation.setText(highlight(mce.observations));
		
		ImageView imgMenu = (ImageView)view.findViewById(R.id.imgMenu);
		
		imgMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupMenu popupMenu = new PopupMenu(mContext, v);

	            popupMenu.getMenuInflater().inflate(R.menu.popup_mce, popupMenu.getMenu());
	            popupMenu.show();

	            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	                @Override
	                public boolean onMenuItemClick(MenuItem item) {

	                	if (item.getItemId() == R.id.delete) {
	                		Log.i(TAG, "delete id="+mce.getId());
	                		((RMCeListFragment)fragment).deleteRA(mce.getIntegerId(), mce.mid);
	                	}
	                	
	                    // Returns true for every item, so each menu click counts as handled even
	                    // when nothing is deleted.
	                    return true;
	                }
	            });
			}
		});
	}

}
