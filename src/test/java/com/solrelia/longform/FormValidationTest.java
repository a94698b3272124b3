/*
 * Tests the form library through a small model with an enumerated field and an alphabetic field.
 * Values are set through wrappers made from the model, and both each field and the whole model are
 * validated. An edit-text widget is bound to a wrapper and copies text both ways, and the default
 * Decimal validator is checked on its own.
 */
package com.solrelia.longform;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.Alpha;
import com.solrelia.longform.validators.Enum;
import com.solrelia.longform.validators.Decimal;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;

// The library needs no app start-up, so the plain Application runs instead of the manifest's.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormValidationTest {

    /**
     * An enumeration with two codes, VP and PL, each mapped to the label shown to people.
     * LinkedHashMap keeps them in insertion order.
     */
    public static class Genre extends Enum {
        public Genre() {
            super(new LinkedHashMap<String, String>() {{
                put("VP", "Tourisme");
                put("PL", "Poids Lourd");
            }});
        }
    }

    /**
     * The wrappers are looked up by these field names, so "Genre" and "Proprietaire" in the tests
     * must match them exactly.
     */
    public static class Vehicle extends Model {
        @StringValidation(parser = Genre.class, required = true)
        String Genre;

        @StringValidation(parser = Alpha.class, required = true)
        String Proprietaire;
    }

    @Test
    public void modelIsValidatedThroughItsWrappers() {
        Vehicle vehicle = new Vehicle();
        RootModelWrapper root = new RootModelWrapper(vehicle);
        FieldWrapper genre = root.getChildWrapper("Genre");
        // The owner is set to a valid value first, so the model's result depends only on the
        // genre.
        root.getChildWrapper("Proprietaire").set("DUPONT");

        genre.set("XX");
        // XX is not a key of the enumeration, so both the field and the whole model fail.
        assertFalse(genre.isValid());
        assertFalse(vehicle.validate());

        genre.set("PL");
        assertTrue(genre.isValid());
        assertTrue(vehicle.validate());
        // For a valid code, the human-readable form is the label mapped to it.
        assertEquals("Poids Lourd", genre.toHumanReadable());
    }

    @Test
    public void formEditTextWritesTypedTextIntoItsWrapper() {
        FieldWrapper owner = new RootModelWrapper(new Vehicle()).getChildWrapper("Proprietaire");
        FormEditText widget = new FormEditText(RuntimeEnvironment.getApplication(), null);
        widget.setFieldWrapper(owner);
        // The events are added after the wrapper is set, which is the order the test uses.
        widget.addEvents();

        widget.getEditText().setText("dupont");
        // Typed text is stored upper-cased: "dupont" becomes "DUPONT".
        assertEquals("DUPONT", owner.get());
        assertTrue(owner.isValid());

        widget.getEditText().setText("");
        // Empty text fails because the field is required.
        assertFalse(owner.isValid());

        owner.set("MARTIN");
        // A value set on the wrapper shows up in the widget.
        assertEquals("MARTIN", widget.getEditText().getText().toString());
    }

    @Test
    public void defaultDecimalTakesPlainNumbers() {
        Decimal decimal = new Decimal();
        assertTrue(decimal.validate("12.5"));
        // The default Decimal accepts a dot or a comma as separator and accepts a plain integer,
        // but rejects letters.
        assertTrue(decimal.validate("12,50"));
        assertTrue(decimal.validate("12"));
        assertFalse(decimal.validate("12a"));
    }
}
