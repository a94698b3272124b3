package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 optional field.
 *
 * ASN.1 required fields must not have value as null else will throw Exception.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1Optional
{
}
