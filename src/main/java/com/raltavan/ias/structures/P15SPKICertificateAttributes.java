/*
 * A one-field sequence holding the certificate as a value of any ASN.1 type, inline or by
 * reference.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Any;

@ASN1Sequence({"value"})
public class P15SPKICertificateAttributes {
	public P15ObjectValue<Any> value;
}
