// Stand-in for the JavaPOS API shipped with the Bixolon SDK (no registry serves it).
package jpos.events;

public interface StatusUpdateListener {
    void statusUpdateOccurred(StatusUpdateEvent event);
}
