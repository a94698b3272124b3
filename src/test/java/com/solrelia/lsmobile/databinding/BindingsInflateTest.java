/*
 * Robolectric test that inflates every view binding class compiled into this package.
 * bindingClasses lists the classes from the class files next to ActivityAboutBinding. Each
 * binding's inflate is then called by reflection, and a binding fails if it throws or has no root.
 * All failures are gathered into a single assertion, so one run reports every layout that breaks.
 */
package com.solrelia.lsmobile.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.solrelia.lsmobile.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Every binding class of this package inflates its layout under the app theme and binds all its views. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The theme is set before setup, since a theme must be in place before the activity
        // creates its views.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        // The parent gives inflation its layout params; the binding is never attached to it.
        ViewGroup parent = new FrameLayout(activity);

        TreeSet<String> names = bindingClasses();
        // The exact count of 200 makes the test fail whenever a binding class is added or removed.
        assertEquals(200, names.size());
        List<String> failures = new ArrayList<>();
        for (String name : names) {
            // The binding classes are top-level classes of this test's own package, so the package
            // name is prefixed to each listed name.
            Class<?> cls = Class.forName(getClass().getPackage().getName() + "." + name);
            try {
                ViewBinding binding;
                try {
                    // Most bindings have inflate(LayoutInflater, ViewGroup, boolean). Layouts with
                    // a merge root only get the two-argument form, which is the fallback below.
                    Method inflate = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException mergeRoot) {
                    binding = (ViewBinding) cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                            .invoke(null, inflater, parent);
                }
                // A binding that inflates but has no root is still counted as a failure.
                if (binding == null || binding.getRoot() == null) {
                    failures.add(name + ": no root");
                }
            } catch (InvocationTargetException e) {
                // Reflection wraps the error. Following the causes to the last one puts the
                // underlying inflation error in the report instead of the wrapper.
                Throwable cause = e.getCause();
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        // The message gives the number of failures followed by one line per class, in name order.
        assertTrue(failures.size() + " bindings do not inflate:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** Binding classes compiled into this package (top-level classes only). */
    private TreeSet<String> bindingClasses() {
        // Turns the package name into a resource path, for example
        // com.solrelia.lsmobile.databinding becomes com/solrelia/lsmobile/databinding.
        String path = getClass().getPackage().getName().replace('.', '/');
        // ActivityAboutBinding.class serves as an anchor to find the package's directory. Reading
        // the parent directory through getPath only works when the classes are plain files on
        // disk.
        URL dir = BindingsInflateTest.class.getClassLoader().getResource(path + "/ActivityAboutBinding.class");
        TreeSet<String> names = new TreeSet<>();
        File[] files = new File(dir.getPath()).getParentFile().listFiles();
        for (File f : files) {
            String n = f.getName();
            // Names containing $ are nested classes and are skipped. The TreeSet keeps the names
            // sorted and unique.
            if (n.endsWith("Binding.class") && !n.contains("$")) {
                // Strips the .class suffix, so ActivityAboutBinding.class becomes
                // ActivityAboutBinding.
                names.add(n.substring(0, n.length() - ".class".length()));
            }
        }
        return names;
    }
}
