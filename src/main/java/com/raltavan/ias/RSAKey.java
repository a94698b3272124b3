/*
 * Common view of an RSA key's size, modulus, exponent, attribute flags, usages and container. Only
 * the modulus and exponent reads declare card and IAS exceptions.
 */
package com.raltavan.ias;

import com.raltavan.smartcardio.CardException;

import java.math.BigInteger;

public interface RSAKey {
    int getBitLength();
    
    BigInteger getModulus() throws CardException, IASException;
    
    BigInteger getPublicExponent() throws CardException, IASException;
    
    boolean isModifiable();
    
    boolean isExtractable();
    
    boolean isPrivate();
    
    boolean isSensitive();
    
    boolean getUsage(KeyUsage usage);
    
    Container getContainer();
}
