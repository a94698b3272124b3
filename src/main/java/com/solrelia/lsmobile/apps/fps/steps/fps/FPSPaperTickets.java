package com.solrelia.lsmobile.apps.fps.steps.fps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.widgets.FormButtonAdd;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.fps.adapters.FPSTicketCheckerAdapter;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSPaperTicketModel;
import com.solrelia.lsmobile.apps.fps.models.FPSTickets;
import com.solrelia.lsmobile.apps.fps.steps.FPSAddTicket;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment step for paper tickets: a toggle for whether tickets are present, a button for the
 * first ticket, and a list of the tickets already entered.
 */
public class FPSPaperTickets extends FPSBaseFragment {

    private WidgetZone zones;
    private FormToggleWithNull isTicketPresent;
    private Button addFirstTicket;
    private FormButtonAdd addOtherTicket;
    private LinearLayout ticketsListGroup;
    private ListView ticketsList;

    /**
     * Both models are read from the provider once, when the fragment is constructed, not each time
     * setupView runs.
     */
    private ModelWrapper modelTickets = FPSModelProvider.getInstance().getFps();
    private FPSTickets ticketsAndFps = FPSModelProvider.getInstance().getTickets();

    private FPSTicketCheckerAdapter ticketAdapter;

    TicketConfig.TicketConfigResult ticketConfigResult = ticketsAndFps.getConfigResult();
    /**
     * A stored value of -1 means no zone was saved; setupView then shows the grey "no zone" label.
     */
    Integer zoneFilteredIndex = Settings.GVs.LAST_ZONE_ID.value(-1);

    @Override
    public int getLayout() {
        return R.layout.gvs_paper_tickets;
    }

