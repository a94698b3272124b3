/*
 * SEQUENCE of the start and end times of a certificate's validity.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence({"notBefore", "notAfter"})
public class X509Validity {
    public X509Time notBefore;
    public X509Time notAfter;
}
