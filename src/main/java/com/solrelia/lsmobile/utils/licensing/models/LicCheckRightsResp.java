/*
 * Reply of the check-rights request; data is typed Object, so Gson fills it with generic maps,
 * lists or primitives.
 */
package com.solrelia.lsmobile.utils.licensing.models;

public class LicCheckRightsResp {
    public String context;
    public Object data;
}
