/*
 * A CHOICE holding a value either by reference (indirect) or inline with context tag 0 (direct),
 * where the type parameter sets the inline type.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice(value = {"indirect","direct"})
public class P15ObjectValue<Type> {
  public P15ReferencedValue     indirect;
  @ASN1Tag(0)
  public Type                   direct;
}
