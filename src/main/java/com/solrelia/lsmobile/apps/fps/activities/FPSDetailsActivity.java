/*
 * Shows a read-only HTML summary of the FPS that FPSModelProvider currently holds as its details.
 * onCreate concatenates six section builders in a fixed order and renders the result once with
 * Html.fromHtml. The sections are general info, vehicle, amounts, GPS position, retained rights
 * and all tickets. Each builder starts its section with a line break and an underlined bold
 * heading. Most builders return an empty string when their data is missing and swallow any
 * exception. In that case they keep whatever they had appended before the failure.
 */
package com.solrelia.lsmobile.apps.fps.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.utils.FPSAddressConversion;
import com.solrelia.lsmobile.apps.fps.utils.FPSPrice;
import com.solrelia.lsmobile.apps.fps.utils.FPSStuffMethods;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSLicensePlate;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSLocationDto;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSSignificantRight;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSVehicle;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.security.AccessRequirements;

import java.util.ArrayList;
import java.util.List;

public class FPSDetailsActivity extends AbstractLSMobileActivity {

    /**
     * Single text view holding the whole rendered summary; it is filled once in onCreate and not
     * refreshed afterwards.
     */
    private TextView mDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
        setContentView(R.layout.gvs_details_fps_done);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);

        mDetails = findViewById(R.id.details);


        // The text is built from the provider's FPS details at creation time, so later changes to
        // the provider do not show until the screen is recreated.
        mDetails.setText(Html.fromHtml(getFpsDetailsFormatted(FPSModelProvider.getInstance().getFpsDetails())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The section order here is the order on screen. Each part is already HTML, so a missing part
     * simply contributes nothing between its neighbours.
     */
    private String getFpsDetailsFormatted(FPSRoot fps) {
        return
                getFpsGeneralInfosFormatted(fps) +
                getVehicleFormatted(fps.vehicle, fps.licensePlate) +
                getFpsValuesFormatted(fps) +
                getLocationString(fps.statementLocation) +
                getSignificantRightsFormatted(fps.significantRights) +
                getAlltickets(fps) ;
    }

    /**
     * Returns an empty string for a null FPS. Otherwise it always starts with the general heading
     * and adds one line per non-null field. Because the catch keeps the builder, a failure part
     * way keeps the earlier lines. For example, if parsing statementDatetime throws, the number,
     * agent and zone lines stay and the date, address, authority and notification lines are lost.
     */
    private String getFpsGeneralInfosFormatted(FPSRoot fps) {

        StringBuilder generalInfos = new StringBuilder();

        try {
            if (fps == null) {
                return "";
            }

            generalInfos.append("<b><u>" + getString(R.string.fps_details_general)  + "</u></b><br/>");

            if (fps.fineLegalId != null) {
                generalInfos.append(getString(R.string.fps_details_number, fps.fineLegalId) + "<br/>");
            }
            if (fps.agent != null && fps.agent.agentId != null) {
                generalInfos.append(getString(R.string.fps_details_agent, fps.agent.agentId) + "<br/>");
            }
            if (fps.zoneId != null) {
                // zoneId is mapped to a position in the configured zones list, and the name is
                // read at that position. An out-of-range position leaves the zone line out.
                int zonePosition = FPSStuffMethods.getDropdownZoneId(fps.zoneId);
                List<?> zones = FPSModelProvider.getInstance().getTickets().getConfigResult().getZones();
                if (zonePosition >= 0 && zonePosition < zones.size()) {
                    generalInfos.append(getString(R.string.fps_details_zone, ((TicketConfig.Zone) zones.get(zonePosition)).getName()) + "<br/>");
                }
            }
            if (fps.statementDatetime != null) {
                // The stored date text is parsed as RFC 3339 and reformatted for display before
                // being put into the string resource.
                generalInfos.append(getString(R.string.fps_details_constatation, FormatDate.dateToHumanReadableDateTime(RFC3339Date.parseRFC3339Date(fps.statementDatetime))) + "<br/>");
            }
            if (fps.statementAddress != null) {
                generalInfos.append(getString(R.string.fps_details_address_compl, FPSAddressConversion.getAddress(fps.statementAddress)) + "<br/>");
            }
            if (fps.notificationAuthority != null) {
                generalInfos.append(getString(R.string.fps_details_management, fps.notificationAuthority)  + "<br/>");
            }
            if (fps.notificationDatetime != null) {
                generalInfos.append(getString(R.string.fps_details_notification_datetime, FormatDate.dateToHumanReadableDateTime(RFC3339Date.parseRFC3339Date(fps.notificationDatetime))) + "<br/>");
            }

        } catch (java.lang.Exception e) {

        }

        return generalInfos.toString();
    }

    /**
     * Both vehicle and licensePlate must be present. If either is null, the whole vehicle section,
     * plate included, is left out.
     */
    private String getVehicleFormatted(FPSVehicle vehicle, FPSLicensePlate licensePlate) {

        StringBuilder vehicleInfos = new StringBuilder();

        try {
            if (vehicle == null || licensePlate == null) {
                return "";
            }

            vehicleInfos.append("<br/>");
            vehicleInfos.append("<b><u>" + getResources().getString(R.string.fps_details_vehicle) + "</u></b><br/>");
            if (licensePlate.plate != null) {
                vehicleInfos.append(getResources().getString(R.string.fps_details_plate, licensePlate.plate) + "<br/>");
            }
            if (vehicle.brand != null) {
                vehicleInfos.append(getResources().getString(R.string.fps_details_brand, vehicle.brand)+ "<br/>");
            }
            if (vehicle.model != null) {
                vehicleInfos.append(getResources().getString(R.string.fps_details_model, vehicle.model) + "<br/>");
            }
        }  catch (java.lang.Exception e) {

        }

        return vehicleInfos.toString();
    }

    /**
     * Unlike the other builders, this one has no null check on fps. If fps is null, dereferencing
     * it throws inside the try, and only the line break and heading already appended are returned.
     */
    private String getFpsValuesFormatted(FPSRoot fps) {
        StringBuilder priceValuesInfos = new StringBuilder();

        try {
            priceValuesInfos.append("<br/>");
            priceValuesInfos.append("<b><u>" + getString(R.string.fps_details_dates_amounts) + "</b></u><br/>");
            if (fps.finePrice != null) {
                // finePrice goes through FPSPrice.fpsFormatToAmount before display; the reduced
                // price is converted the same way.
                priceValuesInfos.append(getString(R.string.fps_details_amount, FPSPrice.fpsFormatToAmount(fps.finePrice)) + "<br/>");
            }
            if (fps.reducedDatetime != null) {
                priceValuesInfos.append(getString(R.string.fps_details_end_min_amount, FormatDate.dateToHumanReadableDateTime(RFC3339Date.parseRFC3339Date(fps.reducedDatetime))) + "<br/>");
            }
            if (fps.reducedFinePrice != null) {
                priceValuesInfos.append(getString(R.string.fps_details_min_amount, FPSPrice.fpsFormatToAmount(fps.reducedFinePrice)) + "<br/>");
            }
        }
        catch (java.lang.Exception e) {}

        return priceValuesInfos.toString();
    }

    /**
     * The section appears only when both longitude and latitude are present. Altitude is an
     * optional third line.
     */
    public String getLocationString (FPSLocationDto obj)
    {
        StringBuilder locationInfos = new StringBuilder();

        try {
            if (obj == null || obj.longitude == null || obj.latitude == null) {
                return "";
            }

            locationInfos.append("<br/>");
            locationInfos.append("<b><u>" + getString(R.string.fps_details_gps_coords) + "</b></u><br/>");
            // The line break is concatenated onto the value itself, so it lands wherever the
            // string resource places its argument.
            locationInfos.append(getString(R.string.fps_details_longitude, obj.longitude +  "<br/>"));
            locationInfos.append(getString(R.string.fps_details_latitude, obj.latitude + "<br/>"));
            if (obj.altitude != null) {
                locationInfos.append(getString(R.string.fps_details_altitude, obj.altitude + "<br/>"));
            }
        }
        catch (java.lang.Exception e) {}

        return locationInfos.toString();
    }

    /**
     * FPSStuffMethods produces the rights text. An empty result means no section at all, not even
     * the heading.
     */
    private String getSignificantRightsFormatted(List<FPSSignificantRight> dto) {

        StringBuilder rightsInfos = new StringBuilder();

        String significantRightsOption = FPSStuffMethods.getSignificantRightsText(this, dto);

        if(!significantRightsOption.isEmpty()){
            rightsInfos.append("<br/>");
            rightsInfos.append("<b><u>" + getResources().getString(R.string.fps_details_retained_tickets) + "</u></b><br/>");
            rightsInfos.append(significantRightsOption);
        }

        return rightsInfos.toString();
    }

    /**
     * The ticket list comes from the FPS in hand when it carries logitud.allTickets. Otherwise the
     * FPS is reloaded from FPSDataSource by fineLegalId, and without a fineLegalId nothing is
     * shown.
     */
    private String getAlltickets(FPSRoot dto)
    {
        if (dto == null) {
            return "";
        }

        if (dto.logitud == null || dto.logitud.allTickets == null) {
            if (dto.fineLegalId == null)
                return "";

            dto = FPSDataSource.getFPSData(dto.fineLegalId);
        }

        // After the possible reload, a missing FPS, a missing list or an empty list all give an
        // empty section.
        if (dto == null || dto.logitud == null || dto.logitud.allTickets == null || dto.logitud.allTickets.isEmpty()) {
            return "";
        }

        StringBuilder ticketstring = new StringBuilder();
        List<FPSSignificantRight> allTickets = null;

        try {
            Gson gson = new Gson();
            // Round-trip through JSON to convert the stored tickets into significant rights
            allTickets = gson.fromJson(gson.toJson(dto.logitud.allTickets), new TypeToken<ArrayList<FPSSignificantRight>>(){}.getType());

            ticketstring.append("<br/>");
            ticketstring.append("<b><u>" + getString(R.string.fps_details_all_tickets) + "</b></u><br/>");
            // The converted list goes through the same text builder as the retained rights, so
            // both sections share one line format.
            ticketstring.append(FPSStuffMethods.getSignificantRightsText(this, allTickets));
        }
        catch (java.lang.Exception e) {}

        return ticketstring.toString();
    }
}
