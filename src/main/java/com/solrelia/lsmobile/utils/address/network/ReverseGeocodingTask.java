/*
 * Writes a reverse-geocoded city and street into an address form, and GPS values into a
 * coordinates form; both forms are ModelWrapper trees. The constructor checks once that the
 * required child fields exist and stores the result in areFieldsValid, which every writing method
 * consults before touching a field. onPostExecute hands the geocoded result, or the FAKE_ADDRESS
 * setting when present, to checkAndSaveAddress. Incomplete results fall back to the configured
 * default city or keep the user's entries, depending on mHasAddressChanged, which field listeners
 * raise. Dialogs use the context behind the inherited weak reference and are skipped once it is
 * gone.
 */
package com.solrelia.lsmobile.utils.address.network;

import android.app.AlertDialog;
import android.content.Context;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.SitesDataSource;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.address.models.CityModel;
import com.solrelia.lsmobile.utils.address.models.ReverseGeocodingSendModel;
import com.solrelia.lsmobile.utils.logs.Logs;

public class ReverseGeocodingTask extends ReverseGeocodingFactory
{
    /**
     * Computed once in the constructor. False means a context, form or child field was missing,
     * and all later field writes are then skipped.
     */
    private boolean areFieldsValid;
    private ModelWrapper mEmplacementAddress;
    private ModelWrapper mEmplacementCoords;
    /**
     * Starts from the constructor argument and becomes true when a listened field changes. It
     * decides between applying the default city and keeping the user's city.
     */
    private boolean mHasAddressChanged;

    public ReverseGeocodingTask(
        Context context,
        ModelWrapper emplacementAddress,
        ModelWrapper emplacementCoords,
        boolean hasAddressChanged,
        boolean setValuesChangementListener,
        ReverseGeocodingSendModel geocodingReverseSendModel
    ) {
        // The superclass must be built first because areFieldsValid reads the context through the
        // inherited weak reference.
        super(context, geocodingReverseSendModel);

        mEmplacementAddress = emplacementAddress;
        mEmplacementCoords = emplacementCoords;
        mHasAddressChanged = hasAddressChanged;
        // Must run before the listener setup, which returns early unless the flag is true. A
        // failed check also shows the invalid-fields popup right here, during construction.
        areFieldsValid = areFieldsValid(mEmplacementAddress, mEmplacementCoords);

        if (setValuesChangementListener)
            setValuesChangementListener();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Object location) {
        CityModel cityModel;
        if (Settings.LSMobile.FAKE_ADDRESS.value() != null)
            cityModel = Settings.LSMobile.FAKE_ADDRESS.value();
        else
            cityModel = getCityModelFromGeocoding(location);

        checkAndSaveAddress(cityModel);
    }

    /**
     * Returns the FAKE_ADDRESS city when set; otherwise builds one from SitesDataSource, keyed by
     * the DEFAULT_CITY setting.
     */
    private CityModel getDefaultCity() {
        if (Settings.LSMobile.FAKE_ADDRESS.value() != null)
            return Settings.LSMobile.FAKE_ADDRESS.value();

        // An absent setting reads as the empty string. Both null and empty fall through to the
        // branch that queries SitesDataSource with null.
        String defaultCity = Settings.LSMobile.DEFAULT_CITY.value("");

        CityModel cityModel = new CityModel();

        if (defaultCity != null && !defaultCity.equals(""))
        {
            cityModel.city = SitesDataSource.getCityName(defaultCity);
            cityModel.postalCode = SitesDataSource.getPostalCode(defaultCity);
            cityModel.inseeCode = SitesDataSource.getInseeCode(defaultCity);
            cityModel.departementCode = SitesDataSource.getDepartementCode(defaultCity);
        }
        else
        {
            cityModel.city = SitesDataSource.getCityName(null);
            cityModel.postalCode = SitesDataSource.getPostalCode(null);
            cityModel.inseeCode = SitesDataSource.getInseeCode(null);
            cityModel.departementCode = SitesDataSource.getDepartementCode(null);
        }

        return cityModel;
    }

    /**
     * Snapshots the four city fields as they stand in the form. Returns an empty CityModel when
     * the fields failed validation.
     */
    private CityModel getCurrentCity() {
        CityModel cityModel = new CityModel();

        if (!areFieldsValid)
            return cityModel;

        cityModel.city = mEmplacementAddress.getChildWrapper("Commune").getString();
        cityModel.postalCode = mEmplacementAddress.getChildWrapper("CodePostal").getString();
        cityModel.inseeCode = mEmplacementAddress.getChildWrapper("CodeInsee").getString();
        cityModel.departementCode = mEmplacementAddress.getChildWrapper("Departement").getString();

        return cityModel;
    }

