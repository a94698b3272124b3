package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 set tagged class.
 *
 * The value of this attribute is a set of strings specifying the names of the
 * fields that may be present in this sequence.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1Set
{
    /**
     * Array of field names in sequence
     */
    String[] value();
}
