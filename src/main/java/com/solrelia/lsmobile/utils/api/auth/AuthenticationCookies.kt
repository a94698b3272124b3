/*
 * Checks whether server session cookies are still usable: the static check parses a raw cookie
 * header and reports whether the session cookie has expired, while an instance reads the Expires
 * attribute of its first Set-Cookie string, parses it as an English HTTP date and accepts it only
 * with an hour to spare.
 */
package com.solrelia.lsmobile.utils.api.auth

import java.net.HttpCookie
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Authentication cookies built from the Set-Cookie values received from the server
 */
class AuthenticationCookies constructor(
    val cookiesPropertyName: String,
    val cookiesValue: String,
    private val setCookies: List<String>
) {

    companion object {
        @JvmStatic
        fun isCookieNotValid(cookiesHeader: String?): Boolean {
            try {
                if (cookiesHeader == null || cookiesHeader.isEmpty()) return true
                // Prefixing with "set-cookie=" makes HttpCookie parse one cookie named set-cookie
                // whose value starts with the real cookie name, which is why the value, not the
                // name, is matched.
                val cookies: List<HttpCookie> = HttpCookie.parse("set-cookie=$cookiesHeader")
                cookies.forEach {
                    if (it.value.startsWith(HEADER_COOKIE_PREFIX)) return it.hasExpired()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Reached on null, empty, unparsable or prefix-less headers, all treated as invalid.
            return true
        }
    }

    fun isCookiesValid() : Boolean {
        val expiration: Date? = getCookiesExpirationDate()

        expiration?.let {
            val now = Calendar.getInstance()
            now.time = Date()
            //add 1 hour to have a certain inferior value
            now.add(Calendar.HOUR_OF_DAY, 1)
            return expiration.after(now.time)
        }

        return false
    }

    private fun getCookiesExpirationDate(): Date? {
        setCookies[0].split("; ".toRegex()).forEach { singleEntry ->
            val entryParams = singleEntry.split("=".toRegex())
            if (entryParams.contains("Expires")) {
                return getDateObjectFromCookiesExpirationDate(entryParams[1])
            }
        }
        return null
    }

    private fun getDateObjectFromCookiesExpirationDate(dateExpirationString: String): Date? {
        val simpleDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
        return try {
            simpleDateFormat.parse(dateExpirationString)
        } catch (e: Exception) {
            null
        }
    }
}
