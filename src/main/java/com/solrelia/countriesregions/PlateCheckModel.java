/*
 * Decides, for each application (App.GVE or App.GVS) and vehicle type, which strings a plate may
 * not contain and whether the internal regex check applies. Built-in defaults live in two static
 * maps that are filled once. An instance's public gve and gvs maps can hold overrides for the same
 * type keys. Both static methods take the override model and pick the pair of maps for the given
 * app. Each returns the first non-null setting it finds in the override entry, then in the default
 * entry, and otherwise falls back to blocking "U", "I", "O" and checking with the regex.
 */
package com.solrelia.countriesregions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlateCheckModel {

    /**
     * Per-type overrides used when app is GVE. A null map or a missing key is allowed and falls
     * through to defaultGVe.
     */
    public HashMap<String, TypeCheck> gve;
    public HashMap<String, TypeCheck> gvs;
    private static HashMap<String, TypeCheck> defaultGVe = new HashMap<>();
    private static HashMap<String, TypeCheck> defaultGVs = new HashMap<>();
    /**
     * One list instance, shared by every default TypeCheck that blocks letters and returned
     * directly as the last fallback, so all of them see the same contents.
     */
    private static final List<String> defaultStringsToBlock = new ArrayList<>(Arrays.asList("U", "I", "O"));

    static {
        defaultGVe.put("VP", new TypeCheck(defaultStringsToBlock, true));
        defaultGVe.put("CYCLE", new TypeCheck(defaultStringsToBlock, true));
        defaultGVe.put("CYCLO", new TypeCheck(defaultStringsToBlock, true));
        defaultGVe.put("PL", new TypeCheck(defaultStringsToBlock, true));
        defaultGVe.put("TCP", new TypeCheck(defaultStringsToBlock, true));
        defaultGVe.put("TAXI", new TypeCheck(defaultStringsToBlock, true));
        defaultGVe.put("MOTO", new TypeCheck(defaultStringsToBlock, true));
        defaultGVe.put("CTTE", new TypeCheck(defaultStringsToBlock, true));
        defaultGVe.put("VASP", new TypeCheck(defaultStringsToBlock, true));
        // Under GVE, BATEAU and AUTRE get an empty non-null list and false, so these values take
        // precedence over the global fallback: nothing is blocked and no regex check is made.
        // Under GVS the same types use the normal defaults.
        defaultGVe.put("BATEAU", new TypeCheck(new ArrayList<String>(), false)); // No check for boats
        defaultGVe.put("AUTRE", new TypeCheck(new ArrayList<String>(), false)); // No check for 'other'

        defaultGVs.put("VP", new TypeCheck(defaultStringsToBlock, true));
        defaultGVs.put("CYCLE", new TypeCheck(defaultStringsToBlock, true));
        defaultGVs.put("CYCLO", new TypeCheck(defaultStringsToBlock, true));
        defaultGVs.put("PL", new TypeCheck(defaultStringsToBlock, true));
        defaultGVs.put("TCP", new TypeCheck(defaultStringsToBlock, true));
        defaultGVs.put("TAXI", new TypeCheck(defaultStringsToBlock, true));
        defaultGVs.put("MOTO", new TypeCheck(defaultStringsToBlock, true));
        defaultGVs.put("CTTE", new TypeCheck(defaultStringsToBlock, true));
        defaultGVs.put("VASP", new TypeCheck(defaultStringsToBlock, true));
        defaultGVs.put("BATEAU", new TypeCheck(defaultStringsToBlock, true));
        defaultGVs.put("AUTRE", new TypeCheck(defaultStringsToBlock, true));
    }

    public static List<String> getForbiddenStrings(App app, PlateCheckModel editingModel, String vehicleType) {

        if (app == null || vehicleType == null)
            return defaultStringsToBlock;

        PlateCheckModel.TypeCheck applicableGVe = null;
        PlateCheckModel.TypeCheck applicableDefaultGVe = null;
        PlateCheckModel.TypeCheck applicableGVs = null;
        PlateCheckModel.TypeCheck applicableDefaultGVs = null;

        // Only one pair of the four locals is filled, depending on app, so the cascade below in
        // effect checks the override and then the default for that app alone.
        if(app.equals(App.GVE)) {

            if (editingModel != null && editingModel.gve != null)
                applicableGVe = editingModel.gve.get(vehicleType);
            applicableDefaultGVe = PlateCheckModel.defaultGVe.get(vehicleType);

        } else if (app.equals(App.GVS)) {

            if (editingModel != null && editingModel.gvs != null)
                applicableGVs = editingModel.gvs.get(vehicleType);
            applicableDefaultGVs = PlateCheckModel.defaultGVs.get(vehicleType);

        }

        // No editing model provided, or vehicle type not found, or forbiddenStrings null
        if (applicableGVe == null || applicableGVe.forbiddenStrings == null) {
            if (applicableDefaultGVe == null || applicableDefaultGVe.forbiddenStrings == null) {
                if (applicableGVs == null || applicableGVs.forbiddenStrings == null) {
                    if (applicableDefaultGVs == null || applicableDefaultGVs.forbiddenStrings == null) {
                        return defaultStringsToBlock;
                    }
                    return applicableDefaultGVs.forbiddenStrings;
                }
                return applicableGVs.forbiddenStrings;
            }
            return applicableDefaultGVe.forbiddenStrings;
        }
        return applicableGVe.forbiddenStrings;
    }

    public static boolean shouldCheckWithInternalRegex(App app, PlateCheckModel editingModel, String vehicleType) {

        if (app == null || vehicleType == null)
            return true;

        PlateCheckModel.TypeCheck applicableGVe = null;
        PlateCheckModel.TypeCheck applicableDefaultGVe = null;
        PlateCheckModel.TypeCheck applicableGVs = null;
        PlateCheckModel.TypeCheck applicableDefaultGVs = null;

        if(app.equals(App.GVE)) {

            if (editingModel != null && editingModel.gve != null)
                applicableGVe = editingModel.gve.get(vehicleType);
            applicableDefaultGVe = PlateCheckModel.defaultGVe.get(vehicleType);

        } else if (app.equals(App.GVS)) {

            if (editingModel != null && editingModel.gvs != null)
                applicableGVs = editingModel.gvs.get(vehicleType);
            applicableDefaultGVs = PlateCheckModel.defaultGVs.get(vehicleType);

        }

        // No editing model provided, or vehicle type not found, or checkWithInternalRegex null
        if (applicableGVe == null || applicableGVe.checkWithInternalRegex == null) {
            if (applicableDefaultGVe == null || applicableDefaultGVe.checkWithInternalRegex == null) {
                if (applicableGVs == null || applicableGVs.checkWithInternalRegex == null) {
                    if (applicableDefaultGVs == null || applicableDefaultGVs.checkWithInternalRegex == null) {
                        return true;
                    }
                    return applicableDefaultGVs.checkWithInternalRegex;
                }
                return applicableGVs.checkWithInternalRegex;
            }
            return applicableDefaultGVe.checkWithInternalRegex;
        }
        return applicableGVe.checkWithInternalRegex;
    }

    public enum App {
        GVE,
        GVS
    }

    private static class TypeCheck {

        private List<String> forbiddenStrings;
        /**
         * Boxed so that null can mean unset and let the lookup fall through, although the
         * constructor always stores a non-null value.
         */
        private Boolean checkWithInternalRegex;

        private TypeCheck(List<String> forbiddenStrings, boolean checkWithInternalRegex) {
            this.forbiddenStrings = forbiddenStrings;
            this.checkWithInternalRegex = checkWithInternalRegex;
        }
    }
}
