/*
 * Converts between zone dropdown positions and FPS provider zone ids using the zone list held by
 * FPSModelProvider's tickets. It also builds an HTML-tagged summary of significant rights and
 * checks whether an FPS already has matching fines through a fines search request.
 * getSignificantRightsText calls getDropdownZoneId to turn each right's zone id back into a list
 * position, so both rely on the same zone list order.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import android.content.Context;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFines;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSSignificantRight;
import com.solrelia.lsmobile.apps.fps.utils.http.network.FPSFinesRequest;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;
import com.solrelia.lsmobile.network.TicketConfig;

import java.util.List;

public class FPSStuffMethods {

	/**
	 * Returns the provider id of the zone at the given dropdown position. "-1" covers both an
	 * out-of-range index and a zone whose provider id is empty; with 3 zones, index 3 or -1 yields
	 * "-1".
	 */
	public static String getFpsZoneId(int zoneDropDownIndex) {
		List<TicketConfig.Zone> zones = FPSModelProvider.getInstance().getTickets().getZonesList();
		if (zoneDropDownIndex >= 0 && zoneDropDownIndex <=  zones.size() -1) {
			String s = zones.get(zoneDropDownIndex).getFpsProviderId();
			return s.isEmpty() ? "-1" : s;
		} else {
			return "-1";
		}
	}
	
	/**
	 * Works in reverse from getFpsZoneId with a linear search that returns the first position
	 * whose provider id equals the argument. Null, empty or unmatched ids give -1, so a zone with
	 * an empty provider id is never found.
	 */
	public static int getDropdownZoneId(String fpsZoneId) {
		if (fpsZoneId == null) return -1;
		if (fpsZoneId.equals("")) return -1;
		List<TicketConfig.Zone> zones = FPSModelProvider.getInstance().getTickets().getZonesList();
		int size = zones.size();
		for (int i = 0; i < size; i++) {
			if (zones.get(i).getFpsProviderId().equals(fpsZoneId)) return i;
		}
		return -1;
	}

	/**
	 * Retourne les informations sur les droits significatifs
	 * Est prévu pour retourner une phrase unique pour les cas où il n'y a qu'un
	 * seul droit significatif
	 */
	public static String getSignificantRightsText(Context context, List<FPSSignificantRight> significantRights) {
		// Each right becomes a block of lines joined by <br/> tags. The underlined numbered
		// heading is added only when there is more than one right. A null context or list gives an
		// empty string.
		StringBuilder sb = new StringBuilder();
		if (context != null && significantRights != null) {
			int i = 1;
			for (FPSSignificantRight significantRight: significantRights) {
				int zoneId = FPSStuffMethods.getDropdownZoneId(significantRight.zoneId);
				String zoneName;
				if (zoneId < 0) {
					zoneName = context.getResources().getString(R.string.fps_details_unknown);
				} else {
					// The position found in getZonesList() is reused on
					// getConfigResult().getZones(), so both lists must be in the same order.
					zoneName = FPSModelProvider.getInstance().getTickets().getConfigResult().getZones().get(zoneId).getName();
					if (zoneName == null) zoneName = context.getResources().getString(R.string.fps_details_unknown); 
				}
				String type = significantRight.type;
				if (type == null){
					type = context.getResources().getString(R.string.fps_details_unknown);
				} else {
					// The raw type code is replaced by its display label from
					// HardCodedEnums.enumTicketTypes.
					type = HardCodedEnums.enumTicketTypes.get(type);
				}
				String amount = significantRight.rightPrice == null ? context.getResources().getString(R.string.fps_details_unknown) : FPSPrice.fpsFormatToAmount(significantRight.rightPrice);
				String begin = null;
				// A parse or format failure falls back to the "unknown" string for that field
				// only, so the rest of the text is still built.
				try {
					begin = FormatDate.dateToHumanReadableDateTime(RFC3339Date.parseRFC3339Date(significantRight.startDatetime));
				} catch (Exception e) {
					e.printStackTrace();
					begin = context.getResources().getString(R.string.fps_details_unknown);
				}
				String end = null;
				try {
					end = FormatDate.dateToHumanReadableDateTime(RFC3339Date.parseRFC3339Date(significantRight.endDatetime));
				} catch (Exception e) {
					e.printStackTrace();
					end = context.getResources().getString(R.string.fps_details_unknown);
				}
				if (significantRights.size() > 1) {
					sb.append("<u>" + context.getResources().getString(R.string.fps_details_ticket,  i) + "<br/></u>");
				}
				sb.append(context.getResources().getString(R.string.fps_details_zone, zoneName) + "<br/>");
				sb.append(context.getResources().getString(R.string.fps_details_type, type) + "<br/>");
				// The legal id line appears only when the right carries one.
				if (significantRight.fineLegalId != null) {
					sb.append(context.getResources().getString(R.string.fps_details_fine_legal, significantRight.fineLegalId) + "<br/>");
				}
				sb.append(context.getResources().getString(R.string.fps_details_price,  amount) + "<br/>");
				sb.append(context.getResources().getString(R.string.fps_details_begin,  begin) + "<br/>");
				sb.append(context.getResources().getString(R.string.fps_details_end,  end) + "<br/>");
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * Builds a fines search from the root through FPSMessage, runs the request and returns true
	 * when the result is an FPSFines with at least one match. Any exception, any other result type
	 * or a null match list yields false.
	 */
	public static boolean isFpsAlreadyOnSfps(FPSRoot root){
		FPSMessage message = new FPSMessage();
		boolean isOnSFps = false;

		try {
			Object result = (new FPSFinesRequest(message.getFinesSearchCheckFps(root))).execute().get();
			FPSFines fines = null;
			if ( result instanceof FPSFines ) {
				fines = (FPSFines)result;
			}
			if (fines != null && fines.matches != null) {
				isOnSFps = (fines.matches.size() >=1 ? true : false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isOnSFps;
	}
}
