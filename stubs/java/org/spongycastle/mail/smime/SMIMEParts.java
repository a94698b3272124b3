/*
 * Part of the S/MIME stand-in (spongycastle's mail module is not served): turns a MIME part into
 * the bytes a CMS structure wraps, and a CMS structure into an application/pkcs7-mime part.
 */
package org.spongycastle.mail.smime;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.util.ByteArrayDataSource;

final class SMIMEParts {

    private SMIMEParts() {}

    /** The part as written on the wire, headers included. */
    static byte[] toBytes(MimeBodyPart part) throws Exception {
        // JavaMail sets Content-Type/-Transfer-Encoding headers (down to nested parts) only there.
        Method updateHeaders = MimeBodyPart.class.getDeclaredMethod("updateHeaders");
        updateHeaders.setAccessible(true);
        updateHeaders.invoke(part);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        part.writeTo(out);
        return out.toByteArray();
    }

    /** A base64 smime.p7m part whose content (getInputStream) is the DER encoding. */
    static MimeBodyPart pkcs7Part(byte[] der, String smimeType) throws MessagingException {
        String type = "application/pkcs7-mime; name=\"smime.p7m\"; smime-type=" + smimeType;
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new ByteArrayDataSource(der, type)));
        part.setHeader("Content-Type", type);
        part.setHeader("Content-Transfer-Encoding", "base64");
        part.setDisposition(MimeBodyPart.ATTACHMENT);
        part.setFileName("smime.p7m");
        return part;
    }
}
