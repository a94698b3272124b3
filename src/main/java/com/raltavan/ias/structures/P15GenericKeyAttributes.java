/*
 * Generic key attributes: an object identifier for the key type and a value of any ASN.1 type.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Any;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Sequence({"keyType", "keyAttr" })
public class P15GenericKeyAttributes {

	public ObjectIdentifier keyType;
	public Any keyAttr;

}
