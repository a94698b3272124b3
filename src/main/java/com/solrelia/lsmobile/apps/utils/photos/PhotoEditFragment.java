/*
 * Shows and edits one entry of the gallery list held by the hosting PathStepperActivity. setupView
 * reads the "id" argument as an index into getGalleryAccessor() and binds the title and
 * description widgets to that entry's child wrappers, so edits go straight into the model. It also
 * starts loading the image from the entry's path. The delete action asks for confirmation, removes
 * the image and thumbnail files, removes the entry from the list and goes back. Errors are shown
 * in a dialog whose dismissal finishes the activity.
 */
package com.solrelia.lsmobile.apps.utils.photos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormEditTextArea;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.utils.DrawableManager;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class PhotoEditFragment extends BaseFragment {

    FormEditText title;
    FormEditTextArea description;
    ImageView photo;
    private ListWrapper mInternalPhotosList;
    private RootModelWrapper mRootModelWrapper;
    private String mImagePath;

    @Override
    protected void setupView(View rootView) {

        title = (FormEditText) rootView.findViewById(R.id.titleP);
        description = (FormEditTextArea) rootView.findViewById(R.id.description);
        photo = (ImageView) rootView.findViewById(R.id.photo);

        // Without arguments nothing is bound. The path, list and wrapper stay null, so a later
        // delete shows the error popup.
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing "id" selects the first
            // entry.
            int id = args.getInt("id");

            // The cast requires the host to be a PathStepperActivity; a null accessor leads to the
            // error popup instead.
            if (getActivity() != null && (((PathStepperActivity) getActivity()).getGalleryAccessor())!= null) {

                mInternalPhotosList = ((PathStepperActivity) getActivity()).getGalleryAccessor();
                RootModelWrapper wrapper = (RootModelWrapper) mInternalPhotosList.get(id);
                mRootModelWrapper = wrapper;
                // Binding to the entry's own child wrappers means edits in these widgets update
                // the shared gallery list directly.
                description.setFieldWrapper(wrapper.getChildWrapper("description"));
                title.setFieldWrapper(mRootModelWrapper.getChildWrapper("title"));
                mImagePath = mRootModelWrapper.getChildWrapper("path").getString();
                photo.setTag(mImagePath);
                new DrawableManager.DownloadImagesTask().execute(photo);

            } else {
                showErrorPopup(getString(R.string.gallery_unable_to_load));
            }
        }

    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.pictures_details);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.photo_edit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Hides each item the menu builder reports as an action item, once both this menu and the
        // superclass menu are inflated. The cast depends on the menu being appcompat's
        // MenuBuilder.
        for (MenuItem item : ((MenuBuilder) menu).getActionItems()) {
            item.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id  == R.id.action_delete) {
            deletePhoto();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deletePhoto() {
        new android.app.AlertDialog.Builder(getContext())
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(getContext().getString(R.string.pictures_title_delete))
                .setMessage(getContext().getString(R.string.pictures_message_delete))
                .setPositiveButton(getContext().getString(R.string.title_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // If setupView did not finish binding, the delete is refused with the
                        // error popup, which also finishes the activity when dismissed.
                        if ((mImagePath == null) || (mInternalPhotosList == null) || (mRootModelWrapper == null)) {
                            showErrorPopup(getString(R.string.gallery_impossible_delete));
                            return;
                        }

                        // Uses the same "_thumb" suffix as the list adapter, so both the image and
                        // its thumbnail file are removed.
                        String thumbPath = mImagePath+"_thumb";

                        LSMobileApplication.removeFile(mImagePath);
                        LSMobileApplication.removeFile(thumbPath);

                        if ((mInternalPhotosList != null) && (mRootModelWrapper != null)) {
                            mInternalPhotosList.remove(mRootModelWrapper);
                        }

                        // Goes back once the entry is removed; getActivity() is null when the
                        // fragment is detached, and then nothing happens.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }


                    }
                })
                .setNegativeButton(getContext().getString(R.string.title_no), null)
                .show();
    }

    /**
     * Dismissing this dialog finishes the whole hosting activity, whether the error came from
     * loading or from deleting.
     */
    private void showErrorPopup(String errorMessage){
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.camera_popup_title))
                .setMessage(errorMessage)
                .setPositiveButton("OK", null )
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                })
                .show();
    }

    @Override
    protected int getLayout() {
        return R.layout.photo_edit;
    }

}
