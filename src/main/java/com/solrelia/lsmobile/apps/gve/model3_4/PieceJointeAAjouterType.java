/*
 * Attachment to add, identified only by its Nature attribute, which Alpha25 checks and form
 * validation requires even though XML reading treats it as optional.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha25;

import org.simpleframework.xml.Attribute;

public class PieceJointeAAjouterType extends Model
{

    /**
     * This field is the category of the file
     *
    */
    @StringValidation(parser=Alpha25.class, required=true)
    @Attribute(required = false)
    private String Nature;

}
