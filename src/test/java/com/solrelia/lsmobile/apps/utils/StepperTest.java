/*
 * Robolectric tests of the stepper screens. The first test walks the third-party path of a new MC:
 * it picks a role through its FormLink picker, moves forward and back with the typed surname kept,
 * finishes the path, and checks that the tiers reaches the MC's model. The second test seeds one
 * photo into the FVe gallery and checks that the photo tab lists it, opens the camera, edits it
 * and deletes it.
 */
package com.solrelia.lsmobile.apps.utils;

import static com.solrelia.lsmobile.testing.AppFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fve.FVeModelProvider;
import com.solrelia.lsmobile.apps.fve.FVeTabsEdition;
import com.solrelia.lsmobile.apps.fve.steps.FVePagerFragment;
import com.solrelia.lsmobile.apps.mce.AddTiersActivity;
import com.solrelia.lsmobile.apps.mce.MCe;
import com.solrelia.lsmobile.apps.mce.NewMceActivity;
import com.solrelia.lsmobile.apps.mce.lists.MCFieldFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;
import com.solrelia.lsmobile.apps.mce.steps.TiersAddressFragment;
import com.solrelia.lsmobile.apps.mce.steps.TiersFragment;
import com.solrelia.lsmobile.apps.utils.photos.PhotoModelProvider;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** U6: a stepper path moves next and back and ends in its caller's list, a FormLink opens its picker and writes its field, the photo list opens the camera, edits and deletes. */
@RunWith(RobolectricTestRunner.class)
public class StepperTest {

    @Test
    public void tiersPathNextBackAndLinkPicker() throws Exception {
        AppFixture.loginWithPassword();
        MCe mce = Robolectric.buildActivity(MCe.class).setup().get();
        // createNewMC starts NewMceActivity for a result; that intent builds the form.
        mce.createNewMC();
        NewMceActivity form = Robolectric.buildActivity(NewMceActivity.class, shadowOf(mce).getNextStartedActivityForResult().intent).setup().get();
        // The MC form hides its bottom bar, while the tiers path shown next has it visible.
        assertEquals(View.GONE, form.findViewById(R.id.bottom_bar).getVisibility());
        form.newTiers();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        AddTiersActivity tiers = Robolectric.buildActivity(AddTiersActivity.class, started).setup().get();
        idle();
        assertTrue(tiers.getCurrentStep() instanceof TiersFragment);
        assertEquals(View.VISIBLE, tiers.findViewById(R.id.bottom_bar).getVisibility());

        // Tapping the role link's text opens MCFieldFragment as the current step.
        tiers.findViewById(R.id.role).findViewById(R.id.textview).performClick();
        idle();
        assertTrue(tiers.getCurrentStep() instanceof MCFieldFragment);
        ((ListView) tiers.getCurrentStep().getView().findViewById(R.id.resultsList)).performItemClick(null, 1, 0); // Témoin, Victime
        idle();
        assertTrue(tiers.getCurrentStep() instanceof TiersFragment);
        // Picking row 1 writes the code VIC into the tiers model and shows the label Victime on
        // the link.
        RootModelWrapper tiersModel = MCeTiersModelProvider.getInstance().getRoot();
        assertEquals("VIC", tiersModel.getChildWrapper("role").getString());
        assertEquals("Victime", ((TextView) tiers.findViewById(R.id.role).findViewById(R.id.textview)).getText().toString());

        ((FormEditText) tiers.findViewById(R.id.surname)).getEditText().setText("DUPONT");
        // Type and civility are set on the model directly. With the surname typed, the bottom bar
        // must then be enabled.
        tiersModel.getChildWrapper("type").set("PHY");
        tiersModel.getChildWrapper("civility").set("MME");
        assertTrue(tiers.findViewById(R.id.bottom_bar).isEnabled());
        tiers.findViewById(R.id.bottom_bar).performClick();
        idle();
        assertTrue(tiers.getCurrentStep() instanceof TiersAddressFragment);
        // Back moves one step within the path rather than closing the screen, and the typed
        // surname is kept.
        tiers.onBackPressed();
        idle();
        assertTrue(tiers.getCurrentStep() instanceof TiersFragment);
        assertEquals("DUPONT", ((FormEditText) tiers.findViewById(R.id.surname)).getEditText().getText().toString());

        // Four more presses from the first step reach the end of the path, where the activity
        // finishes.
        for (int step = 0; step < 4; step++) {
            tiers.findViewById(R.id.bottom_bar).performClick();
            idle();
        }
        assertTrue(tiers.isFinishing());
        // Handing the result back to the MC form adds the tiers as the first entry of the MC's
        // tiers list.
        shadowOf(form).receiveResult(started, shadowOf(tiers).getResultCode(), shadowOf(tiers).getResultIntent());
        assertEquals("DUPONT", MCeModelProvider.getInstance().getTiers().getInternalList().get(0).getChildWrapper("surname").getString());
    }

    @Test
    public void photoListShowsTakesAndDeletes() {
        AppFixture.loginWithPassword();
        // Both providers are reset so the gallery holds only the photo added below.
        FVeModelProvider.getInstance().reset();
        PhotoModelProvider photo = PhotoModelProvider.getInstance();
        photo.reset();
        // The photo needs a path and a title; the title is the value the edit screen must show.
        photo.getRoot().getChildWrapper("path").set("20240101_120000.jpg");
        photo.getRoot().getChildWrapper("title").set("Photo 1");
        FVeModelProvider.getInstance().getGallery().add(photo.getRoot());
        FVeTabsEdition tabs = Robolectric.buildActivity(FVeTabsEdition.class).setup().get();
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(3);
        // Idles after the switch to page 3, the photo tab, before its list is read.
        idle();
        ListView photos = tabs.findViewById(R.id.resultsList);
        assertEquals(1, photos.getAdapter().getCount());

        // The add button starts CameraActivity.
        tabs.findViewById(R.id.ad_photos).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // Clicking the row opens the photo's edit step, which shows its title.
        photos.performItemClick(null, 0, 0);
        idle();
        assertEquals("Photo 1", ((FormEditText) tabs.findViewById(R.id.titleP)).getEditText().getText().toString());
        // Deleting with confirmation empties the gallery and returns to the pager step.
        shadowOf(tabs).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, FVeModelProvider.getInstance().getGallery().getInternalList().size());
        assertTrue(tabs.getCurrentStep() instanceof FVePagerFragment);
    }
}
