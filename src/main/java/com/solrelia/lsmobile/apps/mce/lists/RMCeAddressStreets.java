/*
 * Street picker for the MCe address that extends StreetsFragment with a search-source indicator in
 * the menu and its own search watcher. Both the watcher and setupView re-query after an edit. The
 * result count and the new-street restriction parameter then decide whether the button for saving
 * a typed street is shown, and which filter icon the menu item carries. Concrete subclasses supply
 * what the base class still leaves abstract.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.ParametersDataSource;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.common.lists.StreetsFragment;
import com.solrelia.lsmobile.apps.mce.helpers.DisplayHelper;
import com.solrelia.lsmobile.apps.mce.helpers.ToastHelper;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;

public abstract class RMCeAddressStreets extends StreetsFragment {

    @Override
    protected ModelWrapper getAccessor() {
        // Supplies the address wrapper from the shared MCe model provider as the model this street
        // list works on.
        return MCeModelProvider.getInstance().getAddress();
    }

    /**
     * Initialised from the restriction parameter when the fragment is built; setupView briefly
     * clears it and then sets it to true, whatever its starting value.
     */
    protected boolean    forceReload = !ParametersDataSource.isRestrictedNewStreet();
    /**
     * Menu item whose icon shows the street search source; it stays null until the menu is
     * created, so changeSearchSource does nothing before then.
     */
    protected MenuItem   filterSourceItem;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mce_streets, menu);
        initSearchSource(menu);
        // The icon starts from the data source's current search source; the search watcher may
        // later switch it to the empty icon.
        changeSearchSource(StreetsDataSource.searchSource());
        DisplayHelper.hideHeaderBarFieldsExcept(menu, R.id.info_street_search);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the info item shows a toast, yet every item, this one included, is still passed on
        // to the base class.
        if (item.getItemId() == R.id.info_street_search) {
            int message = R.string.pm_title_street_filter_municipol;
            switch (StreetsDataSource.searchSource()) {
                case Municipol:
                    message = R.string.pm_title_street_filter_municipol;
                    break;
                case Fantoir:
                    message = R.string.pm_title_street_filter_fantoir;
                    break;
                default:
                    // For any other source the message depends on the current rows: the
                    // empty-filter text when the list has none, the Municipol text otherwise.
                    if (adapter.getCount() == 0)
                        message = R.string.pm_title_street_filter_empty;
                    else
                        message = R.string.pm_title_street_filter_municipol;
            }
            ToastHelper.withText(getActivity(), getResources().getString(message)).show();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initSearchSource(Menu menu) {
        // Récupération du menu.
        if (null == filterSourceItem) {
            // The item is looked up only once; later calls keep the item found in the first menu.
            filterSourceItem = menu.findItem(R.id.info_street_search);
        }
    }

    private void changeSearchSource(StreetsDataSource.Source source) {
        // Changement de l'icône des filtres de recherche.
        if (null != filterSourceItem) {
            // Any source other than Municipol or Fantoir, including the None passed when a search
            // finds nothing, shows the empty-filter icon.
            switch (source) {
                case Municipol:
                    filterSourceItem.setIcon(R.drawable.ic_filter_municipol);
                    break;
                case Fantoir:
                    filterSourceItem.setIcon(R.drawable.ic_filter_fantoir);
                    break;
                default:
                    filterSourceItem.setIcon(R.drawable.ic_filter_empty);
            }
        }
    }

    @Override
    protected void setupView(View rootView) {
        // The base class builds the views and installs its own searchTextWatcher, which is removed
        // below so that only this watcher reacts to edits.
        super.setupView(rootView);

        // Affichage du bouton menu classique.
        ((PathStepperActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);

        // Remplacement de l'écouteur du champ de saisie.
        searchText.removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Récupération du texte de recherche.
                searchString = searchText.getText().toString().trim();

                // Nouvelle requêtage.
                reloadData();

                // No match shows the save button and the empty icon, but only when typed streets
                // are allowed; otherwise the button hides and the icon returns to the data
                // source's current source.
                if (adapter.getCount() == 0 && allowUserEnteredData()) {
                    saveText.setVisibility(View.VISIBLE);
                    changeSearchSource(StreetsDataSource.Source.None);
                } else {
                    saveText.setVisibility(View.GONE);
                    changeSearchSource(StreetsDataSource.searchSource());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* Not implemented */ }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { /* Not implemented */ }
        };
        searchText.addTextChangedListener(searchTextWatcher);

        // Récupération du texte de recherche.
        searchString = searchText.getText().toString().trim();

        // Nouvelle requêtage.
        reloadData();

        // Par défaut, on cache le bouton permettant la validation d'une voie saisie manuellement...
        if (allowUserEnteredData()) {
            switch (adapter.getCount()) {
                case 0:
                    // ... sauf si on est en recherche de voie saisie sans correspondance.
                    saveText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Une seule correspondance : le bouton reste caché et le champ de recherche est vidé.
                    saveText.setVisibility(View.GONE);
                    // Detaching the watcher first means setText("") does not trigger reloadData,
                    // so the single matching street stays listed while the field is emptied.
                    searchText.removeTextChangedListener(searchTextWatcher);
                    forceReload = false;
                    searchText.setText("");
                    forceReload = true;
                    searchText.addTextChangedListener(searchTextWatcher);
                    break;
                default:
                    // Plusieurs correspondances : le bouton reste caché.
                    saveText.setVisibility(View.GONE);
            }
        } else {
            // When typed streets are not allowed, the save button stays hidden whatever the result
            // count.
            saveText.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean allowUserEnteredData(){
        // Reads the parameter on every call, so the answer follows the parameter even after
        // setupView has changed forceReload.
        return !ParametersDataSource.isRestrictedNewStreet();
    };
}
