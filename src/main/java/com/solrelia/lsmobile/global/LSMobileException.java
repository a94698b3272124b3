/*
 * Defines a checked exception whose message is the localized text of an I18nError reason. The
 * reason pairs a stable string key with a string resource id, or with -1 when there is none. The
 * message is resolved through LSMobileApplication.i18n when the exception is constructed, so the
 * application context must already be set. Reasons without a resource fall back to the generic
 * illegalstateexception text formatted with their key. The shared constants are grouped by area:
 * smart card, pairing, the mash network layer, MSTE encoding, session login, connectivity,
 * certificates and ads.
 */
package com.solrelia.lsmobile.global;

import com.solrelia.lsmobile.R;

public class LSMobileException extends Exception
{
	/**
	 * The constructors are package-private, so instances come from this package, such as the
	 * constants below. Equality is not overridden, so two reasons are the same only if they are
	 * the same object.
	 */
	public static class I18nError
	{
		private final String key;
		private final int resId;

		I18nError(String key)
		{
			this.key = key;
			// -1 marks the absence of a dedicated resource, and getLocalizedMessage checks for it.
			this.resId = -1;
		}

		I18nError(String key, int resId)
		{
			this.key = key;
			this.resId = resId;
		}

		/**
		 * Get the identifier associated to this message.
		 */
		public String getKey()
		{
			return this.key;
		}

		/**
		 * Get the res identifier of this message, or -1 if there is none.
		 */
		public int getResId()
		{
			return this.resId;
		}

		public String getLocalizedMessage()
		{
			// Passes an empty argument array, so the resource text is formatted without any
			// arguments.
			return getLocalizedMessage(new Object[0]);
		}

		public String getLocalizedMessage(final Object... formatArgs)
		{
			int resId = getResId();

			// The format arguments are used only in this branch. For example,
			// SYNCSERVICE_PAIRING_DEVICEUID has no resource, so its message is the
			// illegalstateexception text formatted with "syncservice.pairing.deviceuid", and any
			// formatArgs are dropped.
			if(resId != -1)
				return LSMobileApplication.i18n(resId, formatArgs);

			return LSMobileApplication.i18n(R.string.illegalstateexception, getKey());
		}
	}


	/**
	 * Smart card reasons. Each one has its own key and its own resource.
	 */
	public static final I18nError SMARTCARD_CONNECTED = new I18nError("smartcard.connected", R.string.smartcard_connected);
	public static final I18nError SMARTCARD_DISCONNECTED = new I18nError("smartcard.disconnected", R.string.smartcard_disconnected);
	public static final I18nError SMARTCARD_CARDERR = new I18nError("smartcard.carderr", R.string.smartcard_carderr);
	public static final I18nError SMARTCARD_CARDINITERR = new I18nError("smartcard.cardiniterr", R.string.smartcard_cardiniterr);
	public static final I18nError SMARTCARD_NOTFOUND = new I18nError("smartcard.notfound", R.string.smartcard_notfound);
	public static final I18nError SMARTCARD_INTERNAL = new I18nError("smartcard.internal", R.string.smartcard_internal);
	public static final I18nError SMARTCARD_IASERR = new I18nError("smartcard.iaserr", R.string.smartcard_iaserr);
	public static final I18nError SMARTCARD_PKCS10ERR = new I18nError("smartcard.pkcs10err", R.string.smartcard_pkcs10err);
	public static final I18nError SMARTCARD_PKCS7_SIGNCHAINEMPTY = new I18nError("smartcard.pkcs7.signchainempty", R.string.smartcard_pkcs7_signchainempty);
	public static final I18nError SMARTCARD_PKCS7_AUTHCHAINEMPTY = new I18nError("smartcard.pkcs7.authchainempty", R.string.smartcard_pkcs7_authchainempty);
	public static final I18nError SMARTCARD_PKCS7_IOERR = new I18nError("smartcard.pkcs7.ioerr", R.string.smartcard_pkcs7_ioerr);
	public static final I18nError SMARTCARD_NOSK = new I18nError("smartcard.nosk", R.string.smartcard_nosk);
	public static final I18nError SMARTCARD_NOPK = new I18nError("smartcard.nopk", R.string.smartcard_nopk);
	public static final I18nError SMARTCARD_NOCN = new I18nError("smartcard.nocn", R.string.smartcard_nocn);
	public static final I18nError SMARTCARD_CRT_NOFIRSTNAME = new I18nError("smartcard.crt.nofirstname", R.string.smartcard_crt_nofirstname);
	public static final I18nError SMARTCARD_CRT_NOLASTNAME = new I18nError("smartcard.crt.nolastname", R.string.smartcard_crt_nolastname);
	public static final I18nError SMARTCARD_CRT_NOUID = new I18nError("smartcard.crt.nouid", R.string.smartcard_crt_nouid);
	public static final I18nError SMARTCARD_CRT_NOCRT = new I18nError("smartcard.crt.none", R.string.smartcard_crt_none);

