/*
 * Holds free-text extras for an FPS: complementary information checked by the Alpha200 parser, and
 * a reason and a comment for forcing an FPS, all optional in both form and XML.
 */
package com.solrelia.lsmobile.apps.fps.models;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha200;

import org.simpleframework.xml.Element;

public class FPSOther extends Model {

    @StringValidation(parser= Alpha200.class, required=false)
    @Element(required=false)
    String RenseignementsCompl;

    @StringValidation(required = false)
    @Element(required = false)
    String ReasonForceFps;

    @StringValidation(required = false)
    @Element(required = false)
    String CommentForceFps;
}
