/*
 * Holds mutable logger settings and reports whether logging is on and both the login and password
 * are non-blank.
 */
package com.solrelia.lsmobile.apps.common.models

data class LoggerConfigModel(
    var url: String = "https://services1.example/logstash-server/",
    var login: String = "",
    var password: String = "",
    var enabled: Boolean = false
) {
    fun isEnabledAndHasCredentials(): Boolean {
        return enabled && login.isNotBlank() && password.isNotBlank()
    }
}
