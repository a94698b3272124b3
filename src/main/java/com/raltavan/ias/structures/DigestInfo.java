/*
 * Pairs a hash algorithm identifier, with a Null parameter, and a digest, all set by the
 * constructor.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Null;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Sequence( {
    "digestAlgorithm",
    "digest"
})
public class DigestInfo
{
    public AlgorithmIdentifier digestAlgorithm;
    public byte[] digest;

    public DigestInfo(ObjectIdentifier oid, byte[] digest) {
        this.digestAlgorithm = new AlgorithmIdentifier();
        this.digestAlgorithm.algorithm = oid;
        this.digestAlgorithm.parameters = new Null();
        // Cloning keeps the caller's array out of this object; a null digest throws here.
        this.digest = digest.clone();
    }
}
