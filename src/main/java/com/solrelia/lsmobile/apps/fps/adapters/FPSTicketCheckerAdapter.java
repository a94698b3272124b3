/*
 * Binds a mixed list of tickets or permits, FPS records and paper tickets into list rows. Each row
 * shows zone markers, start and end times, a remaining or overdue time coloured from the ticket
 * config, and a validity icon checked against the selected zone. getView inflates or reuses a row,
 * stores its views in instance fields and applies fonts, then picks one of three set...Config
 * methods from the item's runtime type; those methods read the fields, so they only work after
 * getView has looked the views up. Time deltas are always now minus a target date, so a positive
 * value means the target has passed. Tapping a ticket or FPS row opens FPSDetailsDialogFragment,
 * and any exception while binding swaps the row to its error layout.
 */
package com.solrelia.lsmobile.apps.fps.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.countriesregions.Immatriculations;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.utils.FontManager;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.fragments.FPSDetailsDialogFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSPaperTicketModel;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.FPSPrice;
import com.solrelia.lsmobile.apps.fps.utils.FPSStuffMethods;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;
import com.solrelia.lsmobile.apps.utils.Time;
import com.solrelia.lsmobile.network.TicketChecker;
import com.solrelia.lsmobile.network.TicketConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FPSTicketCheckerAdapter extends ArrayAdapter<Object> {
    /**
     * Layout inflated for every row; chosen once in the constructor and never changed, so the
     * layout-specific view fields below are either found on every row or stay null.
     */
    private int mResource;
    private Typeface mTypefaceFont, mTypefaceIcon;
    /**
     * Index of the zone that items are checked against; -1 means no zone is selected, which gives
     * a question-mark icon and STATUS_DONT_KNOW.
     */
    private int mZoneFilterIndex;

    /**
     * Values returned by getState, getStateTicket and getStatePermit and passed to the details
     * popup as "state".
     */
    public static int STATUS_NOK = -1;
    public static int STATUS_OK = 1;
    public static int STATUS_DONT_KNOW = 0;
    private List<TicketConfig.Zone> mZonesList;
    /**
     * Set only by the six-argument constructor and passed to the popup only for FPS items.
     */
    private boolean mHasFpsStatus=false;
    private TicketConfig.TicketConfigResult mTicketConfigResult;

    /**
     * Views of the row currently being bound, overwritten by each getView call; the set...Config
     * methods read them, so they only refer to the right row while getView is running.
     */
    private RelativeLayout resumeLayout, errorLayout;
    private TextView icon, arrow, zone, time, startTime, endTime, typeTypeTxt;
    private ImageView mPermitIcon,iconTicketType;
    private TextView plateAndBrand, amount;


    private Context mContext;



    /**
     * A resource of 0 selects the default row layout. The list is cast unchecked to List<Object>,
     * so it may hold tickets, FPS records and paper tickets together.
     */
    public FPSTicketCheckerAdapter(Context context, int resource, List<?> list, TicketConfig.TicketConfigResult ticketConfig, int selectedZone) {
        super(context, resource, (List<Object>) list);
        this.mZoneFilterIndex = selectedZone;
        if (resource!=0) {
            this.mResource = resource;
        }else {
            this.mResource = R.layout.row_fps_and_ticket;

        }
        this.mTicketConfigResult = ticketConfig;
        // Zone indices from items are checked against this list's size before any lookup.
        this.mZonesList = ticketConfig.getZones();
        this.mContext = context;


    }
    /**
     * Same as the five-argument constructor, but also records whether FPS popups should show a
     * status.
     */
    public FPSTicketCheckerAdapter(Context context, int resource, List<?> list, TicketConfig.TicketConfigResult ticketConfig, int selectedZone, boolean hasPin) {
        super(context, resource, (List<Object>) list);
        this.mZoneFilterIndex = selectedZone;
        if (resource!=0) {
            this.mResource = resource;
        }else {
            this.mResource = R.layout.row_fps_and_ticket;

        }
        this.mTicketConfigResult = ticketConfig;
        this.mZonesList = ticketConfig.getZones();
        this.mContext = context;
        this.mHasFpsStatus = hasPin;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Reuses a recycled row when one is given, so every view state set below has to be reset
        // per item rather than assumed to start fresh.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }

        Object item = getItem(position);

        if (item!=null) {
            resumeLayout = (RelativeLayout) convertView.findViewById(R.id.resume);
            icon = (TextView) convertView.findViewById(R.id.icon);
            typeTypeTxt = (TextView) convertView.findViewById(R.id.typeText);
            startTime = (TextView) convertView.findViewById(R.id.startTime);
            endTime = (TextView) convertView.findViewById(R.id.endTime);
            arrow = (TextView) convertView.findViewById(R.id.arrow);
            zone = (TextView) convertView.findViewById(R.id.zone);
            time = (TextView) convertView.findViewById(R.id.time);
            errorLayout = (RelativeLayout) convertView.findViewById(R.id.layoutError);
            mPermitIcon = (ImageView) convertView.findViewById(R.id.permit_icon);
            // Hidden on every row so that a recycled row does not keep a permit badge; only
            // setIconPermit shows it again.
            if (mPermitIcon!=null){
                mPermitIcon.setVisibility(View.GONE);
            }
            // These views exist only in the show and paper layouts; with the default layout the
            // fields remain null.
            if (mResource==R.layout.row_fps_and_ticket_show ||mResource==R.layout.row_fps_and_ticket_paper  ){
                iconTicketType = (ImageView) convertView.findViewById(R.id.iconTicketType);
                plateAndBrand = (TextView) convertView.findViewById(R.id.plateAndBrand);
            }
            if (mResource==R.layout.row_fps_and_ticket_paper) {
                amount = (TextView) convertView.findViewById(R.id.amount);
            }
            // Resets a recycled row that an earlier failed bind left showing its error layout.
            errorLayout.setVisibility(View.GONE);
            resumeLayout.setVisibility(View.VISIBLE);

            mTypefaceIcon = FontManager.getTypeface(getContext(), "icones_font_awesome_solid.otf");
            icon.setTypeface(mTypefaceIcon);
            arrow.setTypeface(mTypefaceIcon);
            zone.setTypeface(mTypefaceIcon);

            mTypefaceFont = FontManager.getTypeface(getContext(), "exo2_regular.otf");
            typeTypeTxt.setTypeface(mTypefaceFont);
            startTime.setTypeface(mTypefaceFont);
            endTime.setTypeface(mTypefaceFont);
            time.setTypeface(mTypefaceFont);
            startTime.setTypeface(mTypefaceFont);
            endTime.setTypeface(mTypefaceFont);

            if (mResource==R.layout.row_fps_and_ticket_show ||mResource==R.layout.row_fps_and_ticket_paper  ){
                plateAndBrand.setTypeface(mTypefaceFont,Typeface.BOLD);
            }
            if (mResource==R.layout.row_fps_and_ticket_paper) {
                amount.setTypeface(mTypefaceFont);
            }


        }

        // Items of any other type get the layout and fonts but no data.
        if (item!=null){
            if (item instanceof TicketChecker.Ticket){
                setTicketConfig((TicketChecker.Ticket) item);
            }else if(item instanceof FPSRoot){
                setFpsConfig((FPSRoot) item);
            }
            else if(item instanceof FPSPaperTicketModel){
                setPaperTicketConfig((FPSPaperTicketModel) item);
            }

        }


        return convertView;
    }

    /**
     * Binds a ticket or permit: zone markers, start and end, remaining time, validity icon, type
     * label, and a click listener that opens the details popup. Any exception, such as a null
     * start time, switches the row to its error layout.
     */
    private void setTicketConfig(final TicketChecker.Ticket ticket){

        try {

            // A ticket counts as started once now is at or past its start instant.
            final boolean isStart = isTicketStarted(ticket.getStartTime().getTime());
            List<Integer> zones = ticket.getZones();
            String colorString;
            String textIcon;

            StringBuilder zoneSB = new StringBuilder();
            int zoneSize = mZonesList.size();
            // Builds one HTML-coloured icon per ticket zone. With three configured zones, zones
            // [0, 5] give a marker in zone 0's colour followed by a cross in the InvalidZone
            // colour, since 5 is out of range.
            for (Integer i : zones) {
                if (i >= 0 && i < zoneSize) {
                    colorString = mZonesList.get(i).getColorString();
                    textIcon = getContext().getString(R.string.fa_map_marker);
                } else {
                    colorString = String.valueOf(getContext().getResources().getColor(R.color.InvalidZone));
                    textIcon = getContext().getString(R.string.times);
                }
                zoneSB.append("<font color='" + colorString + "'>" + textIcon + "</font>");

            }
            zone.setText(Html.fromHtml(zoneSB.toString()));

            // Dates are turned into FPSDate.FULL_DATE strings so they can go through the same
            // string-based helpers as the FPS and paper items.
            final String startTimeStr = getDateRFC3339(FPSDate.dateToString(ticket.getStartTime(), FPSDate.FULL_DATE));
            final String endTimeStr = getDateRFC3339(FPSDate.dateToString(ticket.getEndTime(), FPSDate.FULL_DATE));
            String timeStr;
            Integer color ;

            if (isStart) {
               // The time is shown only once the ticket has started; before that the row shows
               // "Invalide" in red.
               timeStr = getOvertimeRFC3339(FPSDate.dateToString(ticket.getEndTime(), FPSDate.FULL_DATE));
                Long timeRest = getDeltaTimeRFC3339(FPSDate.dateToString(ticket.getEndTime(), FPSDate.FULL_DATE));

                // The long division truncates toward zero before rounding: 150000 ms gives 2
                // minutes and -150000 ms gives -2. Positive minutes mean time past the end,
                // negative minutes mean time left.
                int timeRestMinutes = Math.round( timeRest/(60* 1000) );
                color = mTicketConfigResult.getColorForDelta((Integer) timeRestMinutes);

            }else {
                timeStr = "Invalide";
                color = getContext().getResources().getColor(R.color.Red);
            }

            // getColorForDelta may return null, for example when no range matches, and red is used
            // then.
            if (color==null){
                color = ContextCompat.getColor(mContext,R.color.Red);
            }

            startTime.setText(startTimeStr);
            endTime.setText(endTimeStr);
            time.setText(timeStr);
            time.setTextColor(color);
            // Items with rights are shown as permits, whose icon ignores the end date; other
            // tickets also need to be unexpired.
            if (ticket.hasRights()){
                setIconPermit(icon, zones, ticket.getRightState(), isStart);
            }else {
                setIconTicket(icon, ticket.getEndTime(), zones, isStart);
            }

            int maxMaxLength;

            // Permit labels are cut shorter, leaving room for the permit badge. With the limit 25,
            // a 30-character type becomes its first 22 characters plus "...", 25 characters in
            // all.
            if (ticket.hasRights()){
                maxMaxLength = 20;
            }else {
                maxMaxLength = 25;
            }

            String ticketType = ticket.getUserType();
            if (ticketType != null) {
                if (ticketType.length() > maxMaxLength) {
                    ticketType = ticketType.substring(0, maxMaxLength - 3) +"...";
                }
                typeTypeTxt.setText(ticketType);

            } else {
                typeTypeTxt.setText(getContext().getResources().getString(R.string.default_ticket_title));
            }

            int statePermit;
            if (ticket.hasRights()){
                statePermit = getStatePermit(zones,ticket.getRightState());
            }else {
                statePermit = getStateTicket(ticket.getEndTime(), zones);
            }
            // Final copies so the anonymous click listener can capture them.
            final int stateF = statePermit;
            final  Integer colorF = color;

            resumeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayPopup(ticket, startTimeStr,endTimeStr,timeStr,colorF, stateF);

                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
            resumeLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);

        }

    }
    /**
     * Binds an FPS record in the same way as a ticket, but with a single zone converted from the
     * record's zoneId, dates taken from RFC 3339 strings, and plate and brand text for the show
     * layout.
     */
    private void setFpsConfig(final FPSRoot fps){
        try {
            // Started means the statement time is now or in the past; a date that cannot be parsed
            // gives a delta of 0 and so counts as started.
            boolean isStart = getDeltaTimeRFC3339(fps.statementDatetime) >= 0;
            Integer zoneId=-1;
            try {
                // Any failure in the zone conversion is treated as an unknown zone (-1), which the
                // range check below displays as a cross.
                zoneId = FPSStuffMethods.getDropdownZoneId(fps.zoneId);
            }catch (Exception exception){
                zoneId = -1;
            }
            if (zoneId >= 0 && zoneId < mZonesList.size()) {
                TicketConfig.Zone z = mZonesList.get(zoneId);
                zone.setText(getContext().getResources().getString(R.string.fa_map_marker));
                zone.setTextColor(z.getColor());
            }else {
                zone.setTextColor(getContext().getResources().getColor(R.color.InvalidZone));
                zone.setText(getContext().getResources().getString(R.string.times));
            }

            final  String startTimeStr = RFC3339Date.getDateRFC3339(fps.statementDatetime);
            final String endTimeStr = RFC3339Date.getDateRFC3339(fps.validityDatetime);
            String timeStr;
            Integer color;

            if (isStart) {
                timeStr = getOvertimeRFC3339(fps.validityDatetime);
                Long timeRest = getDeltaTimeRFC3339(fps.validityDatetime);

                int timeRestMinutes = Math.round( timeRest/(60* 1000) );
                color = mTicketConfigResult.getColorForDelta(timeRestMinutes);

            }else {
                timeStr = "Invalide";
                color = getContext().getResources().getColor(R.color.Red);
            }

            if (color==null){
                color = ContextCompat.getColor(mContext,R.color.Red);
            }
            // Time texts are written only when both dates are present, so with a missing date a
            // recycled row keeps its earlier texts.
            if (fps.statementDatetime!=null && fps.validityDatetime!=null) {
                startTime.setText(startTimeStr);
                endTime.setText(endTimeStr);
                time.setText(timeStr);
                time.setTextColor(color);
            }
            if (fps.validityDatetime!=null) {
                setIconFps(icon, FPSDate.stringToDate(fps.validityDatetime), zoneId, isStart);
            }

            String ticketType = getContext().getResources().getString(R.string.default_title_fps);
            // substring(16) needs at least 16 characters; a shorter id throws, and the outer catch
            // shows the error layout.
            if (fps.fineLegalId!=null){
                // Only the part of the legal id after its first 16 characters is shown
                ticketType = "n°"+fps.fineLegalId.substring(16,fps.fineLegalId.length());
            }


            typeTypeTxt.setText(ticketType);

            // Unlike the icon, this state ignores whether the statement time has been reached.
            final int state = getState(FPSDate.stringToDate(fps.validityDatetime), zoneId);
            final Integer colorF = color;

            resumeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayPopup(fps, startTimeStr,endTimeStr, timeStr, colorF, state);

                }
            });
            if (mResource==R.layout.row_fps_and_ticket_show ){
                String plateAndBrandStr = "";

                if (fps.licensePlate!= null && fps.licensePlate.plate != null){
                    String plate = fps.licensePlate.plate;
                    // Only French plates are reformatted; a plate whose country is null throws
                    // here and the row shows its error layout.
                    plateAndBrandStr += fps.licensePlate.plateCountry.equals("FR") ?
                            Immatriculations.formatPlate(plate) : plate;
                }
                if (fps.vehicle!= null && fps.vehicle.brand != null){
                    plateAndBrandStr += " ("+fps.vehicle.brand+")";
                }
                // Caps the text at 26 characters: 26 characters or more become the first 23 plus
                // "...".
                if (plateAndBrandStr.length()>=26){
                    plateAndBrandStr = plateAndBrandStr.substring(0,26-3)+"...";
                }
                plateAndBrand.setText(plateAndBrandStr);


            }



        }catch (Exception ex){
            ex.printStackTrace();
            resumeLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Binds a paper ticket. These rows get no click listener, and the listener is cleared first
     * because a recycled row may still carry one from a ticket or FPS item.
     */
    private void setPaperTicketConfig(FPSPaperTicketModel ticket){
        try {
            resumeLayout.setOnClickListener(null);
            boolean isStart = getDeltaTimeRFC3339(ticket.startDatetime) >= 0;
            // A zoneId that is not numeric throws NumberFormatException and switches the row to
            // its error layout.
            Integer zoneId=Integer.valueOf(ticket.zoneId);
            if (zoneId >= 0 && zoneId < mZonesList.size()) {
                TicketConfig.Zone z = mZonesList.get(zoneId);
                zone.setText(getContext().getResources().getString(R.string.fa_map_marker));
                zone.setTextColor(z.getColor());
            }else {
                zone.setTextColor(getContext().getResources().getColor(R.color.InvalidZone));
                zone.setText(getContext().getResources().getString(R.string.times));
            }

            final String startTimeStr = getDateRFC3339(ticket.startDatetime);
            final String endTimeStr = getDateRFC3339(ticket.endDatetime);
            String timeStr;
            Integer color;

            if (isStart) {
                timeStr = getOvertimeRFC3339(ticket.endDatetime);
                Long timeRest = getDeltaTimeRFC3339(ticket.endDatetime);

                int timeRestMinutes = Math.round( timeRest/(60* 1000) );
                color = mTicketConfigResult.getColorForDelta(timeRestMinutes);

            }else {
                timeStr = "Invalide";
                color = getContext().getResources().getColor(R.color.Red);
            }

            if (color==null){
                color = ContextCompat.getColor(mContext,R.color.Red);
            }
            if (ticket.startDatetime!=null && ticket.endDatetime!=null) {
                startTime.setText(startTimeStr);
                endTime.setText(endTimeStr);
                time.setText(timeStr);
                time.setTextColor(color);
            }

            // Only the paper layout has the type icon, plate and amount views; with other layouts
            // they are null and skipped.
            if (mResource == R.layout.row_fps_and_ticket_paper){
                iconTicketType.setImageDrawable(getIcon(ticket.type));
                plateAndBrand.setText(ticket.plate);
                amount.setText(FPSPrice.fpsFormatToAmount(ticket.rightPrice));

            }
            // A type missing from the enum map gives null, and the default ticket title is shown
            // instead.
            String ticketType = HardCodedEnums.enumPaperTicketTypes.get(ticket.type);

            if(ticketType != null){
                if (ticketType.length()>25){
                    ticketType = ticketType.substring(0,25-3)+ "...";

                }
                typeTypeTxt.setText(ticketType);
            }else {
                typeTypeTxt.setText( getContext().getResources().getString(R.string.default_ticket_title));

            }
            if (ticket.plate!=null && plateAndBrand!=null){
                String plate = ticket.plate;
                // The country code comes from the shared FPSModelProvider vehicle, not from this
                // ticket, so every paper row is formatted by the same country.
                String countryCode= FPSModelProvider.getInstance().getVehicle().getChildWrapper("PaysImmatriculation").getString("");

                plate = countryCode.equals("FRA") ? Immatriculations.formatPlate(plate) : plate;
                plateAndBrand.setText(plate);
            }



        }catch (Exception ex){
            ex.printStackTrace();
            resumeLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);

        }

    }




    /**
     * Shows today's dates as an hour and minute, and any other date as dd/MM/yy. A date from
     * today's start to today's end inclusive gives the hour form; a date from yesterday gives a
     * form like 05/03/24.
     */
    private String getDateRFC3339(String date) {
        String dateStr = "";
        Date dateDate = null;
        Date dateF = FPSDate.stringToDate(date);
        // Throws if FPSDate cannot parse the string; the set...Config caller then shows the error
        // layout.
        Long dateL = dateF.getTime();
        Long sDateL = Time.getDate_todayStart();
        Long eDateL = Time.getDate_todayEnd();

        if (dateL >= sDateL && dateL <= eDateL) {
            return  getHour(FPSDate.dateToString(dateF, FPSDate.FULL_DATE)) ;
        } else {
            try {
                // Parses as RFC 3339 first and falls back to FPSDate's format when that fails.
                dateDate = RFC3339Date.parseRFC3339Date(date);
            }catch (Exception exception){
                dateDate = FPSDate.stringToDate(date);
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
            dateStr = dateFormat.format(dateDate);
        }
        return dateStr ;
    }

    /**
     * Formats the delta to the given date as days, hours and minutes. A zero or negative delta,
     * meaning the date is not yet reached, gets a "+" prefix; a passed date gets no prefix.
     */
    private String getOvertimeRFC3339(String date) {
        String overTime = "";
        String prefix = "";
        try {
            Long overTimeMsLong = getDeltaTimeRFC3339(date);
            if (overTimeMsLong > 0) {
                overTime = prefix+FormatDate.msToDayHourMinutes(overTimeMsLong);
            }else{
                prefix="+";
                overTime = prefix+FormatDate.msToDayHourMinutes(overTimeMsLong);
            }
        }
        catch (Exception ex) {
            // Reached only if the formatting throws, since getDeltaTimeRFC3339 handles parse
            // failures itself.
            overTime = getOvertime(date);
        }
        return overTime ;
    }

    /**
     * Returns now minus the given date in milliseconds, parsing as RFC 3339 and then with FPSDate;
     * if both fail, getDeltaTime returns 0.
     */
    private Long getDeltaTimeRFC3339(String date){
        Long deltaTime = 0L;

        try{
            Date finalDate = RFC3339Date.parseRFC3339Date(date);
            Date currentDate = new Date();
            deltaTime = currentDate.getTime() - finalDate.getTime();

        }
        catch (Exception ex) {
            deltaTime = getDeltaTime(date);
        }
        return deltaTime;
    }



    /**
     * Returns an empty string when the date cannot be parsed or formatted.
     */
    private String getHour(String date) {
        String hour = "";
        try {
            hour = FormatDate.dateToHourMinuteString(FPSDate.stringToDate(date));
        }


        catch (Exception ex) {
            ex.printStackTrace();
        }

        return hour;
    }
    /**
     * Same result as getOvertimeRFC3339, but a failure leaves an empty string.
     */
    private String getOvertime(String date) {
        String overTime = "";
        String prefix = "";
        try {
            Long overTimeMsLong = getDeltaTimeRFC3339(date);
            if (overTimeMsLong > 0) {
                overTime = prefix+FormatDate.msToDayHourMinutes(overTimeMsLong);
            }else{
                prefix="+";
                overTime = prefix+FormatDate.msToDayHourMinutes(overTimeMsLong);
            }


        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return overTime;
    }
    /**
     * Fallback parse with FPSDate; a failure, including a null date, leaves the delta at 0.
     */
    private Long getDeltaTime(String date) {
        Long deltaTime = 0L;
        try {

            Date finalDate = FPSDate.stringToDate(date);
            Date currentDate = new Date();
            deltaTime = currentDate.getTime() - finalDate.getTime();

        }
        catch (Exception ex){
            ex.printStackTrace();

        }
        return deltaTime;
    }

    private boolean isTicketStarted(Long start){
        Date currentDate = new Date();
        return currentDate.getTime() >= start;
    }

    /**
     * Expired only when the end is strictly in the past; an end equal to now, or an unparseable
     * date (delta 0), is not expired.
     */
    private boolean isTicketExpired(String date){
        boolean b=true;
        try{
            Long expiredTimeMsLong = getDeltaTimeRFC3339(date);
            if (expiredTimeMsLong > 0) {
                b = true;
            }else{
                b= false;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return b;
    }




    /**
     * Green check only when the selected zone is among the ticket's zones, the end has not passed
     * and the start has; -1 gives a black question mark, anything else a red cross.
     */
    private void setIconTicket(TextView icon, Date date, List<Integer> zones, boolean isStart) {


        if (mZoneFilterIndex == -1) {
            icon.setText(getContext().getResources().getString(R.string.question_circle));
            icon.setTextColor(getContext().getResources().getColor(R.color.Black));
        } else if (zones.contains(mZoneFilterIndex) && !isTicketExpired(FPSDate.dateToString(date, FPSDate.FULL_DATE)) && isStart){
            icon.setText(getContext().getResources().getString(R.string.check_circle));
            icon.setTextColor(getContext().getResources().getColor(R.color.DarkGreen));

        } else {
            icon.setText(getContext().getResources().getString(R.string.invalid_circle));
            icon.setTextColor(getContext().getResources().getColor(R.color.Red));
        }
    }
    /**
     * The check icon follows the zones and the start time only; rightState drives the badge, 1 for
     * a valid ticket icon and -1 for an invalid one. Other values leave the badge hidden as
     * getView set it.
     */
    private void setIconPermit(TextView icon, List<Integer> zones,int rightState, boolean isStart){
        if (mZoneFilterIndex == -1 ) {
            icon.setText(getContext().getResources().getString(R.string.question_circle));
            icon.setTextColor(getContext().getResources().getColor(R.color.Black));
        } else {
            if (zones.contains(mZoneFilterIndex) && isStart){
                icon.setText(getContext().getResources().getString(R.string.check_circle));
                icon.setTextColor(getContext().getResources().getColor(R.color.DarkGreen));

            }
            else
                {
                icon.setText(getContext().getResources().getString(R.string.invalid_circle));
                icon.setTextColor(getContext().getResources().getColor(R.color.Red));
            }
        }

        if (mPermitIcon!=null){
            if (rightState==1){
                mPermitIcon.setImageDrawable(getContext().getDrawable(R.drawable.icon_ticket));
                mPermitIcon.setVisibility(View.VISIBLE);
            }else if (rightState==-1){
                mPermitIcon.setImageDrawable(getContext().getDrawable(R.drawable.icon_ticket_invalid));
                mPermitIcon.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Unlike tickets, the FPS zone must equal the selected zone exactly, and an FPS zone out of
     * range gives a question mark rather than a cross.
     */
    private void setIconFps(TextView icon, Date date, int zone, boolean isStart) {

        if (mZoneFilterIndex < 0 || zone < 0 || zone >=  mZonesList.size()) {
            icon.setText(getContext().getResources().getString(R.string.question_circle));
            icon.setTextColor(getContext().getResources().getColor(R.color.Black));
        }
        else if(zone == mZoneFilterIndex && !isTicketExpired(FPSDate.dateToString(date, FPSDate.FULL_DATE)) && isStart ) {
            icon.setText(getContext().getResources().getString(R.string.check_circle));
            icon.setTextColor(getContext().getResources().getColor(R.color.DarkGreen));
        }
        else {
            icon.setText(getContext().getResources().getString(R.string.invalid_circle));
            icon.setTextColor(getContext().getResources().getColor(R.color.Red));
        }
    }

    /**
     * FPS state: DONT_KNOW with no selected zone or an out-of-range zone, OK for a matching zone
     * that has not expired, NOK otherwise.
     */
    private int getState(Date date, int fpZone){
        int result;
        if (mZoneFilterIndex < 0 || fpZone < 0 || fpZone >=  mZonesList.size()){
            result= STATUS_DONT_KNOW;
        } else {

            if (fpZone == mZoneFilterIndex && !isTicketExpired(FPSDate.dateToString(date, FPSDate.FULL_DATE))){
                result= STATUS_OK;
            }else {
                result= STATUS_NOK;
            }

        }

        return result;
    }
    /**
     * Ticket state: only a filter of exactly -1 gives DONT_KNOW; unlike the icon, the start time
     * is not checked.
     */
    private int getStateTicket(Date date, List<Integer> ticketZones){
        int result;
        if (mZoneFilterIndex == -1){
            result= STATUS_DONT_KNOW;
        }
        else if ( ticketZones.contains(mZoneFilterIndex) && !isTicketExpired(FPSDate.dateToString(date, FPSDate.FULL_DATE))){
            result= STATUS_OK;
        }else {
            result= STATUS_NOK;
        }


        return result;
    }
    /**
     * Permit state stays DONT_KNOW with no filter, with a zone mismatch, or when right_state is
     * neither 1 nor -1; a mismatched zone is therefore DONT_KNOW and not NOK.
     */
    private int getStatePermit(List<Integer> ticketZones,int right_state){
        int result = STATUS_DONT_KNOW;

        if (mZoneFilterIndex != -1 ) {
            if (ticketZones.contains(mZoneFilterIndex)){
                if(right_state==1){
                    result = STATUS_OK;
                }else if (right_state==-1){
                    result = STATUS_NOK;
                }
            }
        }
        return result;


    }
    /**
     * Serialises the item with Gson and hands the already formatted texts, colour and state to the
     * dialog, so it shows the same values as the row.
     */
    private void displayPopup(Object ticket, String startTime, String endTime, String time, int color, int state){
        Bundle bundle = new Bundle();
        if (ticket instanceof FPSRoot){
            bundle.putString("ticket",new Gson().toJson(ticket));
            bundle.putString("type", FPSDetailsDialogFragment.POPUP_FPS);
            bundle.putBoolean("hasStatus", mHasFpsStatus);


        }else if(ticket instanceof TicketChecker.Ticket){
            bundle.putString("ticket",new Gson().toJson(ticket));
            bundle.putString("type",FPSDetailsDialogFragment.POPUP_TICKET);

        }
        bundle.putString("startTime", startTime);
        bundle.putString("endTime",endTime);
        bundle.putString("time",time);
        bundle.putInt("color",color);
        bundle.putInt("state",state);

        // The context given to the constructor must be an Activity for this cast; otherwise the
        // click throws ClassCastException.
        FPSDetailsDialogFragment.newInstance(bundle).show(((Activity)mContext).getFragmentManager(),"");

    }

    /**
     * Maps a paper ticket type to its drawable, using the "other" icon for unknown types; a null
     * type throws, which the caller turns into the error layout.
     */
    private Drawable getIcon(String type){
        Drawable res ;

        if (type.equals("TICKET")) {
            res = mContext.getResources().getDrawable(R.drawable.icon_ticket);

        }else if (type.equals("FINE")) {
            res = mContext.getResources().getDrawable(R.drawable.icon_fine);

        } else if (type.equals("CONTRACT")) {
            res = mContext.getResources().getDrawable(R.drawable.icon_contract);

        }else if (type.equals("FREE")) {
            res = mContext.getResources().getDrawable(R.drawable.icon_free);

        }else if (type.equals("PERMIT")) {
            res = mContext.getResources().getDrawable(R.drawable.icon_permit);

        }else {

            res = mContext.getResources().getDrawable(R.drawable.icon_other);
        }

        return res;

    }


}
