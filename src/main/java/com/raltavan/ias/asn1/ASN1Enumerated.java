package com.raltavan.ias.asn1;

/**
 * Attribute for ASN.1 enumerated int field.
 */
public @interface ASN1Enumerated
{
    /**
     * Empty by default, so the annotation may be written without a value.
     */
    String value() default "";
}
