/*
 * Common object flags as a named BIT STRING, each boolean mapped to its indexed bit.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Index;
import com.raltavan.ias.asn1.ASN1NamedBitString;

@ASN1NamedBitString
public class P15CommonObjectFlags {

	@ASN1Index(0)
	public boolean privt;

	@ASN1Index(1)
	public boolean modifiable;

	@ASN1Index(2)
	public boolean internl;

}
