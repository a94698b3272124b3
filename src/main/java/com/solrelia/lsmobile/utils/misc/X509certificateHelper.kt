/*
 * Picks the X509 certificate to trust for the messenger, repository admin and file proxy
 * connections, and parses PEM text into certificates. Each getter pair checks a shared nginx
 * certificate from Settings: the current one for the main getter and the old one for the
 * alternate. That certificate is used only when it is within its validity dates and the matching
 * service reports being hosted; otherwise the getter returns that service's own certificate from
 * Settings.
 */
package com.solrelia.lsmobile.utils.misc

import com.solrelia.lsmobile.apps.utils.MessengerUtils
import com.solrelia.lsmobile.apps.utils.RepoUtils
import com.solrelia.lsmobile.global.Settings

import java.io.IOException
import java.io.StringReader
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Date

import kotlin.jvm.JvmStatic

import org.spongycastle.openssl.PEMReader

object X509certificateHelper {

    @JvmStatic
    @Throws(CertificateException::class, IOException::class)
    fun convertToX509Certificate(pem: String?): X509Certificate? {
        // Null or empty text yields null rather than an exception.
        if (pem.isNullOrEmpty())
            return null
        val sreader = StringReader(pem)
        val pemReader = PEMReader(sreader)
        // Only the first PEM object is read; if it is not a certificate, the cast throws.
        return pemReader.readObject() as X509Certificate
    }

    @JvmStatic
    fun getMessengerCertificate(): X509Certificate? {
        // The fallback certificate is returned without any date check and may itself be null.
        return  if (isCertificateValid(Settings.LSMobile.CERTIFICATE_NGINX_CURRENT.value()) && MessengerUtils.isHosted())
                    Settings.LSMobile.CERTIFICATE_NGINX_CURRENT.value()
                else
                    Settings.LSMobile.MESSENGER_CERTIFICATE.value()
    }

    @JvmStatic
    fun getAlternateMessengerCertificate(): X509Certificate? {
        // Alternate getters pair the old nginx certificate with the service's NEXT setting.
        return  if (isCertificateValid(Settings.LSMobile.CERTIFICATE_NGINX_OLD.value()) && MessengerUtils.isHosted())
                    Settings.LSMobile.CERTIFICATE_NGINX_OLD.value()
                else
                    Settings.LSMobile.MESSENGER_CERTIFICATE_NEXT.value()
    }

    @JvmStatic
    fun getRepoAdminCertificate(): X509Certificate? {
        return  if (isCertificateValid(Settings.LSMobile.CERTIFICATE_NGINX_CURRENT.value()) && RepoUtils.isHosted())
                    Settings.LSMobile.CERTIFICATE_NGINX_CURRENT.value()
                else
                    Settings.LSMobile.REPOADMIN_CERTIFICATE.value()
    }

    @JvmStatic
    fun getAlternateRepoAdminCertificate(): X509Certificate? {
        return  if (isCertificateValid(Settings.LSMobile.CERTIFICATE_NGINX_OLD.value()) && RepoUtils.isHosted())
                    Settings.LSMobile.CERTIFICATE_NGINX_OLD.value()
                else
                    Settings.LSMobile.REPOADMIN_CERTIFICATE_NEXT.value()
    }

    @JvmStatic
    fun getFileProxyCertificate(): X509Certificate? {
        // The file proxy uses the messenger hosting check, not a separate one.
        return  if (isCertificateValid(Settings.LSMobile.CERTIFICATE_NGINX_CURRENT.value()) && MessengerUtils.isHosted())
                    Settings.LSMobile.CERTIFICATE_NGINX_CURRENT.value()
                else
                    Settings.GVe.FILEPROXY_CERTIFICATE.value()
    }

    @JvmStatic
    fun getAlternateFileProxyCertificate(): X509Certificate? {
        return  if (isCertificateValid(Settings.LSMobile.CERTIFICATE_NGINX_OLD.value()) && MessengerUtils.isHosted())
                    Settings.LSMobile.CERTIFICATE_NGINX_OLD.value()
                else
                    Settings.GVe.FILEPROXY_CERTIFICATE_NEXT.value()
    }

    /**
     * Both bounds are strict and compared in milliseconds, and a null certificate counts as
     * invalid. Example: a notBefore of yesterday and a notAfter of tomorrow give true, while a
     * certificate expiring exactly now gives false.
     */
    private fun isCertificateValid(certificate: X509Certificate?) = certificate?.let{
                                                                        val end = it.notAfter
                                                                        val start = it.notBefore
                                                                        val today = Date()
                                                                        end.time > today.time && start.time < today.time
                                                                    } ?: false
}
