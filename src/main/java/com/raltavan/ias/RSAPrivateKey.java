package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.crypto.PartialHash;
import com.raltavan.ias.crypto.PartialSHA1;
import com.raltavan.ias.crypto.PartialSHA256;
import com.raltavan.ias.jca.RSAPrivateKeyImpl;
import com.raltavan.ias.structures.P15AccessControlRule;
import com.raltavan.ias.structures.P15CommonKeyAttributes;
import com.raltavan.ias.structures.P15CommonObjectAttributes;
import com.raltavan.ias.structures.P15CommonObjectFlags;
import com.raltavan.ias.structures.P15KeyAccessFlags;
import com.raltavan.ias.structures.P15KeyUsageFlags;
import com.raltavan.ias.structures.P15Path;
import com.raltavan.ias.structures.P15PrivateKeyChoice;
import com.raltavan.ias.structures.P15PrivateKeyObject;
import com.raltavan.ias.structures.P15PrivateRSAKeyAttributes;
import com.raltavan.ias.structures.P15SecurityCondition;
import com.raltavan.smartcardio.CardException;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * Represents an RSA private key.
 *
 * <p>A key is either linked to a key on the card through its {@link KeyPath KeyPath}, in which case its
 * components cannot be changed and all operations are performed on the card, or it is an orphan key whose
 * components are set locally before it is written to a token.
 */
public class RSAPrivateKey extends PrivateKey implements RSAKey {
	protected BigInteger modulus;
	protected BigInteger pubExponent;
	protected BigInteger priP;
	protected BigInteger priQ;
	protected BigInteger priDP;
	protected BigInteger priDQ;
	protected BigInteger priQP;

	protected CardRSAKey rsaKey;
	protected SignHandler signHandler;

	protected RSAPrivateKey(ObjectDirectory<PrivateKey> dir, P15PrivateKeyChoice choiceObject) throws CardException, IASException {
		super(dir, choiceObject.privateRSAKey, choiceObject);
		if(dir != null) {
			rsaKey = getToken().getRSAKey(new KeyPath(getApplication().getAid(), getKeyReference()));
			container = dir.getApplication().getProfile().getKeyContainer(getKeyReference());
		}
		else {
			container = Container.STANDARD;
		}
	}

	/**
	 * Constructs an application orphan RSA private key.
	 *
	 * <p>An orphan key only exists as far as the library's runtime. A container will be allocated from an available application.</p>
	 *
	 * <p>Properties of the key should be defined by setting its individual fields beforehand.</p>
	 *
	 * @throws CardException an error occurs communicating with the card
	 * @throws IASException an IAS specific error occurs
	 */
	public RSAPrivateKey() throws CardException, IASException {
		this(null, buildP15PrivateKeyChoice());
	}

	/**
	 * Returns the bit length of {@link #getModulus modulus}.
	 * @return the bit length of the {@code modulus}
	 */
	@Override
	public int getBitLength() {
		return choiceObject.privateRSAKey.typeAttributes.modulusLength;
	}

	/**
	 * Sets the bit length of {@link #setModulus modulus}.
	 *
	 * <p>If {@link RSAPrivateKey#getModulus modulus} is already set to a value, an {@link IllegalArgumentException IllegalArgumentException} is thrown.
	 *
	 * @param length new bit length to set
	 */
	public void setBitLength(int length) {
		if(rsaKey != null || modulus != null)
			throw new IllegalArgumentException("A modulus is already set on this key");
		choiceObject.privateRSAKey.typeAttributes.modulusLength = length;
	}

	@Override
	public BigInteger getModulus() throws CardException, IASException {
		if(rsaKey != null)
			return rsaKey.getModulus();
		return modulus;
	}

