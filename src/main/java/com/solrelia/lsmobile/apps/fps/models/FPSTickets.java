/*
 * Holds the working ticket and fine data for one FPS session in a set of lists plus one config
 * result. Network and HTTP results enter through the setters, which store the caller's list
 * itself, or through the add methods, which append to the current list. Paper tickets are only
 * ever edited in place through add and remove. The getters hand out the live lists, so readers and
 * writers share the same objects, and resetAll empties every list but leaves the config result as
 * it was.
 */
package com.solrelia.lsmobile.apps.fps.models;

import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSSignificantRight;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSTicketsFineValues;
import com.solrelia.lsmobile.network.TicketChecker;
import com.solrelia.lsmobile.network.TicketConfig;

import java.util.ArrayList;
import java.util.List;

public class FPSTickets {

    /**
     * Each list starts empty, so the clear and add methods work before any setter runs.
     */
    private List<TicketConfig.Zone> zonesList = new ArrayList<>();
    private List<FPSPaperTicketModel> paperTickets = new ArrayList<>();
    private List<TicketChecker.Ticket> ticketsList = new ArrayList<>();
    private List<FPSRoot> fpsList = new ArrayList<>();
    private List<FPSSignificantRight> fineValuesReturnTickets = new ArrayList<FPSSignificantRight>();
    private List<FPSTicketsFineValues> gvsRifsTickets = new ArrayList<FPSTicketsFineValues>();

    private TicketConfig.TicketConfigResult configResult;

    /**
     * Clears the lists in place rather than swapping in new ones, so a list a caller passed to a
     * setter is emptied for that caller too.
     */
    public void resetAll() {
        zonesList.clear();
        paperTickets.clear();
        ticketsList.clear();
        fpsList.clear();
        fineValuesReturnTickets.clear();
        gvsRifsTickets.clear();
    }

    public void setZonesList(List<TicketConfig.Zone> zonesList) {
        this.zonesList = zonesList;
    }

    public List<TicketConfig.Zone> getZonesList() {
        return this.zonesList;
    }

    public void setConfigResult(TicketConfig.TicketConfigResult result) {
        configResult = result;
    }

    public TicketConfig.TicketConfigResult getConfigResult() {
        return configResult;
    }

    public void setTicketsList(List<TicketChecker.Ticket> ticketsList) {
        this.ticketsList = ticketsList;
    }

    public List<TicketChecker.Ticket> getTicketsList() {
        return ticketsList;
    }

    public void clearTicketsList() { ticketsList.clear(); }

    public void setFpsValues(List<FPSRoot> fpsList) {
        this.fpsList = fpsList;
    }

    /**
     * Creates a list first when fpsList is null (a setter may have stored null), then appends
     * every element of fpsRoot, which must not be null.
     */
    public void addFpsValues(List<FPSRoot> fpsRoot) {
        if (fpsList == null) {
            fpsList = new ArrayList<>();
        }

        fpsList.addAll(fpsRoot);
    }

    public void addFps(FPSRoot fpsRoot) {
        if (fpsList == null) {
            fpsList = new ArrayList<>();
        }
        fpsList.add(fpsRoot);
    }

    public List<FPSRoot> getFpsValues() {
        return fpsList;
    }

    public void clearFpsValues() {
        fpsList.clear();
    }

    public void setFineValuesReturnTickets(List<FPSSignificantRight> fineValuesReturnTickets) {
        this.fineValuesReturnTickets = fineValuesReturnTickets;
    }

    public List<FPSSignificantRight> getFineValuesReturnTickets() {
        // Returns null, never an empty list, when there are no return tickets, so callers must
        // check for null rather than for isEmpty.
        return this.fineValuesReturnTickets.isEmpty() ? null : this.fineValuesReturnTickets;
    }

    public void addTicket(FPSPaperTicketModel model) {
        paperTickets.add(model);
    }

    /**
     * The index must lie between 0 and the current size inclusive, or ArrayList throws; for
     * example, 2 on a two-item list appends at the end.
     */
    public void addTicket(FPSPaperTicketModel model, int index) {
        paperTickets.add(index, model);
    }

    /**
     * Removes only the first element equal to ticket, so a duplicate stays in the list.
     */
    public void removeTicket(FPSPaperTicketModel ticket) {
        paperTickets.remove(ticket);
    }

    /**
     * Removes by position; a plain int argument selects this overload over the object one.
     */
    public void removeTicket(int index) {
        paperTickets.remove(index);
    }

    public List<FPSPaperTicketModel> getPaperTickets() {
        return paperTickets;
    }

    public void setGVsRIFsTickets(List<FPSTicketsFineValues> tickets) {
        this.gvsRifsTickets = tickets;
    }

    public List<FPSTicketsFineValues> getGvsRifsTickets() {
        return this.gvsRifsTickets;
    }
}
