/*
 * Matches a string against regular expressions compiled once at construction, so a malformed
 * expression fails as soon as the validator is built.
 */
package com.solrelia.longform.validators;

import com.solrelia.longform.models.StringValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Permet de valider qu'un champ respecte au moins une des expressions rationnelles fournies au constructeur
 */
public class MatchRegEx extends StringValidator {

    private List<Pattern> patterns = new ArrayList<>();

    public MatchRegEx(String pattern) {
        patterns.add(Pattern.compile(pattern));
    }

    public MatchRegEx(String[] pattern) {
        for (String regex : pattern) {
            patterns.add(Pattern.compile(regex));
        }
    }

    @Override
    public boolean match(final String value) {
        boolean isValid = false;
        // The whole string must match a pattern; one success is enough, and an empty pattern array
        // rejects every value.
        for (Pattern pattern : patterns) {
            if (pattern.matcher(value).matches()) {
                isValid = true;
            }
        }
        return isValid;
    }
}
