/*
 * Builds the request objects for a fine service from the current entry in the FPSModelProvider
 * singleton and from Settings: the full fine record, a fine-values request and several search
 * queries. getFpsToSend and getFineValuesRequest fill nested parts through the agent, plate,
 * vehicle, address and location helpers, then sign a JSON serialization with a SHA256/RSA smart
 * card mechanism through the Session. When the signature is missing or empty, authId falls back to
 * "Logitud". Ticket entries come from electronic tickets (one per zone), earlier fines, RIFS
 * tickets and, when flagged, paper tickets. Most builders catch every exception and print it,
 * returning a partly filled object instead of throwing.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import com.raltavan.ias.Mechanism;
import com.google.gson.Gson;
import com.neovisionaries.i18n.CountryCode;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSPaperTicketModel;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSAddress;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSAgent;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSAgentComment;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSComment;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFineValuesModel;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFinesSearch;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSLicensePlate;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSLocationDto;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSPeriods;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSTicketsFineValues;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSVehicle;
import com.solrelia.lsmobile.apps.fps.utils.http.models.LogitudForceFps;
import com.solrelia.lsmobile.apps.fps.utils.http.models.LogitudMunicipol;
import com.solrelia.lsmobile.apps.fps.utils.http.models.LogitudNode;
import com.solrelia.lsmobile.apps.fps.utils.http.models.LogitudStatementAddress;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketChecker;
import com.solrelia.lsmobile.network.TicketConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FPSMessage {

	/**
	 * Assembles the full fine record in a fixed order inside one try block. If any step throws,
	 * the fields after it stay unassigned, but the authId fallback below still runs, so the caller
	 * always gets an object with an authId.
	 */
	public FPSRoot getFpsToSend() {
		String fps_type = "INITIAL";
		String notification_authority_remote = "ANTAI";
		String notification_authority_local = "LOCAL";

		FPSRoot fpsModel = new FPSRoot();
		ModelWrapper mfps = FPSModelProvider.getInstance().getFps();
		try {
			fpsModel.fineLegalId    = FPSModelProvider.getInstance().getFpsNumber();
			fpsModel.type        = fps_type;

			fpsModel.agent          = this.getAgent();
			fpsModel.cityId         = Settings.GVs.SIRET_SOCIETE.value();
			fpsModel.terminalId     = Settings.Device.SERIAL.value();

			fpsModel.licensePlate   = this.getLicensePlate();
			fpsModel.vehicle        = this.getVehicle();
			fpsModel.zoneId         = FPSStuffMethods.getFpsZoneId(Settings.GVs.LAST_ZONE_ID.value(-1));

			fpsModel.statementDatetime     = mfps.getChildWrapper("DateConstatation").getString();
			fpsModel.statementAddress           = this.getAddressFine();
			fpsModel.statementLocation          = this.getLocation();
			// The notification authority is LOCAL when the partial cycle setting is on or the
			// provider reports a minimum amount detected, and ANTAI otherwise; both flags count as
			// false when unset.
			if (Settings.GVs.CYCLE_PARTIEL.value(false ) || FPSModelProvider.getInstance().getMinAmountDetected()) {
				fpsModel.notificationAuthority = notification_authority_local;
			} else {
				fpsModel.notificationAuthority = notification_authority_remote;
			}
			
			fpsModel.notificationDatetime = mfps.getChildWrapper("NotificationDatetime").getString();
			fpsModel.validityDatetime     = mfps.getChildWrapper("EndParking").getString();

			// The reduced deadline and the reduced price below are only assigned when the entry
			// holds them, so a fine without a reduced rate leaves both fields untouched.
			if (mfps.getChildWrapper("EndReducedFine").getString() != null) {
				fpsModel.reducedDatetime = mfps.getChildWrapper("EndReducedFine").getString();
			}

			fpsModel.finePrice = FPSPrice.amountToFpsFormat(mfps.getChildWrapper("MontantFps").getString());
			if (mfps.getChildWrapper("MontantFpsMin").getString() != null) {
				fpsModel.reducedFinePrice = FPSPrice.amountToFpsFormat(mfps.getChildWrapper("MontantFpsMin").getString());
			}

			fpsModel.significantRights     = FPSModelProvider.getInstance().getTickets().getFineValuesReturnTickets();
			fpsModel.paymentStatus        = "PENDING";
			fpsModel.recourseOrganization = Settings.GVs.RECOURSE_ORG.value();

			// Generation de l'authid : signature de l'agent serialise
			Mechanism m = CryptMechanism.getCryptMechanism_smartCard("SHA256", "RSA");
			// Only the agent block is serialized and signed, not the whole fine, so authId changes
			// only when agent name, id or organization change; getBytes() with no argument encodes
			// using the platform default charset.
			String json = new Gson().toJson( fpsModel.agent );
			fpsModel.authId = Session.getInstance().sign(json.getBytes(), m);

			// Built last; it is null when none of its parts has content.
			fpsModel.logitud = getLogitudNode();

		} catch(Exception e) {
			e.printStackTrace();
		}

		// Covers both a failed signature and an exception thrown anywhere earlier in the try
		// block.
		if(fpsModel.authId == null || fpsModel.authId.isEmpty()){
			fpsModel.authId = "Logitud";
		}

		return fpsModel;
	}

	/**
	 * Builds the request for the amounts of a fine: plate, vehicle, zone, city, statement time and
	 * every known ticket. The whole model is serialized before authId is set, so the signature
	 * covers every field except authId itself.
	 */
	public FPSFineValuesModel getFineValuesRequest() {
		FPSFineValuesModel ticketFineValModel = new FPSFineValuesModel();

		ModelWrapper mfps = FPSModelProvider.getInstance().getFps();
		try {
			ticketFineValModel.licensePlate = this.getLicensePlate();
			ticketFineValModel.vehicle      = this.getVehicle();
			ticketFineValModel.zoneId       = FPSStuffMethods.getFpsZoneId(Settings.GVs.LAST_ZONE_ID.value(-1));
			ticketFineValModel.cityId       = Settings.GVs.SIRET_SOCIETE.value();

			ticketFineValModel.statementDatetime = mfps.getChildWrapper("DateConstatation").getString();

			ticketFineValModel.tickets = this.getTicketsFineValues();

			Mechanism m = CryptMechanism.getCryptMechanism_smartCard("SHA256", "RSA");
			String json = new Gson().toJson( ticketFineValModel );
			ticketFineValModel.authId = Session.getInstance().sign(json.getBytes(), m);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(ticketFineValModel.authId == null || ticketFineValModel.authId.isEmpty()){
			ticketFineValModel.authId = "Logitud";
		}

		return ticketFineValModel;
	}

	/**
	 * Concatenates in this order: electronic tickets, earlier fines, RIFS tickets, then paper
	 * tickets only when PaperTicketsPresent is true (false when unset). This method is also called
	 * by getLogitudNode, so the provider is read twice when a fine is built.
	 */
	private List<FPSTicketsFineValues> getTicketsFineValues() {

		List<FPSTicketsFineValues> ticketsFineValues = new ArrayList<>();

		ticketsFineValues.addAll(getTicketsToFineValues());
		ticketsFineValues.addAll(getFpsToFineValues());
		ticketsFineValues.addAll(FPSModelProvider.getInstance().getTickets().getGvsRifsTickets());

		if (FPSModelProvider.getInstance().getFps().getChildWrapper("PaperTicketsPresent").getBoolean(false)){
			ticketsFineValues.addAll(getPaperTicketsToFineValues());
		}

		// An empty list is turned into null so callers can tell there were no tickets at all.
		if (ticketsFineValues.isEmpty()) {
			ticketsFineValues = null;
		}

		return ticketsFineValues;
	}

	/**
	 * Turns each earlier fine held by the provider into a FINE entry that runs from its statement
	 * time to its validity time, priced at its fine amount.
	 */
	private List<FPSTicketsFineValues> getFpsToFineValues() {
		List<FPSTicketsFineValues> ticketsFineValuesList = new ArrayList<>();
		List<FPSRoot> fps = FPSModelProvider.getInstance().getTickets().getFpsValues();


		try {
			for (FPSRoot fpsFineValues : fps) {
				FPSTicketsFineValues ticketsFineValues = new FPSTicketsFineValues();

				ticketsFineValues.zoneId = String.valueOf(fpsFineValues.zoneId);
				ticketsFineValues.cityId = fpsFineValues.cityId;
				ticketsFineValues.type = "FINE";
				ticketsFineValues.rightPrice = fpsFineValues.finePrice; // C'est le montant de l'amende donc finePrice
				ticketsFineValues.startDatetime = fpsFineValues.statementDatetime; // Date de constatation de la FPS
				ticketsFineValues.endDatetime = fpsFineValues.validityDatetime;

				ticketsFineValuesList.add(ticketsFineValues);
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return ticketsFineValuesList;
	}

	/**
	 * Turns each electronic ticket into one fine-values entry per zone it covers, unless a bypass
	 * setting excludes it.
	 */
	private List<FPSTicketsFineValues> getTicketsToFineValues() {
		List<FPSTicketsFineValues> listTicketsFineValues = new ArrayList<>();
		List<TicketChecker.Ticket> tickets = FPSModelProvider.getInstance().getTickets().getTicketsList();

		try {
			for (TicketChecker.Ticket ticket : tickets) {
				// Three skip rules, each off when its setting is unset: a ticket with rights in
				// state -1 is skipped under SHOULD_BYPASS_INVALID_RIGHTS; any ticket with rights
				// under SHOULD_BYPASS_RIGHTS_FOR_FINE_VALUE; a ticket without rights under
				// SHOULD_BYPASS_TICKETS_FOR_FINE_VALUE. With only the first flag on, a rights
				// ticket in state 0 is still kept.
				if ( ((ticket.hasRights() && ticket.getRightState() == -1) && Settings.GVs.SHOULD_BYPASS_INVALID_RIGHTS.value(false)) ||
				     (ticket.hasRights() && Settings.GVs.SHOULD_BYPASS_RIGHTS_FOR_FINE_VALUE.value(false)) ||
				     (!ticket.hasRights() && Settings.GVs.SHOULD_BYPASS_TICKETS_FOR_FINE_VALUE.value(false)) )
					continue;

				// A ticket valid in zones 3 and 5 yields two entries with the same type, price and
				// times; a ticket with no zones yields none.
				for (int zoneInt : ticket.getZones()) {
					FPSTicketsFineValues ticketFineValuesModel = new FPSTicketsFineValues();

					ticketFineValuesModel.zoneId = FPSStuffMethods.getFpsZoneId(zoneInt);
					ticketFineValuesModel.cityId = Settings.GVs.SIRET_SOCIETE.value();
					ticketFineValuesModel.type = ticket.getTicketType();
					// Without an amount, rightPrice is left unassigned rather than set to zero.
					if (ticket.hasAmount()) {
						ticketFineValuesModel.rightPrice = ticket.getAmount();
					}

					// tag des datetimes aux tickets
					ticketFineValuesModel.startDatetime = FPSDate.stringDateWithTimezone(ticket.getStartTime());
					ticketFineValuesModel.endDatetime = FPSDate.stringDateWithTimezone(ticket.getEndTime());

					listTicketsFineValues.add(ticketFineValuesModel);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return listTicketsFineValues;
	}

	/**
	 * Maps the paper tickets entered by the agent to fine-values entries, keeping their city, type
	 * and price as entered and converting their start and end times.
	 */
	private List<FPSTicketsFineValues> getPaperTicketsToFineValues() {
		List<FPSTicketsFineValues> listTicketsFineValues = new ArrayList<>();
		List<FPSPaperTicketModel> paperTicketModels = FPSModelProvider.getInstance().getTickets().getPaperTickets();

		try {
			for (FPSPaperTicketModel paperTicketModel : paperTicketModels) {
				FPSTicketsFineValues ticketFineValuesModel = new FPSTicketsFineValues();

				// Integer.valueOf throws on a non-numeric or missing zone id. That paper ticket is
				// then skipped and the loop goes on with the next one.
				try {
					ticketFineValuesModel.zoneId = FPSStuffMethods.getFpsZoneId(Integer.valueOf(paperTicketModel.zoneId));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					continue;
				}
				ticketFineValuesModel.cityId = paperTicketModel.cityId;
				ticketFineValuesModel.type = paperTicketModel.type;
				ticketFineValuesModel.rightPrice = paperTicketModel.rightPrice;

				ticketFineValuesModel.startDatetime = FPSDate.stringDateWithTimezone(paperTicketModel.startDatetime);
				ticketFineValuesModel.endDatetime = FPSDate.stringDateWithTimezone(paperTicketModel.endDatetime);

				listTicketsFineValues.add(ticketFineValuesModel);
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return listTicketsFineValues;
	}

	/**
	 * Searches today's fines by the current agent's identifier: getRangeDateToday gives the start
	 * at index 0 and the end at index 1, used as one STATEMENT period, capped at 200 records.
	 */
	public FPSFinesSearch getFinesSearchByAgentId() {

		FPSFinesSearch fps_search = new FPSFinesSearch();
		FPSAgent agent = new FPSAgent();
		try {

			agent.agentId = FPSModelProvider.getInstance().getAgent().getChildWrapper("Identifiant").getString();
			fps_search.agent = agent;
			fps_search.cityId = Settings.GVs.SIRET_SOCIETE.value();

			List<String> fpsDate = FPSDate.getRangeDateToday();
			List<FPSPeriods> periods = new ArrayList<>();
			FPSPeriods period = new FPSPeriods();
			period.startDatetime = fpsDate.get(0);
			period.endDatetime = fpsDate.get(1);
			period.type = "STATEMENT";
			periods.add(period);

			fps_search.periods = periods;
			fps_search.maxRecords = 200;

		}catch (Exception e) {
			e.printStackTrace();
		}

		return fps_search;
	}

	/**
	 * Only the legal id is set; no period, city or record limit is sent with this search.
	 */
	public FPSFinesSearch getFinesSeachByFineLegalId(String fineLegalId) {

		FPSFinesSearch fps_search = new FPSFinesSearch();
		try {

			fps_search.fineLegalId = fineLegalId;

		}catch (Exception e) {
			e.printStackTrace();
		}

		return fps_search;
	}

	/**
	 * Searches for a fine already sent, using a window of one minute on each side of its statement
	 * time. Example: a statement at 10:30:00 gives a period from 10:29:00 to 10:31:00. If the date
	 * cannot be parsed, the search is returned with no period and no other criteria.
	 */
	public FPSFinesSearch getFinesSearchCheckFps(FPSRoot fps) {
		FPSFinesSearch fpsSearch = new FPSFinesSearch();

		try {
			Date fpsDate = RFC3339Date.parseRFC3339Date(fps.statementDatetime);
			Calendar nowFps = Calendar.getInstance();
			Calendar nowFpsPlus15 = Calendar.getInstance();

			nowFps.setTime(fpsDate);
			nowFpsPlus15.setTime(fpsDate);

			//Une minute de marge en debut et en fin
			nowFps.add(Calendar.MINUTE, -1);
			nowFpsPlus15.add(Calendar.MINUTE, 1);

			List<FPSPeriods> period = new ArrayList<>();
			FPSPeriods periods = new FPSPeriods();

			periods.startDatetime = FPSDate.stringDateWithTimezone(nowFps.getTime());
			periods.endDatetime = FPSDate.stringDateWithTimezone(nowFpsPlus15.getTime());
			periods.type = "STATEMENT";

			period.add(periods);
			fpsSearch.periods = period;

			//Si le fine legal id existe on l'ajoute a la requete
			if(fps.fineLegalId != null){
				fpsSearch.fineLegalId = fps.fineLegalId;
			}

			//Si le plaque existe on l'ajoute a la requete
			if(fps.licensePlate != null){
				fpsSearch.licensePlate = fps.licensePlate;
			}

			//Si le zone existe on l'ajoute a la requete
			if(fps.zoneId != null){
				fpsSearch.zoneId = fps.zoneId;
			}

		} catch ( Exception e) {
			e.printStackTrace();
		}

		return fpsSearch;
	}

	/**
	 * Searches today's INITIAL fines by plate text only, with no plate country, capped at 100
	 * records.
	 */
	public FPSFinesSearch getFinesSearchByPlate(String license) {

		FPSFinesSearch fps_search = new FPSFinesSearch();

		try {

			FPSLicensePlate licensePlate = new FPSLicensePlate();
			licensePlate.plate = license ;

			fps_search.licensePlate = licensePlate;
			fps_search.cityId =  Settings.GVs.SIRET_SOCIETE.value();

			List<String> fpsDate = FPSDate.getRangeDateToday();
			List<FPSPeriods> periods = new ArrayList<>();
			FPSPeriods period = new FPSPeriods();
			period.startDatetime = fpsDate.get(0);
			period.endDatetime = fpsDate.get(1);
			period.type = "STATEMENT";
			periods.add(period);

			fps_search.periods = periods;
			fps_search.maxRecords = 100;
			fps_search.type = "INITIAL";

		}catch (Exception e) {
			e.printStackTrace();
		}

		return fps_search;
	}

	/**
	 * Reads name and identifier from the provider's agent model and the organization from
	 * settings; on failure the agent keeps only the fields set before the exception.
	 */
	public FPSAgent getAgent() {

		FPSAgent agent = new FPSAgent();
		try {

			agent.name     = FPSModelProvider.getInstance().getAgent().getChildWrapper("Nom").getString();
			agent.agentId  = FPSModelProvider.getInstance().getAgent().getChildWrapper("Identifiant").getString();
			agent.worksFor = Settings.GVs.ORGANIZATION.value();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return agent;
	}

	public FPSLicensePlate getLicensePlate() {

		FPSLicensePlate licensePlate = new FPSLicensePlate();
		ModelWrapper mvehicle = FPSModelProvider.getInstance().getVehicle();
		try {

			licensePlate.plate = mvehicle.getChildWrapper("Immatriculation").getString();
			// getByCode accepts alpha-2 or alpha-3 codes and stores alpha-2, so "FRA" becomes
			// "FR". For an unknown code it returns null, getAlpha2 then throws, and the catch
			// leaves plateCountry unset while the plate set above is kept.
			licensePlate.plateCountry = CountryCode.getByCode(mvehicle.getChildWrapper("PaysImmatriculation").getString()).getAlpha2();

		} catch(Exception e){
			e.printStackTrace();
		}

		return licensePlate;
	}

	/**
	 * Copies brand and model from the provider's vehicle model; either one may stay null.
	 */
	public FPSVehicle getVehicle() {

		FPSVehicle mFPSVehicle = new FPSVehicle();
		ModelWrapper mvehicle = FPSModelProvider.getInstance().getVehicle();
		try {

			mFPSVehicle.brand = mvehicle.getChildWrapper("Marque").getString();
			mFPSVehicle.model = mvehicle.getChildWrapper("Modele").getString();

		} catch(Exception e){
			e.printStackTrace();
		}

		return mFPSVehicle;
	}

	/**
	 * Maps the statement address field by field, turning empty strings into null through
	 * getValueFromFieldWrapper; the country is always FR.
	 */
	public FPSAddress getAddressFine() {

		FPSAddress address = new FPSAddress();
		ModelWrapper madresse = FPSModelProvider.getInstance().getAdresse();
		try {

			address.streetNumber    = this.getValueFromFieldWrapper(madresse.getChildWrapper("Numero"));
			address.streetNumberBis = this.getValueFromFieldWrapper(madresse.getChildWrapper("BisTer"));
			address.streetType      = this.getValueFromFieldWrapper(madresse.getChildWrapper("NatureVoie"));
			address.streetName      = this.getValueFromFieldWrapper(madresse.getChildWrapper("LibelleVoie"));
			address.postalCode      = this.getValueFromFieldWrapper(madresse.getChildWrapper("CodePostal"));
			address.addressSubRegion = this.getValueFromFieldWrapper(madresse.getChildWrapper("Departement"));
			address.addressLocality  = this.getValueFromFieldWrapper(madresse.getChildWrapper("Commune"));
			address.addressCountry   = "FR";
				
			ModelWrapper modelComplement = FPSModelProvider.getInstance().getComplement();
			String designation    = modelComplement.getChildWrapper("Designation").getString("");
			String libelle_voie   = modelComplement.getChildWrapper("LibelleVoie").getString("");
			// The special place is set only when both parts are present, joined by one space:
			// "Parking" and "Gare" give "Parking Gare".
			if(!designation.isEmpty() && !libelle_voie.isEmpty()){
				address.specialPlace = designation.concat(" ").concat(libelle_voie);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return address;
	}

	/**
	 * Returns a one-element comment list from the extra-information text, signed with the agent's
	 * name and id and dated at the statement time; returns null when the text is null or empty.
	 */
	private List<FPSComment> getComment(){
		String comment = FPSModelProvider.getInstance().getOther().getChildWrapper("RenseignementsCompl").getString();
		if (comment != null && !comment.isEmpty()){

			List<FPSComment> listFPSComment = new ArrayList<>();
			FPSAgentComment fpsAgentComment = new FPSAgentComment();
			fpsAgentComment.name = FPSModelProvider.getInstance().getAgent().getChildWrapper("Nom").getString();
			fpsAgentComment.agentId = FPSModelProvider.getInstance().getAgent().getChildWrapper("Identifiant").getString();
			
			FPSComment fpsComment = new FPSComment();
			fpsComment.agent = fpsAgentComment;
			fpsComment.creationDatetime = FPSModelProvider.getInstance().getFps().getChildWrapper("DateConstatation").getString();
			fpsComment.text = comment ;
			listFPSComment.add(fpsComment);

			return listFPSComment;
		}

		return null;
	}

	/**
	 * Empty text becomes null, null stays null, and any other text is returned unchanged.
	 */
	private String getValueFromFieldWrapper(FieldWrapper fw){
		if(fw.getString() != null && fw.getString().isEmpty()){
			return null;
		}

		return fw.getString();
	}

	/**
	 * Returns null when latitude or longitude is missing, and leaves altitude unset when it is
	 * absent. Uncertainty is always 0.0. A non-numeric coordinate throws NumberFormatException,
	 * which is caught, so the returned location may be partly filled.
	 */
	public FPSLocationDto getLocation() {

		FPSLocationDto location = new FPSLocationDto();
		ModelWrapper coords = FPSModelProvider.getInstance().getCoordonnees();
		try {
			// Pas de position si latitude ou longitude absente
			String latitude   = coords.getChildWrapper("GPSLatitude").getString("");
			String longitude  = coords.getChildWrapper("GPSLongitude").getString("");
			if (latitude.isEmpty() || longitude.isEmpty()) {
				return null;
			}
			if (!coords.getChildWrapper("GPSLatitude").getString("").isEmpty()) {
				location.latitude = Double.valueOf(coords.getChildWrapper("GPSLatitude").getString());
			}
			if (!coords.getChildWrapper("GPSLongitude").getString("").isEmpty()) {
				location.longitude = Double.valueOf(coords.getChildWrapper("GPSLongitude").getString());
			}
			if (!coords.getChildWrapper("Altitude").getString("").isEmpty()) {
				location.altitude = Double.valueOf(coords.getChildWrapper("Altitude").getString());
			}
			location.incertitude = 0.0;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return location;
	}

	/**
	 * Builds the extra Logitud block; each part is attached only when it holds data, and the whole
	 * node becomes null when no part does. After an exception the node is returned with whatever
	 * parts were set before it.
	 */
	public LogitudNode getLogitudNode() {

		LogitudNode node = new LogitudNode();
		try{
			List<FPSTicketsFineValues> ticketsFineValues = getTicketsFineValues();
			if (ticketsFineValues != null){
				node.allTickets = ticketsFineValues;
			}

			// LAST_ZONE_ID is used directly as an index into the zones list. When it is unset
			// (-1) or beyond the list, zoneName is left unset and the rest is still filled.
			int zoneIndex = Settings.GVs.LAST_ZONE_ID.value(-1).intValue();
			if (zoneIndex >= 0 && zoneIndex < FPSModelProvider.getInstance().getTickets().getZonesList().size()) {
				TicketConfig.Zone zone = FPSModelProvider.getInstance().getTickets().getZonesList().get(zoneIndex);
				node.zoneName = zone.getName();
			}

			LogitudStatementAddress statementAddress = new LogitudStatementAddress();
			statementAddress.streetCode = FPSModelProvider.getInstance().getAdresse().getChildWrapper("StreetCode").getString();
			statementAddress.cityInseeCode = FPSModelProvider.getInstance().getAdresse().getChildWrapper("CodeInsee").getString();

			ModelWrapper complement = FPSModelProvider.getInstance().getComplement();
			String designation    = complement.getChildWrapper("Designation").getString("");
			String libelle_voie   = complement.getChildWrapper("LibelleVoie").getString("");
			boolean ajoutComplement = false;
			if(!designation.isEmpty() && !libelle_voie.isEmpty()){
				ajoutComplement = true;
				statementAddress.streetComplement = designation.concat(" ").concat(libelle_voie);
			}
			// The street address block is kept when at least one of street code, INSEE code or
			// complement is present.
			if (!(statementAddress.streetCode == null
					&& statementAddress.cityInseeCode == null
					&& ajoutComplement == false)) {
				node.statementAddress = statementAddress;
			}

			LogitudMunicipol municipol = new LogitudMunicipol();
			municipol.siteCode = Settings.LSMobile.CODE_SITE.value();
			// The site-code block is attached only when CODE_SITE has a value.
			if (municipol.siteCode != null){
				node.municipol = municipol;
			}
			if (!FPSModelProvider.getInstance().getOther().getChildWrapper("RenseignementsCompl").getString("").isEmpty()) {
				node.comments = FPSModelProvider.getInstance().getOther().getChildWrapper("RenseignementsCompl").getString("");
			}

			LogitudForceFps forceFps = new LogitudForceFps();
			forceFps.reason = FPSModelProvider.getInstance().getOther().getChildWrapper("ReasonForceFps").getString("");
			forceFps.comment = FPSModelProvider.getInstance().getOther().getChildWrapper("CommentForceFps").getString("");
			// Attached when either a reason or a comment for forcing the fine was entered; both
			// are read as "" when absent, so the isEmpty checks cannot fail on null.
			if (!forceFps.reason.isEmpty()
					|| !forceFps.comment.isEmpty()) {
				node.forceFps = forceFps;
			}

			// Nothing to send: a null node lets the caller leave the logitud field out entirely.
			if (node.allTickets == null
					&& node.zoneName == null
					&& node.statementAddress == null
					&& node.municipol == null
					&& node.comments == null
					&& node.forceFps == null) {
				node = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return node;
	}
}
