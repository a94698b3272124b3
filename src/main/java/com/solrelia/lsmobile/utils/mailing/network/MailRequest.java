/*
 * Base for POST-style REST calls to the mail service: it builds the URL and JSON headers for the
 * parent HttpRestRequest, and each subclass supplies only its endpoint. The URL_MAILER setting
 * overrides the services URL when it is set. Both constructors pass true and the "LSMOBILE" tag to
 * the parent unchanged.
 */
package com.solrelia.lsmobile.utils.mailing.network;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.http.HttpRestRequest;
import com.solrelia.lsmobile.utils.http.HttpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class MailRequest extends HttpRestRequest {

    // Private constants
    private static final String MAILER_VERB = "mail";

    public MailRequest(final String reqType,
                       final String logTitle,
                       final Class returnClass) {

        super(reqType, true, logTitle, "LSMOBILE", returnClass);
    }

    public MailRequest(final String reqType,
                       final String logTitle,
                       final Type returnType) {
        super(reqType, true, logTitle, "LSMOBILE", returnType);
    }

    @Override
    protected String getUrl() {
        String url;
        // When URL_MAILER is null, the URL is the services URL plus the "mail" verb, e.g. S
        // becomes S/mail/sendMail after the endpoint is added; it is an empty string if there is
        // no services URL.
        if(Settings.LSMobile.URL_MAILER.value() != null) {
            url = Settings.LSMobile.URL_MAILER.value();
        } else {
            url = HttpUtils.getServicesUrl();
            if(url == null)
                return "";
            url = HttpUtils.addVerbUrl(url, MAILER_VERB);
        }

        // The endpoint is appended on both branches, so an overriding URL_MAILER must stop just
        // before it.
        url = HttpUtils.addVerbUrl(url, getEndpoint());

        return url;
    }

    protected abstract String getEndpoint();

    @Override
    protected HashMap getHeader() {
        HashMap<String, Object> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        // The same services UUID also appears in the subject that SendLogs builds.
        header.put("uuid", Settings.LSMobile.SERVICES_UUID.value());
        return header;
    }


}
