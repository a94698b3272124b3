/*
 * Emails debug data as attachments through the SendMail base class, acting as its own status
 * listener to show progress and result dialogs. send stores the reference that serves as the body
 * and builds two parallel attachment lists per item, one holding the real data and one whose
 * content is replaced by a size line. It then calls the base send, and the getter overrides return
 * these stored values. The address comes from the EMAIL_DEBUG setting, and the waiting dialog
 * opened in onSending is dismissed by whichever outcome callback arrives.
 */
package com.solrelia.lsmobile.utils.debug.services;

import android.app.AlertDialog;
import android.content.Context;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.debug.models.DebugListModel;
import com.solrelia.lsmobile.utils.mailing.models.SendMailBodyAttachements;
import com.solrelia.lsmobile.utils.mailing.services.SendMail;

import java.util.ArrayList;
import java.util.List;

public class SendDebugContent extends SendMail implements SendMail.OnMailStatusReceived {
    private static final String SEND_DEBUG_CONTENT = "SEND DEBUG CONTENT";
    private static final String EMAIL_OBJECT = "lsmobile_debug";

    private String mObjectRef;

    private AlertDialog mWaitingDialog;

    private List<SendMailBodyAttachements> mAttachements, mAttachementsLogs;

    public SendDebugContent(Context context) {
        super(context, SEND_DEBUG_CONTENT);
        // The reference stays empty until send is called, so both body getters return an empty
        // string before then.
        this.mObjectRef = "";

        // Registering itself routes the base class's status callbacks to the dialog handlers
        // below.
        this.setOnMailStatusReceived(this);
    }

    /**
     * Send debug's data contents attached to an email.
     *
     * @param objectRef name of attached data type
     * @param debugListModels list of objects to send to email
     */
    public void send(String objectRef, List<DebugListModel> debugListModels) {
        this.mObjectRef = objectRef;
        // Each call starts fresh lists that replace the previous batch rather than adding to it,
        // and before the first send the attachment getters return null.
        mAttachements = new ArrayList<>();
        mAttachementsLogs = new ArrayList<>();
        for(DebugListModel debugListModel : debugListModels) {
            SendMailBodyAttachements sendMailBodyAttachementsData = getAttachement(
                    debugListModel.objectRef,
                    debugListModel.objectType,
                    debugListModel.data,
                    debugListModel.extension,
                    debugListModel.encoding
            );
            mAttachements.add(sendMailBodyAttachementsData);
            // A second attachment is built as a separate object so that overwriting its content
            // leaves the data attachment unchanged.
            SendMailBodyAttachements sendMailBodyAttachementsLog = getAttachement(
                    debugListModel.objectRef,
                    debugListModel.objectType,
                    debugListModel.data,
                    debugListModel.extension,
                    debugListModel.encoding
            );
            // The log copy carries only a size line, "Content : " followed by getContentSize's
            // result, instead of the payload itself.
            sendMailBodyAttachementsLog.content = "Content : " + getContentSize(debugListModel.data);
            mAttachementsLogs.add(sendMailBodyAttachementsLog);
        }
        super.send();
    }

    @Override
    public String getAddress() {
        return Settings.LSMobile.EMAIL_DEBUG.value();
    }

    @Override
    public String getObject() {
        // For example, with a UUID setting of u1 and a serial of s9, the subject is
        // "[lsmobile_debug] [u1] [s9]".
        return String.format("[%s] [%s] [%s]", EMAIL_OBJECT, Settings.LSMobile.SERVICES_UUID.value(), Settings.Device.SERIAL.value());
    }

    @Override
    public String getBody() {
        return this.mObjectRef;
    }

    @Override
    public String getBodyLogs() {
        return this.mObjectRef;
    }

    @Override
    public List<SendMailBodyAttachements> getAttachements() {
        return this.mAttachements;
    }

    @Override
    public List<SendMailBodyAttachements> getAttachementsLogs() {
        return this.mAttachementsLogs;
    }

    /**
     * Create a new attachment for the given data
     *
     * @param objectRef name of attached data type
     * @param objectType type of attached data
     * @param content data of the attachment
     * @param extension type of attached data
     * @param encoding type of encoding
     * @return the attachment
     */
    private SendMailBodyAttachements getAttachement(String objectRef, String objectType, String content, String extension, String encoding) {
        SendMailBodyAttachements sendMailBodyAttachements = new SendMailBodyAttachements();
        sendMailBodyAttachements.filename = this.getFileName(objectRef, objectType, extension);
        sendMailBodyAttachements.content =  content;
        // The file extension doubles as the lookup key for the MIME type.
        sendMailBodyAttachements.contentType = HardCodedEnums.enumMimeTypes.get(extension);
        // A null or empty encoding leaves the attachment's own encoding value untouched.
        if(encoding != null && !encoding.isEmpty()) sendMailBodyAttachements.encoding = encoding;
        return sendMailBodyAttachements;
    }

    /**
     * Build the filename from objectRef, objectType and extension.
     *
     * @param objectRef name of attached data type
     * @param objectType type of attached data
     * @param extension extension of the file
     * @return filename
     */
    private String getFileName(String objectRef, String objectType, String extension) {
        // For example, objectRef "db", objectType "sqlite" and extension "zip" give
        // "db_sqlite.zip".
        return String.format("%s_%s.%s", objectRef, objectType, extension);
    }

    @Override
    public void onSending() {
        mWaitingDialog = displayWaitingPopup(getContext().getString(R.string.debug_sending));
    }

    @Override
    public void onSent() {
        // The null check covers an outcome that is reported without onSending having run first.
        if(mWaitingDialog != null)
            mWaitingDialog.dismiss();

        displayStatusPopup(getContext().getString(R.string.debug_sent_success));
    }

    @Override
    public void onError(int statusCode) {
        if(mWaitingDialog != null)
            mWaitingDialog.dismiss();

        // The status code is inserted into the debug_not_sent string resource as its format
        // argument.
        displayStatusPopup(getContext().getString(R.string.debug_not_sent, statusCode));
    }

    @Override
    public void onEntityTooLarge() {
        if(mWaitingDialog != null)
            mWaitingDialog.dismiss();

        displayStatusPopup(getContext().getString(R.string.debug_not_sent_too_large));
    }
}
