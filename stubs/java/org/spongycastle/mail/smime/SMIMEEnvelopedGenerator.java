/*
 * Stand-in for spongycastle's S/MIME enveloped generator (the mail module is not served): encrypts
 * a whole MIME part into CMS EnvelopedData with the served spongycastle CMS classes.
 */
package org.spongycastle.mail.smime;

import javax.mail.internet.MimeBodyPart;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.cms.CMSEnvelopedDataGenerator;
import org.spongycastle.cms.CMSEnvelopedGenerator;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.RecipientInfoGenerator;
import org.spongycastle.cms.jcajce.JceCMSContentEncryptorBuilder;

public class SMIMEEnvelopedGenerator {

    public static final String DES_EDE3_CBC = CMSEnvelopedGenerator.DES_EDE3_CBC;

    private final CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();

    public void addRecipientInfoGenerator(RecipientInfoGenerator recipientInfoGenerator) {
        generator.addRecipientInfoGenerator(recipientInfoGenerator);
    }

    public MimeBodyPart generate(MimeBodyPart content, String encryptionOID, String provider) throws Exception {
        byte[] der = generator.generate(
                new CMSProcessableByteArray(SMIMEParts.toBytes(content)),
                new JceCMSContentEncryptorBuilder(new ASN1ObjectIdentifier(encryptionOID)).setProvider(provider).build()
        ).getEncoded();
        return SMIMEParts.pkcs7Part(der, "enveloped-data");
    }
}
