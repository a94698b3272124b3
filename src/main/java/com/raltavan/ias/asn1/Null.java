package com.raltavan.ias.asn1;

/**
 * When an ASN.1 NULL is used in an ASN.1 model, the Java side can use this class
 * to represent the null. The specific codec {@link NullTypeCodec} is used when
 * this class is mentioned as a field type in an ASN.1 model class.
 * 
 */
public class Null { }
