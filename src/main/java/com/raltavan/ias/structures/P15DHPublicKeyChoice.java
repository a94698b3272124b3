/*
 * CHOICE between a raw integer key and a SubjectPublicKeyInfo.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;

import java.math.BigInteger;

@ASN1Choice({"raw", "spki" })
public class P15DHPublicKeyChoice {

	public BigInteger raw;
	public X509SubjectPublicKeyInfo spki;

}
