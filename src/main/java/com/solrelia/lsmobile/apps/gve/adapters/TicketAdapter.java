/*
 * Renders parking tickets as list rows showing plate, validity window, time to expiry, zones, user
 * type, rights or ticket type, and amount. The constructor sorts the given list in place with
 * Ticket.OrderByTime and keeps it both in items and in the ArrayAdapter base. getView caches row
 * views in a ViewHolder kept in the tag, then sets each part from the ticket, the zone filter and
 * the ticket configuration, which supplies zone names, zone colours and expiry colours. The whole
 * bind runs inside one try block, so a failure is logged and the row is returned as far as it was
 * filled.
 */
package com.solrelia.lsmobile.apps.gve.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.utils.FPSPrice;
import com.solrelia.lsmobile.network.TicketChecker;
import com.solrelia.lsmobile.network.TicketConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TicketAdapter extends ArrayAdapter<TicketChecker.Ticket> {
    // global values
    protected Context mContext;
    /**
     * Supplies the zone definitions looked up by index and the colour for a given number of
     * minutes relative to expiry.
     */
    protected TicketConfig.TicketConfigResult ticketConfig;
    protected int resource;

    /**
     * Zone index the list is filtered on; -1 means no filter, so no row is marked incompatible.
     */
    protected Integer zoneFilterIndex;

    /**
     * List of the TicketChecker.Ticket. Each item is a ticket
     */
    protected List<TicketChecker.Ticket> items;

    // views declaration
    private TicketAdapter.ViewHolder viewHolder;

    /**
     * Maps ticket type keys to display labels; ticketsTypesFnms copies its keys once so that
     * membership can be checked as a list.
     */
    private HashMap<String, String> ticketsTypesMap = HardCodedEnums.enumTicketTypes;
    private List<String> ticketsTypesFnms = new ArrayList<>(ticketsTypesMap.keySet());

    public TicketAdapter(Context context, int resource, List<TicketChecker.Ticket> objects, TicketConfig.TicketConfigResult ticketConfig, Integer zoneFilterIndex) {
        super(context, resource, objects);
        this.mContext = context;

        this.zoneFilterIndex = zoneFilterIndex;

        // A resource of 0 selects the default ticket row layout.
        if (resource == 0)
            this.resource = R.layout.row_parking_ticket;
        else
            this.resource = resource;
        // Sorting changes the caller's list; because the base adapter holds the same list,
        // positions in items and in the base stay in step.
        Collections.sort(objects, new TicketChecker.Ticket.OrderByTime());
        this.items = objects;

        this.ticketConfig = ticketConfig;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        if (items == null)
            return 0;
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
                viewHolder = new TicketAdapter.ViewHolder();

                // Cache the views for later
                viewHolder.rightsGroup = convertView.findViewById(R.id.rightsGroup);
                viewHolder.ticketTypeGroup = convertView.findViewById(R.id.ticketTypeGroup);
                viewHolder.linearLayout3 = convertView.findViewById(R.id.linearLayout4);
                viewHolder.permitDuration = convertView.findViewById(R.id.layoutPermitDuration);
                viewHolder.rightsText = convertView.findViewById(R.id.rightsText);
                viewHolder.ticketTypeText = convertView.findViewById(R.id.ticketTypeText);
                viewHolder.userGroup = convertView.findViewById(R.id.userGroup);
                viewHolder.durationText = convertView.findViewById(R.id.durationText);
                viewHolder.startTimeText = convertView.findViewById(R.id.startTimeText);
                viewHolder.endTimeText = convertView.findViewById(R.id.endTimeText);
                viewHolder.zoneText = convertView.findViewById(R.id.zoneText);
                // The original colour lists are saved once per inflated row, so a bind can restore
                // them after another row painted the view in a warning colour.
                viewHolder.zoneTextColors = viewHolder.zoneText.getTextColors();
                viewHolder.zoneTitle = convertView.findViewById(R.id.zoneTitle);
                viewHolder.userTypeText = convertView.findViewById(R.id.userTypeText);
                viewHolder.deltaExpirationText = convertView.findViewById(R.id.deltaExpirationText);
                viewHolder.plateNumber = convertView.findViewById(R.id.plateNumber);
                viewHolder.incompatibleZone = convertView.findViewById(R.id.incompatibleZone);
                viewHolder.amountText = convertView.findViewById(R.id.amountText);
                viewHolder.amountTextColors = viewHolder.amountText.getTextColors();
                viewHolder.durationTextPermit = convertView.findViewById(R.id.durationTextPermit);

                convertView.setTag(viewHolder);
            } else {
                // Recycled rows reuse the cached holder, so each branch below must set or hide its
                // views, or values from an earlier row remain.
                viewHolder = (TicketAdapter.ViewHolder) convertView.getTag();
            }

            TicketChecker.Ticket ticket = this.items.get(position);
            if (ticket != null) {

                // The rights block appears only when the ticket has rights and a non-null state; 1
                // shows active in black and -1 shows inactive in red.
                if (ticket.hasRights()){
                    if (ticket.getRightState() != null) {
                        if (ticket.getRightState() == 1) {
                            viewHolder.rightsText.setText(getContext().getString(R.string.active));
                            viewHolder.rightsText.setTextColor(getContext().getResources().getColor(R.color.Black));
                        } else if (ticket.getRightState() == -1){
                            viewHolder.rightsText.setText(getContext().getString(R.string.inactive));
                            viewHolder.rightsText.setTextColor(getContext().getResources().getColor(R.color.Red));
                        }

                        viewHolder.rightsGroup.setVisibility(View.VISIBLE);

                    }else {
                        viewHolder.rightsGroup.setVisibility(View.GONE);
                    }

                }else {
                    viewHolder.rightsGroup.setVisibility(View.GONE);
                }

                //Not doing anything if the has rights = true
                if (ticket.hasTicketType() && !ticket.hasRights()){
                    viewHolder.ticketTypeGroup.setVisibility(View.VISIBLE);
                }
                else{
                    viewHolder.ticketTypeGroup.setVisibility(View.GONE);
                }

                if (ticket.hasTicketType()){
                    String typeTicket;
                    // An empty type, or one absent from the enum map, falls back to the label
                    // Autre.
                    if (!ticket.getTicketType().isEmpty() && ticketsTypesFnms.contains(ticket.getTicketType())){
                        typeTicket = ticketsTypesMap.get(ticket.getTicketType());
                    }else{
                        typeTicket = "Autre";
                    }
                    viewHolder.ticketTypeText.setText(typeTicket);

                }

                //mark the row in red if the ticket is not in the filtered zone
                if (zoneFilterIndex != -1 && (ticket.getZones() == null || !ticket.getZones().contains(zoneFilterIndex))) {
                    viewHolder.incompatibleZone.setVisibility(View.VISIBLE);
                    viewHolder.zoneTitle.setTextColor(mContext.getResources().getColor(R.color.FireBrick));
                    viewHolder.zoneTitle.setTypeface(null, Typeface.BOLD);
                } else {
                    viewHolder.incompatibleZone.setVisibility(View.GONE);
                    viewHolder.zoneTitle.setTextColor(mContext.getResources().getColor(R.color.Gray));
                    viewHolder.zoneTitle.setTypeface(null, Typeface.NORMAL);
                }

                // delta is the current time minus the end time in ms, so it is positive once the
                // ticket has expired, and deltaText carries a + only before expiry. Integer
                // division gives whole minutes, e.g. an end 30 minutes away gives delta -1,800,000
                // and deltaMins -30.
                Long delta = new Date().getTime() - ticket.getEndTime().getTime();
                Integer deltaMins = Math.round(delta / (1000L * 60));

                // Add the + sign to indicate it hasn't expired yet
                String deltaText = (delta > 0) ? ("" + FormatDate.msToDayHourMinutes(delta)) : ("+" + FormatDate.msToDayHourMinutes(delta));
                String timeRemainingText = FormatDate.startAndEndTimeToDurectionString(ticket.getStartTime(), ticket.getEndTime());

                // Tickets with rights and a rights state show a single duration line; all others
                // show the duration plus start and end hours in linearLayout3.
                if (ticket.hasRights() && ticket.getRightState() != null){
                    viewHolder.permitDuration.setVisibility(View.VISIBLE);
                    //hide the per hour view
                    viewHolder.linearLayout3.setVisibility(View.GONE);
                    viewHolder.durationTextPermit.setText(timeRemainingText);
                }else {
                    viewHolder.permitDuration.setVisibility(View.GONE);
                    viewHolder.linearLayout3.setVisibility(View.VISIBLE);
                    viewHolder.durationText.setText(timeRemainingText);
                    viewHolder.startTimeText.setText(FormatDate.dateToHourMinuteString(ticket.getStartTime()));
                    viewHolder.endTimeText.setText(FormatDate.dateToHourMinuteString(ticket.getEndTime()));
                }

                viewHolder.plateNumber.setText(ticket.getPlate());
                viewHolder.deltaExpirationText.setText(deltaText);

                // A null zone list shows the none string in a fixed colour instead of zone names.
                List<Integer> validZones = ticket.getZones();
                StringBuilder zoneText = new StringBuilder();
                if (validZones != null) {
                    // first starts false and turns true after the first zone, so a comma separator
                    // precedes every later zone.
                    boolean first = false;
                    // Each index is looked up in ticketConfig's zone list; an index out of range
                    // yields a red placeholder zone instead of an exception.
                    for (Integer zoneIndex : validZones) {
                        if (first)
                            zoneText.append(", ");
                        else
                            first = true;

                        // Correct color String
                        TicketConfig.Zone zone;

                        //Check if the zone index is valid or not
                        if (zoneIndex < 0 || zoneIndex >= ticketConfig.getZones().size())
                            zone = new TicketConfig.Zone("#FF0000", "(Zone Invalide)" );
                        else
                            zone = ticketConfig.getZones().get(zoneIndex);


                        String zoneColor = zone.getColorString();
                        // White is swapped for the light grey EEEEEE before the colour is used.
                        if ("#FFFFFF".equals(zoneColor))
                            zoneColor = "#EEEEEE";

                        // Each name is wrapped in an HTML font tag, which Html.fromHtml turns into
                        // coloured spans.
                        zoneText.append("<font color='" + zoneColor + "'>" + zone.getName() + "</font>");
                    }

                    viewHolder.zoneText.setText(Html.fromHtml(zoneText.toString()));
                    // Restores the saved default colour, since the no-zone branch sets a different
                    // one on this view.
                    viewHolder.zoneText.setTextColor(viewHolder.zoneTextColors);
                } else {
                    viewHolder.zoneText.setText(mContext.getString(R.string.none));
                    viewHolder.zoneText.setTextColor(mContext.getResources().getColor(android.R.color.primary_text_dark));
                }

                // The user type row is hidden when the ticket has none.
                if (ticket.getUserType() != null) {
                    viewHolder.userGroup.setVisibility(View.VISIBLE);
                    viewHolder.userTypeText.setText(ticket.getUserType());
                } else {
                    viewHolder.userGroup.setVisibility(View.GONE);
                }
                // When no colour is configured for this many minutes, the expiry delta is shown in
                // red.
                Integer deltaColor = ticketConfig.getColorForDelta(deltaMins);
                if (deltaColor == null) {
                    // Red
                    viewHolder.deltaExpirationText.setTextColor(ContextCompat.getColor(mContext,R.color.Red));
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    viewHolder.deltaExpirationText.setTextColor(deltaColor);
                }

                if (ticket.hasAmount()){

                    // FPSPrice turns the double amount into display text, and the saved colours
                    // undo the red set by the no-amount branch.
                    String amountAsFmt = FPSPrice.fpsFormatToAmount(ticket.getAmountDbl());
                    viewHolder.amountText.setText(amountAsFmt);
                    viewHolder.amountText.setTextColor(viewHolder.amountTextColors);
                }else {
                    viewHolder.amountText.setText(mContext.getResources().getString(R.string.no_amount));
                    viewHolder.amountText.setTextColor(mContext.getResources().getColor(R.color.Red));
                }

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the views of one inflated row, plus the default colour lists of the zone and amount
     * texts.
     */
    private static class ViewHolder {
        private LinearLayout linearLayout3;
        private LinearLayout rightsGroup;
        private LinearLayout ticketTypeGroup;
        private LinearLayout permitDuration;
        private TextView rightsText;
        private TextView ticketTypeText;
        private LinearLayout userGroup;
        private TextView durationText;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView zoneText;
        private TextView zoneTitle;
        private TextView userTypeText;
        private TextView deltaExpirationText;
        private TextView plateNumber;
        private ImageView incompatibleZone;
        private TextView amountText;
        private ColorStateList zoneTextColors;
        private ColorStateList amountTextColors;
        private TextView durationTextPermit;
    }
}
