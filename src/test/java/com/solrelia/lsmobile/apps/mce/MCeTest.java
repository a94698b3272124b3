/*
 * Robolectric test of the MCe list screen. The create helper picks RA or MC in the chooser, fills
 * the started form, picks agents or a third-party type, backs out and hands the result back. The
 * test then checks the queues and the row count, searches and opens the list, deletes the RA, and
 * syncs so the MC leaves its queue.
 */
package com.solrelia.lsmobile.apps.mce;

import static com.solrelia.lsmobile.testing.AppFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.common.datasources.MCeDataSource;
import com.solrelia.lsmobile.apps.mce.lists.RAAgent;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** M1/M2: a new RA (agent and third-party type picked) and a new MC are saved and queued, then listed in two sections, searched, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MCeTest {

    /** Picks RA (0) or MC (1) in the chooser, fills the started form, then backs out of it as the user does. */
    private static void create(ActivityController<MCe> controller, int choice, String object) {
        // The chooser dialog must already be showing before this is called; the caller opens it.
        MCe mce = controller.get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        idle();
        // The list screen is paused while the form is in front and resumed once the form's result
        // has been delivered.
        controller.pause();
        // The chooser starts the form for a result. That intent is both checked and reused to
        // build the form.
        ShadowActivity.IntentForResult started = shadowOf(mce).getNextStartedActivityForResult();
        Class<? extends PathStepperActivity> formClass = choice == 0 ? NewRAActivity.class : NewMceActivity.class;
        assertEquals(formClass.getName(), started.intent.getComponent().getClassName());
        PathStepperActivity form = Robolectric.buildActivity(formClass, started.intent).setup().get();
        idle();
        // The RA form has five pages and the MC form four.
        assertEquals(choice == 0 ? 5 : 4, ((ViewPager) form.findViewById(R.id.pager)).getAdapter().getCount());
        MCeModelProvider provider = MCeModelProvider.getInstance();
        ModelWrapper informations = provider.getInformation();
        // The first field differs by form, typeAcc for an RA and nature for an MC, but both get
        // the value N1.
        informations.getChildWrapper(choice == 0 ? "typeAcc" : "nature").set("N1");
        informations.getChildWrapper("object").set(object);
        informations.getChildWrapper("siteId").set("75101");
        provider.getAddress().getChildWrapper("cityLink").set("Paris");
        if (choice == 1) { // the MC's address takes its city from the site list
            // Picking index 1 in the city list replaces the Paris set on the model just above, so
            // the link shows Marseille.
            AppFixture.pick(form, R.id.cityLink, 1);
            assertEquals("Marseille", ((TextView) form.findViewById(R.id.cityLink).findViewById(R.id.textview)).getText().toString());
            AppFixture.pick(form, R.id.reportingService, 0); // the MC is linked to a service bulletin (LIEN_MC), newest first
            assertEquals("102", informations.getChildWrapper("reportingService").get());
        }
        provider.getAddress().getChildWrapper("streetLink").set("Rue de Rivoli");
        // RA only: the operating-agent link is on the last of the five pages, index 4.
        if (choice == 0) {
            ((ViewPager) form.findViewById(R.id.pager)).setCurrentItem(4);
            idle();
            // Tapping the link's text opens the RAAgent picker as the current step.
            form.findViewById(R.id.operatingAgent).findViewById(R.id.textview).performClick();
            idle();
            assertTrue(form.getCurrentStep() instanceof RAAgent);
            ListView agents = form.getCurrentStep().getView().findViewById(R.id.resultsList);
            // Row 2 of the agent list is the agent with id 2002.
            agents.performItemClick(null, 2, 0);
            idle();
            assertEquals("2002", provider.getAgentPriseEnCharge().getChildWrapper("Identifiant").getString());
            ((NewRAActivity) form).newTiers();
            // newTiers starts AddTiersActivity for a result, and that intent is used to build the
            // screen.
            AddTiersActivity tiers = Robolectric.buildActivity(AddTiersActivity.class, shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
            idle();
            // The type link opens a picker; its first row shows as Conducteur once picked.
            tiers.findViewById(R.id.type).findViewById(R.id.textview).performClick();
            idle();
            ((ListView) tiers.getCurrentStep().getView().findViewById(R.id.resultsList)).performItemClick(null, 0, 0);
            idle();
            assertEquals("Conducteur", ((TextView) tiers.findViewById(R.id.type).findViewById(R.id.textview)).getText().toString());
        } else {
            ((NewMceActivity) form).newAgent();
            // For an MC, the agent comes from AddAgentActivity. Its first row adds agent 2002 as
            // the first entry of the MC's agent list.
            AddAgentActivity agents = Robolectric.buildActivity(AddAgentActivity.class, shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
            idle();
            ((ListView) agents.findViewById(R.id.resultsList)).performItemClick(null, 0, 0);
            assertEquals("2002", provider.getAgents().getInternalList().get(0).getChildWrapper("agentId").getString());
        }
        // Backing out of the form must finish it. The assertions that follow rely on the record
        // being saved and queued by then.
        form.onBackPressed();
        idle();
        assertTrue(form.isFinishing());
        // Robolectric does not route results between separately built activities, so the form's
        // result code and intent are handed back to the list screen by hand.
        shadowOf(mce).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Resumes the list screen, matching the pause done before the form was built.
        controller.resume();
        idle();
    }

    @Test
    public void raAndMcAreSavedQueuedListedSearchedOpenedAndDeleted() throws Exception {
        // Logs in with a password through AppFixture before the list screen is built.
        AppFixture.loginWithPassword();
        ActivityController<MCe> controller = Robolectric.buildActivity(MCe.class).setup();
        MCe mce = controller.get();
        idle();

        // On an empty list, the no-data image opens the chooser. The second record is started from
        // the add menu item.
        mce.findViewById(R.id.noDataImage).performClick();
        create(controller, 0, "VOL");
        // Each kind goes to its own queue: the RA to MMS_RAES and the MC to MMS_MCES.
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_RAES));
        shadowOf(mce).clickMenuItem(R.id.action_add);
        create(controller, 1, "BRUIT");
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_MCES));
        assertEquals(2, (int) MCeDataSource.countAll());

        ListView list = mce.findViewById(R.id.resultsList);
        // The list is split in two sections, so the two saved records show as four adapter rows.
        // The search text Tapage leaves three.
        assertEquals(4, list.getAdapter().getCount());
        ((EditText) mce.findViewById(R.id.searchText)).setText("Tapage");
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) mce.findViewById(R.id.searchText)).setText("");

        // Row 3 is the MC, so clicking it opens NewMceActivity for a result.
        list.performItemClick(null, 3, 0);
        assertEquals(NewMceActivity.class.getName(), shadowOf(mce).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A fresh view is built for row 1, the RA, and its menu icon is clicked to raise the
        // popup.
        list.getAdapter().getView(1, null, list).findViewById(R.id.imgMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the delete item; the confirm dialog is then
        // accepted.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the RA removes both its row and its queued message.
        assertEquals(1, (int) MCeDataSource.countAll());
        assertEquals(0, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_RAES));

        // Synced: the MC reaches the stand-in's messenger, which writes it to its out folder.
        AppFixture.sync(Robolectric.buildActivity(SyncActivity.class).setup().get());
        // After the sync, the MC queue is empty, the receiving messenger holds one mms-mces
        // message, and exactly one file whose name contains -mms-mces- is written to the out
        // folder.
        assertEquals(0, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_MCES));
        assertEquals(1, AppFixture.standIn().messenger().messages("mms-mces").size());
        assertEquals(1, AppFixture.standIn().outDir().list((dir, name) -> name.contains("-mms-mces-")).length);
    }
}
