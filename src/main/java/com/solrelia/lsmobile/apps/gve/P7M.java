package com.solrelia.lsmobile.apps.gve;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.SecureElement;
import com.solrelia.lsmobile.security.SecureElementContentSigner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.cms.IssuerAndSerialNumber;
import org.spongycastle.asn1.smime.SMIMECapabilitiesAttribute;
import org.spongycastle.asn1.smime.SMIMECapability;
import org.spongycastle.asn1.smime.SMIMECapabilityVector;
import org.spongycastle.asn1.smime.SMIMEEncryptionKeyPreferenceAttribute;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cms.SignerInfoGenerator;
import org.spongycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.spongycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.spongycastle.mail.smime.SMIMEEnvelopedGenerator;
import org.spongycastle.mail.smime.SMIMESignedGenerator;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.DigestCalculatorProvider;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Création du fichier P7M
 */
public class P7M {

	/** Erreurs fonctionnelles durant la création du P7M */
	public static class XP7MException extends Exception {
		private XP7MException(String message) {
			super(message);
		}
		private XP7MException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	private MimeMultipart parts;

	/** Constructeur */
	public P7M() {
		parts = new MimeMultipart();
	}

	/**
	 * Ajout d'un contenu XML au P7M
	 * @param pFileName Nom du fichier XML
	 * @param pContent Contenu du fichier
	 */
	public void addXML(String pFileName, String pContent) throws XP7MException {
		try {
			MimeBodyPart body = new MimeBodyPart();
			body.setFileName(pFileName);
			body.setText(pContent, "UTF-8");
			parts.addBodyPart(body);
		} catch (MessagingException e) {
			throw new XP7MException("Unable to add part", e);
		}
	}

	/**
	 * Ajout d'une liste de fichier
	 * @param pMap Map contenant Nom du fichier -> Contenu
	 */
	public void addFiles(Map<String, byte[]> pMap) throws XP7MException {
		for (Map.Entry<String, byte[]> entry : pMap.entrySet()) {
			addFile(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Ajout d'un fichier au P7M
	 * @param pFileName Nom du fichier
	 * @param pFile Fichier à inclure
	 */
	public void addFile(String pFileName, File pFile) throws XP7MException {
		try {
			addFile(pFileName, Files.toByteArray(pFile));
		} catch (IOException e) {
			throw new XP7MException("Unable to add part", e);
		}
	}

	/**
	 * Ajout d'un fichier au P7M
	 * @param pFileName Nom du fichier
	 * @param pContent Contenu du fichier
	 */
	public void addFile(String pFileName, byte[] pContent) throws XP7MException {
		if (pContent.length == 0)
			return;

		try {
			MimeBodyPart body = new MimeBodyPart();
			body.setFileName(pFileName);
			body.setContent(pContent, "octet/stream");
			parts.addBodyPart(body);
		} catch (MessagingException e) {
			throw new XP7MException("Unable to add part", e);
		}
	}

	/**
	 * On signe puis on chiffre
	 * @param pEncryptCert
	 * @param pSignCert
	 * @param pSignatureContentSigner
	 * @return le P7M sous forme d'un tableau de byte
	 */
	public byte[] build(X509Certificate pEncryptCert, X509Certificate pSignCert, ContentSigner pSignatureContentSigner) throws XP7MException {
		return encrypt(pEncryptCert, sign(pSignCert, pSignatureContentSigner));
	}

	private byte[] encrypt(X509Certificate pEncryptCert, MimeBodyPart pContent) throws XP7MException {
		try {
			if (pEncryptCert == null)
				throw new XP7MException("Encrypt certificate is null");

			// Chiffrement avec la clef de prod
			SMIMEEnvelopedGenerator envGen = new SMIMEEnvelopedGenerator();
			envGen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(pEncryptCert));

			MimeBodyPart body = envGen.generate(pContent, SMIMEEnvelopedGenerator.DES_EDE3_CBC, "SC"); // "SpongyCastle"
			return ByteStreams.toByteArray(body.getInputStream());
		} catch (Exception e) {
			throw new XP7MException("Encryption failed", e);
		}
	}

	private MimeBodyPart sign(X509Certificate pSignCert, ContentSigner pContentSigner) throws XP7MException {
		try {
			// Add the smimeCapabilities signed attribute
			ASN1EncodableVector signedAttrs = new ASN1EncodableVector();
			SMIMECapabilityVector caps = new SMIMECapabilityVector();

			caps.addCapability(SMIMECapability.aES256_CBC);
			caps.addCapability(SMIMECapability.dES_EDE3_CBC);
			caps.addCapability(SMIMECapability.dES_CBC);

			signedAttrs.add(new SMIMECapabilitiesAttribute(caps));

			// Add an encryption key preference for encrypted responses
			IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber(
					X500Name.getInstance(pSignCert.getIssuerX500Principal().getEncoded()),
					pSignCert.getSerialNumber());

			signedAttrs.add(new SMIMEEncryptionKeyPreferenceAttribute(issuerAndSerialNumber));

			SMIMESignedGenerator generator = new SMIMESignedGenerator();

			DigestCalculatorProvider calculatorProvider = new JcaDigestCalculatorProviderBuilder()
					.setProvider("SC").build();

			SignerInfoGenerator signerInfoGenerator =
					new JcaSignerInfoGeneratorBuilder(calculatorProvider)
							.build(pContentSigner, pSignCert);

			generator.addSignerInfoGenerator(signerInfoGenerator);

			generator.addCertificates(new JcaCertStore(Arrays.asList(pSignCert)));

			MimeBodyPart body = new MimeBodyPart();
			body.setContent(parts);

			return generator.generateEncapsulated(body);
		} catch (Exception e) {
			throw new XP7MException("Signature failed", e);
		}
	}

	/**
	 * @return le P7M sous forme d'un tableau de byte
	 */
	public byte[] build() throws Exception {
		SecureElement secureElement = Session.getInstance().getSecureElement();
		X509Certificate signCertificate = secureElement.getCertificate();
		return build(Settings.GVe.CRT_PROD.value(), signCertificate, new SecureElementContentSigner(secureElement, null));
	}

	public static void storeCrtProd(String pContent) throws Exception {
		Settings.GVe.CRT_PROD.setRawValueChecked(pContent);
	}

}
