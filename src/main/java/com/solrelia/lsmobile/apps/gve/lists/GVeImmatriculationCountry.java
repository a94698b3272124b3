/*
 * Builds a searchable country list for the vehicle's registration country, putting countries that
 * match the current plate in their own section above every country except France. setupView wires
 * a merged list of two section headers and two country adapters, and a text watcher swaps between
 * that merged view and the plain filtered list. reloadData refills the matching section from the
 * vehicle model on each resume, so it depends on the adapters and header list that setupView
 * creates. A tap writes the country code to the vehicle and, for "FRA", reformats the stored
 * plate.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.countriesregions.Countries;
import com.solrelia.countriesregions.Immatriculations;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.longform.adapters.SectionSeparatorAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.helpers.SectionSeparator;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.lists.CountriesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import java.util.ArrayList;
import java.util.List;

public class GVeImmatriculationCountry extends CountriesFragment {

    /**
     * Backs favoritesAdapter; reloadData clears and refills this same instance so the adapter
     * picks up the new contents after notifyDataSetChanged.
     */
    protected List<IconNameCode> matchingCountries = new ArrayList<>();
    protected List<IconNameCode> otherCountries = new ArrayList<>();
    /**
     * Holds exactly one header, at index 0, which reloadData replaces to refresh the displayed
     * match count.
     */
    private ArrayList<IconNameCode> tempFavs;
    private SectionSeparatorAdapter favsSeparator;

    // ------------------------------------------------------------------------------------------------------------
    // Overridden methods
    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected void setupView(View view) {
        list = (ListView) view.findViewById(R.id.resultsList);
        searchText = (EditText) view.findViewById(R.id.searchText);
        String startText = searchText.getText().toString().trim();
        adapter = new IconNameCodeAdapter(getActivity(), 0, Countries.ALL_EXCEPT_FR);
        // The all-countries adapter is filtered by any text already in the search box, so the
        // first list shown agrees with that text.
        adapter.getFilter().filter(startText);

        favoritesAdapter = new IconNameCodeAdapter(getActivity(), 0, matchingCountries);

        tempFavs = new ArrayList<>();
        // The count shown here is the match list's size at setup time; reloadData later replaces
        // this header with the up-to-date count.
        tempFavs.add(new SectionSeparator(R.drawable.ic_favorites, "Pays correspondants", String.valueOf(matchingCountries.size())));
        favsSeparator = new SectionSeparatorAdapter(getActivity(), 0, tempFavs);

        ArrayList<IconNameCode> tempAllList = new ArrayList<>();
        tempAllList.add(new SectionSeparator(R.drawable.ic_all_results, "Tous les pays", String.valueOf(Countries.ALL_EXCEPT_FR.size())));
        SectionSeparatorAdapter allSeparator = new SectionSeparatorAdapter(getActivity(), 0, tempAllList);

        // Order of the four adapters sets the screen order: matching header, matching countries,
        // all-countries header, all countries.
        final MergeAdapter mergeAdapter = new MergeAdapter();
        mergeAdapter.addAdapter(favsSeparator);
        mergeAdapter.addAdapter(favoritesAdapter);
        mergeAdapter.addAdapter(allSeparator);
        mergeAdapter.addAdapter(adapter);

        // Sections are only shown while no search text is entered
        if (startText.isEmpty()) {
            list.setAdapter(mergeAdapter);
        } else {
            list.setAdapter(adapter);
        }

        searchText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit refilters only the all-countries adapter; a non-empty search shows
                // that adapter alone, so both headers and the matching section are hidden until
                // the box is cleared again.
                adapter.getFilter().filter(s.toString().trim());
                if (s.toString().trim().isEmpty()) {
                    list.setAdapter(mergeAdapter);
                } else {
                    list.setAdapter(adapter);
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelect(parent, view, position, id);
            }
        });
    }

    public void reloadData() {
        ModelWrapper vehicule = GVeModelProvider.getInstance().getVehicle();
        String immat = vehicule.getChildWrapper("Immatriculation").getString("");
        matchingCountries.clear();
        // Matches come from the plate plus the vehicle's "Genre" value, each defaulting to "" when
        // unset; for example three matches leave three entries in this list.
        matchingCountries.addAll(Immatriculations.match(immat, vehicule.getChildWrapper("Genre").getString("")));
        favoritesAdapter.notifyDataSetChanged();
        // With three matches, the header is rebuilt with the label "3" and its adapter is notified
        // so the new count is drawn.
        tempFavs.set(0, new SectionSeparator(R.drawable.ic_favorites, "Pays correspondants", String.valueOf(matchingCountries.size())));
        favsSeparator.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // The matching section is refreshed before the parent's resume logic runs.
        reloadData();
        super.onResume();
    }

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        ModelWrapper vehicule = GVeModelProvider.getInstance().getVehicle();
        IconNameCode countryCode = (IconNameCode) parent.getItemAtPosition(position);
        vehicule.getChildWrapper("PaysImmatriculation").set(countryCode.getCode());
        // Only for the "FRA" code is the stored plate passed through Immatriculations.formatPlate
        // and written back; other countries keep the plate as entered.
        if ("FRA".equals(countryCode.getCode())) {
            String value = vehicule.getChildWrapper("Immatriculation").getString();
            value = Immatriculations.formatPlate(value);
            vehicule.getChildWrapper("Immatriculation").set(value);
        }
        done();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search;
    }
}
