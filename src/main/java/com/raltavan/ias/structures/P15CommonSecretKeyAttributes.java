/*
 * Secret key attributes: a SEQUENCE holding just an optional key length.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence({"keyLen" })
public class P15CommonSecretKeyAttributes {

	@ASN1Optional
	public Integer keyLen;

}
