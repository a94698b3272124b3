package com.solrelia.lsmobile.apps.utils.strings;

import java.text.Normalizer;

public class StringsUtils {

    /**
     * Removes the accents and keeps the case: "ÉLÈVE" gives "ELEVE".
     */
    public static String unaccent(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
