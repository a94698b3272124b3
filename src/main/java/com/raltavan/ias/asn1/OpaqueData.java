package com.raltavan.ias.asn1;

/**
 * This class is used to wrap opaque data derived from various ASN.1 parts.<br>
 * Opaque data objects are not designed to be manipulated by ASN.1 facilities
 * (DER,BER), but simply as a raw byte chunk.
 */
public class OpaqueData {
	/** Opaque data. */
	private final byte[] data;

	/**
	 * Creates a new Opaque data object with a byte array.
	 * @param data the whole ASN.1-conformant array.
	 */
	public OpaqueData(byte[] data) {
		// Stores the array without copying. getData returns that same array, so callers share it.
		this.data = data;
	}

	/**
	 * Constructs a new Opaque data object with a known template.
	 * @param template the object to base this object on.
	 */
	public OpaqueData(OpaqueData template) {
		// The copy gets its own array, so changes to one never reach the other.
		this.data = template.data.clone();
	}

	/**
	 * Gets the underlying opaque data, which represents the whole raw ASN.1 data.
	 * @return the data.
	 */
	public byte[] getData() {
		return data;
	}
}
