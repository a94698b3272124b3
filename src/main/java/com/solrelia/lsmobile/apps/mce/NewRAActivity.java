/*
 * Drives a stepper screen that builds one record held in the shared MCeModelProvider singleton.
 * The home-as-up icon shows whether the record is valid: a green tick or a red cross. It is
 * refreshed at creation, whenever content changes, and whenever any field listener reports a
 * validity change. Tiers and vehicles are created or edited in separate activities. Their own
 * singleton providers are reset or loaded before the launch. For the two "new" requests, the
 * provider's root is appended to the main record when the activity returns RESULT_OK.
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
import com.solrelia.lsmobile.apps.mce.paths.NewRAPath;
import com.solrelia.lsmobile.apps.utils.DrawableManager;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;

public class NewRAActivity extends MCePathStepperActivity {
    /**
     * Only the two "new" codes (1 and 2) are acted on in onActivityResult; the edit codes 10 and
     * 11 only tag the launch.
     */
    final static int REQUEST_NEW_TIERS = 1;
    final static int REQUEST_NEW_VEHICULE = 2;

    final static int REQUEST_EDIT_TIERS = 10;
    final static int REQUEST_EDIT_VEHICLE = 11;

    private final static String TAG = "NewRAActivity";

    @Override
    public void enableNavigationBar(boolean enableNext) {
        ActionBar actionBar = getSupportActionBar();

        // Toujours cocher si c'est valide
        if(MCeModelProvider.getInstance().getRoot().isValid()) {
            actionBar.setHomeAsUpIndicator(DrawableManager.changeColor(getDrawable(R.drawable.ic_action_accept_white), getResources().getColor(R.color.LightGreen)));
        } else {  // croix non valid
            actionBar.setHomeAsUpIndicator(DrawableManager.changeColor(getDrawable(R.drawable.ic_action_remove), getResources().getColor(R.color.OrangeRed)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_rmce), "rmce-v1", false));
        setRequiresReferential(SyncService.Referential.MCe);

        // Update home indicator
        enableNavigationBar(MCeModelProvider.getInstance().getRoot().isValid());

        // If registering the listeners throws, the failure is logged and the screen still opens,
        // but the icon is then updated only from onContentChanged.
        try {
            // Listener a chaque modification / tout modele sera traité
            DisplayHelper.addFieldsListenersFromRootModel(MCeModelProvider.getInstance().getRoot(), new FieldListener() {
                @Override
                public void onValidityChange(boolean newIsValid, int validCount) {
                    // Passing true is harmless because enableNavigationBar re-reads validity
                    // itself.
                    enableNavigationBar(true);
                }
            });
        } catch(Exception e) {
            Log.i("Coherence FIX", "Unable to affect Listener : " + e.getMessage());
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Refreshes the icon once a new content view is in place.
        enableNavigationBar(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mce_menu, menu);

        changeSiteTitle(menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Leaves the default title when the information model or its siteId value is null; otherwise
     * the site found from the id's string form gives the title.
     */
    private void changeSiteTitle(Menu menu) {
        // Update site menu title
        if(MCeModelProvider.getInstance().getInformation() != null && MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").getValue() != null) {
            SiteDataType site = SitesDataSource.getSiteFromId(MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").getValue().toString());
            menu.findItem(R.id.action_site).setTitle(site.name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The site and camera items consume the event; any other item goes to the base class.
        switch (id) {

            case R.id.action_site:
                openLinkFragment(MCeSite.class);
                return true;
            case R.id.action_camera:
                dispatchTakePictureIntent();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Resetting first makes AddVehicleActivity start from an empty vehicle; its root is appended
     * on RESULT_OK.
     */
    public void newVehicule() {
        Intent intent = new Intent(this, AddVehicleActivity.class);
        MCeVehicleModelProvider.getInstance().reset();

        startActivityForResult(intent, REQUEST_NEW_VEHICULE);
    }

    /**
     * Loads the existing vehicle into the shared provider before the editor starts.
     */
    public void editVehicle(RootModelWrapper root) {
        Intent intent = new Intent(this, AddVehicleActivity.class);
        MCeVehicleModelProvider.getInstance().fromExisting(root);
        startActivityForResult(intent, REQUEST_EDIT_VEHICLE);
    }

    /**
     * Resets the tiers provider, then writes back the type read from it just after the reset.
     */
    public void newTiers() {
        Intent intent = new Intent(this, AddTiersActivity.class);

        MCeTiersModelProvider tiersProvider = MCeTiersModelProvider.getInstance();
        tiersProvider.reset();

        tiersProvider.setType(tiersProvider.getType());

        startActivityForResult(intent, REQUEST_NEW_TIERS);
    }

    public void editTiers(RootModelWrapper tierCasted) {
        Intent intent = new Intent(this, AddTiersActivity.class);
        MCeTiersModelProvider.getInstance().fromExisting(tierCasted);

        startActivityForResult(intent, REQUEST_EDIT_TIERS);
    }


    /**
     * Takes the same picture path as the camera menu item.
     */
    public void newPicture() {
        dispatchTakePictureIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are handled only by the base implementation.
        super.onActivityResult(requestCode, resultCode, data);

        // Compatible Nouveau Tiers / Nouveau Vehicule : si REQUEST_NEW_TIERS ou REQUEST_NEW_VEHICLE && RESULT_OK
        if(requestCode == REQUEST_NEW_TIERS || requestCode == REQUEST_NEW_VEHICULE) {
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_NEW_TIERS) {
                    // Appends the root that AddTiersActivity filled through the shared tiers
                    // provider.
                    MCeModelProvider.getInstance().getTiers().add(MCeTiersModelProvider.getInstance().getRoot());
                } else if(requestCode == REQUEST_NEW_VEHICULE) {
                    MCeModelProvider.getInstance().getVehicules().add(MCeVehicleModelProvider.getInstance().getRoot());
                }
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel nothing is added to the record.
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
        return new NewRAPath();
    }

    @Override
    protected boolean useNavBar() {
        return false;
    }
}