	/**
	 * Sets the modulus component of the RSA public and corresponding private keys.
	 *
	 * <p>To write the key to a token, the modulus, the public {@link #pubExponent exponent},
	 * {@link #priP p}, {@link #priQ q}, {@link #priDP d<small><sub>p</sub></small>}, {@link #priDQ d<small><sub>q</sub></small>},
	 * and {@link #priQP q<sup><small>-1</small></sup> mod p} must be provided.
	 *
	 * @param value n = pq
	 * @throws IASException the key is linked to a token
	 */
	public void setModulus(BigInteger value) throws IASException {
		if(rsaKey != null)
			throw new IASException("Unable to change component values of a linked token key");
		modulus = value;
		choiceObject.privateRSAKey.typeAttributes.modulusLength = modulus.bitLength();
	}

	@Override
	public BigInteger getPublicExponent() throws CardException, IASException {
		if(rsaKey != null)
			return rsaKey.getPublicExponent();
		return pubExponent;
	}

	/**
	 * Sets the public exponent component of the RSA public and corresponding private keys.
	 *
	 * <p>To write the key to a token, the public {@link #setModulus modulus}, the public exponent,
	 * {@link #priP p}, {@link #priQ q}, {@link #priDP d<small><sub>p</sub></small>}, {@link #priDQ d<small><sub>q</sub></small>},
	 * and {@link #priQP q<sup><small>-1</small></sup> mod p} must be provided.
	 *
	 * <p>When setting the component on a token linked key, an {@link IASException IASException}
	 * will be thrown.</p>
	 *
	 * @param value e
	 * @throws IASException the key is linked to a token
	 */
	public void setPublicExponent(BigInteger value) throws IASException {
		if(rsaKey != null)
			throw new IASException("Unable to change component values of a linked token key");
		pubExponent = value;
	}

	/**
	 * Sets the first prime factor component of the RSA public and private keys.
	 *
	 * <p>To write the key to a token, the public {@link #setModulus modulus}, {@link #setPublicExponent exponent},
	 * {@link #priP p}, {@link #priQ q}, {@link #priDP d<small><sub>p</sub></small>}, {@link #priDQ d<small><sub>q</sub></small>},
	 * and {@link #priQP q<sup><small>-1</small></sup> mod p} must be provided.
	 *
	 * <p>When setting the component on a token linked key, an {@link IASException IASException} will be thrown.</p>
	 *
	 * @param value p
	 * @throws IASException the key is linked to a token
	 */
	public void setPrimeP(BigInteger value) throws IASException {
		if(rsaKey != null)
			throw new IASException("Unable to change component values of a linked token object");
		priP = value;
	}

	/**
	 * Sets the second prime factor component of the RSA public and private keys.
	 *
	 * <p>To write the key to a token, the public {@link #setModulus modulus}, {@link #setPublicExponent exponent},
	 * {@link #priP p}, {@link #priQ q}, {@link #priDP d<small><sub>p</sub></small>}, {@link #priDQ d<small><sub>q</sub></small>},
	 * and {@link #priQP q<sup><small>-1</small></sup> mod p} must be provided.
	 *
	 * <p>When setting the component on a token linked key, an {@link IASException IASException} will be thrown.</p>
	 *
	 * @param value q
	 * @throws IASException the key is linked to a token
	 */
	public void setPrimeQ(BigInteger value) throws IASException {
		if(rsaKey != null)
			throw new IASException("Unable to change component values of a linked token object");
		priQ = value;
	}

	/**
	 * Sets the first prime factor's exponent component of the RSA private key.
	 *
	 * <p>To write the key to a token, the public {@link #setModulus modulus}, {@link #setPublicExponent exponent},
	 * {@link #priP p}, {@link #priQ q}, {@link #priDP d<small><sub>p</sub></small>}, {@link #priDQ d<small><sub>q</sub></small>},
	 * and {@link #priQP q<sup><small>-1</small></sup> mod p} must be provided.
	 *
	 * @param value d<small><sub>p</sub></small>
	 * @throws IASException the key is linked to a token
	 */
	public void setPrimeExponentP(BigInteger value) throws IASException {
		if(rsaKey != null)
			throw new IASException("Unable to change component values of a linked token object");
		priDP = value;
	}

