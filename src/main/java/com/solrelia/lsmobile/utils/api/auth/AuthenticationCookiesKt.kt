/*
 * Cookie name that marks the server session in Set-Cookie headers.
 */
@file:JvmName("AuthenticationCookiesKt")

package com.solrelia.lsmobile.utils.api.auth

const val HEADER_COOKIE_PREFIX = "connect.sid"
