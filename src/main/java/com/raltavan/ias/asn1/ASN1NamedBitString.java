package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 named bit string field.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1NamedBitString
{
}