	/**
	 * Sets the second prime factor's exponent component of the RSA private key.
	 *
	 * <p>To write the key to a token, the public {@link #setModulus modulus}, {@link #setPublicExponent exponent},
	 * {@link #priP p}, {@link #priQ q}, {@link #priDP d<small><sub>p</sub></small>}, {@link #priDQ d<small><sub>q</sub></small>},
	 * and {@link #priQP q<sup><small>-1</small></sup> mod p} must be provided.
	 *
	 * @param value d<small><sub>q</sub></small>
	 * @throws IASException the key is linked to a token
	 */
	public void setPrimeExponentQ(BigInteger value) throws IASException {
		if(rsaKey != null)
			throw new IASException("Unable to change component values of a linked token object");
		priDQ = value;
	}

	/**
	 * Sets the Chinese Remainder Theorem's cofficient component of the RSA private key.
	 *
	 * <p>To write the key to a token, the public {@link #setModulus modulus}, {@link #setPublicExponent exponent},
	 * {@link #priP p}, {@link #priQ q}, {@link #priDP d<small><sub>p</sub></small>}, {@link #priDQ d<small><sub>q</sub></small>},
	 * and {@link #priQP q<sup><small>-1</small></sup> mod p} must be provided.
	 *
	 * @param value q<sup><small>-1</small></sup> mod p
	 * @throws IASException the key is linked to a token
	 */
	public void setCrtCoefficient(BigInteger value) throws IASException {
		if(rsaKey != null)
			throw new IASException("Unable to change component values of a linked token object");
		priQP = value;
	}

	/**
	 * Determines whether or not the key is for Qualified Signatures.
	 *
	 * <p>Keys that are identified as signature keys, but not keys for authentication are considered keys for Qualified Signature. Qualified, implies the regulated electronic signature is intended to be used for the signing of documents where a proof of legitimacy is required.</p>
	 * @return true if the key is for qualified signatures
	 */
	public boolean isQualifiedSignatureKey() {
		boolean ret = false;
		try {
			if(rsaKey != null && !rsaKey.canInternalAuth())
				ret = true;
		}
		catch(Exception e) {
			/* Eat the exception when returning a value */
		}
		return ret;
	}

	/* Signing is delegated to a handler chosen by the capabilities of the card key */
	@Override
	void signInit(Mechanism mech) throws CardException, IASException {
		getSignHandler().signInit(mech);
	}

	@Override
	void signUpdate(byte[] data, int ofs, int len) throws CardException, IASException {
		getSignHandler().signUpdate(data, ofs, len);
	}

	@Override
	byte[] signFinal() throws CardException, IASException {
		return getSignHandler().signFinal();
	}

	@Override
	protected void signInitRSAPKCS() throws CardException, IASException {
		getSignHandler().signInitRSAPKCS();
	}

	@Override
	protected byte[] signRSAPKCS(byte[] data) throws CardException, IASException {
		return getSignHandler().signRSAPKCS(data);
	}

	@Override
	void decryptInit(Mechanism mech) throws CardException, IASException {
		getApplication().getProfile().decryptPrerequisites(getToken());
		byte keyRef = (byte)getKeyReference();
		byte[] dort;

		if(mech == Mechanism.RSA_PKCS) {
			dort = new byte[]{(byte)0x84, 0x01, keyRef};
		}
		else {
			super.decryptInit(mech);
			return;
		}

		getToken().ensureAppSelected(getApplication().getAid());
		ResponseAPDU resp = getToken().transmit(new CommandAPDU(0x00, 0x22, 0x41, 0xB8, dort));
		if(resp.getSW() != 0x9000)
			throw IASException.get("Unable to initalize decryption operation", "", resp.getSW());
	}

	@Override
	byte[] decryptFinal(byte[] ciphertext) throws CardException, IASException {
		if(rsaKey == null)
			throw new IASException("Unable to perform operation on an unlinked key");
		if((ciphertext.length != (getBitLength() + 7) / 8))
			throw new IASException("Data length out of range");

		getToken().ensureAppSelected(getApplication().getAid());
		ResponseAPDU response = getToken().transmit(new CommandAPDU(0x00, 0x2A, 0x80, 0x86, Util.bufConcat(new byte[]{(byte)0x81}, ciphertext)));
		if(response.getSW() != 0x9000)
			throw IASException.get("Unable to perform decryption", "PSO DECIPHER", response.getSW());
		return response.getData();
	}

