/*
 * A one-element sequence carrying the cha value as raw bytes.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence( {
    "cha"
} )
public class P15CertBasedAuthenticationAttributes
{
    public byte[] cha;
}
