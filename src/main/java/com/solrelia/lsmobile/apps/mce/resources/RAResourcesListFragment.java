/*
 * Shows the third parties, vehicles and photos of an RA form in one ListView, with a separator row
 * above each group whose add action asks the hosting NewRAActivity to create an item. setupView
 * reads three ListWrappers from MCeModelProvider, wraps their internal lists in row adapters, and
 * chains separators and row adapters in one MergeAdapter. The row adapters call back into
 * deleteTiers or deleteVehicle, which ask for confirmation before removing the item through its
 * wrapper. Tapping a row opens the matching editor in the activity, and onResume refreshes all
 * three adapters.
 */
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
import com.solrelia.lsmobile.apps.mce.NewRAActivity;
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

public class RAResourcesListFragment extends ListFragment implements Photos {

	/**
	 * These adapters and the wrappers below are assigned only in setupView. The delete methods,
	 * reloadData and onResume dereference them, so setupView must run first.
	 */
	private MCeTiersAdapter tiersAdapter;
	private MCeVehicleAdapter vehicleAdapter;
	private PhotoAdapter photoAdapter;
	private ListView list;

	private ListWrapper tiersListAccessor;
	private ListWrapper vehicleListAccessor;
	private ListWrapper photoListAccessor;

	
	@Override
	public String getTitle() {

		return LSMobileApplication.i18n(R.string.mce_title_resources);
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_list;
	}

