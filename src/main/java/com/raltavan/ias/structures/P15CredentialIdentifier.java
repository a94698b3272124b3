/*
 * Pairs an integer identifier type with a value of any ASN.1 type.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Any;

@ASN1Sequence({"idType", "idValue"})
public class P15CredentialIdentifier {

	public int idType;
	public Any idValue;

}
