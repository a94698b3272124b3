package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 sequence tagged class.
 *
 * The value of this attribute is a set of strings specifying the names of the
 * fields that may be present in this sequence.  The order of these strings
 * determines the order in which fields of this class will be encoded.  It
 * also specify the order fields will be looked for when deocding.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1Sequence
{
    /**
     * Array of field names in sequence
     */
    String[] value();
}
