/*
 * Shows a popup with the details of either a fine or a parking ticket, passed in as a JSON string
 * in the argument bundle along with preformatted times, a text color and a status code.
 * onCreateDialog inflates the layout, applies fonts, reads the arguments and branches on "type". A
 * fine is parsed into FPSRoot and filled in by setFpsInfos; a ticket is parsed into
 * TicketChecker.Ticket and filled in by setTicketInfos. The parsed fine is kept in mFps so the
 * print and info buttons can hand it to FPSModelProvider before starting the next screen. Zone
 * names come from the zone list FPSModelProvider holds when the fragment is constructed.
 */
package com.solrelia.lsmobile.apps.fps.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.utils.FontManager;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.fps.activities.FPSDetailsActivity;
import com.solrelia.lsmobile.apps.fps.adapters.FPSTicketCheckerAdapter;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.steps.FPSPrintTicket;
import com.solrelia.lsmobile.apps.fps.utils.FPSPrice;
import com.solrelia.lsmobile.apps.fps.utils.FPSStuffMethods;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.network.TicketChecker;
import com.solrelia.lsmobile.network.TicketConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FPSDetailsDialogFragment extends DialogFragment {

    /**
     * Expected values of the "type" argument; with any other value neither branch in
     * onCreateDialog runs, so the views keep their layout defaults and mFps stays null.
     */
    public static String POPUP_FPS = "FPS";
    public static String POPUP_TICKET = "TICKET";

    private ImageView icon;
    private TextView title;
    private TextView timeDetails;
    private LinearLayout mAgentLayout;
    private TextView mAgentIcon;
    private TextView mAgentId;
    private TextView mStatusIcon;
    private LinearLayout mStatusLayout;
    private TextView mStatus;
    private TextView iconPrint;
    private TextView iconInfos;
    private LinearLayout reducedPriceLayout;
    private LinearLayout fpsNumberLayout;
    private TextView fpsNumber;
    private TextView startTimeIcon;
    private TextView startTimeDetails;
    private TextView endTimeDetails;
    private TextView endTimeIcon;
    private LinearLayout mAmountLayout;
    private TextView euroIcon;
    private TextView euroDetails;
    private TextView euroIconMin;
    private TextView euroDetailsMin;
    private TextView euroDown;
    private TextView zoneIconDetails;
    private TextView zoneListDetails;
    private LinearLayout mActionLayout;
    private View mDivider;

    private LinearLayout printBt;
    private LinearLayout infosBt;

    /**
     * Read during construction, so FPSModelProvider must already hold the tickets config before
     * newInstance is called. setTicketInfos indexes it by raw zone id, setFpsInfos by the dropdown
     * index derived from the fine's zone.
     */
    private List<TicketConfig.Zone> mZonesList = FPSModelProvider.getInstance().getTickets().getZonesList();
    private String ticketStr, type;
    private boolean hasStatus;
    private String startTime, endTime, time;
    private Integer color;
    private Integer status;

    /**
     * The bundle must carry the keys read in onCreateDialog: "ticket", "type", "hasStatus",
     * "startTime", "endTime", "time", "color" and "state". "type" in particular must be present,
     * since it is compared with equals.
     */
    public static FPSDetailsDialogFragment newInstance (Bundle bundle) {

        FPSDetailsDialogFragment fragment = new FPSDetailsDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with no parent because the AlertDialog built at the end supplies the container.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.popup_details_tickets, null);

        icon = (ImageView) v.findViewById(R.id.iconDetails);
        title = (TextView) v.findViewById(R.id.typeText_details);
        timeDetails = (TextView) v.findViewById(R.id.details_time);
        mAgentLayout = (LinearLayout) v.findViewById(R.id.fps_agent);
        mAgentIcon = (TextView) v.findViewById(R.id.icon_agent);
        mAgentId = (TextView) v.findViewById(R.id.agent_id);
        mStatusLayout = (LinearLayout) v.findViewById(R.id.fps_status);
        mStatusIcon = (TextView) v.findViewById(R.id.icon_status);
        mStatus = (TextView) v.findViewById(R.id.status);
        fpsNumberLayout = (LinearLayout) v.findViewById(R.id.fps_number_layout);
        fpsNumber = (TextView) v.findViewById(R.id.text_fps_number);
        startTimeIcon = (TextView) v.findViewById(R.id.startTimeIcon);
        startTimeDetails = (TextView) v.findViewById(R.id.startTime_details);
        endTimeIcon = (TextView) v.findViewById(R.id.endTimeIcon);
        endTimeDetails = (TextView) v.findViewById(R.id.endTime_details);
        mAmountLayout = (LinearLayout) v.findViewById(R.id.priceLayout);
        euroIcon = (TextView) v.findViewById(R.id.euro_details);
        euroDetails = (TextView) v.findViewById(R.id.amount_details);
        euroIconMin = (TextView) v.findViewById(R.id.euro_min_details);
        euroDetailsMin = (TextView) v.findViewById(R.id.amount_min_details);
        euroDown = (TextView) v.findViewById(R.id.euro_details_down);
        reducedPriceLayout = (LinearLayout) v.findViewById(R.id.reducedPriceLayout);
        zoneIconDetails = (TextView) v.findViewById(R.id.zoneIcon_details);
        zoneListDetails = (TextView) v.findViewById(R.id.zones_details);
        mActionLayout = (LinearLayout) v.findViewById(R.id.actionLayout);
        printBt = (LinearLayout) v.findViewById(R.id.printBt);
        infosBt = (LinearLayout) v.findViewById(R.id.infosBt);
        iconPrint = (TextView) v.findViewById(R.id.print_txt);
        iconInfos = (TextView) v.findViewById(R.id.infos_txt);
        mDivider = v.findViewById(R.id.divider);

        // The solid icon font renders the glyph-based icons; the regular icon font is used only
        // for the start time icon, and exo2 for all text values.
        Typeface typeFont = FontManager.getTypeface(getContext(),"icones_font_awesome_solid.otf");

        mAgentIcon.setTypeface(typeFont);
        mStatusIcon.setTypeface(typeFont);
        endTimeIcon.setTypeface(typeFont);
        zoneIconDetails.setTypeface(typeFont);
        euroIcon.setTypeface(typeFont);
        euroIconMin.setTypeface(typeFont);
        euroDown.setTypeface(typeFont);
        iconPrint.setTypeface(typeFont);
        iconInfos.setTypeface(typeFont);

        Typeface typeFont_ = FontManager.getTypeface(getContext(),"icones_font_awesome_regular.otf");

        startTimeIcon.setTypeface(typeFont_);

        Typeface typeFont2 = FontManager.getTypeface(getContext(),"exo2_regular.otf");

        mAgentId.setTypeface(typeFont2);
        mStatus.setTypeface(typeFont2);
        title.setTypeface(typeFont2);
        zoneListDetails.setTypeface(typeFont2);
        euroDetails.setTypeface(typeFont2);
        timeDetails.setTypeface(typeFont2);
        fpsNumber.setTypeface(typeFont2);
        startTimeDetails.setTypeface(typeFont2);
        endTimeDetails.setTypeface(typeFont2);
        euroDetailsMin.setTypeface(typeFont2);


        // The "state" key feeds the status field, which selects the drawable variant in getIcon.
        ticketStr = getArguments().getString("ticket");
        type = getArguments().getString("type");
        hasStatus = getArguments().getBoolean("hasStatus");
        startTime = getArguments().getString("startTime");
        endTime = getArguments().getString("endTime");
        time = getArguments().getString("time");
        color = getArguments().getInt("color");
        status = getArguments().getInt("state");

        FPSRoot fps;

        // Fine branch: the title comes from the shared ticket-type labels under "FINE", and the
        // parsed fine is stored in mFps for the button listeners.
        if (type.equals(POPUP_FPS)) {
            title.setText(HardCodedEnums.enumTicketTypes.get("FINE"));
            icon.setImageDrawable(getIcon("FINE", status));
            fps = getFps(ticketStr);
            mFps = fps;
            setFpsInfos(fps);
        }
        else if (type.equals(POPUP_TICKET)) {
            // Ticket branch: the title shows the user type, while the icon key is the ticket type,
            // replaced by "PERMIT" when the ticket carries rights. mFps is not set here.
            TicketChecker.Ticket ticket = getTicket(ticketStr);
            title.setText(ticket.getUserType());
            String title = ticket.getTicketType();
            if (ticket.hasRights()) {
                title = "PERMIT";
            }
            icon.setImageDrawable(getIcon(title, status));
            setTicketInfos(ticket);
        }

        // ACTION_DOWN highlights the button and returns true so the view keeps receiving the rest
        // of the gesture; ACTION_UP restores the background and starts printing the stored fine.
        // Other actions return false.
        printBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    printBt.setBackgroundColor(getContext().getResources().getColor(R.color.LightGrey));
                    return true;
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    printBt.setBackgroundColor(getContext().getResources().getColor(R.color.card_background));
                    printFps(mFps);
                }

                return false;
            }
        });

        // Same press-feedback pattern as the print button, but ACTION_UP opens the full fine
        // details screen.
        infosBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    infosBt.setBackgroundColor(getContext().getResources().getColor(R.color.LightGrey));
                    return true;
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    infosBt.setBackgroundColor(getContext().getResources().getColor(R.color.card_background));
                    fpsDetails(mFps);
                }

                return false;
            }
        });

        // The dialog has no built-in buttons; all controls live in the inflated view.
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();



    }

    /**
     * Fine parsed in onCreateDialog and read later by both touch listeners; it is null when the
     * dialog shows a ticket.
     */
    private FPSRoot mFps;

    /**
     * Hides every fine-only section, copies the preformatted times, shows the amount only when the
     * ticket has one, and builds a multi-line zone list. The list holds the ticket's own zone
     * names first, then a blank separator entry, then names looked up by id that are not already
     * listed.
     */
    private void setTicketInfos(TicketChecker.Ticket ticket) {
        // Hide agent_wrapper
        mAgentLayout.setVisibility(View.GONE);

        // Hide status layout
        mStatusLayout.setVisibility(View.GONE);

        // Hide FPS_Number
        fpsNumberLayout.setVisibility(View.GONE);

        // Hide action layout
        mActionLayout.setVisibility(View.GONE);

        // Hide reduced price layout
        reducedPriceLayout.setVisibility(View.GONE);

        // Set time
        timeDetails.setText(time);
        timeDetails.setTextColor(color);

        // Set StartTime
        startTimeDetails.setText(startTime);

        // Set EndTime
        endTimeDetails.setText(endTime);

        if (ticket.hasAmount()) {
            mAmountLayout.setVisibility(View.VISIBLE);
            euroDetails.setText(FPSPrice.fpsFormatToAmount(ticket.getAmount()));
        }
        else {
            mAmountLayout.setVisibility(View.GONE);
        }

        // Wrapping the ids in a HashSet drops duplicates, but its iteration order is unspecified,
        // so looked-up names may not follow the order of ticket.getZones().
        Set<Integer> ZoneIds = new HashSet<Integer>(ticket.getZones());
        List<String> zoneNames = ticket.getZoneNames();

        ArrayList<String> zones = new ArrayList<String>();
        StringBuilder str = new StringBuilder();
        int length = mZonesList.size();

        for (String zoneName : zoneNames) {
            // Names longer than 25 characters are cut to their first 23 plus "...", giving 26
            // characters; a 30-character name becomes 23 characters followed by "...".
            if (zoneName.length() > 25) {
                String substring = zoneName.substring(0, 23);
                substring = substring + "...";
                zones.add(substring);
            }
            else {
                zones.add(zoneName);
            }
        }

        // The empty entry turns into a blank line between the ticket's names and the looked-up
        // names once the list is joined.
        zones.add("");

        for (Integer zoneId : ZoneIds) {
            // Zone ids index mZonesList directly; with 5 configured zones, ids 0 to 4 resolve and
            // an id of 5 or -1 adds the invalid-zone label instead.
            if (zoneId >= 0 && zoneId < length) {
                String zoneName = mZonesList.get(zoneId).getName();
                // The duplicate check compares full names against the ticket's untruncated names,
                // so truncation does not affect it.
                if (!zoneNames.contains(zoneName)) {
                    if (zoneName.length() > 25) {
                        String substring = zoneName.substring(0, 23);
                        substring = substring + "...";
                        zones.add(substring);
                    }
                    else {
                        zones.add(zoneName);
                    }
                }
            }
            else {
                zones.add(getContext().getResources().getString(R.string.invalid_zone));
            }
        }

        // Each entry is followed by a newline. The loop below strips every trailing newline,
        // including the one from the separator when no extra names were added: names ["A"] with no
        // new ids gives "A\n\n", which becomes "A".
        for (String s : zones) {
            str.append(s);
            str.append("\n");
        }

        while (str.length() > 0 && str.charAt(str.length() - 1) == '\n') {
            str.deleteCharAt(str.length() - 1);
        }

        zoneListDetails.setText(str.toString());
    }

    /**
     * Shows the status section only when hasStatus is set and fills the agent id and fine number
     * only when present. The full price is always formatted, while the reduced price row appears
     * only when reducedFinePrice is non-null. Also resolves the zone and decides whether printing
     * is offered.
     */
    private void setFpsInfos(FPSRoot fps) {

        // Set display status layout
        if (hasStatus) {
            mStatusLayout.setVisibility(View.VISIBLE);
        }
        else {
            mStatusLayout.setVisibility(View.GONE);
        }

        // Set time
        timeDetails.setText(time);
        timeDetails.setTextColor(color);

        // Set an agent wrapper
        if (fps.agent != null && fps.agent.agentId != null) mAgentId.setText(fps.agent.agentId);

        // Set FPS number
        if (fps.fineLegalId != null) fpsNumber.setText(fps.fineLegalId);

        // Set StartTime
        startTimeDetails.setText(startTime);

        // Set EndTime
        endTimeDetails.setText(endTime);

        // Set an amount
        euroDetails.setText(FPSPrice.fpsFormatToAmount(fps.finePrice));

        if (fps.reducedFinePrice != null) {
            reducedPriceLayout.setVisibility(View.VISIBLE);
            euroDetailsMin.setText(FPSPrice.fpsFormatToAmount(fps.reducedFinePrice));
        }
        else {
            reducedPriceLayout.setVisibility(View.GONE);
        }

        // Set zone
        Integer dropdownZoneId;
        // Any exception from mapping the fine's zone to a dropdown index is turned into -1, which
        // sends it to the invalid-zone branch below.
        try {
            dropdownZoneId = FPSStuffMethods.getDropdownZoneId(fps.zoneId);
        } catch (Exception e) {
            dropdownZoneId = -1;
        }

        TicketConfig.Zone zone;

        // The index must fall within mZonesList; otherwise a placeholder zone with the
        // invalid-zone label is shown.
        if (dropdownZoneId >= 0 && dropdownZoneId < mZonesList.size()) {
            zone = mZonesList.get(dropdownZoneId);
        }
        else {
            // The placeholder's color string is "#" followed by the color resource's int in
            // decimal; only its name is displayed here.
            zone = new TicketConfig.Zone( "#" + String.valueOf(getResources().getColor(R.color.InvalidZone)),
                    getResources().getString(R.string.invalid_zone));
        }

        zoneListDetails.setText(zone.getName());

        // Hide print bt if the fps wasn't written by the current agent
        String agentId = FPSModelProvider.getInstance().getAgent().getChildWrapper("Identifiant").getString();
        // Printing is offered only when the fine's agent id equals the current agent's
        // "Identifiant"; a fine with no agent or no agent id also loses the button.
        if(fps.agent == null || fps.agent.agentId == null || !fps.agent.agentId.equals(agentId)) disablePrintBt();

        // Set status
        if (hasStatus) {
            // The status text comes from the locally stored state of the fine, looked up by its
            // legal id.
            if(fps.fineLegalId != null) mStatus.setText(getFpsStatus(fps.fineLegalId));
        }

    }

    /**
     * Parses the "ticket" argument as a fine; the JSON must match FPSRoot's fields.
     */
    private FPSRoot getFps(String fpsJson) {
        Gson gson = new Gson();
        return gson.fromJson(fpsJson, FPSRoot.class);
    }

    /**
     * Parses the same argument as a ticket when the dialog type is POPUP_TICKET.
     */
    private TicketChecker.Ticket getTicket(String ticketJson) {
        Gson gson = new Gson();
        return gson.fromJson(ticketJson, TicketChecker.Ticket.class);
    }

    /**
     * Hides the print button together with its divider.
     */
    private void disablePrintBt() {
        printBt.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }


    /**
     * Picks a drawable by type key and status constant. TICKET, FINE, CONTRACT, FREE and PERMIT
     * have their own sets, and any other key uses the "other" set. A status that matches none of
     * the three constants falls through to other_dk, whatever the type; for example ("PERMIT",
     * STATUS_NOK) gives permit_nok.
     */
    private Drawable getIcon(String type, int status) {

        if (type.equals("TICKET")) {
            if (status == FPSTicketCheckerAdapter.STATUS_DONT_KNOW) return getContext().getResources().getDrawable(R.drawable.ticket_dk);
            else if (status == FPSTicketCheckerAdapter.STATUS_OK) return getContext().getResources().getDrawable(R.drawable.ticket_ok);
            else if (status == FPSTicketCheckerAdapter.STATUS_NOK) return getContext().getResources().getDrawable(R.drawable.ticket_nok);
        }
        else if (type.equals("FINE")) {
            if (status == FPSTicketCheckerAdapter.STATUS_DONT_KNOW) return getContext().getResources().getDrawable(R.drawable.fine_dk);
            else if (status == FPSTicketCheckerAdapter.STATUS_OK) return getContext().getResources().getDrawable(R.drawable.fine_ok);
            else if (status == FPSTicketCheckerAdapter.STATUS_NOK) return getContext().getResources().getDrawable(R.drawable.fine_nok);
        }
        else if (type.equals("CONTRACT")) {
            if (status == FPSTicketCheckerAdapter.STATUS_DONT_KNOW) return getContext().getResources().getDrawable(R.drawable.contract_dk);
            else if (status == FPSTicketCheckerAdapter.STATUS_OK) return getContext().getResources().getDrawable(R.drawable.contract_ok);
            else if (status == FPSTicketCheckerAdapter.STATUS_NOK) return getContext().getResources().getDrawable(R.drawable.contract_nok);
        }
        else if (type.equals("FREE")) {
            if (status == FPSTicketCheckerAdapter.STATUS_DONT_KNOW) return getContext().getResources().getDrawable(R.drawable.free_dk);
            else if (status == FPSTicketCheckerAdapter.STATUS_OK) return getContext().getResources().getDrawable(R.drawable.free_ok);
            else if (status == FPSTicketCheckerAdapter.STATUS_NOK) return getContext().getResources().getDrawable(R.drawable.free_nok);
        }
        else if (type.equals("PERMIT")) {
            if (status == FPSTicketCheckerAdapter.STATUS_DONT_KNOW) return getContext().getResources().getDrawable(R.drawable.permit_dk);
            else if (status == FPSTicketCheckerAdapter.STATUS_OK) return getContext().getResources().getDrawable(R.drawable.permit_ok);
            else if (status == FPSTicketCheckerAdapter.STATUS_NOK) return getContext().getResources().getDrawable(R.drawable.permit_nok);
        }
        else {
            if (status == FPSTicketCheckerAdapter.STATUS_DONT_KNOW) return getContext().getResources().getDrawable(R.drawable.other_dk);
            else if (status == FPSTicketCheckerAdapter.STATUS_OK) return getContext().getResources().getDrawable(R.drawable.other_ok);
            else if (status == FPSTicketCheckerAdapter.STATUS_NOK) return getContext().getResources().getDrawable(R.drawable.other_nok);
        }

        return getContext().getResources().getDrawable(R.drawable.other_dk);

    }

    /**
     * The intent carries no extras, so the fine reaches the print screen only through the
     * FPSModelProvider singleton, which must be set before the activity starts.
     */
    private void printFps(final FPSRoot fps) {
        FPSModelProvider.getInstance().setFpsToPrint(fps);
        Intent intent = new Intent(getContext(), FPSPrintTicket.class);
        startActivity(intent);
    }

    /**
     * Same hand-off as printFps, through setFpsDetails, for the details screen.
     */
    private void fpsDetails(final FPSRoot fps) {
        FPSModelProvider.getInstance().setFpsDetails(fps);
        Intent intent = new Intent(getContext(), FPSDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * Maps the stored status code to a label: NEW gives the not-sent text, SENT the error text and
     * SENT_AND_ACK the sent text. Any other code, or none, makes the map lookup return null.
     */
    private String getFpsStatus(String fine_number) {

        if (fine_number == null) {
            return "";
        }

        HashMap<String, String> status_string = new HashMap<>();
        status_string.put("NEW", getContext().getResources().getString(R.string.fps_not_sent));
        status_string.put("SENT", getContext().getResources().getString(R.string.fps_error));
        status_string.put("SENT_AND_ACK", getContext().getResources().getString(R.string.fps_sent));

        // The status is looked up from FPSDataSource by the fine's legal id.
        String status = FPSDataSource.getFpsStatus(fine_number);

        return status_string.get(status);
    }
}
