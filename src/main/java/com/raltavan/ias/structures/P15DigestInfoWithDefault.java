/*
 * Digest bytes with an optional algorithm identifier, as a two-field SEQUENCE.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence({"digestAlg", "digest" })
public class P15DigestInfoWithDefault {

	@ASN1Optional
	public X509AlgorithmIdentifier digestAlg;

	public byte[] digest;

}
