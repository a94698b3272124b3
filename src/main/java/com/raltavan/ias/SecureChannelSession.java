package com.raltavan.ias;

import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;

/**
 * A secure channel session.
 * 
 */
public abstract class SecureChannelSession {
	
	/**
	 * Computes the initial MUTUAL AUTHENTICATE apdu given the data retrieved from the token.
	 * 
	 * @param hosttokserial the tokens serial
	 * @param hostchallenge the tokens challenge
	 * @return the mutual authenticate command to present to the token
	 * @throws IASException if the secure channel fails to compute mutual authentication
	 */
	public abstract CommandAPDU computeMutualAuthenticate(byte[] hosttokserial, byte[] hostchallenge) throws IASException;
	
	/**
	 * Unwraps the MUTUAL AUTHENTICATE response. This will fail on any MAC or other security validation error.
	 * 
	 * @param rsp the cards mutual authentication response
	 * @throws IASException if any security validation fails
	 */
	public abstract void unwrapMutualAuthenticate(ResponseAPDU rsp) throws IASException;
	
	/**
	 * Wraps a APDU command with the secure channel secure messaging.
	 * 
	 * @param cmd the command apdu to wrap
	 * @return the wrapped apdu
	 * @throws IASException if the secure channel cannot wrap the apdu
	 */
	public abstract CommandAPDU wrapCommand(CommandAPDU cmd) throws IASException;
	
	/**
	 * Unwraps a APDU response from a wrapped APDU command.
	 * 
	 * @param rsp the apdu response
	 * @return the unwrapped response
	 * @throws IASException if the secure channel cannot unwrap the response
	 */
	public abstract ResponseAPDU unwrapResponse(ResponseAPDU rsp) throws IASException;

}
