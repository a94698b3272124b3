/*
 * Key usage flags mapped to a named BIT STRING. Each boolean's ASN1Index gives its bit position,
 * from digitalSignature at 0 to decipherOnly at 8, so bit 8 needs a second byte.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Index;
import com.raltavan.ias.asn1.ASN1NamedBitString;

@ASN1NamedBitString
public class X509KeyUsage {
    @ASN1Index(0) public boolean digitalSignature;
    @ASN1Index(1) public boolean nonRepudiation;
    @ASN1Index(2) public boolean keyEncipherment;
    @ASN1Index(3) public boolean dataEncipherment;
    @ASN1Index(4) public boolean keyAgreement;
    @ASN1Index(5) public boolean keyCertSign;
    @ASN1Index(6) public boolean cRLSign;
    @ASN1Index(7) public boolean encipherOnly;
    @ASN1Index(8) public boolean decipherOnly;
}
