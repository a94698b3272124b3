/*
 * Runs the app's background jobs on an IntentService worker thread: full or partial data sync,
 * ticket-based pairing, interactive advanced pairing with smart-card enrolment, and FPS sending.
 * The static factory methods build intents, and onHandleIntent dispatches on the action to
 * doSyncing, doPairing, doAdvPairing or doFpsSync. Each job resets one of four static SyncStatus
 * objects, creates SyncStep objects against it, and then runs them in order with runSteps or
 * runStepsFps, which set each step to PROCESSING, SUCCESS or FAILURE. Every status change is made
 * while holding a lock on that status object, and the UI reads the objects through the static
 * getters. ThreadInfo stores in SharedPreferences when each messenger thread or proxied file was
 * last applied, and later syncs use that to ask for differential, unchanged or full data.
 */
package com.solrelia.lsmobile.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;

import com.raltavan.ias.Certificate;
import com.raltavan.ias.KeyPair;
import com.raltavan.ias.PrivateKey;
import com.raltavan.ias.PublicKey;
import com.raltavan.ias.TokenObject;
import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.BaseGlobalDataSource;
import com.solrelia.lsmobile.apps.common.datasources.ControlsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.DebugDataSource;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.common.helpers.CloudSyncHelper;
import com.solrelia.lsmobile.apps.fps.precontrols.models.SetPrecontrolStatusReqModel;
import com.solrelia.lsmobile.apps.fps.precontrols.network.SetPrecontrolStatus;
import com.solrelia.lsmobile.apps.fps.utils.FPSStuffMethods;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.network.FPSPost;
import com.solrelia.lsmobile.apps.gve.FVV;
import com.solrelia.lsmobile.apps.gve.P7M;
import com.solrelia.lsmobile.apps.gve.helpers.MifFileName;
import com.solrelia.lsmobile.apps.utils.MessengerUtils;
import com.solrelia.lsmobile.apps.utils.RepoUtils;
import com.solrelia.lsmobile.db.DBCreator;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.global.Updater;
import com.solrelia.lsmobile.network.MASHClient;
import com.solrelia.lsmobile.network.MSTERequest;
import com.solrelia.lsmobile.network.MessengerClient;
import com.solrelia.lsmobile.network.MessengerResponse;
import com.solrelia.lsmobile.security.FileProvider;
import com.solrelia.lsmobile.security.SmartCard;
import com.solrelia.lsmobile.security.carddetection.SmartCardDetector;
import com.solrelia.lsmobile.utils.activity.models.ActivityControlModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsFpsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;
import com.solrelia.lsmobile.utils.activity.network.PostStats;
import com.solrelia.lsmobile.utils.activity.network.PostStatsNominatim;
import com.solrelia.lsmobile.utils.activity.utils.ReverseGeocodeServiceType;
import com.solrelia.lsmobile.utils.edgelpr.utils.InstallCfg;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.misc.X509certificateHelper;
import com.solrelia.lsmobile.utils.update.models.common.AdsMarketingResult;
import com.solrelia.lsmobile.utils.update.models.common.CertificateNginxResult;
import com.solrelia.lsmobile.utils.update.models.common.CheckVersionObjectResp;
import com.solrelia.lsmobile.utils.update.network.CheckVersion;
import com.solrelia.lsmobile.utils.update.network.DownloadVersion;
import com.solrelia.lsmobile.utils.update.network.GetAdvertising;
import com.solrelia.lsmobile.utils.update.network.GetCertificateNginx;
import com.solrelia.lsmobile.utils.update.network.GetServerDateTime;
import com.solrelia.lsmobile.utils.update.utils.PackageOtherFiles;
import com.solrelia.mste.MSTDecoder;
import com.solrelia.mste.MSTEData;
import com.solrelia.mste.MSTEException;
import com.solrelia.mste.MSTEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteException;

import org.spongycastle.openssl.PEMWriter;

/**
 * IntentService handles queued intents one at a time on one worker thread, so the jobs below never
 * overlap inside a single service instance. State that callers read while a job runs, or that must
 * outlive the instance, is kept in static fields: the four SyncStatus objects, the pairing
 * certificate and the flags.
 */
public class SyncService extends IntentService {
    /**
     * Used both as the worker thread name passed to the IntentService constructor and as the tag
     * for every warning logged here.
     */
    private static final String NAME = SyncService.class.getSimpleName();

    /**
     * Sets no extras. onHandleIntent then leaves mMifId as an earlier intent set it, and doFpsSync
     * does not read mMifId.
     */
    public static Intent startFpsSync(Context context) {
        Intent intent = new Intent(context, SyncService.class);

        intent.setAction(ACTION_SYNC_FPS);

        return intent;
    }
    /**
     * Clears stopAdvancedPairing when the intent is built. SyncStepPairing checks this flag
     * between polls, so a value left set by an earlier pairing run cannot end the new run at its
     * first wait.
     */
    public static Intent startAdvancedPairingIntent(Context context, String advPairingData) {
        Intent intent = new Intent(context, SyncService.class);

        intent.setAction(ACTION_START_ADVPAIRING);
        intent.putExtra(ADVPAIRING_DATA,  advPairingData);
        stopAdvancedPairing.set(false);
        return intent;
    }
    /**
     * doPairing builds its MASHClient with the certificate stored by setPairingValidCerts, so that
     * method has to be called before this intent is handled. Otherwise the client gets a null
     * certificate.
     */
    public static Intent startPairingIntent(Context context, String url, String ticket) {
        Intent intent = new Intent(context, SyncService.class);

        intent.setAction(ACTION_START_PAIRING);
        intent.putExtra(REPOADMIN_URL, url);
        intent.putExtra(REPOADMIN_TICKET, ticket);

        return intent;
    }
    /**
     * flags is a bit mask of SYNC_* constants. doSyncing tests each bit with "& > 0", so any
     * combination such as SYNC_STATE | SYNC_FVV (16 | 128 = 144) selects exactly those step
     * groups.
     */
    public static Intent startSyncIntent(Context context, int flags) {
        Intent intent = new Intent(context, SyncService.class);

        intent.setAction(ACTION_START_SYNC);
        intent.putExtra(SYNC_FLAGS, flags);

        return intent;
    }
    /**
     * Puts only the MIF id and no SYNC_FLAGS extra. onHandleIntent therefore falls back to
     * SYNC_MIFS_CLOUD, and the MIF cloud step sends the id read into mMifId.
     */
    public static Intent startSyncMifCloud(Context context, String mifId){

        Intent intent = new Intent(context, SyncService.class);

        intent.setAction(ACTION_SYNC_MIF_CLOUD);
        intent.putExtra(KEY_MIF_ID, mifId);

         return  intent;
    }
    /**
     * SYNC_FPS_PRECONTROLS and SYNC_SENDMESSAGES both equal 2. Passing SYNC_FPS_PRECONTROLS
     * therefore turns on the MIF and MC/RA send steps in doSyncing. The MC/RA step compares
     * whatToSync with SYNC_FPS_PRECONTROLS to mark itself successful at once.
     */
    public static Intent startSyncPrecontrols(Context context, int flags){
        Intent intent = new Intent(context, SyncService.class);

        intent.setAction(ACTION_SYNC_PRECONTROLS);
        intent.putExtra(SYNC_FLAGS, flags);

        return intent;
    }

    /**
     * Returns the live shared object, not a snapshot. The service changes it while holding its
     * monitor, so readers that need a consistent view should lock on the same object.
     */
    public static SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public static SyncStatus getPairingStatus() {
        return pairingStatus;
    }
    public static SyncStatus getAdvPairingStatus() {
        return advPairingStatus;
    }
    public static SyncStatus getFpsSyncStatus() {
        return syncFps;
    }

    /**
     * Intent action names matched by onHandleIntent with equals. ACTION_START_SYNC_MESSAGES_ONLY
     * has no factory here, and when its intent has no SYNC_FLAGS it defaults to SYNC_SENDMESSAGES.
     */
    private static final String ACTION_START_PAIRING = "startPairing";
    private static final String ACTION_START_ADVPAIRING = "startAdvPairing";
    private static final String ACTION_START_SYNC = "startSync";
    private static final String ACTION_START_SYNC_MESSAGES_ONLY = "startSyncMessagesOnly";
    private static final String ACTION_SYNC_FPS = "syncFps";
    private static final String ACTION_SYNC_MIF_CLOUD = "syncMifCloud";
    private static final String ACTION_SYNC_PRECONTROLS = "syncPrecontrols";


    /**
     * Extra keys. KEY_MIF_ID is read for every intent that has extras, not only for the MIF cloud
     * action.
     */
    private static final String ADVPAIRING_DATA = "advPairingData";
    private static final String KEY_MIF_ID = "mif_id";
    private static final String REPOADMIN_URL = "repoAdminUrl";
    private static final String REPOADMIN_TICKET = "repoAdminTicket";
    private static final String SYNC_FLAGS = "syncFlags";

    /**
     * Step-group bits combined with "|" and tested with "&". SYNC_FPS_PRECONTROLS and
     * SYNC_SENDMESSAGES share the value 2, so a mask containing one also selects the other.
     */
    public static final int SYNC_FPS_SEND           =  1;
    public static final int SYNC_FPS_PRECONTROLS    =  2;
    public static final int SYNC_SENDMESSAGES       =  2;
    public static final int SYNC_FANTOIR            =  4;
    public static final int SYNC_PAIRINGDATA        =  8;
    public static final int SYNC_STATE              = 16;

    /**
     * Referential and file bits. Each one is also the id of the step it enables, which lets
     * doSyncing OR the ids of successful steps and compare the result against a Referential's
     * flags.
     */
    public static final int SYNC_REF_MUNICIPOL      = 256;
    public static final int SYNC_REF_PARAMS         = 512;
    public static final int SYNC_REF_NATINFS        = 1024;
    public static final int SYNC_REF_VEHICLES       = 2048;
    public static final int SYNC_REF_WORKDB         = 4096;
    public static final int SYNC_FVV                = 128;

    public static final int SYNC_OTHER_FILES        = 8192;
    public static final int SYNC_MISC               = 16384;
    /**
     * 32768 lies just above SYNC_ALL (32767, bits 0 to 14), so a default full sync never runs the
     * MIF cloud step. Only a mask that names this bit, such as the ACTION_SYNC_MIF_CLOUD default,
     * selects it.
     */
    public static final int SYNC_MIFS_CLOUD         = 32768;

    public static final int SYNC_GVS                = 15310;
    public static final int SYNC_GVF                = 2828;
    public static final int SYNC_APK                = 64;
    /**
     * Default mask for ACTION_START_SYNC when the intent carries no SYNC_FLAGS extra.
     */
    public static final int SYNC_ALL                = 32767;


    /**
     * Arguments are: step flag, setting that holds the messenger thread name, model min and max
     * passed to DBCreator, label resource, local version number, and whether differential threads
     * may be used. Changing the version or model range of one entry makes its stored preferences
     * stop matching, and its next sync is then full.
     */
    public static final ThreadInfo THREAD_FVV_INFO = new ThreadInfo(SYNC_FVV,      Settings.GVe.THREADS_LSMOBILE_FVV,          1,  1, R.string.syncservice_step_fvv, 1, false);
    public static final ThreadInfo THREAD_WORKDATABASES_INFO = new ThreadInfo(SYNC_REF_WORKDB,   Settings.GVe.THREADS_LSMOBILE_WORKDATABASES, 1,  1, R.string.syncservice_step_workdatabases, 10, false);
    private static final ThreadInfo THREAD_FANTOIR_INFO = new ThreadInfo(SYNC_FANTOIR,   Settings.GVe.THREADS_LSMOBILE_FANTOIR,        2,  2, R.string.syncservice_step_fantoir, 10, false);
    private static final ThreadInfo THREAD_APK_INFO = new ThreadInfo(SYNC_APK,          Settings.GVe.THREADS_LSMOBILE_APK,              1,  1, R.string.syncservice_step_apk, 10, false);

    /**
     * Only these four entries pass diff = true, so only they can ask for the "-J10" or "-J30"
     * differential threads in getSyncInfo.
     */
    private static final ThreadInfo THREAD_REFERENCIALS = new ThreadInfo(SYNC_REF_MUNICIPOL, Settings.GVe.THREADS_LSMOBILE_REFERENCIALS,    3,  7, R.string.syncservice_step_referencials, 64, true);
    private static final ThreadInfo THREAD_PARAMS       = new ThreadInfo(SYNC_REF_PARAMS,    Settings.GVe.THREADS_LSMOBILE_PARAMS,        1,  4, R.string.syncservice_step_params, 10, true);
    private static final ThreadInfo THREAD_NATINFS      = new ThreadInfo(SYNC_REF_NATINFS,   Settings.GVe.THREADS_LSMOBILE_NATINFS,       2,  2, R.string.syncservice_step_natinfs, 20, true);
    private static final ThreadInfo THREAD_VEHICLES     = new ThreadInfo(SYNC_REF_VEHICLES,  Settings.GVe.THREADS_LSMOBILE_VEHICLES,      1,  1, R.string.syncservice_step_vehicles, 10, true);

    /**
     * List order is the order in which the messenger-thread steps are created in doSyncing, and so
     * the order in which runSteps runs them.
     */
    private static final List<ThreadInfo> messengerThreads = Arrays.asList(THREAD_REFERENCIALS, THREAD_PARAMS, THREAD_NATINFS, THREAD_VEHICLES, THREAD_WORKDATABASES_INFO);

    /**
     * Maps each messenger ThreadInfo to the step name checked with CloudSyncHelper.shouldSyncStep.
     * ThreadInfo does not override equals or hashCode, so lookups match on the instance, which is
     * why the same constants are used as keys and in messengerThreads.
     */
    private static final HashMap<SyncService.ThreadInfo, String> THREADS_SYNC_CLOUD;
    static {

        THREADS_SYNC_CLOUD = new HashMap<>();
        THREADS_SYNC_CLOUD.put(SyncService.THREAD_REFERENCIALS, "getReferentials");
        THREADS_SYNC_CLOUD.put(SyncService.THREAD_PARAMS, "getUserParams");
        THREADS_SYNC_CLOUD.put(SyncService.THREAD_NATINFS, "getNatinfs");
        THREADS_SYNC_CLOUD.put(SyncService.THREAD_VEHICLES, "getVehicles");
        THREADS_SYNC_CLOUD.put(SyncService.THREAD_WORKDATABASES_INFO, "getData");
    }


    /**
     * Describes one downloadable data thread and keeps its sync record in the "ThreadInfo"
     * SharedPreferences file. Keys are the thread name plus a suffix, so two entries whose
     * settings give the same name would share one record.
     */
    static public class ThreadInfo {
        private final int flag;
        private final Settings.ROSetting<String> thread;
        private final long minModel, maxModel;
        private final int label;
        private final long version;
        private final boolean diff;

        private static final String MODEL_MIN_VERSION = ":modelMinVersion";
        private static final String MODEL_MAX_VERSION = ":modelMaxVersion";
        private static final String APK_VERSION = ":apkVersion";
        private static final String DIFF_BRANCH = ":diffBranch";

        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms. The literal L keeps the product in long arithmetic.
         */
        private static final long ONE_DAY = 24L * 60 * 60 * 1000;

        ThreadInfo(int flags, Settings.ROSetting<String> thread, long minModel, long maxModel, int label, long version, boolean diff) {
            this.flag = flags;
            this.thread = thread;
            this.minModel = minModel;
            this.maxModel = maxModel;
            this.label = label;
            this.version = version;
            this.diff = diff;
        }

