/*
 * A choice among four authentication object kinds that differ only in their type attributes; the
 * password form is untagged and the others use context tags 0 to 2.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice( {
    "pwd",
    "biometricTemplate",
    "authKey",
    "external"
} )
public class P15AuthenticationObjectChoice
{
    public P15AuthenticationObject<P15PasswordAttributes> pwd;
    
    @ASN1Tag(0)
    public P15AuthenticationObject<P15BiometricAttributes> biometricTemplate;
    
    @ASN1Tag(1)
    public P15AuthenticationObject<P15AuthKeyAttributes> authKey;
    
    @ASN1Tag(2)
    public P15AuthenticationObject<P15ExternalAuthObjectAttributes> external;
}
