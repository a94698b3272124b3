/*
 * CHOICE of external authentication attributes: untagged key-based attributes, or
 * certificate-based attributes under context tag 0.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice({"authKeyAttributes", "certBasedAttributes" })
public class P15ExternalAuthObjectAttributes {

	public P15AuthKeyAttributes authKeyAttributes;

	@ASN1Tag(0)
	public P15CertBasedAuthenticationAttributes certBasedAttributes;

}
