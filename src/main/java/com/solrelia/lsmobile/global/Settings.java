/*
 * Defines typed, named settings and the stores that hold them. Each setting pairs a string key
 * with a Type that converts between a value and its stored text, and the setting's class decides
 * where that text lives: a private SharedPreferences file, a key/value table in the global
 * SQLCipher database, the secure database of the logged-in Session, or read-only pairing
 * parameters. Reads run rawValue() then Type.toValue(), and fall back to the setting's default
 * whenever conversion gives null. Writes run Type.toString() then setRawValue(), and refuse any
 * value that converts to null. loadWithApplication must run before any LocalSetting is used, and
 * UserSetting writes need a logged-in session.
 */
package com.solrelia.lsmobile.global;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.URLUtil;

import com.raltavan.ias.RSAPublicKey;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.countriesregions.PlateCheckModel;
import com.solrelia.lsmobile.apps.common.models.ForceFpsModel;
import com.solrelia.lsmobile.apps.common.models.GVsConfigModel;
import com.solrelia.lsmobile.apps.common.models.LoggerConfigModel;
import com.solrelia.lsmobile.apps.fps.models.FPSAddressSaveModel;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSOrganization;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSPhoto;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.utils.address.models.CityModel;
import com.solrelia.lsmobile.utils.edgelpr.models.WSDeviceInfos;
import com.solrelia.lsmobile.utils.licensing.models.LicCheckRightsRespLV;
import com.solrelia.lsmobile.utils.logs.CustomLogger;
import com.solrelia.lsmobile.utils.update.models.common.AdsMarketingResult;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.spongycastle.openssl.PEMReader;
import org.spongycastle.openssl.PEMWriter;

/**
 * Classe pour gérer les réglages de l'utilisateur et de l'application
 */

public class Settings {
	private static final String TAG = Settings.class.getSimpleName();

	/**
	 * Backing store for every LocalSetting. It stays null until loadWithApplication runs, so a
	 * LocalSetting read or write before then throws NullPointerException. The setting constants
	 * themselves can be built earlier, because their constructors only store id, type and default.
	 */
	private static SharedPreferences localPreferences;

	/**
	 * Opens the "lsmobile" preferences file in MODE_PRIVATE. Calling this again hands back
	 * preferences for the same file, so stored settings are kept.
	 */
	static void loadWithApplication() {
		localPreferences = LSMobileApplication.getContext().getSharedPreferences("lsmobile", Context.MODE_PRIVATE);
	}

	/**
	 * Raw byte storage in the global database's "__lsmobile__" table under key id. It has no Type,
	 * no default and no validation. It shares that table and key column with LocalDBSetting, so an
	 * id used by both classes would overwrite the other's row.
	 */
	public static class LocalDBBlobSetting {
		private String id;

		LocalDBBlobSetting(String id) { this.id = id; }

		public byte[] value() {
			// The global database is fetched on every call and nothing is cached, so each value()
			// runs a fresh query.
			SQLiteDatabase db = LSMobileApplication.getGlobalDatabase();
			// The key is passed as a bound selection argument, so ids containing quotes or other
			// SQL characters need no escaping.
			Cursor c = db.query("__lsmobile__", new String[] {"value"}, "key = ?", new String[] {id}, null, null, null);

			// Only the first matching row is read. With no row the result is null, which callers
			// see as never set.
			byte[] value = c.moveToNext() ? c.getBlob(0) : null;
			c.close();
			return value;
		}

