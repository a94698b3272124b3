/*
 * Shows the photos held by the host PathStepperActivity's gallery wrapper, with a counter against
 * the Settings.LSMobile.MAX_PHOTOS limit, a button that starts CameraActivity, and row taps that
 * open PhotoEditFragment. setupView binds the adapter directly to the wrapper's internal list and
 * registers an observer, so every notifyDataSetChanged also invalidates the options menu and
 * rebuilds the camera icon's count in onCreateOptionsMenu. The fragment passes itself to the
 * adapter as the Photos callback for deletions and counter refreshes. The host activity is always
 * cast to PathStepperActivity, so hosting this fragment elsewhere throws ClassCastException.
 */
package com.solrelia.lsmobile.apps.utils.photos;

import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.lists.ListFragment;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.camera.CameraActivity;

import java.util.List;

public class PhotoListFragment extends ListFragment implements Photos {
    public static final int MAX_NBR_PHOTOS = 3;
    private PhotoAdapter adapter;
    private ListWrapper listAccessor;
    private TextView infosTxt;
    private Button takePhotos;
    /**
     * Set false on the first button tap and set true again in setupView and onResume, so repeated
     * taps before the camera screen covers this fragment start only one CameraActivity.
     */
    private boolean isCanTakePhoto;
    /**
     * Kept from onCreateOptionsMenu so onResume and onStop can show or hide the camera group. It
     * stays null when the host app is not GVE.
     */
    private Menu menu;

    @Override
    public void deletePhoto(RootModelWrapper modelAccessor) {
        listAccessor.remove(modelAccessor);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateView() {
        List<RootModelWrapper> list = listAccessor.getInternalList();
        if (list.size() != (Settings.LSMobile.MAX_PHOTOS.value()) ) {
            takePhotos.setVisibility(View.VISIBLE);
            infosTxt.setTextColor(getResources().getColor(R.color.SteelBlue, null));
            infosTxt.setText(list.size() + " / " + Settings.LSMobile.MAX_PHOTOS.value());
        }else {
            takePhotos.setVisibility(View.INVISIBLE);
            infosTxt.setTextColor(getResources().getColor(R.color.Red, null));
            infosTxt.setText(getString(R.string.photos_msg_max_photos));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_photo_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected void setupView(View rootView) {
        ListView lvList = rootView.findViewById(R.id.resultsList);
        takePhotos = rootView.findViewById(R.id.ad_photos);
        infosTxt = rootView.findViewById(R.id.infos_txt);
        isCanTakePhoto = true;

        // Without a gallery wrapper the error popup is shown, and dismissing it finishes the
        // activity. In that case listAccessor and adapter stay null.
        if (getActivity() != null && ((PathStepperActivity) getActivity()).getGalleryAccessor() != null) {
            listAccessor = ((PathStepperActivity) getActivity()).getGalleryAccessor();
            List<RootModelWrapper> list = listAccessor.getInternalList();
            // The single-photo flag is cleared once more than one photo exists. Nothing here sets
            // it back to true.
            if(Settings.GVe.HAS_SINGLE_PHOTO && (list.size() > 1) ){
                Settings.GVe.HAS_SINGLE_PHOTO = false;
            }
            // The adapter holds the same list instance that listAccessor edits, so removals appear
            // after a notify with no copy or reload.
            adapter = new PhotoAdapter(getActivity(), 0, list, this);
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                }
            });

            lvList.setAdapter(adapter);
            lvList.setOnItemClickListener(this::onSelect);

            // The click listener is attached only when below the limit at setup time. At the limit
            // the button is hidden and has no listener until onResume runs.
            if (list.size() != (Settings.LSMobile.MAX_PHOTOS.value()) ) {
                takePhotos.setOnClickListener(v -> {
                    if(isCanTakePhoto){
                        // This launch always passes App.GVE, while the listener set in onResume
                        // passes the host's getApp().
                        startActivity(CameraActivity.newInstance(getActivity().getApplicationContext(), PathStepperActivity.App.GVE,false));
                    }
                    isCanTakePhoto = false;
                });

                infosTxt.setTextColor(getResources().getColor(R.color.SteelBlue, null));
                infosTxt.setText(list.size() + " / " + Settings.LSMobile.MAX_PHOTOS.value());
            } else {
                takePhotos.setVisibility(View.INVISIBLE);
                infosTxt.setTextColor(getResources().getColor(R.color.Red, null));
                infosTxt.setText(getString(R.string.photos_msg_max_photos));
            }
        } else {
            showErrorPopup(getString(R.string.gallery_unable_to_load));
        }
    }

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        try {
            String identifier;
            PhotoEditFragment nextFragment;

            identifier = "id";
            Bundle extras = new Bundle();
            extras.putInt(identifier, (int) id);
            nextFragment = new PhotoEditFragment();
            nextFragment.setArguments(extras);

            requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, nextFragment).addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
        isCanTakePhoto = true;

