/*
 * Sends HTTPS requests relative to a base URL and keeps a cookie map that carries the server
 * session from one request to the next. The three auth methods run inside ProtectedAuth, which
 * retries on network errors. The ticket method makes one request, and the other two make a
 * challenge-and-response pair. Each successful response's Set-Cookie headers go into
 * sessionCookies and into the Session singleton. Every later request sends them back in a Cookie
 * header. get and post lead to request, which sets up TLS, turns status codes into
 * LSMobileException and returns the open connection for parseAsMSTE or parseAsMSTEData to read.
 * Auth and request share remainingRetries.
 */
package com.solrelia.lsmobile.network;

import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;
import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.SecureElement;
import com.solrelia.lsmobile.utils.api.auth.AuthenticationCookies;
import com.solrelia.mste.MSTDecoder;
import com.solrelia.mste.MSTEData;
import com.solrelia.mste.MSTEException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class MASHClient {
    private static int timeout = 30000;

    /**
     * Asks HttpsURLConnection for its default verifier on every check, so a default installed
     * later still applies; one static instance serves all connections.
     */
    private static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify (String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Used only when ca is null and the bypass flag is off.
     */
    private String fingerprint = null;
    /**
     * When non-null, takes precedence over fingerprint and over the bypass flag in
     * setupHttpsURLConnection.
     */
    private X509Certificate ca = null;
    private SSLContext sslContext = null;
    /**
     * Read only in setupHttpsURLConnection, together with ca.
     */
    private Boolean bypassCertificatesAndFingerprint = true;
    protected String baseUrl = null;
    /**
     * Cookie name to value; a later Set-Cookie or setCookie with the same name overwrites the
     * earlier value.
     */
    protected Map<String, String> sessionCookies = new HashMap<>();
    private boolean isAuthenticated = false;
    /**
     * Shared by auth and request. Each retried IOException uses one, so a call makes at most four
     * attempts. The count resets to 3 on success or once it runs out.
     */
    private int remainingRetries = 3;

    /**
     * With neither a CA nor a fingerprint, connections fall to the bypass branch of
     * setupHttpsURLConnection.
     */
    public MASHClient(String baseUrl) {
        // Normalize the base URL
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        this.baseUrl = baseUrl;
    }

    public MASHClient(String baseUrl, String fingerprint) {
        // Normalize the base URL
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        this.fingerprint = fingerprint;
        this.baseUrl = baseUrl;
    }

    /**
     * Connections from this client are checked against the given CA instead of the platform trust
     * store.
     */
    public MASHClient (String baseUrl, X509Certificate ca) {
        // Normalize the base URL
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        this.ca = ca;
        this.baseUrl = baseUrl;
    }

    public X509Certificate getCa() {
        return ca;
    }

    /**
     * Affects only connections set up after the call; a null CA sends setupHttpsURLConnection back
     * to the bypass or fingerprint branches.
     */
    public void setCa(X509Certificate ca) {
        this.ca = ca;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    /**
     * The value is sent on the next request's Cookie header and is replaced if a response sets the
     * same name.
     */
    public void setCookie(String key, String value) {
        sessionCookies.put(key, value);
    }

    /**
     * Builds a fresh one-entry KeyStore, TrustManagerFactory and TLS context for each connection,
     * so nothing is cached between calls.
     */
    private static void setupExternalHttpsURLConnection (final MASHClient mashClient, HttpsURLConnection connection, X509Certificate ca) throws LSMobileException {
        setupExternalHttpsURLConnectionWithoutCertificateAndFingerprint(mashClient, connection);

        // With a CA given, only a server whose certificate chain leads to it is trusted.
        if (ca != null) {
            try {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty keystore; setCertificateEntry throws
                // KeyStoreException on a keystore that was never loaded.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered; a null SecureRandom
                // leaves the provider's default in use.
                context.init(null, trustManagerFactory.getTrustManagers(), null);
                connection.setSSLSocketFactory(context.getSocketFactory());
            } catch (GeneralSecurityException | IOException e) {
                throw new LSMobileException (LSMobileException.MASH_SSL, e);
            }
        }
    }

	private static void setupExternalHttpsURLConnection (final MASHClient mashClient, HttpsURLConnection connection, final String fingerprint) throws LSMobileException {
        setupExternalHttpsURLConnectionWithoutCertificateAndFingerprint(mashClient, connection);
    }

    /**
     * Lets callers that have no MASHClient pin a CA on their own connection; the client argument
     * passes through as null.
     */
    public static void setupExternalHttpsURLConnection (HttpsURLConnection connection, final X509Certificate ca) throws Exception {
        setupExternalHttpsURLConnection (null, connection, ca);
    }

    /**
     * Sets 20-second connect and read timeouts and installs the shared hostname verifier on every
     * connection, whichever trust branch is taken.
     */
    private static void setupExternalHttpsURLConnectionWithoutCertificateAndFingerprint (final MASHClient mashClient, HttpsURLConnection connection) throws LSMobileException {
        connection.setHostnameVerifier(hostnameVerifier);
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
    }

    /**
     * Precedence after the bypass check: a CA is used if present, then a fingerprint. With
     * neither, setup fails before any connection is made.
     */
    public void setupHttpsURLConnection (HttpsURLConnection connection) throws LSMobileException {
        // The bypass applies only when no CA is given: the platform's trust store then decides.
        if (bypassCertificatesAndFingerprint && ca == null) {
            setupExternalHttpsURLConnectionWithoutCertificateAndFingerprint (this, connection);
        } else {
            if (ca != null) {
                setupExternalHttpsURLConnection(this, connection, ca);
            } else if (fingerprint != null) {
                setupExternalHttpsURLConnection(this, connection, fingerprint);
            } else {
                throw new LSMobileException(LSMobileException.MASH_SETUP_NOCAORFINGERPRINT);
            }
        }
    }

	public boolean getIsAuthenticated () {
		return isAuthenticated;
	}

    public void authWithTicket (final String path, final String ticket) throws LSMobileException {
        new ProtectedAuth() {
            void run () throws LSMobileException, IOException {
                HttpsURLConnection connection = (HttpsURLConnection)(new URL(baseUrl + path + "?ticket=" + ticket).openConnection());

                setupHttpsURLConnection(connection);

                int responseCode = connection.getResponseCode();

                if (responseCode != 200) {
                    throw new LSMobileException (LSMobileException.MASH_AUTH_TICKET_RESPONSECODE);
                }

                // Stores the session cookies before marking the client authenticated, so later
                // requests carry them.
                updateHttpsURLConnectionCookies(connection);

				if(responseCode == 200) {
					Map<String, List<String>> headers = connection.getHeaderFields();
					setVersionOfRepository(headers, connection);
				}

                isAuthenticated = true;
            }
        }.runProtected();
    }

    /**
     * If the Session singleton already holds authentication cookies, they are copied into this
     * client and no request is made. Otherwise a two-step handshake runs: a challenge is fetched
     * and signed, then the signature is sent back.
     */
    public void authWithSecureElement(final SecureElement secureElement, final String urn) throws LSMobileException {
        new ProtectedAuth() {
            void run() throws LSMobileException, IOException {
                HttpsURLConnection connection;
                HttpsURLConnection authConnection;

                int responseCode;

                byte[] serverChallenge;
                byte[] signedChallenge;

				AuthenticationCookies authedCookies = Session.getInstance().getAuthenticationCookies();

				if (authedCookies != null) {
					// No network call happens here, yet runProtected still sets isAuthenticated to
					// true.
					setCookie(authedCookies.getCookiesPropertyName(),authedCookies.getCookiesValue());
				} else {
					URL authUrl = new URL(baseUrl + "auth");
					connection = (HttpsURLConnection) authUrl.openConnection();
					// The first request identifies the client by URN; its response body is the
					// challenge to sign.
					connection.setRequestProperty("MH-URN", urn);

					setupHttpsURLConnection(connection);

					responseCode = connection.getResponseCode();
					if (responseCode != 200) {
						throw new LSMobileException(LSMobileException.MASH_AUTH_PK_CHALLENGE);
					}

					// Cookies from the challenge response must be stored now so the second
					// connection sends them back.
					updateHttpsURLConnectionCookies(connection);

					serverChallenge = ByteStreams.toByteArray(connection.getInputStream());
					signedChallenge = secureElement.sign(serverChallenge, null);

					authConnection = (HttpsURLConnection) authUrl.openConnection();
					// Guava's base64() uses the standard alphabet with padding.
					authConnection.setRequestProperty("MH-CHALLENGE", BaseEncoding.base64().encode(signedChallenge));

					// Both TLS setup and cookies must be applied before getResponseCode, which
					// connects.
					setupHttpsURLConnection(authConnection);
					setupHttpsURLConnectionCookies(authConnection);

					responseCode = authConnection.getResponseCode();

					if (responseCode != 200) {
						throw new LSMobileException(LSMobileException.MASH_AUTH_PK_RESPONSECODE);
					}

					if (responseCode == 200) {
						Map<String, List<String>> headers = authConnection.getHeaderFields();
						setVersionOfRepository(headers, authConnection);
					}

					isAuthenticated = true;
					// Also writes the cookies to the Session, so a later authWithSecureElement
					// call takes the cached branch and skips the handshake.
					updateHttpsURLConnectionCookies(authConnection);
				}
			}
        }.runProtected();
    }

    /**
     * Needs a logged-in session. Without a secure element, it runs a login-and-password challenge
     * of the same two-step form; with one, it defers to authWithSecureElement.
     */
    public void authWithSession(final Session session) throws LSMobileException {
        new ProtectedAuth() {
            void run() throws LSMobileException, IOException {
                HttpsURLConnection connection;
                HttpsURLConnection authConnection;

                int responseCode;

                byte[] serverChallenge;
                byte[] passwordResponse;

				if (!session.isLogged()) {
					throw new LSMobileException(LSMobileException.MASH_AUTH_NOTLOGGEDIN);
				}

				if (session.getSecureElement() == null) {

                    URL authUrl = new URL(baseUrl + "auth");
                    connection = (HttpsURLConnection) authUrl.openConnection();;
                    connection.setRequestProperty("MH-LOGIN", session.getLogin());

                    setupHttpsURLConnection(connection);

                    responseCode = connection.getResponseCode();

                    if (responseCode != 200) {
                        throw new LSMobileException(LSMobileException.MASH_AUTH_LOGIN_CHALLENGE);
                    }

                    updateHttpsURLConnectionCookies(connection);

                    serverChallenge = ByteStreams.toByteArray(connection.getInputStream());
                    // The session computes the response from the raw challenge bytes; the result
                    // is sent as a header.
                    passwordResponse = session.passwordResult(serverChallenge);

                    authConnection = (HttpsURLConnection) authUrl.openConnection();;
                    // new String(byte[]) decodes with the platform default charset.
                    authConnection.setRequestProperty("MH-PASSWORD", new String(passwordResponse));

                    setupHttpsURLConnection(authConnection);
                    setupHttpsURLConnectionCookies(authConnection);

                    responseCode = authConnection.getResponseCode();

                    if (responseCode != 200) {
                        throw new LSMobileException(LSMobileException.MASH_AUTH_LOGIN_RESPONSECODE);
                    }

                    if (responseCode == 200) {
                        Map<String, List<String>> headers = authConnection.getHeaderFields();
                        setVersionOfRepository(headers, authConnection);
                    }

                    isAuthenticated = true;
                    updateHttpsURLConnectionCookies(authConnection);
		        } else {
				    // Starts a nested ProtectedAuth, which draws on the same remainingRetries
				    // counter as this outer run.
				    authWithSecureElement (session.getSecureElement(), session.getUrn());
				}
			}
        }.runProtected();
    }

    /**
     * Wraps an auth run so that it ends in either success or LSMobileException. Success sets
     * isAuthenticated and refills the retry budget.
     */
    private abstract class ProtectedAuth {
        void runProtected () throws LSMobileException {
            try {
                run();
                isAuthenticated = true;
                remainingRetries = 3;
            } catch (MalformedURLException e) {
                throw new LSMobileException (LSMobileException.MASH_MALFORMEDURL, e);
            } catch (SSLException e) {
                throw new LSMobileException (LSMobileException.MASH_SSL, e);
            } catch (IOException e) {
                if (canRetry()) {
                    // Re-runs the whole run(), including the first handshake step, until canRetry
                    // returns false.
                    runProtected();
                } else {
                    throw new LSMobileException (LSMobileException.MASH_NETWORK, e);
                }
            }
        }

        abstract void run () throws LSMobileException, IOException;
    }

    /**
     * Decrements and reports true while retries remain. On exhaustion it resets to 3 and reports
     * false. Example trace: 3→2→1→0 gives three trues, and the next call gives false and resets to
     * 3.
     */
    private boolean canRetry () {
        if (remainingRetries > 0) {
            remainingRetries--;
            return true;
        }

        remainingRetries = 3;
        return false;
    }

    /**
     * Without a request body the connection keeps its default GET method.
     */
    public HttpsURLConnection get (String relativeUrl) throws LSMobileException {
        return request(relativeUrl, null);
    }

    public HttpsURLConnection get (String relativeUrl, String contentType) throws LSMobileException {
        return request(relativeUrl, null, contentType);
    }

    public HttpsURLConnection post (String relativeUrl, MASHRequest mashRequest) throws LSMobileException {
        return request(relativeUrl, mashRequest);
    }

    public HttpsURLConnection post (String relativeUrl, MASHRequest mashRequest, String contentType) throws LSMobileException {
        return request(relativeUrl, mashRequest, contentType);
    }

    private HttpsURLConnection request (String relativeUrl, MASHRequest mashRequest) throws LSMobileException {
        return request(relativeUrl, mashRequest, null);
    }

    /**
     * Opens baseUrl + relativeUrl, applies TLS setup, Content-Type, method and cookies, then
     * writes any body. The status code is then mapped: 403, 400 and anything other than 200 throw.
     * On 200, cookies are updated and the still-open connection is returned for the caller to
     * read.
     */
    private HttpsURLConnection request (String relativeUrl, MASHRequest mashRequest, String contentType) throws LSMobileException {
        // Records whether the body write finished; only a write failure before that point may be
        // retried.
        boolean bodySent = false;

        try {
            HttpsURLConnection connection = (HttpsURLConnection) (new URL(baseUrl + relativeUrl)).openConnection();

            setupHttpsURLConnection(connection);

            // MSTERequest.send sets Content-Type again, which replaces the value set here.
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }

            if (mashRequest != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
            }

            // Must precede send, because writing the body connects, and request properties cannot
            // be changed after connecting.
            setupHttpsURLConnectionCookies(connection);

            if (mashRequest != null) {
                mashRequest.send(connection);
                bodySent = true;
            }

            int responseCode = connection.getResponseCode();

            // Clears only the Session's cached cookies, which forces the next
            // authWithSecureElement to do a full handshake; this client's sessionCookies stay as
            // they are.
            if (responseCode == 403) {
                Session.getInstance().setAuthenticationCookies(null);

                throw new LSMobileException (LSMobileException.MASH_FORBIDDEN);
            }

            // A 400 whose error body decodes to a HashMap with a String under "error description"
            // becomes MASH_ERROR carrying that text. Any other body, or one that fails to decode,
            // becomes MASH_BADREQUEST.
            if (responseCode == 400) {
                try {
                    Object errorData = (new MSTDecoder()).decodeObject(ByteStreams.toByteArray(connection.getErrorStream()), true, true, new HashMap<>());

                    if (errorData instanceof HashMap) {
                        Object description = ((HashMap)errorData).get("error description");

                        if (description != null && description instanceof String) {
                            throw new LSMobileException (LSMobileException.MASH_ERROR, null, description);
                        }
                    }

                } catch (MSTEException e) { }

                throw new LSMobileException (LSMobileException.MASH_BADREQUEST);
            }

            if (responseCode != 200) {

                // The status code travels with the exception as an Integer, e.g. 500.
                throw new LSMobileException (LSMobileException.MASH_RESPONSECODE, null, Integer.valueOf(responseCode));
            }

            // Cookies are taken only from 200 responses.
            updateHttpsURLConnectionCookies(connection);

            remainingRetries = 3;
            return connection;
        } catch (MalformedURLException e) {
            throw new LSMobileException (LSMobileException.MASH_MALFORMEDURL, e);
        } catch (SSLException e) {
            throw new LSMobileException (LSMobileException.MASH_SSL, e);
        } catch (IOException e) {
            // A POST whose body went out is not sent again: the server may already have acted on it.
            if (!bodySent && canRetry()) {
                // Retries with a new connection and the same arguments.
                return request (relativeUrl, mashRequest, contentType);
            } else {
                throw new LSMobileException (LSMobileException.MASH_NETWORK, e);
            }
        }
    }

    /**
     * Reads the whole response body, decodes it as MSTE and checks its runtime type. For example,
     * a decoded List with expectedClass Map.class throws MASH_RESPONSEFORMAT.
     */
    public <T>T parseAsMSTE (HttpsURLConnection connection, Class<T> expectedClass) throws LSMobileException {
        Object mstObject;

        try {
            mstObject = (new MSTDecoder()).decodeObject(ByteStreams.toByteArray(connection.getInputStream()), true, true, new HashMap<>());
        } catch (MSTEException e) {
            throw new LSMobileException (LSMobileException.MASH_RESPONSEFORMAT, e);
        } catch (IOException e) {
            throw new LSMobileException (LSMobileException.MASH_NETWORK, e);
        }

        if (!expectedClass.isInstance(mstObject)) {
            throw new LSMobileException (LSMobileException.MASH_RESPONSEFORMAT);
        }

        return expectedClass.cast(mstObject);
    }

    /**
     * Passes the raw body bytes to MSTEData. A read failure maps to MASH_NETWORK and a parse
     * failure to MASH_RESPONSEFORMAT.
     */
    public MSTEData parseAsMSTEData (HttpsURLConnection connection) throws LSMobileException {
        try {
            return new MSTEData(ByteStreams.toByteArray(connection.getInputStream()));
        } catch (IOException e) {
            throw new LSMobileException (LSMobileException.MASH_NETWORK, e);
        } catch (MSTEData.MSTEDataException e) {
            throw new LSMobileException (LSMobileException.MASH_RESPONSEFORMAT, e);
        }
    }

	/**
	 * Joins all stored cookies as "a=1; b=2" in HashMap iteration order; with no cookies, no
	 * header is set.
	 */
	protected void setupHttpsURLConnectionCookies (HttpsURLConnection connection) {
		if (sessionCookies.size() > 0) {
			StringBuilder cookieBuilder = new StringBuilder();
			boolean firstCookie = true;

			for (Map.Entry<String, String> cookie : sessionCookies.entrySet()) {
				if (!firstCookie) {
					cookieBuilder.append("; ");
				}

				firstCookie = false;

				cookieBuilder.append(cookie.getKey());
				cookieBuilder.append("=");
				cookieBuilder.append(cookie.getValue());
			}

			connection.setRequestProperty("Cookie", cookieBuilder.toString());
		}
	}

	/**
	 * Takes the part of each Set-Cookie before the first ';' and splits it on the first '='. For
	 * example, "SID=ab=c; Path=/" stores key "SID" and value "ab=c"; an entry with no '=' is
	 * skipped.
	 */
	protected void updateHttpsURLConnectionCookies (HttpsURLConnection connection) {
		Map<String, List<String>> headers = connection.getHeaderFields();

		if (headers != null) {
			List<String> cookies = headers.get("Set-Cookie");

			if (cookies != null) {
				for (String cookieString : cookies) {
					String[] cookieComponents = cookieString.split(";");

					if (cookieComponents.length > 0) {
						String[] cookieKeyValue = cookieComponents[0].split("=", 2);

						if (cookieKeyValue.length > 1) {
							sessionCookies.put(cookieKeyValue[0].trim(), cookieKeyValue[1].trim());
							// Each stored cookie replaces the Session's AuthenticationCookies, so
							// with several Set-Cookie headers the Session keeps the last name and
							// value, plus the full header list.
							Session.getInstance().setAuthenticationCookies(new AuthenticationCookies(cookieKeyValue[0].trim(), cookieKeyValue[1].trim(), cookies));
						}
					}
				}
			}
		}
	}

	/**
	 * Stores the header value, or "NC" when the header is absent; MSTERequest reads this setting
	 * to choose the body's Content-Type.
	 */
	private void setVersionOfRepository (Map<String, List<String>> headers, HttpsURLConnection connection) {
		if (headers.containsKey("repository-version")) {
			String repositoryVersion = connection.getHeaderField("repository-version");
			Settings.LSMobile.REPOSITORY_VERSION.setValue(repositoryVersion);
		} else {
			Settings.LSMobile.REPOSITORY_VERSION.setValue("NC");
		}
	}
}
