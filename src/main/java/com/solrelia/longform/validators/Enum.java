package com.solrelia.longform.validators;

import com.solrelia.longform.models.StringValidator;

import java.util.Map;

/**
 * Accepts only the codes (keys) of its map, code to label. The map can be replaced at run time,
 * e.g. by the choices of the current NatInf.
 */
public class Enum extends StringValidator {

    protected Map<String, String> enumMap;

    public Enum(Map<String, String> enumMap) {
        this.enumMap = enumMap;
    }

    public Map<String, String> getEnumMap() {
        return enumMap;
    }

    public void setEnumMap(Map<String, String> enumMap) {
        this.enumMap = enumMap;
    }

    @Override
    public boolean match(final String value) {
        return enumMap != null && enumMap.containsKey(value);
    }

    /**
     * Shows the label of a known code, and any other value as it is.
     */
    @Override
    public String toHumanReadable(Object value) {
        if (enumMap != null && enumMap.containsKey(value)) {
            return enumMap.get(value);
        }
        return super.toHumanReadable(value);
    }
}
