/*
 * Class passed to the send-mail request as its return class.
 */
package com.solrelia.lsmobile.utils.mailing.models;

public class SendMailResp {
    public boolean success;
    public String message;
}
