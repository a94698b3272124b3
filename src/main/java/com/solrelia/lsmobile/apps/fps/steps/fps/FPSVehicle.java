/*
 * Vehicle step of the FPS path, binding a plate widget, link fields for country, type, make and
 * model, and a model toggle to the shared vehicle model from FPSModelProvider. setupView reads the
 * GVs config from Settings and uses it to choose what is shown or enabled and to fill an empty
 * country and type with defaults. It then shows the stored plate, formatted only for French
 * plates. beforeNext checks the plate against type and country and clears fields when the check
 * fails. beforeReturn decides whether going back cancels the whole FPS. The helpers and the
 * navigation hooks rely on fields that setupView assigns, so setupView must run first.
 */
package com.solrelia.lsmobile.apps.fps.steps.fps;

import android.view.View;
import android.widget.LinearLayout;

import com.solrelia.countriesregions.Countries;
import com.solrelia.countriesregions.CountriesPlate;
import com.solrelia.countriesregions.Immatriculations;
import com.solrelia.countriesregions.PlateCheckModel;
import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.common.models.GVsConfigModel;
import com.solrelia.lsmobile.apps.fps.NewFPSActivity;
import com.solrelia.lsmobile.apps.fps.lists.FPSVehicleGenre;
import com.solrelia.lsmobile.apps.fps.lists.FPSVehicleMake;
import com.solrelia.lsmobile.apps.fps.lists.FPSVehicleModel;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

public class FPSVehicle extends FPSBaseFragment {

    /**
     * Vehicle model wrapper assigned in setupView; the country adapter and beforeNext read through
     * it, so it is null until setupView has run.
     */
    private ModelWrapper dataStructure;
    private WidgetPlate numberPlate;
    private FormLink country;
    private FormLink genre;
    private FormLink marque;
    private FormLink modele;
    private FormToggleWithNull useModele;
    private LinearLayout mLayoutCountry;

    /**
     * Can be null; every use checks for null, and without a config the country chooser is hidden,
     * make and model are enabled, and the defaults set are null.
     */
    private GVsConfigModel mGVsConfigModel;

    /**
     * Static, so every fragment instance shares this one listener object, which lets the
     * remove-then-add in setupView find and drop a copy left by an earlier view. It sets the model
     * to an empty string whenever the make changes, so a model picked for the old make does not
     * stay; the other callbacks do nothing.
     */
    private static final FieldListener MARQUE_LISTENER = new FieldListener() {
        @Override
        public void onValueChange(Object val) {
            FPSModelProvider.getInstance().getVehicle().getChildWrapper("Modele").set("");
        }

        @Override
        public void onEnabledChange(boolean enabled) {

        }

        @Override
        public void onReadOnlyChange(boolean readOnly) {

        }

        @Override
        public void onRequiredChange(boolean required) {

        }

        @Override
        public void onValidityChange(boolean isValid, int errorId) {

        }
    };

    // Retourne le layout associé à cette vue de formulaire
    @Override
    public int getLayout() {
        return R.layout.gvs_vehicle;
    }


