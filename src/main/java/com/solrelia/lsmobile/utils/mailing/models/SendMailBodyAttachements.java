/*
 * One attachment entry in a mail body's attachments list.
 */
package com.solrelia.lsmobile.utils.mailing.models;

public class SendMailBodyAttachements {

    public String filename;
    public String contentType;
    public String encoding;
    public String content;

}
