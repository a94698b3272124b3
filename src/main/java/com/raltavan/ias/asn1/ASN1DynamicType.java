package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 dynamically typeed field.  The value of this attribute
 * is name of field which specifies what type of object should be created.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1DynamicType
{
    /**
     * Name of field which dynamically define the type of this field
     */
    String value();
}
