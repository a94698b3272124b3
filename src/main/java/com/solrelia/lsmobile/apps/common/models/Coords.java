/*
 * Plain x and y integer pair held as a form Model with integer validation.
 */
package com.solrelia.lsmobile.apps.common.models;

import com.solrelia.longform.annotations.IntegerValidation;
import com.solrelia.longform.models.Model;

public class Coords extends Model {

    @IntegerValidation
    private Integer x;

    @IntegerValidation
    private Integer y;
}
