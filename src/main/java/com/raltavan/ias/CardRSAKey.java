/*
 * Works with an RSA key pair stored under a key reference in a card application. The public
 * modulus and exponent are fetched with GET DATA (INS 0xCB) and cached in fields. The private
 * key's DOCP is fetched once and kept to answer the signing, authentication and non-repudiation
 * checks. Components are uploaded with PUT DATA (INS 0xDB), and generate asks the card to create
 * the pair and clears the cached public values. Each card operation first runs the application
 * profile's prerequisites, when the path names an application, and then makes sure that
 * application is selected.
 */
package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.structures.ObjectDOCP;
import com.raltavan.ias.structures.PrivateKeyDOUP;
import com.raltavan.ias.structures.PublicKeyDOUP;
import com.raltavan.ias.structures.SecurityAttributes;
import com.raltavan.smartcardio.CardException;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;

import java.math.BigInteger;

/**
 * Represents an RSA key pair on the card.
 */
public class CardRSAKey {
	/**
	 * Cached public values; readComponents skips the card only when both fields are non-null.
	 */
	protected BigInteger modulus;
	protected BigInteger pubExponent;
	
	/**
	 * Filled on first use and not cleared by generate or by the write methods.
	 */
	private ObjectDOCP prKeyDocp;
	
	private Token token;
	private KeyPath path;
	
	private ApplicationProfile appProfile;
	
	CardRSAKey(Token token, KeyPath path) throws IASException {
		this.token = token;
		this.path = path;
		
		if (path.getAid() != null)
			appProfile = token.getProfile().getAppProfile(path.getAid());
	}
	
	public Token getToken() {
		return token;
	}
	
	public KeyPath getPath() {
		return path;
	}
	
	private SecurityAttributes securityAttributes() throws CardException, IASException {
		SecurityAttributes attributes = token.isContactLess() ? getPrivateKeyDOCP().securityAttributes.contactless
				: getPrivateKeyDOCP().securityAttributes.contact;
		// A missing attribute set for the current interface is an error here, not a default.
		if (attributes == null)
			throw new IASException("No security attributes for the current interface");
		return attributes;
	}
	
	/** @return <tt>true</tt> if the private key can be used to perform digital signatures. */
	public boolean canSign() throws CardException, IASException {
		// Signing is refused only when the attribute at index 6 is marked never.
		return !(securityAttributes().isNever(6));
	}
	
	/** @return <tt>true</tt> if the private key can be used to perform internal authentication. */
	public boolean canInternalAuth() throws CardException, IASException {
		// Internal authentication is refused only when the attribute at index 5 is marked never.
		return !(securityAttributes().isNever(5));
	}
	
	/** @return <tt>true</tt> if the key is non-repudiable. */
	public boolean isNonRepudiable() throws CardException, IASException {
		// The first call reads the DOCP from the card; later calls use the cached copy.
		return getPrivateKeyDOCP().nonRepudiation != 0;
	}
	
	/** @return The public modulus. */
	public BigInteger getModulus() throws CardException, IASException {
		readComponents();
		return modulus;
	}
	
	/** @return The public exponent. */
	public BigInteger getPublicExponent() throws CardException, IASException {
		readComponents();
		return pubExponent;
	}
	
	public void writePublicComponents(BigInteger modulus, BigInteger pubExponent) throws CardException, IASException {
		if (appProfile != null)
			appProfile.writePrerequisites(token);
		
		getToken().ensureAppSelected(getPath().getAid());
		
		int ref = path.getReference();
		PublicKeyDOUP pkdoup = new PublicKeyDOUP();
		pkdoup.contents = new PublicKeyDOUP.TemplateContents();
		// The tag keeps the low seven bits of the reference: reference 0x85 gives 0xBFA005, the
		// same tag that readComponents checks in the answer.
		pkdoup.contents.tag = 0xBFA000 | (ref & 0x7F);
		pkdoup.contents.doup = new PublicKeyDOUP.DOUP();
		pkdoup.contents.doup.modulus = Util.getComponentData(modulus);
		pkdoup.contents.doup.pubExponent = Util.getComponentData(pubExponent);
		
		ResponseAPDU response = getToken().transmit(
				new CommandAPDU(0x00, 0xDB, 0x3F, 0xFF, ASN1.encode(pkdoup)));
		// The cache is set from the arguments only after the card accepts them, so getModulus then
		// answers without a GET DATA.
		if (response.getSW() == 0x9000) {
			this.modulus = modulus;
			this.pubExponent = pubExponent;
		}
		else
			throw IASException.get("Unable to update public key data", "PUT DATA", response.getSW());
	}
	
