/*
 * Authenticates the current session against the Messenger server using its configured URL and
 * certificate, retrying once with an alternate certificate after an SSL failure.
 */
package com.solrelia.lsmobile.utils.api.auth

import com.solrelia.lsmobile.global.LSMobileException
import com.solrelia.lsmobile.global.Session
import com.solrelia.lsmobile.global.Settings
import com.solrelia.lsmobile.network.MessengerClient
import com.solrelia.lsmobile.utils.misc.X509certificateHelper

/**
 * Helper performing the Messenger authentication
 */
object Authenticator {

    /**
     * Perform authentication for Messenger
     */
    @Throws(Exception::class)
    fun makeMessengerAuthentication() {
        val session = Session.getInstance()
        val messengerUrl = Settings.LSMobile.MESSENGER_URL.rawValueChecked()
        val client = MessengerClient(messengerUrl, X509certificateHelper.getMessengerCertificate())
        try {
            client.authWithSession(session)
        } catch (e: Exception) {
            val lSMobileException = e as LSMobileException
            // Only a "mash.ssl" failure with an alternate certificate available leads to a second
            // attempt on the same client; a failure there propagates unchanged.
            if (lSMobileException.reason.key == "mash.ssl" &&
                    X509certificateHelper.getAlternateMessengerCertificate() != null) {
                client.setCa(X509certificateHelper.getAlternateMessengerCertificate())
                client.authWithSession(session)
            } else {
                // Other failures are rethrown as a plain Exception carrying the original's text.
                throw java.lang.Exception(lSMobileException.toString())
            }
        }
    }
}
