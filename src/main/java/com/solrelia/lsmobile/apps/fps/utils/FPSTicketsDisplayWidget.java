/*
 * Groups a mixed list of tickets and FPS roots into sections shown in a ListView. Tickets without
 * rights get one section per ticket type, tickets with rights share one "PERMIT" section, and
 * FPSRoot items form one "FINE" section. Each section becomes a separator adapter followed by a
 * ticket adapter, chained in a MergeAdapter. The types map sets each section's initial expanded
 * state and also decides which sections are shown. Toggling a type or changing the zone filter
 * rebuilds the adapters from the kept sections.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.adapters.FPSTicketCheckerAdapter;
import com.solrelia.lsmobile.apps.fps.adapters.FPSTicketsSeparatorAdapter;
import com.solrelia.lsmobile.apps.fps.models.FPSTicketSeparatorModel;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketChecker.Ticket;
import com.solrelia.lsmobile.network.TicketConfig.TicketConfigResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FPSTicketsDisplayWidget {
	private List<Object> mTicketsList = new ArrayList<Object>();
	private HashMap<String, Boolean>	mTypes = new HashMap<String, Boolean>();
	private List<FPSTicketsDisplayModel>	mElementsList;
	private ListView	mListView;
	private Context  	mContext;
	/**
	 * The starting zone filter is read from the LAST_ZONE_ID setting, with -1 passed as the
	 * default.
	 */
	private Integer		zoneFilterIndex = Settings.GVs.LAST_ZONE_ID.value(-1);
	private TicketConfigResult 	mTicketConfigResult;

	public FPSTicketsDisplayWidget(Context context, ListView listView, List<Object> ticketsList, HashMap<String, Boolean> types, TicketConfigResult ticketConfigResult) {
		mContext = context;
		mListView = listView;
		mTicketsList = ticketsList;
		mTypes = types;
		mTicketConfigResult = ticketConfigResult;
		mElementsList = new ArrayList<FPSTicketsDisplayWidget.FPSTicketsDisplayModel>();
		refreshListView(ticketsList);
	}

	/**
	 * getListByType only adds types that are not yet present, so existing sections keep their
	 * items and toggled state.
	 */
	public void refreshList(){
		getListByType();
		updateAdapters();
	}

	/**
	 * Replaces the source list and clears the sections, so every section and its expanded state is
	 * rebuilt from mTypes.
	 */
	public void refreshListView(List<Object> ticketsList){		
		mTicketsList = ticketsList;
		mElementsList = new ArrayList<FPSTicketsDisplayWidget.FPSTicketsDisplayModel>();
		getListByType();
		updateAdapters();
	}

	/**
	 * The type must name an existing section, because getTypeObj returns null for an unknown type.
	 */
	public void toogleType(String type){
		FPSTicketsDisplayModel obj = getTypeObj(type);
		obj.isActive = !obj.isActive;
		refreshList();
	}

	/**
	 * The new index is passed to every ticket adapter created during the rebuild.
	 */
	public void setZoneIndex(int index){
		this.zoneFilterIndex = index;
		refreshList();
	}

	/**
	 * Creates each section the first time its type is met and fills it at once from the whole
	 * source list. For tickets A (TICKET), B (FREE) and C (TICKET), this gives section TICKET [A,
	 * C] and then section FREE [B].
	 */
	private void getListByType(){
		for(Object obj : mTicketsList) {

			if(obj instanceof Ticket) {
				final Ticket t = (Ticket)obj;
				if(!t.hasRights()) { 
					if(!isInList(t.getTicketType())){
						FPSTicketsDisplayModel m = new FPSTicketsDisplayModel();
						m.type = t.getTicketType();
						// Types missing from mTypes start collapsed.
						m.isActive = Boolean.TRUE.equals(mTypes.get(t.getTicketType()));
						if (m.ticketsList == null) m.ticketsList = new ArrayList<Object>();
						m.ticketsList.addAll(getTicketsByType(t.getTicketType()));
						mElementsList.add(m);
					}						
				}
				// Every ticket with rights goes to the single "PERMIT" section, whatever its own
				// ticket type.
				if(t.hasRights() && !isInList("PERMIT")) {
					FPSTicketsDisplayModel m = new FPSTicketsDisplayModel();
					m.type = "PERMIT";
					m.isActive = Boolean.TRUE.equals(mTypes.get("PERMIT"));
					if (m.ticketsList == null) m.ticketsList = new ArrayList<Object>();
					m.ticketsList.addAll(getPermits());

					mElementsList.add(m);
				}
			} else if (obj instanceof FPSRoot) {
				if(!isInList("FINE")) {
					FPSTicketsDisplayModel m = new FPSTicketsDisplayModel();
					m.type = "FINE";
					m.isActive = mTypes.get("FINE");
					if (m.ticketsList == null) m.ticketsList = new ArrayList<Object>();
					m.ticketsList.addAll(getFps());
					mElementsList.add(m);				
				}
			}
		}
	}

	private void updateAdapters(){
		MergeAdapter adapters = new MergeAdapter();

		for(FPSTicketsDisplayModel m : mElementsList) {
			if(m.type != null && !m.type.equals("")) {
				// Sections whose type is not a key of mTypes are skipped entirely.
				if(new ArrayList<String>(mTypes.keySet()).contains(m.type)) {		
					FPSTicketSeparatorModel mSep = new FPSTicketSeparatorModel();
					mSep.icon = getIcon(m.type);
					mSep.type = m.type;
					mSep.title = HardCodedEnums.enumTicketTypesDisplay.get(m.type);
					// The separator gets the section's full item count even when the section is
					// collapsed.
					int nb = m.ticketsList.size();
					List<FPSTicketSeparatorModel> mSepList = new ArrayList<FPSTicketSeparatorModel>();
					mSepList.add(mSep);
					FPSTicketsSeparatorAdapter adapter = new FPSTicketsSeparatorAdapter(mContext, 0, mSepList, nb, m.isActive);
					// Replaces m.ticketAdapter on each rebuild, so it must run before that adapter
					// is added below.
					manageAdapter(m);
					adapters.addAdapter(adapter);
					adapters.addAdapter(m.ticketAdapter);
				}
			}
		}
		mListView.setAdapter(adapters);
	}

	private boolean isInList(String title){
		for(FPSTicketsDisplayModel m : mElementsList)
			if(m.type.equals(title)) return true;

		return false;
	}

	private List<Ticket> getPermits(){
		List<Ticket> returnList = new ArrayList<Ticket>();

		for(Object obj : mTicketsList) {
			if(obj instanceof Ticket) {
				final Ticket t = (Ticket)obj;
				if(t.hasRights()) returnList.add(t);
			} 
		}
		return returnList;
	}

	private List<Ticket> getTicketsByType(String type){
		List<Ticket> returnList = new ArrayList<Ticket>();
		for(Object obj : mTicketsList) {
			if(obj instanceof Ticket) {
				final Ticket t = (Ticket)obj;
				if(t.getTicketType().equals(type)) returnList.add(t);
			}
		}
		return returnList;
	}

	private List<FPSRoot> getFps(){
		List<FPSRoot> returnList = new ArrayList<FPSRoot>();
		for (Object obj: mTicketsList) {
			if (obj instanceof FPSRoot) {
				returnList.add((FPSRoot)obj);
			}
		}
		return returnList;
	}

	private FPSTicketsDisplayModel getTypeObj(String type){
		for(FPSTicketsDisplayModel m : mElementsList)
			if(m.type.equals(type)) return m;
		return null;
	}

	/**
	 * A collapsed section gets an adapter over a new empty list, which keeps the header-then-list
	 * layout in the merge adapter.
	 */
	private void manageAdapter(FPSTicketsDisplayModel m){
		if(m.isActive) m.ticketAdapter = new FPSTicketCheckerAdapter(mContext, 0, m.ticketsList, mTicketConfigResult, zoneFilterIndex);
		else m.ticketAdapter = new FPSTicketCheckerAdapter(mContext, 0, new ArrayList<Object>(), mTicketConfigResult, zoneFilterIndex);
	}

	/**
	 * Types without a dedicated icon fall back to the generic one.
	 */
	private Drawable getIcon(String type){

		if(type.equals("TICKET")) return mContext.getResources().getDrawable(R.drawable.icon_ticket);
		else if(type.equals("FINE")) return mContext.getResources().getDrawable(R.drawable.icon_fine);
		else if(type.equals("CONTRACT")) return mContext.getResources().getDrawable(R.drawable.icon_contract);
		else if(type.equals("FREE")) return mContext.getResources().getDrawable(R.drawable.icon_free);
		else if(type.equals("PERMIT")) return mContext.getResources().getDrawable(R.drawable.icon_permit);
		else return mContext.getResources().getDrawable(R.drawable.icon_other);
	}

	/**
	 * Represents one section: its type key, whether it is expanded, its items and the adapter
	 * built for them on the last rebuild.
	 */
	private class FPSTicketsDisplayModel {
		public String type;
		public boolean isActive;
		public List<Object> ticketsList;
		public FPSTicketCheckerAdapter  ticketAdapter;
	}
}