        /**
         * Every ThreadInfo uses the same private preferences file. Entries are kept apart only by
         * the thread-name prefix on each key.
         */
        private SharedPreferences getPreferences() {
            return LSMobileApplication.getContext().getSharedPreferences("ThreadInfo", Context.MODE_PRIVATE);
        }

        /**
         * The thread name is read from a setting each time it is used. If the setting's value
         * changes, getSyncInfo finds no stored record under the new name, reads -1, and returns a
         * full sync.
         */
        public String getName() {
            return thread.value();
        }
        public String getId() { return thread.id(); }

        /**
         * Call used for the messenger threads, which allow differential threads. The FVV, Fantoir
         * and APK steps call getSyncInfo(false).
         */
        SyncThreadInfo getSyncInfo() { return getSyncInfo(true); }

        /**
         * Returns a full request unless the stored model min, model max and version all match this
         * entry. With matching values, a diff-enabled entry asking with allowDiff picks by the
         * time since the last sync: 3 days gives name + "-J10", 20 days gives name + "-J30", and
         * 40 days gives the full name. The base name is always kept as slowThreadName, for the
         * fallback in doSyncing.
         */
        SyncThreadInfo getSyncInfo(boolean allowDiff) {
            String name = getName();
            SharedPreferences prefs = getPreferences();

            // Current wall-clock time becomes SyncThreadInfo.time, which setUpToDate stores as the
            // new last-sync time unless a caller replaces it first. FVV replaces it with the
            // message creation date and doProxyConnection with the server's change time.
            long lastTime = new Date().getTime();
            long lastSyncTime = getLastSyncTime();

            // The -1 default never equals any configured model or version value here (all are at
            // least 1), so a thread never recorded always gets a full sync.
            boolean sameMin = prefs.getLong(name + MODEL_MIN_VERSION, -1) == minModel;
            boolean sameMax = prefs.getLong(name + MODEL_MAX_VERSION, -1) == maxModel;
            boolean sameApk = prefs.getLong(name + APK_VERSION, -1) == version;

            if (!sameMin || !sameMax || !sameApk) {
                return new SyncThreadInfo(false, name, name, null, lastTime, lastSyncTime);
            }

            // Branch stored by the last setUpToDate. The messenger step compares it with the
            // external reference of the downloaded diff message, to check that the diff applies to
            // data already held.
            String diffBranch = getPreferences().getString(getName() + DIFF_BRANCH, null);
            long delta = lastTime - lastSyncTime;

            // 10 × ONE_DAY = 864,000,000 ms. A last sync exactly 10 days old fails "<" and falls
            // through to the 30-day test.
            if (allowDiff && diff && (delta < 10*ONE_DAY)) {
                return new SyncThreadInfo(true, name + "-J10", name, diffBranch, lastTime, lastSyncTime);

            } else if (allowDiff && diff && (delta < 30*ONE_DAY)) {
                return new SyncThreadInfo(true, name + "-J30", name, diffBranch, lastTime, lastSyncTime);

            } else {
                return new SyncThreadInfo(false, name, name, null, lastTime, lastSyncTime);
            }
        }

        /**
         * Removes the whole record. getLastSyncTime then returns 0 and getSyncInfo returns a full
         * request, because the -1 defaults no longer match.
         */
        public void clear() {
            SharedPreferences.Editor editor = getPreferences().edit();
            String name = getName();

            editor.remove(name);
            editor.remove(name + MODEL_MIN_VERSION);
            editor.remove(name + MODEL_MAX_VERSION);
            editor.remove(name + APK_VERSION);
            editor.remove(name + DIFF_BRANCH);
            editor.apply();
        }

        /**
         * Stores info.time as the last-sync time, together with this entry's current model range,
         * version and info.diffBranch. Callers run it only after the data is applied, so a failed
         * apply leaves the previous record and the same request is made next time.
         */
        void setUpToDate(SyncThreadInfo info) {
            SharedPreferences.Editor editor = getPreferences().edit();
            String name = getName();
            editor.putLong(name, info.time);
            editor.putLong(name + MODEL_MIN_VERSION, minModel);
            editor.putLong(name + MODEL_MAX_VERSION, maxModel);
            editor.putLong(name + APK_VERSION, version);
            editor.putString(name + DIFF_BRANCH, info.diffBranch);
            editor.apply();
        }

        /**
         * 0 when the thread has never been recorded. doProxyConnection sends the value as the
         * lastSyncTime query parameter.
         */
        public long getLastSyncTime() {
            return getPreferences().getLong(getName(), 0);
        }

        long getMinModel() { return minModel; }
        long getMaxModel() { return maxModel; }
    }

    /**
     * Per-run result of getSyncInfo. threadName may carry a "-J10" or "-J30" suffix, while
     * slowThreadName is always the base name used for the full fallback. diffBranch and time are
     * left mutable so the running step can record what it actually applied before calling
     * setUpToDate.
     */
    public static class SyncThreadInfo {
        final boolean isDiffThread;
        final String threadName;
        final String slowThreadName;
        String diffBranch;
        public long time;
        long lastSyncTime;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SyncThreadInfo that = (SyncThreadInfo) o;

            if (isDiffThread != that.isDiffThread) return false;
            if (time != that.time) return false;
            if (lastSyncTime != that.lastSyncTime) return false;
            if (!threadName.equals(that.threadName)) return false;
            if (!slowThreadName.equals(that.slowThreadName)) return false;
            return diffBranch != null ? diffBranch.equals(that.diffBranch) : that.diffBranch == null;

        }

