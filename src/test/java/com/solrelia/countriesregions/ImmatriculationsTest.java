/*
 * Tests plate formatting, per-country plate patterns and country matching for French and German
 * plates.
 */
package com.solrelia.countriesregions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImmatriculationsTest {

    private static boolean valid(String plate, String country) {
        // Only the plate and the country vary. The app is GVS, the vehicle kind is VP, and the
        // other arguments are null or false.
        return Immatriculations.isPlateValid(null, PlateCheckModel.App.GVS, null, "VP", plate, country, false);
    }

    @Test
    public void frenchPlateIsFormattedAndChecked() {
        String plate = Immatriculations.formatPlate("AB 123 CD");
        // formatPlate turns the spaces of a French plate into dashes.
        assertEquals("AB-123-CD", plate);
        assertTrue(valid(plate, "FRA"));
        assertFalse(valid("ABC123", "FRA"));
    }

    @Test
    public void germanPlateIsRecognised() {
        assertTrue(Immatriculations.hasPlateValidRegex("B AB 1234", "DEU"));
        assertFalse(Immatriculations.hasPlateValidRegex("B:AB:1234", "DEU"));
        String plate = Immatriculations.formatPlate("B AB 1234");
        // The German plate keeps no separators once formatted, and match() still counts Germany
        // among its countries.
        assertEquals("BAB1234", plate);
        assertTrue(Immatriculations.match(plate).contains(Countries.get("DEU")));
    }

    @Test
    public void fniPlateAllowsUWithoutLiftingTheRuleForOthers() {
        assertTrue(valid("12UAB75", "FRA"));
        // U is accepted in the 12UAB75 layout but still rejected in the AB-123-CD layout.
        assertFalse(valid("AU-123-BC", "FRA"));
    }
}
