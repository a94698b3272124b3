/*
 * A CHOICE of an RSA public key, given either as a raw modulus and exponent or as a
 * SubjectPublicKeyInfo tagged 1.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice(value = {"raw", "spki"})
public class P15RSAPublicKeyChoice {
    public P15RSAPublicKey          raw;
    @ASN1Tag(1)
    public X509SubjectPublicKeyInfo spki;
}
