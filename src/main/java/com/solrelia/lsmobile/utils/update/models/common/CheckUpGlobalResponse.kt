/*
 * Carries a server reply made of a nullable success flag, an untyped result and a server time.
 */
package com.solrelia.lsmobile.utils.update.models.common

class CheckUpGlobalResponse(
    val success: Boolean?,
    val result: Any?,
    val serverTime: Long?,
)
