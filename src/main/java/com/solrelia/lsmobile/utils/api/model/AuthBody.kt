/*
 * Pairs a nullable username and password, serialized by Gson under those keys.
 */
package com.solrelia.lsmobile.utils.api.model

import com.google.gson.annotations.SerializedName

data class AuthBody(@SerializedName("username") val username: String?, @SerializedName("password") val password: String?)
