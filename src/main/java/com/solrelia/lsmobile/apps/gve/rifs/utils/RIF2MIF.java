/*
 * Converts one RIF fetched from the server into the GVe model held by the GVeModelProvider
 * singleton. convert resets the provider, then runs a chain of validators that both check the RIF
 * and fill the fields the mapping later reads (natinf, offense date, INSEE and department codes,
 * provider type). Only then does it copy data into the equipment, address, coordinates, vehicle,
 * infos and infraction wrappers, checking each one. Any failure returns false with a localized
 * reason left for getErrorMessage, so a caller must call convert before reading the message.
 */
package com.solrelia.lsmobile.apps.gve.rifs.utils;

import android.content.res.Resources;
import android.database.Cursor;

import com.solrelia.countriesregions.Immatriculation;
import com.solrelia.countriesregions.Immatriculations;
import com.solrelia.countriesregions.InfractionKinds;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.NatInfsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.VehiculeDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.model3_4.VehiculeType;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifsRespModel;
import com.solrelia.lsmobile.apps.gve.rifs.models.RifModel;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class RIF2MIF {

  /**
   * Chosen by isNatinfCodeValid from the local natinf table; convert relies on it being set before
   * the mapping starts.
   */
  private NatInf mNatinf;
  /**
   * Taken from the RIF or resolved from city and postal code by isLocationNodeValid; also used as
   * the search key in isStreetValid.
   */
  private String mInseeCode;
  private String mDepCode;
  private Resources mResources;
  /**
   * Starts empty; each validation failure overwrites it, so it holds the reason for the latest
   * failure that set one.
   */
  private String errorMessage = "";
  /**
   * Parsed from the RFC 3339 offense date in isRifRootValid and later written to the model as an
   * XML date string.
   */
  private Date mOffenseDate;
  /**
   * Set by isRifObjectValid and read by isStreetValid, so object validation must run before
   * location validation.
   */
  private String mProviderType;
  /**
   * Allowed ISO3 country codes from resources; isPlateAndCountryValid checks vehicle countries
   * against this list.
   */
  private ArrayList<String> mCountries;

  public RIF2MIF(Resources resources) {
    mResources = resources;

    mCountries = new ArrayList<>();
    Collections.addAll(mCountries, mResources.getStringArray(R.array.iso3));
  }

  /**
   * Returns true only when every check passes and the provider holds the full model; a false
   * result leaves the provider reset or partly filled.
   */
  public boolean convert(GetRifsRespModel.RifResponse rifObject) {

    try {
    // get model provider
    GVeModelProvider modelProvider = GVeModelProvider.getInstance();

    // clear provider (new rif)
    modelProvider.reset();

    // valid rif data before mapping it.
    if(!areRifDataValid(rifObject)) return false;

    // mNatinf is guaranteed non-null here, because areRifDataValid returned true.
    modelProvider.setNatInf(mNatinf);

      // natinf must allow an absent contravenant
      boolean contrevenantPresent = (mNatinf.isEligibleContrevenantAbsent() &&
        mNatinf.isInterceptionObligatoire()) || !mNatinf.isInterceptionObligatoire();

    // Example: interception mandatory and absent offender not eligible gives (false && true) ||
    // false = false, so the RIF is rejected; a natinf without mandatory interception always
    // passes.
    if(!contrevenantPresent) {
      errorMessage = mResources.getString(R.string.rif_check_invalid_person);
      return false;
    }

    // equipment
    ModelWrapper equipement = modelProvider.getEquipement();
    // Equipment comes from device and app settings, not from the RIF.
    equipement.getChildWrapper("TypeEquipement").set("PDA");
    equipement.getChildWrapper("NumeroSerie").set(Settings.Device.SERIAL.value());
    equipement.getChildWrapper("IdentifiantEquipement").set(Settings.GVe.CNT_DEVICECODE.value());
    equipement.getChildWrapper("Marque").set(Settings.Device.BRAND.value());
    equipement.getChildWrapper("Modele").set(Settings.Device.MODEL.value());
    equipement.getChildWrapper("VersionLogiciel").set(LSMobileApplication.getCurrentVersion());

    if(!equipement.isValid()) {
      errorMessage = mResources.getString(R.string.rif_check_invalid_equipment);
      return false;
    }

    // emplacement address
    ModelWrapper emplacementAddress = modelProvider.getEmplacementAddress();
    emplacementAddress.getChildWrapper("Numero").set(rifObject.rif.location.number);
    emplacementAddress.getChildWrapper("LibelleVoie").set(rifObject.rif.location.label);
    emplacementAddress.getChildWrapper("Commune").set(rifObject.rif.location.city);
    emplacementAddress.getChildWrapper("CodePostal").set(rifObject.rif.location.postalCode);
    emplacementAddress.getChildWrapper("Pays").set(rifObject.rif.location.country);

    // These two codes come from the validator and may come from the city lookup rather than from
    // the RIF itself.
    emplacementAddress.getChildWrapper("CodeInsee").set(mInseeCode);
    emplacementAddress.getChildWrapper("Departement").set(mDepCode);

    if(!emplacementAddress.isValid()) {
      errorMessage = mResources.getString(R.string.rif_check_invalid_address);
      return false;
    }

    // emplacement coordinate
    ModelWrapper emplacementCoordonnees = modelProvider.getEmplacementCoordonnees();
    emplacementCoordonnees.getChildWrapper("GPSLatitude").set(rifObject.rif.location.latitude);
    emplacementCoordonnees.getChildWrapper("GPSLongitude").set(rifObject.rif.location.longitude);
    emplacementCoordonnees.getChildWrapper("Altitude").set(rifObject.rif.location.elevation);

    if(!emplacementCoordonnees.isValid()) {
      errorMessage = mResources.getString(R.string.rif_check_invalid_coords);
      return false;
    }

    // vehicle
    ModelWrapper vehicle = modelProvider.getVehicle();
    vehicle.getChildWrapper("Genre").set(rifObject.rif.vehicle.type);
    vehicle.getChildWrapper("Immatriculation").set(rifObject.rif.vehicle.registration);
    // The same registration goes into both plate fields, so they always agree.
    vehicle.getChildWrapper("ResaisieImmatriculation").set(rifObject.rif.vehicle.registration);
    vehicle.getChildWrapper("Marque").set(rifObject.rif.vehicle.make);
    vehicle.getChildWrapper("PaysImmatriculation").set(rifObject.rif.vehicle.country);
    vehicle.getChildWrapper("Modele").set(rifObject.rif.vehicle.model);

    if(!vehicle.isValid()) {
      errorMessage = mResources.getString(R.string.rif_check_invalid_vehicle);
      return false;
    }

    // Horodate
    String mXmlDate = FormatDate.dateToXMLDateString(mOffenseDate);

    ModelWrapper infos = modelProvider.getInfos();
    // mOffenseDate is non-null here because isRifRootValid rejects a missing or unparsable date.
    infos.getChildWrapper("Horodate").set(mXmlDate);

    if(!infos.isValid()) {
      errorMessage = mResources.getString(R.string.rif_check_offenseDate_bad);
      return false;
    }

    ModelWrapper emplacement = modelProvider.getEmplacement();
    // No isValid check follows this field; only the root validation at the end covers it.
    emplacement.getChildWrapper("RepereKilometrique").set(rifObject.rif.location.pkpr);

    // infraction
    ModelWrapper infraction = modelProvider.getInfraction();
    infraction.getChildWrapper("CodeNatInf").set(mNatinf.getCode());
    infraction.getChildWrapper("Qualification").set(mNatinf.getQualification());
    infraction.getChildWrapper("CasInfraction").set(mNatinf.getCas());
    infraction.getChildWrapper("TypeInfraction").set(mNatinf.getTypeInfraction());
    // Both flags are forced to false whatever the RIF contains.
    infraction.getChildWrapper("VehiculeIntercepte").set(false);
    infraction.getChildWrapper("ContrevenantPresent").set(false);
    infraction.getChildWrapper("RenseignementCompl").set(rifObject.rif.comments);

    // A missing flag counts as true: null or true sets VideoVerbalisation to true, and only an
    // explicit false sets it to false.
    if(rifObject.rif.isVideoVerbalization == null || rifObject.rif.isVideoVerbalization){
      infraction.getChildWrapper("VideoVerbalisation").set(true);
    }else {
      infraction.getChildWrapper("VideoVerbalisation").set(false);
    }

    // The infraction type enables at most one matching sub-model; for example, "VIT" enables only
    // Vitesse, and a type outside these seven codes enables none.
    infraction.getModelWrapper("Stationnement").setIsEnabled(mNatinf.getTypeInfraction().equals("STA"));
    infraction.getModelWrapper("Autre").setIsEnabled(mNatinf.getTypeInfraction().equals("AUT"));
    infraction.getModelWrapper("PollutionAir").setIsEnabled(mNatinf.getTypeInfraction().equals("POL"));
    infraction.getModelWrapper("Bruit").setIsEnabled(mNatinf.getTypeInfraction().equals("BRU"));
    infraction.getModelWrapper("Vitesse").setIsEnabled(mNatinf.getTypeInfraction().equals("VIT"));
    infraction.getModelWrapper("Alcoolemie").setIsEnabled(mNatinf.getTypeInfraction().equals("ALC"));
    infraction.getModelWrapper("Surcharge").setIsEnabled(mNatinf.getTypeInfraction().equals("SCG"));

    // update provider and category
    GVeModelProvider.getInstance().setCategory(mNatinf.getCategory());

    // update category code for display
    String categoryCode = InfractionKinds.getCodeFromCategoryName(mNatinf.getCategory());
    // Display code is derived from the category name through InfractionKinds; the provider is the
    // same singleton as modelProvider.
    GVeModelProvider.getInstance().setCategoryForDisplay(categoryCode);

    // A failed root validation returns false without setting a message of its own.
    if(!modelProvider.getRootModel().validate()) return false;

    // save rifs provider and id
    modelProvider.setMyRIFProvider(rifObject.providerType);
    // Provider data is stored only after all checks pass; providerId was checked non-null and is
    // stored as a string.
    modelProvider.setMyRIFProviderId(String.valueOf(rifObject.providerId));
    modelProvider.setMyRIFId(rifObject.idrifp);

    } catch (Exception error) {
      // Any exception, including a null nested field that the validators never reach, is logged
      // with its full stack trace as a crash log and turned into false, leaving errorMessage
      // unchanged.
      error.printStackTrace();
      StringWriter errors = new StringWriter();
      error.printStackTrace(new PrintWriter(errors));

      Logs.insertCrashLog("RIF2MIF ERROR", "GVE", 2, errors.toString());
      return false;
    }

    return true;
  }

  /**
   * The order matters: each step only dereferences nodes that the previous step has already
   * checked for null, and the chain stops at the first failure, so only that reason is reported.
   */
  private boolean areRifDataValid(GetRifsRespModel.RifResponse rifObject) {
    if (!isRifObjectValid(rifObject)) return false;

    if (!isRifRootValid(rifObject.rif)) return false;

    if (!isNatinfNodeValid(rifObject.rif.natinf)) return false;

    if (!isLocationNodeValid(rifObject.rif.location)) return false;

    if (!isVehicleNodeValid(rifObject.rif.vehicle)) return false;

    return true;
  }

  private boolean isRifObjectValid(GetRifsRespModel.RifResponse rifObject) {
    if (rifObject == null) {
      errorMessage = mResources.getString(R.string.rif_check_no_object);
      return false;
    }

    if (rifObject.rif == null) {
      errorMessage = mResources.getString(R.string.rif_check_empty);
      return false;
    }

    if (rifObject.idrifp == null) {
      errorMessage = mResources.getString(R.string.rif_check_idrifp);
      return false;
    }

    if (rifObject.providerId == null) {
      errorMessage = mResources.getString(R.string.rif_check_provider_id);
      return false;
    }
    // A null or empty provider type is rejected; otherwise it is kept for the street check.
    if (rifObject.providerType == null || rifObject.providerType.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_provider_type);
      return false;
    }else {
      mProviderType = rifObject.providerType;
    }

    return true;
  }

  private boolean isRifRootValid(RifModel rifModel) {
    // A missing date and an unparsable date give different messages.
    if (rifModel.offenseDate != null && !rifModel.offenseDate.isEmpty()) {
      try {
        mOffenseDate = RFC3339Date.parseRFC3339Date(rifModel.offenseDate);
      } catch (Exception e) {
        e.printStackTrace();
        errorMessage = mResources.getString(R.string.rif_check_offenseDate_bad);
        return false;
      }
    }else {
      errorMessage = mResources.getString(R.string.rif_check_offenseDate);
      return false;
    }

    if (rifModel.natinf == null) {
      errorMessage = mResources.getString(R.string.rif_check_natinf);
      return false;
    }

    if (rifModel.location == null) {
      errorMessage = mResources.getString(R.string.rif_check_location);
      return false;
    }

    if (rifModel.vehicle == null) {
      errorMessage = mResources.getString(R.string.rif_check_vehicle);
      return false;
    }

    return true;
  }

  /**
   * Checks only that the code is present, then delegates the database lookup, which also sets
   * mNatinf.
   */
  private boolean isNatinfNodeValid(RifModel.Natinf natinf) {
    if (natinf.code == null) {
      errorMessage = mResources.getString(R.string.rif_check_natinf_code);
      return false;
    }

    if (!isNatinfCodeValid(natinf)) {
      errorMessage = mResources.getString(R.string.rif_check_invalid_natinf);
      return false;
    }

    return true;
  }

  private boolean isLocationNodeValid(RifModel.Location l) {
    if (l.postalCode == null || l.postalCode.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_postal_code);
      return false;
    }

    if (l.city == null || l.city.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_city);
      return false;
    }

    if (l.country == null || l.country.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_country);
      return false;
    }

    //Parse inseeCode and depCode
    mDepCode = null;
    // Both codes are cleared so values from an earlier conversion cannot carry over.
    mInseeCode = null;
    if(l.inseeCode != null && !l.inseeCode.isEmpty()) {
      mInseeCode = l.inseeCode;
      // With an INSEE code given, the department is derived from it.
      mDepCode = StreetsDataSource.getDepCodeFromInsee(l.inseeCode);
    }
    if(mDepCode == null || mDepCode.isEmpty()) {
      // Search insee and dep code if needed
      CityDataType cityInfos = StreetsDataSource.getCityInfos(l.city, l.postalCode);
      // Fallback when no department was found: the lookup by city and postal code replaces both
      // codes, even a given INSEE code; if it finds nothing, the checks below reject the location.
      if(cityInfos != null) {
        mDepCode = cityInfos.code_dep;
        mInseeCode = cityInfos.code_insee;
      }
    }

    if(mDepCode == null || mDepCode.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_dep_code);
      return false;
    }

    if(mInseeCode == null || mInseeCode.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_insee_code);
      return false;
    }

    // The label is checked after the INSEE code because isStreetValid searches streets by
    // mInseeCode.
    if (l.label == null || l.label.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_label);
      return false;
    }

    if(!isStreetValid(l)) {
      errorMessage = mResources.getString(R.string.rif_check_label_invalid);
      return false;
    }

    return true;
  }

  private boolean isVehicleNodeValid(RifModel.Vehicle vehicle) {
    if (vehicle.type == null || vehicle.type.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_vehicle_type);
      return false;
    }

    // A make must be present and also match a known brand in the local vehicle table.
    if (vehicle.make == null || vehicle.make.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_vehicle_make);
      return false;
    }else if(!isMakeValid(vehicle.make)) {
      errorMessage = mResources.getString(R.string.rif_check_vehicle_make_bad);
      return false;
    }

    if (vehicle.registration == null || vehicle.registration.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_registration);
      return false;
    }

    if (vehicle.country == null || vehicle.country.isEmpty()) {
      errorMessage = mResources.getString(R.string.rif_check_vehicle_country);
      return false;
    }

    // isPlateAndCountryValid sets its own error message.
    if(!isPlateAndCountryValid(vehicle.country, vehicle.registration)) return false;

    return true;
  }

  /**
   * Three outcomes: a country not in the ISO3 list, a listed country with no known registration
   * format, or a plate that is not coherent with that country each return false with a distinct
   * message; only a coherent plate returns true.
   */
  private boolean isPlateAndCountryValid(String country, String registration) {
    //Check registered country
    if(!mCountries.contains(country)) {
      errorMessage = mResources.getString(R.string.rif_check_vehicle_country_bad);
      return false;
    }

    Boolean isCountryFound = false;
    for(Immatriculation immat : Immatriculations.immatriculations) {
      if(immat.getCountry().getCode().equals(country)) {
        isCountryFound = true;
        break;
      }
    }

    // Country is found in known registrations
    if(isCountryFound) {
      // Plate format is checked only for countries that have an entry in Immatriculations.
      if(VehiculeType.coherencePlate(registration, country)) {
        return true;
      }else {
        errorMessage = mResources.getString(R.string.rif_check_vehicle_country_invalid_registration);
        return false;
      }
    }else {
      // info. Can't check plate with country
      errorMessage = mResources.getString(R.string.rif_check_unable_to_verify_plate);
      // A valid ISO3 country without a registration format is still rejected, because the plate
      // cannot be checked.
      return false;
    }
  }

  /**
   * Returns false only when no row matches. With one row, that natinf is used and addInfo is
   * ignored. With several rows, the first is used unless addInfo is given and differs from its
   * NI_Qualification; the remaining rows are then scanned for an equal qualification, and if none
   * is found the first row is kept.
   */
  private boolean isNatinfCodeValid(RifModel.Natinf natinf) {
    Cursor c = NatInfsDataSource.getByCode(String.valueOf(natinf.code));

    c.moveToFirst();

    if (c.getCount() == 0) {
      c.close();
      return false;
    } else if (c.getCount() == 1) {
      mNatinf = new NatInf(c);
      c.close();
      return true;
    } else if (c.getCount() > 1) {
      mNatinf = new NatInf(c);

      //When several natinf with same code, but different addInfo (qualif).
      if(natinf.addInfo == null || natinf.addInfo.isEmpty() ||
        c.getString(c.getColumnIndex("NI_Qualification")).equals(natinf.addInfo)) {
        c.close();
        return true;
      }else{
        do {
          if(c.moveToNext()) {
            // Example: rows with qualifications A, B, C and addInfo B: A fails the first test, the
            // loop moves to B, matches and uses it.
            if(c.getString(c.getColumnIndex("NI_Qualification")).equals(natinf.addInfo)) {
              mNatinf = new NatInf(c);
              break;
            }
          }else {
            // All natinf checked, no natinf with addInfo found, use the first one
            break;
          }
        } while (true);

        c.close();
        return true;
      }
    }
    c.close();
    return false;
  }

  /**
   * Looks up by code alone and keeps the first matching row, with no qualification matching.
   */
  private boolean isNatinfCodeValid(Integer code) {
    Cursor c = NatInfsDataSource.getByCode(String.valueOf(code));

    c.moveToFirst();

    if (c.getCount() == 0) {
      c.close();

      return false;
    } else {
      mNatinf = new NatInf(c);

      c.close();

      return true;
    }
  }

  private boolean isMakeValid(String make) {
    Cursor c = VehiculeDataSource.searchMake(make);
    c.moveToFirst();
    int nb = c.getCount();

    Boolean ret = false;

    // The RIF make is normalized with normalizeSearch, while each brand is only lowercased; a row
    // from the search counts only on exact equality after that.
    make = TextFormatting.normalizeSearch(make);

    for(int i = 0 ; i < nb ; i++) {
      if(make.equals(c.getString(c.getColumnIndex("brand")).toLowerCase())) {
        ret = true;
        break;
      }
      c.moveToNext();
    }

    c.close();

    return ret;
  }

  private boolean isStreetValid(RifModel.Location location) {
    Boolean isRifValidated = false;

    // No street check for these providers
    if(mProviderType.equals("afs2r") || mProviderType.equals("AFS2R") || mProviderType.equals("casd") ||
      mProviderType.equals("CASD") || mProviderType.equals("logitud")) {
      return true;
    }else {
      // The street search uses the INSEE code resolved during location validation.
      Cursor cursor = StreetsDataSource.search(mInseeCode, location.label);

      StreetsDataSource.Source source = StreetsDataSource.searchSource();

      cursor.moveToFirst();

      for(int i = 0; i < cursor.getCount(); ++i) {
        // The label column depends on the street source, and the comparison ignores case; with any
        // other source no row can match, so the result is false.
        if(source == StreetsDataSource.Source.Municipol) {
          if(cursor.getString(cursor.getColumnIndex("NM_U")).equalsIgnoreCase(location.label)) {
            isRifValidated = true;
            break;
          }
        } else if(source == StreetsDataSource.Source.Fantoir) {
          if(cursor.getString(cursor.getColumnIndex("lbl_voie")).equalsIgnoreCase(location.label)) {
            isRifValidated = true;
            break;
          }
        }

        cursor.moveToNext();
      }

      cursor.close();

      // True only when some row's label equals the RIF label ignoring case; no rows gives false.
      return isRifValidated;
    }
  }

  /**
   * Empty until a validation fails; not reset by later calls.
   */
  public String getErrorMessage() {
    return errorMessage;
  }
}