	/** {@inheritDoc} */
	@Override
	public java.security.PrivateKey getJCAKey() throws CardException, IASException {
		return new RSAPrivateKeyImpl(this);
	}

	protected SignHandler getSignHandler() throws CardException, IASException {
		if(signHandler == null) {
			if(rsaKey == null)
				throw new IASException("Unable to perform operation on an unlinked key");
			if(rsaKey.canInternalAuth())
				signHandler = new InternalAuthHandler();
			else
				signHandler = new PSOCDSHandler();
		}
		return signHandler;
	}

	private static P15PrivateKeyChoice buildP15PrivateKeyChoice() {
		P15PrivateKeyChoice ret = new P15PrivateKeyChoice();
		ret.privateRSAKey = new P15PrivateKeyObject<P15PrivateRSAKeyAttributes>();
		ret.privateRSAKey.commonObjectAttributes = new P15CommonObjectAttributes();
		ret.privateRSAKey.commonObjectAttributes.flags = new P15CommonObjectFlags();
		ret.privateRSAKey.commonObjectAttributes.flags.modifiable = true;
		ret.privateRSAKey.commonObjectAttributes.flags.privt = true;
		ret.privateRSAKey.classAttributes = new P15CommonKeyAttributes();
		ret.privateRSAKey.classAttributes.iD = new byte[0];
		ret.privateRSAKey.classAttributes.usage = new P15KeyUsageFlags();
		ret.privateRSAKey.classAttributes.usage.keyDecipher = true;
		ret.privateRSAKey.classAttributes.usage.decipher = true;
		ret.privateRSAKey.classAttributes.usage.sign = true;
		ret.privateRSAKey.classAttributes.usage.signRecover = true;
		ret.privateRSAKey.classAttributes.accessFlags = new P15KeyAccessFlags();
		ret.privateRSAKey.classAttributes.accessFlags.extractable = false;
		ret.privateRSAKey.classAttributes.accessFlags.sensitive = true;
		ret.privateRSAKey.classAttributes.accessFlags.alwaysSensitive = true;
		ret.privateRSAKey.classAttributes.accessFlags.neverExtractable = true;
		ret.privateRSAKey.typeAttributes = new P15PrivateRSAKeyAttributes();
		ret.privateRSAKey.typeAttributes.value = P15Path.EMPTY;
		return ret;
	}

	boolean hasComponentsLoaded() {
		return rsaKey != null || modulus != null || pubExponent != null || priP != null || priQ != null || priDP != null || priDQ != null || priQP != null;
	}

	static RSAPrivateKey create(Token token, RSAPrivateKey orphan) throws CardException, IASException {
		RSAPrivateKey key = null;
		if(orphan.modulus == null || orphan.pubExponent == null || orphan.priP == null || orphan.priQ == null || orphan.priDP == null || orphan.priDQ == null || orphan.priQP == null)
			throw new IllegalArgumentException("Missing key components");
		for(Application app : token.getApplications()) {
			int keyRef;
			boolean needsPublicComponents;
			if((keyRef = app.getExistingKeyRef(orphan)) == -1) {
				if((keyRef = app.getAvailableKeyRef(orphan)) == -1)
					continue;
				needsPublicComponents = true;
			}
			else
				needsPublicComponents = false;
			ObjectDirectory<PrivateKey> dir = app.getWritablePrivateKeyDirectory();
			if(dir == null)
				continue; // No writable private key directory in this application
			CardRSAKey cardKey = token.getRSAKey(new KeyPath(app.getAid(), keyRef));
			if(needsPublicComponents)
				cardKey.writePublicComponents(orphan.modulus, orphan.pubExponent);
			cardKey.writePrivateComponents(orphan.priP, orphan.priQ, orphan.priDP, orphan.priDQ, orphan.priQP);
			key = create(token, dir, orphan, cardKey, false);
			break;
		}
		if(key == null)
			throw new IASMemoryException("No available containers for the given key");
		return key;
	}

