package com.raltavan.ias;

/**
 * An handler for the secure channel.
 * 
 */
public abstract class SecureChannelHandler {
	
	/**
	 * Returns a new secure channel session.
	 * 
	 * @return the new secure channel session
	 * @throws IASException if the secure channel cannot be built
	 */
	public abstract SecureChannelSession newSession() throws IASException;

}