        /**
         * time is the value to store on success, and lastSyncTime is the value read at creation.
         * doProxyConnection compares the two, and the APK step zeroes lastSyncTime to force a
         * download.
         */
        SyncThreadInfo(boolean isDiffThread, String threadName, String slowThreadName, String diffBranch, long time, long lastSyncTime) {
            this.isDiffThread = isDiffThread;
            this.threadName = threadName;
            this.slowThreadName = slowThreadName;
            this.diffBranch = diffBranch;
            this.time = time;
            this.lastSyncTime = lastSyncTime;
        }
    }

    /**
     * One status object per job kind. The objects are static so the UI can read them whether or
     * not a service instance exists, and each also serves as the monitor for changes to itself and
     * its steps.
     */
    private static final SyncStatus syncStatus     = new SyncStatus("sync");
    private static final SyncStatus pairingStatus  = new SyncStatus("pairing");
    private static final SyncStatus advPairingStatus  = new SyncStatus("advpairing");
    private static final SyncStatus syncFps     = new SyncStatus("syncFps");

    /**
     * True while a doSyncing run that includes referential bits is executing. It is reset after
     * the run finishes or fails.
     */
    private static final AtomicBoolean isSyncingReferentials = new AtomicBoolean(false);

    /**
     * Certificate used by doPairing to build the repository client. It is written only by
     * setPairingValidCerts, and an AtomicReference lets another thread set it while the worker
     * reads it.
     */
    private static AtomicReference<X509Certificate> pairingCertificate = new AtomicReference<>();
    /**
     * Read by SyncStepPairing while it waits for an instruction; when true, the wait loop reports
     * "end" and stops. The advanced-pairing factory resets it to false.
     */
    private static final AtomicBoolean stopAdvancedPairing = new AtomicBoolean(false);

    public SyncService() {
        super(NAME);
    }

    /**
     * Instance field written by onHandleIntent from the extras and overwritten by the MIF cloud
     * step for each chained MIF. Because it is not cleared, an intent without extras keeps the
     * previous value.
     */
    private String mMifId = null;

    /**
     * Reads the MIF id first, then runs exactly one job according to the action. An unknown or
     * null action does nothing. Each job blocks this worker thread until all of its steps have
     * run.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (intent.getExtras() != null) {
            mMifId = intent.getExtras().getString(KEY_MIF_ID);
        }

        if (ACTION_START_PAIRING.equals(action)) {
            doPairing(intent.getStringExtra(REPOADMIN_URL), intent.getStringExtra(REPOADMIN_TICKET));
        } else if (ACTION_START_ADVPAIRING.equals(action)) {
            doAdvPairing(intent.getStringExtra(ADVPAIRING_DATA));
        } else if (ACTION_START_SYNC.equals(action)) {
            doSyncing(intent.getIntExtra(SYNC_FLAGS, SYNC_ALL));
        } else if (ACTION_START_SYNC_MESSAGES_ONLY.equals(action)) {
            doSyncing(intent.getIntExtra(SYNC_FLAGS, SYNC_SENDMESSAGES));
        }else if (ACTION_SYNC_FPS.equals(action)) {
            doFpsSync();
        }else if (ACTION_SYNC_MIF_CLOUD.equals(action)){
            doSyncing(intent.getIntExtra(SYNC_FLAGS, SYNC_MIFS_CLOUD));
        }else if (ACTION_SYNC_PRECONTROLS.equals(action)){
            doSyncing(intent.getIntExtra(SYNC_FLAGS, SYNC_FPS_PRECONTROLS));
        }
    }

    /**
     * Creates one step per FPS that is done but not yet sent, marks the status PROCESSING, then
     * runs the steps with runStepsFps, which leaves states to the steps. A failed FPS marks its
     * own step and the whole status FAILURE without throwing, so the remaining FPSs are still
     * attempted.
     */
    private void doFpsSync() {
        try {
            synchronized (syncFps) {
                syncFps.reset();
                for (FPSRoot fps : FPSDataSource.getFpsDoneNotSent()) {
                    // Step label is the plate, or a localized unknown label, followed by a space,
                    // then "n°" and the legal id from character index 14 on, or a localized
                    // unknown-number text when there is no id.
                    String name = fps.licensePlate != null && fps.licensePlate.plate != null ? fps.licensePlate.plate + " " : getString(R.string.fps_details_unknown) + " ";
                    if(fps.fineLegalId != null) {
                        name += "n°" + fps.fineLegalId.substring(14);
                    }else{
                        name += "n°" + getString(R.string.unknown_fps_num);
                    }
                    // The anonymous step captures this loop's fps, so each step sends its own
                    // record when runStepsFps reaches it.
                    new SyncStep(syncFps, name, true, 0, null) {

                        Integer httpRes;
                          boolean fpsSent = false;

                        @Override
                        void run() throws Exception {
                            FPSPost fpsPost = new FPSPost(fps, getApplicationContext());

                            synchronized (syncFps){
                                this.details = getString(R.string.sending);
                                syncFps.notifyStepChange(SyncService.this, this);
                            }
                            // execute().get() blocks this worker thread until the post finishes
                            // and returns its HTTP status as an Integer.
                            httpRes = ((Integer) fpsPost.execute().get());
                            // 0 means that no response was received
                            if (httpRes.intValue() == 0) {
                                // Thrown so that runStepsFps marks the step FAILURE with the
                                // network-error text and counts it as an error.
                                throw new Exception(getString(R.string.network_error));
                            }else {
                                // 201 means the FPS was created. When the server reports the
                                // number as already existing, FPSStuffMethods.isFpsAlreadyOnSfps
                                // decides whether it counts as sent, which covers a repeat of an
                                // earlier post whose reply was lost. Any other status counts as
                                // not sent.
                                if (httpRes == 201) {
                                    fpsSent = true;
                                } else if (fpsPost.fpsNumberAlreadyExists()) {
                                    fpsSent = FPSStuffMethods.isFpsAlreadyOnSfps(fps);
                                } else {
                                    fpsSent = false;
                                }
                            }
                            if (fpsSent) {
                                // Marks the FPS sent and acknowledged, and its control as synced,
                                // before the optional precontrol update. A failed precontrol call
                                // therefore does not cause the FPS to be sent again.
                                FPSDataSource.setStatusSentAndAck(fps.fineLegalId);
                                ControlsDataSource.setSyncByFineLegalId(fps.fineLegalId);
                                SetPrecontrolStatusReqModel model = FPSDataSource.getPrecontrolToChangeStatus(fps.fineLegalId);
                                if (model != null){
                                    synchronized (syncFps) {
                                        details = getString(R.string.precontrols_update);
                                        syncFps.notifyStepChange(SyncService.this, this);
                                    }

                                    SetPrecontrolStatus setPrecontrolStatus = new SetPrecontrolStatus(model);
                                    // A precontrol whose status call does not return 200 stays
                                    // pending. The SYNC_MISC step later retries every entry from
                                    // getPrecontrolsToChangeStatus.
                                    setPrecontrolStatus.execute().get();
                                    if(setPrecontrolStatus.getResponseCode() == 200){
                                        FPSDataSource.setPrecontrolStatus(model.id, "OK");
                                    }

                                }
                                synchronized (syncFps) {
                                    // Sets SUCCESS directly because runStepsFps, unlike runSteps,
                                    // never turns a step still in PROCESSING into SUCCESS.
                                    this.state = SyncStatus.State.SUCCESS;
                                    this.details = "";
                                    syncFps.notifyStepChange(SyncService.this, this);
                                }
                            } else {
                                String errorMsg = fpsPost.getErrorMsgSync();
                                synchronized (syncFps) {
                                    // Sets the whole FPS status to FAILURE with the server's
                                    // message, in addition to the step. No exception is thrown, so
                                    // runStepsFps does not count this as an error.
                                    syncFps.setState(SyncStatus.State.FAILURE, errorMsg);
                                    this.details = errorMsg;
                                    this.state = SyncStatus.State.FAILURE;
                                    syncFps.notifyStepChange(SyncService.this, this);

                                }
                            }
                        }
                    };
                }
                // Set only after every step exists, and still under the lock, so a reader never
                // sees PROCESSING with a partial step list.
                syncFps.setState(SyncStatus.State.PROCESSING, getString(R.string.title_sync_fps));
                syncFps.notifyRefresh(SyncService.this);
            }
            // Runs outside the synchronized block so readers can take the lock between steps. Each
            // step locks syncFps itself when it updates.
            runStepsFps(syncFps);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both the normal path and a caught exception. An exception from listing or
        // running only prints a stack trace and leaves the status as it was.
        syncFps.notifyGlobalChange(SyncService.this);
    }

    /**
     * Queues two steps that share one AdvPairingContext. SyncStepPairingJoin builds the client,
     * and SyncStepPairing polls for and carries out instructions, creating further steps itself.
     * The error count from runSteps decides SUCCESS (0) or FAILURE, and the session is closed
     * afterwards unless an exception escaped.
     */
    private void doAdvPairing(String advPairingData) {
        try {
            synchronized (advPairingStatus) {
                advPairingStatus.reset();
                AdvPairingContext context = new AdvPairingContext();
                new SyncStepPairingJoin(advPairingStatus, context, advPairingData);
                new SyncStepPairing(advPairingStatus, context);

                advPairingStatus.setState(SyncStatus.State.PROCESSING, getString(R.string.syncservice_pairing_processing));
                advPairingStatus.notifyRefresh(this);
            }

            // Runs outside the lock. The steps inside can block for a long time waiting on Wi-Fi,
            // on PIN entry or on the server.
            int res = runSteps(advPairingStatus);

            synchronized (advPairingStatus) {
                if (res == 0) {
                    advPairingStatus.setState(SyncStatus.State.SUCCESS, getString(R.string.syncservice_pairing_success));
                } else {
                    advPairingStatus.setState(SyncStatus.State.FAILURE, getString(R.string.syncservice_pairing_failure));
                }
            }

            Session.getInstance().closeSession();

        } catch (Exception e) {
            // Reached for exceptions thrown while setting up or closing the session. Exceptions
            // from the steps themselves are caught by runSteps.
            android.util.Log.w(NAME, e);
            synchronized (advPairingStatus) {
                advPairingStatus.setState(SyncStatus.State.FAILURE, e.getMessage());
            }
        }

        advPairingStatus.notifyGlobalChange(SyncService.this);
    }
    /**
     * Pairs with a repository through a ticket. The steps are: authentication, an optional
     * smart-card public key upload, then download and storage of the pairing data. Errors counted
     * by runSteps decide SUCCESS or FAILURE, and the session is closed afterwards.
     */
    private void doPairing(String repoAdminUrl, String ticket) {
        try {
            synchronized (pairingStatus) {
                pairingStatus.reset();
                X509Certificate cert = pairingCertificate.get();

                // The certificate is the one set by setPairingValidCerts and may be null. The
                // client is shared by the steps below through both the closure and context.client.
                MASHClient repository = new MASHClient(repoAdminUrl, cert);
                AdvPairingContext context = new AdvPairingContext();
                context.client = repository;

                new SyncStep(pairingStatus, getString(R.string.syncservice_step_auth), true, 0, null) {
                    @Override
                    void run() throws Exception {
                        // Authenticates with the ticket under the "auth" name, then clears the
                        // session's authentication cookies.
                        repository.authWithTicket("auth", ticket);
                        Session.getInstance().setAuthenticationCookies(null);
                    }
                };

                // The NFC data is used only when both the UID and the public key were captured and
                // the session was authenticated by NFC card. After it is sent, the saved UID and
                // key are deleted so they are not sent on a later pairing. Otherwise a valid
                // SmartCard's certificate key is sent, and with neither no key step is created.
                final SmartCardDetector nfCardData = SmartCardDetector.getInstance();
                if(nfCardData.getUidFromNFC() != null && nfCardData.getPublicKeyFromNfc() != null && Session.getInstance().getAuthenticationType() == AuthenticationType.NFC_CARD) {
                    new SyncStep<AdvPairingContext>(pairingStatus, getString(R.string.syncservice_step_sendsccert), true, 0, context) {
                        @Override
                        void run() throws Exception {

                            context.sendSmartCardPublicKey(nfCardData.getUidFromNFC(), nfCardData.getPublicKeyFromNfc());
                            nfCardData.deletePublicKeyAndUidSavedData();
                        }
                    };
                }else {
                    final SmartCard sc = SmartCard.get(this);
                    if (sc.isValid()) {
                        new SyncStep<AdvPairingContext>(pairingStatus, getString(R.string.syncservice_step_sendsccert), true, 0, context) {
                            @Override
                            void run() throws Exception {
                                X509Certificate cert = sc.getCertificate();
                                context.sendSmartCardPublicKey(sc.getUid(), cert.getPublicKey());

                            }
                        };
                    }
                }
                // Last step. It stores the downloaded pairing data and the client's base URL as
                // REPOADMIN_URL, which doSyncing later reads to build its repository client.
                new SyncStep<AdvPairingContext>(pairingStatus, getString(R.string.syncservice_step_getpairingdata), true, 0, context) {
                    @Override
                    void run() throws Exception {
                        context.authorizationBunchsForDeviceSN();
                    }
                };

                pairingStatus.setState(SyncStatus.State.PROCESSING, getString(R.string.syncservice_pairing_processing));
                pairingStatus.notifyRefresh(this);
            }

            int res = runSteps(pairingStatus);

            synchronized (pairingStatus) {
                if (res == 0) {
                    pairingStatus.setState(SyncStatus.State.SUCCESS, getString(R.string.syncservice_pairing_success));
                } else {
                    pairingStatus.setState(SyncStatus.State.FAILURE, getString(R.string.syncservice_pairing_failure));
                }
            }

            Session.getInstance().closeSession();

        } catch (Exception e) {
            android.util.Log.w(NAME, e);
            synchronized (pairingStatus) {
                pairingStatus.setState(SyncStatus.State.FAILURE, e.getMessage());
            }
        }

        pairingStatus.notifyGlobalChange(SyncService.this);
    }

    /**
     * First step of doSyncing when "auth" is enabled. It resets a present card, refreshes the
     * hosted certificate and ad settings, then authenticates the messenger and, if configured, the
     * repository. Each authentication first tries the main CA and retries once with the alternate
     * CA when the failure is a MASH certificate error and an alternate exists.
     */
    private void doSyncAuth(final MessengerClient connection, final Session session, final @Nullable MASHClient repository) {
        new SyncStep(syncStatus, getString(R.string.syncservice_step_auth), true, 0, null, true, SyncStep.WidgetType.AUTH) {
            @Override
            void run() throws Exception {
                if (SmartCard.get(SyncService.this).isCardPresent()) {
                    SmartCard.get(SyncService.this).resetCard();
                }

                // A failed certificate download does not fail authentication. The step becomes
                // WARNING with the error message, which runSteps keeps because it only promotes
                // steps still in PROCESSING. doSyncAdsMarketingNginx catches its own errors.
                if(MessengerUtils.isHosted() || RepoUtils.isHosted()){
                    try {
                        doSyncCertificatesNginx();
                    }catch (LSMobileException e){
                        synchronized (syncStatus) {
                            this.state = SyncStatus.State.WARNING;
                            this.details = getString(R.string.syncservice_tap_for_more_info);
                            this.addMessage(e.getMessage());
                        }
                    }
                    doSyncAdsMarketingNginx();
                }

                // Example: the main CA fails with reason "mash.ssl" and an alternate exists, so
                // the call is retried with the alternate. A second MASH certificate failure
                // becomes CERTIFICATE_NGINX_INVALID. Any other first error, or no alternate, is
                // rethrown as a plain Exception carrying the original toString().
                connection.setCa(X509certificateHelper.getMessengerCertificate());
                try {
                    connection.authWithSession(session);
                } catch (Exception e) {
                    if (!isMashException(e) || X509certificateHelper.getAlternateMessengerCertificate() == null) {
                        throw new Exception(e.toString());
                    }

                    connection.setCa(X509certificateHelper.getAlternateMessengerCertificate());
                    try{
                        connection.authWithSession(session);
                    }catch (Exception exception){
                        if(isMashException(exception)){
                            throw new LSMobileException(LSMobileException.CERTIFICATE_NGINX_INVALID);
                        }
                        throw exception;
                    }
                }

                // repository is null when REPOADMIN_URL is empty. Only the messenger is
                // authenticated then, and the pairing-data step fails with its own message.
                if (repository != null) {
                    try {
                        repository.setCa(X509certificateHelper.getRepoAdminCertificate());
                        repository.authWithSession(session);
                    } catch (Exception e) {
                        if (!isMashException(e) ||  X509certificateHelper.getAlternateRepoAdminCertificate() == null) {
                            throw new Exception(e.toString());
                        }
                        repository.setCa(X509certificateHelper.getAlternateRepoAdminCertificate());
                        try{
                            repository.authWithSession(session);
                        }catch (Exception exception){
                            if(isMashException(exception)){
                                throw new LSMobileException(LSMobileException.CERTIFICATE_NGINX_INVALID);
                            }
                            throw exception;
                        }
                    }
                }
            }
        };
    }

    /**
     * Checks if an exception forces the use of the alternative certificate.
     *
     * @param exception the running exception
     * @return true if the alternative certificate can be used
     */
    private boolean isMashException(Exception exception){

        // Both keys mark a certificate failure, which sends callers to their alternate-certificate
        // retry. Any other reason key leads them to rethrow.
        LSMobileException lsMobileException = (LSMobileException) exception;
        return lsMobileException.getReason().getKey().equals("mash.ssl") ||
               lsMobileException.getReason().getKey().equals("mash.setup.nocaorfingerprint");
    }

    /**
     * @param repository is the MASH client
     * @return the given repository information, based on the version
     * @throws Exception if there is a problem regarding the information
     */
    private byte[] handleRepositoryData(MASHClient repository) throws Exception {
        HttpsURLConnection connection;

        // "NC" is stored by SyncStepPairingJoin when the join data has no repository_version. Any
        // other version requests the "application/mste" content type, while "NC" uses the client's
        // default get.
        if(!Settings.LSMobile.REPOSITORY_VERSION.value().equals("NC")) {
            connection= repository.get("authorizationBunchsForDeviceSN?deviceSN=" + Settings.Device.SERIAL.value(),
                    "application/mste");
        } else {
            connection = repository.get("authorizationBunchsForDeviceSN?deviceSN=" + Settings.Device.SERIAL.value());
        }
        // The whole response is read into memory and returned unparsed.
        // PairingData.storePairingData interprets it.
        InputStream stream = connection.getInputStream();

        return ByteStreams.toByteArray(stream);
    }

    /**
     * Downloads the certificate
     *
     * @throws LSMobileException if the certificate could not be retrieved or read
     */
    private void doSyncCertificatesNginx() throws Exception {
        // A 2xx reply must be a List, or it is a response error. A non-empty list stores its first
        // entry's version, old certificate and current certificate, while an empty list keeps the
        // stored values. A 4xx or 5xx reply throws with the code, and other codes do nothing. The
        // catch blocks turn certificate parsing, I/O and other failures into distinct
        // LSMobileException reasons, and rethrow LSMobileException unchanged so it is not wrapped
        // again.
        try {
            GetCertificateNginx getCertificateNginx = new GetCertificateNginx();

            Object result = getCertificateNginx.execute().get();
            int responseCode = getCertificateNginx.getResponseCode();

            if (responseCode >= 200 && responseCode < 300) {
                if (!(result instanceof List)) {
                    throw new LSMobileException(LSMobileException.CERTIFICATE_NGINX_ERROR_RESPONSE);
                }

                if (!((List<?>) result).isEmpty()) {
                    // Only the first element is used. Any later entries in the list are ignored.
                    CertificateNginxResult certs = (CertificateNginxResult) ((List<?>) result).get(0);

                    X509Certificate mCurrentValue =
                            X509certificateHelper.convertToX509Certificate(certs.currentValue);
                    X509Certificate mOldValue =
                            X509certificateHelper.convertToX509Certificate(certs.oldValue);

                    // The version is written before both certificates. If converting either
                    // certificate throws, the method exits first and none of the three settings is
                    // changed.
                    Settings.LSMobile.CERTIFICATE_NGINX_VERSION.setValue(certs.version);
                    Settings.LSMobile.CERTIFICATE_NGINX_OLD.setValue(mOldValue);
                    Settings.LSMobile.CERTIFICATE_NGINX_CURRENT.setValue(mCurrentValue);
                }
            } else if (responseCode >= 400 && responseCode < 500) {
                throw new LSMobileException(LSMobileException.CERTIFICATE_NGINX_ERROR_REQUEST, null, responseCode);
            } else if (responseCode >= 500) {
                throw new LSMobileException(LSMobileException.CERTIFICATE_NGINX_ERROR_SERVER, null, responseCode);
            }
        } catch (CertificateException e) {
            throw new LSMobileException(LSMobileException.CERTIFICATE_NGINX_ERROR_READ, e);
        } catch (LSMobileException cnl) {
            throw cnl;
        } catch (IOException e) {
            throw new LSMobileException(LSMobileException.CERTIFICATE_NGINX_ERROR_CONNECTION, e);
        } catch (Exception e) {
            throw new LSMobileException(LSMobileException.CERTIFICATE_NGINX_ERROR_UNKNOWN, e);
        }
    }

    /**
     * Stores a map of ad campaigns keyed by campaignId. Entries with the same id keep the last one
     * in the list. A non-2xx reply or a null or empty list stores an empty map. An exception is
     * printed and leaves the stored configuration as it was.
     */
    private void doSyncAdsMarketingNginx() {
        try {
            GetAdvertising getAdvertising = new GetAdvertising();
            Object result = getAdvertising.execute().get();
            int responseCode = getAdvertising.getResponseCode();
            HashMap<String, AdsMarketingResult> adsMarketingResults = new HashMap<>();

            if (responseCode >= 200 && responseCode < 300) {
                if (result != null && !((List<?>) result).isEmpty()) {
                    for (int i = 0; i < ((List<?>) result).size(); i++) {
                        AdsMarketingResult adsMarketingResult = (AdsMarketingResult) ((List<?>) result).get(i);

                        adsMarketingResults.put(adsMarketingResult.campaignId, adsMarketingResult);
                    }
                }
            }
            Settings.LSMobile.ADS_MARKETING_CONFIGURATION.setValue(adsMarketingResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the steps chosen both by whatToSync bits and by CloudSyncHelper.shouldSyncStep, in
     * this order: auth, MIF cloud, MIF send, MC/RA send, FPS send, pairing data, device state,
     * messenger threads, FVV, Fantoir, APK, other files, misc. Then it runs them and records which
     * referentials ended fully in SUCCESS. Steps are built under the status lock and run outside
     * it.
     */
    private void doSyncing(final int whatToSync) {
        try {
            // One-element array so the anonymous pairing-data step can report whether
            // storePairingData asked for the session to be closed. The value is checked after all
            // steps have run.
            final boolean[] needSessionClose = {false};

            synchronized (syncStatus) {
                syncStatus.reset();

                if (!PairingData.hasPairingData()) {
                    // Fails at once when there is no pairing data. Because this returns from
                    // inside try, the notify after the catch would be skipped, so it is called
                    // here, and isSyncingReferentials has not yet been set.
                    syncStatus.setState(SyncStatus.State.FAILURE, getString(R.string.syncservice_err_nopairingdata));
                    syncStatus.notifyGlobalChange(this);
                    return;
                }

                String messengerUrl = Settings.LSMobile.MESSENGER_URL.rawValueChecked();
                String fileProxyUrl = Settings.GVe.FILEPROXY_URL.rawValueChecked();

                X509Certificate messengerCertificate = X509certificateHelper.getMessengerCertificate();
                final MessengerClient connection = new MessengerClient(messengerUrl, messengerCertificate);

                String urlImp = Settings.LSMobile.REPOADMIN_URL.rawValue();
                X509certificateHelper.getRepoAdminCertificate();

                MASHClient tmpImp = null;
                if (urlImp != null && urlImp.length() != 0) {
                    // Built without a certificate. doSyncAuth sets the repository CA before
                    // authenticating, and the pairing-data step sets the alternate CA on retry.
                    tmpImp = new MASHClient(urlImp);
                }
                final MASHClient repository = tmpImp;


                CloudSyncHelper cloudSyncHelper = new CloudSyncHelper(getApplicationContext());

                cloudSyncHelper.printConfiguration();

                // The same session is used to authenticate both clients. The pairing-data step may
                // ask for it to be closed once every step has run.
                final Session session = Session.getInstance();
                if( cloudSyncHelper.shouldSyncStep("auth")) {
                    doSyncAuth(connection, session, repository);
                }
                // With chained MIFs configured, each entry's "mifId" is sent in list order and
                // also written to mMifId. The first failure throws, so later chained MIFs are not
                // sent in this run. Without chained MIFs, the id from the intent is sent. A MIF is
                // marked sent only after isValid is true.
                if ((whatToSync & SYNC_MIFS_CLOUD) > 0){
                    String name = getString(R.string.syncservice_step_messages_mifs);
                    new SyncStep(syncStatus, name, false, SYNC_MIFS_CLOUD, null) {
                        @Override
                        void run() throws Exception {

                            SendMessengerData sendData = new SendMessengerData(SyncService.this, connection, syncStatus, this, true, true, "SYNC MIF CLOUD");
                            if (!Settings.GVe.CHAINED_MIFS.isEmpty()) { // get manual chained mifs
                                List<Boolean> chainedMifsOk = new ArrayList<>();
                                boolean isValid =false;
                                for (int i = 0; i < Settings.GVe.CHAINED_MIFS.size(); i++) {
                                    HashMap<String, Object> mif  = (HashMap) Settings.GVe.CHAINED_MIFS.get(i);
                                    mMifId = (String) mif.get("mifId");


                                    sendData.addMessengerThread(MessengerThread.CNTSENDER_MIFS);
                                    sendData.addMessengerThread(MessengerThread.MMS_MIFS);
                                    sendData.setExternalReference(mMifId);
                                    sendData.sendData();
                                    isValid = sendData.isValid();

                                    chainedMifsOk.add(isValid);
                                    if (!isValid) {
                                        throw new Exception(getString(R.string.syncservice_step_state_err_mif));
                                    }
                                    GVeDataSource.setMifSent(mMifId);

                                }
                                synchronized (syncStatus) {
                                    // Every entry added to chainedMifsOk here is true, since a
                                    // false one throws first, so this always reports success.
                                    this.syncStatus.notifyStatus(SyncService.this, !chainedMifsOk.contains(false));
                                }
                            } else{ // don't get manual chained mif.
                                sendData.addMessengerThread(MessengerThread.CNTSENDER_MIFS);
                                sendData.addMessengerThread(MessengerThread.MMS_MIFS);
                                sendData.setExternalReference(mMifId);
                                sendData.sendData();
                                boolean isValid = sendData.isValid();

                                if (!isValid) {
                                    throw new Exception(getString(R.string.syncservice_step_state_err_mif));
                                }
                                GVeDataSource.setMifSent(mMifId);
                                synchronized (syncStatus) {
                                    this.syncStatus.notifyStatus(SyncService.this, isValid);
                                }
                            }

                        }
                    };

                }


                // Both choices are read once while the steps are built and captured by the step. A
                // setting change during the run does not alter the step.
                final  boolean mifs = cloudSyncHelper.shouldSyncStep("sendMifs");
                final boolean mifPhotos = cloudSyncHelper.shouldSyncStep("sendMifsPhotos");

                // The step is added only when SYNC_SENDMESSAGES is set and at least one of the two
                // MIF thread groups is enabled. Photos can be sent without the records, and the
                // other way round.
                if ((whatToSync & SYNC_SENDMESSAGES) > 0 &&( mifs || mifPhotos )) {
                    String name = getString(R.string.syncservice_step_messages_mifs);
                    new SyncStep(syncStatus, name, false, SYNC_SENDMESSAGES, null) {
                        @Override
                        void run() throws Exception {

                            SendMessengerData sendData = new SendMessengerData(SyncService.this, connection, syncStatus, this, true, true, "SEND MIF");
                            if (mifs) {
                                sendData.addMessengerThread(MessengerThread.CNTSENDER_MIFS);
                                sendData.addMessengerThread(MessengerThread.MMS_MIFS);
                            }
                            if(mifPhotos){
                                sendData.addMessengerThread(MessengerThread.MMS_MIFS_PHOTO);
                            }

                            sendData.sendData();

                            sendData.markMifsAsSent();

                            boolean isValid = sendData.isValid();
                            if (!isValid) {
                                throw new Exception(getString(R.string.syncservice_step_state_err_mif));
                            }
                        }
                    };
                }


                // Same pattern as the MIF step, for MC, RA and FVE records and their photos. The
                // step message then summarises the counts sent.
                final boolean mce_ra = cloudSyncHelper.shouldSyncStep("sendMCRA");
                final boolean mce_ra_photos = cloudSyncHelper.shouldSyncStep("sendMCRAPhotos");
                if ((whatToSync & SYNC_SENDMESSAGES) > 0 && (mce_ra || mce_ra_photos)) {

                    String name = getString(R.string.syncservice_step_messages_mcra);
                    new SyncStep(syncStatus, name, false, SYNC_SENDMESSAGES, null) {
                        @Override
                        void run() throws Exception {
                            SendMessengerData sendData = new SendMessengerData(SyncService.this, connection, syncStatus, this, true, false, "SEND MC/RA");
                            if (mce_ra) {
                                sendData.addMessengerThread(MessengerThread.MMS_MCES);
                                sendData.addMessengerThread(MessengerThread.MMS_RAES);
                                sendData.addMessengerThread(MessengerThread.MMS_FVES);
                            }
                            if(mce_ra_photos){
                                sendData.addMessengerThread(MessengerThread.MMS_MCES_PHOTO);
                                sendData.addMessengerThread(MessengerThread.MMS_RAES_PHOTO);
                                sendData.addMessengerThread(MessengerThread.MMS_FVES_PHOTO);
                            }

                            sendData.sendData();

                            boolean isValid = sendData.isValid();
                            if (!isValid)
                                throw new Exception(getString(R.string.syncservice_step_state_err_mcra));

                            StringBuilder detailsMsg = new StringBuilder();
                            if(mce_ra) {
                                // Example: 3 MC and 2 RA messages sent gives "5 " plus the recap
                                // text. With photos also enabled, " - " and the photo count follow
                                // in the same format.
                                detailsMsg.append(String.format("%d %s",
                                        (sendData.getNbMessagesSent(MessengerThread.MMS_MCES.name()) + sendData.getNbMessagesSent(MessengerThread.MMS_RAES.name())),
                                        getString(MessengerThread.MMS_MCES.getThreadNameRecap())
                                ));
                                if(mce_ra_photos){
                                    detailsMsg.append(" - ");
                                }
                            }
                            if(mce_ra_photos) {
                                detailsMsg.append(String.format("%d %s",
                                        (sendData.getNbMessagesSent(MessengerThread.MMS_MCES_PHOTO.name()) + sendData.getNbMessagesSent(MessengerThread.MMS_RAES_PHOTO.name())),
                                        getString(MessengerThread.MMS_MCES_PHOTO.getThreadNameRecap())
                                ));
                            }

                            this.message = detailsMsg.toString();

                            // Only when the whole mask is exactly SYNC_FPS_PRECONTROLS (2). The
                            // step then marks itself SUCCESS with empty details and notifies from
                            // inside the step. runSteps leaves a non-PROCESSING state as it is.
                            if (whatToSync == SYNC_FPS_PRECONTROLS) {
                                synchronized (syncStatus) {
                                    this.state = SyncStatus.State.SUCCESS;
                                    this.details = "";
                                    syncStatus.notifyStepChange(SyncService.this, this);
                                }
                            }
                        }
                    };
                }

                // The step label depends on whether FPS records are sent, falling back to the
                // photo-only label. deleteSentFps runs before the validity check.
                final boolean fps = cloudSyncHelper.shouldSyncStep("sendFps");
                final boolean fpsPhotos = cloudSyncHelper.shouldSyncStep("sendFpsPhotos");
                if ((whatToSync & SYNC_FPS_SEND) > 0 && (fps || fpsPhotos)) {
                    String name = getString(fps ? R.string.syncservice_step_gvs_mms : R.string.syncservice_step_gvs_mms_photo);
                    new SyncStep(syncStatus, name, false, SYNC_FPS_SEND, null) {
                        @Override
                        void run() throws Exception {
                            SendMessengerData sendData = new SendMessengerData(SyncService.this, connection, syncStatus, this, true, true, "SEND FPS");
                            if (fps) {
                                sendData.addMessengerThread(MessengerThread.MMS_FPS);
                            }
                            if(fpsPhotos){
                                sendData.addMessengerThread(MessengerThread.MMS_FPS_PHOTO);
                            }

                            sendData.sendData();

                            sendData.deleteSentFps();

                            if (!sendData.isValid())
                                throw new Exception(getString(R.string.syncservice_step_state_err_fps));
                        }
                    };
                }

                // Refreshes pairing data from the repository with the same alternate-CA retry as
                // doSyncAuth. A non-empty URL_NEW_REPO setting replaces REPOADMIN_URL, which only
                // affects clients built by later runs, not the repository used in this one.
                // Exceptions other than LSMobileException go straight to runSteps.
                if ((whatToSync & SYNC_PAIRINGDATA) > 0 && cloudSyncHelper.shouldSyncStep("getUserParams")) {
                    String name = getString(R.string.syncservice_step_updpairingdata);
                    new SyncStep(syncStatus, name, false, SYNC_PAIRINGDATA, null) {
                        @Override
                        void run() throws Exception {
                            if (repository == null) {
                                throw new Exception(getString(R.string.syncservice_step_updpairingdata_err_pairingrequired));
                            }

                            try {
                                byte[] data = handleRepositoryData(repository);
                                // storePairingData's boolean is kept so the session is closed
                                // after the whole run, not in the middle of it.
                                needSessionClose[0] = PairingData.storePairingData(data);

                                if (!Settings.GVs.URL_NEW_REPO.value().equals("")) {
                                    URL urlNewRepo = new URL(Settings.GVs.URL_NEW_REPO.value(""));

                                    Settings.LSMobile.REPOADMIN_URL.setValue(urlNewRepo);
                                }

                            } catch (LSMobileException e) {
                                if(!isMashException(e) || X509certificateHelper.getAlternateRepoAdminCertificate() == null){
                                    throw new Exception(e.toString());
                                }

                                repository.setCa(X509certificateHelper.getAlternateRepoAdminCertificate());
                                try{
                                    byte[] data = handleRepositoryData(repository);
                                    needSessionClose[0] = PairingData.storePairingData(data);
                                    if (!Settings.GVs.URL_NEW_REPO.value().equals("")) {
                                        URL urlNewRepo = new URL(Settings.GVs.URL_NEW_REPO.value(""));

                                        Settings.LSMobile.REPOADMIN_URL.setValue(urlNewRepo);
                                    }
                                }catch (Exception exception){
                                    if(isMashException(exception)){
                                        throw new LSMobileException(LSMobileException.CERTIFICATE_NGINX_INVALID);
                                    }
                                    throw exception;
                                }
                            }
                        }
                    };
                }

                // Sends the device state on the state thread, then reads up to 10 replies on the
                // NUMPVE thread addressed to this URN with the device UID as xid. It stores any
                // device code, production certificate and certificate name from them and deletes
                // each reply. The step fails only if, after that, the device code or the
                // certificate settings are still invalid, so values from an earlier sync are
                // enough.
                if ((whatToSync & SYNC_STATE) > 0 && cloudSyncHelper.shouldSyncStep("getMobileState")) {
                    String name = getString(MessengerThread.CNTSENDER_STATE.getLocalizedDescription());
                    new SyncStep(syncStatus, name, false, SYNC_STATE, null) {
                        @Override
                        void run() throws Exception {
                            // Stable for a given brand, model and serial. It is used as the
                            // external reference of the sent message and as the xid filter for the
                            // replies.
                            String deviceUid = getDeviceUID();

                            Cursor cursor = null;
                            try {
                                cursor = BaseGlobalDataSource.getDb().query("RefJusticeVersion", new String[]{
                                                "SDFVersionField"},
                                        null, null, null, null, null);
                            } catch (SQLiteException e) {
                                // no table before the NatInf referential, which a first sync gets after this step
                            }
                            // "4.9.0" is reported when the table is missing or empty, or its first
                            // value is blank.
                            String refJusticeVersion = "4.9.0";
                            if (cursor != null) {
                                if (cursor.moveToNext()) {
                                    if (!cursor.getString(0).isEmpty()) {
                                        refJusticeVersion = cursor.getString(0);
                                    }
                                }
                                cursor.close();
                            }
                            // When the production certificate or its name is invalid, the stored
                            // name is blanked, so the state below reports crtName as "".
                            if (!Settings.GVe.CRT_PROD.isValid() || !Settings.GVe.CRT_PROD_NAME.isValid()) {
                                Settings.GVe.CRT_PROD_NAME.setRawValue("");
                            }
                            MSTEncoder encoder = new MSTEncoder();
                            Map<String, Object> state = new HashMap();
                            state.put("idClient", MifFileName.getIdClient());
                            // The matricule is parsed as an integer and zero-padded to four
                            // digits: "42" gives "0042". A non-numeric matricule throws
                            // NumberFormatException, which fails this step.
                            state.put("matricule", String.format(Locale.US, "%04d", Integer.valueOf(Session.getInstance().getMatricule())));
                            state.put("version", LSMobileApplication.getCurrentVersion());
                            state.put("unite", Settings.GVe.CNT_CODEUNITE.value());
                            state.put("brand", Settings.Device.BRAND.value());
                            state.put("model", Settings.Device.MODEL.value());
                            state.put("serial", Settings.Device.SERIAL.value());
                            state.put("refJustice", refJusticeVersion);
                            state.put("crtName", Settings.GVe.CRT_PROD_NAME.value(""));

                            byte[] body = encoder.encodeRootObject(state);
                            MessengerMessage message = new MessengerMessage(MessengerThread.CNTSENDER_STATE, body, MessengerMessage.ContentType.MSTE);
                            message.setExternalReference(deviceUid);
                            connection.sendMessage(message);

                            List<String> mids = connection.findMessages(
                                    "tid=" + Settings.GVe.THREADS_LSMOBILE_NUMPVE.value() +
                                            "&recipient=" + Settings.LSMobile.URN.value() +
                                            "&xid=" + deviceUid +
                                            "&max=10"
                            ).getMessages();

                            // Each reply is handled in the order returned. A later reply's values
                            // overwrite earlier ones for the same setting.
                            for (String mid : mids) {
                                MessengerResponse response = connection.getMessage(mid, Settings.LSMobile.URN.value());
                                Object result = new MSTDecoder().decodeObject(response.getBody(), false, true, new HashMap<>());

                                // Only a decoded Map is used. Each of the three keys is applied
                                // only when it holds a String.
                                if (result instanceof Map) {
                                    Map mapResult = (Map) result;

                                    Object deviceCode = mapResult.get("deviceCode");
                                    if (deviceCode != null && deviceCode instanceof String) {
                                        Settings.GVe.CNT_DEVICECODE.setValue((String) deviceCode);
                                    }

                                    Object crt = mapResult.get("crt");
                                    if (crt != null && crt instanceof String) {
                                        P7M.storeCrtProd((String) crt);
                                    }

                                    Object crtName = mapResult.get("crtName");
                                    if (crtName != null && crtName instanceof String) {
                                        Settings.GVe.CRT_PROD_NAME.setValue((String) crtName);
                                    }
                                }

                                // Each reply is deleted whether or not it decoded to a Map, so the
                                // same reply is not read again on the next sync.
                                connection.deleteMessage(mid, Settings.LSMobile.URN.value());
                            }

                            if (!Settings.GVe.CNT_DEVICECODE.isValid()) {
                                throw new Exception(getString(R.string.syncservice_step_state_err_codedevice));
                            }

                            if (!Settings.GVe.CRT_PROD.isValid() || !Settings.GVe.CRT_PROD_NAME.isValid()) {
                                throw new Exception(getString(R.string.syncservice_step_state_err_crt));
                            }
                        }
                    };
                }

                // For each enabled thread: find the single latest message on the chosen thread,
                // fall back to the full thread when a diff does not match the stored branch, apply
                // the body to the global database with the thread's id and model range, log
                // timings, then record the sync. Unless the work-database exception below applies,
                // a thread with no message fails its step.
                for (final ThreadInfo info : messengerThreads) {
                    if ((info.flag & whatToSync) > 0 && cloudSyncHelper.shouldSyncStep(THREADS_SYNC_CLOUD.get(info))) {
                        String name = getString(info.label);
                        new SyncStep<ThreadInfo>(syncStatus, name, false, info.flag, info) {
                            @Override
                            void run() throws Exception {
                                synchronized (syncStatus) {
                                    this.details = getString(R.string.syncservice_step_msg_download);
                                    syncStatus.notifyStepChange(SyncService.this, this);
                                }

                                // elapsedRealtime is monotonic, so the logged durations do not
                                // jump if the wall clock is changed during the download.
                                long before= SystemClock.elapsedRealtime();

                                // Taken once per run, so its time (the current wall clock) is what
                                // setUpToDate stores as the last sync.
                                SyncThreadInfo syncInfo = context.getSyncInfo();

                                List<String> messages = connection.findMessages(
                                        "tid=" + syncInfo.threadName +
                                                "&recipient=" + Settings.LSMobile.URN.value() +
                                                "&max=1"
                                ).getMessages();

                                if(messages.size()!=1){
                                    // Work databases are optional when nothing gives access to rmce-v1
                                    if(context.flag==SYNC_REF_WORKDB && PairingData.getAuthenticablesWithAccessTo("rmce-v1", Session.Action.Authenticate).size()==0){
                                        // Returning without an exception lets runSteps mark the
                                        // step SUCCESS, but setUpToDate is not called, so the
                                        // thread still counts as never synced.
                                        return;
                                    }
                                    throw new Exception(getString(R.string.syncservice_err_nomsg));
                                }

                                String messageId = messages.get(0);
                                MessengerResponse response = connection.getMessage(messageId, Settings.LSMobile.URN.value());
                                // A diff only applies to the data it was built on. Example: stored
                                // branch "B1" with a diff message whose external reference is "B1"
                                // is applied as a diff, while a reference of "B2", or no stored
                                // branch, downloads the latest message from the full thread
                                // instead.
                                if (syncInfo.isDiffThread && (syncInfo.diffBranch == null || !syncInfo.diffBranch.equals(response.getExternalRef()))) {
                                    List<String> slowMessages = connection.findMessages(
                                            "tid=" + syncInfo.slowThreadName +
                                                    "&recipient=" + Settings.LSMobile.URN.value() +
                                                    "&max=1"
                                    ).getMessages();
                                    if (slowMessages.size() != 1) {
                                        throw new Exception(getString(R.string.syncservice_err_nomsg));
                                    }
                                    String slowMessageId = slowMessages.get(0);

                                    response = connection.getMessage(slowMessageId, Settings.LSMobile.URN.value());
                                }
                                // The applied message's external reference becomes the stored
                                // branch, so the next diff is checked against the data now held.
                                syncInfo.diffBranch = response.getExternalRef();
                                long afterDl = SystemClock.elapsedRealtime();
                                byte[] updateBody = response.getBody();

                                synchronized (syncStatus) {
                                    this.details = getString(R.string.syncservice_step_msg_apply);
                                    syncStatus.notifyStepChange(SyncService.this, this);
                                }


                                long beginStorage = SystemClock.elapsedRealtime();

                                DBCreator.updateDBWithMSTE(LSMobileApplication.getGlobalDatabase(), updateBody, context.getId(), context.getMinModel(), context.getMaxModel());
                                long after = SystemClock.elapsedRealtime();
                                // dl is the time to find and download the message, update is the
                                // time spent in DBCreator, and total covers the whole step.
                                android.util.Log.i("Sync", String.format("Timings : dl=%d ms, mste=%d ms, update=%d ms, total=%d ms",
                                        afterDl - before,
                                        beginStorage - afterDl,
                                        after- beginStorage,
                                        after -before));
                                // Recorded last, so an exception during download or DBCreator
                                // leaves the old record and the next sync asks for the same data
                                // again.
                                context.setUpToDate(syncInfo);
                            }
                        };
                    }
                }

                // Same flow as the messenger threads but without differential threads or the slow
                // fallback. The body goes to FVV.update, and the recorded time is the message's
                // creation date instead of the device clock.
                if ((whatToSync & SYNC_FVV) > 0 && cloudSyncHelper.shouldSyncStep("getStolenCars")) {
                    final ThreadInfo info = THREAD_FVV_INFO;

                    new SyncStep<ThreadInfo>(syncStatus, getString(info.label), false, SYNC_FVV, info) {
                        @Override
                        void run() throws Exception {
                            synchronized (syncStatus) {
                                this.details = getString(R.string.syncservice_step_msg_download);
                                syncStatus.notifyStepChange(SyncService.this, this);
                            }

                            long before = SystemClock.elapsedRealtime();

                            SyncThreadInfo fvvSyncInfo = context.getSyncInfo(false);
                            List<String> messages = connection.findMessages(
                                    "tid=" + fvvSyncInfo.threadName +
                                            "&recipient=" + Settings.LSMobile.URN.value() +
                                            "&max=1"
                            ).getMessages();

                            if (messages.size() != 1) {
                                throw new Exception(getString(R.string.syncservice_err_nomsg));
                            }

                            String messageId = messages.get(0);
                            MessengerResponse response = connection.getMessage(messageId, Settings.LSMobile.URN.value());

                            long afterDl = SystemClock.elapsedRealtime();
                            byte[] updateBody = response.getBody();

                            synchronized (syncStatus) {
                                this.details = getString(R.string.syncservice_step_msg_apply);
                                syncStatus.notifyStepChange(SyncService.this, this);
                            }

                            // Storing the server-side creation date makes the recorded last sync
                            // refer to the data's age instead of the moment it was downloaded.
                            fvvSyncInfo.time = response.getCreationDate();

                            long beginStorage = SystemClock.elapsedRealtime();

                            FVV.update(updateBody);
                            long after = SystemClock.elapsedRealtime();
                            android.util.Log.i("Sync", String.format("Timings : dl=%d ms, mste=%d ms, update=%d ms, total=%d ms",
                                    afterDl - before,
                                    beginStorage - afterDl,
                                    after - beginStorage,
                                    after - before));
                            context.setUpToDate(fvvSyncInfo);
                        }
                    };
                }



                // Downloads the Fantoir database through the file proxy as a gzip stream and
                // replaces the local database file while the database is closed. The thread name
                // is joined to the proxy URL with exactly one "/": base "a/b" and thread "t" give
                // "a/b/t", and so does base "a/b/".
                if ((whatToSync & SYNC_FANTOIR) > 0 && cloudSyncHelper.shouldSyncStep("getFantoir")) {
                    new SyncStep<String>(syncStatus, getString(THREAD_FANTOIR_INFO.label), false, SYNC_FANTOIR, fileProxyUrl) {
                        @Override
                        void run() throws Exception {
                            SyncThreadInfo info = THREAD_FANTOIR_INFO.getSyncInfo(false);
                            String urlString = context.endsWith("/") ? context + info.threadName : context + "/" + info.threadName;
                            // null means there is nothing new: the proxy answered 304, the change
                            // time equals the stored one, or the change time is unknown and the
                            // last download is under a week old. The step then ends as SUCCESS
                            // without touching the file.
                            HttpsURLConnection conn = doProxyConnection(urlString, info);

                            if (conn == null)
                                return;

                            // The Fantoir database is closed before its file is deleted and
                            // rewritten, and reopened once the copy completes or fails.
                            LSMobileApplication.closeFantoirDatabase();

                            // Compressed length, or -1 when the server does not send it, in which
                            // case no progress is shown. getBytesRead also counts compressed
                            // bytes, so the percentage compares like with like: 500,000 of
                            // 2,000,000 bytes consumed gives 25.
                            long length = conn.getContentLength();

                            try (ExposedGZIPInputStream fileStream = new ExposedGZIPInputStream(conn.getInputStream())) {
                                File file = LSMobileApplication.getFantoirDatabasePath();
                                // The old file is removed before writing. If the delete fails, the
                                // exception goes through the catch below, which reopens the
                                // database before rethrowing.
                                if (file.exists()) {
                                    if (!file.delete()) {
                                        throw new Exception(getString(R.string.syncservice_step_fantoir_err_delete));
                                    }
                                }

                                try (FileOutputStream outStream = new FileOutputStream(file)) {
                                byte[] buffer = new byte[4096];
                                int len  = 0;
                                long lastPersent = 0;

                                while ((len = fileStream.read(buffer)) != -1) {
                                    outStream.write(buffer, 0, len);

                                    if (length > 0) {
                                        long percent = (100*fileStream.getBytesRead()) / length;

                                        // A notification is sent only when the integer percentage
                                        // changes, so at most about 101 updates are sent however
                                        // many 4096-byte reads there are.
                                        if (lastPersent != percent) {
                                            lastPersent = percent;

                                            synchronized (syncStatus) {
                                                this.details = getString(R.string.syncservice_step_fantoir_progress, percent);
                                                syncStatus.notifyStepChange(SyncService.this, this);
                                            }
                                        }
                                    }
                                }

                                }

                                // Reopened and recorded only after the whole stream has been
                                // written and the output closed. On any failure the catch reopens
                                // the database, the record is unchanged, and the next sync
                                // downloads again.
                                LSMobileApplication.openFantoirDatabase();
                                THREAD_FANTOIR_INFO.setUpToDate(info);
                            } catch (Exception e) {
                                try {
                                    LSMobileApplication.openFantoirDatabase();
                                } catch (Exception reopenError) {
                                    android.util.Log.w(NAME, reopenError);
                                }
                                throw e;
                            }
                        }
                    };
                }

                // Downloads the latest APK through the file proxy to a provider path on Android N
                // and above, or to the external files directory before that.
                if ((whatToSync & SYNC_APK) > 0 && cloudSyncHelper.shouldSyncStep("getApk")) {
                    new SyncStep<String>(syncStatus, getString(THREAD_APK_INFO.label), false, SYNC_APK, fileProxyUrl) {
                        @Override
                        void run() throws Exception {
                            SyncThreadInfo info = THREAD_APK_INFO.getSyncInfo(false);
                            File file;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                file = FileProvider.getFileForApk(SyncService.this);
                            } else {
                                file = getApplicationContext().getExternalFilesDir("latestUpdate.apk");
                            }


                            if (!file.exists() || Updater.getUpdateVersionName().isEmpty()) {
                                // Forcing lastSyncTime to 0 when the file is absent or no update
                                // version is known means the "unchanged" test in doProxyConnection
                                // cannot skip the download. Without a change-time header, a value
                                // of 0 also exceeds the 7-day limit, so the file is fetched again.
                                info.lastSyncTime = 0;
                            }

                            String urlString = context.endsWith("/") ? context + info.threadName : context + "/" + info.threadName;
                            HttpsURLConnection conn = doProxyConnection(urlString, info);

                            if (conn == null)
                                return;

                            // The APK is not compressed in transit, so progress counts the bytes
                            // written: 2,500,000 of 10,000,000 gives 25.
                            long length = conn.getContentLength();
                            try (InputStream fileStream = conn.getInputStream()) {
                                if (file.exists()) {
                                    if (!file.delete())
                                        throw new Exception(getString(R.string.syncservice_step_apk_err_delete));
                                }

                                try (FileOutputStream outStream = new FileOutputStream(file)) {
                                byte[] buffer = new byte[4096];
                                long len = 0;
                                long totalLen = 0;
                                long lastPersent = 0;

                                while ((len = fileStream.read(buffer)) != -1) {
                                    outStream.write(buffer, 0, (int) len);
                                    totalLen += len;

                                    if (length > 0) {
                                        long persent = (totalLen * 100) / length;

                                        if (lastPersent != persent) {
                                            lastPersent = persent;

                                            synchronized (syncStatus) {
                                                this.details = getString(R.string.syncservice_step_apk_progress, persent);
                                                syncStatus.notifyStepChange(SyncService.this, this);
                                            }
                                        }
                                    }
                                }

                                }

                                // The download is recorded only when Updater reports an update
                                // version name. When it doesn't, the next run forces lastSyncTime
                                // to 0 and downloads again.
                                if (!Updater.getUpdateVersionName().isEmpty()) {
                                    THREAD_APK_INFO.setUpToDate(info);
                                }
                            }
                        }
                    };
                }

                // Asks for version checks of the extra packages, downloads those that are
                // outdated, or whose zip file is absent, and have a new version, then cleans and
                // unzips each one and installs the LAPI files. PACKAGES_DWLD_OK stays false after
                // any failed download or unzip, and the check request is built with the negation
                // of that flag. A failed check, or a reply that is not a List, sets WARNING and
                // returns early.
                if( (whatToSync & SYNC_OTHER_FILES) > 0 && cloudSyncHelper.shouldSyncStep("getOtherFiles")){
                    new SyncStep(syncStatus, getString(R.string.other_apps), false, SYNC_OTHER_FILES, null, true, SyncStep.WidgetType.OTHER_FILES) {
                         // Holds the step itself so that the anonymous DownloadVersion below,
                         // where "this" is the download task, can update this step's details.
                         SyncStep syncStep = this;
                        // Last percentage shown. The progress callback updates the step only when
                        // the download reports a different value.
                        Integer progressVal = 0;

                        @Override
                        void run() throws Exception {
                            synchronized (syncStatus) {
                                this.details = getString(R.string.other_file_checkup);
                                syncStatus.notifyStepChange(SyncService.this, this);
                            }

                            CheckVersion check = new CheckVersion(PackageOtherFiles.getPackagesToCheck(), !Settings.LSMobile.PACKAGES_DWLD_OK.value(false));

                            Object result = check.execute().get();
                            int respCode = (int) check.getResponseCode();

                            // Returning with state WARNING instead of throwing keeps the step from
                            // being counted as an error. runSteps leaves the WARNING because it
                            // only promotes PROCESSING.
                            if(respCode != 200){
                                synchronized (syncStatus){
                                    state = SyncStatus.State.WARNING;
                                    details = getString(R.string.syncservice_tap_for_more_info);
                                    addMessage(getString(R.string.syncservice_warning_other_files));
                                }
                                return;
                            }
                            if(result instanceof List){
                                List<CheckVersionObjectResp> listCheck = (List<CheckVersionObjectResp>) result;
                                synchronized (syncStep){
                                    details = "";
                                }

                                List<CheckVersionObjectResp> listToDload = new ArrayList<>();

                                try{
                                    for(CheckVersionObjectResp check1: listCheck){
                                        // A package is skipped when it is reported up to date and
                                        // its zip file is present, or when the reply has no new
                                        // version. An up-to-date package whose zip was deleted is
                                        // downloaded again.
                                        if((check1.isUpToDate && PackageOtherFiles.isZipFilePresent(check1.name)) || check1.newVersion == null){
                                            continue;
                                        }

                                        listToDload.add(check1);
                                    }
                                }catch(Exception e){
                                    synchronized (syncStatus){
                                        state = SyncStatus.State.WARNING;
                                        details = getString(R.string.syncservice_tap_for_more_info);
                                        addMessage(getString(R.string.syncservice_misc_warning_msg_object, getString(R.string.syncservice_check_version)));
                                        return;
                                    }
                                }

                                DownloadVersion downloadFiles = new DownloadVersion(SyncService.this, listToDload) {
                                    @Override
                                    public void onProgressUpdate(Integer... progress) {

                                        DownloadVersion.Progress infoProgress = getDownloadInformations(progress[0]);

                                        if(infoProgress.curentPercentage != progressVal) {
                                            progressVal = infoProgress.curentPercentage;

                                            synchronized (syncStatus) {
                                                syncStep.details = getResources().getString(R.string.other_file_download, infoProgress.currenElemNb, String.valueOf(infoProgress.nbElem), String.valueOf(infoProgress.curentPercentage));
                                                syncStatus.notifyStepChange(SyncService.this, syncStep);
                                            }
                                        }

                                    }
                                };

                                Object resultDownload = downloadFiles.execute().get();

                                // The download task returns a Boolean. false marks the packages as
                                // not downloaded and fails the step, so the next check is made
                                // with that flag negated.
                                if(!(boolean)resultDownload){
                                    Settings.LSMobile.PACKAGES_DWLD_OK.setValue(false);
                                    throw new Exception(getString(R.string.error_download));
                                }
                                Settings.LSMobile.PACKAGES_DWLD_OK.setValue(true);

                                for(CheckVersionObjectResp check1: listToDload){
                                    synchronized (syncStatus) {
                                        this.details = getString(R.string.extracting_in_progress);
                                        syncStatus.notifyStepChange(SyncService.this, syncStep);
                                    }
                                    // Each package directory is cleaned before it is unzipped. A
                                    // failed unzip stops the loop and leaves PACKAGES_DWLD_OK
                                    // false.
                                    PackageOtherFiles.cleanPackage(check1.name);
                                    if(!PackageOtherFiles.unzipPackage(check1.name)){
                                        Settings.LSMobile.PACKAGES_DWLD_OK.setValue(false);
                                        throw new Exception(getString(R.string.error_unzip));
                                    }
                                    Settings.LSMobile.PACKAGES_DWLD_OK.setValue(true);
                                }

                                synchronized (syncStatus) {
                                    this.details = "";
                                    syncStatus.notifyStepChange(SyncService.this, syncStep);
                                }
                                InstallCfg.installLapiFiles(getApplicationContext());

                            }else{
                                synchronized (syncStatus){
                                    state = SyncStatus.State.WARNING;
                                    details = getString(R.string.syncservice_tap_for_more_info);
                                    addMessage(getString(R.string.syncservice_misc_warning_msg_object, getString(R.string.syncservice_check_version)));
                                }
                                return;
                            }
                        }
                    };
                }

                // Housekeeping. It posts controls waiting to sync, deletes the synced ones,
                // retries pending precontrol statuses, stores the server time, deletes logs and
                // debug records older than 7 days, and runs VACUUM when enough time has passed
                // since the last one. A failure on one control is printed and the loop continues.
                if ((whatToSync & SYNC_MISC) > 0 && cloudSyncHelper.shouldSyncStep("otherOperations")) {
                    new SyncStep(syncStatus, getString(R.string.syncservice_step_misc), false, SYNC_MISC, null, true, SyncStep.WidgetType.SYNC_MISC) {
                        SyncStep syncStep = this;
                        @Override
                        void run() throws Exception {
                            synchronized (syncStatus) {
                                this.details = getString(R.string.syncservice_data_sending);
                                syncStatus.notifyStepChange(SyncService.this, this);
                            }
                            for (ControlsModel controls : ControlsDataSource.getAllControlsToSync()) {
                                try {
                                    // Controls whose FPS data is in state "FPS_ERROR" are skipped
                                    // and stay waiting to sync.
                                    if (controls != null && controls.data instanceof ControlsFpsModel) {
                                        if (((ControlsFpsModel) controls.data).fpsState != null) {
                                            if (((ControlsFpsModel) controls.data).fpsState.equals("FPS_ERROR")) {
                                                continue;
                                            }
                                        }
                                    }
                                    // The local id is removed before posting and kept in mId, so
                                    // the posted payload carries no local id while setStatusSync
                                    // can still find the row.
                                    String mId = controls.id;
                                    controls.id = null;
                                    if(controls.address != null) {
                                        // Street and locality are upper-cased before posting, and
                                        // null becomes "".
                                        controls.address.streetName = controls.address.streetName != null ? controls.address.streetName.toUpperCase() : "";
                                        controls.address.locality = controls.address.locality != null ? controls.address.locality.toUpperCase() : "";
                                    }
                                    Integer responseCode;
                                    // Hosted installations post an ActivityControlModel built with
                                    // the ADDRESSES reverse-geocode type. Other installations post
                                    // the control through PostStatsNominatim.
                                    if (MessengerUtils.isHosted()) {
                                        ActivityControlModel activityControlModel = ActivityControlModel.getActivityModelFromControl(controls, ReverseGeocodeServiceType.ADDRESSES);
                                        PostStats postStats = new PostStats(activityControlModel);
                                        postStats.execute().get();
                                        responseCode = postStats.getResponseCode();
                                    } else {
                                        PostStatsNominatim postStats = new PostStatsNominatim(controls);
                                        postStats.execute().get();
                                        responseCode = postStats.getResponseCode();
                                    }
                                    // Only 201 marks the control synced. Any other status leaves
                                    // it waiting for the next SYNC_MISC run.
                                    if (responseCode == 201) {
                                        ControlsDataSource.setStatusSync(Long.valueOf(mId));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            // Deletes every control already marked synced, including ones marked
                            // by the loop above or by doFpsSync.
                            for (ControlsModel models : ControlsDataSource.getAllControlsSync()) {
                                try {
                                    ControlsDataSource.delete(Long.valueOf(models.id));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Retries every precontrol status left pending, including those whose
                            // update failed in doFpsSync. A 200 marks the entry "OK".
                            List<SetPrecontrolStatusReqModel> listSendPrecontrolsStatus = FPSDataSource.getPrecontrolsToChangeStatus();
                            for(SetPrecontrolStatusReqModel model: listSendPrecontrolsStatus) {

                                if (model != null) {
                                    synchronized (syncStatus) {
                                        details = getString(R.string.precontrols_update);
                                        syncStatus.notifyStepChange(SyncService.this, this);
                                    }
                                    SetPrecontrolStatus setPrecontrolStatus = new SetPrecontrolStatus(model);
                                    setPrecontrolStatus.execute().get();
                                    if (setPrecontrolStatus.getResponseCode() == 200) {
                                        FPSDataSource.setPrecontrolStatus(model.id, "OK");
                                    }
                                }
                            }

                            GetServerDateTime getServerDateTime = new GetServerDateTime();
                            Object result = getServerDateTime.execute().get();
                            // Stored only when the task returns a Long. Any other result keeps the
                            // previous server time.
                            if(result instanceof Long){
                                Settings.LSMobile.LAST_SERVER_TIME.setValue((Long)result);

                            }

                            Logs.printInfoMessage("SYNCSERVICE MISC", "Purge logs");
                            synchronized (syncStatus) {
                                this.details = getString(R.string.syncservice_deleting_logs);
                                syncStatus.notifyStepChange(SyncService.this, syncStep);
                            }
                            // Now minus 7 days. Both logs and debug records older than that
                            // cut-off are removed.
                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DATE, -7);
                            Logs.deleteLogsTo(cal.getTime());

                            Logs.printInfoMessage("SYNCSERVICE MISC", "Purge debug");
                            synchronized (syncStatus) {
                                this.details = getString(R.string.syncservice_deleting_debug);
                                syncStatus.notifyStepChange(SyncService.this, syncStep);
                            }
                            DebugDataSource.deleteTo(cal.getTime());

                              Logs.printInfoMessage("SYNCSERVICE MISC", "VACUUM");
                             Date DateDeniereVaccum = new Date(Settings.LSMobile.DATE_LAST_VACUUM.value());
                             Date com = new Date();
                             // Compares whole seconds since the last VACUUM with MIN_TIME_VACUUM.
                             // For example, a VACUUM 2 days ago is 172,800 s, so with a 86,400 s
                             // minimum it runs now and the current time is stored.
                             if (com.getTime() /1000 - DateDeniereVaccum.getTime()/1000 > Settings.LSMobile.MIN_TIME_VACUUM.value()) {

                                 synchronized (syncStatus) {
                                     this.details = getString(R.string.database_clean_up);
                                     syncStatus.notifyStepChange(SyncService.this, syncStep);
                                 }
                                 LSMobileApplication.getGlobalDatabase().execSQL("VACUUM");
                                 Settings.LSMobile.DATE_LAST_VACUUM.setValue(com.getTime());
                             }
                            synchronized (syncStatus) {
                                this.details = "";
                                syncStatus.notifyStepChange(SyncService.this, syncStep);
                            }
                        }
                    };
                }

                // Set only after every step has been created, still under the lock, so readers
                // never see PROCESSING with a partial step list.
                syncStatus.setState(SyncStatus.State.PROCESSING, getString(R.string.syncservice_sync_processing));
                syncStatus.notifyRefresh(this);
            }

            // ORs together every Referential's flags. referentialOp is non-zero when the requested
            // mask overlaps any of them, and only then is isSyncingReferentials raised and the
            // referential versions updated after the run.
            Referential[] referentials = Referential.values();
            int allReferentials = 0;
            for (int i = 0; i < referentials.length; i++) {
                allReferentials |= referentials[i].flags;
            }
            int referentialOp = whatToSync & allReferentials;
            if (referentialOp > 0) {
                isSyncingReferentials.set(true);
            }

            // Runs outside the lock so readers can see progress between steps. The returned error
            // count is not used. Each step's own state shows its result.
            runSteps(syncStatus);

            synchronized (syncStatus) {
                if (needSessionClose[0]) {
                    Session.getInstance().closeSession();
                }

                if (referentialOp > 0) {
                    List<SyncStep> steps = syncStatus.getSteps();

                    // ORs the ids of every step that ended in SUCCESS. WARNING and FAILURE do not
                    // count. A referential's version is stored only when every bit of its flags
                    // appears among those ids, so a partial success leaves isSyncRequired true.
                    long referentialOkFlag = 0;
                    for (SyncStep step : steps) {

                        if (step.state == SyncStatus.State.SUCCESS) {
                            referentialOkFlag |= step.id;
                        }
                    }

                    for (Referential ref : Referential.values()) {
                        if ((ref.flags & referentialOkFlag) == ref.flags) {
                            ref.setting.setValue(ref.version);
                        }
                    }
                }

                // Reached after runSteps whether or not individual steps failed. Failures remain
                // visible on their own steps.
                syncStatus.setState(SyncStatus.State.SUCCESS, getString(R.string.syncservice_sync_success));
            }

        } catch (Exception e) {
            android.util.Log.w(NAME, e);
            synchronized (syncStatus) {
                syncStatus.setState(SyncStatus.State.FAILURE, e.getMessage());
            }
        }
        // Cleared after both the normal path and a caught exception. The early return for missing
        // pairing data happens before the flag is ever set.
        isSyncingReferentials.set(false);
        syncStatus.notifyGlobalChange(SyncService.this);
    }

    /**
     * SHA-1 of "brand-model-serial" in the platform's default charset. The 20-byte digest gives a
     * 27-character URL-safe Base64 string, which is the same on every call for a given device.
     */
    private static String getDeviceUID() throws LSMobileException {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest((Settings.Device.BRAND.value() + "-" + Settings.Device.MODEL.value() + "-" + Settings.Device.SERIAL.value()).getBytes());

            // URL-safe Base64 of the SHA-1 hash, without padding or line wrapping
            return Base64.encodeToString(digest, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        } catch (NoSuchAlgorithmException e) {
            throw new LSMobileException(LSMobileException.SYNCSERVICE_PAIRING_DEVICEUID, e);
        }
    }

    /**
     * Probes the file proxy with the stored lastSyncTime, retrying once with the alternate
     * certificate when the TLS handshake fails. 304 returns null. When the x-lastchangetime header
     * parses, a value equal to lastSyncTime returns null, and any other value opens a second
     * connection with lastSyncTime=0 for the full file. That header's time is put in info.time,
     * and any status other than 200 throws. When the header is absent or unparsable, info.time
     * becomes now and a full download happens only if the last sync is over 7 days old.
     */
    private HttpsURLConnection doProxyConnection(String url, SyncThreadInfo info) throws Exception {
        String urlString;
        // Example: lastSyncTime 0 gives "?lastSyncTime=0". This first request is only a probe, and
        // its body is never read.
        urlString = url + "?lastSyncTime=" + info.lastSyncTime;

        URL url1= new URL(urlString);
        HttpsURLConnection conn = (HttpsURLConnection) url1.openConnection();

        X509Certificate certificate = X509certificateHelper.getFileProxyCertificate();
        MASHClient.setupExternalHttpsURLConnection(conn, certificate);
        int responseCode = 0;
        boolean isValidCertificate = true;
        try {
            responseCode = conn.getResponseCode();
        } catch (SSLHandshakeException sslHandshakeException) {
            // Only a handshake failure switches certificates. The flag also chooses the
            // certificate for the second connection opened below.
            isValidCertificate = false;
        }
        if (!isValidCertificate) {
            if (X509certificateHelper.getAlternateFileProxyCertificate() != null) {
                conn = (HttpsURLConnection) url1.openConnection();
                MASHClient.setupExternalHttpsURLConnection(conn, X509certificateHelper.getAlternateFileProxyCertificate());
            }
        }

        responseCode = conn.getResponseCode();

        if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            return null;
        }

        try {
            // Long.parseLong(null) also throws NumberFormatException, so an absent header takes
            // the same path as an unparsable one.
            info.time = Long.parseLong(conn.getHeaderField("x-lastchangetime"));

            // Example: stored 1000 and header 1000 gives null and no download. Header 2000 leads
            // to a full download, and info.time becomes the second response's header value, which
            // setUpToDate later stores.
            if (info.lastSyncTime == info.time) {
                return null;
            }

            urlString = url + "?lastSyncTime=0";

            url1= new URL(urlString);
            HttpsURLConnection conn0 = (HttpsURLConnection) url1.openConnection();
            if(isValidCertificate) {
                MASHClient.setupExternalHttpsURLConnection(conn0, certificate);
            }else{
                if (X509certificateHelper.getAlternateFileProxyCertificate() != null) {
                    MASHClient.setupExternalHttpsURLConnection(conn0, X509certificateHelper.getAlternateFileProxyCertificate());
                }else{
                    MASHClient.setupExternalHttpsURLConnection(conn0, certificate);
                }
            }
            responseCode = conn0.getResponseCode();

            info.time = Long.parseLong(conn0.getHeaderField("x-lastchangetime"));

            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new Exception(getString(R.string.syncservice_err_request,
                        responseCode,
                        conn0.getResponseMessage()));
            }

            return conn0;
        } catch (NumberFormatException e) {
            info.time = (new Date()).getTime();

            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in an int before being
            // added to the long. Within that window null is returned and the stored time stays, so
            // the next run compares against the same last sync.
            if (info.lastSyncTime + 7 * 24 * 60 * 60 * 1000 < info.time) {
                urlString = url + "?lastSyncTime=0";

                url1= new URL(urlString);
                HttpsURLConnection conn0 = (HttpsURLConnection) url1.openConnection();

                if(isValidCertificate) {
                    MASHClient.setupExternalHttpsURLConnection(conn0, certificate);
                }else{
                    if (X509certificateHelper.getAlternateFileProxyCertificate() != null) {
                        MASHClient.setupExternalHttpsURLConnection(conn0, X509certificateHelper.getAlternateFileProxyCertificate());
                    }else{
                        MASHClient.setupExternalHttpsURLConnection(conn0, certificate);
                    }
                }
                responseCode = conn0.getResponseCode();

                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new Exception(getString(R.string.syncservice_err_request,
                            responseCode,
                            conn0.getResponseMessage()));
                }

                return conn0;
            }
        }

        return null;
    }


    /**
     * Runs the steps in list order and returns how many threw. steps.size() is read on each pass,
     * so steps added while running, such as the next SyncStepPairing, are also run. A step still
     * in PROCESSING after run() becomes SUCCESS, while a step that set WARNING or FAILURE itself
     * keeps that state and is not counted. A mandatory step that throws stops the loop.
     */
    private int runSteps(SyncStatus status) {
        int errors = 0;

        List<SyncStep> steps = status.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            SyncStep step = steps.get(i);
            try {
                synchronized (status) {
                    step.state = SyncStatus.State.PROCESSING;
                }
                status.notifyStepChange(SyncService.this, step);

                step.run();

                synchronized (status) {
                    if (step.state == SyncStatus.State.PROCESSING) {
                        step.state = SyncStatus.State.SUCCESS;
                        // Details are cleared on success only for steps whose UI entry is not
                        // clickable. Clickable entries keep texts such as "tap for more info".
                        if (!status.getStepStatus(step.idx).getClickable()) {
                            step.details = "";
                        }
                    }
                }
                status.notifyStepChange(SyncService.this, step);
            }
            catch (Exception e) {
                errors++;
                synchronized (status) {
                    step.state = SyncStatus.State.FAILURE;
                    // Only an AUTH step failing with MASH_SSL while the repository certificate has
                    // expired gets the expiry message. Every other failure shows the exception
                    // message.
                    if(step.mWidgettype != null && step.mWidgettype.equals(SyncStep.WidgetType.AUTH)
                            && e instanceof LSMobileException
                            && ((LSMobileException) e).getReason().equals(LSMobileException.MASH_SSL)
                            && isCertificateExpired()){
                        step.details = getString(R.string.syncservice_tap_for_more_info);
                        step.addMessage(getString(R.string.syncservice_cert_exp));
                    }else{
                        step.details = e.getMessage();
                    }
                    android.util.Log.w(NAME, step.message, e);
                }
                status.notifyStepChange(SyncService.this, step);
                // Each thrown error is reported on the status as a failure, as well as being
                // counted.
                status.notifyStatus(SyncService.this, false);
                if (step.isMandatory()) {
                    return errors;
                }
            }
        }

        return errors;
    }

    /**
     * Checks if the current repository certificate is expired.
     *
     * @return true if the current certificate is expired.
     */
    private  boolean isCertificateExpired(){
        // A null certificate counts as not expired, so runSteps falls back to showing the
        // exception message.
        X509Certificate certificate = X509certificateHelper.getRepoAdminCertificate();

        if(certificate == null){
            return false;
        }

        Date endDate = certificate.getNotAfter();
        Date current = new Date();

        return (endDate.getTime() < current.getTime());

    }

    /**
     * Same loop as runSteps but without promoting PROCESSING to SUCCESS, the certificate-expiry
     * message or notifyStatus. The FPS steps set their own final state.
     */
    private int runStepsFps(SyncStatus status) {
        int errors = 0;

        List<SyncStep> steps = status.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            SyncStep step = steps.get(i);
            try {
                synchronized (status) {
                    step.state = SyncStatus.State.PROCESSING;
                }
                status.notifyStepChange(SyncService.this, step);

                step.run();

                status.notifyStepChange(SyncService.this, step);
            }
            catch (Exception e) {
                errors++;
                synchronized (status) {
                    step.state = SyncStatus.State.FAILURE;
                    step.details = e.getMessage();
                    android.util.Log.w(NAME, step.message, e);
                }
                status.notifyStepChange(SyncService.this, step);
                if (step.isMandatory()) {
                    return errors;
                }
            }
        }

        return errors;
    }




    /**
     * Shared by the advanced pairing steps and doPairing. client is set by SyncStepPairingJoin or
     * doPairing before any other method is used. Polls post an MSTE request and read the reply as
     * JSON through Gson, so numbers in the returned maps are Doubles.
     */
    private class AdvPairingContext {
        MASHClient client;

        /**
         * Returns the reply's "action" map, or null when there is none, which callers treat as "no
         * instruction yet".
         */
        @Nullable
        Map pollAction(String state) throws LSMobileException {
            Map result = poll(state);
            Object action = result.get("action");
            return action != null ? (Map) action : null;
        }

        /**
         * Describes the device, and a smart card only when the card is valid and the session was
         * authenticated by SD card. A card field that throws stops filling the card map there:
         * serial and kind are always present, and later fields only up to the first failing
         * getter.
         */
        Map poll(String state) throws LSMobileException {
            SmartCard card = SmartCard.get(SyncService.this, true);

            Map<String, Object> data = new HashMap<String, Object>();
            data.put("kind", "device");
            data.put("brand", Settings.Device.BRAND.value());
            data.put("model", Settings.Device.MODEL.value());
            data.put("serial", Settings.Device.SERIAL.value());
            // Empty string when the device has no pairing data yet, so the server can tell a first
            // pairing from a repeat.
            data.put("paired_app_urn", PairingData.hasPairingData() ? Settings.LSMobile.URN.value() : "");

            if (card.isValid() && Session.getInstance().getAuthenticationType() == AuthenticationType.SD_CARD) {
                Map<String, Object> sc = new HashMap<String, Object>();
                sc.put("serial", card.getSerial());
                sc.put("kind", card.getKind());

                try {
                    sc.put("lastName", card.getLastName());
                    sc.put("firstName", card.getFirstName());
                    sc.put("pki", card.getCertificatePKI());
                    sc.put("expirationDate", card.getCertificate().getNotAfter().getTime());
                    sc.put("uid", card.getUid());
                } catch (LSMobileException e) {}

                data.put("smartcard", sc);
            }

            data.put("state", state);

            return poll(data);
        }

        /**
         * Malformed JSON becomes MASH_RESPONSEFORMAT and read failures become MASH_NETWORK. The
         * reader is closed by try-with-resources.
         */
        Map poll(Map<String, Object> data) throws LSMobileException {
            HttpsURLConnection conn= client.post("pairing/poll", new MSTERequest(data), "application/mste");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                return new Gson().fromJson(reader, Map.class);
            } catch(JsonSyntaxException e) {
                throw new LSMobileException(LSMobileException.MASH_RESPONSEFORMAT, e);
            }
            catch (IOException e) {
                throw new LSMobileException(LSMobileException.MASH_NETWORK, e);
            }
        }

        /**
         * PEM-encodes the key through spongycastle and posts it with the card UID. The content
         * type follows REPOSITORY_VERSION, as in handleRepositoryData.
         */
        void sendSmartCardPublicKey(String uid, java.security.PublicKey pk) throws LSMobileException, IOException {
            Map<String, Object> data = new HashMap<String, Object>();
            StringWriter w = new StringWriter();
            PEMWriter writer = new PEMWriter(w);

            writer.writeObject(pk);
            writer.flush();
            data.put("publicKey", w.toString());
            data.put("uid", uid);

            if(!Settings.LSMobile.REPOSITORY_VERSION.value().equals("NC")) {
                client.post("smartCardCertificate", new MSTERequest(data), "application/mste");
            } else {
                client.post("smartCardCertificate", new MSTERequest(data));
            }

        }

        void authorizationBunchsForDeviceSN() throws LSMobileException, IOException, MSTEData.MSTEDataException {
            InputStream data;

            if(!Settings.LSMobile.REPOSITORY_VERSION.value().equals("NC")) {
               data = client.get("authorizationBunchsForDeviceSN?deviceSN=" + Settings.Device.SERIAL.value(), "application/mste").getInputStream();
            } else {
               data = client.get("authorizationBunchsForDeviceSN?deviceSN=" + Settings.Device.SERIAL.value()).getInputStream();
            }
            byte[] pairingData = ByteStreams.toByteArray(data);
            // The boolean returned by storePairingData is not used here. The client's base URL is
            // then stored so doSyncing later builds its repository client against the same server.
            PairingData.storePairingData(pairingData);
            Settings.LSMobile.REPOADMIN_URL.setRawValue(client.getBaseUrl());
        }
    }

    /**
     * First advanced pairing step. It decodes the JSON payload, optionally joins a Wi-Fi network,
     * records the repository version, builds the MASH client with the join token as a cookie, then
     * polls "init" and publishes the returned id as a PairingDeviceID request on the step.
     */
    private class SyncStepPairingJoin extends SyncStep<AdvPairingContext> {
        private final String data;

        SyncStepPairingJoin(SyncStatus syncStatus, AdvPairingContext context, String data) {
            super(syncStatus, SyncService.this.getString(R.string.syncservice_step_pairing_join), true, 0, context);
            this.data = data;
        }

        @Override
        void run() throws Exception {
            Map d = decode();
            join(d);

            // Reads "id" from the top level of the whole reply, not from an "action" map.
            Map action = context.poll("init");
            String id = (String) action.get("id");

            synchronized (syncStatus) {
                request = new SyncStep.Request.PairingDeviceID(id);
                syncStatus.notifyStepChange(SyncService.this, this);
            }
        }

        /**
         * Expected keys are wifi (with ssid and pwd), repository_version, url, fingerprint and
         * token. Without "wifi", both values become "" and the Wi-Fi part is skipped.
         */
        private void join(Map d) throws Exception {
            Map wifi = (Map) d.get("wifi");
            if (wifi == null) {
                wifi = new HashMap();
                wifi.put("ssid", "");
                wifi.put("pwd", "");
            }

            String ssid = (String) wifi.get("ssid");
            String pwd = (String) wifi.get("pwd");

            if (d.containsKey("repository_version")) {
                // Gson decodes JSON numbers as Double, so a numeric repository_version 2 is stored
                // as "2.0". A string value is stored unchanged.
                Settings.LSMobile.REPOSITORY_VERSION.setValue(d.get("repository_version").toString());
            } else {
                Settings.LSMobile.REPOSITORY_VERSION.setValue("NC");
            }

            if (!ssid.isEmpty() && !pwd.isEmpty()) {
                // Android's WifiConfiguration expects SSID and ASCII passphrase values wrapped in
                // double quotes, which is also how configured SSIDs are matched below.
                String quotedPwd = "\"" + pwd + "\"";
                String quotedSsid = "\"" + ssid + "\"";
                WifiManager wifiManager = null;

                setDetails(R.string.syncservice_step_pairing_wifi);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    wifiManager = getSystemService(WifiManager.class)   ;
                } else {
                    wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                }
                int netId = -1;
                if(wifiManager != null) {
                    List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
                    // A network already configured with the same SSID gets the new key and is
                    // enabled. Passing true to enableNetwork disables the other configured
                    // networks.
                    for (WifiConfiguration cfg : configured) {
                        if (quotedSsid.equals(cfg.SSID)) {
                            cfg.preSharedKey = quotedPwd;
                            netId = wifiManager.updateNetwork(cfg);
                            wifiManager.enableNetwork(netId, true);
                            break;
                        }
                    }

                    // Adds a new configuration only when none matched. netId stays -1 if
                    // addNetwork fails, and the wait below is then skipped.
                    if (netId == -1) {
                        WifiConfiguration cfg = new WifiConfiguration();
                        cfg.SSID = quotedSsid;
                        cfg.preSharedKey = quotedPwd;
                        netId = wifiManager.addNetwork(cfg);
                        wifiManager.enableNetwork(netId, true);
                    }

                    if (netId != -1) {
                        boolean connected = false;
                        // Checks once per second whether Wi-Fi is connected, with no time limit,
                        // so the step does not continue until the connection is up.
                        while (!connected) {
                            Thread.sleep(1000);

                            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo wifi_info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                            connected = (wifi_info.getState() == NetworkInfo.State.CONNECTED);
                        }

                    }
                }
            }

            setDetails(R.string.syncservice_step_pairing_joining);

            // "v1" is appended with no separator, so a url ending in "/" gives ".../v1".
            context.client = new MASHClient(d.get("url") + "v1", (String) d.get("fingerprint"));
            String token = (String) d.get("token");
            // The token is "name=value". For example "sid=abc" sets cookie "sid" to "abc". Only
            // the first two parts are used.
            String[] cookie = token.split("=");
            context.client.setCookie(cookie[0].trim(), cookie[1].trim());
        }

        private Map decode() {
            Gson gson = new Gson();
            return gson.fromJson(data, Map.class);
        }

        private void setDetails(int details) {
            synchronized (syncStatus) {
                this.details = getString(details);
                syncStatus.notifyStepChange(SyncService.this, this);
            }
        }
    }
    /**
     * Waits for one server instruction and carries it out. Unless it was an end action, it then
     * creates a new SyncStepPairing, which runSteps runs next, so each instruction gets its own
     * step. An instruction error polls "error" and marks this step FAILURE without throwing, so
     * pairing continues with the next step. Poll errors report "error" and are rethrown.
     */
    private class SyncStepPairing extends SyncStep<AdvPairingContext> {
        SyncStepPairing(SyncStatus syncStatus, AdvPairingContext context) {
            super(syncStatus, SyncService.this.getString(R.string.syncservice_step_waitingforinstructions), true, 0, context);
        }

        @Override
        void run() throws Exception {
            boolean done = false;
            try {
                setDetails(R.string.syncservice_step_pairing_send);


                // Polls "init" once, then "idle" every 2 seconds until the server returns an
                // action.
                Map action = context.pollAction("init");
                while (action == null) {

                    // A stop request tells the server "end", resets the status and notifies, then
                    // returns without creating another step.
                    if (stopAdvancedPairing.get()) {
                        context.poll("end");
                        syncStatus.reset();
                        syncStatus.notifyGlobalChange(SyncService.this);

                        return;
                    }

                    setDetails(R.string.syncservice_step_pairing_waiting);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                    action = context.pollAction("idle");
                }

                try {
                    String kind = (String) action.get("kind");

                    // "pair+end" pairs and then finishes. "end" finishes without pairing. Any
                    // other unknown kind throws INVALIDACTION, which the catch below turns into a
                    // failed step.
                    if ("enroll".equals(kind)) {
                        enroll(action);
                    } else if ("pair".equals(kind)) {
                        pair(action);
                    } else if ("set-pin".equals(kind)) {
                        setPin(action);
                    } else if ("unblock".equals(kind)) {
                        unblock(action);
                    } else if ("end".equals(kind) || "pair+end".equals(kind)) {
                        if ("pair+end".equals(kind)) {
                            pair(action);
                        }
                        done = true;
                    } else {
                        throw new LSMobileException(LSMobileException.SYNCSERVICE_PAIRING_INVALIDACTION);
                    }

                    // Reports "done" for the action kind. The next action returned by that poll is
                    // not used, because the next step starts again by polling "init".
                    setState("done", kind);
                } catch (Exception e) {
                    android.util.Log.w(NAME, e);
                    context.poll("error");

                    synchronized (syncStatus) {
                        this.state = SyncStatus.State.FAILURE;
                        this.details = e.getMessage();
                        syncStatus.notifyStepChange(SyncService.this, this);
                    }
                }
                // A new step is created even after a failed action, under the lock, and the status
                // is set back to PROCESSING so the UI shows pairing still running.
                if (!done) {
                    synchronized (syncStatus) {
                        new SyncStepPairing(syncStatus, context);

                        syncStatus.setState(SyncStatus.State.PROCESSING, getString(R.string.syncservice_pairing_processing));
                        syncStatus.notifyRefresh(SyncService.this);
                    }
                }
            } catch (Exception e) {
                android.util.Log.w(NAME, e);
                context.poll("error");
                throw e;
            }
        }

        /**
         * Old and new PINs come from the action, and the user is asked for any that are absent or
         * empty before the card's PIN is changed.
         */
        private void setPin(Map action) throws LSMobileException {
            SmartCard sc = SmartCard.get(SyncService.this, true);

            synchronized (syncStatus) {
                this.message = getString(R.string.syncservice_step_set_pin);
                syncStatus.notifyStepChange(SyncService.this, this);
            }

            String oldPin = waitForPINIfMissing(action.get("old"), getString(R.string.syncservice_step_set_pin_old_title));
            String newPin = waitForPINIfMissing(action.get("new"), getString(R.string.syncservice_step_set_pin_new_title));

            sc.setPin(oldPin, newPin);
        }

        private void unblock(Map action) throws LSMobileException {
            SmartCard sc = SmartCard.get(SyncService.this, true);

            synchronized (syncStatus) {
                this.message = getString(R.string.syncservice_step_unblock);
                syncStatus.notifyStepChange(SyncService.this, this);
            }

            String puk =    waitForPINIfMissing(action.get("puk"), getString(R.string.syncservice_step_unblock_puk_title));
            String newPin = waitForPINIfMissing(action.get("new"), getString(R.string.syncservice_step_set_pin_new_title));

            sc.unblock(puk, newPin);
        }

        /**
         * Casts a non-null value to String. A null or empty value prompts the user through
         * waitForPIN.
         */
        private String waitForPINIfMissing(Object obj, String title) {
            String pin = obj != null ? (String) obj : "";
            if (pin.isEmpty()) {
                pin = waitForPIN(title);
            }
            return pin;
        }

        /**
         * Publishes a PIN request on the step, notifies, then blocks this worker thread until the
         * UI answers. The next setDetails call clears the request.
         */
        private String waitForPIN(String title) {
            SyncStep.Request.PINRequest request = new SyncStep.Request.PINRequest(title);

            synchronized (syncStatus) {
                details = getString(R.string.syncservice_step_enrolement_pin);
                this.request = request;

                syncStatus.notifyStepChange(SyncService.this, this);
            }

            return request.waitForResponse();
        }

        /**
         * Sends a card public key: the NFC data when both parts were captured (and deletes the
         * saved data), otherwise the key from a valid smart card's certificate. A certificate read
         * failure just skips the upload. The action's "app" is then stored as the URN before the
         * pairing data is downloaded.
         */
        private void pair(Map action) throws LSMobileException, IOException, MSTEData.MSTEDataException {
            SmartCard sc = SmartCard.get(SyncService.this, true);

            synchronized (syncStatus) {
                this.message = getString(R.string.syncservice_step_pairing);
                syncStatus.notifyStepChange(SyncService.this, this);
            }
            setDetails(R.string.syncservice_step_enrolement_sendpk);

            final SmartCardDetector nfCardData = SmartCardDetector.getInstance();
            if(nfCardData.getUidFromNFC() != null && nfCardData.getPublicKeyFromNfc() != null) {
                setDetails(R.string.syncservice_step_sendsccert);
                context.sendSmartCardPublicKey(nfCardData.getUidFromNFC(), nfCardData.getPublicKeyFromNfc());
                nfCardData.deletePublicKeyAndUidSavedData();
            }else {
                if (sc.isValid()) {
                    X509Certificate cert = null;
                    try {
                        cert = sc.getCertificate();
                    } catch (LSMobileException e) {

                    }

                    if (cert != null) {
                        setDetails(R.string.syncservice_step_sendsccert);
                        context.sendSmartCardPublicKey(sc.getUid(), cert.getPublicKey());
                    }
                }
            }

            setDetails(R.string.syncservice_step_getpairingdata);
            Settings.LSMobile.URN.setValue((String) action.get("app"));
            context.authorizationBunchsForDeviceSN();
        }

        /**
         * Tells the server the step reached expectedState. Returns true when the reply has no
         * action or the action has the same kind. Callers ignore the result.
         */
        private boolean setState(String expectedState, String currentActionKind) throws LSMobileException {
            Map next = context.pollAction(expectedState);
            return next == null || currentActionKind.equals(next.get("kind"));
        }

        /**
         * Logs in to the card with the given or prompted PIN. When enrolling, it reports "gencsr",
         * wipes keys and certificates, generates signature and authentication key pairs with their
         * CSRs, and uploads the public key. It then reports "signcrt" and gets the revoke and
         * enroll requests signed, through the messenger for "ANTAI" or the pairing poll for
         * "LOCAL", and installs the returned PKCS#7 certificates.
         */
        private void enroll(Map action) throws Exception {
            String urn = null;
            SmartCard sc = SmartCard.get(SyncService.this, true);
            String pki = (String) action.get("pki");
            Map enroll = (Map) action.get("enroll");
            Map revoke = (Map) action.get("revoke");

            synchronized (syncStatus) {
                int msg;

                // Message choice: revoke only gives the revoke text, enroll only the enrolment
                // text, and both the re-enrolment text when the UIDs match or the revoke-and-enrol
                // text when they differ. The pki value is passed as the format argument.
                if (revoke != null && enroll == null) {
                    msg = R.string.syncservice_step_revoke;
                } else if (revoke == null) {
                    msg = R.string.syncservice_step_enrollment;
                } else {
                    if (revoke.get("uid").equals(enroll.get("uid"))) {
                        msg = R.string.syncservice_step_enrolement_re;
                    } else {
                        msg = R.string.syncservice_step_enrolement_revoke;
                    }
                }

                this.message = getString(msg, pki);
                syncStatus.notifyStepChange(SyncService.this, this);
            }

            String pin = (String) action.get("pin");
            if (pin == null) {
                pin = "";
            }
            if (pin.isEmpty()) {
                pin = waitForPIN(getString(R.string.syncservice_step_enrolement_pin_title));
            }
            setDetails(R.string.syncservice_step_enrolement_login);
            sc.login(pin);

            if (enroll != null) {
                setDetails(R.string.syncservice_step_enrolement_init);
                // Tells the server key generation is starting before the card contents are
                // deleted.
                setState("gencsr", "enroll");

                // Deletes every certificate, public key and private key object on the card, so
                // only the two pairs generated next remain.
                sc.deleteObjects(new SmartCard.SmartCardObjectVisitor() {
                    @Override
                    public boolean shouldDelete(TokenObject obj) {
                        return (obj instanceof Certificate)||(obj instanceof PublicKey) || (obj instanceof PrivateKey);
                    }
                });

                setDetails(R.string.syncservice_step_enrolement_sk1);
                KeyPair skp = sc.generateKeyPair("Certificat Signature IGC-CA");

                String uid = (String) enroll.get("uid");
                String firstname = (String) enroll.get("firstname");
                String lastname = (String) enroll.get("lastname");

                // Each CSR is built from its own key pair with the same names, UID and pki, and is
                // added to the enroll map as csr1 (signature) and csr2 (authentication).
                String csr1 = sc.generatePKCS10(skp, firstname, lastname, uid, pki);
                enroll.put("csr1", csr1);

                setDetails(R.string.syncservice_step_enrolement_sk2);
                KeyPair akp = sc.generateKeyPair("Certificat Authentification IGC-CA");
                String csr2 = sc.generatePKCS10(akp, firstname, lastname, uid, pki);
                enroll.put("csr2", csr2);

                setDetails(R.string.syncservice_step_sendsccert);
                context.sendSmartCardPublicKey(uid, sc.getPublicKey());

                urn = (String) enroll.get("urn");
            } else {
                urn = (String) revoke.get("urn");
            }

            List<Map> instructions = null;
            MSTEncoder encoder = new MSTEncoder();
            List<Map> data = new ArrayList<Map>();

            // Revoke is added before enroll. The results are read back below in that same order.
            if (revoke != null) {
                revoke.put("action", "revoke");
                data.add(revoke);
            }
            if (enroll != null) {
                enroll.put("action", "enroll");
                data.add(enroll);
            }
            setState("signcrt", "enroll");

            if ("ANTAI".equals(pki)) {
                boolean done = false;
                setDetails(R.string.syncservice_step_enrolement_send_antai);

                byte[] body;
                try {
                    body = encoder.encodeRootObject(data);
                } catch (MSTEException e) {
                    throw new LSMobileException(LSMobileException.SYNCSERVICE_PAIRING_ENCODETOMSTE);
                }

                MessengerClient messenger = new MessengerClient(Settings.LSMobile.MESSENGER_URL.rawValueChecked(), X509certificateHelper.getMessengerCertificate());
                // Device UID, "_" and the current time in milliseconds, so each enrolment request
                // has its own xid and the reply search below matches only replies to it.
                String xid = getDeviceUID() + "_" + new Date().getTime();

                // A "mash.ssl" failure retries once with the alternate messenger CA, or with the
                // same CA when there is none. Other errors are rethrown.
                boolean isTryFirstTokenAuth = true;
                try {
                    messenger.authWithSecureElement(sc, urn);
                } catch (LSMobileException exception) {
                    if (exception.getReason().getKey().equals("mash.ssl")) {
                        isTryFirstTokenAuth = false;
                    } else {
                        throw exception;
                    }
                }

                if (!isTryFirstTokenAuth) {
                    if (X509certificateHelper.getAlternateMessengerCertificate() != null) {
                        messenger.setCa(X509certificateHelper.getAlternateMessengerCertificate());
                    }
                    messenger.authWithSecureElement(sc, urn);

                }

                MessengerMessage request = new MessengerMessage(MessengerThread.CNTSENDER_ENROLLMENT, body, MessengerMessage.ContentType.MSTE);
                request.setExternalReference(xid);
                request.setSender(urn);

                messenger.sendMessage(request);

                setDetails(R.string.syncservice_step_enrolement_waiting_antai);
                // Every 5 seconds, looks for one reply on the enrollment thread for this URN and
                // xid, with no time limit. The first reply found is decoded as the instruction
                // list, each found reply is deleted, and the loop ends once any reply is seen.
                while (!done) {
                     try { Thread.sleep(5000); } catch (InterruptedException e) {};

                    try {
                        List<String> messages = messenger.findMessages(
                                "tid=" + Settings.GVe.THREADS_LSMOBILE_ENROLLMENT.value() +
                                        "&recipient=" + Settings.LSMobile.URN.value() +
                                        "&xid=" + xid +
                                        "&max=1"
                        ).getMessages();

                        for (String message : messages) {
                            if (instructions == null) {
                                MessengerResponse response = messenger.getMessage(message);
                                instructions = (List<Map>) new MSTDecoder().decodeObject(response.getBody(), true, true, new HashMap<>());
                            }

                            messenger.deleteMessage(message, Settings.LSMobile.URN.value());
                            done = true;
                        }
                    } catch (MSTEException e) {
                        throw new LSMobileException(LSMobileException.SYNCSERVICE_PAIRING_RESULTS);
                    }
                }
            } else if ("LOCAL".equals(pki)) {
                setDetails(R.string.syncservice_step_enrolement_send_local);

                Map param = new HashMap();
                param.put("kind", "sign");
                param.put("instructions", data);

                // The LOCAL path sends the same list as a "sign" poll and reads the reply's
                // "results".
                Map result = context.poll(param);
                instructions = (List<Map>) result.get("results");
            } else {
                throw new LSMobileException(LSMobileException.SYNCSERVICE_PAIRING_INVALIDACTION);
            }

            // Results are consumed by position: with both requests, entry 0 is the revoke result
            // and the next is the enroll result. A non-null "error" fails the action with that
            // text.
            if (revoke != null && instructions.size() > 0) {
                Map result = instructions.get(0);
                instructions.remove(0);
                if (result.get("error") != null) {
                    throw new Exception("revoke error:" + result.get("error"));
                }
            }

            if (enroll != null && instructions.size() > 0) {
                Map result = instructions.get(0);
                instructions.remove(0);
                if (result.get("error") != null) {
                    throw new Exception("enroll error:" + result.get("error"));
                }

                setDetails(R.string.syncservice_step_enrolement_pkcs7);
                // The labels match those used when the key pairs were generated, so each
                // certificate is stored beside its own key pair.
                sc.insertPKCS7((String) result.get("pkcs7_sign"), (String) result.get("pkcs7_auth"), "Certificat Signature IGC-CA", "Certificat Authentification IGC-CA");
            }
        }

        /**
         * Also clears any pending PIN request, so a finished prompt disappears from the UI with
         * the new details.
         */
        private void setDetails(int details) {
            synchronized (syncStatus) {
                this.details = getString(details);
                request = null;
                syncStatus.notifyStepChange(SyncService.this, this);
            }
        }
    }

    /**
     * Stores the first certificate of the array for doPairing. A null or empty array clears it,
     * and doPairing then builds its client with a null certificate.
     */
    public static void setPairingValidCerts(X509Certificate[] x509Certificates) {
        if (x509Certificates != null && x509Certificates.length > 0) {
            pairingCertificate.set(x509Certificates[0]);
        } else {
            pairingCertificate.set(null);
        }
    }

    /**
     * A GZIPInputStream that exposes its Inflater's count of compressed bytes consumed. The
     * Fantoir step compares that count with the compressed Content-Length to compute its progress.
     */
    public static class ExposedGZIPInputStream extends GZIPInputStream {
        ExposedGZIPInputStream(InputStream in) throws IOException {
            super(in);
        }

        synchronized long getBytesRead() {return inf.getBytesRead();}
    }

    /**
     * True only while a doSyncing run that includes referential flags is executing.
     */
    public static boolean isSyncingReferentials() {
        return isSyncingReferentials.get();
    }

    /**
     * Resets the stored GVe and MCe referential versions to 0, so isSyncRequired reports true for
     * both until a sync stores their versions again. GVs and GVf are left as they are.
     */
    public static void setReferentialSyncRequired() throws IOException {
        Settings.LSMobile.REFERENTIALS_VERSION.setValue((long) 0);
        Settings.LSMobile.REFERENTIALS_MCE_VERSION.setValue((long)0);
    }

    /**
     * Each constant holds the version the app expects, the setting that holds the version last
     * synced, and a mask of step flags that must all succeed in one doSyncing run before that
     * version is stored. Raising a version constant makes isSyncRequired true until the next
     * complete sync.
     */
    public enum Referential {
        GVe(10L, Settings.LSMobile.REFERENTIALS_VERSION, 3348),
        MCe(3L, Settings.LSMobile.REFERENTIALS_MCE_VERSION, 260),
        GVs(1L, Settings.LSMobile.REFERENTIALS_GVS_VERSION, 6412),
        GVf(1L, Settings.LSMobile.REFERENTIALS_GVF_VERSION, SyncService.SYNC_GVF);

        public final long version;
        private final Settings.RWSetting<Long> setting;
        public final int flags;

        Referential(long version, Settings.RWSetting<Long> setting, int flags) {
            this.version = version;
            this.setting = setting;
            this.flags = flags;
        }

        public boolean isSyncRequired() {
            // The stored value defaults to 0. For example, stored 9 with version 10 gives true,
            // and after doSyncing stores 10 it gives false.
            return setting.value((long) 0) != version;
        }
    }
}
