/*
 * One searchable picker serving seven lookup lists of the MCe form, chosen by the fragment's
 * "type" argument. That argument holds the toString of an MCeKeyLabelDataType nested class and
 * defaults to the object list. The same type string drives the title, the query in reloadData and
 * the field written in onSelect, so a new list type must be added to all three if-chains together.
 * Typing trims the text and reruns the query. onResume loads only with a valid session, and onStop
 * closes the cursor.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.datasources.MCeFieldsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.ParametersDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.MCeKeyLabelDataType;
import com.solrelia.lsmobile.apps.common.lists.ListFragment;
import com.solrelia.lsmobile.apps.mce.adapters.MCeFieldAdapter;
import com.solrelia.lsmobile.apps.mce.helpers.DisplayHelper;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;

import net.sqlcipher.Cursor;

public class MCFieldFragment extends ListFragment {
	
	/**
	 * Cursor for the current list query, closed at the start of each reloadData and in onStop.
	 */
	private Cursor c;
	private EditText searchText;
	private ListView list;
	private MCeFieldAdapter adapter;
	/**
	 * Last trimmed search text, passed both to the data source and to the adapter; empty until the
	 * user types.
	 */
	private String searchString = "";
		
	@Override
	protected int getLayout() {
		return R.layout.fragment_list_search;
	}
	
	/**
	 * The object, nature, source and motif lists take their title from the parameters table under
	 * MC_LIBDEM, MC_LIBNAT, MC_LIBSRC and MC_LIBMOT, falling back to a translated string. Suites,
	 * role and type use translated strings only, and an unknown type gets an empty title.
	 */
	public String getTitle() {
		String type = getType();
		// Class.toString() returns "class " followed by the full name, so the argument must be
		// built the same way; a value made with getName() matches none of the branches.
		if( MCeKeyLabelDataType.MCeObjectDataType.class.toString().equals(type)) {
			return ParametersDataSource.getLabelWithDefault("MC_LIBDEM", LSMobileApplication.i18n(R.string.title_mce_object));
		}
		else if( MCeKeyLabelDataType.MCeNatureDataType.class.toString().equals(type)) {
        	return ParametersDataSource.getLabelWithDefault("MC_LIBNAT", LSMobileApplication.i18n(R.string.title_mce_nature));
        }
		else if( MCeKeyLabelDataType.MCeSourceDataType.class.toString().equals(type)) {
        	return ParametersDataSource.getLabelWithDefault("MC_LIBSRC", LSMobileApplication.i18n(R.string.title_mce_source));
        }
		else if( MCeKeyLabelDataType.MCeMotifDataType.class.toString().equals(type)) {
        	return ParametersDataSource.getLabelWithDefault("MC_LIBMOT", LSMobileApplication.i18n(R.string.title_mce_motif));
        }
		else if( MCeKeyLabelDataType.MCeSuiteDataType.class.toString().equals(type)) {
        	return LSMobileApplication.i18n(R.string.title_mce_followup);
        }
		else if( MCeKeyLabelDataType.MCeTiersRoleDataType.class.toString().equals(type)) {
        	return LSMobileApplication.i18n(R.string.title_mce_role);
        }
		else if( MCeKeyLabelDataType.MCeTiersTypeDataType.class.toString().equals(type)) {
        	return LSMobileApplication.i18n(R.string.title_mce_type);
        } else {
        	return "";
        }
	}
	
	@Override
	protected void setupView(View v) {
		
		((PathStepperActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);
		
		//Referencing to the listview and setting its adapter
		list = ((ListView) v.findViewById(R.id.resultsList));
		searchText = (EditText) v.findViewById(R.id.searchText);
		
		// Created without a cursor; rows appear on the first reloadData, normally from onResume.
		adapter = new MCeFieldAdapter(getActivity(), null, 0);
		adapter.setSearchString(searchString);
		list.setAdapter(adapter);
		registerAdapter(adapter);
		
		// Every edit reruns the query at once, so each keystroke means one database search.
		searchText.addTextChangedListener( new TextWatcher() {
        	public void afterTextChanged(Editable s) {
        		searchString = searchText.getText().toString().trim();
        		reloadData();
        	}
        	
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        	public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id) {
        		MCFieldFragment.this.onSelect(parent, view, position, id);
        	}
        });
	}

	@Override
	protected void onSelect(AdapterView<?> parent, View view, int position, long id )
	{
		// The list item is a cursor positioned on the tapped row, read into its key and label.
		Cursor item = (Cursor) parent.getItemAtPosition(position);
		
		MCeKeyLabelDataType mceData = new MCeKeyLabelDataType(item);
		String label = mceData.label;
		String key   = mceData.key;
		
		ModelWrapper information = MCeModelProvider.getInstance().getInformation();
		
		// Object, nature, role and type store the row's key, while source, motif and suites store
		// its label text. Role and type write to the tiers root model and the others to the
		// information model. An unmatched type writes nothing but still calls done().
		String type = getType();
		if( MCeKeyLabelDataType.MCeObjectDataType.class.toString().equals(type)) {
			information.getChildWrapper("object").set(key);
		} else if( MCeKeyLabelDataType.MCeNatureDataType.class.toString().equals(type)) {
			information.getChildWrapper("nature").set(key);
        } else if( MCeKeyLabelDataType.MCeSourceDataType.class.toString().equals(type)) {
        	information.getChildWrapper("source").set(label);
        } else if( MCeKeyLabelDataType.MCeMotifDataType.class.toString().equals(type)) {
        	information.getChildWrapper("motif").set(label);
        } else if( MCeKeyLabelDataType.MCeSuiteDataType.class.toString().equals(type)) {
        	information.getChildWrapper("suites").set(label);
        } else if( MCeKeyLabelDataType.MCeTiersRoleDataType.class.toString().equals(type)) {
        	RootModelWrapper tiers = MCeTiersModelProvider.getInstance().getRoot();
			tiers.getChildWrapper("role").set(key);
        } else if( MCeKeyLabelDataType.MCeTiersTypeDataType.class.toString().equals(type)) {
        	RootModelWrapper tiers = MCeTiersModelProvider.getInstance().getRoot();
			tiers.getChildWrapper("type").set(key);
        }
		done();
	}
	
	private void reloadData()
	{
		if( c != null )
			c.close();
		
		// Only the object list depends on other form state; every other list is filtered by the
		// search text alone.
		String type = getType();
		String siteId = "";

		// Objects are limited to the site chosen in the information model. When there is no
		// information model or its siteId is null, "%" is passed instead of a site id.
		if(MCeKeyLabelDataType.MCeObjectDataType.class.toString().equals(type)) 
		{
			if(MCeModelProvider.getInstance().getInformation()==null) {
				siteId = "%";
			} else if(MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").getValue()==null) {
				siteId = "%";
			} else {
				siteId = MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").getValue().toString();
			}
			
			c = MCeFieldsDataSource.getObjets(searchString, siteId);
        }
		else if( MCeKeyLabelDataType.MCeNatureDataType.class.toString().equals(type)) {
			c = MCeFieldsDataSource.getNatures(searchString);
        } else if( MCeKeyLabelDataType.MCeSourceDataType.class.toString().equals(type)) {
        	c = MCeFieldsDataSource.getSources(searchString);
        } else if( MCeKeyLabelDataType.MCeMotifDataType.class.toString().equals(type)) {
        	c = MCeFieldsDataSource.getMotifs(searchString);
        } else if( MCeKeyLabelDataType.MCeSuiteDataType.class.toString().equals(type)) {
        	c = MCeFieldsDataSource.getSuites(searchString);
        } else if( MCeKeyLabelDataType.MCeTiersRoleDataType.class.toString().equals(type)) {
        	c = MCeFieldsDataSource.getTiersRole(searchString);
        } else if( MCeKeyLabelDataType.MCeTiersTypeDataType.class.toString().equals(type)) {
        	c = MCeFieldsDataSource.getTiersMCType(searchString);
        }
		
		// The adapter receives the same search text that was used for the query.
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
	
	private String getType()
	{
		// The fragment must have arguments; a missing "type" key selects the object list.
		return getArguments().getString("type", MCeKeyLabelDataType.MCeObjectDataType.class.toString());
	}

	/**
	 * Maps the TYPE code to the MCE_TIERS_TYPE table name and returns any other value unchanged; a
	 * null type throws on the equals call.
	 */
	public static String getTable(String type) {
		return (type.equals("TYPE") ? "MCE_TIERS_TYPE" : type);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
	{
		super.onCreateOptionsMenu(menu, menuInflater);
		// Every action bar item is hidden while this picker is shown.
		DisplayHelper.hideHeaderBarFields(menu);
	}
}
