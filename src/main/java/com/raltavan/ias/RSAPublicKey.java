package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.structures.P15CommonKeyAttributes;
import com.raltavan.ias.structures.P15CommonObjectAttributes;
import com.raltavan.ias.structures.P15CommonObjectFlags;
import com.raltavan.ias.structures.P15KeyAccessFlags;
import com.raltavan.ias.structures.P15KeyUsageFlags;
import com.raltavan.ias.structures.P15ObjectValue;
import com.raltavan.ias.structures.P15Path;
import com.raltavan.ias.structures.P15PublicKeyChoice;
import com.raltavan.ias.structures.P15PublicKeyObject;
import com.raltavan.ias.structures.P15PublicRSAKeyAttributes;
import com.raltavan.ias.structures.P15ReferencedValue;
import com.raltavan.smartcardio.CardException;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

/**
 * Responsible for handling RSA public keys.
 * 
 */
public class RSAPublicKey extends PublicKey implements com.raltavan.ias.RSAKey {
	
	// Key component values (should be non-null only if this is a local object, otherwise they must be fetched from the token)
	/**
	 * The key modulus.
	 */
	protected BigInteger modulus;
	/**
	 * The public exponent.
	 */
	protected BigInteger pubExponent;
	
	// If this is a linked token key this object will be non-null
	/**
	 *  The handler for a linked token object or <code>null</code>.
	 */
	protected CardRSAKey rsaKey;
	
	/**
	 * Create new RSA public key object.
	 * 
	 * @param dir the parent directory or <code>null</code> for template objects
	 * @param choiceObject the RSA public key component
	 * @throws CardException if there is a card communication problem
	 * @throws IASException if the key object cannot be built
	 */
	protected RSAPublicKey(ObjectDirectory<PublicKey> dir, P15PublicKeyChoice choiceObject) throws CardException, IASException {
		super(dir, choiceObject.publicRSAKey, choiceObject);
		if(dir != null) {
			this.rsaKey = this.getToken().getRSAKey(new KeyPath(this.getApplication().getAid(), this.getKeyReference()));
			this.container = dir.getApplication().getProfile().getKeyContainer(this.getKeyReference());
		} else
			this.container = Container.STANDARD;
	}
	
	/**
	 * Creates a new default RSA key object.
	 * 
	 * @throws CardException if there is a card communication problem
	 * @throws IASException if the key object cannot be built
	 */
	public RSAPublicKey() throws CardException, IASException {
		this(null, buildP15PublicKeyChoice());
	}

	@Override
	public int getBitLength() {
		return this.choiceObject.publicRSAKey.typeAttributes.modulusLength;
	}
	
	@Override
	public BigInteger getModulus() throws CardException, IASException {
		if(this.rsaKey != null)
			return this.rsaKey.getModulus();
		return this.modulus;
	}
	
	/**
	 * Set the modulus value.
	 * 
	 * @param value the value to set
	 * @throws IASException if object is a linked token key
	 */
	public void setModulus(BigInteger value) throws IASException {
		if(this.rsaKey != null)
			throw new IASException("Unable to change component values of a linked token key");
		this.modulus = value;
		// Update the P15 field
		this.choiceObject.publicRSAKey.typeAttributes.modulusLength = this.modulus.bitLength();
	}

	@Override
	public BigInteger getPublicExponent() throws CardException, IASException {
		if(this.rsaKey != null)
			return this.rsaKey.getPublicExponent();
		return this.pubExponent;
	}
	
	/**
	 * Set the public exponent value.
	 * 
	 * @param value the value to set
	 * @throws IASException if object is a linked token key
	 */
	public void setPublicExponent(BigInteger value) throws IASException {
		if(this.rsaKey != null)
			throw new IASException("Unable to change component values of a linked token key");
		this.pubExponent = value;
	}

	@Override
	public java.security.PublicKey getJCAKey() throws CardException, IASException {
		RSAPublicKeySpec jcaKeySpec = new RSAPublicKeySpec(this.getModulus(), this.getPublicExponent());
		try {
			return KeyFactory.getInstance("RSA").generatePublic(jcaKeySpec);
		} catch (Exception e) {
			throw new IASException("Unable to create JCA public key", e);
		}
	}
	
	/**
	 * Build a default {@link P15PublicKeyChoice} object.
	 * 
	 * @return the built object.
	 */
	private static P15PublicKeyChoice buildP15PublicKeyChoice() {
		P15PublicKeyChoice choice = new P15PublicKeyChoice();
		choice.publicRSAKey = new P15PublicKeyObject<>();
		choice.publicRSAKey.commonObjectAttributes = new P15CommonObjectAttributes();
		choice.publicRSAKey.commonObjectAttributes.flags = new P15CommonObjectFlags();
		choice.publicRSAKey.commonObjectAttributes.flags.modifiable = true;
		choice.publicRSAKey.commonObjectAttributes.flags.privt = false;
		choice.publicRSAKey.classAttributes = new P15CommonKeyAttributes();
		choice.publicRSAKey.classAttributes.iD = new byte[]{};
		choice.publicRSAKey.classAttributes.usage = new P15KeyUsageFlags();
		choice.publicRSAKey.classAttributes.usage.keyEncipher = true;
		choice.publicRSAKey.classAttributes.usage.encipher = true;
		choice.publicRSAKey.classAttributes.usage.verify = true;
		choice.publicRSAKey.classAttributes.usage.verifyRecover = true;
		choice.publicRSAKey.classAttributes.accessFlags = new P15KeyAccessFlags();
		choice.publicRSAKey.classAttributes.accessFlags.extractable = true;
		choice.publicRSAKey.classAttributes.accessFlags.sensitive = false;
		choice.publicRSAKey.classAttributes.accessFlags.alwaysSensitive = false;
		choice.publicRSAKey.classAttributes.accessFlags.neverExtractable = false;
		choice.publicRSAKey.typeAttributes = new P15PublicRSAKeyAttributes();
		choice.publicRSAKey.typeAttributes.value = new P15ObjectValue<>();
		choice.publicRSAKey.typeAttributes.value.indirect = new P15ReferencedValue();
		choice.publicRSAKey.typeAttributes.value.indirect.path = P15Path.EMPTY;
		return choice;
	}
	
