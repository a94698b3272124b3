/*
 * CHOICE between a raw X962ECPoint and a SubjectPublicKeyInfo.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;

@ASN1Choice({"raw", "spki" })
public class P15ECPublicKeyChoice {

	public X962ECPoint raw;
	public X509SubjectPublicKeyInfo spki;

}
