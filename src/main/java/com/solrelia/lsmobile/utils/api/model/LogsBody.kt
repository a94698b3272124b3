/*
 * Gathers one log record for Gson, with an App object nested under the app key and level and code
 * as plain strings; every field is nullable, and Gson leaves null fields out by default.
 */
package com.solrelia.lsmobile.utils.api.model

import com.google.gson.annotations.SerializedName

/**
 * Property methodType is written under the key methodTYpe, so readers must match that exact
 * spelling.
 */
data class LogsBody(
  @SerializedName("level"      ) val level      : String?,
  @SerializedName("hour"       ) val hour       : Int?,
  @SerializedName("appName"    ) val appName    : String?,
  @SerializedName("app"        ) val app        : App?,
  @SerializedName("customer"   ) val customer   : String?,
  @SerializedName("uuid"       ) val uuid       : String?,
  @SerializedName("urn"        ) val urn        : String?,
  @SerializedName("method"     ) val method     : String?,
  @SerializedName("methodTYpe" ) val methodType : String?,
  @SerializedName("originalUrl") val originalUrl: String?,
  @SerializedName("code"       ) val code       : String?,
  @SerializedName("message"    ) val message    : String?
)
