/*
 * Searchable list of BS records whose selection writes the chosen idBS into the information
 * model's reportingService field and then finishes the step with done(). Each text change trims
 * the query, closes the old cursor, runs a new search and gives the new cursor to the adapter.
 * onResume loads data only when the session is valid, and onStop closes the cursor.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.datasources.BSFieldsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.MCeBSDataType;
import com.solrelia.lsmobile.apps.common.lists.ListFragment;
import com.solrelia.lsmobile.apps.mce.adapters.BSFieldAdapter;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.Date;

import net.sqlcipher.Cursor;

public class BSFieldFragment extends ListFragment {
	
	/**
	 * Cursor bound to the adapter. Owned here: it is closed before each replacement and in onStop.
	 */
	private Cursor c;
	private EditText searchText;
	private ListView list;
	private BSFieldAdapter adapter;
	/**
	 * Last trimmed search text; it starts empty until the user types.
	 */
	private String searchString = "";
		
	@Override
	protected int getLayout() {
		return R.layout.fragment_list_search;
	}
	
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.title_mce_bs);
	}
	
	@Override
	protected void setupView(View v) {
		
		((PathStepperActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);
		
		//Referencing to the listview and setting its adapter
		list = ((ListView) v.findViewById(R.id.resultsList));
		searchText = (EditText) v.findViewById(R.id.searchText);
		
		// Created without a cursor; rows appear on the first reloadData, normally from onResume.
		adapter = new BSFieldAdapter(getActivity(), null, 0);
		adapter.setSearchString(searchString);
		list.setAdapter(adapter);
		registerAdapter(adapter);
		
		// Every edit reruns the search at once, so each keystroke means one database query.
		searchText.addTextChangedListener( new TextWatcher() {
        	public void afterTextChanged(Editable s) {
        		// Trimming means text differing only in leading or trailing spaces gives the same
        		// search.
        		searchString = searchText.getText().toString().trim();
        		reloadData();
        	}
        	
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        	public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id) {
        		BSFieldFragment.this.onSelect(parent, view, position, id);
        	}
        });
	}

	@Override
	protected void onSelect(AdapterView<?> parent, View view, int position, long id )
	{
		// The list item is a cursor positioned on the tapped row, read straight into
		// MCeBSDataType.
		Cursor item = (Cursor) parent.getItemAtPosition(position);
		
		MCeBSDataType mCeBSDataType = new MCeBSDataType(item);
		
		String idBS = mCeBSDataType.idBS;
		MCeModelProvider.getInstance().getInformation().getChildWrapper("reportingService").set(idBS);
		
		done();
	}
	
	/**
	 * Whole days between the dates, truncated toward zero, with 0 if either date is null. Example:
	 * 36 hours later gives 129600000 / 86400000 = 1, and 36 hours earlier gives -1.
	 */
	public static int getDaysDifference(Date fromDate, Date toDate)
	{
	    if(fromDate == null || toDate == null)
	        return 0;

	    return (int)( (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24));
	}
	
	private boolean isDateBSValidRange(String idBS)
	{
		return true;
	}
	
	private void reloadData()
	{
		if( c != null )
			c.close();
		c = BSFieldsDataSource.search(searchString);
		adapter.setSearchString(searchString);
		adapter.changeCursor(c);
	}
	
	@Override
	public void onResume()
	{
		// Without a valid session no query runs, and the list keeps whatever it showed before.
		if (((AbstractLSMobileActivity) getActivity()).hasValidSession())
			reloadData();
		super.onResume();
	}
	
	@Override
	public void onStop()
	{
		// The reference is kept after closing, so the next reloadData calls close on it once more
		// before replacing it.
		if (c != null)
			c.close();
		super.onStop();
	}
}
