/*
 * Holds one of eight certificate object kinds as an ASN.1 CHOICE. The encoded tag picks the field
 * that gets set. Every alternative shares the common certificate attributes and differs only in
 * its type-specific attribute class.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice({"x509Certificate", "x509AttributeCertificate", "spkiCertificate", "pgpCertificate",
	"wtlsCertificate", "x968Certificate", "cvCertificate", "genericCertificateObject" })
public class P15CertificateChoice {

	// This is the only untagged alternative, so it is recognised by its own encoding, while
	// context tags 0 to 6 select the other seven.
	public P15CertificateObject<P15X509CertificateAttributes> x509Certificate;

	@ASN1Tag(0)
	public P15CertificateObject<P15X509AttributeCertificateAttributes> x509AttributeCertificate;

	@ASN1Tag(1)
	public P15CertificateObject<P15SPKICertificateAttributes> spkiCertificate;

	@ASN1Tag(2)
	public P15CertificateObject<P15PGPCertificateAttributes> pgpCertificate;

	@ASN1Tag(3)
	public P15CertificateObject<P15WTLSCertificateAttributes> wtlsCertificate;

	@ASN1Tag(4)
	public P15CertificateObject<P15X968CertificateAttributes> x968Certificate;

	@ASN1Tag(5)
	public P15CertificateObject<P15CVCertificateAttributes> cvCertificate;

	@ASN1Tag(6)
	public P15CertificateObject<P15GenericCertificateAttributes> genericCertificateObject;

}
