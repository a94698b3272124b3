/*
 * Holds one selectable site: the label shown to the user and the URN passed when switching pairing
 * context.
 */
package com.solrelia.lsmobile.utils.context.model;

public class Site {

    public String appLabel;
    public String appUrn;

    public Site(String appLabel, String appUrn) {
        this.appLabel = appLabel;
        this.appUrn = appUrn;
    }
}