        if (menu != null) {
            menu.setGroupVisible(R.id.menu_gve_pv_camera_group, true);
        }
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Null here means setupView found no gallery, so the list-dependent updates below are
        // skipped.
        if (listAccessor == null) {
            return;
        }
        List<RootModelWrapper> list = listAccessor.getInternalList(); // get a reference of the list

        if (list.size() != (Settings.LSMobile.MAX_PHOTOS.value())) {
            takePhotos.setOnClickListener(v -> {
                if(isCanTakePhoto){
                    startActivity(CameraActivity.newInstance(requireActivity().getApplicationContext(), ((PathStepperActivity) getActivity()).getApp(),false));
                }
                isCanTakePhoto = false;
            });
            infosTxt.setTextColor(getResources().getColor(R.color.SteelBlue, null));
            infosTxt.setText(list.size() + " / " + Settings.LSMobile.MAX_PHOTOS.value());
        } else {
            // This branch only hides the button and never makes it visible again; updateView does
            // that when the count drops.
            takePhotos.setVisibility(View.INVISIBLE);
            infosTxt.setTextColor(getResources().getColor(R.color.Red, null));
            infosTxt.setText(getString(R.string.photos_msg_max_photos));
        }
    }

    @Override
    public void onStop() {
        // Hides the camera action while the fragment is stopped; onResume shows it again.
        super.onStop();
        if (menu != null) {
            menu.setGroupVisible(R.id.menu_gve_pv_camera_group, false);
        }
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.mce_title_gallery);
    }

    @Override
    public boolean hideNavigationBar() {
        // The navigation bar is hidden only when the host is a GalleryActivity.
        return getActivity() instanceof GalleryActivity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!((PathStepperActivity) getActivity()).getApp().equals(PathStepperActivity.App.GVE)) {
            return;
        }
        this.menu = menu;
        if (menu != null) {
            menu.setGroupVisible(R.id.menu_gve_pv_camera_group, true);

            if (getActivity() != null && ((PathStepperActivity) getActivity()).getGalleryAccessor() != null && ((PathStepperActivity) getActivity()).getGalleryAccessor().getInternalList() != null && ((PathStepperActivity) getActivity()).getGalleryAccessor().getInternalList().size() > 0) {
                int photosCount = ((PathStepperActivity) getActivity()).getGalleryAccessor().getInternalList().size();

                if (photosCount >= (Settings.LSMobile.MAX_PHOTOS.value())) {
                    menu.setGroupVisible(R.id.menu_gve_pv_camera_group, false);
                } else {
                    MenuItem item = menu.findItem(R.id.action_camera);
                    if (item != null) {
                        item.setIcon(new BitmapDrawable(getResources(), ((PathStepperActivity) getActivity()).getPhotoIconWithNumber(String.valueOf(photosCount))));
                    }
                }
            }
        }
    }

    /**
     * Error popup, closes the activity when dismissed
     */
    private void showErrorPopup(final String message) {
        // The finish runs in the dismiss listener, so the activity closes however the dialog goes
        // away: OK, back, or a tap outside.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.camera_popup_title))
                .setMessage(message)
                .setPositiveButton("OK", null).setOnDismissListener(dialogInterface -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }).show();
    }
}
