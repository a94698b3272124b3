/*
 * Holds optional security attributes for the contact and contactless interfaces, told apart within
 * the set by context tags 12 and 28.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Set;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Set( {
    "contact",
    "contactless"
} )
public class InterfaceSecurityAttributes
{
	@ASN1Optional
	@ASN1Tag(12)
	public SecurityAttributes contact;
	@ASN1Optional
	@ASN1Tag(28)
	public SecurityAttributes contactless;
}
