/*
 * Carries one debug item; SendDebugContent builds an attachment's name, content, MIME type and
 * encoding from these fields.
 */
package com.solrelia.lsmobile.utils.debug.models;

import java.util.Date;

public class DebugListModel {
    public String objectRef;
    public String objectType;
    public String data;
    public String extension;
    public String encoding;
    public Date date;
}
