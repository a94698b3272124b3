/*
 * CHOICE between a parameters-and-operations structure and a plain integer reference.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;

@ASN1Choice({"paramsAndOps", "reference" })
public class P15KeyInfo<ParameterType, OperationsType> {

	public P15ParamsAndOps<ParameterType, OperationsType> paramsAndOps;
	public int reference;

}