	public void writePrivateComponents(BigInteger p, BigInteger q, BigInteger dp, BigInteger dq, BigInteger qp) throws CardException, IASException {
		if (appProfile != null)
			appProfile.writePrerequisites(token);
		
		getToken().ensureAppSelected(getPath().getAid());
		int ref = path.getReference();
		
		/*
		 * Each component is written with its own PUT DATA command.
		 */
		
		PrivateKeyDOUP pkdoup = new PrivateKeyDOUP();
		pkdoup.contents = new PrivateKeyDOUP.TemplateContents();
		// Private components use the 0xBF9000 tag family. Each PUT DATA carries a fresh DOUP
		// holding a single component, sent in the order p, q, qp, dp, dq.
		pkdoup.contents.tag = 0xBF9000 | (ref & 0x7F);
		pkdoup.contents.doup = new PrivateKeyDOUP.DOUP();
		pkdoup.contents.doup.p = Util.getComponentData(p);
		
		ResponseAPDU response = getToken().transmit(
				new CommandAPDU(0x00, 0xDB, 0x3F, 0xFF, ASN1.encode(pkdoup)));
		// A failure stops the sequence and leaves the earlier components stored on the card.
		if (response.getSW() != 0x9000)
			throw IASException.get("Unable to update public key data", "PUT DATA", response.getSW());
		
		pkdoup.contents.doup = new PrivateKeyDOUP.DOUP();
		pkdoup.contents.doup.q = Util.getComponentData(q);
		
		response = getToken().transmit(
				new CommandAPDU(0x00, 0xDB, 0x3F, 0xFF, ASN1.encode(pkdoup)));
		if (response.getSW() != 0x9000)
			throw IASException.get("Unable to update public key data", "PUT DATA", response.getSW());
		
		pkdoup.contents.doup = new PrivateKeyDOUP.DOUP();
		pkdoup.contents.doup.qp = Util.getComponentData(qp);
		
		response = getToken().transmit(
				new CommandAPDU(0x00, 0xDB, 0x3F, 0xFF, ASN1.encode(pkdoup)));
		if (response.getSW() != 0x9000)
			throw IASException.get("Unable to update public key data", "PUT DATA", response.getSW());
		
		pkdoup.contents.doup = new PrivateKeyDOUP.DOUP();
		pkdoup.contents.doup.dp = Util.getComponentData(dp);
		
		response = getToken().transmit(
				new CommandAPDU(0x00, 0xDB, 0x3F, 0xFF, ASN1.encode(pkdoup)));
		if (response.getSW() != 0x9000)
			throw IASException.get("Unable to update public key data", "PUT DATA", response.getSW());
		
		pkdoup.contents.doup = new PrivateKeyDOUP.DOUP();
		pkdoup.contents.doup.dq = Util.getComponentData(dq);
		
		response = getToken().transmit(
				new CommandAPDU(0x00, 0xDB, 0x3F, 0xFF, ASN1.encode(pkdoup)));
		if (response.getSW() != 0x9000)
			throw IASException.get("Unable to update public key data", "PUT DATA", response.getSW());
	}
	
	public void generate() throws CardException, IASException {
		if (appProfile != null)
			appProfile.writePrerequisites(token);
		
		getToken().ensureAppSelected(getPath().getAid());
		
		int ref = path.getReference();
		ResponseAPDU response = getToken().transmit(
				new CommandAPDU(0x00, 0x47, 0x00, 0x00, new byte[] { 0x70, 0x03, (byte)0xBF, (byte)0x90, (byte)(ref & 0x7F) }));
		if (response.getSW() != 0x9000)
			throw IASException.get("Unable to generate key pair", "GENERATE ASYMMETRIC KEY PAIR", response.getSW());
		
		// Clearing both fields makes the next getModulus or getPublicExponent read the new values
		// from the card.
		modulus = null;
		pubExponent = null;
	}
	
	protected void readComponents() throws CardException, IASException {
		if (modulus != null && pubExponent != null)
			return;
		
		if (appProfile != null)
			appProfile.readPrerequisites(token);
		
		getToken().ensureAppSelected(getPath().getAid());
		int ref = path.getReference();
		
		// Lc 11 covers the 0x4D element (2 header bytes plus 9). Those 9 bytes are the 0x70 header
		// plus its 7 bytes: the three-byte public key tag and the four bytes 03 7F 49 80. The
		// final 00 is Le.
		ResponseAPDU response = getToken().transmit(new CommandAPDU(
						new byte[] {0x00, (byte)0xCB, 0x3F, (byte)0xFF, 11,
								0x4D, 9,
								0x70, 7,
								(byte)0xBF, (byte)0xA0, (byte)(ref & 0x7F),
								0x03, 0x7F, 0x49, (byte)0x80,
								0x00}));
		
		if (response.getSW() != 0x9000)
			throw IASException.get("Unable to retrieve public key data", "GET DATA", response.getSW());

		PublicKeyDOUP pkdoup = ASN1.decode(PublicKeyDOUP.class, response.getData());
		// Rejects an answer for another reference; + and | give the same result here because the
		// low byte of 0xBFA000 is zero.
		if (pkdoup.contents.tag != 0xBFA000 + (ref & 0x7F))
			throw new IASException("Invalid DOUP tag");
		
		// Signum 1 reads the bytes as an unsigned magnitude, so a leading 0x80 byte does not make
		// the value negative.
		modulus = new BigInteger(1, pkdoup.contents.doup.modulus);
		pubExponent = new BigInteger(1, pkdoup.contents.doup.pubExponent);
	}
	
	protected ObjectDOCP.DOCP getPrivateKeyDOCP() throws CardException, IASException {
		if (prKeyDocp == null) {
			if (appProfile != null)
				appProfile.readPrerequisites(token);
			
			getToken().ensureAppSelected(getPath().getAid());
			int ref = path.getReference();
			
			// Same layout as the public query, but with the private key tag and the two bytes A0
			// 80: Lc 10 = 2 + 8, and 8 = 2 + 6.
			ResponseAPDU response = getToken().transmit(new CommandAPDU(
							new byte[] {0x00, (byte)0xCB, 0x3F, (byte)0xFF, 10,
									0x4D, 8,
									0x70, 6,
									(byte)0xBF, (byte)0x90, (byte)(ref & 0x7F),
									0x02, (byte)0xA0, (byte)0x80,
									0x00}));
			
			if (response.getSW() != 0x9000)
				throw IASException.get("Unable to retrieve public key data", "GET DATA", response.getSW());
	
			ObjectDOCP docp = ASN1.decode(ObjectDOCP.class, response.getData());
			if (docp.contents.tag != 0xBF9000 + (ref & 0x7F))
				throw new IASException("Invalid DOCP tag");
			
			prKeyDocp = docp;
		}
		
		return prKeyDocp.contents.docp;
	}
}
