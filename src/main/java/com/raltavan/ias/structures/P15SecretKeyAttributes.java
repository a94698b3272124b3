/*
 * A one-field sequence holding the secret key bytes inline or by reference.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence({"value"})
public class P15SecretKeyAttributes {
	public P15ObjectValue<byte[]> value;
}
