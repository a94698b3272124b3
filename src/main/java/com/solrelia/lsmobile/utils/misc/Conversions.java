package com.solrelia.lsmobile.utils.misc;

@SuppressWarnings("unused")
public class Conversions {
	/**
	 * Convert a byte array to its hex string representation
	 */
	public static String bytesToHex(byte[] data) {
		String output = "";
		for (byte b : data) {
			// Each byte gives two lowercase digits, so -1 becomes "ff" and 10 becomes "0a".
			output += String.format("%02x", b);
		}
		return output;
	}
}
