/*
 * Stand-in for spongycastle's S/MIME signed generator (the mail module is not served): signs a
 * whole MIME part into CMS SignedData with the content inside, with the served CMS classes.
 */
package org.spongycastle.mail.smime;

import javax.mail.internet.MimeBodyPart;

import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.SignerInfoGenerator;
import org.spongycastle.util.Store;

public class SMIMESignedGenerator {

    private final CMSSignedDataGenerator generator = new CMSSignedDataGenerator();

    public void addSignerInfoGenerator(SignerInfoGenerator signerInfoGenerator) {
        generator.addSignerInfoGenerator(signerInfoGenerator);
    }

    public void addCertificates(Store certStore) throws Exception {
        generator.addCertificates(certStore);
    }

    public MimeBodyPart generateEncapsulated(MimeBodyPart content) throws Exception {
        byte[] der = generator.generate(new CMSProcessableByteArray(SMIMEParts.toBytes(content)), true).getEncoded();
        return SMIMEParts.pkcs7Part(der, "signed-data");
    }
}
