/*
 * Registers itself as the base camera fragment's event listener, then turns each captured JPEG
 * byte array into a saved photo and thumbnail and adds an entry for it to the hosting activity's
 * gallery list. A capture is refused with an alert when there is no activity or gallery list, or
 * when the list has reached the maximum photo count. An accepted image is decoded, shrunk to fit a
 * square border, stamped with the current date, and compressed to JPEG next to a 512x512
 * thumbnail. savePicture writes both files, fills the photo model provider's root with path, date
 * and title, and appends it to the gallery, after which the counter label is refreshed from the
 * list size.
 */
package com.solrelia.lsmobile.utils.camera;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.photos.GalleryActivity;
import com.solrelia.lsmobile.apps.utils.photos.PhotoModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * LSM specific
 */
public class CameraFragmentLSM extends CameraFragment implements CameraFragment.OnCamera2EventListener {

    /*
     |-----------------------------------------------------------------------------------------------------------------
     | Base event
     |-----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before delegating to the base class, so the listener is already set while the
        // base view is being created.
        mOnCamera2EventListener = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /*
     |-----------------------------------------------------------------------------------------------------------------
     | Event
     |-----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onResume() {
        super.onResume();
        // The counter shows the current gallery size and falls back to 0 when the activity, its
        // gallery accessor or the internal list is null; the host activity is cast to
        // PathStepperActivity.
        super.setImagesNumber(getActivity() != null && ((PathStepperActivity)getActivity()).getGalleryAccessor() != null && ((PathStepperActivity)getActivity()).getGalleryAccessor().getInternalList() != null
                ? ((PathStepperActivity)getActivity()).getGalleryAccessor().getInternalList().size()
                : 0
        );
    }

    /**
     * Each guard shows an alert and returns, so nothing is decoded or saved once a check fails.
     */
    @Override
    public void onImageReceived(byte[] data) {
        if (getActivity() == null) {
            showMessage(getString(R.string.camera_error_gallery));
            return;
        }

        ListWrapper lWgallery = ((PathStepperActivity)getActivity()).getGalleryAccessor();
        if (lWgallery == null) {
            showMessage(getString(R.string.camera_no_gallery_found));
            return;
        }

        // The >= test means that with a limit of 10, a list already holding 10 photos refuses the
        // next capture, while a list of 9 accepts it.
        if (lWgallery.getInternalList().size() >= Settings.LSMobile.MAX_PHOTOS.value()) {
            showMessage(getString(R.string.photos_msg_max_photos));
            return;
        }

        // Resize and compress image final
        Bitmap bmResultImage = BitmapFactory.decodeByteArray(data, 0, data.length);
        Log.i("bitmapWidth", bmResultImage.getWidth() + "");
        Log.i("bitmapHeight", bmResultImage.getHeight() + "");

        // Resizing happens before the date is drawn, so the stamp is rendered at the final
        // resolution and is not scaled down with the photo.
        bmResultImage = CameraUtils.addDateOnPhoto(resizeImage(bmResultImage), new Date());
        // Both sides are forced to 512 whatever the aspect ratio, so a 1024x768 photo is stretched
        // into a 512x512 thumbnail.
        Bitmap bmResultImageThumb = Bitmap.createScaledBitmap(bmResultImage, 512, 512, false);

        ByteArrayOutputStream baosImage = new ByteArrayOutputStream();
        bmResultImage.compress(Bitmap.CompressFormat.JPEG, 80, baosImage);

        ByteArrayOutputStream baosImageThumb = new ByteArrayOutputStream();
        bmResultImageThumb.compress(Bitmap.CompressFormat.JPEG, 80, baosImageThumb);

        // Save file and thumb
        savePicture(baosImage.toByteArray(), baosImageThumb.toByteArray());

        // Update label
        super.setImagesNumber(lWgallery.getInternalList().size());
    }

    // Event
    @Override
    public void onGalleryButtonClick() {
        startActivity(GalleryActivity.newInstance(getContext(), ((PathStepperActivity)getActivity()).getApp()));
    }

    /*
     |-----------------------------------------------------------------------------------------------------------------
     | Init & Prepare
     |-----------------------------------------------------------------------------------------------------------------
     */

    protected void savePicture(byte[] photoBytes, byte[] photoThumbBytes) {
        // Variables
        String dateTime = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        // The name has millisecond resolution, so two captures in the same second get distinct
        // file names.
        String fileName = dateTime + ".jpg";
        String fileNameThumb = fileName + "_thumb";
        photoBytes.toString();

        // The full image is written before the thumbnail; an IOException from either write skips
        // the gallery update, so an entry is added only when both writes succeed.
        try {
            // Save file
            LSMobileApplication.saveFile(fileName, photoBytes);
            LSMobileApplication.saveFile(fileNameThumb, photoThumbBytes);

            // PhotoModelWrapper
            PhotoModelProvider im_model_provider = PhotoModelProvider.getInstance();
            im_model_provider.reset();

            // Update basemodel gallery
            ListWrapper lWImagesDescr = ((PathStepperActivity)getActivity()).getGalleryAccessor();
            // With no gallery both files are still written, but no model entry refers to them.
            if (lWImagesDescr != null) {
                RootModelWrapper model = im_model_provider.getRoot();
                String date = savePictureDateString();
                // Only the full image name is stored; the thumbnail name is that name plus
                // "_thumb", for example "X.jpg" becomes "X.jpg_thumb".
                model.getChildWrapper("path").set(fileName);
                model.getChildWrapper("creationDate").set(date);
                // The title reuses the same date string as creationDate, so the two always match.
                model.getChildWrapper("title").set(getString(R.string.pictures_title_base) + " " + date);
                lWImagesDescr.add(model);
            }
        } catch (IOException err) {
            err.printStackTrace();
        }
    }

    /**
     * Kept protected so a subclass can change the date text stored in creationDate and in the
     * title.
     */
    protected String savePictureDateString() {
        return FormatDate.dateToXMLDateString(new Date());
    }

    /*
     |-----------------------------------------------------------------------------------------------------------------
     | Alerts
     |-----------------------------------------------------------------------------------------------------------------
     */

    private void showMessage(String msg) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(getString(R.string.photos_error_title))
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }

    /*
     |-----------------------------------------------------------------------------------------------------------------
     | Helpers
     |-----------------------------------------------------------------------------------------------------------------
     */

    private Bitmap resizeImage(Bitmap pImage) {
        // A null bitmap passes through unchanged rather than throwing here.
        if (pImage == null) {
            return null;
        }

        Integer borderSize = Settings.GVs.PHOTO_BORDER_LENGTH.value();

        // Images that already fit inside the border on both sides are returned as they are, so
        // small photos are never upscaled.
        if (pImage.getWidth() <= borderSize && pImage.getHeight() <= borderSize) {
            return pImage;
        }

        Matrix matrix = new Matrix();
        RectF srcRect = new RectF(0, 0, pImage.getWidth(), pImage.getHeight());
        RectF dstRect = new RectF(0, 0, borderSize, borderSize);

        // CENTER keeps the aspect ratio and scales the longer side to the border; with a border of
        // 1024, a 4000x3000 image gets scale 0.256 and becomes 1024x768.
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);

        // Filtering is on, so the downscaled pixels are smoothed instead of sampled.
        return Bitmap.createBitmap(pImage, 0, 0, pImage.getWidth(), pImage.getHeight(), matrix, true);
    }

}