    /**
     * Overwrites the city, postal, INSEE and department fields with the default city and clears
     * BisTer and Numero. LibelleVoie is left as it is.
     */
    public void setDefaultCity() {
        CityModel cityModel = getDefaultCity();

        if (!areFieldsValid)
            return;

        mEmplacementAddress.getChildWrapper("Commune").set(cityModel.city);
        mEmplacementAddress.getChildWrapper("CodePostal").set(cityModel.postalCode);
        mEmplacementAddress.getChildWrapper("CodeInsee").set(cityModel.inseeCode);
        mEmplacementAddress.getChildWrapper("Departement").set(cityModel.departementCode);
        mEmplacementAddress.getChildWrapper("BisTer").set(null);
        mEmplacementAddress.getChildWrapper("Numero").set(null);
    }

    /**
     * City, department code and INSEE code are mandatory; the postal code may be missing. A null
     * city argument leaves the form untouched.
     */
    private void checkAndSaveAddress(CityModel city) {
        if (!areFieldsValid)
            return;

        if (city == null)
            return;

        if (city.city == null || city.city.isEmpty() ||
            city.departementCode == null || city.departementCode.isEmpty() ||
            city.inseeCode == null || city.inseeCode.isEmpty()
        ) {
            String missingField;

            // Only the first missing value is reported, checked in the order city, department,
            // INSEE. For example, a result with a city but an empty department code reports the
            // department label, even if the INSEE code is also empty.
            if (city.city == null || city.city.isEmpty())
                missingField = getContext().getString(R.string.default_city);
            else if (city.departementCode == null || city.departementCode.isEmpty())
                missingField = getContext().getString(R.string.default_departement);
            else
                missingField = getContext().getString(R.string.default_insee_code);

            Logs.insertInfoLog(
                    "REVERSE GEOCODING VALUES CHECKING AND SAVING",
                    "LSMOBILE",
                    2,
                    String.format(
                            "ReverseGeocodingTask in function checkAndSaveAddress :\n" +
                                    "- City : %s\n" +
                                    "- Departement : %s\n" +
                                    "- INSEE code : %s\n" +
                                    "- Postal code : %s\n" +
                                    "- Country code : %s",
                            city.city,
                            city.departementCode,
                            city.inseeCode,
                            city.postalCode,
                            city.countryCode
                    )
            );

            // Without user edits, the default city is written into the form and announced. After
            // user edits, the form is left alone and the popup shows the values currently entered.
            if (!mHasAddressChanged)
            {
                setDefaultCity();
                // getDefaultCity is called again here, so the popup lists the values that
                // setDefaultCity just wrote.
                showPopupSetDefaultCity(missingField, getDefaultCity());
            }
            else
                showPopupKeepCity(missingField, getCurrentCity());
        }
        else
        {
            // A result without a postal code makes the postal code field editable so the user can
            // enter it, and the field receives an empty string instead of null.
            if (city.postalCode == null || city.postalCode.isEmpty())
                mEmplacementAddress.getChildWrapper("CodePostal").setIsReadOnly(false);

            mEmplacementAddress.getChildWrapper("Commune").set(city.city);
            mEmplacementAddress.getChildWrapper("CodePostal").set(city.postalCode != null ? city.postalCode : "");
            mEmplacementAddress.getChildWrapper("CodeInsee").set(city.inseeCode);
            mEmplacementAddress.getChildWrapper("Departement").set(city.departementCode);
            mEmplacementAddress.getChildWrapper("LibelleVoie").set(city.street);
            mEmplacementAddress.getChildWrapper("Numero").set(city.number);
            // BisTer is cleared on every successful save, while street and number come from the
            // result.
            mEmplacementAddress.getChildWrapper("BisTer").set(null);
        }
    }

