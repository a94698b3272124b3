/*
 * Turns a password into a hex SHA-512 hash, uses that hash to decrypt an AES-encrypted,
 * PEM-encoded RSA private key, and answers two-stage hash challenges. The constructor parses a key
 * descriptor into hash and cipher settings, computeHash(password) applies those hash settings, and
 * its result is what decryptSecuredKey takes as input. Decryption derives the AES key and IV from
 * the hashed password and a stored salt with an EVP_BytesToKey-style digest loop, then reads the
 * plaintext with PEMReader, reporting every failure as MSSecureKeyException.
 */
package com.solrelia.lsmobile.security;

import android.util.Base64;

import com.google.common.io.BaseEncoding;

import java.io.IOException;
import java.io.StringReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.openssl.PEMReader;

public class MSSecureKey {
    /**
     * 256 bits give a 32-byte AES key, each key-derivation round runs five digest passes, and the
     * first SALT_SIZE bytes of the decoded ciphertext are the salt.
     */
    private static final int KEY_SIZE_BITS = 256;
    private static final int BINKEY_ROUND_COUNT = 5;
    private static final int SALT_SIZE = 8;

    /**
     * Expected form is hash algorithm, colon, hardness, base64 salt in angle brackets, cipher
     * algorithm, colon, base64 data, matching the whole string.
     */
    private static final Pattern rx = Pattern
            .compile("^([0-9]+):([0-9]+)<([a-zA-Z0-9+/=]+)>([0-9]+):([a-zA-Z0-9+/=]+)$");
    private Long hashAlgorithm; // 1 = SHA-512, re-hashed hardness times
    private Long hashHardness;
    private String hashSalt;
    private Long cipherAlgorithm; // 1 = AES/256 PKCS5/openssl padding
    private String cypheredData; // base64(salt, encrypted private key)

    /**
     * If the string does not match the pattern, all five fields stay null.
     */
    public MSSecureKey(String secureKey) {
        Matcher m = rx.matcher(secureKey);
        if (m.find()) {
            this.hashAlgorithm = Long.valueOf(m.group(1));
            this.hashHardness = Long.valueOf(m.group(2));
            this.hashSalt = m.group(3);
            this.cipherAlgorithm = Long.valueOf(m.group(4));
            this.cypheredData = m.group(5);
        }
    }

    /**
     * Two hash specs in a row, each algorithm:hardness<salt>; the first is applied to the
     * password, the second to that result.
     */
    private static final Pattern rxChallengeInfo =
            Pattern.compile("^(\\d+):(\\d+)<([a-zA-Z0-9+\\/=]+)>(\\d+):(\\d+)<([a-zA-Z0-9+\\/=]+)>$");

    /**
     * Return the response to the given challenge for the given password.
     *
     * @param password   password
     * @param challeInfo challenge info
     * @return response for the challenge if info is correct, null otherwise
     */
    public static String responseToChallenge(String password, String challeInfo) {
        Matcher m = rxChallengeInfo.matcher(challeInfo);
        if (m.find()) {
            // The inner result is the uppercase hex string, and the second hash treats that hex
            // text as its content.
            String pwdHash = computeHash(
                    password,
                    Long.valueOf(m.group(1)), // algo
                    Long.valueOf(m.group(2)), // hardness
                    m.group(3) // salt
            );

            return computeHash(
                    pwdHash,
                    Long.valueOf(m.group(4)), // algo
                    Long.valueOf(m.group(5)), // hardness
                    m.group(6) // salt
            );
        } else {
            return null;
        }
    }

    /**
     * Compute a hash of the password using provided algorithm. Usually it is used to desipher secured private key.
     *
     * @param content      plain content to hash
     * @param algorithm    hashing algorithm
     * @param hardness     number of iterations
     * @param hashSaltCode salt string in BASE64 (algorithm=1)
     * @return hash string in HEXA (algorithm=1)
     */
    private static String computeHash(String content, Long algorithm, Long hardness, String hashSaltCode) {
        // Only algorithm 1 is known; any other value yields null rather than an exception.
        if (algorithm == 1) {
            return computeAlgorithm1Hash(content, hardness, hashSaltCode);
        } else {
            return null;
        }
    }

    private static String computeAlgorithm1Hash(String content, Long hardness, String saltString) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // The salt string's own bytes, its base64 text rather than the decoded salt, are
            // hashed before the content, both in the platform default charset.
            md.update(saltString.getBytes());
            md.update(content.getBytes());

