/*
 * Shows and repairs the plate-reading license and configuration directory for one app context,
 * which arrives as an intent extra. onCreate picks access requirements and the layout. onResume
 * paints the license state from rights and a stored flag, checks the directory and wires both
 * buttons. The license button starts a rights check and listens for its broadcast; when an update
 * is needed, a second receiver waits for the activation result, stores success and starts the
 * status service. The directory button reinstalls the files after a delay. onPause unregisters
 * both receivers and cancels that pending reinstall, so results are only handled while the screen
 * is in front.
 */
package com.solrelia.lsmobile.utils.edgelpr.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.utils.edgelpr.utils.InstallCfg;
import com.solrelia.lsmobile.utils.edgelpr.utils.LapiContexts;
import com.solrelia.lsmobile.utils.edgelpr.utils.UpdateLicenseProcessing;
import com.solrelia.lsmobile.utils.licensing.network.LicSetStatusService;
import com.solrelia.lsmobile.utils.update.models.other.FileInfos;
import com.solrelia.lsmobile.utils.update.utils.PackageOtherFiles;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class LapiStatusActivity extends AbstractLSMobileActivity {

  /**
   * Absolute location of the EdgeLpr configuration directory: checkCfgDir tests it, and initCfgDir
   * deletes and reinstalls it.
   */
  private final String PATH_EDGELPR_CFG_DIR = "/sdcard/Documents/EdgeLpr/EdgeLprCfg";

  /**
   * Clé de paramètre de l'intent.
   */
  private static final String APP_KEY = "key";


  private ProgressBar mProgressBar;
  private TextView mStatusTxt;
  private Button mButton;
  private ProgressBar mProgressBarDir;
  private TextView mStatusDir;
  private Button mButtonDir;

  /**
   * Receives the activation result; it is created only after the rights check reports that an
   * update is running.
   */
  private BroadcastReceiver receiver;
  private BroadcastReceiver checkRightsreceiver;

  /**
   * Null when the intent carries no extra; it drives the access setup, the rights check, the
   * license service and the context sent to the status service.
   */
  private LapiContexts.App mApp;

  /**
   * <b>Obtenir l'intent de cette activity.</b>
   * <p>
   * @param pContext contexte courant de l'application
   * @param pApp     App
   * @return Intent
   */
  public static Intent getClassIntent(final Context pContext, final LapiContexts.App pApp) {
    final Intent intent = new Intent(pContext, LapiStatusActivity.class);
    if (pApp != null) {
      intent.putExtra(LapiStatusActivity.APP_KEY, pApp.name());
    }
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getIntent() != null && getIntent().getExtras() != null) {
      // The literal "key" matches APP_KEY used by getClassIntent.
      String appName = getIntent().getExtras().getString("key");
      mApp = LapiContexts.getAppType(appName);
    }

    if (mApp != null) {
      // All three contexts use the same layout and differ only in access label, context id and the
      // final flag, which is false only for GVS.
      if (mApp.equals(LapiContexts.App.GVE)) {
        this.setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_gve), "lsmobile-context-gve", true));
        setContentView(R.layout.gvs_lapi_status_activity);
      }
      else if (mApp.equals(LapiContexts.App.GVS)) {
        this.setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
        setContentView(R.layout.gvs_lapi_status_activity);
      }
      else if (mApp.equals(LapiContexts.App.RMCE)) {
        this.setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_rmce), "rmce-v1", true));
        setContentView(R.layout.gvs_lapi_status_activity);
      }
    }

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);

    mProgressBar = findViewById(R.id.progressBar);
    mStatusTxt = findViewById(R.id.lapiStatusTxt);
    mButton = findViewById(R.id.lapiStatusBt);

    mProgressBarDir = findViewById(R.id.progressBarDir);
    mStatusDir = findViewById(R.id.lapiCfgStatusTxt);
    mButtonDir = findViewById(R.id.lapiCfgBt);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Both spinners are reset because onPause drops the receivers and the pending reinstall that
    // would otherwise hide them.
    mProgressBar.setVisibility(View.INVISIBLE);
    mProgressBarDir.setVisibility(View.INVISIBLE);

    // Three states: without rights it shows rights not OK with the button enabled; with rights and
    // the stored flag it shows OK with the button disabled; with rights but no flag it shows not
    // OK with the button enabled.
    if (!LapiContexts.hasRight(mApp)) {

      mStatusTxt.setText(this.getString(R.string.lapi_license_rights_nok));
      mStatusTxt.setTextColor(getColor(R.color.Red));
      mButton.setEnabled(true);

    }
    else {
      if (Settings.LSMobile.IS_LAPI_LIC_OK.value(false)) {
        mStatusTxt.setText(this.getString(R.string.lapi_license_ok));
        mStatusTxt.setTextColor(getColor(R.color.Green));
        mButton.setEnabled(false);
      }
      else {
        mStatusTxt.setText(this.getString(R.string.lapi_license_nok));
        mStatusTxt.setTextColor(getColor(R.color.Red));
        mButton.setEnabled(true);
      }
    }

    checkCfgDir();

    // The listeners are reassigned on each resume, replacing the previous ones.
    mButton.setOnClickListener(new Button.OnClickListener() {

      @Override
      public void onClick(View v) {
        getNewLicense();
      }
    });

    mButtonDir.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        mProgressBarDir.setVisibility(View.VISIBLE);
        mStatusDir.setText(getApplicationContext().getString(R.string.lapi_dir_init_in_progress));
        mStatusDir.setTextColor(getColor(R.color.Black));
        // The reinstall runs later on the handler's thread, the main thread for a handler built
        // with the activity, so the in-progress text and spinner are drawn before the work blocks.
        if (mHandler != null) {
          mHandler.postDelayed(mRunnable, 1500);
        }

      }
    });

  }

   private Handler mHandler = new Handler();


    /**
     * Reinstalls, then rechecks so the label shows the new directory state, then hides the
     * spinner.
     */
    private Runnable mRunnable = new Runnable() {
      @Override
      public void run() {
        initCfgDir();
        checkCfgDir();
        mProgressBarDir.setVisibility(View.INVISIBLE);
      }
    };

  @Override
  public void onPause() {
    super.onPause();

    // Setting the field to null lets later calls skip unregistering a receiver that is already
    // gone.
    if (this.receiver != null) {
      unregisterReceiver(this.receiver);
      this.receiver = null;
    }

    if (this.checkRightsreceiver != null) {
      unregisterReceiver(this.checkRightsreceiver);
      this.checkRightsreceiver = null;
    }

    if (this.mHandler != null) {
      mHandler.removeCallbacks(mRunnable);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem pItem) {
    switch (pItem.getItemId()) {
      case android.R.id.home:
        super.onBackPressed();
        return true;
    }

    return super.onOptionsItemSelected(pItem);
  }

  private void getNewLicense() {
    mProgressBar.setVisibility(View.VISIBLE);
    mStatusTxt.setText(this.getString(R.string.lapi_license_checking));
    mStatusTxt.setTextColor(getColor(R.color.Black));
    mButton.setEnabled(false);

    // A receiver left from an earlier click is unregistered before it is replaced, so only one
    // rights receiver is active.
    if (this.checkRightsreceiver != null) {
      unregisterReceiver(this.checkRightsreceiver);
    }
    this.checkRightsreceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context pContext, Intent pIntent) {

        // getBoolean returns false for a missing key. checking true with finish false waits for
        // activation; both true shows OK; checking false shows rights not OK whatever the finish
        // value.
        boolean hasCheckingStatus = pIntent.getExtras().getBoolean("checking_status");
        boolean hasUpdateStatus = pIntent.getExtras().getBoolean("has_finish_process");

        if (hasCheckingStatus && !hasUpdateStatus) {
          mStatusTxt.setText(getString(R.string.lapi_license_updating));

          if (receiver != null) {
            unregisterReceiver(receiver);
          }
          // Registered only at this point, so activation broadcasts sent before the rights check
          // are not handled.
          receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context pContext, Intent pIntent) {

              boolean hasStatus = pIntent.getExtras().getBoolean("update_status");

              if (hasStatus) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mStatusTxt.setText(getString(R.string.lapi_license_ok));
                mStatusTxt.setTextColor(getColor(R.color.Green));
                mButton.setEnabled(false);

                // Success is persisted so the next onResume shows OK without a new check; the
                // status service then receives the context derived from mApp.
                Settings.LSMobile.IS_LAPI_LIC_OK.setValue(true);

                LicSetStatusService.startService(getApplicationContext(),LapiContexts.getLapiContext(mApp));
              }
              else {
                mProgressBar.setVisibility(View.INVISIBLE);
                mStatusTxt.setText(getString(R.string.lapi_license_nok));
                mStatusTxt.setTextColor(getColor(R.color.Red));
                mButton.setEnabled(true);
              }
            }
          };
          registerReceiver(receiver, UpdateLicenseProcessing.getFilterLicActivation());
        }
        else if (hasCheckingStatus) {
          mProgressBar.setVisibility(View.INVISIBLE);
          mStatusTxt.setText(getString(R.string.lapi_license_ok));
          mStatusTxt.setTextColor(getColor(R.color.Green));
          mButton.setEnabled(false);
        }
        else {
          mProgressBar.setVisibility(View.INVISIBLE);
          mStatusTxt.setText(getString(R.string.lapi_license_rights_nok));
          mStatusTxt.setTextColor(getColor(R.color.Red));
          mButton.setEnabled(true);
        }
      }
    };

    // Registered before the service starts, so its first broadcast finds a listener.
    registerReceiver(this.checkRightsreceiver, UpdateLicenseProcessing.getFilterCheckRights());

    UpdateLicenseProcessing.startService(this.getApplicationContext(), mApp, false);

  }

  private void checkCfgDir() {
    File dir = new File(PATH_EDGELPR_CFG_DIR);
    // OK needs the directory to exist with at least one entry; otherwise the label tells apart
    // files the package lists for checking but that are not installed (nok) from no listed files
    // (not present).
    if (dir.exists() && dir.listFiles().length > 0) {
      mStatusDir.setText(getApplicationContext().getString(R.string.lapi_cfg_dir_ok));
      mStatusDir.setTextColor(getColor(R.color.Green));
    }
    else {
      List<FileInfos> listFileInfos = PackageOtherFiles.getAllFilesToCheck(FileInfos.FILE_TYPE_LAPI);
      if (listFileInfos != null && listFileInfos.size() >= 1) {
        mStatusDir.setText(getApplicationContext().getString(R.string.lapi_cfg_dir_nok));
        mStatusDir.setTextColor(getColor(R.color.Red));
      }
      else {
        mStatusDir.setText(getApplicationContext().getString(R.string.lapi_cfg_dir_not_present));
        mStatusDir.setTextColor(getColor(R.color.Red));
      }
    }
  }

  private void initCfgDir() {
    try {
      File dir = new File(PATH_EDGELPR_CFG_DIR);
      if (dir.exists()) {
        // The whole tree is deleted so no old files remain beside the reinstalled ones; errors are
        // only printed, and the following checkCfgDir shows whatever state results.
        FileUtils.deleteDirectory(dir);
      }
      InstallCfg.installLapiFiles(getApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