    /**
     * Static check for the three mandatory values, read directly from a form and usable without a
     * task instance. Returns true for invalid, including a null context or form; those null cases
     * only log and show no dialog. A missing child field counts as an empty value. When a value is
     * missing, a dialog names the first missing one in the order city, INSEE, department, which
     * differs from the order used in checkAndSaveAddress.
     */
    public static boolean isAddressInvalid(Context context, ModelWrapper emplacementAddress) {
        if (context == null){
            Logs.insertInfoLog(
                    "REVERSE GEOCODING VALUES CHECKING",
                    "LSMOBILE",
                    2,
                    "ReverseGeocodingTask in function isAddressValid : context is null"
            );
            return true;
        }

        if (emplacementAddress == null){
            Logs.insertInfoLog(
                    "REVERSE GEOCODING VALUES CHECKING",
                    "LSMOBILE",
                    2,
                    "ReverseGeocodingTask in function isAddressValid : emplacementAddress is null"
            );
            return true;
        }

        String cityName = null;
        String cityInsee = null;
        String departementCode = null;
        String missingField;

        if (emplacementAddress.getChildWrapper("Commune") != null)
            cityName = emplacementAddress.getChildWrapper("Commune").getString();
        if (emplacementAddress.getChildWrapper("CodeInsee") != null)
            cityInsee = emplacementAddress.getChildWrapper("CodeInsee").getString();
        if (emplacementAddress.getChildWrapper("Departement") != null)
            departementCode = emplacementAddress.getChildWrapper("Departement").getString();

        if (cityName == null || cityName.isEmpty() || cityInsee == null || cityInsee.isEmpty() || departementCode == null || departementCode.isEmpty())
        {
            if (cityName == null || cityName.isEmpty())
                missingField = context.getString(R.string.default_city);
            else if (cityInsee == null || cityInsee.isEmpty())
                missingField = context.getString(R.string.default_insee_code);
            else
                missingField = context.getString(R.string.default_departement);

            new AlertDialog.Builder(context).setTitle(context.getString(R.string.missing_field_title))
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setMessage(context.getString(R.string.missing_val, missingField))
                .setPositiveButton("OK", null)
                .show();
            return true;
        }

        return false;
    }

    /**
     * Checks the context, both forms and the child fields used later, stopping at the first
     * missing one so the log and popup name a single item. Returns false and shows the
     * invalid-fields popup on any gap.
     */
    private boolean areFieldsValid(ModelWrapper emplacementAddress, ModelWrapper emplacementCoords) {
        String emptyField = null;
        if (getContext() == null)
            emptyField = "Context";
        else if (emplacementAddress == null)
            emptyField = "FieldWrapper Address";
        else if (emplacementCoords == null)
            emptyField = "FieldWrapper Coordinates";
        else if (emplacementAddress.getChildWrapper("Commune") == null)
            emptyField = "FieldWrapper City";
        else if (emplacementAddress.getChildWrapper("CodePostal") == null)
            emptyField = "FieldWrapper Postal code";
        else if (emplacementAddress.getChildWrapper("CodeInsee") == null)
            emptyField = "FieldWrapper INSEE code";
        else if (emplacementAddress.getChildWrapper("Departement") == null)
            emptyField = "FieldWrapper Department code";
        else if(emplacementAddress.getChildWrapper("BisTer") == null)
            emptyField = "FieldWrapper BisTer";
        else if(emplacementAddress.getChildWrapper("Numero") == null)
            emptyField = "FieldWrapper Number";
        else if(emplacementCoords.getChildWrapper("GPSLatitude") == null)
            emptyField = "FieldWrapper GPS Latitude";
        else if(emplacementCoords.getChildWrapper("GPSLongitude") == null)
            emptyField = "FieldWrapper GPS Longitude";
        else if(emplacementCoords.getChildWrapper("Altitude") == null)
            emptyField = "FieldWrapper GPS Altitude";

        if (emptyField != null)
        {
            Logs.insertInfoLog(
                "REVERSE GEOCODING FIELDS CHECKING",
                "LSMOBILE",
                2,
                String.format("ReverseGeocodingTask in function areFieldsValid : %s is null", emptyField)
            );

            showPopupInvalidFields();
            return false;
        }
        return true;
    }

    /**
     * Latitude and longitude are marked required before being set, altitude stays optional, and
     * the whole coordinates form is then enabled. Does nothing if the fields failed validation.
     */
    public void saveGpsCoords(String latitude, String longitude, String altitude) {
        if (!areFieldsValid)
            return;

        mEmplacementCoords.getChildWrapper("GPSLatitude").setIsRequired(true);
        mEmplacementCoords.getChildWrapper("GPSLatitude").set(latitude);
        mEmplacementCoords.getChildWrapper("GPSLongitude").setIsRequired(true);
        mEmplacementCoords.getChildWrapper("GPSLongitude").set(longitude);
        mEmplacementCoords.getChildWrapper("Altitude").set(altitude);
        mEmplacementCoords.setIsEnabled(true);
    }

    private void showPopupErrorGeocodDefault(CityModel city) {
        if (getContext() == null)
            return;

        String message = getContext().getString(
                R.string.error_geocoding_default,
                city.city,
                city.postalCode,
                city.inseeCode,
                city.departementCode
        );

        showPopup(getContext().getString(R.string.geocoding_error_title), message);
    }

