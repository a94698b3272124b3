/*
 * Tests mailing of logs and debug items. A screen click or a SendDebugContent call starts
 * SendMailService, and runMailService builds and runs that service by hand, then idles until its
 * status popup shows. The test then asserts on the request that reached the mock server and on the
 * popup text. The log tests also check which logs are deleted after a send, and that a second send
 * within the hour posts nothing. The last test queues two mails before the service runs and gives
 * each mail its own canned answer. dialogText only reads the latest popup, so tests call
 * ShadowAlertDialog.reset before a second popup is expected.
 */
package com.solrelia.lsmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.LogsActivity;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.debug.models.DebugListModel;
import com.solrelia.lsmobile.utils.debug.services.SendDebugContent;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.mailing.services.SendMailService;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** U8: logs and debug items mailed through SendMailService to the mailer stand-in; logs at most once an hour. */
@RunWith(RobolectricTestRunner.class)
public class MailingTest {

    @Test
    public void logsAreMailedThenBlockedForAnHour() throws Exception {
        AppFixture.loginWithPassword();
        Application app = RuntimeEnvironment.getApplication();
        // The log is inserted before the screen is built, so it is among the logs the click sends.
        Logs.insertInfoLog("TEST", "LSMOBILE", 2, "a log line to mail");
        AppFixture.services();

        Activity logs = Robolectric.buildActivity(LogsActivity.class,
                new Intent(app, LogsActivity.class).putExtra("logsMode", "")).setup().get();
        // The click records an intent for SendMailService; runMailService then runs the service
        // and waits for its popup.
        logs.findViewById(R.id.sendLogsToLogitud).performClick();
        runMailService(app);

        RecordedRequest mail = AppFixture.server().takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /mail/sendMail", mail.getMethod() + " " + mail.getPath());
        String body = mail.getBody().clone().readUtf8();
        // The body must name the configured recipient and hold the inserted line. The body is the
        // failure message.
        assertTrue(body, body.contains("\"to\":\"support@mailer.example\"") && body.contains("a log line to mail"));
        assertEquals(getString(R.string.logs_sent_success), dialogText());
        // After a successful send, the logs that were sent are removed from the store.
        assertTrue("sent logs are deleted", Logs.getLogs().isEmpty());

        // Within the hour: the same popup, but nothing is sent.
        Logs.insertInfoLog("TEST", "LSMOBILE", 2, "another line");
        // Clears the earlier popup so that dialogText below can only read the popup from this
        // second click.
        ShadowAlertDialog.reset();
        Intent started;
        Activity again = Robolectric.buildActivity(LogsActivity.class,
                new Intent(app, LogsActivity.class).putExtra("logsMode", "")).setup().get();
        again.findViewById(R.id.sendLogsToLogitud).performClick();
        // Takes every recorded service intent and fails if any of them is for SendMailService. The
        // loop ends when getNextStartedService returns null.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            assertNotEquals(SendMailService.class.getName(), started.getComponent().getClassName());
        }
        // Advances the main looper by two seconds so the popup shown without a send appears before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(getString(R.string.logs_sent_success), dialogText());
        // No request within 100 ms means nothing was posted.
        assertNull(AppFixture.server().takeRequest(100, TimeUnit.MILLISECONDS));
        // The new line stays, since no mail took it.
        assertFalse(Logs.getLogs().isEmpty());
    }

    @Test
    public void onlyTheLogsTheMailHeldWholeAreDeleted() throws Exception {
        AppFixture.loginWithPassword();
        Application app = RuntimeEnvironment.getApplication();
        // The mail holds the logs newest first, cut at 500000 characters: the newer log whole, the older one cut.
        Logs.insertInfoLog("OLDER", "LSMOBILE", 2, "o".repeat(300000));
        Logs.insertInfoLog("NEWER", "LSMOBILE", 2, "n".repeat(300000));
        AppFixture.services();

        Activity logs = Robolectric.buildActivity(LogsActivity.class,
                new Intent(app, LogsActivity.class).putExtra("logsMode", "")).setup().get();
        logs.findViewById(R.id.sendLogsToLogitud).performClick();
        // This log is written after the click but before the service runs, so it is not in the
        // mail and must survive the delete.
        Logs.insertInfoLog("DURING", "LSMOBILE", 2, "a line logged while the mail is sent");
        runMailService(app);

        assertEquals(getString(R.string.logs_sent_success), dialogText());
        String left = Logs.getLogs();
        // The older, cut log and the log written during the send both remain; only the newer log,
        // held whole, is deleted. The tags are matched with spaces around them so one is not found
        // inside other text.
        assertTrue(left.contains(" OLDER ") && left.contains(" DURING "));
        assertFalse(left.contains(" NEWER "));
    }

    @Test
    public void debugItemsAreMailedAsAttachments() throws Exception {
        AppFixture.loginWithPassword();
        Application app = RuntimeEnvironment.getApplication();
        // Debug mails go to the EMAIL_DEBUG setting, which is set here before the send.
        Settings.LSMobile.EMAIL_DEBUG.setValue("dev@mailer.example");
        AppFixture.services();

        // SendDebugContent is given an activity; a bare one built by Robolectric is enough here.
        new SendDebugContent(Robolectric.buildActivity(Activity.class).setup().get()).send("A12", Arrays.asList(mif("A12")));
        runMailService(app);

        String body = AppFixture.server().takeRequest(5, TimeUnit.SECONDS).getBody().clone().readUtf8();
        assertTrue(body, body.contains("\"to\":\"dev@mailer.example\"") && body.contains("\"filename\":\"A12_MIF.xml\"")
                && body.contains("\"contentType\":\"application/xml\"") && body.contains("\"content\":\"\\u003cmif/\\u003e\""));
        assertEquals(getString(R.string.debug_sent_success), dialogText());
    }

    @Test
    public void twoMailsQueuedBeforeTheServiceRunsAreBothSentEachShowingItsOwnStatus() throws Exception {
        AppFixture.loginWithPassword();
        Application app = RuntimeEnvironment.getApplication();
        Settings.LSMobile.EMAIL_DEBUG.setValue("dev@mailer.example");
        AppFixture.services();
        // The answers are served in order: the first mail gets 200 and the second gets 413.
        AppFixture.canned(AppFixture.json(200, "{\"message\":\"\"}"), new MockResponse().setResponseCode(413));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Both sends happen before any service run, so two SendMailService intents are waiting.
        for (String ref : new String[] {"A12", "B34"}) {
            new SendDebugContent(screen).send(ref, Arrays.asList(mif(ref)));
        }
        // The first run gets the 200 answer and shows the success popup.
        runMailService(app);
        assertEquals(getString(R.string.debug_sent_success), dialogText());
        ShadowAlertDialog.reset();
        // The second run gets the 413 answer and shows the too-large text.
        runMailService(app);
        assertEquals(getString(R.string.debug_not_sent_too_large), dialogText());

        // Requests are read back in the order they were sent, A12 then B34, which matches the
        // order of the answers above.
        String first = AppFixture.server().takeRequest(5, TimeUnit.SECONDS).getBody().clone().readUtf8();
        String second = AppFixture.server().takeRequest(5, TimeUnit.SECONDS).getBody().clone().readUtf8();
        assertTrue(first, first.contains("A12_MIF.xml"));
        assertTrue(second, second.contains("B34_MIF.xml"));
    }

    /** A debug item holding a MIF's XML under the given reference. */
    private static DebugListModel mif(String ref) {
        DebugListModel mif = new DebugListModel();
        mif.objectRef = ref;
        mif.objectType = "MIF";
        mif.extension = "xml";
        // This XML is what ends up as the attachment content.
        mif.data = "<mif/>";
        return mif;
    }

    /** Runs the mail service the screen started, as the system would, until its status popup shows. */
    static void runMailService(Application app) throws Exception {
        // startCommand(0, 1) passes flags 0 and start id 1 to the service built from the recorded
        // intent.
        Robolectric.buildService(SendMailService.class, AppFixture.startedService(SendMailService.class)).create().startCommand(0, 1);
        // Waits until a popup exists and has its R.id.text view, because dialogText reads that
        // view and fails if it is absent.
        AppFixture.idleUntil("mail status", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text) != null);
    }

    static String dialogText() {
        // Reads the latest popup only. It throws if no popup was shown or if the popup lacks an
        // R.id.text view.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
    }

    private static String getString(int id) {
        // Takes strings from the application, so the helpers need no screen.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
