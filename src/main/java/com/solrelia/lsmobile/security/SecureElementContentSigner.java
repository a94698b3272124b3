/*
 * Adapts the secure element to the Spongy Castle ContentSigner contract. The caller writes the
 * bytes to sign into getOutputStream and then calls getSignature, which passes the buffered bytes
 * and the stored PIN to SecureElement.sign.
 */
package com.solrelia.lsmobile.security;

import com.solrelia.lsmobile.global.LSMobileException;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.operator.ContentSigner;

public class SecureElementContentSigner implements ContentSigner {

    private SecureElement secureElement;
    private ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
    private String pin;

    public static class SignatureException extends RuntimeException {

        private SignatureException(String message) {
            super(message);
        }
    }

    public SecureElementContentSigner(SecureElement secureElement, String pin) {
        this.pin = pin;
        this.secureElement = secureElement;
    }

    @Override
    public AlgorithmIdentifier getAlgorithmIdentifier() {
        return AlgorithmIdentifier.getInstance(PKCSObjectIdentifiers.sha1WithRSAEncryption);
    }

    @Override
    public OutputStream getOutputStream() {
        return this.dataStream;
    }

    @Override
    public byte[] getSignature() {
        byte[] dataToSign = dataStream != null ? dataStream.toByteArray() : null;
        // The buffer is emptied before signing, so the next write starts a fresh message even if
        // signing fails.
        dataStream.reset();

        try {
            // getSignature cannot throw checked exceptions, so an LSMobileException is rethrown as
            // the unchecked SignatureException, keeping only its message.
            return this.secureElement.sign(dataToSign, this.pin);
        } catch (LSMobileException e) {
            // Wrap the LSM Exception to Unchecked
            throw new SignatureException(e.getLocalizedMessage());
        }
    }
}