	/**
	 * Determines if this key have all components loaded.
	 * 
	 * @return <code>true</code> if components are loaded or <code>false</code> otherwise.
	 */
	boolean hasComponentsLoaded() {
		if(this.rsaKey != null)
			return true;
		if(this.modulus != null && this.pubExponent != null)
			return true;
		return false;
	}
	
	/**
	 * Create a new RSA external key, using given {@link Token} and {@link RSAPublicKey} objects as templates. This method
	 * will look for an existing or available key reference on the system and will attempt to write the key
	 * components at the first suitable {@link Application}.
	 * 
	 * @param token the token to use
	 * @param template the template key object
	 * @return the newly created key object.
	 * @throws CardException if there is a card communication problem
	 * @throws IASException if unable to create key
	 */
	static RSAPublicKey create(Token token, RSAPublicKey template) throws CardException, IASException {
		BigInteger mod = template.getModulus();
		BigInteger pub = template.getPublicExponent();
		// Ensure all key components are available
		if(mod == null || pub == null)
			throw new IllegalArgumentException("Missing key components");
		// Look for a suitable application
		for(Application app : token.getApplications()) {
			// Find an existing reference or create a new one
			int keyref = app.getExistingKeyRef(template);
			boolean init = false;
			if(keyref == -1) {
				keyref = app.getAvailableKeyRef(template);
				if(keyref == -1)
					continue;
				init = true;
			}
			ObjectDirectory<PublicKey> dir = app.getWritablePublicKeyDirectory();
			if(dir == null)
				continue;
			// Fetch the cardkey object
			CardRSAKey key = token.getRSAKey(new KeyPath(app.getAid(), keyref));
			// If we found a new key reference, write the key components
			if(init)
				key.writePublicComponents(mod, pub);
			// Create the object on the directory
			return RSAPublicKey.create(token, dir, template, key, false);
		}
		throw new IASMemoryException("No available containers for the given key");
	}
	
	/**
	 * Create a new RSA key, using an existing card generated linked token key.
	 * 
	 * @param token the token to use
	 * @param dir the directory to add the new key
	 * @param template the template to used to fill the key attributes
	 * @param templateKey the key object to link
	 * @return the newly created key object.
	 * @throws CardException if there is a card communication problem
	 * @throws IASException if unable to create key
	 */
	static RSAPublicKey create(Token token, ObjectDirectory<PublicKey> dir, RSAPublicKey template, CardRSAKey templateKey) throws CardException, IASException {
		return RSAPublicKey.create(token, dir, template, templateKey, true);
	}
	
	/**
	 * Create a new RSA key, using an existing linked token capable key.
	 * 
	 * @param token the token to use
	 * @param dir the directory to add the new key
	 * @param template the template to used to fill the key attributes
	 * @param templateKey the key object to link
	 * @param cardgenerated whether the key was generated on the card
	 * @return the newly created key object.
	 * @throws CardException if there is a card communication problem
	 * @throws IASException if unable to create key
	 */
	private static RSAPublicKey create(Token token, ObjectDirectory<PublicKey> dir, RSAPublicKey template, CardRSAKey templateKey, boolean cardgenerated) throws CardException, IASException {
		// Current application for the public key object
		Application app = dir.getApplication();
		// Current object key reference
		int keyref = templateKey.getPath().getReference();
		// Build the P15 key object
		P15PublicKeyChoice choice = ASN1.clone(template.choiceObject);
		if(choice.publicRSAKey.classAttributes.accessFlags == null)
			choice.publicRSAKey.classAttributes.accessFlags = new P15KeyAccessFlags(true);
		choice.publicRSAKey.classAttributes.accessFlags.cardGenerated = cardgenerated;
		choice.publicRSAKey.classAttributes.keyReference = keyref;
		// generate default id field if not filled out by the user
		if(choice.publicRSAKey.classAttributes.iD.length == 0)
			choice.publicRSAKey.classAttributes.iD = Util.getIdFromModulus(templateKey.getModulus());
		// Get acr object
		choice.publicRSAKey.commonObjectAttributes.accessControlRules = app.getProfile().getPublicKeyACR(app, template);
		// Create wrapper
		RSAPublicKey key = new RSAPublicKey(dir, choice);
		// Add to directory
		dir.addObject(key);
		return key;
	}
}
