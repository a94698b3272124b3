/*
 * A CHOICE that names a profile either by object identifier or by a UTF8 string.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1String;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Choice(value = {"profileOID", "profileName"})
public class P15ProfileIndication {
  public ObjectIdentifier profileOID;
  @ASN1String(ASN1String.Type.UTF8)
  public String profileName;
}
