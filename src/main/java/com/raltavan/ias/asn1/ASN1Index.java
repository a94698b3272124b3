package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 class field indicating this field appears within the
 * object that contains this attribute.  The value of this attribute is the
 * index of the field in the containing structure, sequence, or choice.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1Index
{
    /**
     * Index of this field in the covering sequence
     */
    int value();
}
