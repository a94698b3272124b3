package com.raltavan.ias;

/**
 * A software secure channel handler.
 * 
 */
public class SoftSCHandler extends SecureChannelHandler {
	
	private static byte[] defaultifdserial;
	
	/**
	 * The common channel encryption key.
	 */
	private final byte[] keyenc;
	/**
	 * The common channel authentication key.
	 */
	private final byte[] keymac;
	/**
	 * The hosts IFD serial.
	 */
	private final byte[] ifdserial;
	
	/**
	 * Create a new software secure channel handler with the given complete key parameters.
	 * 
	 * @param keyenc the common channel encryption key
	 * @param keymac the common channel authentication key
	 */
	public SoftSCHandler(byte[] keyenc, byte[] keymac) {
		this(keyenc, keymac, getDefaultIFDSerial());
	}
	
	/**
	 * Create a new software secure channel handler with the given complete key parameters.
	 * 
	 * @param keyenc the common channel encryption key
	 * @param keymac the common channel authentication key
	 * @param ifdserial the reader serial
	 */
	public SoftSCHandler(byte[] keyenc, byte[] keymac, byte[] ifdserial) {
		this.keyenc = keyenc.clone();
		this.keymac = keymac.clone();
		this.ifdserial = ifdserial.clone();
	}

	@Override
	public SecureChannelSession newSession() {
		return new SoftSCSession(this);
	}
	
	/**
	 * Retrieve the encryption key.
	 * 
	 * @return the encryption key
	 */
	public byte[] getKeyEnc() {
		return this.keyenc.clone();
	}
	
	/**
	 * Retrieve the mac key.
	 * 
	 * @return the mac key
	 */
	public byte[] getKeyMac() {
		return this.keymac.clone();
	}
	
	/**
	 * Retrieve the host serial.
	 * 
	 * @return the host serial
	 */
	public byte[] getIfdSerial() {
		return this.ifdserial.clone();
	}
	
	/**
	 * Generate or retrieve a default host serial.
	 * 
	 * @return a host serial
	 */
	private static byte[] getDefaultIFDSerial() {
		if(defaultifdserial == null)
			defaultifdserial = Util.genRandom(8);
		return defaultifdserial;
	}

}
