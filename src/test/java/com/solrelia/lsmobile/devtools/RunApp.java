/*
 * Runs the app on this machine as a command-line tool: main runs the single test method launch
 * under JUnitCore, so the Robolectric runner boots the Application first. launch starts
 * StandInServer, prepares the device state and picks a launcher screen. It then hands control to
 * start and follow, which keep the screens stack in step with what the app opens and finishes.
 * view and id resolve the targets of the scripted actions, and dump and screenshot report each
 * state. start pushes a screen, and follow must run after every step so that started screens and
 * sync work are picked up before anything is read.
 */
package com.solrelia.lsmobile.devtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;
import com.solrelia.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Start the app" without a device: starts the servers' stand-in (stubs/server) on this machine, boots
 * Robolectric (the app's Application from the manifest), launches one of the manifest's MAIN/LAUNCHER
 * entries, prints the view tree and writes a PNG.
 *
 * <pre>
 *   mvn -B -q test-compile exec:exec@run-app -Dapp.activity=com.solrelia.lsmobile.apps.gve.GVeActivity
 *   mvn -B -q test-compile exec:exec@run-app -Dapp.activity=... -Dapp.actions=text:txtTicket=T-42,click:btnPairing
 * </pre>
 *
 * Not picked up by the normal test run (the class name does not match surefire's *Test patterns).
 * System properties: app.activity (launcher entry, default the first one of the manifest), app.out
 * (PNG folder, default target/run-app), standin.port (the stand-in's port, default 8443), app.actions
 * (comma list of click:&lt;idName&gt;, text:&lt;idName&gt;=&lt;text&gt;, item:&lt;idName&gt;=&lt;position&gt; (a
 * list's row) and back, views of the screen or of its dialog, a/b for b within a, android:&lt;idName&gt; for a
 * platform id; after each action the screens the app starts are followed, the sync service it starts is run, and a
 * PNG is written).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp-xhdpi")
public class RunApp {

    /**
     * Only launch is requested, so no other method of the class runs. An exception thrown by
     * launch counts as a failure, giving exit status 1. System.exit ends the JVM even if threads
     * started by the app or the server are still alive.
     */
    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        Result result = core.run(Request.method(RunApp.class, "launch"));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The Application built from the manifest. It serves as the Context for package-manager
     * queries, and, cast to Application, for the shadow that records started services and
     * activities and holds granted permissions.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /** The screens started and not finished, the current one last. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /**
     * The steps run in a fixed order: server up, permissions and providers in place, first screen
     * launched and followed, report, scripted actions, then teardown of every screen and the
     * server.
     */
    @Test
    public void launch() throws Exception {
        // Files are served from stubs/server/data and what the app sends is written under
        // target/standin-out. Integer.getInteger falls back to 8443 when standin.port is absent or
        // not a number.
        StandInServer standIn = new StandInServer(new File("stubs/server/data"), new File("target/standin-out"),
                Integer.getInteger("standin.port", 8443));
        System.out.println("Stand-in repository: " + standIn.url("/repo/") + "  pairing ticket: " + standIn.repository().ticket()
                + "  (what the app sends: " + standIn.outDir().getPath() + ")");
        System.out.println("Application: " + app.getClass().getName() + " (package " + app.getPackageName() + ")");
        // as a device has them at start: the app's permissions granted (Robolectric answers no permission prompt), the
        // content providers of its manifest installed (Robolectric installs none)
        PackageInfo manifest = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
        shadowOf((Application) app).grantPermissions(manifest.requestedPermissions);
        for (ProviderInfo provider : manifest.providers) {
            // Each provider class is loaded by its manifest name and created with its
            // ProviderInfo, so its authority resolves before the first screen runs any query.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }

        // An empty or blank property means the package's own launch intent is used.
        String wanted = System.getProperty("app.activity", "").trim();
        // An explicit class still gets ACTION_MAIN and CATEGORY_LAUNCHER, so the screen sees the
        // same intent a home-screen tap would give.
        Intent intent = wanted.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, wanted);
        // The package manager returns null when it resolves no launch intent. The fallback lists
        // the package's MAIN/LAUNCHER activities and takes the first one found.
        if (intent == null) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            }
            intent = query.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        }
        System.out.println("Launcher activity: " + intent.getComponent().getClassName());
        start(intent);
        // Following right after the launch lets a screen that immediately opens another, or
        // finishes, settle before the first dump and screenshot.
        follow();

        File outDir = new File(System.getProperty("app.out", "target/run-app"));
        // The last entry of the deque is the screen on top.
        Activity activity = screens.getLast().get();
        String simple = activity.getClass().getSimpleName();
        System.out.println("Title: " + activity.getTitle());
        dump(activity.getWindow().getDecorView(), 0);
        System.out.println("Screenshot: " + screenshot(activity, new File(outDir, simple + ".png")).getAbsolutePath());

        String actions = System.getProperty("app.actions", "").trim();
        int step = 0;
        // Worked parse: "text:txtTicket=T-42" gives kv ["text","txtTicket=T-42"] and idText
        // ["txtTicket","T-42"]. "back" gives kv ["back"] and an empty idText, so no view is looked
        // up.
        for (String action : actions.isEmpty() ? new String[0] : actions.split(",")) {
            step++;
            String[] kv = action.trim().split(":", 2);
            String[] idText = kv.length < 2 ? new String[0] : kv[1].split("=", 2);
            // The view is resolved on the current top screen before the verb is checked, so a
            // misspelt id is reported as an unknown action.
            View v = idText.length == 0 ? null : view(screens.getLast().get(), idText[0]);
            // back is tested first because it is the only verb that needs no view.
            if ("back".equals(kv[0])) {
                screens.getLast().get().onBackPressed();
                System.out.println("Action " + step + ": back");
            } else if (v == null || !("click".equals(kv[0]) || ("text".equals(kv[0]) && v instanceof TextView
                    || "item".equals(kv[0]) && (v instanceof AdapterView || v instanceof RecyclerView)) && idText.length == 2)) {
                // Reached for an unknown verb, a view that was not found, text on a non-TextView,
                // item on a view that is neither an AdapterView nor a RecyclerView, or text/item
                // without "=value". Because && binds tighter than ||, click accepts any found
                // view, with or without a value.
                throw new IllegalArgumentException("unknown action or view: " + action
                        + " (use click:<idName>, text:<idName>=<text>, item:<idName>=<position>, back; <idName>/<idName> for a view within another)");
            } else if ("text".equals(kv[0])) {
                ((TextView) v).setText(idText[1]);
                System.out.println("Action " + step + ": text " + idText[0] + " = " + idText[1]);
            } else if ("item".equals(kv[0]) && v instanceof RecyclerView) { // its rows read touches: a tap on the row
                // Row positions are adapter positions, and only rows the layout manager has laid
                // out are returned.
                View row = ((RecyclerView) v).getLayoutManager().findViewByPosition(Integer.parseInt(idText[1]));
                long t = SystemClock.uptimeMillis();
                // The row's left and top are relative to the RecyclerView, the same frame as the
                // events sent to it. For example, a row with top 120 and height 80 is tapped at y
                // = 160.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                // Both events share the down time t, and the up event comes 50 ms later.
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                System.out.println("Action " + step + ": item " + idText[1] + " of " + idText[0] + " tapped");
            } else if ("item".equals(kv[0])) {
                AdapterView<?> list = (AdapterView<?>) v;
                int position = Integer.parseInt(idText[1]);
                System.out.println("Action " + step + ": item " + position + " of " + idText[0] + " (" + list.getCount() + " rows) -> "
                        + list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position)));
            } else {
                // performClick returns true when a click listener ran.
                System.out.println("Action " + step + ": click " + idText[0] + " -> " + v.performClick());
            }
            // Settling after every action lets the screen the action opened, or the sync it
            // started, be the one photographed.
            follow();
            activity = screens.getLast().get();
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
            System.out.println("Screenshot: " + screenshot(activity, new File(outDir,
                    simple + "-" + step + "-" + activity.getClass().getSimpleName() + ".png")).getAbsolutePath());
        }
        dump(screens.getLast().get().getWindow().getDecorView(), 0);
        // ArrayDeque iterates from first to last, so the oldest screen is torn down first.
        for (ActivityController<? extends Activity> controller : screens) {
            controller.pause().stop().destroy();
        }
        standIn.shutdown();
    }

    /**
     * The current top is paused before the new screen goes through setup (create, start, resume
     * and becoming visible), matching the order a device uses. The intent is passed on so the new
     * screen's getIntent carries its extras.
     */
    private void start(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            screens.getLast().pause();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("Screen started: " + cls.getName());
    }

    /**
     * Runs the app until it settles: the screens it starts are set up, finished ones closed (the one below resumes),
     * the sync service it starts is run; settled when nothing happened for a second and no pairing or sync is running.
     */
    private void follow() throws Exception {
        // Worked timing: when nothing happens, each round idles and sleeps 50 ms, so the method
        // returns once more than 1000 ms pass without activity. Activity keeps resetting
        // quietSince, but the loop stops 120 s after entry regardless, returning without an error.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 120000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs the tasks posted to the main thread, so startService and
            // startActivity calls made there reach the shadow queues drained below.
            shadowOf(Looper.getMainLooper()).idle();
            boolean happened = false;
            Intent service;
            // The whole queue is drained. Only SyncService intents are acted on, each with a new
            // service instance given flags 0 and start id 1; other started services are dropped.
            while ((service = shadowOf((Application) app).getNextStartedService()) != null) {
                if (service.getComponent() != null && service.getComponent().getClassName().equals(SyncService.class.getName())) {
                    Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
                    happened = true;
                }
            }
            Intent next;
            while ((next = shadowOf((Application) app).getNextStartedActivity()) != null) {
                // Activities outside the app's package, such as a system camera or settings
                // screen, are taken off the queue and not shown.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                    happened = true;
                }
            }
            // The bottom screen is never popped, even if it is finishing, so screens.getLast()
            // always has a screen to return.
            while (screens.size() > 1 && screens.getLast().get().isFinishing()) {
                ActivityController<? extends Activity> done = screens.removeLast();
                Activity below = screens.getLast().get();
                // The finished screen's result code and data are handed to the screen below,
                // matched by the intent that started it, before the finished one is destroyed.
                shadowOf(below).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                done.pause().stop().destroy();
                // The screen below is resumed only if it has not itself been finished meanwhile.
                if (!below.isFinishing()) { // a screen that finished meanwhile is not shown again
                    screens.getLast().resume();
                }
                System.out.println("Screen finished: " + done.get().getClass().getName());
                happened = true;
            }
            // A pairing, advanced pairing or sync still in PROCESSING counts as activity. Work on
            // background threads is therefore waited for, up to the 120 s limit.
            boolean running = SyncService.getPairingStatus().getState() == SyncStatus.State.PROCESSING
                    || SyncService.getAdvPairingStatus().getState() == SyncStatus.State.PROCESSING
                    || SyncService.getSyncStatus().getState() == SyncStatus.State.PROCESSING;
            if (happened || running) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1000) {
                return;
            }
            // The pause gives background threads time to post their results back to the main
            // looper before the next round.
            Thread.sleep(50);
        }
    }

    /**
     * The view of this id name (android:name for the platform's) on the screen, or in its dialog (a dialog or a dialog
     * fragment's); a/b: b within a.
     */
    private View view(Activity activity, String idName) {
        if (idName.contains("/")) {
            // The split is at the last slash, so "a/b/c" first resolves "a/b" recursively and then
            // looks for c inside it. When the outer part is not found the whole lookup gives null.
            View within = view(activity, idName.substring(0, idName.lastIndexOf('/')));
            return within == null ? null : within.findViewById(id(idName.substring(idName.lastIndexOf('/') + 1)));
        }
        int id = id(idName);
        // getIdentifier gives 0 for an unknown name, and the screen search is then skipped.
        View v = id == 0 ? null : activity.findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is searched, and only while it is showing.
        if (v == null && dialog != null && dialog.isShowing()) {
            v = dialog.findViewById(id);
        }
        // Fragments are searched only when neither the screen nor the dialog had the view, and the
        // first match is kept. Only the support manager's own fragments are searched, not their
        // child fragments.
        for (Fragment f : activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager().getFragments() : List.<Fragment>of()) {
            if (v == null && f.getView() != null) {
                v = f.getView().findViewById(id);
            }
        }
        return v;
    }

    private int id(String idName) {
        // "android:" is eight characters, so "android:title" looks up "title" among the platform's
        // ids. Other names are looked up in the app's package.
        return idName.startsWith("android:") ? app.getResources().getIdentifier(idName.substring(8), "id", "android")
                : app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    private static File screenshot(Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. The class qualifiers set a 360x640 dp
        // screen at xhdpi, that is at most 720x1280 pixels. The class's native graphics mode is
        // what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Missing folders of app.out are created, and an existing PNG of the same name is
        // overwritten.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    /**
     * Prints the tree depth-first, one view per line, indented two spaces per level. An example
     * line: "  android.widget.Button #btnPairing [16,40 328x96] "Pair"", with the position
     * relative to the parent.
     */
    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids made at run time have no resource entry, and the lookup then throws. The raw
                // hex id is printed in that case.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(" \"").append(t).append('"');
            }
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
