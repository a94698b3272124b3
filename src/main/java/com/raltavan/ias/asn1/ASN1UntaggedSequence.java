package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 untagged sequence.  In other words, this sequence is
 * signified only by a collection of elements in sequence.  This means any
 * tagging can only come from the contained classes and what goes into the
 * sequence is not hierarchial.
 *
 * The value of this attribute is a set of strings specifying the names of the
 * fields that may be present in this sequence.  The order of these strings
 * determines the order in which fields of this class will be encoded.  It
 * also specify the order of fields when deocding.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1UntaggedSequence
{
    /**
     * Array of field names in sequence
     */
    String[] value();
}
