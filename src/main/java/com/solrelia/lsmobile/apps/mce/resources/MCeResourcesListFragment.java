package com.solrelia.lsmobile.apps.mce.resources;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.longform.helpers.IconNameAction;
import com.solrelia.longform.helpers.SectionSeparatorActionable;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.lists.ListFragment;
import com.solrelia.lsmobile.apps.mce.NewMceActivity;
import com.solrelia.lsmobile.apps.mce.adapters.MCeListSectionSeparatorAdapter;
import com.solrelia.lsmobile.apps.mce.model.ThirdParty;
import com.solrelia.lsmobile.apps.mce.model.Vehicle;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.photos.Photo;
import com.solrelia.lsmobile.apps.utils.photos.PhotoAdapter;
import com.solrelia.lsmobile.apps.utils.photos.PhotoEditFragment;
import com.solrelia.lsmobile.apps.utils.photos.Photos;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the third parties, vehicles, agents and photos of the MCe provider in one ListView. Each
 * list sits behind a collapsible section header. The host activity must be NewMceActivity, since
 * headers and row clicks cast to it.
 */
public class MCeResourcesListFragment extends ListFragment implements Photos {

    /** Contains all entries to display */
    private ListView list;

    /** Adapter handling data */
    private MCeTiersAdapter    tiersAdapter;
    private MCeVehicleAdapter  vehicleAdapter;
    private MCeAgentAdapter    agentAdapter;
    private PhotoAdapter photoAdapter;

    private ListWrapper tiersListAccessor;
    private ListWrapper vehicleListAccessor;
    private ListWrapper agentListAccessor;
    private ListWrapper photoListAccessor;

