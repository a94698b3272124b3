/*
 * A sequence of an RSA modulus and public exponent, held as arbitrary-size integers.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;

import java.math.BigInteger;

@ASN1Sequence({"modulus", "publicExponent"})
public class P15RSAPublicKey {
  public BigInteger modulus;
  public BigInteger publicExponent;
}
