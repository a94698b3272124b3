package com.raltavan.ias.jca;

import com.raltavan.ias.IASException;
import com.raltavan.ias.RSAPrivateKey;
import com.raltavan.smartcardio.CardException;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;

/**
 * JCA view of an RSA private key held by the card: its modulus is known, its private parts never
 * leave the card, so there is no private exponent and no encoded form.
 */
public class RSAPrivateKeyImpl implements PrivateKey, RSAKey {
    private static final long serialVersionUID = 1L;

    private final BigInteger modulus;

    public RSAPrivateKeyImpl(RSAPrivateKey key) throws CardException, IASException {
        this.modulus = key.getModulus();
    }

    @Override
    public BigInteger getModulus() {
        return modulus;
    }

    @Override
    public String getAlgorithm() {
        return "RSA";
    }

    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public byte[] getEncoded() {
        return null;
    }
}
