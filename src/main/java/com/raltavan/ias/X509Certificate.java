package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.asn1.ASN1Exception;
import com.raltavan.ias.structures.P15CertificateChoice;
import com.raltavan.ias.structures.P15CertificateObject;
import com.raltavan.ias.structures.P15CommonCertificateAttributes;
import com.raltavan.ias.structures.P15CommonObjectAttributes;
import com.raltavan.ias.structures.P15CommonObjectFlags;
import com.raltavan.ias.structures.P15FilePath;
import com.raltavan.ias.structures.P15ObjectValue;
import com.raltavan.ias.structures.P15Path;
import com.raltavan.ias.structures.P15ReferencedValue;
import com.raltavan.ias.structures.P15X509CertificateAttributes;
import com.raltavan.ias.structures.X500Name;
import com.raltavan.ias.structures.X509CertificateSerialNumber;
import com.raltavan.smartcardio.CardException;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAKey;

/**
 *  This class represents an X.509 certificate stored on the token.
 */

public class X509Certificate extends Certificate {
    private java.security.cert.X509Certificate cert;
    protected byte[] data;

    protected X509Certificate(ObjectDirectory<Certificate> dir, P15CertificateChoice choiceObject) {
        super(dir,choiceObject.x509Certificate,choiceObject,choiceObject.x509Certificate.typeAttributes.value);
    }

    /**
     * Create an unbound certificate object.
     */
    public X509Certificate() {
        this(null,buildP15CertificateChoice());
    }

    /**
     * Get the raw bytes of the certificate.
     */
    public byte[] getData() throws CardException, IASException {
        // A bound certificate loads its bytes from the token once and caches them. An unbound one
        // returns null until setData.
        if(dir!=null && data==null) {
            data = getValue(choiceObject.x509Certificate.typeAttributes.value,com.raltavan.ias.structures.X509Certificate.class).getData();
        }
        // Return a copy so callers cannot alter the cached bytes.
        return data==null ? null : data.clone();
    }

    /**
     * Set the raw bytes of the certificate.
     */
    public void setData(byte[] data) throws CardException, IASException {
        // Only unbound certificates, used as creation templates, accept new data. The input is
        // copied, and null throws.
        if(dir!=null)
            throw new IASException("Unable to change the data of a linked token certificate");
        this.data = data.clone();
        this.cert = null;
    }

    /**
     * Get the JCA {@link java.security.cert.X509Certificate} object for this X.509 certificate.
     */
    public java.security.cert.X509Certificate getValue() throws CardException, IASException {
        // The parsed certificate is cached after the first successful decode.
        if(cert==null) {
            try {
                cert = (java.security.cert.X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(getData()));
            } catch(CertificateException e) {
                // Parse failures are reported as ASN.1 decoding errors.
                throw new ASN1Exception("Unable to decode certificate data",e);
            }
        }
        return cert;
    }

    /**
     * Get this certificate's public key as a JCA {@link java.security.PublicKey} object.
     */
    @Override
    public java.security.PublicKey getJCAPublicKey() throws CardException, IASException {
        return getValue().getPublicKey();
    }

    /**
     * Get the subject of the certificate, either from the internal structure, if present,
     * or from the actual certificate data.
     */
    public byte[] getSubject() throws CertificateException, CardException, IASException {
        // A subject stored in the structure takes precedence over the one in the certificate data.
        if(choiceObject.x509Certificate.typeAttributes.subject==null) {
            return getValue().getSubjectX500Principal().getEncoded();
        } else {
            return ASN1.encode(choiceObject.x509Certificate.typeAttributes.subject);
        }
    }

    /**
     * Set the subject of a virtual certificate.
     */
    public void setSubject(byte[] subject) throws CardException, IASException {
        // The bytes must be a DER-encoded name. Decoding fails here rather than on write.
        choiceObject.x509Certificate.typeAttributes.subject = ASN1.decode(X500Name.class,subject);
    }

    /**
     * Get the issuer of the certificate, either from the internal structure, if present,
     * or from the actual certificate data.
     */
    public byte[] getIssuer() throws CertificateException, CardException, IASException {
        if(choiceObject.x509Certificate.typeAttributes.issuer==null) {
            return getValue().getIssuerX500Principal().getEncoded();
        } else {
            return ASN1.encode(choiceObject.x509Certificate.typeAttributes.issuer);
        }
    }

    /**
     * Set the issuer of a virtual certificate.
     */
    public void setIssuer(byte[] issuer) throws CardException, IASException {
        choiceObject.x509Certificate.typeAttributes.issuer = ASN1.decode(X500Name.class,issuer);
    }

