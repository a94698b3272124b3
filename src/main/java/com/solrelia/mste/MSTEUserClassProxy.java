package com.solrelia.mste;

import java.util.HashMap;

/**
 * A decoded user class object whose class was not given to MSTDecoder: the class name as sent,
 * and its dictionary of values.
 */
public class MSTEUserClassProxy {
    private final String className;
    private final HashMap<String, Object> data;

    MSTEUserClassProxy(String className, HashMap<String, Object> data) {
        this.className = className;
        this.data = data;
    }

    public String getClassName() {
        return className;
    }

    public HashMap<String, Object> getData() {
        return data;
    }
}
