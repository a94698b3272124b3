/*
 * Attributes shared by key objects, mapped to a SEQUENCE in the listed order. An identifier and
 * usage flags are required, and the other six fields are optional.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1String;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.List;

@ASN1Sequence({ "iD", "usage", "nativ", "accessFlags", "keyReference", "startDate", "endDate", "algReference" })
public class P15CommonKeyAttributes {

	public byte[] iD;
	public P15KeyUsageFlags usage;
	@ASN1Optional
	public Boolean nativ;
	@ASN1Optional
	public P15KeyAccessFlags accessFlags;
	@ASN1Optional
	public Integer keyReference;
	@ASN1String(ASN1String.Type.GENERALIZEDTIME)
	@ASN1Optional
	public String startDate;
	// Tag 0 distinguishes it from startDate, since both are optional GeneralizedTime values and
	// startDate may be absent.
	@ASN1String(ASN1String.Type.GENERALIZEDTIME)
	@ASN1Optional @ASN1Tag(0)
	public String endDate;
	// Tag 1 keeps the integer list apart from the untagged keyReference before it.
	@ASN1Optional @ASN1Tag(1)
	public List<Integer> algReference;

}