    /**
     * Get the serial number of the certificate, either from the internal structure, if present,
     * or from the actual certificate data.
     */
    public BigInteger getSerialNumber() throws CertificateException, CardException, IASException {
        if(choiceObject.x509Certificate.typeAttributes.serialNumber==null) {
            return getValue().getSerialNumber();
        } else {
            return choiceObject.x509Certificate.typeAttributes.serialNumber.value;
        }
    }

    /**
     * Set the serial number of the certificate.
     */
    public void setSerialNumber(BigInteger serialNumber) {
        choiceObject.x509Certificate.typeAttributes.serialNumber = new X509CertificateSerialNumber(serialNumber);
    }

    /**
     * Return the X.509 certificate data in a readable string format.
     */

    @Override
    public String toString() {
        // Never throws. Any failure is folded into the returned text.
        try {
            return getValue().toString();
        } catch(Exception e) {
            return "[Certificate value unavailable: "+e.getMessage()+"]";
        }
    }

    private static P15CertificateChoice buildP15CertificateChoice() {
        P15CertificateChoice cert = new P15CertificateChoice();
        cert.x509Certificate = new P15CertificateObject<>();

        // Common object attributes

        cert.x509Certificate.commonObjectAttributes = new P15CommonObjectAttributes();
        cert.x509Certificate.commonObjectAttributes.flags = new P15CommonObjectFlags();
        cert.x509Certificate.commonObjectAttributes.flags.modifiable = true;
        cert.x509Certificate.commonObjectAttributes.flags.privt = false;

        // Certificate common attributes

        cert.x509Certificate.classAttributes = new P15CommonCertificateAttributes();
        // An empty ID marks that create should derive one from the public key.
        cert.x509Certificate.classAttributes.iD = new byte[0];

        // X.509 certificate type attributes

        cert.x509Certificate.typeAttributes = new P15X509CertificateAttributes();
        cert.x509Certificate.typeAttributes.value = new P15ObjectValue<>();
        cert.x509Certificate.typeAttributes.value.indirect = new P15ReferencedValue();
        // Placeholder path. create replaces it with the allocated file.
        cert.x509Certificate.typeAttributes.value.indirect.path = P15Path.EMPTY;

        return cert;
    }

    static X509Certificate create(Token token, X509Certificate options) throws CardException, IASException {
        byte[] certData = options.getData();
        if (certData == null) {
            throw new IllegalArgumentException("Certificate data has not been set");
        }

        // Find a card file for the certificate.
        //
        for (Application app : token.getApplications()) {
            ObjectDirectory<Certificate> certDir = app.getWritableCertificateDirectory();
            if (certDir == null) {
                continue;
            }

            int[] fileIds = app.getAvailableCertFileIds(options.getContainer());
            if (fileIds == null) {
                continue;
            }
            // The first file that can be written is used, and the search stops there.
            for (int fileId : fileIds) {
                // Find or create the dedicated file; skip it if it cannot be written.
                //

                CardFile file = token.allocateDataFile(app.getPath(), fileId, certData.length);
                if (!file.canWrite()) {
                    continue;
                }
                // Write certificate data into dedicated file.
                //
                file.write(0, certData);

                // Fill in P15 certificate structure
                //
                P15CertificateChoice certChoice = ASN1.clone(options.choiceObject);
                // The value covers the whole file from offset 0.
                certChoice.x509Certificate.typeAttributes.value.indirect.path = new P15Path(new P15FilePath(new int[]{fileId}), 0, certData.length);
                if (certChoice.x509Certificate.classAttributes.iD.length == 0) {
                    // No ID; set it from the computed certificate public key fingerprint
                    java.security.PublicKey key = options.getValue().getPublicKey();
                    // Only RSA keys get a derived ID, the SHA-1 of the modulus. Other key types
                    // keep the empty ID.
                    if (key instanceof RSAKey) {
                        RSAKey rsaKey = (RSAKey) key;
                        certChoice.x509Certificate.classAttributes.iD = Util.getIdFromModulus(rsaKey.getModulus());
                    }
                }

                if (certChoice.x509Certificate.commonObjectAttributes.label == null) {
                    // No label; create a reasonable default
                    java.security.cert.X509Certificate cert = options.getValue();
                    certChoice.x509Certificate.commonObjectAttributes.label = Util.getCertificateLabel(cert);
                }
                certChoice.x509Certificate.commonObjectAttributes.accessControlRules = app.getProfile().getCertificateACR(app, options);
                X509Certificate cert = new X509Certificate(certDir, certChoice);


                // The data is already written to the file before the object is registered in the
                // directory.
                certDir.addObject(cert);
                return cert;
            }
        }
        // Reached when no application offers a writable directory and a writable file.
        throw new IASMemoryException("No available containers for the given certificate");
    }
}
