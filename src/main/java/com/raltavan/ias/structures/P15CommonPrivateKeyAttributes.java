/*
 * Optional naming data for private keys: a distinguished name, an identifier list under tag 0 and
 * general names under tag 1.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.List;

@ASN1Sequence({ "name", "keyIdentifiers", "generalName" })
public class P15CommonPrivateKeyAttributes {

	@ASN1Optional
	public X500Name name;

	@ASN1Optional @ASN1Tag(0)
	public List<P15CredentialIdentifier> keyIdentifiers;

	@ASN1Optional @ASN1Tag(1)
	public X509GeneralNames generalName;

}
