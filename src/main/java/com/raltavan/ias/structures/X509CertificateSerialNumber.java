/*
 * Holds a certificate serial number as an arbitrary-size BigInteger; ASN1TypeWrap names value as
 * the wrapped field.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1TypeWrap;

import java.math.BigInteger;

@ASN1TypeWrap("value")
public class X509CertificateSerialNumber {
    public BigInteger value;

    public X509CertificateSerialNumber() {
    }

    public X509CertificateSerialNumber(BigInteger value) {
        this.value = value;
    }
}
