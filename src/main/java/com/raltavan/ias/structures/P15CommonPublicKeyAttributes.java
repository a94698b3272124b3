/*
 * Optional naming and trust data for public keys as a SEQUENCE. Context tags 0 to 2 set the three
 * fields after the untagged name apart.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.List;

@ASN1Sequence({ "name", "trustedUsage", "generalName", "keyIdentifiers" })
public class P15CommonPublicKeyAttributes {

	@ASN1Optional
	public X500Name name;

	@ASN1Optional @ASN1Tag(0)
	public P15Usage trustedUsage;

	@ASN1Optional @ASN1Tag(1)
	public X509GeneralNames generalName;

	@ASN1Optional @ASN1Tag(2)
	public List<P15CredentialIdentifier> keyIdentifiers;

}
