/*
 * Hosts the plate-reading view in a fragment container and sets it up from a use-case name passed
 * as an intent extra. onCreate reads that name into mCaseOfUse and then calls setApplication,
 * which sets access requirements and the required referential. It then calls setFieldWrapper,
 * which picks the form field that receives the read plate, and launchFragment, which installs a
 * LapiView bound to that field. getApp maps the same name to a LapiContexts.App, which is given
 * both to the fragment and to the status screen opened from the popup menu.
 */
package com.solrelia.lsmobile.utils.edgelpr.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.utils.edgelpr.utils.LapiContexts;
import com.solrelia.lsmobile.utils.edgelpr.views.LapiView;

public class LapiActivity extends AbstractLSMobileActivity {

  /**
   * Types de scénarios d'utilisation.
   */
  public enum CaseOfUse {
    /**
     * Non déterminé.
     */
    UNKNOWN,

    /**
     * Lecture d'immatriculation dans GVe.
     */
    GVE_IMMAT,

    /**
     * Lecture d'immatriculation dans GVe pour la resaisie.
     */
    GVE_RESAISIE_IMMAT,

    /**
     * Lecture d'immatriculation dans RMCe.
     */
    RMCE_VEHICLE
  }

  /**
   * Clé de paramètre de l'intent.
   */
  private static final String APP_KEY = "key";

  /**
   * Form field the fragment fills in; it stays null when the case of use is absent, UNKNOWN or
   * unrecognised, and is passed to the view as is.
   */
  private FieldWrapper mFieldWrapper;

  /**
   * Holds the enum constant's name, not the enum, so every branch below compares it with name().
   */
  private String mCaseOfUse;


  /**
   * <b>Obtenir l'intent de cette activity.</b>
   * <p>
   *
   * @param pContext  contexte courant de l'application
   * @param pCaseOfUse cas d'utilisation
   * @return Intent
   */
  public static Intent getClassIntent(Context pContext, CaseOfUse pCaseOfUse) {
    final Intent intent = new Intent(pContext, LapiActivity.class);
    // Without a case of use the extra is omitted, so the launched activity keeps mCaseOfUse null
    // and getApp returns UNKNOWN.
    if (pCaseOfUse != null) {
      intent.putExtra(LapiActivity.APP_KEY, pCaseOfUse.name());
    }
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment);
    if (getIntent() != null && getIntent().getExtras() != null) {
      mCaseOfUse = getIntent().getExtras().getString(LapiActivity.APP_KEY);
    }
    // Order matters: both setters read mCaseOfUse, and launchFragment needs the field wrapper
    // chosen beforehand.
    this.setApplication();
    this.setFieldWrapper();
    launchFragment();
  }

  private void launchFragment() {
    try {
      LapiView lapiView = LapiView.newInstance(this.getApp());
      lapiView.setPlateFieldWrapper(this.mFieldWrapper);

      getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, lapiView).commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /*------------------------------------------------------------------------------------*
   * Chargement du submenu pour le lapi
   *------------------------------------------------------------------------------------*/

  @Override
  public boolean onCreateOptionsMenu(Menu pMenu) {
    // The combo menu, which holds the submenu item, is inflated only when a registration URL is
    // set or the GVs plate-reading setting is on; the defaults "" and false keep it hidden.
    if (!Settings.LSMobile.URL_REGISTRATION.value("").isEmpty() || Settings.GVs.HAS_LAPI.value(false)) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.combo_menu, pMenu);
    }
    return super.onCreateOptionsMenu(pMenu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem pItem) {
    switch (pItem.getItemId()) {
      case android.R.id.home:
        // The action bar home arrow behaves like the back key.
        super.onBackPressed();
        return true;
      case R.id.submenu:
        this.showSubMenu();
        return true;
    }

    return super.onOptionsItemSelected(pItem);
  }

  protected void showSubMenu() {
    // The popup is anchored to the view showing the submenu action item.
    View menuItemView = findViewById(R.id.submenu);
    PopupMenu popup = new PopupMenu(this, menuItemView);
    MenuInflater inflater = popup.getMenuInflater();
    inflater.inflate(R.menu.popup_lapi_menu, popup.getMenu());

    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Only the configuration item is handled: it opens the status screen for the App from
        // getApp. Returning false does not report the click as consumed.
        if (item.getItemId() == R.id.lapiConfig) {
          startActivity(LapiStatusActivity.getClassIntent(getApplicationContext(),getApp()));
        }
        return false;
      }
    });
    popup.show();
  }


  /*------------------------------------------------------------------------------------*
   * Initialisation de la fragment
   *------------------------------------------------------------------------------------*/

  /**
   * <b>Définir l'application en cours.</b>
   */
  private void setApplication() {
    if (this.mCaseOfUse == null) {
      return;
    }

    // Both GVe cases share the same access requirements and GVe referential; an UNKNOWN or
    // unrecognised name calls neither setter.
    if (this.mCaseOfUse.equals(CaseOfUse.GVE_IMMAT.name()) || this.mCaseOfUse.equals(CaseOfUse.GVE_RESAISIE_IMMAT.name())) { // GVe
      this.setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_gve), "lsmobile-context-gve", true));
      this.setRequiresReferential(SyncService.Referential.GVe);
    }
    else if (this.mCaseOfUse.equals(CaseOfUse.RMCE_VEHICLE.name())) { // RMCe
      this.setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_rmce), "rmce-v1", true));
      this.setRequiresReferential(SyncService.Referential.MCe);
    }
  }

  /**
   * <b>Définir le fieldWrapper.</b>
   */
  private void setFieldWrapper() {
    if (this.mCaseOfUse == null) {
      return;
    }

    // The re-entry case binds to a separate field, "ResaisieImmatriculation", while RMCe uses the
    // lowercase "immatriculation" under the MCe vehicle root.
    if (this.mCaseOfUse.equals(CaseOfUse.GVE_IMMAT.name())) {
      this.mFieldWrapper = GVeModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation");
    }
    else if (this.mCaseOfUse.equals(CaseOfUse.GVE_RESAISIE_IMMAT.name())) {
      this.mFieldWrapper = GVeModelProvider.getInstance().getVehicle().getChildWrapper("ResaisieImmatriculation");
    }
    else if (this.mCaseOfUse.equals(CaseOfUse.RMCE_VEHICLE.name())) {
      this.mFieldWrapper = MCeVehicleModelProvider.getInstance().getRoot().getChildWrapper("immatriculation");
    }
  }

  public LapiContexts.App getApp() {
    // Example: "GVE_RESAISIE_IMMAT" gives GVE, "RMCE_VEHICLE" gives RMCE, and null, "UNKNOWN" or
    // any other string gives UNKNOWN.
    if (this.mCaseOfUse == null || this.mCaseOfUse.equals(CaseOfUse.UNKNOWN.name())) {
      return LapiContexts.App.UNKNOWN;
    }

    if (this.mCaseOfUse.equals(CaseOfUse.GVE_IMMAT.name())) {
      return LapiContexts.App.GVE;
    }
    else if (this.mCaseOfUse.equals(CaseOfUse.GVE_RESAISIE_IMMAT.name())) {
      return LapiContexts.App.GVE;
    }
    else if (this.mCaseOfUse.equals(CaseOfUse.RMCE_VEHICLE.name())) {
      return LapiContexts.App.RMCE;
    }
    else {
      return LapiContexts.App.UNKNOWN;
    }
  }
}
