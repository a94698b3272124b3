/*
 * Attributes shared by certificate objects, mapped to a SEQUENCE in the listed order. Only iD is
 * required. Later optional fields carry context tags 0, 1, 2 and 4, with 3 skipped.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.List;

@ASN1Sequence({ "iD", "authority", "identifier", "certHash",
	 "trustedUsage", "identifiers", "validity" })
public class P15CommonCertificateAttributes {

	public byte[] iD;

	@ASN1Optional
	public Boolean authority;

	@ASN1Optional
	public P15CredentialIdentifier identifier;

	@ASN1Tag(0) @ASN1Optional
	public P15CertHash certHash;

	@ASN1Tag(1) @ASN1Optional
	public P15Usage trustedUsage;

	@ASN1Tag(2) @ASN1Optional
	public List<P15CredentialIdentifier> identifiers;

	@ASN1Tag(4) @ASN1Optional
	public X509Validity validity;

}
