/*
 * Wraps an elliptic curve point as its raw encoded byte string.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1TypeWrap;

@ASN1TypeWrap("value")
public class X962ECPoint {
    public byte[] value;
}