	public static final I18nError SYNCSERVICE_PAIRING_INVALIDACTION = new I18nError("syncservice.pairing.invalidaction", R.string.syncservice_pairing_invalidaction);
	public static final I18nError SYNCSERVICE_PAIRING_LOAD = new I18nError("syncservice.pairing.load", R.string.syncservice_pairing_load);
	public static final I18nError SYNCSERVICE_PAIRING_EXTRACTPK = new I18nError("syncservice.pairing.extractpk", R.string.syncservice_pairing_extractpk);
	/**
	 * These three pairing reasons have no resource and show the generic fallback text with their
	 * key.
	 */
	public static final I18nError SYNCSERVICE_PAIRING_UNEXPECTEDCHANGE = new I18nError("syncservice.pairing.unexpectedchange");
	public static final I18nError SYNCSERVICE_PAIRING_DEVICEUID = new I18nError("syncservice.pairing.deviceuid");
	public static final I18nError SYNCSERVICE_PAIRING_ENCODETOMSTE = new I18nError("syncservice.pairing.encodetomste");
	public static final I18nError SYNCSERVICE_PAIRING_RESULTS = new I18nError("syncservice.pairing.decoderesults", R.string.syncservice_pairing_results);

	/**
	 * These three setup reasons have no resource and fall back to the generic text.
	 */
	public static final I18nError MASH_SETUP_NOCAORFINGERPRINT = new I18nError("mash.setup.nocaorfingerprint");
	public static final I18nError MASH_SETUP_HTTPSCA = new I18nError("mash.setup.httpsca");
	public static final I18nError MASH_SETUP_FINGERPRINT = new I18nError("mash.setup.fingerprint");
	public static final I18nError MASH_MALFORMEDURL = new I18nError("mash.malformedurl", R.string.mash_malformedurl);
	public static final I18nError MASH_SSL = new I18nError("mash.ssl", R.string.mash_ssl);
	public static final I18nError MASH_NETWORK = new I18nError("mash.network", R.string.mash_network);
	public static final I18nError MASH_RESPONSEFORMAT = new I18nError("mash.responseformat", R.string.mash_responseformat);
	/**
	 * The three MSG reasons share the mash_responseformat text but have distinct keys, so callers
	 * can tell them apart through getReason().getKey() even though users see the same message.
	 */
	public static final I18nError MASH_RESPONSEFORMAT_MSG_STATUS = new I18nError("mash.responseformat.msg.status", R.string.mash_responseformat);
	public static final I18nError MASH_RESPONSEFORMAT_MSG_LIST = new I18nError("mash.responseformat.msg.list", R.string.mash_responseformat);
	public static final I18nError MASH_RESPONSEFORMAT_MSG_HASMORE = new I18nError("mash.responseformat.msg.hasmore", R.string.mash_responseformat);
	public static final I18nError MASH_RESPONSECODE = new I18nError("mash.responsecode", R.string.mash_responsecode);
	public static final I18nError MASH_FORBIDDEN = new I18nError("mash.forbidden", R.string.mash_forbidden);
	public static final I18nError MASH_BADREQUEST = new I18nError("mash.badrequest", R.string.mash_badrequest);
	public static final I18nError MASH_ERROR = new I18nError("mash.error", R.string.mash_error);

	public static final I18nError MASH_AUTH_TICKET_RESPONSECODE = new I18nError("mash.auth.ticket.responsecode", R.string.mash_auth_ticket_responsecode);
	public static final I18nError MASH_AUTH_NOTLOGGEDIN = new I18nError("mash.auth.nologgedin", R.string.mash_auth_notloggedin);
	public static final I18nError MASH_AUTH_PK_CHALLENGE = new I18nError("mash.auth.pk.challenge", R.string.mash_auth_pk_challenge);
	public static final I18nError MASH_AUTH_PK_RESPONSECODE = new I18nError("mash.auth.pk.responsecode", R.string.mash_auth_pk_responsecode);
	public static final I18nError MASH_AUTH_LOGIN_CHALLENGE = new I18nError("mash.auth.login.challenge", R.string.mash_auth_login_challenge);
	public static final I18nError MASH_AUTH_LOGIN_RESPONSECODE = new I18nError("mash.auth.login.responsecode", R.string.mash_auth_login_responsecode);

