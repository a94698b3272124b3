/*
 * Callback with no arguments and no result, run through apply.
 */
package com.solrelia.longform.utils;

public interface ParameterFunction {

    void apply();
}
