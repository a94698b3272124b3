/*
 * A sequence pairing an object identifier with a value of any ASN.1 type, held inline or by
 * reference.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Any;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Sequence({"id", "value"})
public class P15OidDOAttributes {
	public ObjectIdentifier id;
	public P15ObjectValue<Any> value;
}
