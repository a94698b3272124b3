/*
 * X.500 name as a CHOICE with only an RDN sequence; the constants are the standard attribute
 * identifiers for common name, organizational unit, organization and the PKCS #9 email address.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Choice({"rdnSequence"})
public class X500Name {
    public static final ObjectIdentifier OID_COMMONNAME = new ObjectIdentifier("2.5.4.3");
    public static final ObjectIdentifier OID_ORGANIZATIONALUNIT = new ObjectIdentifier("2.5.4.11");
    public static final ObjectIdentifier OID_ORGANIZATION = new ObjectIdentifier("2.5.4.10");
    public static final ObjectIdentifier OID_EMAILADDRESS = new ObjectIdentifier("1.2.840.113549.1.9.1");

    public X500RDNSequence rdnSequence;

    // Requires rdnSequence to be set; otherwise it throws NullPointerException.
    public String getLabel() {
        return rdnSequence.getLabel();
    }
}
