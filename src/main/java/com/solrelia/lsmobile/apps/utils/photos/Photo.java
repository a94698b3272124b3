/*
 * Photo record made of five optional string elements for Simple XML serialization, each carrying a
 * string validation annotation. getSnapshot returns a new empty map on every call, so snapshots
 * contain none of these fields.
 */
package com.solrelia.lsmobile.apps.utils.photos;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;

import java.util.HashMap;

import org.simpleframework.xml.Element;

public class Photo extends Model {

    @Element(name = "creationDate", required = false)
    @StringValidation
    private String creationDate;

    @Element(name = "title", required = false)
    @StringValidation
    private String title;

    @Element(name = "path", required = false)
    @StringValidation
    private String path;

    @Element(name = "photoType", required = false)
    @StringValidation
    private String photoType;

    @Element(name = "description", required = false)
    @StringValidation
    private String description;

    @Override
    public HashMap getSnapshot() {
        return new HashMap();
    }
}
