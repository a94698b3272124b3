/*
 * Operation flags encoded as an ASN.1 named bit string. Each boolean sits at the bit given by its
 * ASN1Index, from compute_checksum at 0 through generate_key at 7.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Index;
import com.raltavan.ias.asn1.ASN1NamedBitString;

@ASN1NamedBitString
public class P15Operations {
   @ASN1Index(value = 0)
   public boolean compute_checksum;
   @ASN1Index(value = 1)
   public boolean compute_signature;
   @ASN1Index(value = 2)
   public boolean verify_checksum;
   @ASN1Index(value = 3)
   public boolean verify_signature;
   @ASN1Index(value = 4)
   public boolean encipher;
   @ASN1Index(value = 5)
   public boolean decipher;
   @ASN1Index(value = 6)
   public boolean hash;
   @ASN1Index(value = 7)
   public boolean generate_key;
}