    @Override
    protected void setupView(View view) {
        // Récupérer les vues
        this.zones = (WidgetZone) view.findViewById(R.id.zone);
        this.isTicketPresent = (FormToggleWithNull) view.findViewById(R.id.isTicketPresent);
        this.addFirstTicket = (Button) view.findViewById(R.id.buttonAddTicket);
        this.ticketsListGroup = (LinearLayout) view.findViewById(R.id.layoutList);
        this.addOtherTicket = (FormButtonAdd) view.findViewById(R.id.buttonAdd);
        this.ticketsList = (ListView) view.findViewById(R.id.listTickets);

        // Afficher la zone et la couleur
        if (ticketsAndFps.getZonesList().size() > 0 && zoneFilteredIndex >= 0
                && ticketsAndFps.getZonesList().size() > zoneFilteredIndex) {
            this.zones.setIconColor(ticketsAndFps.getZonesList().get(zoneFilteredIndex).getColor());
            this.zones.setZoneName(ticketsAndFps.getZonesList().get(zoneFilteredIndex).getName());
        } else {
            // Reached when the zone list is empty, when no zone is stored, or when the stored
            // index is past the end of the list, for example index 3 with only 3 zones.
            this.zones.setIconColor(getResources().getColor(R.color.LightGrey));
            this.zones.setZoneName(getResources().getString(R.string.no_zone));
        }


        // Lier la vue toggle à son correspondant dans le modèle
        this.isTicketPresent.setFieldWrapper(modelTickets.getChildWrapper("PaperTicketsPresent"));
        // The same listener is added again in onResume and removed once in onPause.
        modelTickets.getChildWrapper("PaperTicketsPresent").addListener(field);

        // 1er bouton ticket : ouverture d'une addTicket en appuyant dessus
        addFirstTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the ticket to modify keeps a ticket picked earlier through "Modifier"
                // from carrying into a new ticket.
                FPSModelProvider.getInstance().setTicketToModify(null);
                Intent myIntent = new Intent(getActivity(), FPSAddTicket.class);
                startActivity(myIntent);
            }
        });

        //bouton pour accéder à l'activité addTicket
        addOtherTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the first button, so this button also starts a new ticket.
                FPSModelProvider.getInstance().setTicketToModify(null);
                Intent myIntent = new Intent(getActivity(), FPSAddTicket.class);
                startActivity(myIntent);
            }
        });

        //clic sur un ticket pré-rempli : choix entre modifier et supprimer le ticket
        ticketsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The item comes from the adapter's own list, which is a copy made when the
                // adapter was last built.
                final FPSPaperTicketModel ticket = (FPSPaperTicketModel) parent.getAdapter().getItem(position);

                // Initialize a new instance of alert dialog builder
                // The context tells the builder what application we are working on
                //todo : améliorer l'alert pour être plus "user friendly"
                // et mettre i18n
                final String[] items = {"Modifier", "Supprimer"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // The value of which follows the order of items, so 0 is "Modifier"
                            // and 1 is "Supprimer". Reordering items means reordering these cases.
                            case 0: //"Modifier"
                                FPSModelProvider.getInstance().setTicketToModify(ticket);
                                Intent myIntent = new Intent(getActivity(), FPSAddTicket.class);
                                startActivity(myIntent);
                                break;
                            case 1: //"Supprimer"
                                ticketsAndFps.removeTicket(ticket);

                                //rafraichit la liste des tickets
                                List<FPSPaperTicketModel> paperTickets = new ArrayList<>(ticketsAndFps.getPaperTickets());
                                ticketAdapter = new FPSTicketCheckerAdapter(getActivity(), R.layout.row_fps_and_ticket_paper, paperTickets, ticketConfigResult, zoneFilteredIndex);
                                ticketsList.setAdapter(ticketAdapter);
                                //Si plus de ticket, mettre à jour navigation bar
                                if (ticketsList.getCount() == 0) {
                                    changeButtonAddTicket();
                                    showExtraTickets();
                                    changeNavigationBar();
                                }
                                break;
                        }
                    }
                });


                // Get the AlertDialog from create()
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // Brings the button, the list and the navigation bar in line with the toggle and tickets
        // already in the model.
        changeButtonAddTicket();
        showExtraTickets();
        changeNavigationBar();

    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.ticket_paper);
    }

    // Ecouter les changements de la vue
    FieldListener field = new FieldListener() {
        @Override
        public void onValueChange(Object val) {
            super.onValueChange(val);
            changeButtonAddTicket();
            showExtraTickets();
            changeNavigationBar();
        }
    };

    /**
     * On affiche le 1er bouton pour ouvrir l'activité addTicket
     * Si le toggle est à true et qu'aucun ticket n'a été ajouté
     */
    private void changeButtonAddTicket() {
        //si le toggle est à true
        if (modelTickets.getChildWrapper("PaperTicketsPresent").getBoolean(false)) {
            //si liste vide de tickets
            if (ticketsAndFps.getPaperTickets().isEmpty()) {
                addFirstTicket.setVisibility(View.VISIBLE);
            } else {
                //s'il y un ou plus de ticket, alors normalement ticketsListGroup s'affiche
                addFirstTicket.setVisibility(View.GONE);
            }
        }
        //sinon cacher le bouton addTicket s'il était affiché
        else {
            // An unset toggle reads as false through getBoolean(false), so a null value hides the
            // button just as off does.
            addFirstTicket.setVisibility(View.GONE);
        }
    }

    /**
     * La navigation bar est désactivée uniquement si le toggle "Tickets papier" est à true
     * et qu'aucun ticket n'a été rempli
     */
    private void changeNavigationBar() {

        // The listener can fire while the fragment has no activity, and the code below needs one.
        if (getActivity() == null) {
            return;
        }
        //si le toggle est à true
        if (modelTickets.getChildWrapper("PaperTicketsPresent").getBoolean(false)) {
            //et si liste vide de tickets
            if (ticketsAndFps.getPaperTickets().isEmpty()) {
                //on désactive le bouton suivant (disabled, en grisé)
                ((PathStepperActivity) getActivity()).enableNavigationBar(false);
            } else {
                //s'il y un ou plus de ticket, alors on active le bouton suivant
                ((PathStepperActivity) getActivity()).enableNavigationBar(true);
            }
        }
        //sinon si le toggle est à Off
        else {
            //dans tous les cas, on active la navigation bar
            ((PathStepperActivity) getActivity()).enableNavigationBar(true);
        }
    }

    //On affiche la liste des tickets remplis perso via le bouton addTicket
    private void showExtraTickets() {
        // Same guard as changeNavigationBar, since building the adapter needs the activity.
        if (getActivity() == null) {
            return;
        }
        //si le toggle est à true
        if (modelTickets.getChildWrapper("PaperTicketsPresent").getBoolean(false)) {
            //et si liste tickets pré-remplis non vide
            if (!ticketsAndFps.getPaperTickets().isEmpty()) {
                //On met à jour la liste des ticketsPersos dans listView
                List<FPSPaperTicketModel> paperTickets = new ArrayList<>(ticketsAndFps.getPaperTickets());
                // The adapter is built from a copy of the tickets, so later changes to the model
                // only appear after a rebuild.
                ticketAdapter = new FPSTicketCheckerAdapter(getActivity(), R.layout.row_fps_and_ticket_paper, paperTickets, ticketConfigResult, zoneFilteredIndex);
                ticketsList.setAdapter(ticketAdapter);
                ticketsListGroup.setVisibility(View.VISIBLE);
            } else {
                ticketsListGroup.setVisibility(View.GONE);
            }

        }
        //sinon si le toggle est à Off
        else {
            ticketsListGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, changes to the toggle no longer update this screen. onResume adds the
        // listener again and catches up.
        modelTickets.getChildWrapper("PaperTicketsPresent").removeListener(field);
    }


    @Override
    public void onResume() {
        super.onResume();
        modelTickets.getChildWrapper("PaperTicketsPresent").addListener(field);
        // Tickets may have been added or edited in FPSAddTicket while this fragment was paused, so
        // every view is refreshed.
        changeButtonAddTicket();
        showExtraTickets();
        changeNavigationBar();
    }

}
