/*
 * Attributes shared by authentication objects, mapped to a SEQUENCE whose three fields are all
 * optional.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Sequence({ "authId", "authReference", "seIdentifier" })
public class P15CommonAuthenticationObjectAttributes {

	@ASN1Optional
	public byte[] authId;

	@ASN1Optional
	public Integer authReference;

	// Tag 0 keeps it apart from authReference, which is also an optional INTEGER.
	@ASN1Optional @ASN1Tag(0)
	public Integer seIdentifier;

}
