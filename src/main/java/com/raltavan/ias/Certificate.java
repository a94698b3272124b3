/*
 * Wraps one PKCS#15 certificate directory entry as a token object. build returns X509Certificate
 * for X.509 entries and this base class for the other alternatives, passing the value reference
 * where the type has one. The constructor turns an indirect value path into an absolute path under
 * the application and asks the profile for the container registered for that file id. The
 * directory entry is re-encoded from the choice object, so for entries made by build an id changed
 * with setId appears in the encoding.
 */
package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.asn1.Null;
import com.raltavan.ias.structures.P15CIO;
import com.raltavan.ias.structures.P15CertificateChoice;
import com.raltavan.ias.structures.P15CommonCertificateAttributes;
import com.raltavan.ias.structures.P15FilePath;
import com.raltavan.ias.structures.P15ObjectValue;
import com.raltavan.smartcardio.CardException;

import java.util.Arrays;

/**
 * Represents a certificate on the card.
 * <p>
 * Supported certificate formats are handled by subclasses; this base class is used for formats that are not supported.
 * 
 * @see X509Certificate
 */
public class Certificate extends TokenObject {
	private final P15CIO<P15CommonCertificateAttributes, Null, ?> object;
	protected final P15CertificateChoice choiceObject;

	private final P15FilePath valueFilePath;

	protected Container container;

	protected Certificate(ObjectDirectory<?> dir, P15CIO<P15CommonCertificateAttributes, Null,?> object, P15CertificateChoice choiceObject, P15ObjectValue<?> value) {
		super(dir, object);
		this.object = object;
		this.choiceObject = choiceObject;

		// A value path exists only when there is a directory and an indirect reference; it is
		// resolved against the application's path.
		if (dir != null && value != null && value.indirect != null && value.indirect.path != null)
			this.valueFilePath = value.indirect.path.path.makeAbsolute(dir.getApplication().getPath());
		else
			this.valueFilePath = null;

		// Without a value file, as for generic certificates, which build passes no value, the
		// container defaults to STANDARD.
		if (dir != null && valueFilePath != null) {
			int efid = valueFilePath.getEfid();
			this.container = dir.getApplication().getProfile().getCertificateContainer(efid);
		}
		else
			this.container = Container.STANDARD;
	}

	@Override
	byte[] getDirectoryEntry() throws IASException {
		return ASN1.encode(choiceObject);
	}

	static Certificate build(ObjectDirectory<Certificate> dir, P15CertificateChoice p15Obj) {
		// Alternatives are tested in this fixed order and the first one set wins; null is returned
		// when none is set.
		if (p15Obj.x509Certificate != null)
			return new X509Certificate(dir, p15Obj);
		else if (p15Obj.genericCertificateObject != null)
			return new Certificate(dir, p15Obj.genericCertificateObject, p15Obj, null);
		else if (p15Obj.cvCertificate != null)
			return new Certificate(dir, p15Obj.cvCertificate, p15Obj, p15Obj.cvCertificate.typeAttributes.value);
		else if (p15Obj.pgpCertificate != null)
			return new Certificate(dir, p15Obj.pgpCertificate, p15Obj, p15Obj.pgpCertificate.typeAttributes.value);
		else if (p15Obj.spkiCertificate != null)
			return new Certificate(dir, p15Obj.spkiCertificate, p15Obj, p15Obj.spkiCertificate.typeAttributes.value);
		else if (p15Obj.wtlsCertificate != null)
			return new Certificate(dir, p15Obj.wtlsCertificate, p15Obj, p15Obj.wtlsCertificate.typeAttributes.value);
		else if (p15Obj.x509AttributeCertificate != null)
			return new Certificate(dir, p15Obj.x509AttributeCertificate, p15Obj, p15Obj.x509AttributeCertificate.typeAttributes.value);
		else if (p15Obj.x968Certificate != null)
			return new Certificate(dir, p15Obj.x968Certificate, p15Obj, p15Obj.x968Certificate.typeAttributes.value);
		else
			return null;
	}

	public byte[] getId() {
		// The id is cloned both on read and on write, so changes to a caller's array do not reach
		// the stored id.
		return object.classAttributes.iD.clone();
	}

	public void setId(byte[] value) {
		object.classAttributes.iD = value.clone();
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public P15FilePath getValueFilePath() {
		return valueFilePath;
	}

	/** @return The {@link PrivateKey} with the same Id as this certificate, or <tt>null</tt> if none exists. */
	public PrivateKey getTokenPrivateKey() throws CardException, IASException {
		if (dir == null)
			return null;

		byte[] id = getId();
		// Searches every private key of the token, not only this application's, and returns the
		// first with a byte-equal id.
		for (PrivateKey prKey : dir.getApplication().getToken().getPrivateKeys()) {
			if (Arrays.equals(prKey.getId(), id))
				return prKey;
		}
		return null;
	}

	/** @return The {@link PublicKey} with the same Id as this certificate, or <tt>null</tt> if none exists. */
	public PublicKey getTokenPublicKey() throws CardException, IASException {
		if (dir == null)
			return null;

		byte[] id = getId();
		// Same search over the token's public keys; the first byte-equal id wins.
		for (PublicKey pubKey : dir.getApplication().getToken().getPublicKeys()) {
			if (Arrays.equals(pubKey.getId(), id))
				return pubKey;
		}
		return null;
	}

	/**
	 * @return the public key {@link java.security.PublicKey} of the certificate.
	 */
	public java.security.PublicKey getJCAPublicKey() throws CardException, IASException {
		// The base class cannot decode any format, so it always throws.
		throw new IASException("Unsupported certificate format");
	}

	@Override
	public String toString() {
		return "[Unsupported cretificate format]";
	}

}
