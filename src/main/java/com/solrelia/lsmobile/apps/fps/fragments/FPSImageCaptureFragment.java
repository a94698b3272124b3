/*
 * Takes a picture delivered by the camera callback, resizes it, stamps the capture date on it, and
 * encodes it twice as JPEG: once full size and once as a 256x256 thumbnail. Both files are saved
 * under a name built from the capture time. The host activity's gallery list is then replaced by a
 * single photo record that points at the saved file and carries the photo type given to the
 * constructor. The print screen opens once the save is done. The listener registered in
 * onCreateView is what routes captured bytes into onImageReceived.
 */
package com.solrelia.lsmobile.apps.fps.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.FPSSaveTask;
import com.solrelia.lsmobile.apps.fps.activities.FPSPrintActivity;
import com.solrelia.lsmobile.apps.fps.utils.FPSMessage;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.photos.PhotoModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.camera.CameraFragment;
import com.solrelia.lsmobile.utils.camera.CameraUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FPSImageCaptureFragment  extends CameraFragment implements CameraFragment.OnCamera2EventListener {

    /**
     * Set only by the constructor and copied into the "photoType" child of each photo record this
     * fragment builds.
     */
    private String photosType;

    public FPSImageCaptureFragment(String photosType) {
        this.photosType = photosType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Registers this fragment as the camera event receiver before the base view is built, so
        // captured bytes arrive in onImageReceived.
        registerOnCamera2EventListener(this);
        return super.onCreateView(inflater, viewGroup, bundle);
    }

    @Override
    public void onImageReceived(byte[] imageData) {
        // A single Date is used both for the text stamped on the image and for the file name and
        // record date, so all three match.
        Date currentDate = new Date();
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        bitmap = CameraUtils.resizePhoto(bitmap, Settings.GVs.PHOTO_BORDER_LENGTH.value());
        bitmap = CameraUtils.addDateOnPhoto(bitmap, currentDate);

        // The thumbnail is cut from the resized, date-stamped bitmap and forced to 256x256
        // whatever its aspect ratio; filter false means no bilinear smoothing.
        Bitmap thumbImage = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100; imageData is reassigned here, so the raw camera bytes are not used
        // past this point.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        imageData = out.toByteArray();

        // A fresh stream is needed, otherwise the thumbnail bytes would be appended after the full
        // image bytes.
        out = new ByteArrayOutputStream();
        thumbImage.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] thumbImageData = out.toByteArray();
        savePictureAndQuit(imageData, thumbImageData, currentDate);
    }

    /**
     * Any way of closing the dialog calls dismiss(result), which opens the print screen; the
     * failure variant also gets the platform warning icon.
     */
    private void showMessage(final boolean result) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setTitle("FPS")
                .setMessage(getMessage(result))
                .setPositiveButton("OK", null)
                .setOnDismissListener(dialog1 -> dismiss(result));
        if (!result) dialog.setIconAttribute(android.R.attr.alertDialogIcon);
        dialog.show();
    }

    private String getMessage(final boolean result) {
        String message;
        if(result) {
            // On success the message embeds the fineLegalId of the FPS returned by a new
            // FPSMessage.
            FPSRoot realFPS = new FPSMessage().getFpsToSend();
            message = getResources().getString(R.string.picture_sent_success, realFPS.fineLegalId);
        } else {
            message = getString(R.string.picture_not_sent);
        }
        return message;
    }

    /**
     * Opens FPSPrintActivity with the boolean extra "CAMERA_RESULT"; it does not finish the
     * current activity or remove this fragment.
     */
    private void dismiss(final boolean result) {
        Intent intent = new Intent(getContext(), FPSPrintActivity.class);
        intent.putExtra("CAMERA_RESULT", result);
        startActivity(intent);
    }

    private void saveAndSendPicture(final byte[] bigImage, final byte[] thumbImage, final Date date) {
        savePicture(bigImage, thumbImage, date);
        sendPicture();
    }

    private void savePicture(byte[] bigImage, byte[] smallImage, final Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The pattern gives a 15-character stamp plus ".jpg"; two captures within the same second
        // get the same names and the second save replaces the first.
        String fileName = simpleDate.format(date) + ".jpg";
        // The thumbnail suffix goes after the extension, so the name ends in ".jpg_thumb".
        String smallFileName = fileName + "_thumb";
        try {
            LSMobileApplication.saveFile(fileName, bigImage);
            LSMobileApplication.saveFile(smallFileName, smallImage);

            ListWrapper galleryAccessor = ((PathStepperActivity) getActivity()).getGalleryAccessor();
            PhotoModelProvider photoModelProvider = PhotoModelProvider.getInstance();
            photoModelProvider.reset();
            if (galleryAccessor != null) {
                galleryAccessor.clear();
                String xmlDate = FormatDate.dateToXMLDateString(date);
                RootModelWrapper newPhoto = photoModelProvider.getRoot();
                newPhoto.getChildWrapper("path").set(fileName);
                newPhoto.getChildWrapper("creationDate").set(xmlDate);
                newPhoto.getChildWrapper("photoType").set(photosType);
                newPhoto.getChildWrapper("title").set(getString(R.string.pictures_title_base) + " " + xmlDate);
                galleryAccessor.add(newPhoto);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The path actually taken by onImageReceived. It saves both files, rebuilds the gallery list,
     * and only then navigates. If getGalleryAccessor returns null, the files are still saved and
     * the provider is still reset, but no record is added.
     */
    private void savePictureAndQuit(byte[] bigImage, byte[] smallImage, final Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = simpleDate.format(date) + ".jpg";
        String smallFileName = fileName + "_thumb";
        try {
            LSMobileApplication.saveFile(fileName, bigImage);
            LSMobileApplication.saveFile(smallFileName, smallImage);

            ListWrapper galleryAccessor = ((PathStepperActivity) getActivity()).getGalleryAccessor();
            PhotoModelProvider photoModelProvider = PhotoModelProvider.getInstance();
            photoModelProvider.reset();
            if (galleryAccessor != null) {
                // Clearing first leaves the list with exactly one entry, the photo just taken.
                galleryAccessor.clear();
                String xmlDate = FormatDate.dateToXMLDateString(date);
                RootModelWrapper newPhoto = photoModelProvider.getRoot();
                newPhoto.getChildWrapper("path").set(fileName);
                newPhoto.getChildWrapper("creationDate").set(xmlDate);
                newPhoto.getChildWrapper("photoType").set(photosType);
                // The title is the localized base text, a space, then the same XML date stored in
                // creationDate.
                newPhoto.getChildWrapper("title").set(getString(R.string.pictures_title_base) + " " + xmlDate);
                galleryAccessor.add(newPhoto);
            }
            // Navigation happens only after both files are saved; on IOException the trace is
            // printed and the failure message is shown before the print screen opens.
            dismiss(true);
        } catch (IOException e) {
            e.printStackTrace();
            // runOnUiThread makes the dialog be built on the main thread whatever thread delivered
            // the image.
            getActivity().runOnUiThread(() -> showMessage(false));
        }
    }

    /**
     * Around the background FPSSaveTask, waiting mode is on only between onPreExecute and
     * onPostExecute, and the task's Boolean result picks the dialog message.
     */
    private void sendPicture() {
        new FPSSaveTask(getContext()) {
            @Override
            protected void onPreExecute() {
                FPSImageCaptureFragment.this.startWaitingMode();
            }

            @Override
            protected void onPostExecute(final Boolean result) {
                FPSImageCaptureFragment.this.stopWaitingMode();
                FPSImageCaptureFragment.this.showMessage(result);
            }
        }.execute();
    }

    @Override
    public int getLayout() {
        return R.layout.camera_fragment_layout;
    }

    /**
     * This override returns a string resource id for the base class; it is separate from the
     * private getMessage(boolean) overload above.
     */
    @Override
    protected int getMessage() {
        return R.string.message_confirmation_send_picture;
    }

    /**
     * Gallery button clicks have no effect in this fragment.
     */
    @Override
    public void onGalleryButtonClick() {

    }
}
