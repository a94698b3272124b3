/*
 * Pairs the authentication method bits with an optional seIdentifier that is null when absent.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence( {
    "authMethod",
    "seIdentifier"
} )
public class P15AuthReference
{
    public P15AuthMethod authMethod;
    @ASN1Optional
    public Integer seIdentifier;
}
