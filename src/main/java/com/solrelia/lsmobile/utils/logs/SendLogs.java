/*
 * Mails the last seven days of app logs, capped at 500000 characters, through the SendMail flow,
 * and handles the result through its own OnMailStatusReceived callbacks. send() starts a real send
 * only when at least an hour has passed since the stored last-send time; otherwise a handler shows
 * the waiting popup and, 1.5 seconds later, the success popup without sending anything. getBody
 * records when the logs were read, and onSent uses that time to delete only those logs and stores
 * the new last-send time. onDestroy cancels a success popup that is still pending.
 */
package com.solrelia.lsmobile.utils.logs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.mailing.models.SendMailBodyAttachements;
import com.solrelia.lsmobile.utils.mailing.services.SendMail;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SendLogs extends SendMail implements SendMail.OnMailStatusReceived {

    // Private constants
    private static final String SEND_LOGS = "SEND LOGS";
    private static final String EMAIL_OBJECT = "lsmobile_logs";
    /**
     * 1000 * 60 * 60 = 3,600,000 milliseconds, which fits in int arithmetic before widening to
     * long.
     */
    private static final long ONE_HOUR = 1000 * 60 * 60;

    // 500ko is the max size for the logs
    private static final int MAX_SIZE_BODY_EMAIL = 500000;

    // Private members variable
    private AlertDialog mWaitingDialog;
    private Handler mHandler;
    // When the mailed body was read; only logs read then are deleted once it is sent.
    private Date mLogsReadDate;
    /**
     * Runs only on the blocked path: it shows the same end state as a real success but neither
     * updates the last-send time nor deletes logs, so the hour keeps counting from the last real
     * send.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(mWaitingDialog != null)
                mWaitingDialog.dismiss();
            displayStatusPopup(getContext().getString(R.string.logs_sent_success));
            Logs.printInfoMessage(SEND_LOGS, "Logs are blocked for a while (already sent)");
        }
    };

    public SendLogs(Context context) {
        super(context, SEND_LOGS);
        // Registers itself as the listener, so broadcast results from the base class reach the
        // overrides below.
        setOnMailStatusReceived(this);
    }

    @Override
    public void send() {
        // Blocked sends never register a receiver or start the service.
        if(isAllowedSendingLogs()) {
            super.send();
        } else {
            startHandler();
        }
    }

    /**
     * Returns the same capped text as the mail body but leaves mLogsReadDate untouched, so it has
     * no effect on which logs onSent deletes.
     */
    public String getLogsMessageForRetrofit() {
        return getLogs();
    }

    @Override
    public String getAddress() {
        return Settings.LSMobile.EMAIL_LOGS.value();
    }

    @Override
    public String getObject() {
        return String.format("[%s] [%s] [%s]", EMAIL_OBJECT, Settings.LSMobile.SERVICES_UUID.value(), Settings.Device.SERIAL.value());
    }

    @Override
    public String getBody() {
        // SendMail.getBodyRequest calls this during send(), so the time is stamped before the logs
        // are read and before onSent can run.
        mLogsReadDate = new Date();
        return getLogs();
    }

    @Override
    public List<SendMailBodyAttachements> getAttachements() {
        return null;
    }

    @Override
    public String getBodyLogs() {
        // getLogs is read again here, so the size can differ from the body if logs arrive in
        // between; e.g. 250000 characters gives "LSMobile logs (250.0 ko)" with a dot-decimal
        // locale.
        return "LSMobile logs (" + getContentSize(getLogs()) + ")";
    }

    @Override
    public List<SendMailBodyAttachements> getAttachementsLogs() {
        return null;
    }

    private String getLogs() {
        Calendar currentCal = Calendar.getInstance();
        // The window starts seven days back from now.
        currentCal.add(Calendar.DAY_OF_MONTH, -7);
        String logs = Logs.getLogs(currentCal.getTime());
        // The cap counts characters, not bytes, so the encoded mail can exceed 500000 bytes.
        if(logs.length() > MAX_SIZE_BODY_EMAIL) {
            logs = logs.substring(0, MAX_SIZE_BODY_EMAIL);
        }
        return logs;
    }

    private boolean isAllowedSendingLogs() {
        Date lastSent = new Date(Settings.LSMobile.DATE_LAST_LOGS_SEND.value());
        Date now = new Date();
        // Example: a last send 59 minutes ago gives 3,540,000 < 3,600,000, so sending is blocked.
        return now.getTime() - lastSent.getTime() >= ONE_HOUR;
    }

    private void deleteLogs() {
        Calendar currentCal = Calendar.getInstance();
        currentCal.add(Calendar.DAY_OF_MONTH, -7);
        // Passes the same seven-day start and size cap that getLogs used, together with the read
        // time taken in getBody.
        Logs.deleteReadLogs(currentCal.getTime(), mLogsReadDate, MAX_SIZE_BODY_EMAIL);
    }

    private void startHandler() {
        if(mHandler == null)
            mHandler = new Handler();
        // The waiting popup appears at once through onSending, and mRunnable dismisses it after
        // 1500 ms.
        mHandler.postDelayed(mRunnable, 1500);
        onSending();
    }

    @Override
    public void onSending() {
        // Each call replaces mWaitingDialog, so only the most recent popup can be dismissed later.
        mWaitingDialog = displayWaitingPopup(getContext().getString(R.string.logs_sending));
    }

    @Override
    public void onSent() {
        if(mWaitingDialog != null)
            mWaitingDialog.dismiss();
        displayStatusPopup(getContext().getString(R.string.logs_sent_success));
        // The send time is stored only on success, so a failed send can be retried at once.
        Settings.LSMobile.DATE_LAST_LOGS_SEND.setValue(new Date().getTime());
        deleteLogs();
    }

    @Override
    public void onError(int httpStatus) {
        if(mWaitingDialog != null)
            mWaitingDialog.dismiss();
        // httpStatus is formatted into the message; it is 0 when no HTTP response was obtained.
        displayStatusPopup(getContext().getString(R.string.logs_not_sent, httpStatus));
    }

    @Override
    public void onEntityTooLarge() {
        if(mWaitingDialog != null)
            mWaitingDialog.dismiss();
        displayStatusPopup(getContext().getString(R.string.logs_not_sent_too_large));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the delayed runnable, so it does not show a popup once the owner has been
        // destroyed.
        if(mHandler != null)
            mHandler.removeCallbacks(mRunnable);
    }
}
