/*
 * JSON payload of one mail request: recipient, subject, text and optional attachments.
 */
package com.solrelia.lsmobile.utils.mailing.models;

import java.util.List;

public class SendMailBody {

    public String to;
    public String subject;
    public String text;
    public List<SendMailBodyAttachements> attachments;

}
