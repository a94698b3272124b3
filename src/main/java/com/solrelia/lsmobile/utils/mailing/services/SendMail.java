/*
 * Abstract sender that turns the address, subject, body and attachments supplied by a subclass
 * into two SendMailBody objects, hands them to SendMailService and waits for the service's result
 * broadcast. send() registers the receiver before starting the service, keeps the temp file path
 * it gets back, then notifies onSending. The receiver ignores broadcasts carrying another path,
 * maps status 200 to onSent, 413 to onEntityTooLarge and anything else to onError, then
 * unregisters itself. Subclasses implement the six abstract getters, use the popup helpers, and
 * set the listener through setOnMailStatusReceived.
 */
package com.solrelia.lsmobile.utils.mailing.services;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.utils.mailing.models.SendMailBody;
import com.solrelia.lsmobile.utils.mailing.models.SendMailBodyAttachements;

import java.net.HttpURLConnection;
import java.util.List;

public abstract class SendMail extends SendMailService {

    // Private constants
    private final int MEGA_BYTE = 1000000;
    /**
     * Decimal units applied to character counts in getContentSize.
     */
    private final int KILO_BYTE = 1000;
    // Private member variables
    private Context mContext;
    private OnMailStatusReceived mOnMailStatusReceived;
    // The temp file path of this send's body, which its result broadcast carries back.
    private String mTmpFilePath;
    final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Another send's result is left to that send's receiver.
            if(intent != null && !TextUtils.equals(mTmpFilePath, intent.getStringExtra(TMP_FILE_PATH))) {
                // When both paths are null, as when the body file could not be made,
                // TextUtils.equals treats them as equal, so the status-0 error broadcast is still
                // handled here.
                return;
            }
            // Defaults to 0 when extras are missing, and 0 falls through to onError.
            Integer httpStatus = 0;
            if(intent != null && intent.getExtras() != null) {
                httpStatus = intent.getExtras().getInt(MAIL_HTTP_RET, 0);
            }

            // Integer.equals with an int literal autoboxes, so the comparison is by value.
            if(httpStatus.equals(HttpURLConnection.HTTP_OK)) {
                sendOnSent();
            } else if(httpStatus.equals(413 /*Request Entity Too Large*/)) {
                sendOnEntityTooLarge();
            } else {
                sendOnError(httpStatus);
            }

            // Unregisters after its own result, so each send handles exactly one broadcast.
            context.unregisterReceiver(this);
        }
    };

    public interface OnMailStatusReceived {
        void onSending();
        void onSent();
        void onError(int error);
        void onEntityTooLarge();
    }

    // Constructor
    public SendMail(Context context, String callerMethodName) {
        super(callerMethodName);
        mContext = context;
    }

    // Protected methods
    protected void send() {
        // Registering before the service starts means a fast result broadcast cannot arrive before
        // the receiver exists; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        mContext.registerReceiver(mBroadcastReceiver, SendMailService.getFilter(), Context.RECEIVER_NOT_EXPORTED);
        // Builds the main body first and then the logs body; the path is null if the temp file
        // could not be created.
        mTmpFilePath = startService(mContext, getBodyRequest(), getBodyRequestLogs());
        sendOnSending();
    }

    /**
     * Returns the shown dialog so the caller can dismiss it when the result arrives.
     */
    protected AlertDialog displayWaitingPopup(String sendingText) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.popup_sending_mail, null);

        TextView waitingText = dialogView.findViewById(R.id.waitingText);
        waitingText.setText(sendingText);

        return new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .show();
    }
    protected AlertDialog displayStatusPopup(String status) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.popup_send_mail, null);

        TextView statusText = dialogView.findViewById(R.id.text);
        statusText.setText(status);

        Drawable icon = null;
        try {
            // If the icon lookup fails, icon stays null and the dialog is still shown, just
            // without an icon.
            icon = mContext.getPackageManager().getApplicationIcon("com.solrelia.lsmobile");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return new AlertDialog.Builder(mContext)
                .setIcon(icon)
                .setView(dialogView)
                .setTitle("LSMobile")
                .setPositiveButton("OK", null)
                .show();
    }

    protected Context getContext() {
        return mContext;
    }
    /**
     * Thresholds are inclusive: 1,500,000 gives "1.5 Mo", 2500 gives "2.5 ko" and 999 gives "999
     * o"; the decimal separator follows the default locale.
     */
    protected String getContentSize(String content) {
        int size = content.length();
        String contentSize = "";
        if (size >= MEGA_BYTE) {
            contentSize = String.format("%.1f Mo", size / 1E06F);
        } else if (size >= KILO_BYTE) {
            contentSize = String.format("%.1f ko", size / 1000.0F);
        } else {
            contentSize = String.format("%d o", size);
        }
        return contentSize;
    }
    // Private methods
    private SendMailBody getBodyRequest() {
        // Calls the getters in the order address, subject, body, attachments; SendLogs relies on
        // getBody running here to stamp its read time.
        SendMailBody sendMailBody = new SendMailBody();
        sendMailBody.to = getAddress();
        sendMailBody.subject = getObject();
        sendMailBody.text = getBody();
        sendMailBody.attachments = getAttachements();
        return sendMailBody;
    }
    private SendMailBody getBodyRequestLogs() {
        // Same recipient and subject as the main body, with text and attachments taken from the
        // logs getters.
        SendMailBody sendMailBody = new SendMailBody();
        sendMailBody.to = getAddress();
        sendMailBody.subject = getObject();
        sendMailBody.text = getBodyLogs();
        sendMailBody.attachments = getAttachementsLogs();
        return sendMailBody;
    }

    private void sendOnSending() {
        // Without a listener, every event is silently dropped.
        if(mOnMailStatusReceived != null)
            mOnMailStatusReceived.onSending();
    }
    private void sendOnSent() {
        if(mOnMailStatusReceived != null)
            mOnMailStatusReceived.onSent();
    }
    private void sendOnError(int error) {
        if(mOnMailStatusReceived != null)
            mOnMailStatusReceived.onError(error);
    }
    private void sendOnEntityTooLarge() {
        if(mOnMailStatusReceived != null)
            mOnMailStatusReceived.onEntityTooLarge();
    }

    // Setters
    public void setOnMailStatusReceived(OnMailStatusReceived onMailStatusReceived) {
        mOnMailStatusReceived = onMailStatusReceived;
    }

    // Body Request Complete Implementation
    public abstract String getAddress();
    public abstract String getObject();
    public abstract String getBody();
    public abstract List<SendMailBodyAttachements> getAttachements();

    // Body Request Logs Complete Implementation
    public abstract String getBodyLogs();
    public abstract List<SendMailBodyAttachements> getAttachementsLogs();
}
