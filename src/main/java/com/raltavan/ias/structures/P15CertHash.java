package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.BitSet;

/**
 * hashAlg and certId are optional, so their explicit context tags [0] and [1] let the decoder tell
 * which one is present.
 */
@ASN1Sequence({"hashAlg", "certId", "hashVal" })
public class P15CertHash {

	/**
	 * AlgorithmIdentifier for the hash function used to calculate hashVal
	 */
	@ASN1Tag(explicit = true, value = 0) @ASN1Optional
	public X509AlgorithmIdentifier hashAlg;

	@ASN1Tag(explicit = true, value = 1) @ASN1Optional
	public P15CertId certId;

	/**
	 * Digest of the encoded certificate
	 */
	public BitSet hashVal;

}
