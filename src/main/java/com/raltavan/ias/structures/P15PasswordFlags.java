/*
 * Password flags encoded as an ASN.1 named bit string with twelve positions. Each boolean is bound
 * to the bit given by its ASN1Index, from case_sensitive at 0 through exchangeRefData at 11.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Index;
import com.raltavan.ias.asn1.ASN1NamedBitString;

@ASN1NamedBitString
public class P15PasswordFlags {
  @ASN1Index(value = 0)
  public boolean case_sensitive;
  @ASN1Index(value = 1)
  public boolean local;
  @ASN1Index(value = 2)
  public boolean change_disabled;
  @ASN1Index(value = 3)
  public boolean unblock_disabled;
  @ASN1Index(value = 4)
  public boolean initialized;
  @ASN1Index(value = 5)
  public boolean needs_padding;
  @ASN1Index(value = 6)
  public boolean unblockingPassword;
  @ASN1Index(value = 7)
  public boolean soPassword;
  @ASN1Index(value = 8)
  public boolean disable_allowed;
  @ASN1Index(value = 9)
  public boolean integrity_protected;
  @ASN1Index(value = 10)
  public boolean confidentiality_protected;
  @ASN1Index(value = 11)
  public boolean exchangeRefData;
}