	/**
	 * Has no resource, so its message is the generic text formatted with "mste.encode".
	 */
	public static final I18nError MSTE_ENCODE = new I18nError("mste.encode");

	/**
	 * Session login reasons, each with its own resource, raised around card, PIN, password and
	 * user checks.
	 */
	public static final I18nError SESSION_LOGIN_NOSC = new I18nError("session.login.nosc", R.string.session_login_nosc);
	public static final I18nError SESSION_LOGIN_PIN_INVALID = new I18nError("session.login.pin.invalid", R.string.session_login_pin_invalid);
	public static final I18nError SESSION_LOGIN_NFC_WRONG_PIN = new I18nError("session.login.nfc.wrong.pin", R.string.session_nfc_wrong_pin);
	public static final I18nError SESSION_LOGIN_PIN_BLOCKED = new I18nError("session.login.pin.blocked", R.string.session_login_pin_blocked);
	public static final I18nError SESSION_LOGIN_USER_NOT_FOUND = new I18nError("session.login.user.not_found", R.string.session_login_user_not_found);
	public static final I18nError SESSION_LOGIN_SC_ISSUE = new I18nError("session.login.sc.issue", R.string.session_login_sc_issue);
	public static final I18nError SESSION_LOGIN_SC_REQUIRED = new I18nError("session.login.sc.required", R.string.session_login_sc_required);
	public static final I18nError SESSION_LOGIN_PWD_INVALID = new I18nError("session.login.pwd.invalid", R.string.session_login_pwd_invalid);
	public static final I18nError SESSION_LOGIN_MATRICULE_INVALID = new I18nError("session.login.mat.invalid", R.string.session_login_mat_invalid);
	public static final I18nError SESSION_LOGIN_SIGNED_INVALID = new I18nError("session.login.signed.invalid", R.string.use_same_card);

	public static final I18nError SYNC_NEED_INTERNET = new I18nError("sync.need.internet", R.string.need_coonexion_for_synchro);

	public static final I18nError AUTH_SERVER_NEED_INTERNET = new I18nError("auth.server.need.internet", R.string.no_internet_connection);

	/**
	 * Certificate reasons, each paired with its own certificate_nginx resource.
	 */
	public static final I18nError CERTIFICATE_NGINX_SYNC_FAIL = new I18nError("certificate.nginx.sync.fail", R.string.certificate_nginx_sync_failed);

	public static final I18nError CERTIFICATE_NGINX_INVALID = new I18nError("certificate.nginx.invalid", R.string.certificate_nginx_invalid);
	public static final I18nError CERTIFICATE_NGINX_ERROR_REQUEST = new I18nError("certificate.nginx.request_error", R.string.certificate_nginx_error_request);
	public static final I18nError CERTIFICATE_NGINX_ERROR_SERVER = new I18nError("certificate.nginx.server_error", R.string.certificate_nginx_error_server);
	public static final I18nError CERTIFICATE_NGINX_ERROR_CONNECTION = new I18nError("certificate.nginx.server_connection", R.string.certificate_nginx_error_connection);
	public static final I18nError CERTIFICATE_NGINX_ERROR_UNKNOWN = new I18nError("certificate.nginx.unknown_error", R.string.certificate_nginx_error_unknown);
	public static final I18nError CERTIFICATE_NGINX_ERROR_READ = new I18nError("certificate.nginx.read_error", R.string.certificate_nginx_error_read);
	public static final I18nError CERTIFICATE_NGINX_ERROR_RESPONSE = new I18nError("certificate.nginx.response_error", R.string.certificate_nginx_error_response);

	public static final I18nError ADS_MARKETING_ERROR_RESPONSE = new I18nError("ads.marketing.response_error", R.string.ads_marketing_error_response);


	/**
	 * Kept so that callers can branch on the reason constant or its key instead of on the message,
	 * which changes with the locale.
	 */
	private final I18nError reason;


	public LSMobileException(I18nError reason)
	{
		// The message is resolved once, here, in the locale active at that moment, and later
		// locale changes do not alter it.
		super(reason.getLocalizedMessage());
		this.reason = reason;
	}

	public LSMobileException(I18nError reason, Throwable throwable)
	{
		super(reason.getLocalizedMessage(), throwable);
		this.reason = reason;
	}

	public LSMobileException(I18nError reason, Throwable throwable, Object... formatArgs)
	{
		// The arguments fill the placeholders of the reason's resource text. They are ignored when
		// the reason has no resource.
		super(reason.getLocalizedMessage(formatArgs), throwable);
		this.reason = reason;
	}

	public I18nError getReason()
	{
		return reason;
	}
}
