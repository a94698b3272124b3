/*
 * Key access flags as a named BIT STRING, each boolean at its indexed bit. The boolean constructor
 * fills them as a matched set.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Index;
import com.raltavan.ias.asn1.ASN1NamedBitString;

@ASN1NamedBitString
public class P15KeyAccessFlags {

	@ASN1Index(0)
	public boolean sensitive;

	@ASN1Index(1)
	public boolean extractable;

	@ASN1Index(2)
	public boolean alwaysSensitive;

	@ASN1Index(3)
	public boolean neverExtractable;

	@ASN1Index(4)
	public boolean cardGenerated;

	public P15KeyAccessFlags() {
	}

	/**
	 * True marks the key sensitive, always sensitive and never extractable. False marks it
	 * extractable only. cardGenerated is cleared either way.
	 */
	public P15KeyAccessFlags(boolean privt) {
		this.sensitive = privt;
		this.extractable = !privt;
		this.alwaysSensitive = privt;
		this.neverExtractable = privt;
		this.cardGenerated = false;
	}

}
