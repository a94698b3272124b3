/*
 * Searchable single-choice list shared by several MCe key/label fields; the field it serves comes
 * from the "type" fragment argument, compared with the Class.toString() form of nested
 * MCeKeyLabelDataType classes. That type picks the data-source query in reloadData, the title in
 * getTitle and the model field written in onSelect, so the three if-chains must stay in step when
 * a field is added. Each edit of the search box re-queries and swaps the adapter's cursor.
 * onResume reloads only when the session is valid, and onStop closes the cursor.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.solrelia.longform.wrappers.ModelWrapper;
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

public class RAFieldFragment extends ListFragment {

    /**
     * Cursor currently shown by the adapter; it is closed before each reload and again on stop.
     */
    private Cursor          cursor;
    private ListView        list;
    private MCeFieldAdapter adapter;
    private EditText        searchText;
    /**
     * Starts empty so the first load returns unfiltered rows; it is replaced by the trimmed field
     * text on every edit.
     */
    private String          searchString = "";

    /**
     * Turns on the up button and sets its icon. The host activity must be a PathStepperActivity
     * with a support action bar, or the cast or the bar call throws.
     */
    protected void setHomeAsUpIndicator(Drawable icon) {
        ActionBar actionBar = ((PathStepperActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(icon);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search;
    }

    @Override
    protected void setupView(View rootView) {
        ((PathStepperActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);

        list = (ListView) rootView.findViewById(R.id.resultsList);
        searchText = (EditText) rootView.findViewById(R.id.searchText);
        // The adapter starts with no cursor; rows arrive only once reloadData runs, from onResume
        // or a text change.
        adapter = new MCeFieldAdapter(getActivity(), null, 0);
        adapter.setSearchString(searchString);
        list.setAdapter(adapter);
        
        registerAdapter(adapter);

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // on each change of the search text, reload the list
                searchString = searchText.getText().toString().trim();
                // Clearing the field yields an empty string, which reloads the full unfiltered
                // list.
                reloadData();
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) { /* Not implemented. */ }
    
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { /* Not implemented. */ }
        });

        // set listener on list items
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks are forwarded to onSelect, which writes the picked value and
                // finishes the fragment.
                onSelect(parent, view, position, id);
            }
        });
    }

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // The selected row is wrapped as a key/label pair; every field stores the key except
        // suites, which store the readable label.
        MCeKeyLabelDataType item = new MCeKeyLabelDataType(cursor);
        String value = item.label;
        String key = item.key;

        ModelWrapper information = MCeModelProvider.getInstance().getInformation();
        String fragmentType = getType();

        // The type argument must equal a full Class.toString() value, for example "class
        // com.solrelia.lsmobile.apps.common.datatypes.MCeKeyLabelDataType$MCeObjectDataType".
        if(MCeKeyLabelDataType.MCeTypeAccDataType.class.toString().equals(fragmentType)) {
            information.getChildWrapper("typeAcc").set(key);
        } else if (MCeKeyLabelDataType.MCeObjectDataType.class.toString().equals(fragmentType)) {
            information.getChildWrapper("object").set(key);
        } else if (MCeKeyLabelDataType.MCeSuiteDataType.class.toString().equals(fragmentType)) {
            information.getChildWrapper("suites").set(value);
        } else if (MCeKeyLabelDataType.MCeTiersRoleDataType.class.toString().equals(fragmentType)) {
            // Role and RA type are written to the tiers model root, not to the MCe information
            // wrapper used by the three branches above.
            MCeTiersModelProvider.getInstance().getRoot().getChildWrapper("role").set(key);
        } else if (MCeKeyLabelDataType.MCeTiersRATypeDataType.class.toString().equals(fragmentType)) {
            MCeTiersModelProvider.getInstance().getRoot().getChildWrapper("type").set(key);
        }

        // done() runs even when no branch matched, so the list then closes without writing
        // anything.
        done();
    }

    private void reloadData(){
        // The previous cursor is closed before a new query so that repeated searches do not leave
        // earlier cursors open in this field.
        if (cursor != null)
            cursor.close();
        
        String fragmentType = getType();

        if(MCeKeyLabelDataType.MCeTypeAccDataType.class.toString().equals(fragmentType)) {
            cursor = MCeFieldsDataSource.getTypeAcc(searchString);
        } else if (MCeKeyLabelDataType.MCeObjectDataType.class.toString().equals(fragmentType)) {
            // Falls back to "%" when there is no information wrapper or its siteId value is null;
            // otherwise the site id's string form is passed to getObjets.
            String siteId = "%";
            if(MCeModelProvider.getInstance().getInformation() != null && MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").getValue() != null){
                siteId = MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").getValue().toString();
            }
            cursor = MCeFieldsDataSource.getObjets(searchString, siteId);
        } else if (MCeKeyLabelDataType.MCeSuiteDataType.class.toString().equals(fragmentType)) {
            cursor = MCeFieldsDataSource.getSuites(searchString);
        } else if (MCeKeyLabelDataType.MCeTiersRoleDataType.class.toString().equals(fragmentType)) {
            cursor = MCeFieldsDataSource.getTiersRole(searchString);
        } else if (MCeKeyLabelDataType.MCeTiersRATypeDataType.class.toString().equals(fragmentType)) {
            cursor = MCeFieldsDataSource.getTiersRAType(searchString);
        }

        // Both the current search string and the new cursor are handed to the adapter on every
        // reload.
        adapter.setSearchString(searchString);
        adapter.changeCursor(cursor);
    }

    @Override
    public void onResume() {
        // Data is loaded only when the activity reports a valid session; otherwise the list keeps
        // whatever cursor it already had, which is none on first display.
        AbstractLSMobileActivity application = (AbstractLSMobileActivity) getActivity();
        if (application.hasValidSession())
            reloadData();

        super.onResume();
    }

    @Override
    public void onStop() {
        // Releases the cursor while the fragment is stopped; the next onResume opens a fresh one
        // through reloadData.
        if (cursor != null)
            cursor.close();
        
        super.onStop();
    }

    @Override
    public String getTitle() {
        String fragmentType = getType();

        // Object and RA type titles come from the MC_LIBDEM and MC_LIBNAT parameters, with
        // localized strings as defaults; the other types use localized strings only.
        if(MCeKeyLabelDataType.MCeTypeAccDataType.class.toString().equals(fragmentType))
            return ParametersDataSource.getLabelWithDefault("MC_LIBNAT", LSMobileApplication.i18n(R.string.title_ra_type));
        else if(MCeKeyLabelDataType.MCeObjectDataType.class.toString().equals(fragmentType))
            return ParametersDataSource.getLabelWithDefault("MC_LIBDEM", LSMobileApplication.i18n(R.string.title_mce_object));
        else if(MCeKeyLabelDataType.MCeSuiteDataType.class.toString().equals(fragmentType))
            return LSMobileApplication.i18n(R.string.title_mce_suites);
        else if(MCeKeyLabelDataType.MCeTiersRoleDataType.class.toString().equals(fragmentType))
            return LSMobileApplication.i18n(R.string.title_mce_role);
        else if(MCeKeyLabelDataType.MCeTiersRATypeDataType.class.toString().equals(fragmentType))
            return LSMobileApplication.i18n(R.string.title_mce_type);

        // Reached when the type matches no class, including the "MCE_OBJET" default from getType,
        // which is not in Class.toString() form.
        return "";
    }

    /**
     * Read the field type from the fragment arguments.
     * 
     * @return the field type
     */
    private String getType()
    {
        Bundle args = getArguments();
        // getArguments() returns null when the fragment was created without a bundle, so this line
        // then throws; a bundle without "type" yields the default.
        String type = args.getString("type", "MCE_OBJET");
        return type;
    }

    /**
     * Maps the key "TYPE" to the table name MCE_RA_TIERS_TYPE and returns any other value
     * unchanged; a null type throws.
     */
    public static String getTable(String type) {
        if (type.equals("TYPE"))
            return "MCE_RA_TIERS_TYPE";
        else
            return type;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        
        // Header bar fields are hidden after the base class has built the menu.
        DisplayHelper.hideHeaderBarFields(menu);
    }
}
