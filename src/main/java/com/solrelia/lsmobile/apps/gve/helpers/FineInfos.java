/*
 * Plain data holder extending Model with four Integer fields, each marked IntegerValidation, and
 * no behaviour of its own.
 */
package com.solrelia.lsmobile.apps.gve.helpers;

import com.solrelia.longform.annotations.IntegerValidation;
import com.solrelia.longform.models.Model;

public class FineInfos extends Model {
    @IntegerValidation
    public Integer AMENDE_FORFAIT;

    @IntegerValidation
    public Integer AMENDE_MINORE;

    @IntegerValidation
    public Integer AMENDE_MAJORE;

    @IntegerValidation
    public Integer NB_POINTS;
}