    private void showPopupErrorGeocodKeep(CityModel city) {
        if (getContext() == null)
            return;

        String message = getContext().getString(
            R.string.error_geocoding_keep,
            city.city,
            city.postalCode,
            city.inseeCode,
            city.departementCode
        );

        showPopup(getContext().getString(R.string.geocoding_error_title), message);
    }

    /**
     * Formats the missing value's label and the city's four values into one message; the caller
     * passes the default city.
     */
    private void showPopupSetDefaultCity(String missingInfos, CityModel city) {
        if (getContext() == null)
            return;

        String message = getContext().getString(
                R.string.default_city_set_missing_val,
                missingInfos,
                city.city,
                city.postalCode,
                city.inseeCode,
                city.departementCode
        );

        showPopup(getContext().getString(R.string.geocoding_error_title), message);
    }

    /**
     * Same message shape as the default-city popup, but with the user's current entries; used when
     * the address was edited.
     */
    private void showPopupKeepCity(String missingInfos, CityModel city) {
        if (getContext() == null)
            return;

        String message = getContext().getString(
                R.string.user_city_set_missing_val,
                missingInfos,
                city.city,
                city.postalCode,
                city.inseeCode,
                city.departementCode
        );

        showPopup(getContext().getString(R.string.geocoding_error_title), message);
    }

    /**
     * Shown from areFieldsValid during construction when a form or required child field is
     * missing.
     */
    private void showPopupInvalidFields() {
        if (getContext() == null)
            return;

        String message = getContext().getString(R.string.error_missing_field);
        showPopup(getContext().getString(R.string.geocoding_error_title), message);
    }

    /**
     * Reads the context from the superclass's weak reference on each call. Returns null when the
     * reference is absent or its Context has been collected, which every popup method checks
     * first.
     */
    private Context getContext() {
        if (getMWeakRefContext() != null && getMWeakRefContext().get() != null)
            return getMWeakRefContext().get();

        return null;
    }

    /**
     * A null context is logged instead of thrown. The OK button has no listener and just dismisses
     * the dialog.
     */
    private void showPopup(String title, String msg) {
        if (getContext() == null)
        {
            Logs.insertInfoLog(
                    "REVERSE GEOCODING SHOW POPUP",
                    "LSMOBILE",
                    2,
                    "Error when displaying popup : context is null"
            );
            return;
        }

        new AlertDialog.Builder(getContext()).setTitle(title)
            .setIconAttribute(android.R.attr.alertDialogIcon)
            .setMessage(msg)
            .setPositiveButton("OK", null)
            .show();
    }

    /**
     * Six fields get a listener: four address fields and the two GPS coordinates. Any value change
     * on them marks the address as changed; the altitude, postal, INSEE and department fields have
     * none.
     */
    private void setValuesChangementListener() {
        if (!areFieldsValid)
            return;

        mEmplacementAddress.getChildWrapper("Commune").addListener(new FieldListener()
        {
            @Override
            public void onValueChange(Object context)
            {
                super.onValueChange(context);
                mHasAddressChanged = true;
            }
        });

        mEmplacementAddress.getChildWrapper("LibelleVoie").addListener(new FieldListener()
        {
            @Override
            public void onValueChange(Object context)
            {
                super.onValueChange(context);
                mHasAddressChanged = true;
            }
        });

        mEmplacementAddress.getChildWrapper("Numero").addListener(new FieldListener()
        {
            @Override
            public void onValueChange(Object context)
            {
                super.onValueChange(context);
                mHasAddressChanged = true;
            }
        });

        mEmplacementAddress.getChildWrapper("BisTer").addListener(new FieldListener()
        {
            @Override
            public void onValueChange(Object context)
            {
                super.onValueChange(context);
                mHasAddressChanged = true;
            }
        });

        mEmplacementCoords.getChildWrapper("GPSLatitude").addListener(new FieldListener()
        {
            @Override
            public void onValueChange(Object context)
            {
                super.onValueChange(context);
                mHasAddressChanged = true;
            }
        });

        mEmplacementCoords.getChildWrapper("GPSLongitude").addListener(new FieldListener()
        {
            @Override
            public void onValueChange(Object context)
            {
                super.onValueChange(context);
                mHasAddressChanged = true;
            }
        });
    }

    /**
     * Tells callers whether the user edited the address or GPS fields since construction, or
     * whether the constructor was told the address had already changed.
     */
    public boolean hasAddressChanged()
    {
        return mHasAddressChanged;
    }
}