	/**
	 * Removal happens only on the positive button. The negative button has no listener, so
	 * dismissing the dialog leaves the list unchanged.
	 */
	public void deleteTiers(final RootModelWrapper modelAccessor) {
		new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.mce_title_dialog_delete)).setMessage(R.string.confirm_delete_tiers).setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tiersListAccessor.remove(modelAccessor);
				tiersAdapter.notifyDataSetChanged();
			}
		}).setNegativeButton(R.string.title_no, null).show();
	}

	public void deleteVehicle(final RootModelWrapper modelAccessor) {
		new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.mce_title_dialog_delete)).setMessage(R.string.confirm_delete_vehicle).setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				vehicleListAccessor.remove(modelAccessor);
				vehicleAdapter.notifyDataSetChanged();
			}
		}).setNegativeButton(R.string.title_no, null).show();
	}
	
	@Override
	public void deletePhoto(final RootModelWrapper modelAccessor) {
		photoListAccessor.remove(modelAccessor);
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * setupView calls each of these accessors once and stores the result in a field, so later
	 * deletions act on that stored wrapper. A subclass may override them to supply other lists.
	 */
	protected ListWrapper getVehicleListAccessor() {
		return MCeModelProvider.getInstance().getVehicules();
	}

	protected ListWrapper getTiersListAccessor() {
		return MCeModelProvider.getInstance().getTiers();
	}

	protected ListWrapper getPhotosListAccessor() {
		return MCeModelProvider.getInstance().getGallery();
	}

	@Override
	protected void setupView(View rootView) {
		list = (ListView) rootView.findViewById(R.id.resultsList);

		tiersListAccessor = getTiersListAccessor();
		vehicleListAccessor = getVehicleListAccessor();
		photoListAccessor = getPhotosListAccessor();

		// Each row adapter is built over its wrapper's internal list. For that reason, the delete
		// methods remove the item through the wrapper and then only notify the adapter.
		List<RootModelWrapper> tiersList = tiersListAccessor.getInternalList();
		List<RootModelWrapper> vehiculeList = vehicleListAccessor.getInternalList();
		List<RootModelWrapper> photoList = photoListAccessor.getInternalList();

		tiersAdapter = new MCeTiersAdapter(getActivity(), 0, tiersList, this);
		vehicleAdapter = new MCeVehicleAdapter(getActivity(), 0, vehiculeList, this);
		photoAdapter = new PhotoAdapter(getActivity(), 0, photoList, this);

		List<IconNameAction> sectionTiers = new ArrayList<IconNameAction>();
		IconNameAction tiersSeparator = new SectionSeparatorActionable(R.drawable.ic_action_person_black, "Tiers", R.drawable.ic_action_new_black, "Ajouter");
		// Each add handler casts the host activity to NewRAActivity, so this fragment must be
		// hosted by one.
		tiersSeparator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((NewRAActivity) getActivity()).newTiers();
			}
		});
		sectionTiers.add(tiersSeparator);
		MCeListSectionSeparatorAdapter tiersSectionAdapter = new MCeListSectionSeparatorAdapter(getActivity(), 0, sectionTiers);
		tiersSectionAdapter.setCollapsible(tiersAdapter);

		List<IconNameAction> sectionVehicle = new ArrayList<IconNameAction>();
		IconNameAction vehicleSeparator = new SectionSeparatorActionable(R.drawable.ic_action_car_black, "Vehicules", R.drawable.ic_action_new_black, "Ajouter");
		vehicleSeparator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((NewRAActivity) getActivity()).newVehicule();				
			}
		});
		sectionVehicle.add(vehicleSeparator);
		MCeListSectionSeparatorAdapter vehicleSectionAdapter = new MCeListSectionSeparatorAdapter(getActivity(), 0, sectionVehicle);
		vehicleSectionAdapter.setCollapsible(vehicleAdapter);
		// Only the vehicle section receives setMaxNumberToAdd, with a value of 1; the tiers and
		// photo sections keep the separator adapter's default.
		vehicleSectionAdapter.setMaxNumberToAdd(1); 
		
		List<IconNameAction> sectionPhotos = new ArrayList<IconNameAction>();
		IconNameAction photoSeparator = new SectionSeparatorActionable(R.drawable.ic_action_camera_black, "Photos", R.drawable.ic_action_new_black, "Ajouter");
		photoSeparator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((NewRAActivity) getActivity()).newPicture();
			}
		});
		sectionPhotos.add(photoSeparator);
		MCeListSectionSeparatorAdapter photoSectionAdapter = new MCeListSectionSeparatorAdapter(getActivity(), 0, sectionPhotos);
		photoSectionAdapter.setCollapsible(photoAdapter);

		// Order matters because merged positions run through the adapters in the order they are
		// added. Assuming one row per header, two tiers put the vehicle header at position 3:
		// header 0, tiers 1 and 2.
		MergeAdapter mergeAdapter = new MergeAdapter();
		mergeAdapter.addAdapter(tiersSectionAdapter);
		mergeAdapter.addAdapter(tiersAdapter);
		mergeAdapter.addAdapter(vehicleSectionAdapter);
		mergeAdapter.addAdapter(vehicleAdapter);
		mergeAdapter.addAdapter(photoSectionAdapter);
		mergeAdapter.addAdapter(photoAdapter);
		
		list.setAdapter(mergeAdapter);

		// Clicks pass the merged position on to onSelect, which resolves the item through the
		// parent view rather than through any one adapter.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSelect(parent, view, position, id);
			}
		});
	}

	@Override
	protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
		// The item's model class decides the action. Vehicle and ThirdParty open their editors in
		// NewRAActivity with the wrapper itself. Photo opens PhotoEditFragment with only the row
		// id, narrowed to int, under the key "id".
		Object elementAtPosition = parent.getItemAtPosition(position);
		RootModelWrapper modelAccessor = ((RootModelWrapper) elementAtPosition);
		if(modelAccessor.model instanceof Vehicle) {
			((NewRAActivity) getActivity()).editVehicle(modelAccessor);
		} else if(modelAccessor.model instanceof ThirdParty) {
			((NewRAActivity) getActivity()).editTiers(modelAccessor);
		} else if(modelAccessor.model instanceof Photo) {
			Bundle args = new Bundle();
			args.putInt("id", (int) id);
			((NewRAActivity) getActivity()).openLinkFragment(PhotoEditFragment.class, args);
		}
	}
	
	
	private void reloadData(){
		tiersAdapter.notifyDataSetChanged();
		vehicleAdapter.notifyDataSetChanged();
		photoAdapter.notifyDataSetChanged();

	}
	
	@Override
	public void onResume() {
		// Refreshing before super.onResume lets all three lists reflect any changes made to the
		// model lists while the fragment was not resumed.
		reloadData();
		super.onResume();
	}

	@Override
	public void updateView() {
	}

}
