package com.solrelia.lsmobile.devtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.lsmobile.network.GPSTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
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

/**
 * "Start the app" without a device: boots Robolectric (the app's Application from the manifest),
 * launches one of the manifest's MAIN/LAUNCHER entries, prints the view tree and writes a PNG.
 *
 * <pre>
 *   mvn -B -q test-compile exec:exec@run-app -Dapp.activity=com.solrelia.lsmobile.apps.gve.GVeActivity
 *   mvn -B -q test-compile exec:exec@run-app -Dapp.activity=... -Dapp.actions=click:btnPairing
 * </pre>
 *
 * Not picked up by the normal test run (the class name does not match surefire's *Test patterns).
 * System properties: app.activity (launcher entry, default the first one of the manifest), app.out
 * (PNG folder, default target/run-app), app.actions (comma list of click:&lt;idName&gt;, after each
 * action a PNG is written).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        Result result = core.run(Request.method(RunApp.class, "launch"));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + " (package " + app.getPackageName() + ")");
        // Robolectric hands a bound service's binder on only when told which one (the GPS tracker).
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, GPSTracker.class),
                Robolectric.buildService(GPSTracker.class).create().get().onBind(new Intent(app, GPSTracker.class)));

        String wanted = System.getProperty("app.activity", "").trim();
        Intent intent = wanted.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, wanted);
        if (intent == null) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            }
            intent = query.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        }
        String className = intent.getComponent().getClassName();
        System.out.println("Launcher activity: " + className);

        Class<? extends Activity> cls = Class.forName(className).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        // the entry may have handed over to another screen (pairing, login, sync): show that one
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("Handed over to: " + next.getComponent().getClassName());
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(cls, next).setup();
            shadowOf(Looper.getMainLooper()).idle();
            activity = controller.get();
        }

        File outDir = new File(System.getProperty("app.out", "target/run-app"));
        String simple = cls.getSimpleName();
        System.out.println("Title: " + activity.getTitle());
        dump(activity.getWindow().getDecorView(), 0);
        System.out.println("Screenshot: " + screenshot(activity, new File(outDir, simple + ".png")).getAbsolutePath());

        String actions = System.getProperty("app.actions", "").trim();
        int step = 0;
        for (String action : actions.isEmpty() ? new String[0] : actions.split(",")) {
            step++;
            String[] kv = action.trim().split(":", 2);
            if (!"click".equals(kv[0]) || kv.length < 2) {
                throw new IllegalArgumentException("unknown action " + action + " (use click:<idName>)");
            }
            int id = activity.getResources().getIdentifier(kv[1], "id", app.getPackageName());
            View v = id == 0 ? null : activity.findViewById(id);
            if (v == null) {
                throw new IllegalArgumentException("no view with id " + kv[1]);
            }
            System.out.println("Action " + step + ": click " + kv[1] + " -> " + v.performClick());
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screenshot: "
                    + screenshot(activity, new File(outDir, simple + "-" + step + ".png")).getAbsolutePath());
        }
        dump(activity.getWindow().getDecorView(), 0);
        controller.pause().stop().destroy();
    }

    private static File screenshot(Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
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
