/*
 * Maps bits 0 to 2 of a named bit string to booleans for secure messaging, external authentication
 * and user authentication.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Index;
import com.raltavan.ias.asn1.ASN1NamedBitString;

@ASN1NamedBitString
public class P15AuthMethod
{
    @ASN1Index(0)
    public boolean secureMessaging;
    @ASN1Index(1)
    public boolean extAuthentication;
    @ASN1Index(2)
    public boolean userAuthentication;
}
