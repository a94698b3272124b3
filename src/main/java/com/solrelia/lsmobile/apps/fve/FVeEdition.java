/*
 * Step-by-step FVe editor: it follows FVeNewPath with a navigation bar, edits the gallery of the
 * shared FVeModelProvider, and adds a camera action that starts picture taking. It matches
 * FVeTabsEdition except for the path and the navigation bar.
 */
package com.solrelia.lsmobile.apps.fve;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fve.paths.FVeNewPath;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;

public class FVeEdition extends PathStepperActivity
{
    @Override
    protected BaseFragmentPath getPath() {
        return new FVeNewPath();
    }

    @Override
    protected boolean useNavBar() {
        return true;
    }

    @Override
    public ListWrapper getGalleryAccessor() {
        // The gallery comes from the singleton provider, so photos taken here land in the same
        // form that FVe reads back.
        return FVeModelProvider.getInstance().getGallery();
    }

    /**
     * Build the option menu
     * @param menu  The menu to build
     * @return  Returns the result of the super method
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.gve_pv, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The camera action is handled here. Every other item goes to PathStepperActivity.
        if(id == R.id.action_camera){
            dispatchTakePictureIntent();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public App getApp() {
        return App.FVE;
    }
}
