/*
 * ASN.1 SEQUENCE of a public key's algorithm identifier and its key bits held in a BitSet.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;

import java.util.BitSet;

@ASN1Sequence({"algorithm", "subjectPublicKey"})
public class X509SubjectPublicKeyInfo {
    public X509AlgorithmIdentifier algorithm;
    public BitSet subjectPublicKey;
}
