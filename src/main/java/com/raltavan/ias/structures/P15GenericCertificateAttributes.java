/*
 * Generic certificate attributes: an integer type code and a value of any ASN.1 type.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Any;

@ASN1Sequence({"certType", "certAttr" })
public class P15GenericCertificateAttributes {

	public int certType;
	public Any certAttr;

}
