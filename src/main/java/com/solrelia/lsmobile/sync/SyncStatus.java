/*
 * Tracks a synchronisation's overall state, message and ordered steps, and announces changes
 * through local broadcasts on an action unique to one sync id. Package code changes state and
 * steps under this object's lock, then calls a notify method. A registered receiver's onReceive
 * dispatches on the intent's type extra and reads fresh step copies from the status bound to it.
 * registerReceiver binds the status first, then replays every step at once through onRefresh.
 */
package com.solrelia.lsmobile.sync;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class SyncStatus {
    /**
     * The constructor appends the sync id, so receivers of one sync never get another sync's
     * broadcasts.
     */
    private static final String NOTIFICATION = SyncStatus.class.getCanonicalName() + '-';

    /**
     * These type codes select the callback in onReceive; 0, the default when the extra is absent,
     * matches none and the intent is ignored.
     */
    private static final String EXTRA_TYPE = "type";
    private static final int EXTRA_TYPE_REFRESH = 1;
    private static final int EXTRA_TYPE_STEP = 2;
    private static final int EXTRA_TYPE_GLOBAL = 3;
    private static final int EXTRA_TYPE_STATUS = 4;

    private static final String EXTRA_STEP_IDX = "step-idx";
    private static final String KEY_STATUS = "status";

    public static enum State {
        WAITING//En cours d'attente
        , PROCESSING//En cours de traitement
        , SUCCESS//Tout c'est bien passé
        , WARNING // pas bloquant
        , FAILURE //Erreur
    }

    private final ArrayList<SyncStep> steps = new ArrayList<SyncStep>();
    private State state = State.WAITING;
    private String message = "";
    private final String intentAction;

    /**
     * reset also clears the steps, so a new status starts WAITING with no steps.
     */
    SyncStatus(String synchuid) {
        intentAction = NOTIFICATION + synchuid;
        reset();
    }

    /**
     * Each step is copied into a SyncStepStatus under the lock, so callers iterate a stable list
     * even while steps change.
     */
    private List<SyncStepStatus> getStepStatus() {
        synchronized(this) {
            ArrayList<SyncStepStatus> res = new ArrayList<SyncStepStatus>();
            for (SyncStep step : steps) {
                res.add(new SyncStepStatus(step));
            }
            return res;
        }
    }

    /**
     * An index outside the step list throws IndexOutOfBoundsException.
     */
    SyncStepStatus getStepStatus(int stepidx) {
        synchronized(this) {
            return new SyncStepStatus(steps.get(stepidx));
        }
    }

    void notifyGlobalChange(Context context) {
        Intent intent = new Intent(intentAction);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_GLOBAL);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public String getMessage() {
        synchronized(this) {
            return message;
        }
    }
    public State getState() {
        synchronized(this) {
            return state;
        }
    }

    /**
     * The status is set before registering because onRefresh and step handling read it. onRefresh
     * then pushes every current step and the global state to the new receiver at once.
     */
    public void registerReceiver(Context context, BroadcastReceiver receiver) {
        receiver.status = this;
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, new IntentFilter(intentAction));
        receiver.onRefresh();
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        receiver.status = null;
    }

    /**
     * Only the step index travels in the intent. The receiver copies the step when it handles the
     * intent, so it sees the step as it is then, not as it was when the broadcast was sent.
     */
    void notifyStepChange(Context context, SyncStep step) {
        Intent intent = new Intent(intentAction);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_STEP);
        intent.putExtra(EXTRA_STEP_IDX, step.idx);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    void notifyStatus(Context context, boolean status){
        Intent intent = new Intent(intentAction);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_STATUS);
        intent.putExtra(KEY_STATUS, status);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    void notifyRefresh(Context context) {
        Intent intent = new Intent(intentAction);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_REFRESH);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    synchronized void setState(State state, String message) {
        this.state = state;
        this.message = message;
    }

    synchronized void reset() {
        state = State.WAITING;
        message = "Initialising synchronisation";
        steps.clear();
    }

    /**
     * Returns the position the step now holds, e.g. 0 for the first step after reset.
     */
    synchronized <T> int addStep(SyncStep<T> step) {
        int idx = steps.size();
        steps.add(step);
        return idx;
    }

    /**
     * Returns the backing list itself, not a copy, and takes no lock.
     */
    List<SyncStep> getSteps() {
        return steps;
    }

    public abstract static class BroadcastReceiver extends android.content.BroadcastReceiver {
        SyncStatus status;

        public void onStepChange(int stepIdx, SyncStatus.SyncStepStatus step) {}

        public void onStatusReceived(boolean status){}

        public void onGlobalChange(SyncStatus status) {}

        @Override
        public final void onReceive(Context context, Intent intent) {
            switch(intent.getIntExtra(EXTRA_TYPE, 0)) {
                case EXTRA_TYPE_GLOBAL:
                    this.onGlobalChange(this.status);
                    break;
                case EXTRA_TYPE_REFRESH:
                    this.onRefresh();
                    break;
                case EXTRA_TYPE_STATUS:
                    this.onStatusReceived(intent.getExtras().getBoolean(KEY_STATUS, false));
                    break;
                case EXTRA_TYPE_STEP:
                    // -1 marks a missing index; such intents, and any that arrive while no status
                    // is bound, are dropped.
                    int stepIdx = intent.getIntExtra(EXTRA_STEP_IDX, -1);
                    if (stepIdx != -1 && status != null) {
                        this.onStepChange(stepIdx, this.status.getStepStatus(stepIdx));
                    }
                    break;
            }
        }

        /**
         * Steps are numbered by list position, so this needs status to be bound, which
         * registerReceiver does before calling it.
         */
        public void onRefresh() {
            int i = 0;
            for (SyncStepStatus stepStatus : status.getStepStatus())
                onStepChange(i++, stepStatus);
            onGlobalChange(status);
        }

        public SyncStatus getStatus() {
            return status;
        }
    }

    /**
     * Copies a step's field values at construction, so later updates to the step do not change
     * what a receiver reads.
     */
    public class SyncStepStatus {
        private State state;
        private String message;
        private String error;
        private SyncStep.Request request;
        private Boolean isClickable;
        private SyncStep.WidgetType widgetType;
        private String dialogMessage;

        SyncStepStatus(SyncStep step) {
            this.state = step.state;
            this.message = step.message;
            this.error = step.details;
            request = step.request;
            this.isClickable = step.mIsClickable;
            this.widgetType = step.mWidgettype;
            this.dialogMessage = step.getDialogMessage();
        }

        public State getState() {
            return state;
        }

        public String getMessage() {
            return message;
        }

        public String getError() {
            return error;
        }

        public Boolean getClickable() {
            return isClickable;
        }

        public SyncStep.WidgetType getWidgetType() { return widgetType; }

        public SyncStep.Request getRequest() {
            return request;
        }

        public String getDialogMessage() {
            return dialogMessage;
        }
    }
}
