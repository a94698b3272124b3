/*
 * A form step for entering or editing one paper ticket on an FPS. It binds zone, type, custom
 * type, start and end date and price widgets to child fields of a shared ticket ModelWrapper from
 * FPSModelProvider, then builds an FPSPaperTicketModel from those fields and adds it to, or
 * replaces it in, the shared FPSTickets list. setupView wires the widgets and seeds both dates
 * from the FPS DateConstatation field, and onResume overwrites them with the ticket to modify when
 * one is set. The add button saves only after a date-order check and, when the picked zone differs
 * from the control zone, a confirmation. onDestroy blanks the shared ticket fields.
 */
package com.solrelia.lsmobile.apps.fps.steps.addticket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.widgets.FormAmount;
import com.solrelia.longform.widgets.FormDateTimeK;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.WidgetTicketType;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.adapters.SelectZoneAdapter;
import com.solrelia.lsmobile.apps.fps.adapters.FPSTicketTypeAdapter;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSPaperTicketModel;
import com.solrelia.lsmobile.apps.fps.models.FPSTickets;
import com.solrelia.lsmobile.apps.fps.models.FPSTicketsTypeModel;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.FPSPrice;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FPSTicket extends FPSBaseFragment {

    private WidgetZone zones;
    private WidgetTicketType ticketType;
    private FormEditText otherType;
    private FormDateTimeK dateDebut;
    private FormDateTimeK dateFin;
    private FormAmount ticketAmount;
    private FormButton addButton;

    /**
     * These fields are read from the provider singleton when the fragment is constructed, so they
     * refer to shared model objects and not copies made here.
     */
    FPSTickets tickets = FPSModelProvider.getInstance().getTickets();
    /**
     * Zone id of the control zone, read from the last-zone setting with -1 when unset; it is used
     * both as a list index and as the reference for the zone-mismatch dialog.
     */
    private Integer selectedZone = Settings.GVs.LAST_ZONE_ID.value(-1);
    private int selectedZoneTicket;
    List<TicketConfig.Zone> zonesList = tickets.getZonesList();
    ModelWrapper ticket = FPSModelProvider.getInstance().getTicket();
    private HashMap<String, String> ticketsTypesMap = HardCodedEnums.enumPaperTicketTypes;

    /**
     * Read from the same setting as selectedZone, so at construction it holds the same value that
     * the guard in setupView bounds-checks.
     */
    Integer zoneFilteredIndex = Settings.GVs.LAST_ZONE_ID.value(-1);
    // Number of confirmation dialogs still pending before the ticket is saved
    int popupCpt = 0;


    @Override
    public void setupView(View view) {
        zones = view.findViewById(R.id.zones);
        ticketType = view.findViewById(R.id.ticketType);
        otherType = view.findViewById(R.id.customType);
        dateDebut = view.findViewById(R.id.dateDebut);
        dateFin = view.findViewById(R.id.dateFin);
        ticketAmount = view.findViewById(R.id.amountTicket);
        addButton = view.findViewById(R.id.createTicket);


        // The zone adapter is attached only when the saved index lies within zonesList; for
        // example with 3 zones and an index of 3 or -1, the widget shows the grey no-zone
        // placeholder and no adapter is set.
        if (zonesList.size() > 0 && selectedZone >= 0 && zonesList.size() > selectedZone) {
            zones.setAdapter(new SelectZoneAdapter(getActivity(),0, zonesList, getContext().getColor(R.color.Gray)));
            zones.setIconColor(zonesList.get(zoneFilteredIndex).getColor());
            zones.setZoneName(zonesList.get(zoneFilteredIndex).getName());
        } else {
            zones.setIconColor(getResources().getColor(R.color.LightGrey));;
            zones.setZoneName(getResources().getString(R.string.no_zone));
        }

        // Starts equal to the control zone, so no mismatch dialog appears unless the user picks
        // another zone.
        selectedZoneTicket = selectedZone;

        zones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The zone id stored in the ticket is the list position as a string, e.g. position
                // 2 becomes "2"; onResume relies on this when it parses zoneId back into an index.
                selectedZoneTicket = position;
                ticket.getChildWrapper("ZoneId").set(String.valueOf(position));
                TicketConfig.Zone zoneText = (TicketConfig.Zone) parent.getAdapter().getItem(position);

                zones.setIconColor(zoneText.getColor());
                zones.setZoneName(zoneText.getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        });

        ticketType.setTicketType(getResources().getString(R.string.title_type_Ticket));
        ticketType.setTicketLogo(getContext().getDrawable(R.drawable.icon_chevron_bas));
        ticketType.setAdapter(new FPSTicketTypeAdapter(getContext(), getTicketTypes()));

        ticketType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FPSTicketsTypeModel type = (FPSTicketsTypeModel) parent.getAdapter().getItem(position);
                ticketType.setTicketType(type.ticketType);
                ticketType.setTicketLogo(type.ticketIcon);
                // The stored value is the type code such as "FINE", not the displayed label; the
                // add button appears only once a type is chosen.
                ticket.getChildWrapper("Type").set(type.ticketTypeFnms);
                addButton.setVisibility(View.VISIBLE);
                ticket.isValid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        otherType.setFieldWrapper(ticket.getChildWrapper("CustomType"));

        String constatationDate = FPSModelProvider.getInstance().getFps().getChildWrapper("DateConstatation").getString();

        // Both dates default to the FPS DateConstatation value, reformatted to the year-month-day
        // pattern, so a new ticket starts with end equal to start.
        ticket.getChildWrapper("StartDatetime").set(FPSDate.reformatStringDate(constatationDate, FPSDate.DATE_YEAR_MONTH_DAY));
        ticket.getChildWrapper("EndDatetime").set(FPSDate.reformatStringDate(constatationDate,FPSDate.DATE_YEAR_MONTH_DAY));

        dateDebut.setFieldWrapper(ticket.getChildWrapper("StartDatetime"));
        dateFin.setFieldWrapper(ticket.getChildWrapper("EndDatetime"));

        ticketAmount.setFieldWrapper(ticket.getChildWrapper("RightPrice"));
        addButton.setFieldWrapper(ticket);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is reset on each click so dialogs left unanswered on an earlier
                // click do not hold back this save.
                popupCpt = 0;

                // An end date before the start date, or a missing or unparsable date, stops the
                // save here and only shows an alert.
                if (!isDateValid()) {
                    new AlertDialog.Builder(getContext())
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setTitle("FPS")
                            .setMessage("La date de fin du ticket est antérieure à sa date de début. Le ticket n'est pas valide")
                            .setPositiveButton("OK", null)
                            .show();

                    return;
                }

                // Integer.equals receives the autoboxed int, so it compares values; for example
                // control zone 3 and picked zone 1 open the dialog, and answering Oui saves
                // through saveTicketWithCpt.
                if (!selectedZone.equals(selectedZoneTicket)) {
                    popupCpt ++;
                    new AlertDialog.Builder(getContext())
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setTitle("FPS")
                            .setMessage("Zone sélectionnée différente de la zone de contrôle. Valider le ticket ?")
                            .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                  saveTicketWithCpt();
                                }
                            })
                            .setNegativeButton("Non", null)
                            .show();
                }

                // Zero means no confirmation is pending, so the ticket is saved and the step
                // finished at once; otherwise saving waits for the dialog.
                if (popupCpt == 0) {
                    saveTicket();
                    done();
                }
            }
        });
    }

    /**
     * Each confirmed dialog lowers the counter, and the ticket is saved and the step finished only
     * when no confirmation remains pending.
     */
    private void saveTicketWithCpt() {
        popupCpt --;
        if (popupCpt <= 0) {
            saveTicket();
            done();
        }
    }

    @Override
    public String getTitle() {
        // The title switches to the modify wording whenever the provider holds a ticket to modify.
        return FPSModelProvider.getInstance().getTicketToModify() != null ? LSMobileApplication.i18n(R.string.modify_paper_ticket) : LSMobileApplication.i18n(R.string.new_paper_ticket);
    }
    @Override
    public int getLayout() {
        return R.layout.gvs_add_ticket;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and sets ZoneId to the zone currently picked. A ticket being modified
        // then overrides it below.
        ticket.getChildWrapper("ZoneId").set(String.valueOf(selectedZoneTicket));

        if (FPSModelProvider.getInstance().getTicketToModify() != null) {
            FPSPaperTicketModel ticketToModify = FPSModelProvider.getInstance().getTicketToModify();
            // Integer.valueOf throws NumberFormatException if zoneId is null or not numeric; a
            // stored value outside the list, such as "-1", falls to the grey placeholder below.
            selectedZoneTicket = Integer.valueOf(ticketToModify.zoneId);
            if (selectedZoneTicket >= 0 && selectedZoneTicket < zonesList.size()) {
                zones.setIconColor(zonesList.get(selectedZoneTicket).getColor());
                zones.setZoneName(zonesList.get(selectedZoneTicket).getName());
            } else {
                zones.setIconColor(getResources().getColor(R.color.LightGrey));
                zones.setZoneName(getResources().getString(R.string.no_zone));
            }

            Date dateBegin = FPSDate.stringToDate(ticketToModify.startDatetime);
            Date dateEnd = FPSDate.stringToDate(ticketToModify.endDatetime);

            ticket.getChildWrapper("ZoneId").set(String.valueOf(selectedZoneTicket));
            // Dates from the ticket being modified are parsed and written back in the
            // timezone-qualified format used by the date widgets.
            ticket.getChildWrapper("StartDatetime").set(FPSDate.stringDateWithTimezone(dateBegin));
            ticket.getChildWrapper("EndDatetime").set(FPSDate.stringDateWithTimezone(dateEnd));
            // The stored FPS-format price is converted to an editable amount; saveTicket converts
            // it back with amountToFpsFormat.
            ticket.getChildWrapper("RightPrice").set(FPSPrice.fpsFormatToAmountWithoutCurrencyEdit(ticketToModify.rightPrice));
            ticket.getChildWrapper("Type").set(ticketToModify.type);
            // The label is looked up with the raw type code, not an _ENG key, whatever the device
            // language.
            ticketType.setTicketType(HardCodedEnums.enumPaperTicketTypes.get(ticketToModify.type));

            // The icon is found by matching the type code in a freshly built type list; an unknown
            // code yields null.
            Drawable logo = getDrawable(getTicketTypes(), ticketToModify.type);

            ticketType.setTicketLogo(logo);

            // CustomType is kept only for the "OTHER" type and cleared for every other type.
            if (ticketToModify.type.equals("OTHER")) {
                ticket.getChildWrapper("CustomType").set(ticketToModify.customType);
            } else {
                ticket.getChildWrapper("CustomType").set(null);
            }
        }


        // Mirrors the type listener: the add button is visible only when a non-empty Type is set,
        // whether from a pick or from a ticket being modified.
        if (ticket.getChildWrapper("Type").getString() != null && !ticket.getChildWrapper("Type").getString().isEmpty()) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        ticket.isValid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared ticket is cleared so the next use of this step starts blank; RightPrice is
        // reset to an empty string, not null, while ParkId, CityId, FineId and RootFineLegalId are
        // left as they are.
        ModelWrapper ticket = FPSModelProvider.getInstance().getTicket();
        ticket.getChildWrapper("ZoneId").set(null);
        ticket.getChildWrapper("StartDatetime").set(null);
        ticket.getChildWrapper("EndDatetime").set(null);
        ticket.getChildWrapper("RightPrice").set("");
        ticket.getChildWrapper("Type").set(null);
        ticket.getChildWrapper("CustomType").set(null);
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public boolean beforeNext() {
        super.beforeNext();
        Log.d("test", "test");


        // Always lets the stepper move on, whatever the base class returned.
        return true;
    }

    private void saveTicket() {

        FPSPaperTicketModel paperTicket = new FPSPaperTicketModel();

        // The plate comes from the shared vehicle model; the other ids are copied as found in the
        // ticket wrapper.
        paperTicket.plate = FPSModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").getString();
        paperTicket.zoneId = ticket.getChildWrapper("ZoneId").getString();
        paperTicket.parkId = ticket.getChildWrapper("ParkId").getString();
        paperTicket.cityId = ticket.getChildWrapper("CityId").getString();
        paperTicket.fineId = ticket.getChildWrapper("FineId").getString();
        paperTicket.rootFineLegalId = ticket.getChildWrapper("RootFineLegalId").getString();
        paperTicket.type = ticket.getChildWrapper("Type").getString();


        // Type must be non-null here; for "OTHER" the free text is both stored and shown,
        // otherwise the shown label is looked up from the type code.
        if (ticket.getChildWrapper("Type").getString().equals("OTHER")) {
            paperTicket.customType = ticket.getChildWrapper("CustomType").getString();
            paperTicket.showType = ticket.getChildWrapper("CustomType").getString();
        } else {
            paperTicket.customType = null;
            paperTicket.showType = ticketsTypesMap.get(ticket.getChildWrapper("Type").getString());
        }



        paperTicket.rightPrice = FPSPrice.amountToFpsFormat(ticket.getChildWrapper("RightPrice").getString());
        paperTicket.startDatetime = ticket.getChildWrapper("StartDatetime").getString();
        paperTicket.endDatetime = ticket.getChildWrapper("EndDatetime").getString();

        // When editing, the old entry is removed and the new one inserted at the same index, so
        // the ticket keeps its place in the list.
        if (FPSModelProvider.getInstance().getTicketToModify() != null) {
            int ticketPos = getTicketPos(FPSModelProvider.getInstance().getTicketToModify());
            tickets.removeTicket(ticketPos);
            tickets.addTicket(paperTicket, ticketPos);
        } else {
            tickets.addTicket(paperTicket);
        }
    }

    /**
     * Finds the ticket by reference equality, so the ticket to modify must be the same object held
     * in the list; if no element matches, 0 is returned.
     */
    private int getTicketPos(FPSPaperTicketModel paperTicketToModify) {
        List<FPSPaperTicketModel> tickets = this.tickets.getPaperTickets();
        int index = 0;

        for (int i = 0, size = tickets.size(); i < size; i++) {
            FPSPaperTicketModel ticket = tickets.get(i);

            if (ticket == paperTicketToModify) {
                index = i;
                break;
            }

        }

        return index;
    }

    /**
     * Returns true only when both dates are present, parse, and end is not before start; for
     * example a start of 10:00 with an end of 09:00 on the same day gives false, and equal times
     * give true.
     */
    private boolean isDateValid() {
        String sDate1 = ticket.getChildWrapper("StartDatetime").getString();
        String sDate2 = ticket.getChildWrapper("EndDatetime").getString();

        if (sDate1 != null && sDate2 != null) {
            long time1;
            long time2;
            try {
                Date date1 = FPSDate.stringToDate(sDate1);
                Date date2 = FPSDate.stringToDate(sDate2);
                time1 = date1.getTime();
                time2 = date2.getTime();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return time2 >= time1;
        }

        return false;
    }

    /**
     * The type codes and their order (FINE, TICKET, CONTRACT, FREE, OTHER) are the same in both
     * branches; only the label keys change, with the _ENG keys used when the default locale's
     * display language is "English", while FINE uses the same key in both.
     */
    private List<FPSTicketsTypeModel> getTicketTypes() {
        List<FPSTicketsTypeModel> types = new ArrayList<>();


        if (Locale.getDefault().getDisplayLanguage().equals("English"))
        {
            types.add(new FPSTicketsTypeModel(HardCodedEnums.enumPaperTicketTypes.get("FINE"), "FINE", getContext().getDrawable(R.drawable.icon_fine)));
            types.add(new FPSTicketsTypeModel(HardCodedEnums.enumPaperTicketTypes.get("TICKET_ENG"), "TICKET", getContext().getDrawable(R.drawable.icon_ticket)));
            types.add(new FPSTicketsTypeModel(HardCodedEnums.enumPaperTicketTypes.get("CONTRACT_ENG"), "CONTRACT", getContext().getDrawable(R.drawable.icon_contract)));
            types.add(new FPSTicketsTypeModel(HardCodedEnums.enumPaperTicketTypes.get("FREE_ENG"), "FREE", getContext().getDrawable(R.drawable.icon_free)));
            types.add(new FPSTicketsTypeModel(HardCodedEnums.enumPaperTicketTypes.get("OTHER_ENG"), "OTHER", getContext().getDrawable(R.drawable.icon_other)));

        } else  {
            types.add(new FPSTicketsTypeModel(HardCodedEnums.enumPaperTicketTypes.get("FINE"), "FINE", getContext().getDrawable(R.drawable.icon_fine)));
            types.add(new FPSTicketsTypeModel(HardCodedEnums.enumPaperTicketTypes.get("TICKET"), "TICKET", getContext().getDrawable(R.drawable.icon_ticket)));
            types.add(new FPSTicketsTypeModel(HardCodedEnums.enumPaperTicketTypes.get("CONTRACT"), "CONTRACT", getContext().getDrawable(R.drawable.icon_contract)));
            types.add(new FPSTicketsTypeModel(HardCodedEnums.enumPaperTicketTypes.get("FREE"), "FREE", getContext().getDrawable(R.drawable.icon_free)));
            types.add(new FPSTicketsTypeModel(HardCodedEnums.enumPaperTicketTypes.get("OTHER"), "OTHER", getContext().getDrawable(R.drawable.icon_other)));
        }
        return types;
    }


    /**
     * Returns the icon of the first type whose code equals fnmsName, or null when none matches.
     */
    private Drawable getDrawable(List<FPSTicketsTypeModel> types, String fnmsName) {

        for (FPSTicketsTypeModel type : types) {
            if (type.ticketTypeFnms.equals(fnmsName)) {
                return type.ticketIcon;
            }
        }

        return null;
    }

}
