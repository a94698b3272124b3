package com.raltavan.ias;

/**
 * The container is a property of a public key object or a public key certificate. The application can optionally use this property to differentiate between groups of public
 * key objects, for example these may be used for authentication (<code>AUTHENTICATION</code>) , signature purposes (<code>SIGNATURE</code>) or to read public data
 * (<code>STANDARD</code>).
 */
public enum Container {
	/**
	 * Default for certificates with no directory or no value file path.
	 */
	STANDARD,
	SIGNATURE,
	AUTHENTICATION;
}