    /**
     * Delete the given {@link ThirdParty} from the
     * list and refresh the adapter
     * @param modelAccessor The {@link RootModelWrapper} to delete
     */
    public void deleteTiers(final RootModelWrapper modelAccessor) {

        // Removal happens only on "yes". "No" has no listener and just closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        //set title
        alertDialog.setTitle(getString(R.string.mce_title_dialog_delete));

        //set Message
        alertDialog.setMessage(R.string.confirm_delete_tiers);

        //set button positive
        alertDialog.setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Remove first, then notify, so the redraw sees the shortened list.
                tiersListAccessor.remove(modelAccessor);
                tiersAdapter.notifyDataSetChanged();
            }
        });

        //set button negative
        alertDialog.setNegativeButton(R.string.title_no, null);
        alertDialog.show();
    }

    /**
     * Delete the corresponding Vehicle and refresh the adapter
     * @param modelAccessor The {@link RootModelWrapper} to delete
     */
    public void deleteVehicle(final RootModelWrapper modelAccessor) {

        // Same confirm-then-remove flow as deleteTiers.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        //set title
        alertDialog.setTitle(getString(R.string.mce_title_dialog_delete));

        //set Message
        alertDialog.setMessage(R.string.confirm_delete_vehicle);

        //set button positive
        alertDialog.setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                vehicleListAccessor.remove(modelAccessor);
                vehicleAdapter.notifyDataSetChanged();
            }
        });

        //set button negative
        alertDialog.setNegativeButton(R.string.title_no, null);
        alertDialog.show();
    }

    /**
     * Delete the given {@link Photo} from the list and refresh the adapter
     * @param modelAccessor The {@link RootModelWrapper} to delete
     */
    @Override
    public void deletePhoto(RootModelWrapper modelAccessor) {
        // Photos are removed at once, with no confirmation, unlike third parties and vehicles.
        photoListAccessor.remove(modelAccessor);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * get the agent data to display
     * @return The data to display as a {@link ListWrapper}
     */
    protected ListWrapper getAgentsListAccessor() {
        // Protected so subclasses can show other lists. getInstance() creates the MCe provider on
        // first use.
        return MCeModelProvider.getInstance().getAgents();
    }

    /**
     * get the vehicle data to display
     * @return The data to display as a {@link ListWrapper}
     */
    protected ListWrapper getVehicleListAccessor() {
        return MCeModelProvider.getInstance().getVehicules();
    }

    /**
     * get the third party data to display
     * @return The data to display as a {@link ListWrapper}
     */
    protected ListWrapper getTiersListAccessor() {
        return MCeModelProvider.getInstance().getTiers();
    }

    /**
     * get the photos data to display
     * @return The data to display as a {@link ListWrapper}
     */
    protected ListWrapper getPhotosListAccessor() {
        return MCeModelProvider.getInstance().getGallery();
    }

    /**
     * Sets up the view to suit the needs of the various data types
     * @param rootView Must not be null. The root view containing the View components
     */
    @Override
    protected void setupView(View rootView) {

        list = rootView.findViewById(R.id.resultsList);

        // The accessors are fetched on every setupView, so they come from the provider's root at
        // that moment.
        tiersListAccessor   = getTiersListAccessor();
        vehicleListAccessor = getVehicleListAccessor();
        agentListAccessor   = getAgentsListAccessor();
        photoListAccessor   = getPhotosListAccessor();

        // Each adapter is built on the wrapper's internal list, which ties the rows to the
        // provider's data.
        List<RootModelWrapper> tiers    = tiersListAccessor.getInternalList();
        List<RootModelWrapper> vehicle  = vehicleListAccessor.getInternalList();
        List<RootModelWrapper> agent    = agentListAccessor.getInternalList();
        List<RootModelWrapper> photos   = photoListAccessor.getInternalList();

        // Passing 0 makes each adapter use its own default layout.
        tiersAdapter    = new MCeTiersAdapter(getActivity(), 0, tiers, this);
        vehicleAdapter  = new MCeVehicleAdapter(getActivity(), 0, vehicle, this);
        agentAdapter    = new MCeAgentAdapter(getActivity(), 0, agent, this);
        photoAdapter    = new PhotoAdapter(getActivity(), 0, photos, this);

        List<IconNameAction> bodyListTiers = new ArrayList<>();
        // The header title and action label are literal strings, not resources.
        SectionSeparatorActionable sectionActionTiers = new SectionSeparatorActionable(R.drawable.ic_action_person_black, "Tiers", R.drawable.ic_action_new_black, "Ajouter");
        sectionActionTiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((com.solrelia.lsmobile.apps.mce.NewMceActivity)getActivity()).newTiers();
            }
        });
        bodyListTiers.add(sectionActionTiers);
        MCeListSectionSeparatorAdapter sectionSeparatorListTiers = new MCeListSectionSeparatorAdapter(getActivity(), 0, bodyListTiers);

        // Links the header to the rows adapter it collapses and expands.
        sectionSeparatorListTiers.setCollapsible(tiersAdapter);

        List<IconNameAction> bodyListVehicle = new ArrayList<>();
        SectionSeparatorActionable sectionActionVehicle = new SectionSeparatorActionable(R.drawable.ic_action_car_black, "Vehicules", R.drawable.ic_action_new_black, "Ajouter");
        sectionActionVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((com.solrelia.lsmobile.apps.mce.NewMceActivity)getActivity()).newVehicule();
            }
        });
        bodyListVehicle.add(sectionActionVehicle);
        MCeListSectionSeparatorAdapter sectionSeparatorListVehicle = new MCeListSectionSeparatorAdapter(getActivity(), 0, bodyListVehicle);

        sectionSeparatorListVehicle.setCollapsible(vehicleAdapter);

        List<IconNameAction> bodyListAgent = new ArrayList<>();
        // The agents header uses the label "Editer" and another icon, and opens newAgent() instead
        // of adding one row.
        SectionSeparatorActionable sectionSeparatorAgent = new SectionSeparatorActionable(R.drawable.ic_action_group_black, "Agents", R.drawable.ic_action_add_to_queue_black, "Editer");
        sectionSeparatorAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((com.solrelia.lsmobile.apps.mce.NewMceActivity)getActivity()).newAgent();
            }
        });
        bodyListAgent.add(sectionSeparatorAgent);
        MCeListSectionSeparatorAdapter sectionSeparatorListAgent = new MCeListSectionSeparatorAdapter(getActivity(), 0, bodyListAgent);

        sectionSeparatorListAgent.setCollapsible(agentAdapter);


        List<IconNameAction> bodyListPhoto = new ArrayList<>();
        SectionSeparatorActionable sectionActionPhoto = new SectionSeparatorActionable(R.drawable.ic_action_camera_black, "Photos", R.drawable.ic_action_new_black, "Ajouter");
        sectionActionPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((com.solrelia.lsmobile.apps.mce.NewMceActivity)getActivity()).newPicture();
            }
        });
        bodyListPhoto.add(sectionActionPhoto);
        MCeListSectionSeparatorAdapter sectionSeparatorListPhoto = new MCeListSectionSeparatorAdapter(getActivity(), 0, bodyListPhoto);

        sectionSeparatorListPhoto.setCollapsible(photoAdapter);

        // The order of addAdapter calls is the on-screen order, each header directly above its
        // rows. Click positions are indices in this merged list.
        MergeAdapter adapter = new MergeAdapter();
        adapter.addAdapter(sectionSeparatorListTiers);
        adapter.addAdapter(tiersAdapter);
        adapter.addAdapter(sectionSeparatorListVehicle);
        adapter.addAdapter(vehicleAdapter);
        adapter.addAdapter(sectionSeparatorListAgent);
        adapter.addAdapter(agentAdapter);
        adapter.addAdapter(sectionSeparatorListPhoto);
        adapter.addAdapter(photoAdapter);

        list.setAdapter(adapter);

        // Row clicks are forwarded to onSelect with the merged-list position and id.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelect(parent, view, position, id);
            }
        });
    }

    /**
     * Handle the call on a specific row
     * @param parent The {@link AdapterView} for this click.
     * @param view The {@link View} within the {@link AdapterView} clicked
     * @param position The position of the view in the list
     * @param id The id of the clicked row
     */
    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {

        // The model class of the clicked item decides the editor. Agents and any other type do
        // nothing.
        RootModelWrapper modelAccessor = (RootModelWrapper) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();

        if (modelAccessor.model instanceof Vehicle) {
            ((NewMceActivity) getActivity()).editVehicle(modelAccessor);
        }
        else if (modelAccessor.model instanceof ThirdParty) {
            ((NewMceActivity) getActivity()).editTiers(modelAccessor);
        }
        else if (modelAccessor.model instanceof Photo) {
            // The photo editor receives the row id, narrowed to int, under the key "id".
            bundle.putInt("id", (int) id);
            ((com.solrelia.lsmobile.apps.mce.NewMceActivity)getActivity()).openLinkFragment(PhotoEditFragment.class, bundle);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }

    @Override
    public void updateView() {
        //nothing to do here
    }

    private void reloadData() {
        tiersAdapter.notifyDataSetChanged();
        vehicleAdapter.notifyDataSetChanged();
        agentAdapter.notifyDataSetChanged();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Refreshes all four lists on return, since other screens edit the same provider lists.
        reloadData();
        super.onResume();
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.mce_title_resources);
    }
}
