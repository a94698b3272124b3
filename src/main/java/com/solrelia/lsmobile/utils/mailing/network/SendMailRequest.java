/*
 * POSTs one SendMailBody to the sendMail endpoint and reads the response as SendMailResp. The
 * two-body constructor hands the optional second body to the parent as pretty-printed JSON through
 * setBodyLogs. SendMailService.sendMail runs it and waits on execute().get() before reading its
 * response code.
 */
package com.solrelia.lsmobile.utils.mailing.network;

import com.google.gson.GsonBuilder;
import com.solrelia.lsmobile.utils.mailing.models.SendMailBody;
import com.solrelia.lsmobile.utils.mailing.models.SendMailResp;

public class SendMailRequest extends MailRequest {

    private SendMailBody mSendMailBody;

    public SendMailRequest(final SendMailBody sendMailBody) {
        super("POST", "SEND MAIL", SendMailResp.class);
        mSendMailBody = sendMailBody;
    }

    public SendMailRequest(final SendMailBody sendMailBody, final SendMailBody sendMailBodyLogs) {
        this(sendMailBody);
        if(sendMailBodyLogs != null)
            setBodyLogs(new GsonBuilder().setPrettyPrinting().create().toJson(sendMailBodyLogs));
    }

    @Override
    public Object doInBackground(Object... objects) {
        try {
            // Any exception is printed and null is returned; the service then relies on the
            // response code rather than on this value.
            return sendRestRequest(mSendMailBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getEndpoint() {
        return "sendMail";
    }
}
