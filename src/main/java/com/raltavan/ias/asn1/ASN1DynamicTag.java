package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 dynamically typeed field.  The value of this attribute
 * is the name of the field with the type of the field in its containing
 * structure, sequence, or choice.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1DynamicTag
{
    /**
     * Name of field which dynamically define the type of this field
     */
    String value();
}
