/*
 * Attributes shared by every kind of object in these structures: label, flags, authentication id,
 * consent count and access rules, each optional.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1String;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.List;

@ASN1Sequence({ "label", "flags", "authId", "userConsent", "accessControlRules" })
public class P15CommonObjectAttributes {

	@ASN1Optional @ASN1String(ASN1String.Type.UTF8)
	public String label;
	@ASN1Optional
	public P15CommonObjectFlags flags;
	@ASN1Optional
	public byte[] authId;
	@ASN1Optional
	public Integer userConsent;
	// Universal tag 16 is the ASN.1 SEQUENCE tag, given here for the list's outer encoding.
	@ASN1Optional @ASN1Tag(cla = ASN1Tag.Class.UNIVERSAL, value = 16)
	public List<P15AccessControlRule> accessControlRules;

}
