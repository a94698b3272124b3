/*
 * Sets up process-wide state when the app starts. The first step is a static block that registers
 * SpongyCastle as the top JCA provider. Next, a crash handler writes collected logs to crash.log.
 * After that, settings are loaded and an AES-256 key is derived from a stored random password.
 * That key, hex-encoded, is the SQLCipher password for global.db, and the Fantoir database and
 * pairing data are opened afterwards. The context, the databases and the key are static, so the
 * getters, the i18n helpers and the file helpers only work after onCreateWithContext has run. A
 * screen-off receiver then ends smart-card sessions.
 */
package com.solrelia.lsmobile.global;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.db.DBGlobalOpenHelper;
import com.solrelia.lsmobile.security.SmartCard;
import com.solrelia.lsmobile.security.carddetection.SmartCardStateReceiver;
import com.solrelia.lsmobile.sync.SyncService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.sqlcipher.database.SQLiteDatabase;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class LSMobileApplication extends Application 
{
	/**
	 * Guards the close and replacement of globalDatabase in onCreateWithContext and onTerminate.
	 */
	private static final Object globalDatabaseLock;
	private static SQLiteDatabase globalDatabase;
	private static SQLiteDatabase fantoirDatabase;
	private static byte[] aes256cbcKey;

	private SmartCardStateReceiver smartCardStateReceiver;
	private static final String NAME = "LSMobileApplication";

	static {
		// Position 1 makes this provider the first one consulted by the provider-less Cipher and
		// MessageDigest getInstance calls below.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);

		globalDatabaseLock = new Object();
	}

	private static Context context;

	public LSMobileApplication()
	{
		super();
	}

	/**
	 * Runs the database and settings initialization with a supplied context without going through
	 * onCreate. As a result, neither the crash handler nor the screen receiver is installed.
	 */
	public LSMobileApplication(Context context)
	{
		super();
		onCreateWithContext(context);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public static String getCurrentVersion() {
		// "v1.11.2-release" split on "-" gives "v1.11.2", and the leading "v" is then stripped to
		// return "1.11.2".
		String version = "v1.11.2-release".split("-")[0];
		return version.startsWith("v") ? version.substring(1) : version;
	}

	public static long getCurrentVersionValue() {
		return 65536L;
	}

	/**
	 * Returns null until onCreateWithContext assigns it, so i18n and the file helpers throw if
	 * they are called earlier.
	 */
	public static Context getContext() { return context; }
	public static SQLiteDatabase getGlobalDatabase() { return globalDatabase; }
	public static SQLiteDatabase getFantoirDatabase() { return fantoirDatabase; }

	/**
	 * Gets a string from the application's package's default string table.
	 */
	public static String i18n(final int resID)
	{
		return LSMobileApplication.getContext().getString(resID);
	}

	/**
	 * Gets a formatted string from the application's package's default string table using a format string and arguments.
	 * @param resID The format string is the first argument and allowed to contain HTML code for formatting.
	 * Refer to {@link String#format(String, Object...)} for a complete description of the format syntax.
	 */
	public static String i18n(final int resID, final Object... formatArgs)
	{
		return LSMobileApplication.getContext().getString(resID, formatArgs);
	}

	public static File getFantoirDatabasePath()
	{
		return LSMobileApplication.getContext().getDatabasePath("fantoir.sqlite");
	}

	public static void openFantoirDatabase() throws SQLiteException
	{
		// Opens the database only when it is not already open. If the open throws, the field stays
		// null, so a later call retries.
		if(fantoirDatabase == null)
			fantoirDatabase = SQLiteDatabase.openDatabase(LSMobileApplication.getFantoirDatabasePath().getAbsolutePath(), "", null, 0);
	}

	public static void closeFantoirDatabase()
	{
		if(fantoirDatabase != null)
		{
			fantoirDatabase.close();
			// Clearing the field lets openFantoirDatabase open the database again afterwards.
			fantoirDatabase = null;
		}
	}

	@Deprecated
	public static void saveFile(String filename, byte[] content) throws IOException
	{
		FileOutputStream fileOutputStream = null;
		try
		{
			// The file layout is a 16-byte random IV followed by AES/CBC/PKCS5 ciphertext, which
			// is exactly what readFile expects. The key must already have been derived by
			// onCreateWithContext.
			byte[] iv = SecureRandom.getSeed(16);
			fileOutputStream = LSMobileApplication.getContext().openFileOutput(filename, Context.MODE_PRIVATE);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aes256cbcKey, "AES"), new IvParameterSpec(iv));
			fileOutputStream.write(iv);
			// Padding rounds the ciphertext up to a whole 16-byte block. For example, 20 bytes of
			// content become 32 bytes of ciphertext, giving a 48-byte file.
			fileOutputStream.write(cipher.doFinal(content));
		}
		catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e)
		{
			throw new IOException(e);
		}
		finally
		{
			if(fileOutputStream != null)
				fileOutputStream.close();
		}
	}

	/**
	 * Read the encrypted file.
	 * @param filename Filename inside the private folder of the application.
	 * @return The file content (decrypted) in bytes.
	 */
	@Deprecated
	public static byte[] readFile(String filename) throws IOException
	{
		FileInputStream fileInputStream = null;
		try
		{
			fileInputStream = LSMobileApplication.getContext().openFileInput(filename);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] data = new byte[256];
			byte[] iv = new byte[16];
			int l;
			byte[] u;

			// The IV is read in a single call, and any shorter result is treated as a corrupt
			// file.
			if(fileInputStream.read(iv) != iv.length)
				throw new IOException("Unable to read aes256cbc iv");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aes256cbcKey, "AES"), new IvParameterSpec(iv));

			while((l = fileInputStream.read(data)) > 0)
			{
				// Reads in 256-byte chunks. update can return null when the chunk produces no
				// complete output block, so that case is skipped.
				if((u = cipher.update(data, 0, l)) != null)
					byteArrayOutputStream.write(u);
			}

			// doFinal checks and strips the padding. A wrong key or a damaged file usually fails
			// here and is rethrown as an IOException.
			byteArrayOutputStream.write(cipher.doFinal());

			return byteArrayOutputStream.toByteArray();
		}
		catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e)
		{
			throw new IOException(e);
		}
		finally
		{
			if(fileInputStream != null)
				fileInputStream.close();
		}
	}

	@Deprecated
	public static boolean removeFile(String filename)
	{
		try
		{
			// Returns false both when the file was not deleted and when deleting it throws.
			return LSMobileApplication.getContext().deleteFile(filename);
		}
		catch(Exception e)
		{
			e.printStackTrace();

			return false;
		}
	}

	private void onCreateWithContext(Context context)
	{
		// Any previously opened global database is closed first, so running this again replaces it
		// instead of leaking it.
		synchronized (globalDatabaseLock)
		{
			if(globalDatabase != null)
			{
				globalDatabase.close();
				globalDatabase = null;
			}
			LSMobileApplication.context = context;


			/* Check version */
			try
			{
				// A settings failure flags admin intervention and returns early. In that case the
				// SQLCipher libraries are never loaded and globalDatabase stays null.
				Settings.loadWithApplication();
			}
			catch(Exception e)
			{
				Log.w(NAME, "Unable to upgrade version", e);
				PairingData.setAdminInterventionRequired(context.getString(R.string.pairing_warning_version), e);

				return;
			}

			// The SQLCipher native libraries must be loaded before any database is opened,
			// including the Fantoir one.
			SQLiteDatabase.loadLibs(context);

			DBGlobalOpenHelper dbGlobalOpenHelper = new DBGlobalOpenHelper("global.db");

			try
			{
				aes256cbcKey = getGlobalAes256cbcKey();
				// The 32-byte key becomes 64 lowercase hex characters that serve as the database
				// password. The same stored password always yields the same key, so an existing
				// global.db can be reopened.
				globalDatabase = dbGlobalOpenHelper.getWritableDatabase(BaseEncoding.base16().encode(aes256cbcKey).toLowerCase());
				try
				{
					openFantoirDatabase();

					Log.i(NAME, "Fantoir database opened");
				}
				catch(Exception e)
				{
					// A missing or unreadable Fantoir database is not fatal. The app marks a
					// referential sync as needed and continues to load the pairing data.
					Log.w(NAME, "Unable to open Fantoir database", e);
					SyncService.setReferentialSyncRequired();
				}

				PairingData.loadWithApplication();
			}
			catch(Exception e)
			{
				Log.w(NAME, "Unable to open global database", e);
				// Any failure in key derivation, in opening the global database or in loading the
				// pairing data is reported through the global-database warning.
				PairingData.setAdminInterventionRequired(context.getString(R.string.pairing_warning_dbglobal), e);
			}
		}
	}

	@Override
	public void onCreate()
	{
		// The handler is installed before initialization so that crashes during startup are also
		// written to crash.log.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				LSMobileApplication.this.handleUncaughtException(thread, throwable);
			}
		});

		super.onCreate();
		onCreateWithContext(this);

		IntentFilter screenOnOffIntentFilter = new IntentFilter();
		screenOnOffIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenOnOffIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);

		smartCardStateReceiver = new SmartCardStateReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				super.onReceive(context, intent);

				// Every intent first goes to the base receiver. A session is closed only on
				// screen-off under SD_CARD authentication, so login/password and NFC sessions stay
				// open.
				if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
						&& Session.getInstance().getAuthenticationType() == AuthenticationType.SD_CARD)
				{
					/*
					 * Authentication type is SD_CARD if a smart card is used for log in
					 * */

					Session.getInstance().closeSession();
					SmartCard.notifyRemoved();
					AbstractLSMobileActivity.callLoginActivity();


				}
			}
		};

		registerReceiver(smartCardStateReceiver, screenOnOffIntentFilter);
	}

	public static String lastCrashLogs() throws IOException
	{
		// Throws FileNotFoundException, which is an IOException, when no crash has been recorded.
		FileInputStream fileInputStream = LSMobileApplication.getContext().openFileInput("crash.log");

		try
		{
			// Decodes with the default charset, matching the getBytes call that wrote the file.
			return new String(ByteStreams.toByteArray(fileInputStream));
		}
		finally
		{
			fileInputStream.close();
		}
	}

	public void handleUncaughtException(Thread thread, Throwable throwable)
	{
		FileOutputStream fileOutputStream;

		throwable.printStackTrace();

		String log = LogsTask.getLogs();

		try
		{
			fileOutputStream = openFileOutput("crash.log", Context.MODE_PRIVATE);

			try
			{
				fileOutputStream.write(log.getBytes());
				fileOutputStream.flush();
				fileOutputStream.close();
			}
			finally
			{
				fileOutputStream.close();
			}
		}
		catch(Exception e)
		{
			// Nothing to do
		}

		// Ends the process with status 1 instead of returning to the default handler.
		System.exit(1);
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();

		// Under the lock, the receiver registered in onCreate is removed and the global database
		// is closed.
		synchronized (globalDatabaseLock)
		{
			unregisterReceiver(smartCardStateReceiver);

			globalDatabase.close();
			globalDatabase = null;
		}
	}

	/**
	 * Returns the 32-byte AES-256 key. On first use it generates eight random bytes, hashes them
	 * with SHA-1, turns the result into a string and stores it in settings, and later runs reuse
	 * that stored value. The fixed chain of SHA-256, SHA-512 and SHA-1 rounds with Base64 steps
	 * must stay exactly as it is, because changing any step changes the key and the existing
	 * global.db and saved files can then no longer be decrypted.
	 */
	private byte[] getGlobalAes256cbcKey() throws Exception
	{
		String password = Settings.LSMobile.GLOBALDB_PWD.value();


		if(password == null)
		{
			// RNG
			byte[] rnd = new SecureRandom().generateSeed(8);

			// SHA-1 on rnd
			password = new String(Hashing.sha1().hashBytes(rnd).asBytes());
			Settings.LSMobile.GLOBALDB_PWD.setValue(password);

		}

		byte[] key = password.getBytes();
		MessageDigest messageDigest;

		// SHA-256 on key x3 Base64-NO_PADDING
		for(int i = 0; i < 3; i++)
		{
			messageDigest = MessageDigest.getInstance("SHA-256");
			key = Base64.encode(messageDigest.digest(key), Base64.NO_PADDING);
		}

		// SHA-512 on key x2
		for(int i = 0; i < 2; i++)
		{
			messageDigest = MessageDigest.getInstance("SHA-512");
			key = messageDigest.digest(key);
		}

		// SHA-512 on SHA-256(key) x5
		for(int i = 0; i < 5; i++)
		{
			messageDigest = MessageDigest.getInstance("SHA-512");
			key = messageDigest.digest(MessageDigest.getInstance("SHA-256").digest(key));
		}

		// SHA-1 Base64-URL_SAFE on key x2
		for(int i = 0; i < 2; i++)
		{
			messageDigest = MessageDigest.getInstance("SHA-1");
			key = Base64.encode(messageDigest.digest(key), Base64.URL_SAFE);
		}

		// SHA-256
		return MessageDigest.getInstance("SHA-256").digest(key);
	}
}
