/*
 * A choice of nine object directories, each selected by its context tag from 0 to 8.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice( {
    "privateKeys",
    "publicKeys",
    "trustedPublicKeys",
    "secretKeys",
    "certificates",
    "trustedCertificates",
    "usefulCertificates",
    "dataContainerObjects",
    "authObjects"
} )
public class P15CIOChoice
{
    @ASN1Tag(0)
    public P15PrivateKeys privateKeys;
    
    @ASN1Tag(1)
    public P15PublicKeys publicKeys;
    
    // Tags 1 and 2 share P15PublicKeys, and tags 4 to 6 share P15Certificates, so only the tag
    // tells the trusted or useful lists apart from the plain ones.
    @ASN1Tag(2)
    public P15PublicKeys trustedPublicKeys;
    
    @ASN1Tag(3)
    public P15SecretKeys secretKeys;
    
    @ASN1Tag(4)
    public P15Certificates certificates;
    
    @ASN1Tag(5)
    public P15Certificates trustedCertificates;
    
    @ASN1Tag(6)
    public P15Certificates usefulCertificates;
    
    @ASN1Tag(7)
    public P15DataContainerObjects dataContainerObjects;
    
    @ASN1Tag(8)
    public P15AuthObjects authObjects;
}
