package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 enumerated int field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ASN1Enumerated
{
    /**
     * Empty by default, so the annotation may be written without a value.
     */
    String value() default "";
}
