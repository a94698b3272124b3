// Stand-in for the JavaPOS API shipped with the Bixolon SDK (no registry serves it).
package jpos.events;

import java.util.EventObject;

public class StatusUpdateEvent extends EventObject {
    private final int status;

    public StatusUpdateEvent(Object source, int status) {
        super(source);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
