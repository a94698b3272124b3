package com.solrelia.longform.helpers;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import java.text.Normalizer;

public class TextFormatting {

    /**
     * A null CharSequence throws here instead of returning null.
     */
    public static String normalize(CharSequence inputString) {
        return normalize(inputString.toString());
    }

    public static String simplifyForSearch(String inputString)
        {
        return normalize(inputString);
        }

    /**
     * Null or blank input comes back unchanged and is not lowercased. Otherwise accents are split
     * off and every non-ASCII character is removed, so "Élève" gives "eleve".
     */
    public static String normalize(String inputString) {
        if (inputString == null || inputString.trim().isEmpty()) return inputString;
        return Normalizer.normalize(inputString, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "")
                .toLowerCase();
    }

    /**
     * This works like normalize and then turns hyphens into spaces, so "Pré-vert" gives "pre
     * vert".
     */
    public static String normalizeSearch(String inputString) {
        if (inputString == null || inputString.trim().isEmpty()) return inputString;
        return Normalizer.normalize(inputString, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "")
                .toLowerCase()
                .replace("-", " ");
    }

    public static String hardNormalize(CharSequence inputString) {
        return hardNormalize(inputString.toString());
    }

    /**
     * \p{Alpha} and \p{Digit} are ASCII-only here, so spaces, punctuation and non-Latin letters
     * are all removed: "Éte-12 b" gives "ete12b".
     */
    public static String hardNormalize(String inputString) {
        if (inputString == null || inputString.trim().isEmpty()) return inputString;
        return Normalizer.normalize(inputString, Normalizer.Form.NFD)
                .replaceAll("[^\\p{Alpha}\\p{Digit}]", "")
                .toLowerCase();
    }

    /**
     * Only the first match is marked. The start comes from the normalized text and the length from
     * the raw highlightString, so the spans line up only when normalization keeps the length.
     * Blank input returns null.
     */
    public static Spannable highlight(String inputString,
                                      String highlightString,
                                      int bgColor,
                                      int foreColor) {

        if (inputString == null || inputString.trim().isEmpty()) return null;
        Spannable result = new SpannableString(inputString);
        String normalizedInputString = normalize(inputString);
        String normalizedHighlightString = normalize(highlightString);

        if (normalizedInputString != null && normalizedHighlightString != null) {
            if (normalizedHighlightString.length() > 0) {
                int startPos = normalizedInputString.indexOf(normalizedHighlightString);
                if (startPos >= 0) {
                    result.setSpan(new BackgroundColorSpan(bgColor),
                            startPos,
                            startPos + highlightString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    result.setSpan(new ForegroundColorSpan(foreColor),
                            startPos,
                            startPos + highlightString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return result;
    }

    /**
     * s must be non-empty; "aBC" gives "Abc".
     */
    public static String toUpperCaseFirstLetter(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }
}