	static RSAPrivateKey create(Token token, ObjectDirectory<PrivateKey> dir, RSAPrivateKey orphan, CardRSAKey generatedKey) throws CardException, IASException {
		return create(token, dir, orphan, generatedKey, true);
	}

	private static RSAPrivateKey create(Token token, ObjectDirectory<PrivateKey> dir, RSAPrivateKey orphan, CardRSAKey cardKey, boolean cardGenerated) throws CardException, IASException {
		Application app = dir.getApplication();
		// Create the object based on the orphan key
		RSAPrivateKey key;
		int keyRef = cardKey.getPath().getReference();

		P15PrivateKeyChoice choice = ASN1.clone(orphan.choiceObject);
		if(choice.privateRSAKey.classAttributes.accessFlags == null)
			choice.privateRSAKey.classAttributes.accessFlags = new P15KeyAccessFlags(true);
		choice.privateRSAKey.classAttributes.accessFlags.cardGenerated = cardGenerated;
		choice.privateRSAKey.classAttributes.keyReference = keyRef;
		if(cardKey.isNonRepudiable())
			choice.privateRSAKey.commonObjectAttributes.userConsent = 1;
		if(choice.privateRSAKey.classAttributes.iD.length == 0)
			choice.privateRSAKey.classAttributes.iD = Util.getIdFromModulus(cardKey.getModulus());

		// Fill in default Access Control Rules for the object, we must select an appropriate AuthId based on what key or pin is being used for it.
		List<P15AccessControlRule> rules = app.getProfile().getPrivateKeyACR(app, orphan);
		byte[] authId = null;
		if(rules != null) {
			P15SecurityCondition condition = P15AccessControlRule.find(rules, 0x04);
			if(condition != null && condition.authId != null)
				authId = condition.authId.clone();
		}
		if(authId == null) {
			if(orphan.container == Container.SIGNATURE) {
				authId = app.getPin(PinType.SIGNATURE).getId();
			}
			else {
				authId = app.getPin(PinType.USER).getId();
			}
		}
		choice.privateRSAKey.commonObjectAttributes.accessControlRules = rules;
		choice.privateRSAKey.commonObjectAttributes.authId = authId;
		choice.privateRSAKey.classAttributes.algReference = app.getProfile().getPrivateKeyAlgRefs(app, orphan);
		key = new RSAPrivateKey(dir, choice);
		dir.addObject(key);
		return key;
	}

	/** @hide Abstracts the signing operations */
	protected class SignHandler {
		public void signInit(Mechanism mech) throws CardException, IASException {
			RSAPrivateKey.super.signInit(mech);
		}
		public void signUpdate(byte[] data, int ofs, int len) throws CardException, IASException {
			RSAPrivateKey.super.signUpdate(data, ofs, len);
		}

		public byte[] signFinal() throws CardException, IASException {
			return RSAPrivateKey.super.signFinal();
		}

		public void signInitRSAPKCS() throws CardException, IASException {
			RSAPrivateKey.super.signInitRSAPKCS();
		}

		public byte[] signRSAPKCS(byte[] hash) throws CardException, IASException {
			return RSAPrivateKey.super.signRSAPKCS(hash);
		}
	}

	/** @hide A signature handler using PSO COMPUTE DIGITAL SIGNATURE */
	protected class PSOCDSHandler extends SignHandler {
		/* Changes based on the data provided to signInit */
		PartialHash hash;
		byte[] computedHash;

		protected PSOCDSHandler() {
		}