            // digest() resets the digest, so each later digest(hashRaw) hashes only the previous
            // output; hardness 0 gives one SHA-512, hardness 3 gives four in total.
            byte[] hashRaw = md.digest();
            for (int i = 0; i < hardness; i++) {
                hashRaw = md.digest(hashRaw);
            }
            return BaseEncoding.base16().encode(hashRaw).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Adapted from C code openssl EVP_BytesToKey.
     */
    private static byte[][] EVP_BytesToKey(int key_len, int iv_len, MessageDigest hash, byte[] salt, byte[] data, int count) {
        // Key bytes are filled first, then IV bytes; each round digests the previous round's
        // output (from round two on), the data and the first SALT_SIZE bytes of salt, then
        // rehashes count - 1 more times.
        byte[][] both = new byte[2][];
        byte[] key = new byte[key_len];
        int key_ix = 0;
        byte[] iv = new byte[iv_len];
        int iv_ix = 0;
        both[0] = key;
        both[1] = iv;
        byte[] md_buf = null;
        int nkey = key_len;
        int niv = iv_len;
        int i = 0;
        if (data == null) {
            return both;
        }

        int addmd = 0;
        for (; ; ) {
            hash.reset();
            if (addmd++ > 0) {
                hash.update(md_buf);
            }
            hash.update(data);

            if (null != salt) {
                // The salt must hold at least SALT_SIZE bytes; decryptSecuredKey always passes
                // exactly that many.
                hash.update(salt, 0, SALT_SIZE);
            }

            md_buf = hash.digest();

            i = 1;
            // PKCS5 compatibility
            while (i < count) {
                hash.reset();
                hash.update(md_buf);
                md_buf = hash.digest();
                i++;
            }

            i = 0;
            // With SHA-1 (20 bytes), key 32 and IV 16: round 1 fills key[0..19], round 2 fills
            // key[20..31] and iv[0..7], round 3 fills iv[8..15] and its last 12 bytes are dropped.
            if (nkey > 0) {
                for (; ; ) {
                    if (nkey == 0)
                        break;
                    if (i == md_buf.length)
                        break;
                    key[key_ix++] = md_buf[i];
                    nkey--;
                    i++;
                }
            }
            // The IV takes only the bytes left in this round once the key is full.
            if (niv > 0 && i != md_buf.length) {
                for (; ; ) {
                    if (niv == 0)
                        break;
                    if (i == md_buf.length)
                        break;
                    iv[iv_ix++] = md_buf[i];
                    niv--;
                    i++;
                }
            }
            if (nkey == 0 && niv == 0) {
                break;
            }
        }
        for (i = 0; i < md_buf.length; i++) {
            md_buf[i] = 0;
        }

        return both;
    }

    /**
     * Compute a hash of the password using algorithm provided in constructeur. Usually it is used to desiphere secured
     * private key.
     */
    public String computeHash(String password) throws MSSecureKeyException {
        return computeHash(password, hashAlgorithm, hashHardness, hashSalt);
    }

    public static class MSSecureKeyException extends Exception {
        public MSSecureKeyException(String message) {
            super(message);
        }

        public MSSecureKeyException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }

    /**
     * Decrypts the secured private key.
     *
     * @param aHashedPassword assumed result of computeHash method
     * @return decripted key
     */
    public PrivateKey decryptSecuredKey(String aHashedPassword) throws MSSecureKeyException {

        // Only cipher algorithm 1, AES-256 in CBC mode with PKCS5 padding, is handled.
        if (cipherAlgorithm != 1) {
            throw new MSSecureKeyException(
                    "Unknown cipher algorithm " + cipherAlgorithm);
        }

        try {
            // The decoded bytes are laid out as SALT_SIZE bytes of salt followed by the
            // ciphertext.
            byte[] salted = Base64.decode(cypheredData, Base64.NO_WRAP);

            byte[] salt = Arrays.copyOfRange(salted, 0, SALT_SIZE);

            byte[] data = Arrays.copyOfRange(salted, SALT_SIZE, salted.length);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // The key length is 32 bytes and the IV length is the AES block size of 16; the
            // password input is the bytes of the hashed hex text, not the raw password.
            byte[][] keyAndIV = EVP_BytesToKey(
                    KEY_SIZE_BITS / Byte.SIZE,
                    cipher.getBlockSize(),
                    md,
                    salt,
                    aHashedPassword.getBytes(),
                    BINKEY_ROUND_COUNT);
            SecretKeySpec key = new SecretKeySpec(keyAndIV[0], "AES");
            IvParameterSpec iv = new IvParameterSpec(keyAndIV[1]);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // A wrong password usually fails here as BadPaddingException, because the derived key
            // differs.
            byte[] binkey = cipher.doFinal(data);

            // The plaintext is PEM text; only a key pair is accepted, and its private half is
            // returned.
            PEMReader reader = new PEMReader(new StringReader(new String(binkey)));
            Object privateKey = reader.readObject();
            if (!(privateKey instanceof KeyPair)) {
                throw new MSSecureKeyException("Decrypted data is not a valid RSA key");
            }
            PrivateKey rsa = ((KeyPair) privateKey).getPrivate();
            if (rsa == null) {
                throw new MSSecureKeyException("Decrypted data is not a valid RSA key");
            }
            return rsa;
        } catch (NoSuchAlgorithmException e) {
            // Each checked crypto or PEM read failure is rethrown as MSSecureKeyException with the
            // original as its cause.
            throw new MSSecureKeyException("AES or SHA-1 algorithms is not available.", e);
        } catch (NoSuchPaddingException e) { // PKCS5PADDING
            throw new MSSecureKeyException("PKCS5Padding is not available.", e);
        } catch (IllegalBlockSizeException e) {
            throw new MSSecureKeyException("Bad algorithm, mode or corrupted (resized) ciphertext.", e);
        } catch (BadPaddingException e) {
            throw new MSSecureKeyException(
                    "Bad password, algorithm, mode or padding; no salt, wrong number of iterations or corrupted ciphertext.",
                    e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new MSSecureKeyException("Invalid algorithm parameter", e);
        } catch (InvalidKeyException e) {
            throw new MSSecureKeyException("Invalid key", e);
        } catch (IOException e) {
            throw new MSSecureKeyException("Invalid key", e);
        }
    }
}
