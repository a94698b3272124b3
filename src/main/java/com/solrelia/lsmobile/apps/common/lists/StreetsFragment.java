/*
 * Builds a street picker: after the inherited setup it binds a StreetsAdapter, optionally prefills
 * the search field from getFieldWrapper and shows a save button that writes the typed name into
 * the model from getAccessor, then attaches a watcher that reloads on each edit. The watcher must
 * be added after the prefill. Row taps go to onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.StreetsAdapter;
import com.solrelia.lsmobile.apps.common.models.Address;
import com.solrelia.lsmobile.apps.gve.model3_4.AdresseEmplacementType;
import com.solrelia.lsmobile.apps.gve.model3_4.AdresseType;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class StreetsFragment extends ListCursorFragment {

    /**
     * Subclasses return the wrapper around the address object that the save button writes into.
     */
    protected abstract ModelWrapper getAccessor();
    protected TextWatcher searchTextWatcher;

	@Override
	protected void setupView(View view) {
		// searchText and saveText are used below without being looked up in this method, so the
		// inherited setup runs first.
		super.setupView(view);
		list=(ListView)view.findViewById(R.id.resultsList);

		/* UI */
		placeFocusOn(searchText);

		/* Adapters */
		adapter=new StreetsAdapter(getActivity(),null,0);
		adapter.setSearchString(this.searchString);
		list.setAdapter(adapter);
		registerAdapter(adapter);
		
		// This class returns false, so the prefill and save button appear only when a subclass
		// overrides allowUserEnteredData.
		if (allowUserEnteredData()) {
            searchText.setText(getFieldWrapper().getString(""));
            // Places the cursor after the prefilled text, e.g. at index 3 after "Rue".
            searchText.setSelection(searchText.getText().length());
			saveText.setVisibility(View.VISIBLE);
			saveText.setOnClickListener(null);
			saveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String streetName = searchText.getText().toString();
                    ModelWrapper wrapper = getAccessor();
                    Object subject = wrapper.get();
                    // Address and AdresseType get both the link field and the name field set to
                    // the typed text, AdresseEmplacementType gets only LibelleVoie, and any other
                    // subject is left unchanged; done runs in every case. The text is not trimmed
                    // here, unlike searchString.
                    if (subject instanceof Address) {
                        wrapper.getChildWrapper("streetLink").set(streetName);
                        wrapper.getChildWrapper("street").set(streetName);
                    } else if ((subject instanceof AdresseType) ) {
                        wrapper.getChildWrapper("LibelleVoieLink").set(streetName);
                        wrapper.getChildWrapper("LibelleVoie").set(streetName);
                    } else if ((subject instanceof AdresseEmplacementType) ) {
                        wrapper.getChildWrapper("LibelleVoie").set(streetName);
                    }
                    done();
                }
            });
		}

		/* Listeners : do after set back text */
        searchTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                searchString = searchText.getText().toString().trim();
                reloadData();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
		searchText.addTextChangedListener(searchTextWatcher);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onSelect(parent, view, position, id);
			} });
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.title_streets);
	}

	@Override
	protected boolean allowUserEnteredData() {
		return false;
	}

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search_full;
    }
}
