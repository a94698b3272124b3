/*
 * Holds an app's name and version, both nullable, under matching JSON keys.
 */
package com.solrelia.lsmobile.utils.api.model

import com.google.gson.annotations.SerializedName

data class App(
  @SerializedName("name"    ) val name    : String?,
  @SerializedName("version" ) val version : String?
)
