/*
 * Plain data holder for a paper ticket, with public fields read and written directly; the provider
 * stores one as the ticket to modify.
 */
package com.solrelia.lsmobile.apps.fps.models;

public class FPSPaperTicketModel {
    public String customType;
    public String startDatetime;
    public String endDatetime;
    public Integer rightPrice;
    public String plate;
    public String fineId;
    public String zoneId;
    public String parkId;
    public String fineLegalId;
    public String rootFineLegalId;
    public String type;
    public String cityId;

    public String showType;
}
