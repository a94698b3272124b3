/*
 * Maps key usage flags to an ASN.1 named bit string. Each boolean is bound to the bit position
 * given by its ASN1Index, from encipher at 0 through nonRepudiation at 9.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Index;
import com.raltavan.ias.asn1.ASN1NamedBitString;

@ASN1NamedBitString
public class P15KeyUsageFlags {
   @ASN1Index(value = 0)
   public boolean encipher;
   @ASN1Index(value = 1)
   public boolean decipher;
   @ASN1Index(value = 2)
   public boolean sign;
   @ASN1Index(value = 3)
   public boolean signRecover;
   @ASN1Index(value = 4)
   public boolean keyEncipher;
   @ASN1Index(value = 5)
   public boolean keyDecipher;
   @ASN1Index(value = 6)
   public boolean verify;
   @ASN1Index(value = 7)
   public boolean verifyRecover;
   @ASN1Index(value = 8)
   public boolean derive;
   @ASN1Index(value = 9)
   public boolean nonRepudiation;
}
