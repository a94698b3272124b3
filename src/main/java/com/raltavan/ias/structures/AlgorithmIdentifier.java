/*
 * Pairs an algorithm object identifier with a Null parameters element, and keeps the SHA-1 and
 * SHA-256 identifiers as shared constants.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Null;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Sequence( {
    "algorithm",
    "parameters"
})
public class AlgorithmIdentifier
{
	public static ObjectIdentifier OID_SHA1 = new ObjectIdentifier("1.3.14.3.2.26");
	public static ObjectIdentifier OID_SHA256 = new ObjectIdentifier("2.16.840.1.101.3.4.2.1");

    public ObjectIdentifier algorithm;
    public Null parameters;
}
