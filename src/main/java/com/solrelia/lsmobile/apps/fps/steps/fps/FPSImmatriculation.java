/*
 * Lets the agent confirm the vehicle's registration country during FPS entry. setupView shows the
 * plate from the control model and fills a list with candidate countries, built by reloadData from
 * the vehicle model's plate and genre. Picking a country writes PaysImmatriculation into the
 * vehicle model and advances; picking OTHER opens ImmatOtherCountries, which writes the code
 * itself and can reformat a French plate. beforeNext blocks progress while no country is stored,
 * and beforeReturn decides between a normal back step and cancelling the whole FPS.
 */
package com.solrelia.lsmobile.apps.fps.steps.fps;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.countriesregions.Countries;
import com.solrelia.countriesregions.Country;
import com.solrelia.countriesregions.Immatriculations;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.models.GVsConfigModel;
import com.solrelia.lsmobile.apps.fps.NewFPSActivity;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.gve.lists.GVeImmatriculationCountry;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.util.ArrayList;
import java.util.List;

public class FPSImmatriculation extends FPSBaseFragment {
    private WidgetPlate plate;
    private ListView list;
    private IconNameCodeAdapter adapter;
    private List<IconNameCode> matchingCountries;
    /**
     * The provider's vehicle model; both reloadData and onSelect read and write registration
     * fields through it.
     */
    private ModelWrapper dataStructure;

    @Override
    protected void setupView(View view) {
        // Unset plate values are logged as empty strings.
        Log.i("IMMAT PLATENUMBER control model", FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));
        Log.i("IMMAT PLATENUMBER FPS model", FPSModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").getString(""));
        matchingCountries = new ArrayList<>();
        dataStructure = FPSModelProvider.getInstance().getVehicle();

        plate = (WidgetPlate) view.findViewById(R.id.numberPlate);
        list = (ListView) view.findViewById(R.id.countryList);

        // The widget shows the control model's plate, while the country matching in reloadData
        // uses the vehicle model's Immatriculation.
        plate.setText(FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelect(parent, view, position, id);
            }
        });

        // Filled before the adapter is created, and the adapter is given this same list, so it
        // shows the entries already in it.
        reloadData();

        adapter = new IconNameCodeAdapter(getActivity(), 0, matchingCountries);
        list.setAdapter(adapter);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.registration_title_fps);
    }

    /**
     * Builds the list shown to the agent: the stored country first when there is one, then matches
     * for the plate and genre, then OTHER. For example, with stored code FRA and matches [X, FRA],
     * the list is [FRA, X] plus OTHER when the plate is not empty.
     */
    private void reloadData() {
        matchingCountries.clear();

        String plate = dataStructure.getChildWrapper("Immatriculation").getString("");
        String immatCountry = dataStructure.getChildWrapper("PaysImmatriculation").getString("");
        List<IconNameCode> countries = Immatriculations.match(plate, dataStructure.getChildWrapper("Genre").getString(""));
        Country defaultCountry = Countries.get(immatCountry);

        if (!immatCountry.isEmpty()) {
            matchingCountries.add(defaultCountry);
            // Removing the stored country from the matches keeps it from appearing twice.
            countries.remove(defaultCountry);
        }

        matchingCountries.addAll(countries);

        // OTHER is offered when there is a plate to match against, or when nothing else is listed.
        if (!plate.isEmpty() || matchingCountries.isEmpty()) {
            matchingCountries.add(Countries.OTHER);
        }
    }

    private void onSelect(AdapterView<?> parent, View view, int position, long id) {
        IconNameCode item = (IconNameCode) parent.getItemAtPosition(position);
        // OTHER stores nothing here; ImmatOtherCountries sets the country instead.
        if ("OTHER".equals(item.getCode())) {
            loadFragment(ImmatOtherCountries.class);
        } else {
            dataStructure.getChildWrapper("PaysImmatriculation").set(item.getCode());
            next();
        }
    }

    @Override
    public boolean beforeNext() {
        String immatriculationCountry = FPSModelProvider.getInstance().getVehicle().getChildWrapper("PaysImmatriculation").getString("");
        // An empty country blocks the next step and shows a dialog; only a non-empty code reaches
        // the base class check.
        if (immatriculationCountry == null || immatriculationCountry.isEmpty()) {
            new AlertDialog.Builder(getContext()).setMessage(getString(R.string.registration_country_null)).setPositiveButton("OK", null).show();
            return false;
        } else {
            return super.beforeNext();
        }
    }

    @Override
    public boolean beforeReturn() {
        // Precontrol: return normally
        if(FPSModelProvider.getInstance().getPrecontrolId() != null) {
            return true;
        }

        // If the related parameter is absent from the config, return normally
        GVsConfigModel lConfig = com.solrelia.lsmobile.global.Settings.GVs.GVS_CONFIG.value();
        // A null config does not pass this check and falls through to cancelling the FPS.
        if (lConfig != null && !lConfig.isImmatriculationPresent()) {
            return true;
        }

        // Otherwise quit the flow
        ((NewFPSActivity) getActivity()).cancelFPS();
        // Returns false after cancelling so the normal back navigation does not also run.
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.gvs_immatriculation;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    /**
     * Full country picker reached through OTHER; it writes the chosen code into the same vehicle
     * model as the main list.
     */
    public static class ImmatOtherCountries extends GVeImmatriculationCountry {
        @Override
        protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
            ModelWrapper wrapper = FPSModelProvider.getInstance().getVehicle();
            IconNameCode item = (IconNameCode) parent.getItemAtPosition(position);
            wrapper.getChildWrapper("PaysImmatriculation").set(item.getCode());

            // Only FRA gets its plate rewritten through Immatriculations.formatPlate; other
            // countries keep the plate as entered.
            if ("FRA".equals(item.getCode())) {
                String plate = wrapper.getChildWrapper("Immatriculation").getString();
                wrapper.getChildWrapper("Immatriculation").set(Immatriculations.formatPlate(plate));
            }

            done();
        }
    }

}
