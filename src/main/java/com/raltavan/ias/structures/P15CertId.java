/*
 * Names a certificate by issuer and serial number, as an ASN.1 SEQUENCE.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence({"issuer", "serialNumber" })
public class P15CertId {

	public X509GeneralName issuer;
	public X509CertificateSerialNumber serialNumber;

}
