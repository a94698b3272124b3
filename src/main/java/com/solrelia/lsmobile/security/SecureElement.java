package com.solrelia.lsmobile.security;

import com.raltavan.ias.Mechanism;
import com.solrelia.lsmobile.global.LSMobileException;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Secure element used by our SW.
 */
public interface SecureElement {

    /**
     * Gets the certificate. Doesn't require a login.
     *
     * @return The certificate.
     */
    X509Certificate getCertificate() throws LSMobileException;

    /**
     * Gets the public key. Doesn't require a login.
     *
     * @return The public key.
     */
    PublicKey getPublicKey() throws LSMobileException;

    /**
     * Gets the UID from Certificate.
     *
     * @return The UID
     */
    String getUid() throws LSMobileException;

    /**
     * Gets the last name.
     *
     * @return The last name
     */
    String getLastName() throws LSMobileException;

    /**
     * Gets the first name.
     *
     * @return The first name
     */
    String getFirstName() throws LSMobileException;

    /**
     * Gets the number of issued FPss.
     *
     * @return the number of issued FPss.
     */
    long getFpsCount() throws LSMobileException;

    /**
     * Sets the number of issued FPss.
     *
     * @param fpsCount new value
     */
    void setFpsCount(final long fpsCount) throws LSMobileException;

    /**
     * Gets the date of last FPS issue.
     *
     * @return the date of last FPS request.
     */
    Date getDateLastFps() throws LSMobileException;

    /**
     * Signs a data with a PIN.
     * The PIN is typed by the user and never stored.
     *
     * @param data The data.
     * @param pin  The PIN.
     * @return the data signed
     */
    byte[] sign(byte[] data, String pin) throws LSMobileException;

    /**
     * Logins the user with a PIN.
     * The PIN is typed by the user and never stored.
     *
     * @param pin The PIN.
     */
    void login(String pin) throws LSMobileException;

    /**
     * Changes the PIN.
     *
     * @param oldPin: The current PIN
     * @param newPin: The new PIN.
     */
    void setPin(String oldPin, String newPin) throws LSMobileException;

    /**
     * Unblocks the user with a PUK and change the user PIN in one operation
     *
     * @param puk    The PUK.
     * @param newPin The new PIN.
     */
    void unblock(String puk, String newPin) throws LSMobileException;

    /**
     * Generates FPS Absorbtion PIN.
     *
     * @param dataHash  The fps data to hash
     * @param upin      The current PIN
     * @param mechanism The signing mechanism
     * @return the fps absorbtion pin
     */
    byte[] signFps(final byte[] dataHash, final String upin, final Mechanism mechanism) throws LSMobileException;
}
