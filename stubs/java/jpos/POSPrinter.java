// Stand-in for the JavaPOS POSPrinter of the Bixolon SDK (no registry serves it): a plain stand-in
// with no printer behind it. It follows the JavaPOS states (open, claim, enable) for a logical name
// saved by BXLConfigLoader, accepts print jobs while enabled, and reports the printer online to a
// listener added while enabled.
package jpos;

import android.content.Context;
import android.graphics.Bitmap;

import com.bxl.config.editor.BXLConfigLoader;

import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class POSPrinter {
    private final Context context;
    private final List<StatusUpdateListener> listeners = new ArrayList<>();
    private int state = JposConst.JPOS_S_CLOSED;
    private boolean claimed;
    private boolean deviceEnabled;
    private boolean asyncMode;

    public POSPrinter(Context context) {
        this.context = context;
    }

    public void open(String logicalName) throws JposException {
        if (BXLConfigLoader.savedEntry(context, logicalName) == null) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "No device named " + logicalName);
        }
        state = JposConst.JPOS_S_IDLE;
    }

    /**
     * The timeout is ignored, and claiming never waits or fails because another holder has the
     * device, unlike a JavaPOS printer service.
     */
    public void claim(int timeout) throws JposException {
        check(false, false);
        claimed = true;
    }

    public void release() throws JposException {
        check(true, false);
        claimed = false;
        deviceEnabled = false;
    }

    public void close() throws JposException {
        check(false, false);
        state = JposConst.JPOS_S_CLOSED;
        claimed = false;
        deviceEnabled = false;
        listeners.clear();
    }

    public boolean getDeviceEnabled() throws JposException {
        check(false, false);
        return deviceEnabled;
    }

    public void setDeviceEnabled(boolean enabled) throws JposException {
        check(true, false);
        deviceEnabled = enabled;
    }

    public boolean getAsyncMode() throws JposException {
        check(false, false);
        return asyncMode;
    }

    public void setAsyncMode(boolean asyncMode) throws JposException {
        check(false, false);
        this.asyncMode = asyncMode;
    }

    public boolean getClaimed() throws JposException {
        check(false, false);
        return claimed;
    }

    public int getState() {
        return state;
    }

    public void addStatusUpdateListener(StatusUpdateListener listener) {
        listeners.add(listener);
        if (deviceEnabled) {
            listener.statusUpdateOccurred(new StatusUpdateEvent(this, JposConst.JPOS_PS_ONLINE));
        }
    }

    /**
     * Only the claimed and enabled states are checked, and the station, bitmap, width and
     * alignment are ignored, so nothing is printed; a JavaPOS POSPrinter prints the bitmap.
     */
    public void printBitmap(int station, Bitmap data, int width, int alignment) throws JposException {
        check(true, true);
    }

    /**
     * The command, data and object are ignored and reach no device, whereas JavaPOS directIO hands
     * them to the device service.
     */
    public void directIO(int command, int[] data, Object object) throws JposException {
        check(true, true);
    }

    private void check(boolean needClaim, boolean needEnabled) throws JposException {
        if (state == JposConst.JPOS_S_CLOSED) {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Device is closed");
        }
        if (needClaim && !claimed) {
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Device is not claimed");
        }
        if (needEnabled && !deviceEnabled) {
            throw new JposException(JposConst.JPOS_E_DISABLED, "Device is not enabled");
        }
    }
}
