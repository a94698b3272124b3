/*
 * Pairs a Country and a type label with a regular expression compiled once at construction. match
 * requires the whole registration number to fit the pattern, while getMatcher returns an unrun
 * Matcher for find or group use.
 */
package com.solrelia.countriesregions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Immatriculation {

    private Country country;
    private String type;
    private Pattern pattern;

    public Immatriculation(Country country, String type, String patternInternal) {
        this.country = country;
        this.type = type;
        // An invalid pattern string throws PatternSyntaxException here, so the object is never
        // created.
        this.pattern = Pattern.compile(patternInternal);
    }

    public boolean match(String registrationNumber) {
        Matcher matcher = pattern.matcher(registrationNumber);
        return matcher.matches();
    }

    public Matcher getMatcher(String registrationNumber) {
        return pattern.matcher(registrationNumber);
    }

    public Country getCountry() {
        return country;
    }

    public String getType() {
        return type;
    }
}
