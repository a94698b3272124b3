/*
 * Folds text for accent- and case-insensitive search and marks a search match inside the original
 * text. The normalizers decompose characters with NFD, drop what falls outside a kept set, then
 * lowercase; highlight finds the match in normalized text and uses rawIndex to carry its bounds
 * back to the original string.
 */
package com.solrelia.longform.helpers;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import java.text.Normalizer;

public class TextFormatting {

    /**
     * Unlike the String overload, null throws here, since toString is called first.
     */
    public static String normalize(CharSequence inputString) {
        return normalize(inputString.toString());
    }

    public static String simplifyForSearch(String inputString)
        {
        return normalize(inputString);
        }

    /**
     * NFD splits an accented letter into its base letter and a combining mark, and removing all
     * non-ASCII then drops the mark, so Éléphant becomes elephant; characters with no ASCII base,
     * such as ß, vanish. Null or blank input comes back unchanged, not lowercased.
     */
    public static String normalize(String inputString) {
        if (inputString == null || inputString.trim().isEmpty()) return inputString;
        return Normalizer.normalize(inputString, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "")
                .toLowerCase();
    }

    public static String normalizeSearch(String inputString) {
        // Same as normalize but hyphens become spaces, so Demi-Écrémé becomes demi ecreme.
        if (inputString == null || inputString.trim().isEmpty()) return inputString;
        return Normalizer.normalize(inputString, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "")
                .toLowerCase()
                .replace("-", " ");
    }

    public static String hardNormalize(CharSequence inputString) {
        return hardNormalize(inputString.toString());
    }

    public static String hardNormalize(String inputString) {
        // Without the UNICODE_CHARACTER_CLASS flag, \p{Alpha} and \p{Digit} match only ASCII
        // letters and digits, so spaces, punctuation and marks all go: Ça va, 2! becomes cava2.
        if (inputString == null || inputString.trim().isEmpty()) return inputString;
        return Normalizer.normalize(inputString, Normalizer.Form.NFD)
                .replaceAll("[^\\p{Alpha}\\p{Digit}]", "")
                .toLowerCase();
    }

    /**
     * Only the first match is marked. The match is found in the normalized text and its bounds are
     * mapped back to the matching characters of inputString.
     * Blank input returns null.
     */
    public static Spannable highlight(String inputString,
                                      String highlightString,
                                      int bgColor,
                                      int foreColor) {

        if (inputString == null || inputString.trim().isEmpty()) return null;
        Spannable result = new SpannableString(inputString);
        String normalizedInputString = normalize(inputString);
        // A null highlightString stays null and nothing is marked; a blank one comes back
        // unchanged and is searched for as is.
        String normalizedHighlightString = normalize(highlightString);

        if (normalizedInputString != null && normalizedHighlightString != null) {
            if (normalizedHighlightString.length() > 0) {
                int startPos = normalizedInputString.indexOf(normalizedHighlightString);
                if (startPos >= 0) {
                    // The end maps the last matched normalized character back to its source code
                    // point and steps one code point past it, so a surrogate pair is not split.
                    // For Café noir and cafe, the match spans 0 to 3 in cafe noir, é maps to index
                    // 3, and the span runs from 0 to 4.
                    int endPos = inputString.offsetByCodePoints(
                            rawIndex(inputString, startPos + normalizedHighlightString.length() - 1), 1);
                    startPos = rawIndex(inputString, startPos);
                    result.setSpan(new BackgroundColorSpan(bgColor),
                            startPos,
                            endPos,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    result.setSpan(new ForegroundColorSpan(foreColor),
                            startPos,
                            endPos,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return result;
    }

    /**
     * Returns the index in raw of the code point whose normalized form holds the character at
     * normalizedIndex of normalize(raw).
     */
    private static int rawIndex(String raw, int normalizedIndex) {
        int consumed = 0;
        int i = 0;
        while (i < raw.length()) {
            int next = raw.offsetByCodePoints(i, 1);
            // Each code point is normalized alone; a blank one comes back unchanged and counts its
            // length. For Été and index 1, É brings consumed to 1, t brings it to 2, past 1, so 1
            // is returned.
            consumed += normalize(raw.substring(i, next)).length();
            if (consumed > normalizedIndex) return i;
            i = next;
        }
        return raw.length();
    }

    /**
     * Upper-cases the first char and lower-cases the rest, so hELLO becomes Hello; an empty or
     * null string throws.
     */
    public static String toUpperCaseFirstLetter(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }
}