		public void setValue(byte[] value) {
			SQLiteDatabase db = LSMobileApplication.getGlobalDatabase();

			ContentValues values = new ContentValues();
			values.put("key", id);
			values.put("value", value);
			// With CONFLICT_REPLACE, an insert that clashes with a unique constraint deletes the
			// old row and inserts the new one, which turns repeated writes for one key into an
			// upsert. Passing null stores a SQL NULL, and value() then returns null.
			db.insertWithOnConflict("__lsmobile__", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Text settings kept in the same "__lsmobile__" table of the SQLCipher global database as
	 * LocalDBBlobSetting. They are stored there instead of in the preferences file.
	 */
	public static class LocalDBSetting<T> extends RWSetting<T> {
		LocalDBSetting(String id, Type<T> type) { super(id, type); }
		LocalDBSetting(String id, Type<T> type, T defaultValue) { super(id, type, defaultValue); }

		@Override
		public String rawValue() {
			SQLiteDatabase db = LSMobileApplication.getGlobalDatabase();
			Cursor c = db.query("__lsmobile__", new String[] {"value"}, "key = ?", new String[] {id}, null, null, null);

			// A missing row yields null rather than "". Both Types used with this class then fail
			// inside toValueImpl: STRING calls isEmpty on null, and Long.valueOf throws
			// NumberFormatException. toValue swallows the exception and value() falls back to the
			// default, so LAST_LOGIN reads "" before its first write.
			String value = c.moveToNext() ? c.getString(0) : null;
			c.close();
			return value;
		}

		@Override
		public void setRawValue(String value) {
			SQLiteDatabase db = LSMobileApplication.getGlobalDatabase();

			ContentValues values = new ContentValues();
			values.put("key", id);
			values.put("value", value);
			// The same upsert as LocalDBBlobSetting.setValue, except that the value is written as
			// text.
			db.insertWithOnConflict("__lsmobile__", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Settings held in the "settings" table of the secure database returned by the current
	 * Session. Reads and writes therefore depend on login state.
	 */
	public static class UserSetting<T> extends RWSetting<T> {
		UserSetting(String id, Type<T> type) { super(id, type); }
		UserSetting(String id, Type<T> type, T defaultValue) { super(id, type, defaultValue); }

		@Override
		public String rawValue() {
			Session session = Session.getInstance();
			String value = null;

			// Without a logged-in session nothing is queried and the result is "". value() then
			// returns the default, so TIPS_FIRST_ADD reads true instead of failing.
			if(session.isLogged()) {
				SQLiteDatabase db = session.getSecureDatabase();
				Cursor c = db.query("settings", new String[] {"value"}, "key = ?", new String[] {id}, null, null, null);

				value = c.moveToNext() ? c.getString(0) : null;
				c.close();
			}

			// A missing row is also turned into "", so callers cannot tell a logged-out user from
			// a key that was never set.
			return value != null ? value : "";
		}

		@Override
		public void setRawValue(String value) {
			Session session = Session.getInstance();
			// Unlike reads, writes are refused outright when logged out, so these settings can
			// only be changed after login.
			if(! session.isLogged()) {
				throw new IllegalStateException("User is not logged in");
			}

			SQLiteDatabase db = session.getSecureDatabase();

			ContentValues values = new ContentValues();
			values.put("key", id);
			values.put("value", value);
			db.insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Settings stored as strings in the private SharedPreferences file opened by
	 * loadWithApplication.
	 */
	public static class LocalSetting<T> extends RWSetting<T> {
		LocalSetting(String id, Type<T> type) { super(id, type); }
		LocalSetting(String id, Type<T> type, T defaultValue) { super(id, type, defaultValue); }

		@Override
		public String rawValue() {
			// Absent keys read as "". The String, boolean, numeric and Gson-based Types all turn
			// "" into null: STRING and BOOL check isEmpty, INT and LONG fail to parse, and Gson
			// returns null for empty input. So the setting's default applies.
			return localPreferences.getString(id, "");
		}

		@Override
		public void setRawValue(String value) {
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background. A value() right after setValue already sees the new text, but the disk
			// write can still be pending.
			localPreferences.edit().putString(id, value).apply();
		}
	}

	/** Réglages stockés dans l'appairage. */
	public static class RepositorySetting<T> extends ROSetting<T> {
		/**
		 * Read-only values taken from pairing parameters through PairingData.getParameter. There
		 * is no setter, so these change only through the pairing data.
		 */
		RepositorySetting(String id, Type<T> type) {
			super(id, type);
		}

		RepositorySetting(String id, Type<T> type, T defaultValue) {
			super(id, type, defaultValue);
		}

		@Override
		public String rawValue() {
			// The parameter text goes straight to the Type, so null or empty text falls back to
			// the default through the same path as the other stores.
			return PairingData.getParameter(id);
		}
	}


	/*** UTILS -------------------------------------------------------------------------------------------- ***/

	/**
	 * Gestion de type pour cast et valider les valeurs saisies
	 * @param <T> Type de donnée enregistrée
	 */
	public static abstract class Type<T> {
		// Types availables

		public static final Type<String> STRING = new Type<String>() {
			// Empty text and null are treated alike. Reading "" gives null, so the default
			// applies. Writing "" also converts to null, so RWSetting.setValue("") throws
			// IllegalStateException; storing an empty string needs setRawValue("") instead.
			@Override protected String toStringImpl(String s) { return s.isEmpty() ? null : s; }
			@Override protected String toValueImpl(String s) { return s.isEmpty() ? null : s; }
		};
		/**
		 * Writes the key as PEM text with PEMWriter and parses it back with PEMReader. If the text
		 * holds some other kind of PEM object, the instanceof check returns null instead of a
		 * value of the wrong type.
		 */
		public static final Type<RSAPublicKey> RSAPUBLIC_KEY = new Type<RSAPublicKey>() {
			@Override protected String toStringImpl(RSAPublicKey key) throws Exception {
				StringWriter stringWriter = new StringWriter();
				PEMWriter pemWriter = new PEMWriter(stringWriter);
				pemWriter.writeObject(key);
				pemWriter.flush();

				return stringWriter.toString();
			}

			@Override protected RSAPublicKey toValueImpl(String s) throws Exception {
				PEMReader pr = new PEMReader(new StringReader(s));
				Object rsa = pr.readObject();

				return rsa instanceof RSAPublicKey ? (RSAPublicKey)rsa : null;
			}
		};

		/**
		 * The same PEM round trip as RSAPUBLIC_KEY, applied to X.509 certificates. Before parsing,
		 * toValueImpl repairs BEGIN and END markers that touch the body text.
		 */
		static final Type<X509Certificate> CERTIFICATE = new Type<X509Certificate>() {
			@Override protected String toStringImpl(X509Certificate certificate) throws Exception {
				StringWriter stringWriter = new StringWriter();
				PEMWriter pemWriter = new PEMWriter(stringWriter);
				pemWriter.writeObject(certificate);
				pemWriter.flush();

				return stringWriter.toString();
			}

			@Override protected X509Certificate toValueImpl(String s) throws Exception {
				// Make sure the PEM markers are on their own lines
				if(!s.contains("-----BEGIN CERTIFICATE-----\n") && s.contains("-----BEGIN CERTIFICATE-----")) {
					// Example: "-----BEGIN CERTIFICATE-----ABC-----END CERTIFICATE-----" becomes
					// the BEGIN marker, ABC and the END marker on three separate lines. Each
					// marker is checked on its own, and text that already has the break is left
					// alone, so breaks are never doubled.
					s = s.replace("-----BEGIN CERTIFICATE-----", "-----BEGIN CERTIFICATE-----\n");
				}
				if(!s.contains("\n-----END CERTIFICATE-----") && s.contains("-----END CERTIFICATE-----")) {
					s = s.replace("-----END CERTIFICATE-----", "\n-----END CERTIFICATE-----");
				}
				// readObject is called once, so only the first PEM object in the text is returned
				// and any later one is ignored.
				PEMReader pr = new PEMReader(new StringReader(s));
				Object cert = pr.readObject();

				return cert instanceof X509Certificate ? (X509Certificate)cert : null;
			}
		};

		static final Type<URL> HTTPS_URL = new Type<URL>() {
			@Override protected String toStringImpl(URL url) {
				String s = url.toExternalForm();
				// The scheme is checked again on write, so an http URL object built elsewhere
				// cannot be stored through setValue.
				return URLUtil.isValidUrl(s) && URLUtil.isHttpsUrl(s) ? s : null;
			}

			@Override protected URL toValueImpl(String s) throws Exception {
				return URLUtil.isValidUrl(s) && URLUtil.isHttpsUrl(s) ? new URL(s) : null;
			}
		};
		/**
		 * The Gson-based Types store the object as JSON and build a new Gson on every call. Empty
		 * text parses to null, so the default applies.
		 */
		static final Type<WSDeviceInfos> WS_DEVICE_INFOS = new Type<WSDeviceInfos>() {
			@Override protected String toStringImpl(WSDeviceInfos deviceInfo) {
				return new Gson().toJson(deviceInfo);
			}
			@Override protected WSDeviceInfos toValueImpl(String s) { return new Gson().fromJson(s, WSDeviceInfos.class); }
		};
		/**
		 * Uses the raw HashMap class, so Gson fills it with its default JSON mappings: numbers
		 * come back as Double and nested objects as maps, not as typed model objects.
		 */
		static final Type<HashMap> HASH_MAP = new Type<HashMap>() {
			@Override protected String toStringImpl(HashMap deviceInfo) {
				return new Gson().toJson(deviceInfo);
			}
			@Override protected HashMap toValueImpl(String s) { return new Gson().fromJson(s, HashMap.class); }
		};
		static final Type<HashMap<String,FPSPhoto>> MAP_FPSPhoto = new Type<HashMap<String,FPSPhoto>>() {
			@Override protected String toStringImpl(HashMap<String,FPSPhoto> map) {
				return new Gson().toJson(map);
			}
			@Override protected HashMap<String,FPSPhoto> toValueImpl(String s) { 
				// The TypeToken keeps the generic parameters at runtime. With HashMap.class alone,
				// the map values would not be built as FPSPhoto objects.
				java.lang.reflect.Type stringFPSPhotoType = new TypeToken<HashMap<String, FPSPhoto>>() {}.getType();
				return new Gson().fromJson(s, stringFPSPhotoType); 
			}
		};
		static final Type<GVsConfigModel> GVS_CONFIG_MODEL = new Type<GVsConfigModel>() {
			@Override protected String toStringImpl(GVsConfigModel deviceInfo) {
				return new Gson().toJson(deviceInfo);
			}
			@Override protected GVsConfigModel toValueImpl(String s) { return new Gson().fromJson(s, GVsConfigModel.class); }
		};
		static final Type<LoggerConfigModel> LOGGER_CONFIG = new Type<LoggerConfigModel>() {
			@Override protected String toStringImpl(LoggerConfigModel deviceInfo) {
				return new Gson().toJson(deviceInfo);
			}
			@Override protected LoggerConfigModel toValueImpl(String s) { return new Gson().fromJson(s, LoggerConfigModel.class); }
		};
		static final Type<HashMap<String, AdsMarketingResult>> ADS_CONFIG = new Type<HashMap<String,AdsMarketingResult>>() {
			@Override
			protected String toStringImpl(HashMap<String, AdsMarketingResult> adsMarketingResultHashMap) {
				return new Gson().toJson(adsMarketingResultHashMap);
			}

			@Override
			protected HashMap<String, AdsMarketingResult> toValueImpl(String s) {
				// The same TypeToken technique as MAP_FPSPhoto, so the map values are deserialized
				// as AdsMarketingResult.
				java.lang.reflect.Type adsMarketingResultType = new TypeToken<HashMap<String, AdsMarketingResult>>() {}.getType();
				return new Gson().fromJson(s, adsMarketingResultType);
			}
		};
		static final Type<PlateCheckModel> PLATE_CHECK = new Type<PlateCheckModel>() {
			@Override
			protected String toStringImpl(PlateCheckModel deviceInfo) {
				return new Gson().toJson(deviceInfo);
			}

			@Override
			protected PlateCheckModel toValueImpl(String s) {
				return new Gson().fromJson(s, PlateCheckModel.class);
			}
		};
		static final Type<CityModel> CITY_MODEL = new Type<CityModel>() {
			@Override
			protected String toStringImpl(CityModel deviceInfo) {
				return new Gson().toJson(deviceInfo);
			}

			@Override
			protected CityModel toValueImpl(String s) {
				return new Gson().fromJson(s, CityModel.class);
			}
		};
		static final Type<ForceFpsModel> FORCE_FPS = new Type<ForceFpsModel>() {
			@Override
			protected String toStringImpl(ForceFpsModel deviceInfo) {
				return new Gson().toJson(deviceInfo);
			}

			@Override
			protected ForceFpsModel toValueImpl(String s) {
				return new Gson().fromJson(s, ForceFpsModel.class);
			}
		};
		static final Type<LicCheckRightsRespLV> LIC_CHECK_RIGHTS_RESP_LV_TYPE = new Type<LicCheckRightsRespLV>() {
			@Override
			protected String toStringImpl(LicCheckRightsRespLV licCheckRightsRespLV) {
				return new Gson().toJson(licCheckRightsRespLV);
			}

			@Override
			protected LicCheckRightsRespLV toValueImpl(String s) {
				return new Gson().fromJson(s, LicCheckRightsRespLV.class);
			}
		};
		static final Type<FPSOrganization> FPS_ORGANIZATION = new Type<FPSOrganization>() {
			@Override
			protected String toStringImpl(FPSOrganization organization) {
				return new Gson().toJson(organization);
			}

			@Override
			protected FPSOrganization toValueImpl(String s) {
				return new Gson().fromJson(s, FPSOrganization.class);
			}
		};
		static final Type<Integer> INT = new Type<Integer>() {
			// The Integer argument picks the String.valueOf(Object) overload. A null Integer is
			// therefore written as the text "null", which later fails to parse and reads back as
			// the default.
			@Override protected String toStringImpl(Integer i) { return String.valueOf(i); }
			// Integer.valueOf rejects "", spaces, decimals and out-of-range text with
			// NumberFormatException, which toValue catches. For example, MAX_PHOTOS stored as
			// "3.5" or "" reads as its default 3.
			@Override protected Integer toValueImpl(String s) {  return Integer.valueOf(s); }
		};
		static final Type<Long> LONG = new Type<Long>() {
			@Override protected String toStringImpl(Long i) { return String.valueOf(i); }
			// Long.valueOf accepts only plain decimal digits with an optional sign. "1e5" or
			// "12.0" fails and the setting's default is returned.
			@Override protected Long toValueImpl(String s) {  return Long.valueOf(s); }
		};
		static final Type<Boolean> BOOL = new Type<Boolean>() {
			// A null Boolean is written as the text "null", and reading that back gives false, not
			// the default.
			@Override protected String toStringImpl(Boolean b) { return String.valueOf(b); }
			// Only empty text gives null. Any other text is true only when it equals "true"
			// ignoring case, so "yes" or "1" reads as false instead of falling back to the
			// default.
			@Override protected Boolean toValueImpl(String s) {  return s.isEmpty() ? null : Boolean.valueOf(s); }
		};

		static final Type<FPSAddressSaveModel> GVS_ADDRESS_SAVE_MODEL = new Type<FPSAddressSaveModel>() {
			@Override
			protected String toStringImpl(FPSAddressSaveModel deviceInfo) {
				return new Gson().toJson(deviceInfo);
			}
			@Override
			protected FPSAddressSaveModel toValueImpl(String s) { return new Gson().fromJson(s, FPSAddressSaveModel.class); }
		};

		// Type implementation

		public String toString(T value) {
			// Any exception from the conversion becomes null, including a NullPointerException on
			// a null value. RWSetting.setValue relies on that null to reject the value.
			try {
				return toStringImpl(value);
			} catch(Exception __) {
				return null;
			}
		}

		T toValue(String rawValue) {
			// Parse failures are also flattened to null, so ROSetting.value cannot tell bad text
			// from absent text and uses the default for both.
			try {
				return toValueImpl(rawValue);
			} catch(Exception __) {
				return null;
			}
		}

		/**
		 * Implementations may throw freely; the two wrappers above catch every Exception, so
		 * subclasses need no handling of their own.
		 */
		protected abstract T toValueImpl(String rawValue) throws Exception;
		protected abstract String toStringImpl(T value) throws Exception;
	}



	/**
	 * Réglage en lecture seule
	 * @param <T> Type de donnée à lire pour cast
	 */
	public static abstract class ROSetting<T> {
		/**
		 * id is the storage key, type converts the text, and defaultValue is what value() returns
		 * when conversion gives null. A default object is returned as the same instance on every
		 * fallback read, so changing the LoggerConfigModel behind LOGGER_CONFIG affects later
		 * reads.
		 */
		protected final String id;
		protected final Type<T> type;
		protected final T defaultValue;

		public ROSetting(String id, Type<T> type) {
			this.id = id;
			this.type = type;
			this.defaultValue = null;
		}

		public ROSetting(String id, Type<T> type, T defaultValue) {
			this.id = id;
			this.type = type;
			this.defaultValue = defaultValue;
		}

		public String id() { return id; }
		/**
		 * Because value() substitutes the default, isValid is true for any setting with a non-null
		 * default, even when nothing is stored. MAX_PHOTOS, for example, is always valid.
		 */
		public boolean isValid() { return value() != null; }

		public String rawValueChecked() {
			// Returns the stored text only if the Type can parse it, and ignores the default. For
			// INT, text "abc" gives null here while value() gives the default.
			String rawValue = rawValue();
			return type.toValue(rawValue) != null ? rawValue : null;
		}

		public T value(T defaultValue) {
			// Reads and parses on every call with no caching, so each call reaches preferences,
			// the database or the pairing data.
			T value = type.toValue(rawValue());
			return value != null ? value : defaultValue;
		}

		public T value() {
			return value(defaultValue);
		}

		public String rawValue(String defaultRawValue) {
			String rawValue = rawValue();
			// Unlike value(), this skips the Type and checks only for null or empty text, so
			// unparsable text is returned as it is.
			return rawValue != null && !rawValue.isEmpty() ? rawValue : defaultRawValue;
		}

		public abstract String rawValue();
	}



	/**
	 * Réglage en lecture/écriture
	 * @param <T> Type de donnée
	 */
	public static abstract class RWSetting<T> extends ROSetting<T> {
		/**
		 * Adds writing. setValue and setRawValueChecked validate through the Type, while
		 * setRawValue writes any text unchecked.
		 */
		public RWSetting(String id, Type<T> type) { super(id, type); }
		public RWSetting(String id, Type<T> type, T defaultValue) { super(id, type, defaultValue); }

		public void setValue(T value) {
			// A value the Type cannot serialise is not stored. The exception message names the
			// value's class, or null when the value itself was null, as with setValue(null) on a
			// STRING setting.
			String rawValue = type.toString(value);
			if(rawValue != null) {
				setRawValue(rawValue);
			} else {
				throw new IllegalStateException("Unable to convert " + (value != null ? value.getClass() : null) + " to setting string format");
			}
		}

		public void setRawValueChecked(String rawValue) {
			// The text is validated by parsing it first, and the caller's own text, not a
			// re-serialised form, is what gets stored.
			if(type.toValue(rawValue) != null) {
				setRawValue(rawValue);
			} else {
				throw new IllegalStateException("Value " + rawValue + " doesn't match type format");
			}
		}

		public abstract void setRawValue(String rawValue);
	}

	/** Définitions des réglages de LSMobile */
	public static class LSMobile {
		// Identifiants et appairage de l'appareil

		public static final RWSetting<String> URN = new LocalSetting<>("lsmobile.urn", Type.STRING, "lsmobile");
		/**
		 * Constants in this class only hold a key, a Type and a default, and storage is touched on
		 * each read or write. The class chosen for each constant decides its store: preferences,
		 * global database table, pairing parameters or raw bytes.
		 */
		public static final RWSetting<String> GLOBALDB_PWD = new LocalSetting<>("lsmobile.globalDatabaseKeyBase", Type.STRING);

		/**
		 * Pairing data is kept as raw bytes in the global database, outside the typed text
		 * settings.
		 */
		public static final LocalDBBlobSetting PAIRING_DATA = new LocalDBBlobSetting("pairingData");

		public static final RWSetting<URL> REPOADMIN_INPUT_URL = new LocalSetting<>("lsmobile.urlRepoAdmin", Type.HTTPS_URL);
		public static final RWSetting<Boolean> LAST_PAIRING_NEW_REPO = new LocalSetting<>("lsmobile.lastPairingNewRepo", Type.BOOL);

		// Versions des données

		public static final RWSetting<Long> REFERENTIALS_VERSION = new LocalSetting<>("lsmobile.referentials", Type.LONG);
		public static final RWSetting<Long> REFERENTIALS_MCE_VERSION = new LocalSetting<>("lsmobile.referentials.mce", Type.LONG);
		public static final RWSetting<Long> REFERENTIALS_GVS_VERSION = new LocalSetting<>("lsmobile.referentials.gvs", Type.LONG);
		public static final RWSetting<Long> REFERENTIALS_GVF_VERSION = new LocalSetting<>("lsmobile.referentials.gvf", Type.LONG);

		// Auto configurations

		public static final ROSetting<String> URN_MMS = new RepositorySetting<>("urn.mms", Type.STRING);
		public static final ROSetting<URL> MESSENGER_URL = new RepositorySetting<>("messenger.url", Type.HTTPS_URL);
		public static final ROSetting<X509Certificate> MESSENGER_CERTIFICATE = new RepositorySetting<>("messenger.certificate", Type.CERTIFICATE);
		public static final ROSetting<X509Certificate> MESSENGER_CERTIFICATE_NEXT = new RepositorySetting<>("messenger.certificate.next", Type.CERTIFICATE);

		public static final RWSetting<URL> REPOADMIN_URL = new LocalSetting<>("lsmobile.repoadmin.url", Type.HTTPS_URL);
		public static final RWSetting<X509Certificate> REPOADMIN_CERTIFICATE = new LocalSetting<>("lsmobile.repoadmin.certificate", Type.CERTIFICATE);
		/**
		 * The next certificate comes from pairing parameters and is read-only, while the current
		 * REPOADMIN_CERTIFICATE is a writable local setting.
		 */
		public static final ROSetting<X509Certificate> REPOADMIN_CERTIFICATE_NEXT = new RepositorySetting<>("lsmobile.repoadmin.certificate.next", Type.CERTIFICATE);

		public static final ROSetting<String> SERVICES_UUID = new RepositorySetting<>("services.uuid", Type.STRING);

		/**
		 * These three keys live in the global database table, not in preferences. With their ""
		 * default, LAST_LOGIN and LAST_MATRICULE never read as null.
		 */
		public static final RWSetting<Long> LAST_SERVER_TIME = new LocalDBSetting<>("last.server.time", Type.LONG);
		public static final RWSetting<String> LAST_LOGIN = new LocalDBSetting<>("lsmobile.lastlogin", Type.STRING, "");
		public static final RWSetting<String> LAST_MATRICULE = new LocalDBSetting<>("lsmobile.lastmatricule", Type.STRING, "");
		public static final RWSetting<String> AUTHENTICATION_TYPE = new LocalSetting<>("lsmobile.authentication.type", Type.STRING, "");
		public static final RWSetting<String> SESSION_COOKIES = new LocalSetting<>("lsmobile.cookies", Type.STRING, "");

		// Identifiant du site de métier

		public static final ROSetting<String> CODE_SITE = new RepositorySetting<>("mms.codeSite", Type.STRING);
		public static final ROSetting<String> DEFAULT_CITY = new RepositorySetting<>("lsmobile.defaultCity", Type.STRING, "");

		// Géolocalisation test

		public static final ROSetting<CityModel> FAKE_ADDRESS = new RepositorySetting<>("fakeAddress", Type.CITY_MODEL);
		public static final ROSetting<Boolean> TEST_MODE_GPS = new RepositorySetting<>("testsGps", Type.BOOL);

		/**
		 * The (long) casts make the literal box to Long, matching Type.LONG. A plain 0 would box
		 * to Integer and would not fit the Long type parameter.
		 */
		public static final RWSetting<Long> DATE_LAST_VACUUM = new LocalSetting<>("lsmobile.dateLastVacuum", Type.LONG, (long) 0);
		public static final ROSetting<Integer> MAX_PHOTOS = new RepositorySetting<>("maxPhotos", Type.INT, 3);
		public static final ROSetting<Long> MIN_TIME_VACUUM = new RepositorySetting<>("minTimeVacuum", Type.LONG, (long) 86400);

		public static final ROSetting<String> VERSIONNING_URL = new RepositorySetting<>("services.urlVersionning", Type.STRING);
		public static final ROSetting<String> PACKAGES_VERS_LIST = new RepositorySetting<>("updatePackagesList", Type.STRING, "lsmobile-other-files");

		public static final RWSetting<Boolean> PACKAGES_DWLD_OK = new LocalSetting<>("packagesDownloadOk", Type.BOOL, false);


		public static final RWSetting<String> DEVICE_API_KEY = new LocalSetting<>("deviceApiKey", Type.STRING, "");
		public static final RWSetting<Long> DATE_LAST_LIC_CHECK= new LocalSetting<>("dateLastLicCheck", Type.LONG, (long) 0);
		public static final ROSetting<String> URL_REGISTRATION = new RepositorySetting<>("services.urlRegistration", Type.STRING);

		public static final RWSetting<String> LECTOR_VISION_LAPI_URL = new LocalSetting<>("altaLinLapiUrl", Type.STRING);
		public static final RWSetting<WSDeviceInfos> DEVICE_INFOS_EDGELPR= new LocalSetting<>("deviceInfosEdgeLpr", Type.WS_DEVICE_INFOS);
		public static final RWSetting<Boolean> HAS_EDGELPR_NEW_LIC= new LocalSetting<>("hasEdgeLprNewLic", Type.BOOL);

		public static final ROSetting<String> SERVICES_APIKEY = new RepositorySetting<>("services.apikey", Type.STRING);

		public static final RWSetting<LicCheckRightsRespLV> LV_LAPI_IDS = new LocalSetting<>("lvLapiIds", Type.LIC_CHECK_RIGHTS_RESP_LV_TYPE);
		public static final RWSetting<Boolean> IS_LAPI_LIC_OK= new LocalSetting<>("isLapiLicOk", Type.BOOL);
		public static final ROSetting<String> EMAIL_LOGS= new RepositorySetting<>("emailLogs", Type.STRING, "support@mailer.example");
		public static final ROSetting<String> URL_MAILER = new RepositorySetting<>("services.urlMailer", Type.STRING);
		public static final ROSetting<String> HOST_URL_SERVICES_REPO = new RepositorySetting<>("services.hostUrl", Type.STRING,"services.vendor.example");
		public static final ROSetting<String> CITY_URL_SERVICES_REPO = new RepositorySetting<>("services.cityUrl", Type.STRING,"all-clients");
		public static final RWSetting<String> HOST_URL_SERVICES = new LocalSetting<>("hostUrlServices", Type.STRING);
		public static final RWSetting<String> CITY_URL_SERVICES = new LocalSetting<>("cityUrlServices", Type.STRING);
		public static final ROSetting<PlateCheckModel> CHECK_PLATE= new RepositorySetting<PlateCheckModel>("lsmobile.checkPlate", Type.PLATE_CHECK);
		public static final RWSetting<Long> DATE_LAST_LOGS_SEND= new LocalSetting<>("lsmobile.dateLastLogsSend", Type.LONG, (long) 0);

		//Camera Menu
		public static final RWSetting<Boolean> IS_OCR_FLASH_ACTIVE = new LocalSetting<>("isOcrFlashActive", Type.BOOL, false);
		///Show tips if true
		public static final RWSetting<Boolean> RESHOW_OCR_PHOTO_TIPS = new LocalSetting<>("reshowOcrPhotoTips", Type.BOOL, true);
		public static final RWSetting<Boolean> RESHOW_OCR_FLASH_TIPS = new LocalSetting<>("reshowOcrFlashTips", Type.BOOL, true);
		public static final RWSetting<Boolean> RESHOW_CHECK_PLATE = new LocalSetting<>("reshowCheckPlate", Type.BOOL, true);
		public static final RWSetting<Boolean> RESHOW_CAMERA_ZOOM_LAND = new LocalSetting<>("reshowCameraZoomLand", Type.BOOL, true);

		public static final RWSetting<Boolean> HAS_GVS_LAPI_LV= new LocalSetting<>("hasGvsLapiLv", Type.BOOL, false);
		public static final RWSetting<Boolean> HAS_GVE_LAPI_LV= new LocalSetting<>("hasGveLapiLv", Type.BOOL, false);
		public static final RWSetting<Boolean> HAS_RMCE_LAPI_LV= new LocalSetting<>("hasRmceLapiLv", Type.BOOL, false);
		public static final RWSetting<Integer> CAMERA_FLASH_CONFIG= new LocalSetting<>("cameraFlashConfig", Type.INT, 0);
		public static final ROSetting<String> URL_GEOCODING = new RepositorySetting<>("services.urlGeocoding", Type.STRING);
		public static final RWSetting<Boolean> IS_SWITCH_CONTEXT_ENABLED = new LocalSetting<>("isSwitchContextEnabled", Type.BOOL, false);
		public static final RWSetting<String> PERSON_URN = new LocalSetting<>("registrationNumber", Type.STRING);
		public static final RWSetting<String> SERIAL_NUMBER = new LocalSetting<>("deviceSerialNumber", Type.STRING, "unknown");
		public static final RWSetting<String> REPOSITORY_VERSION = new LocalSetting<>("repositoryVersion", Type.STRING, "NC");

		/**
		 * The key "lsmobile.cloudSync" is also the LocalSetting key of GVs.UNSENT_FPS_PHOTOS. This
		 * one reads pairing parameters and that one reads preferences, so the two never see each
		 * other's text.
		 */
		public static final ROSetting<HashMap> CLOUD_SYNC_MODEL = new RepositorySetting<>("lsmobile.cloudSync", Type.HASH_MAP);
		
		public static final RWSetting<Boolean> IS_DEBUG_MODE = new LocalSetting<>("isDebugMode", Type.BOOL, false);
		public static final RWSetting<Long> TIME_ENTER_DEBUG = new LocalSetting<>("timeEnterDebug", Type.LONG, (long) 0);
		public static final RWSetting<String> EMAIL_DEBUG = new LocalSetting<>("emailDebug", Type.STRING, "");

		// Extra natNifs to find informations about them
		final static ROSetting<String> EXTRA_NATINFS_CHECK = new RepositorySetting<>("extraNatinfsCheck", Type.STRING);
		final static RWSetting<String> APP_LABEL = new LocalSetting<>("appLabel", Type.STRING);

		/**
		 * These mutable statics live only in process memory. Nothing in this class persists,
		 * reloads or clears them, and every caller in the process shares them.
		 */
		public static ArrayList<String> extraNatinfsToCheck = new ArrayList<String>();
		public static HashMap<String, Object> PairingDataApps = new HashMap<String, Object>();
		public static HashMap<String, Object> AUTHORIZED_SITES = new HashMap<String, Object>();
		public static HashMap LSMobilePairingURNs = new HashMap();

		public static Boolean IS_VERSION_RELEASE_TEST = false;

		//Log level
		public static final ROSetting<LoggerConfigModel> LOGGER_CONFIG = new RepositorySetting<>("logger.configuration", Type.LOGGER_CONFIG, new LoggerConfigModel());
		/**
		 * The version and the current and old certificates are three independent keys, so writing
		 * them as a set is up to the caller.
		 */
		public static final RWSetting<String> CERTIFICATE_NGINX_VERSION = new LocalSetting<>("certificate.nginx.version", Type.STRING);
		public static final RWSetting<X509Certificate> CERTIFICATE_NGINX_CURRENT = new LocalSetting<>("certificate.nginx.current", Type.CERTIFICATE);
		public static final RWSetting<X509Certificate> CERTIFICATE_NGINX_OLD = new LocalSetting<>("certificate.nginx.old", Type.CERTIFICATE);

		public static final RWSetting<String> ADS_MARKETING_VERSION = new LocalSetting<>("ads.marketing.version", Type.STRING);
		public static final RWSetting<HashMap<String, AdsMarketingResult>> ADS_MARKETING_CONFIGURATION = new LocalSetting<>("ads.marketing.configuration", Type.ADS_CONFIG);
	}


	/** Définitions des réglages de GVSMobile */
	public static class GVs {
		// Auto configurations

		public static final ROSetting<String> SIRET_SOCIETE = new RepositorySetting<>("gvs.siretSociete", Type.STRING, "");
		/**
		 * Most GVs entries are read-only pairing parameters. Defaults such as "0" for
		 * INDIC_SOCIETE apply whenever the parameter text is null or empty.
		 */
		public static final ROSetting<String> INDIC_SOCIETE = new RepositorySetting<>("gvs.indicatifSociete", Type.STRING, "0");

		public static final ROSetting<String> URL_SFPS = new RepositorySetting<>("services.sfps.url", Type.STRING);
		/**
		 * Each thread name defaults to the part of its key after "threads.", so empty parameter
		 * text still yields that name.
		 */
		public static final ROSetting<String> THREADS_MMS_FPS = new RepositorySetting<>("threads.mms-fps", Type.STRING, "mms-fps");
		public static final ROSetting<String> THREADS_MMS_FPS_PHOTO = new RepositorySetting<>("threads.mms-fps-photo", Type.STRING, "mms-fps-photo");

		public static final ROSetting<FPSOrganization> ORGANIZATION = new RepositorySetting<>("gvs.organization", Type.FPS_ORGANIZATION);
		public static final ROSetting<FPSOrganization> RECOURSE_ORG = new RepositorySetting<>("gvs.recourseOrganization", Type.FPS_ORGANIZATION);

		public static final ROSetting<Boolean> PRINTER_ENABLED = new RepositorySetting<>("gvs.printerEnabled", Type.BOOL, true);
		public static final ROSetting<Boolean> REAL_TIME = new RepositorySetting<>("gvs.real-time", Type.BOOL, true);
		public static final ROSetting<String> LOGO_TICKET_FPS = new RepositorySetting<>("gvs.logoTicket", Type.STRING, "");
		public static final ROSetting<String> TEMPLATE_TICKET_FPS = new RepositorySetting<>("gvs.templateTicketFps", Type.STRING, "");
		public static final ROSetting<String> URL_NEW_REPO = new RepositorySetting<>("gvs.urlMigrationNewRepo", Type.STRING, "");
		/**
		 * There is no default, so value() is null until a zone is saved. Unboxing it to int
		 * without a check throws NullPointerException.
		 */
		public static final RWSetting<Integer> LAST_ZONE_ID = new LocalSetting<>("lastZoneId", Type.INT);

		public static final ROSetting<String> VAR_TICKET_GVS = new RepositorySetting<>("gvs.varTicket", Type.STRING);
		public static final ROSetting<String> URL_PAIEMENT = new RepositorySetting<>("gvs.urlPaiement", Type.STRING);
		public static final ROSetting<Boolean> CYCLE_PARTIEL = new RepositorySetting<>("gvs.cyclePartiel", Type.BOOL, false);

		public static final ROSetting<Integer> PHOTO_BORDER_LENGTH = new RepositorySetting<>("gvs.photoBorderLength", Type.INT, 1200);
		public static final ROSetting<Boolean> HAS_ACTIVITY = new RepositorySetting<>("hasActivity", Type.BOOL);

		public static final ROSetting<Boolean> BLOCK_FPS_IF_VALID = new RepositorySetting<>("gvs.blockFpsValidTicket", Type.BOOL, false);
		public static final RWSetting<ForceFpsModel> FORCE_FPS_REASONS = new LocalSetting<>("gvs.forceFpsLabels", Type.FORCE_FPS);
		public static final ROSetting<Boolean> HAS_LAPI = new RepositorySetting<>("hasLapi", Type.BOOL);
		public static final ROSetting<GVsConfigModel> GVS_CONFIG = new RepositorySetting<>("gvs.configuration", Type.GVS_CONFIG_MODEL);

		public static final ROSetting<Boolean> HAS_PRECONTROLS = new RepositorySetting<>("gvs.hasPrecontrols", Type.BOOL);
		public static final RWSetting<HashMap<String,FPSPhoto>> UNSENT_FPS_PHOTOS = new LocalSetting<>("lsmobile.cloudSync", Type.MAP_FPSPhoto);

		/**
		 * These flags default to false, so parameter text that is empty or anything other than
		 * "true" reads as false.
		 */
		public static final ROSetting<Boolean> SHOULD_BYPASS_RIGHTS = new RepositorySetting<>("gvs.shouldBypassRights", Type.BOOL, false);
		public static final ROSetting<Boolean> SHOULD_BYPASS_INVALID_RIGHTS = new RepositorySetting<>("gvs.shouldBypassInvalidRights", Type.BOOL, false);
		public static final ROSetting<Boolean> SHOULD_BYPASS_TICKETS_FOR_FINE_VALUE = new RepositorySetting<>("gvs.shouldBypassTicketsForFineValue", Type.BOOL, false);
		public static final ROSetting<Boolean> SHOULD_BYPASS_RIGHTS_FOR_FINE_VALUE = new RepositorySetting<>("gvs.shouldBypassRightsForFineValue", Type.BOOL, false);

		/**
		 * Stored with the STRING Type rather than INT, so any non-empty text is accepted and
		 * parsing is left to callers.
		 */
		public static final RWSetting<String> NB_FPS_DAY = new LocalSetting<>("nbFps", Type.STRING);
		public static final RWSetting<String> DAY_LAST_FPS = new LocalSetting<>("dayLastFps", Type.STRING);

		public static final ROSetting<Boolean> POPUP_ENABLED = new RepositorySetting<>("gvs.parkingspaces.enabled", Type.BOOL, false);
		/**
		 * The intervals fall back to 20 and 10 when the parameter text is empty or does not parse
		 * as a long.
		 */
		public static final ROSetting<Long> POPUP_DISPLAY_INTERVAL = new RepositorySetting<>("gvs.parkingspaces.interval", Type.LONG, (long) 20);
		public static final ROSetting<Long> POPUP_MIN_INTERVAL = new RepositorySetting<>("gvs.parkingspaces.mininterval", Type.LONG, (long) 10);

		public static final ROSetting<Boolean> FORCE_TAKE_FPS_PHOTO_TICKET = new RepositorySetting<>("gvs.requirePrintedFPSPhoto", Type.BOOL, false);
		public static final ROSetting<Boolean> CHECK_ADDRESS_IF_NOK= new RepositorySetting<>("gvs.checkAdressIfNOK", Type.BOOL, false);
		public static final RWSetting<FPSAddressSaveModel> ADDRESS_SAVE = new LocalSetting<>("gvs.addressSave", Type.GVS_ADDRESS_SAVE_MODEL);
	}


	public static class FVe {
		/**
		 * Unlike the RAe and MCe thread names, these have no default, so value() is null when the
		 * pairing data gives no usable text.
		 */
		public static final ROSetting<String> THREADS_MMS_FVES_PHOTO = new RepositorySetting<>("threads.mms-fves-photo", Type.STRING);
		public static final ROSetting<String> THREADS_MMS_FVES = new RepositorySetting<>("threads.mms-fves", Type.STRING);
	}

	public static class RAe {
		public static final ROSetting<String> THREADS_MMS_RAES_PHOTO = new RepositorySetting<>("threads.mms-raes-photo", Type.STRING, "mms-raes-photo");
		public static final ROSetting<String> THREADS_MMS_RAES = new RepositorySetting<>("threads.mms-raes", Type.STRING, "mms-raes");
	}

	public static class MCe {
		public static final ROSetting<String> THREADS_MMS_MCES_PHOTO = new RepositorySetting<>("threads.mms-mces-photo", Type.STRING, "mms-mces-photo");
		public static final ROSetting<String> THREADS_MMS_MCES = new RepositorySetting<>("threads.mms-mces", Type.STRING, "mms-mces");

		/**
		 * Per-user settings. Before login, the two ids read as null and the tip flags read as
		 * their default true, while any write throws IllegalStateException.
		 */
		public static final RWSetting<String> SITE_ID = new UserSetting<>("lsmobile.mce.site-id", Type.STRING);
		public static final RWSetting<String> BS_ID = new UserSetting<>("lsmobile.mce.bs-id", Type.STRING);
		public static final RWSetting<Boolean> TIPS_FIRST_ADD = new UserSetting<>("lsmobile.mce.tips-first-add", Type.BOOL, true);
		public static final RWSetting<Boolean> TIPS_FIRST_LINKED_USER = new UserSetting<>("lsmobile.mce.tips-first-linked-user", Type.BOOL, true);
	}

	public static class Fps {
		/**
		 * There is no default, so the counter reads null before its first write and callers must
		 * handle that before doing arithmetic.
		 */
		public static final RWSetting<Long> COUNTER = new LocalSetting<>("fps.counter", Type.LONG);

		public static final RWSetting<Boolean> LOGGER_ENABLED = new LocalSetting<>("fps.logger.enabled", Type.BOOL, false);
		public static final RWSetting<Long> LOGGER_TIMESTAMP = new LocalSetting<>("fps.logger.timestamp", Type.LONG);
	}

	public static class GVe {
		public static final ROSetting<String> URN_CNTSENDER = new RepositorySetting<>("urn.cntsender", Type.STRING);

		/**
		 * A plain constant, not a setting, so it is never read from any store.
		 */
		public static final String VERSION_REF_MIF_ANTAI = "4.3";
		public static final RWSetting<X509Certificate> CRT_PROD = new LocalSetting<>("gve.p7m.crtProd", Type.CERTIFICATE);
		public static final RWSetting<String> CRT_PROD_NAME = new LocalSetting<>("gve.p7m.crtProdName", Type.STRING);
		public static final RWSetting<String> CNT_DEVICECODE = new LocalSetting<>("gve.cnt.deviceCode", Type.STRING);
		public static final RWSetting<String> STREET_NAME = new LocalSetting<>("gve.streetName", Type.STRING);

		public static final ROSetting<URL> FILEPROXY_URL = new RepositorySetting<>("fileProxy.url", Type.HTTPS_URL);
		public static final ROSetting<X509Certificate> FILEPROXY_CERTIFICATE = new RepositorySetting<>("fileProxy.certificate", Type.CERTIFICATE);
		public static final ROSetting<X509Certificate> FILEPROXY_CERTIFICATE_NEXT = new RepositorySetting<>("fileProxy.certificate.next", Type.CERTIFICATE);

		public static final ROSetting<String> SERVICES_TICKETS_URL = new RepositorySetting<>("services.tickets.url", Type.STRING);

		public static final ROSetting<String> SERVICES_RIF_URL = new RepositorySetting<>("services.rifs.url", Type.STRING);

		public static final ROSetting<String> THREADS_MMS_MIFS = new RepositorySetting<>("threads.mms-mifs", Type.STRING, "mms-mifs");
		public static final ROSetting<String> THREADS_MMS_MIFS_PHOTO = new RepositorySetting<>("threads.mms-mifs-photo", Type.STRING, "mms-mifs-photo");
		public static final ROSetting<String> THREADS_LSMOBILE_NUMPVE = new RepositorySetting<>("threads.lsmobile-numpve", Type.STRING, "lsmobile-numpve");
		public static final ROSetting<String> THREADS_LSMOBILE_REFERENCIALS = new RepositorySetting<>("threads.lsmobile-referencials", Type.STRING, "lsmobile-referencials");
		public static final ROSetting<String> THREADS_LSMOBILE_WORKDATABASES = new RepositorySetting<>("threads.lsmobile-workdatabases", Type.STRING, "lsmobile-workdatabases");
		/**
		 * The only GVe thread name without a default, so it reads null when the pairing data does
		 * not supply it.
		 */
		public static final ROSetting<String> THREADS_LSMOBILE_FVV = new RepositorySetting<>("threads.lsmobile-fvv", Type.STRING);
		public static final ROSetting<String> THREADS_LSMOBILE_PARAMS = new RepositorySetting<>("threads.lsmobile-params", Type.STRING, "lsmobile-params");
		public static final ROSetting<String> THREADS_LSMOBILE_NATINFS = new RepositorySetting<>("threads.lsmobile-natinfs", Type.STRING, "lsmobile-natinfs");
		public static final ROSetting<String> THREADS_LSMOBILE_VEHICLES = new RepositorySetting<>("threads.lsmobile-vehicles", Type.STRING, "lsmobile-vehicles");
		public static final ROSetting<String> THREADS_LSMOBILE_FANTOIR = new RepositorySetting<>("threads.lsmobile-fantoir", Type.STRING, "lsmobile-fantoir");
		public static final ROSetting<String> THREADS_LSMOBILE_APK = new RepositorySetting<>("threads.lsmobile-apk", Type.STRING, "lsmobile-apk");
		public static final ROSetting<String> THREADS_CNTSENDER_STATE = new RepositorySetting<>("threads.cntsender-state", Type.STRING, "cntsender-state");
		public static final ROSetting<String> THREADS_CNTSENDER_MIFS = new RepositorySetting<>("threads.cntsender-mifs", Type.STRING, "cntsender-mifs");
		public static final ROSetting<String> THREADS_LSMOBILE_ENROLLMENT = new RepositorySetting<>("threads.lsmobile-enrollment", Type.STRING, "lsmobile-enrollment");
		public static final ROSetting<String> THREADS_CNTSENDER_ENROLLMENT = new RepositorySetting<>("threads.cntsender-enrollment", Type.STRING, "cntsender-enrollment");

		public static final ROSetting<String> CNT_CODEUNITE = new RepositorySetting<>("cnt.codeUnite", Type.STRING);

		public static final ROSetting<Boolean> HAS_PARKING_SERVICE = new RepositorySetting<>("hasParkingService", Type.BOOL);
		public static final ROSetting<Boolean> HAS_RIF_SERVICE = new RepositorySetting<>("hasRifService", Type.BOOL);
		/**
		 * A fixed value that ignores every store. rawValue always returns "mms-rif", so value()
		 * does too, and the key "threads.mms-rifs" is never looked up.
		 */
		public static final ROSetting<String> THREADS_MMS_RIFS = new ROSetting<String>("threads.mms-rifs", Type.STRING) {
			@Override public String rawValue() { return "mms-rif"; }
		};
		public static final ROSetting<String> CORPS_APPARTENANCE = new RepositorySetting<>("gve.corpsAppartenance", Type.STRING, "PM");

		/**
		 * Chained-MIF and photo working state is held only in memory and shared across the
		 * process, and nothing here resets it between uses.
		 */
		public static ArrayList<HashMap<String, Object>> CHAINED_MIFS = new ArrayList<>();
		public static ArrayList<GVeModelProvider> CHAINED_MODEL_PROVIDER = new ArrayList<>();
		public static Map<String, byte[]> SIGNATURE_FILE_MAP = new HashMap<>();
		/**
		 * Unlike its neighbours this reference is not final, although the value it stores is still
		 * a local boolean that defaults to false.
		 */
		public static RWSetting<Boolean> CHAINED_MIFS_SIGNATURE = new LocalSetting<>("chainedMifSignature", Type.BOOL, false);
		public static Boolean HAS_CHAINED_MIFS_CANCELLATION = false;
		public static final ROSetting<Boolean> ENABLE_CHAINED_MIFS = new RepositorySetting<>("enableChainedMifs", Type.BOOL, true);

		public static Boolean HAS_SINGLE_PHOTO = false;
		public static Boolean HAS_SINGLE_PHOTO_CANCELLATION = false;
		public static int COUNTER_FOR_SHOW_MESSAGE = 0;
		public static List<HashMap<String, String>> LIST_DETAILS_PHOTOS =  new ArrayList<>();

		public static Boolean HAS_CODEPOSTAL = false;
	}

	public static class Device {
		/**
		 * Maps Build.BRAND through the brands table to a display name and returns the raw brand
		 * for anything not listed. The id is never used for storage.
		 */
		public static final ROSetting<String> BRAND = new ROSetting<String>("device.brand", Type.STRING) {
			@Override
			public String rawValue() {
				String brand = brands.get(android.os.Build.BRAND);
				return brand != null ? brand : android.os.Build.BRAND;
			}
		};
		public static final ROSetting<String> MODEL = new ROSetting<String>("device.model", Type.STRING) {
			@Override
			public String rawValue() {
				String model = models.get(android.os.Build.MODEL);
				// The table lookup runs first, but for this one model string the result is
				// replaced by getX4Model. The table entry for that key is therefore seen only by
				// modelInList. This path also reads SERIAL, which can write SERIAL_NUMBER as a
				// side effect.
				if (android.os.Build.MODEL.equals("Core-X4")) {
					model = getX4Model(SERIAL.rawValue());
				}
				return model != null ? model : android.os.Build.MODEL;
			}
		};
		public static final ROSetting<String> SERIAL = new ROSetting<String>("device.serial", Type.STRING) {
			@Override
			public String rawValue() {
				String serialNumber = null;
				// From API 26, Build.getSerial is used instead of Build.SERIAL. It throws
				// SecurityException when the app lacks the required permission; the exception is
				// logged and serialNumber stays null.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					try{
						serialNumber = Build.getSerial();
					}catch (SecurityException e){
						CustomLogger.d("BuildTest", e.toString());
					}

					if(serialNumber == null){
						// Falls back to the persisted serial, whose default is "unknown", so on
						// API 26 and above the value is non-null from here on.
						serialNumber = LSMobile.SERIAL_NUMBER.value();
					}
				}
				else
				{
					serialNumber = android.os.Build.SERIAL;
				}

				// Keep the first known serial number for devices that stop exposing it
				if(!serialNumber.equals("unknown") &&
						LSMobile.SERIAL_NUMBER.value().equals("unknown"))
				{
					// Example: if getSerial returns "ABC123" while the stored value is "unknown",
					// "ABC123" is saved. A later run without the permission then gets "ABC123"
					// from the fallback. Once stored, the serial is never replaced by a different
					// one.
					LSMobile.SERIAL_NUMBER.setValue(serialNumber);
				}

				return serialNumber;
			}
		};

		public static final String getX4Model(String serial){
			// Serials contained in HardCodedEnums.X_SERIALS() get the first literal and every
			// other serial gets the second, so the result depends only on that list.
			return HardCodedEnums.X_SERIALS().contains(serial) ? "Core-X3" : "Core-X4";
		}
		public static boolean modelInList(String model) {
			// Matches display names, the map values, not raw Build.MODEL keys. A raw model string
			// counts only if it equals some display value.
			return models.containsValue(model);
		}

		/**
		 * Double-brace initialisation fills an anonymous HashMap subclass once, at class load.
		 * Lookups are exact and case-sensitive, so each raw spelling needs its own entry.
		 */
		private static final Map<String, String> brands = new HashMap<String, String>() {{
			put("motorola", "Motorola");
			put("MotorolaSolutionsInc.", "Motorola");
			put("samsung", "Samsung");
			put("CROSSCALL", "Crosscall");
		}};

		/**
		 * Several raw keys share one display value, so a display name alone cannot tell which
		 * device model produced it.
		 */
		private static final Map<String, String> models = new HashMap<String, String>() {{
			put("MotoE2(4G-LTE)", "MotoE2 (4G-LTE) Android");
			put("MotoG3", "Moto G 3");
			put("Moto G (4)", "Moto G 4");
			put("Moto G (5)", "Moto G 5");
			put("Moto G (5S)", "Moto G 5");
			put("moto g(6) play", "Moto G 6");
			put("moto g(6)", "Moto G 6");
			put("Action-X3", "ACTION-X3");
			put("TC55", "TC55 Android");
			put("SM-G388F", "Galaxy Xcover3");
			put("SM-G389F", "Galaxy Xcover3");
			put("Trekker-X4", "Trekker-X4");
			put("Core-X3", "Core-X3");
			put("Core-M4", "Core-M4");
			put("Core-X4", "Core-X3");
			put("SM-G525F", "Galaxy Xcover5");
			put("SM-G556B", "Galaxy Xcover7");
		}};
	}
}