    // Initialiser les vues de l'interface graphique
    public void setupView(View rootview) {
        // Créer les widgets à partir de la vue
        mGVsConfigModel = Settings.GVs.GVS_CONFIG.value();
        dataStructure = FPSModelProvider.getInstance().getVehicle();
        this.numberPlate = (WidgetPlate) rootview.findViewById(R.id.numberPlate);

        mLayoutCountry = (LinearLayout) rootview.findViewById(R.id.layoutCountry);
        this.country = (FormLink) rootview.findViewById(R.id.country);
        this.genre = (FormLink) rootview.findViewById(R.id.genre);
        this.marque = (FormLink) rootview.findViewById(R.id.marque);
        this.modele = (FormLink) rootview.findViewById(R.id.modele);
        this.useModele = (FormToggleWithNull) rootview.findViewById(R.id.useModele);


        // Lier la vue à la structure de données
        ModelWrapper vehicle = FPSModelProvider.getInstance().getVehicle();

        ((com.solrelia.longform.validators.Enum)vehicle.getChildWrapper("Genre").getValidator()).setEnumMap(NatInf.getEnumGenreVehicle());

        // Maps the stored type code to its label through the same NatInf map that was just set on
        // the field's enum validator, so stored codes and displayed labels come from one table.
        genre.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper fieldWrapper) {
                return NatInf.getEnumGenreVehicle().get(fieldWrapper.getString(""));
            }
        });
        // Ignores the wrapper it is passed and reads the country code through dataStructure, then
        // shows the name returned by Countries for that code.
        country.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper fieldWrapper) {
                return Countries.get(dataStructure.getChildWrapper("PaysImmatriculation").getString("")).getName();
            }
        });
        country.setFieldWrapper(vehicle.getChildWrapper("PaysImmatriculation"));
        genre.setFieldWrapper(vehicle.getChildWrapper("Genre"));
        marque.setFieldWrapper(vehicle.getChildWrapper("Marque"));
        modele.setFieldWrapper(vehicle.getChildWrapper("Modele"));
        useModele.setFieldWrapper(vehicle.getChildWrapper("useModel"));

        // Each link opens its own picker fragment to choose the value that is written back into
        // the bound field.
        country.setFragmentClass(FPSImmatriculation.class);
        marque.setFragmentClass(FPSVehicleMake.class);
        modele.setFragmentClass(FPSVehicleModel.class);
        genre.setFragmentClass(FPSVehicleGenre.class);


        // Afficher le pays selon la config et initialiser les valeurs par défaut
        manageSelectedCountry();

        //Gestion des marque et modèle, si activé ou non
        manageBrandAndModel();

        // On remplit l'immatriculation avec les valeurs du modèle
        String countryString = FPSModelProvider.getInstance().getVehicle().getChildWrapper("PaysImmatriculation").getString("");
        // The country is read after manageSelectedCountry, so a default country from the config is
        // already in place. For example, "FRA" gets a French plate code and a plate formatted by
        // Immatriculations.formatPlate, while any other country shows the stored text unchanged.
        numberPlate.setCountry(CountriesPlate.getPlateCode(countryString));
        if (countryString.equals("FRA")) {
            numberPlate.setText(Immatriculations.formatPlate(getPlate()));
        } else {
            numberPlate.setText(getPlate());
        }

        // Removed first so that the make field holds this listener only once.
        vehicle.getChildWrapper("Marque").removeListener(MARQUE_LISTENER);
        vehicle.getChildWrapper("Marque").addListener(MARQUE_LISTENER);

        // On the long precontrol path the vehicle type is made optional.
        if(FPSModelProvider.getInstance().isPrecontrolLongPath()){
            vehicle.getChildWrapper("Genre").setIsRequired(false);
        }
    }

    /**
     * Shows the country chooser only when a config exists and says the registration is not
     * present; the same test decides in beforeNext whether the country is cleared and in
     * beforeReturn whether going back cancels. An empty country or type is replaced by the config
     * default, or by null when there is no config.
     */
    private void manageSelectedCountry() {
        // Récupérer la structure
        ModelWrapper vehicle = FPSModelProvider.getInstance().getVehicle();
        if (mGVsConfigModel != null && !mGVsConfigModel.isImmatriculationPresent()) {
            // Afficher le choix du pays si l'immatriculation n'est pas présente dans la config
            mLayoutCountry.setVisibility(View.VISIBLE);
        }else{
            mLayoutCountry.setVisibility(View.GONE);
        }
        if (vehicle.getChildWrapper("PaysImmatriculation").getString("").isEmpty()) {
            vehicle.getChildWrapper("PaysImmatriculation").set(mGVsConfigModel != null ? mGVsConfigModel.getVehicleDefaultCountry() : null);
        }
        if (vehicle.getChildWrapper("Genre").getString("").isEmpty()) {
            vehicle.getChildWrapper("Genre").set(mGVsConfigModel != null ? mGVsConfigModel.getVehicleDefaultType() : null);
        }
    }

    /**
     * The make field and the model toggle follow the config's brand and model flags; with no
     * config both stay enabled.
     */
    private void manageBrandAndModel() {
        // Récupérer la structure
        ModelWrapper vehicle = FPSModelProvider.getInstance().getVehicle();
        if (mGVsConfigModel != null) {
            vehicle.getChildWrapper("Marque").setIsEnabled(mGVsConfigModel.isBrandPresent());
            vehicle.getChildWrapper("useModel").setIsEnabled(mGVsConfigModel.isModelPresent());
        }else {
          vehicle.getChildWrapper("Marque").setIsEnabled(true);
            vehicle.getChildWrapper("useModel").setIsEnabled(true);
        }
    }

    private String getPlate() {
        return FPSModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").getString();
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.vehicle_title_fps);
    }

    /**
     * Returning true lets the path move forward and returning false keeps the user on this step.
     * The result of super.beforeNext() is not used.
     */
    @Override
    public boolean beforeNext() {
        super.beforeNext();
        // Vérifier la plaque d'immatriculation si Contrôle de l'immatriculation est activé dans les options
        String plate = FPSModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").getString("");
        String plateCountry = FPSModelProvider.getInstance().getVehicle().getChildWrapper("PaysImmatriculation").getString("");
        String genre = FPSModelProvider.getInstance().getVehicle().getChildWrapper("Genre").getString("");

        // An empty type or country skips the plate check completely and lets navigation continue.
        if(genre.isEmpty() || plateCountry.isEmpty()){
            return true;
        }

        // The check uses the GVS app profile and the CHECK_PLATE setting. On failure the type is
        // cleared both in the model and in its link widget.
        if (!Immatriculations.isPlateValid(getContext(), PlateCheckModel.App.GVS, Settings.LSMobile.CHECK_PLATE.value(), genre, plate, plateCountry, true)) {
            // Réinitialiser le genre
            dataStructure.getChildWrapper("Genre").set(null);
            this.genre.resetValue();

            // The country is cleared only when the chooser is visible (same condition as
            // manageSelectedCountry); otherwise it keeps its value.
            if (mGVsConfigModel != null && !mGVsConfigModel.isImmatriculationPresent()){
                // Réinitialiser le pays
                dataStructure.getChildWrapper("PaysImmatriculation").set(null);
                country.resetValue();
            }
            return false;
        } else {
            return true;
        }
    }


    @Override
    public boolean beforeReturn() {
        // With a precontrol id set, going back is always allowed and nothing is cancelled.
        if(FPSModelProvider.getInstance().getPrecontrolId() != null){
            return true;
        }
        // When the country chooser is shown, going back cancels the FPS through NewFPSActivity and
        // returns false so the normal back step does not also run.
        if (mGVsConfigModel != null && !mGVsConfigModel.isImmatriculationPresent()) {
            ((NewFPSActivity) getActivity()).cancelFPS();
            return false;
        }
        return true;
    }
}
