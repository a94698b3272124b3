package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 type-wrap field.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1TypeWrap
{
    /**
     * this attribute must present in the field being object type and its value
     * is the actual field to manipulate.
     */
    String value();
}
