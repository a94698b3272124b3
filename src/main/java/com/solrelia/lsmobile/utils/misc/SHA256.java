package com.solrelia.lsmobile.utils.misc;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressWarnings("unused")
public class SHA256 {

	/**
	 * Calculates the SHA-256 digest and returns the value as a hex string.
	 * 
	 * @param data
	 *            Data to digest
	 * @return SHA-256 digest as a hex string
	 */
	public static String get(byte[] data) {
		// Stays "" only if SHA-256 is unavailable.
		String sha256 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(data);
			byte[] digest = md.digest();
			sha256 = bin2hex(digest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sha256;
	}

	/**
	 * Convert a byte array to its hex string representation
	 * 
	 * @param data
	 * @return
	 */
	private static String bin2hex(byte[] data) {
		// Signum 1 reads the bytes as unsigned. The width pads leading zeros, so 32 digest bytes
		// always give 64 uppercase hex digits.
		return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
	}
}
