/*
 * A generic sequence of parameters followed by an optional operations field, with both types
 * supplied by the class that uses it.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence({"parameters", "operations"})
public class P15ParamsAndOps<ParameterType, OperationsType> {
  public ParameterType parameters;
  @ASN1Optional
  public OperationsType operations;
}
