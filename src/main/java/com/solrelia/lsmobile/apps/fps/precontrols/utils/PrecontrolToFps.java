/*
 * Converts a precontrol record and its images into the FPS model held by the FPSModelProvider
 * singleton. convert resets that provider and validates the record. It then fills the FPS,
 * vehicle, address, coordinates and other wrappers, plus fine values, rights and the gallery.
 * After that, checkOptionalValues blanks fields that fail lookups, and the zone, precontrol and
 * control metadata are stored. Validation also records the parsed date in mPrecontrolDate and the
 * resolved INSEE code in mInseeCode, which the later steps read, so it must run first. On a false
 * result, getErrorMessage gives the reason when validation failed.
 */
package com.solrelia.lsmobile.apps.fps.precontrols.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.neovisionaries.i18n.CountryCode;
import com.solrelia.countriesregions.Immatriculation;
import com.solrelia.countriesregions.Immatriculations;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.VehiculeDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSTickets;
import com.solrelia.lsmobile.apps.fps.precontrols.models.GetPrecontrolsImgRespModel;
import com.solrelia.lsmobile.apps.fps.precontrols.models.PrecontrolModel;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.FPSPrice;
import com.solrelia.lsmobile.apps.fps.utils.FPSStuffMethods;
import com.solrelia.lsmobile.apps.gve.model3_4.VehiculeType;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;
import com.solrelia.lsmobile.apps.utils.photos.PhotoModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.camera.CameraUtils;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.misc.Connectivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PrecontrolToFps {
	/**
	 * Both sides are forced to this size, so a thumbnail is square whatever the photo's aspect
	 * ratio.
	 */
	private static final int THUMBNAIL_SIZE = 256;
	private Context mContext;
	private ArrayList<String> mCountriesAlpha2;
	/**
	 * ISO alpha-3 codes from resources; a plate country must appear here or isPlateAndCountryValid
	 * rejects it.
	 */
	private ArrayList<String> mCountriesAlpha3;
	/**
	 * Written by isLocationObjectValid and read by isStreetValid. It is left unchanged when
	 * neither a given code nor a city lookup supplies one.
	 */
	private String mInseeCode;
	private Date mPrecontrolDate;
	/**
	 * Holds the JPEG bytes of the last image converted; each loop pass overwrites both arrays.
	 */
	byte[] photoByte = null;
	byte[] thumbByte = null;

	/**
	 * Set only by the validation methods and never cleared, so after a later failure it holds that
	 * failure's message or the previous one.
	 */
	private String errorMessage = "";

	/**
	 * Loads the country code arrays once; each convert call reuses them.
	 */
	public PrecontrolToFps(Context context) {
		mContext = context;
		mCountriesAlpha2 = new ArrayList<>();
		mCountriesAlpha3 = new ArrayList<>();
		Collections.addAll(mCountriesAlpha2, mContext.getResources().getStringArray(R.array.iso2));
		Collections.addAll(mCountriesAlpha3, mContext.getResources().getStringArray(R.array.iso3));
	}

	/**
	 * Returns false either when validation fails, with errorMessage set, or when any exception
	 * escapes, which is crash-logged without touching errorMessage. Otherwise it returns true with
	 * the provider filled.
	 */
	public boolean convert(PrecontrolModel precontrol, List<GetPrecontrolsImgRespModel.PrecontrolImg> images) {
		try {
			final FPSModelProvider fpsModelProvider = FPSModelProvider.getInstance();
			// The provider is reset before validation, so a rejected precontrol leaves no data
			// from an earlier conversion behind.
			fpsModelProvider.reset();

			// stop if a mandatory field is missing or invalid
			if (!arePrecontrolDataValid(precontrol))
				return false;

			ModelWrapper fpsModel = FPSModelProvider.getInstance().getFps();
			// mPrecontrolDate was parsed by arePrecontrolDataValid just above.
			fpsModel.getChildWrapper("DateConstatation").set(FPSDate.stringDateWithTimezone(mPrecontrolDate));

			final ModelWrapper vehicleModel = FPSModelProvider.getInstance().getVehicle();
			vehicleModel.getChildWrapper("Immatriculation").set(precontrol.vehicle.registration);

			// The country arrives as alpha-2 and is stored as alpha-3 through a lookup that
			// ignores case, so "fr" becomes "FRA". An unknown code leaves the field unset.
			String countryAlpha2 = precontrol.vehicle.country;
			if (countryAlpha2 != null && !countryAlpha2.isEmpty()) {
				CountryCode country = CountryCode.getByCode(countryAlpha2, false);
				if (country != null) {
					vehicleModel.getChildWrapper("PaysImmatriculation").set(country.getAlpha3());
				}
			}

			vehicleModel.getChildWrapper("Marque").set(precontrol.vehicle.make);
			vehicleModel.getChildWrapper("Modele").set(precontrol.vehicle.model);

			final ModelWrapper locationModel = FPSModelProvider.getInstance().getAdresse();
			locationModel.getChildWrapper("Commune").set(precontrol.location.city);
			locationModel.getChildWrapper("LibelleVoie").set(precontrol.location.label);
			locationModel.getChildWrapper("Numero").set(precontrol.location.number);
			locationModel.getChildWrapper("CodePostal").set(precontrol.location.postalCode);
			// This may store a null or empty code; the branch below then overwrites CodeInsee when
			// a city lookup finds a match.
			locationModel.getChildWrapper("CodeInsee").set(precontrol.location.inseeCode);

			if (precontrol.location.inseeCode != null && !precontrol.location.inseeCode.isEmpty()) {
				locationModel.getChildWrapper("CodeInsee").set(precontrol.location.inseeCode);
				locationModel.getChildWrapper("Departement").set(StreetsDataSource.getDepCodeFromInsee(precontrol.location.inseeCode));
			} else {
				// With no INSEE code given, the city and postal code resolve both the INSEE and
				// department codes; with no match, both stay as set above.
				CityDataType mInseesMatching = StreetsDataSource.getCityInfos(precontrol.location.city, precontrol.location.postalCode);
				if (mInseesMatching != null) {
					locationModel.getChildWrapper("CodeInsee").set(mInseesMatching.code_insee);
					locationModel.getChildWrapper("Departement").set(mInseesMatching.code_dep);
				}
			}

			ModelWrapper coordinatesModel = FPSModelProvider.getInstance().getCoordonnees();
			coordinatesModel.getChildWrapper("GPSLatitude").set(precontrol.location.latitude);
			coordinatesModel.getChildWrapper("GPSLongitude").set(precontrol.location.longitude);
			coordinatesModel.getChildWrapper("Altitude").set(precontrol.location.elevation);

			final ModelWrapper other = fpsModelProvider.getOther();
			other.getChildWrapper("RenseignementsCompl").set(precontrol.comments);

			// Any exception inside saveFineValues is swallowed there, so fine data can be partly
			// filled while convert still succeeds.
			saveFineValues(fpsModel, precontrol);
			saveRights(fpsModel, precontrol);

			//save pictures
			if (images != null) {
				// The position goes into the file name, so images saved within the same second get
				// different paths.
				int photoPosition = 0;
				for (GetPrecontrolsImgRespModel.PrecontrolImg photo : images) {
					// The date drawn on the photo comes from that image's own date string, not
					// from the precontrol date.
					Bitmap photoWithDate = CameraUtils.addDateOnPhoto(photo.getBitmapImage(), FPSDate.stringToDate(photo.date));
					Bitmap thumbnail = Bitmap.createScaledBitmap(photoWithDate, THUMBNAIL_SIZE, THUMBNAIL_SIZE, false);

					ByteArrayOutputStream byteArrayWrapper = new ByteArrayOutputStream();
					photoWithDate.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayWrapper);
					photoByte = byteArrayWrapper.toByteArray();

					// Reusing the buffer needs this reset; otherwise the thumbnail bytes would
					// start with the full photo's bytes.
					byteArrayWrapper.reset();
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayWrapper);
					thumbByte = byteArrayWrapper.toByteArray();

					savePicture(photoByte, thumbByte, FPSDate.stringToDate(photo.date), photo.comments, String.valueOf(photoPosition));
					photoPosition++;
				}
			}
			// Must follow the vehicle and address filling and validation, because it reads those
			// wrappers back and uses mInseeCode.
			checkOptionalValues(precontrol.location);

			// The server's zone id is stored as its position in the zone list, as LAST_ZONE_ID is
			// read everywhere else.
			Settings.GVs.LAST_ZONE_ID.setValue(FPSStuffMethods.getDropdownZoneId(precontrol.zoneId));

			fpsModelProvider.setPrecontrolId(precontrol.id);

			fpsModelProvider.setPrecontrol(precontrol);

			// Marks the control as coming from a precontrol, with a successful state and the
			// current mobile network type.
			FPSModelControl.getInstance().getData().getChildWrapper("Origin").set("SCANCAR");
			FPSModelControl.getInstance().getData().getChildWrapper("ControlState").set("CONTROL_OK");
			FPSModelControl.getInstance().getData().getChildWrapper("NetworkType").set(new Connectivity(mContext).getMobileConnectionType());

		} catch (Exception e) {
			e.printStackTrace();

			// The full stack trace is written to the crash log under the GVS category before
			// reporting failure.
			StringWriter crash = new StringWriter();
			PrintWriter writer = new PrintWriter(crash);
			e.printStackTrace(writer);
			Logs.insertCrashLog("PRECONTROL TO FPS ERROR", "GVS", 2, crash.toString());

			return false;
		}

		return true;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Amounts are reformatted without currency, and validity and reduced-fine times are parsed
	 * from RFC 3339. The reduced end time is written only when present. Significant rights are
	 * handed to the tickets only when non-empty.
	 */
	private void saveFineValues(ModelWrapper fpsModel, PrecontrolModel preControl) {
		if (preControl != null && preControl.fineValues != null) {
			try {
				fpsModel.getChildWrapper("MontantFps").set(FPSPrice.fpsFormatToAmountWithoutCurrency(preControl.fineValues.finePrice));
				fpsModel.getChildWrapper("MontantFpsMin").set(FPSPrice.fpsFormatToAmountWithoutCurrency(preControl.fineValues.reducedFinePrice));
				fpsModel.getChildWrapper("EndParking").set(FPSDate.stringDateWithTimezone(RFC3339Date.parseRFC3339Date(preControl.fineValues.validityDatetime)));

				if (preControl.fineValues.reducedDatetime != null) {
					fpsModel.getChildWrapper("EndReducedFine").set(FPSDate.stringDateWithTimezone(RFC3339Date.parseRFC3339Date(String.valueOf(preControl.fineValues.reducedDatetime))));
				}

				FPSTickets fpsTickets = FPSModelProvider.getInstance().getTickets();
				if (preControl.fineValues.significantRights != null && !preControl.fineValues.significantRights.isEmpty()) {
					fpsTickets.setFineValuesReturnTickets(preControl.fineValues.significantRights);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The rights list replaces nothing when null or empty; otherwise it is passed to the tickets
	 * as GVs RIF tickets.
	 */
	private void saveRights(ModelWrapper fpsModel, PrecontrolModel preControl) {
		if (preControl.rights != null && !preControl.rights.isEmpty()) {
			FPSModelProvider.getInstance().getTickets().setGVsRIFsTickets(preControl.rights);
		}
	}

	/**
	 * Writes the photo as "<yyyyMMdd_HHmmss><index>.jpg" and the thumbnail with "_thumb" after
	 * ".jpg", so index 2 gives "…2.jpg" and "…2.jpg_thumb". It then adds a gallery entry. When the
	 * gallery is null the files are still written without an entry, and an IOException skips the
	 * entry.
	 */
	private void savePicture(byte[] photoBytes, byte[] photoThumbBytes, Date photoDateMetadata, String comment, String indexPhoto) {
		String sdate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imagePath = sdate + indexPhoto + ".jpg";
		String thumbnailPath = imagePath + "_thumb";

		try {
			LSMobileApplication.saveFile(imagePath, photoBytes);
			LSMobileApplication.saveFile(thumbnailPath, photoThumbBytes);

			PhotoModelProvider photoModelProvider = PhotoModelProvider.getInstance();
			// Clears the shared photo root so values from the previous image are not carried into
			// this entry.
			photoModelProvider.reset();

			ListWrapper galleryFolder = FPSModelProvider.getInstance().getGallery();

			if (galleryFolder != null) {
				RootModelWrapper rootPhoto = photoModelProvider.getRoot();

				// The same XML date string serves as the creation date and as the suffix of the
				// title.
				String strPhotoDateMetadata = FormatDate.dateToXMLDateString(photoDateMetadata);

				rootPhoto.getChildWrapper("path").set(imagePath);
				rootPhoto.getChildWrapper("creationDate").set(strPhotoDateMetadata);
				String title = mContext.getResources().getString(R.string.pictures_title_base) + " " + strPhotoDateMetadata;
				rootPhoto.getChildWrapper("title").set(title);
				rootPhoto.getChildWrapper("description").set(comment);

				galleryFolder.add(rootPhoto);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order: body, date presence, date parse, zone, vehicle, location. The first
	 * failure sets errorMessage and returns false. Success leaves mPrecontrolDate set and
	 * mInseeCode possibly updated.
	 */
	private boolean arePrecontrolDataValid(PrecontrolModel preControl) {
		if (preControl == null) {
			errorMessage = mContext.getResources().getString(R.string.precontrols_missing_body);
			return false;
		} else if (preControl.date == null || preControl.date.isEmpty()) {
			errorMessage = mContext.getResources().getString(R.string.precontrols_missing_date);
			return false;
		} else {
			try {
				mPrecontrolDate = FPSDate.stringToDate(preControl.date);
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = mContext.getResources().getString(R.string.precontrols_invalid_date);
				return false;
			}
		}

		if (preControl.zoneId == null || preControl.zoneId.isEmpty()) {
			errorMessage = mContext.getResources().getString(R.string.precontrols_missing_zone);
			return false;
		}

		//check Car
		if (!isVehicleObjectValid(preControl.vehicle)) {
			// This replaces the registration message set by isVehicleObjectValid with the general
			// vehicle message.
			errorMessage = mContext.getResources().getString(R.string.precontrols_missing_vehicle);
			return false;
		}

		//check GeoCoord
		if (!isLocationObjectValid(preControl.location)) {
			errorMessage = mContext.getResources().getString(R.string.precontrols_missing_location);
			return false;
		}
		return true;
	}

	/**
	 * Only the registration is required; make, model and country may be empty.
	 */
	private boolean isVehicleObjectValid(PrecontrolModel.Vehicle vehicle) {
		if (vehicle.registration == null || vehicle.registration.isEmpty()) {
			errorMessage = mContext.getResources().getString(R.string.precontrols_missing_registration);
			return false;
		}
		return true;
	}

	/**
	 * Requires non-empty latitude and longitude strings. A missing INSEE code that cannot be
	 * resolved does not make the location invalid.
	 */
	private boolean isLocationObjectValid(PrecontrolModel.Location geoCoords) {
		//check GPS GeoCoords
		if (geoCoords.longitude == null || geoCoords.longitude.isEmpty() || geoCoords.latitude == null || geoCoords.latitude.isEmpty()) {
			errorMessage = mContext.getResources().getString(R.string.precontrols_missing_gps_coords);
			return false;
		}

		// resolve the INSEE code, from the city and postal code when it is not given
		if (geoCoords.inseeCode == null || geoCoords.inseeCode.isEmpty()) {
			CityDataType mInseesMatching = StreetsDataSource.getCityInfos(geoCoords.city, geoCoords.postalCode);
			if (mInseesMatching != null) {
				mInseeCode = mInseesMatching.code_insee;
			}
		} else {
			mInseeCode = geoCoords.inseeCode;
		}
		return true;
	}

	/**
	 * Optional fields failing their checks are set to null instead of rejecting the precontrol.
	 */
	private void checkOptionalValues(PrecontrolModel.Location location) {
		FPSModelProvider fpsModelProvider = FPSModelProvider.getInstance();

		// -- Car
		ModelWrapper carWrapper = fpsModelProvider.getVehicle();

		// - Car Make
		String carMake = carWrapper.getChildWrapper("Marque").getString("");
		if (!isMakeValid(carMake)) {
			carWrapper.getChildWrapper("Marque").set(null);
		}

		// - Registration number and country plate
		String registration = carWrapper.getChildWrapper("Immatriculation").getString("");
		String carCountry = carWrapper.getChildWrapper("PaysImmatriculation").getString("");

		if (!isPlateAndCountryValid(carCountry, registration)) {
			carWrapper.getChildWrapper("PaysImmatriculation").set(null);
		}

		// -- Address
		ModelWrapper address = fpsModelProvider.getAdresse();

		// - Street libelle
		if (!isStreetValid(location)) {
			address.getChildWrapper("LibelleVoie").set(null);
		}
	}

	/**
	 * The make is valid only if a row of the search cursor has a "brand" equal to it exactly, case
	 * included. The cursor is closed either way.
	 */
	private boolean isMakeValid(String carMake) {
		if (carMake == null || carMake.isEmpty()) {
			return false;
		}

		Boolean carMakeFound = false;
		Cursor result = VehiculeDataSource.searchMake(carMake);
		result.moveToFirst();
		int length = result.getCount();
		for (int j = 0; j < length; ++j) {
			if (carMake.equals(result.getString(result.getColumnIndex("brand")))) {
				carMakeFound = true;
				break;
			}
			result.moveToNext();
		}
		result.close();

		return carMakeFound;
	}

	/**
	 * Valid only when the alpha-3 code is in the resource list, has an Immatriculations entry with
	 * that code, and the registration passes coherencePlate for that country. An empty or null
	 * country fails the first check.
	 */
	private boolean isPlateAndCountryValid(String carCountry, String registration) {
		if (!mCountriesAlpha3.contains(carCountry)) {
			return false;
		}
		Boolean isImmCountryAvailable = false;
		for (Immatriculation immatriculation : Immatriculations.immatriculations) {
			if (immatriculation.getCountry().getCode().equals(carCountry)) {
				isImmCountryAvailable = true;
				break;
			}
		}

		if (isImmCountryAvailable) {
			if (!VehiculeType.coherencePlate(registration, carCountry)) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Searches streets under mInseeCode and compares each row's label, ignoring case, with the
	 * precontrol label. The source selects the column: NM_U for Municipol and lbl_voie for
	 * Fantoir, so with any other source no row matches.
	 */
	private boolean isStreetValid(PrecontrolModel.Location geoCoords) {
		// -- Address
		// - Street libelle
		Cursor result = StreetsDataSource.search(mInseeCode, geoCoords.label);
		StreetsDataSource.Source source = StreetsDataSource.searchSource();
		result.moveToFirst();
		int length = result.getCount();
		boolean streetFound = false;

		for (int i = 0; i < length; ++i) {
			if ((source == StreetsDataSource.Source.Municipol && result.getString(result.getColumnIndex("NM_U")).equalsIgnoreCase(geoCoords.label))
					|| (source == StreetsDataSource.Source.Fantoir && result.getString(result.getColumnIndex("lbl_voie")).equalsIgnoreCase(geoCoords.label))) {
				streetFound = true;
				break;
			}
			result.moveToNext();
		}
		result.close();
		return streetFound;
	}
}