		@Override
		public void signInit(Mechanism mech) throws CardException, IASException {
			getApplication().getProfile().signPrerequisites(getToken());
			byte keyRef = (byte)getKeyReference();
			getToken().ensureAppSelected(getApplication().getAid());
			byte hoid;
			int algo;
			if(mech == Mechanism.SHA1_RSA_PKCS) {
				hash = new PartialSHA1();
				algo = 0x10;
				hoid = 0x12;
			}
			else if(mech == Mechanism.PARTIAL_SHA1_RSA_PKCS) {
				hoid = 0x12;
				hash = null;
				algo = 0x10;
			}
			else if(mech == Mechanism.SHA256_RSA_PKCS) {
				algo = 0x40;
				hoid = 0x42;
				hash = new PartialSHA256();
			}
			else if(mech == Mechanism.PARTIAL_SHA256_RSA_PKCS) {
				hoid = 0x42;
				algo = 0x40;
				hash = null;
			}
			else
				throw new IASException("Unsupported mechanism for this key");

			ResponseAPDU resp = getToken().transmit(new CommandAPDU(0x00, 0x22, 0x41, 0xAA, new byte[]{(byte)0x80, 0x01, (byte)algo}));
			if(resp.getSW() != 0x9000)
				throw IASException.get("Unable to initalize signature operation", "", resp.getSW());
			resp = getToken().transmit(new CommandAPDU(0x00, 0x22, 0x41, 0xB6, new byte[]{(byte)0x80, 0x01, hoid, (byte)0x84, 0x01, keyRef}));
			if(resp.getSW() != 0x9000)
				throw IASException.get("Unable to initalize signature operation", "", resp.getSW());
		}

		@Override
		public void signUpdate(final byte[] data, final int offset, final int length) throws CardException, IASException {
			if(hash != null)
				hash.update(data, offset, length);
			else
				computedHash = Util.bufRange(data, offset, length);
		}

		@Override
		public byte[] signFinal() throws CardException, IASException {
			ResponseAPDU resp;
			getToken().ensureAppSelected(getApplication().getAid());
			resp = getToken().transmit(new CommandAPDU(0x00, 0x2A, 0x90, 0xA0, hash != null ? hash.digest() : computedHash));
			if(resp.getSW() != 0x9000)
				throw IASException.get("Unable to perform signature", "INTERNAL AUTHENTICATE", resp.getSW());
			resp = getToken().transmit(new CommandAPDU(0x00, 0x2A, 0x9E, 0x9A, (getBitLength() + 7) / 8));
			if(resp.getSW() != 0x9000)
				throw IASException.get("Unable to perform signature", "INTERNAL AUTHENTICATE", resp.getSW());
			return resp.getData();
		}
	}

	/** @hide An internal PKCS 1.5 signature handler */
	protected class InternalAuthHandler extends SignHandler {
		protected InternalAuthHandler() {
		}

		@Override
		public void signInitRSAPKCS() throws CardException, IASException {
			getApplication().getProfile().signPrerequisites(getToken());
			byte keyRef = (byte)getKeyReference();
			getToken().ensureAppSelected(getApplication().getAid());
			ResponseAPDU resp = getToken().transmit(new CommandAPDU(0x00, 0x22, 0x41, 0xA4, new byte[]{(byte)0x84, 0x01, keyRef}));
			if(resp.getSW() != 0x9000)
				throw IASException.get("Unable to initalize signature operation", "", resp.getSW());
		}

		@Override
		public byte[] signRSAPKCS(byte[] hash) throws CardException, IASException {
			if(hash.length == 0 || hash.length * 8 > getBitLength() * 0.4)
				throw new IASException("Data length out of range");

			ResponseAPDU response;
			getToken().ensureAppSelected(getApplication().getAid());
			/* Raw command: header 00 88 00 00, Lc, the data, and Le 00 */
			byte[] dat = {0x00, (byte)0x88, 0x00, 0x00, (byte)hash.length};
			byte[] dat2 = {0x00};
			byte[] data = Arrays.copyOf(dat, hash.length + 5);
			System.arraycopy(hash, 0, data, 5, hash.length);
			data = Arrays.copyOf(data, data.length + 1);
			System.arraycopy(dat2, 0, data, data.length - 1, 1);
			response = getToken().transmit(new CommandAPDU(data));
			if(response.getSW() != 0x9000)
				throw IASException.get("Unable to perform signature", "INTERNAL AUTHENTICATE", response.getSW());
			return response.getData();
		}
	}

}
