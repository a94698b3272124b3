package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 choice tagged class.  In other words, this class
 * encoding encapsulates one of the other classes.
 *
 * The value of this attribute is a set of strings specifying the names of the
 * fields that may be present in this sequence.  The order of these strings
 * determines the order in which instances of this class will be encoded.  It
 * also specify the order in which they will be looked for when decoding.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1Choice
{
    /**
     * Alternatives are tried in this order when decoding, so when two accept the same tag the one
     * listed first is chosen.
     */
    String[] value();
}
