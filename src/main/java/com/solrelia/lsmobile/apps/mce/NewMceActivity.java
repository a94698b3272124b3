/*
 * Main screen for building an MCe record on NewMCePath. The record lives in the MCeModelProvider
 * singleton. Tiers and vehicle sub-screens are launched after their own provider singletons are
 * reset or loaded. On return, onActivityResult copies a created root from those providers into the
 * MCe record's lists. The up-indicator icon reflects the validity of the MCe root. onCreate hooks
 * field listeners that redraw the icon, and the menu title shows the record's site.
 */
package com.solrelia.lsmobile.apps.mce;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.SitesDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;
import com.solrelia.lsmobile.apps.mce.helpers.DisplayHelper;
import com.solrelia.lsmobile.apps.mce.lists.MCeSite;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;
import com.solrelia.lsmobile.apps.mce.paths.NewMCePath;
import com.solrelia.lsmobile.apps.utils.DrawableManager;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;

public class NewMceActivity extends MCePathStepperActivity {

    private static final String TAG = "NewMceActivity";

    /**
     * These request codes tell results apart in onActivityResult. Only 1, 2 and 3 pass its first
     * check; 10 and 11 are used only when launching edits.
     */
    static final int REQUEST_NEW_TIERS = 1;
    static final int REQUEST_NEW_VEHICULE = 2;
    static final int REQUEST_NEW_AGENT = 3;
    static final int REQUEST_EDIT_TIERS = 10;
    static final int REQUEST_EDIT_VEHICLE = 11;

    /**
     * The parameter is not used. The icon is chosen by reading the MCe root's validity again on
     * each call: a green accept icon when valid, an orange-red remove icon otherwise.
     */
    @Override
    public void enableNavigationBar(boolean b) {
        ActionBar actionBar = getSupportActionBar();
        if(MCeModelProvider.getInstance().getRoot().isValid()) {
            actionBar.setHomeAsUpIndicator(
                    DrawableManager.changeColor(getDrawable(R.drawable.ic_action_accept_white), getResources().getColor(R.color.LightGreen)));
        } else {
            actionBar.setHomeAsUpIndicator(
            DrawableManager.changeColor(getDrawable(R.drawable.ic_action_remove), getResources().getColor(R.color.OrangeRed)));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_rmce), "rmce-v1", false));
        setRequiresReferential(SyncService.Referential.MCe);

        // The argument passed here has no effect, because the method reads validity itself.
        enableNavigationBar(MCeModelProvider.getInstance().getRoot().isValid());
        try {
            // Any change in a field's validity re-runs the icon choice, so the icon follows the
            // model. If the listeners cannot be attached, the failure is only logged: the screen
            // still opens, but the icon keeps its first state.
            DisplayHelper.addFieldsListenersFromRootModel(MCeModelProvider.getInstance().getRoot(), new FieldListener() {
                @Override
                public void onValidityChange(boolean newIsValid, int reason) {
                    NewMceActivity.this.enableNavigationBar(true);
                }
            });
        } catch (Exception e) {
            Log.i("Coherence FIX", "Unable to affect Listener : " + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.mce_menu, menu);
        // The site title is set after inflating, because it needs the action_site item to exist.
        changeSiteTitle(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The title changes only when the information wrapper and its siteId value are both present.
     * The id's string form is looked up through SitesDataSource, and that site's name becomes the
     * item title.
     */
    private void changeSiteTitle(Menu menu) {
        if (MCeModelProvider.getInstance().getInformation() != null && MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").getValue() != null) {
            SiteDataType site = SitesDataSource.getSiteFromId(MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").getValue().toString());
            MenuItem item = menu.findItem(R.id.action_site);
            item.setTitle(site.name);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_site opens the MCeSite link fragment, action_camera takes a picture the same way
        // newPicture does, and every other item goes to the base class.
        switch (id) {
            case R.id.action_site:
                openLinkFragment(MCeSite.class);
                return true;
            case R.id.action_camera:
                dispatchTakePictureIntent();
                return true;
            default: return super.onOptionsItemSelected(item);
        }

    }

        /**
         * Loads target into the MCeTiersModelProvider singleton before AddTiersActivity starts, so
         * the sub-screen opens on that tiers.
         */
        public void editTiers(RootModelWrapper target) {
        Intent intent = new Intent(this, AddTiersActivity.class);
        MCeTiersModelProvider.getInstance().fromExisting(target);
        startActivityForResult(intent, REQUEST_EDIT_TIERS);
    }

    /**
     * Loads target into the MCeVehicleModelProvider singleton before AddVehicleActivity starts.
     */
    public void editVehicle(RootModelWrapper target) {
        Intent intent = new Intent(this, AddVehicleActivity.class);
        MCeVehicleModelProvider.getInstance().fromExisting(target);
        startActivityForResult(intent, REQUEST_EDIT_VEHICLE);
    }

    /**
     * Resets the tiers provider so the sub-screen starts empty. On RESULT_OK, that provider's root
     * is appended to the MCe tiers list.
     */
    public void newTiers() {
        Intent intent = new Intent(this, AddTiersActivity.class);
        MCeTiersModelProvider.getInstance().reset();
        startActivityForResult(intent, REQUEST_NEW_TIERS);
    }

    /**
     * No provider is prepared here, and its OK result falls through the default branch of
     * onActivityResult's switch.
     */
    public void newAgent() {
        Intent intent = new Intent(this, AddAgentActivity.class);
        startActivityForResult(intent, REQUEST_NEW_AGENT);
    }

    public void newVehicule() {
        Intent intent = new Intent(this, AddVehicleActivity.class);
        MCeVehicleModelProvider.getInstance().reset();
        startActivityForResult(intent, REQUEST_NEW_VEHICULE);
    }

    public void newPicture() {
        dispatchTakePictureIntent();
    }

    /**
     * Example: requestCode 2 with RESULT_OK appends MCeVehicleModelProvider's root to the MCe
     * vehicle list. A canceled result is only logged, and any other result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_NEW_AGENT || requestCode == REQUEST_NEW_TIERS || requestCode == REQUEST_NEW_VEHICULE) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_NEW_TIERS:
                        MCeModelProvider.getInstance().getTiers().add(MCeTiersModelProvider.getInstance().getRoot());
                        break;
                    case REQUEST_NEW_VEHICULE:
                        MCeModelProvider.getInstance().getVehicules().add(MCeVehicleModelProvider.getInstance().getRoot());
                        break;
                    default:
                        break;
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.i(TAG, "Creation Canceled");
            }
        }
    }

    @Override
    public ListWrapper getGalleryAccessor() {
        return MCeModelProvider.getInstance().getGallery();
    }

    @Override
    protected BaseFragmentPath getPath() {
        return new NewMCePath();
    }

    @Override
    protected boolean useNavBar() {
        return false;
    }
}
