package com.raltavan.ias;

import com.raltavan.ias.structures.P15AccessControlRule;
import com.raltavan.ias.structures.SecurityAttributes;
import com.raltavan.smartcardio.CardException;

import java.util.List;

/**
 * Provides a profile for each PKCS #15 application that supports IAS.
 * This allows <c>TokenProfile</c> to remain a single profile to be suitable
 * for different application implementations.
 */
public abstract class ApplicationProfile
{
	/**
	 * Executes the steps necessary to ensure commands can make use of secure messaging.
	 * 
	 * By default, closes the secure channel. Application classes can override
	 * this member to perform further activations on the AID.
	 * 
	 * @throws CardException
	 * @throws IASException
	 */
	public void readPrerequisites(Token token) throws CardException, IASException
	{
		// The default sends reads without secure messaging by closing any open channel. A profile
		// that needs secure messaging must set it up in its override. The same holds for the
		// write, sign and decrypt hooks below.
		token.closeSecureChannel();
	}

	/**
	 * Executes the steps necessary to ensure commands can make use of secure messaging.
	 * 
	 * By default, closes the secure channel. Application classes can override
	 * this member to perform further activations on the AID.
	 * 
	 * @throws CardException
	 * @throws IASException
	 */
	public void writePrerequisites(Token token) throws CardException, IASException
	{
		token.closeSecureChannel();
	}

	/**
	 * Executes the steps necessary to ensure commands can make use of secure messaging.
	 * 
	 * By default, closes the secure channel. Application classes can override
	 * this member to perform further activations on the AID.
	 * 
	 * @throws CardException
	 * @throws IASException
	 */
	public void signPrerequisites(Token token)throws CardException, IASException
	{
		token.closeSecureChannel();
	}

	/**
	 * Executes the steps necessary to ensure commands can make use of secure messaging.
	 * 
	 * By default, closes the secure channel. Application classes can override
	 * this member to perform further activations on the AID.
	 * 
	 * @throws CardException
	 * @throws IASException
	 */
	public void decryptPrerequisites(Token token) throws CardException, IASException
	{
		token.closeSecureChannel();
	}

	/**
	 * Returns the key reference and algorithm reference for the private key.
	 * 
	 * @param app the application containing the private key object
	 * @param privateKey the private key object referenced
	 * @throws IASException
	 */
	public abstract List<Integer> getPrivateKeyAlgRefs(Application app, PrivateKey privateKey) throws IASException;
	
	/**
	 * Per-object access control rules that every profile must supply for private keys, public keys
	 * and certificates.
	 */
	public abstract List<P15AccessControlRule> getPrivateKeyACR(Application app, PrivateKey privateKey) throws IASException;
	public abstract List<P15AccessControlRule> getPublicKeyACR(Application app, PublicKey publicKey) throws IASException;
	public abstract List<P15AccessControlRule> getCertificateACR(Application app, Certificate certificate) throws IASException;
	public abstract Container getKeyContainer(int referenceId);
	public abstract Container getCertificateContainer(int authId);
	/**
	 * Application overwrites entries of the returned array with -1 while searching, so -1 cannot
	 * serve as a real key reference. A null return is read as no compatible container, giving -1
	 * to the caller.
	 */
	public abstract int[] getContainerKeyRefs(RSAKey template);
	/**
	 * A null return means no certificate files for this container type. The order here sets which
	 * free id Application lists first.
	 */
	public abstract int[] getCertificateFileIds(Container type);
	public abstract SecurityAttributes getDataFileSecurityAttributes();
}
