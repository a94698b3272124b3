/*
 * Base for one step of a sync run. Each step registers with the shared SyncStatus as it is built
 * and keeps the index that call returns. It also carries a recap message, optional details, a
 * state that starts at WAITING, and a context value of type T. A step can hold a Request whose
 * executeOnActivity supplies the answer while waitForResponse polls for it. Dialog messages are
 * collected under the step's lock and joined into one string on demand.
 */
package com.solrelia.lsmobile.sync;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SyncStep<T> {
    /**
     * Fixed at construction and read through isMandatory.
     */
    private final boolean mandatory;
    /**
     * Index returned by SyncStatus.addStep when this step registered itself.
     */
    final int idx;
    final SyncStatus syncStatus;

    String message = "";
    String details = null;

    /**
     * Pending Request for the UI side, or null when there is none.
     */
    Request request = null;

    /**
     * Read and written only inside synchronized (this) blocks; see addMessage and
     * getDialogMessage.
     */
    private List<String> dialogMessage = new ArrayList<>();

    public abstract static class Request<T> {
        /**
         * Null means there is no answer yet, which is the condition waitForResponse keeps polling
         * on.
         */
        private AtomicReference<T> response = new AtomicReference<>(null);
        private AtomicBoolean taken = new AtomicBoolean(false);

        /**
         * Only the first caller gets true: compareAndSet flips taken from false to true once, and
         * every later call sees true and gets false.
         */
        public boolean take() {
            return taken.compareAndSet(false, true);
        }

        protected void setResponse(T resp) {
            response.set(resp);
        }

        T response() {
            return response.get();
        }

        /**
         * Checks once a second until a non-null response is set, so a request that is never
         * answered keeps the caller here; an interrupt only ends the current sleep.
         */
        T waitForResponse() {
            T resp;
            while ((resp = response.get()) == null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
            return resp;
        }

        public abstract void executeOnActivity(Context activity);

        public static class PairingDeviceID extends Request<String> {
            private final String id;

            PairingDeviceID(String id) {
                this.id = id;
            }

            public String getDeviceId() {
                return this.id;
            }

            /**
             * Answers at once with the stored id and ignores ctx; a null id would leave
             * waitForResponse polling.
             */
            @Override
            public void executeOnActivity(Context ctx) {
                setResponse(id);
            }
        }

        public static class PINRequest extends Request<String> {

            private final String title;

            PINRequest(String t) {
                title = t;
            }

            /**
             * Shows a numeric password-style dialog titled with the given text and sets the
             * response only from the OK button.
             */
            @Override
            public void executeOnActivity(Context activity) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle(title);

                final EditText input = new EditText(activity);
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                input.setHint(R.string.pin);
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(4);
                input.setFilters(FilterArray);

                builder.setView(input);
                // With no cancel path, OK is the only way to close the dialog, so the waiting step
                // always receives a value.
                builder.setCancelable(false);

                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text may be empty or shorter than four digits, but it is never null,
                        // so it always ends waitForResponse.
                        setResponse(input.getText().toString());
                    }
                });

                builder.show();

                ((AbstractLSMobileActivity) activity).placeFocusOn(input);
            }
        }
    }

    SyncStatus.State state = SyncStatus.State.WAITING;
    protected T context;
    final int id;
    /**
     * The short constructor sets this to false and leaves mWidgettype null.
     */
    final boolean mIsClickable;
    WidgetType mWidgettype;

    public enum WidgetType {
        AUTH, FPS_SENT, OTHER_FILES, SYNC_MISC
    }

    /**
     * addStep runs before any field is assigned, so SyncStatus receives this step while its
     * message, context and id are still unset.
     */
    SyncStep(SyncStatus syncStatus, String message, boolean mandatory, int id, T ctx) {
        this.idx = syncStatus.addStep(this);
        this.syncStatus = syncStatus;
        this.message = message;
        this.context = ctx;
        this.mandatory = mandatory;
        this.id = id;
        this.mIsClickable = false;
    }

    SyncStep(SyncStatus syncStatus, String message, boolean mandatory, int id, T ctx, boolean isClickable, WidgetType widgettype) {
        this.idx = syncStatus.addStep(this);
        this.syncStatus = syncStatus;
        this.message = message;
        this.context = ctx;
        this.mandatory = mandatory;
        this.id = id;
        this.mIsClickable = isClickable;
        mWidgettype = widgettype;
    }

    public void setDetailMessage(String message) {
        this.details = message;
    }

    public void setRecapMessage(String message) {
        this.message = message;
    }

    /**
     * One message is returned bare; otherwise each message becomes a "- " line ending in a
     * newline, so none gives "" and two give "- a\n- b\n".
     */
    public String getDialogMessage() {
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            if (dialogMessage.size() == 1) {
                return dialogMessage.get(0);
            }

            for (String msg : dialogMessage) {
                sb.append("- ");
                sb.append(msg);
                sb.append("\n");
            }
            return sb.toString();
        }
    }

    public void addMessage(String msg) {
        synchronized (this) {
            dialogMessage.add(msg);
        }
    }

    final boolean isMandatory() {
        return mandatory;
    }

    /**
     * Does the step's work; any exception propagates to the caller.
     */
    abstract void run() throws Exception;
}
