package com.solrelia.lsmobile.utils.http

/**
 * Classe d'aiguillage des réponse WebServices
 */
data class BasicResponse<T> @JvmOverloads constructor(
    var code: Int,
    var result: T?=null,
    )
