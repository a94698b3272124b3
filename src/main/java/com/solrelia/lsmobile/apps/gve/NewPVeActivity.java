/*
 * Android activity that walks the user through the CreationPath steps on a GPS-aware stepper. Its
 * state is shared through the GVeModelProvider singleton and the static lists and flags in
 * Settings.GVe. The options menu shows a camera icon with the cached photo count and a chained
 * mifs icon with the list size. Menu choices open the natinf info, send a rif deletion request,
 * start a photo capture or run a cancellation flow. That flow picks its dialog from whether photos
 * were counted and whether chained mifs exist. A captured photo is read back from the path handed
 * to the camera, re-encoded as JPEG and passed to ProcessSdk when that SDK has been set up and
 * reports a successful init.
 */
package com.solrelia.lsmobile.apps.gve;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.ChainedMifsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.paths.CreationPath;
import com.solrelia.lsmobile.apps.gve.rifs.models.ChangeStatusReqModel;
import com.solrelia.lsmobile.apps.gve.rifs.network.ChangeStatus;
import com.solrelia.lsmobile.apps.gve.steps.SignatureFragment;
import com.solrelia.lsmobile.apps.utils.GPSPathStepperActivity;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.chainedMifs.Views.Fragments.ChainedMifsDialogFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.singlePhoto.interfaces.DiaologFragmentListener;
import com.solrelia.lsmobile.apps.utils.singlePhoto.tools.ManageListPhoto;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.security.FileProvider;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.utils.files.FileManager;
import com.solrelia.lsmobile.utils.misc.BadgeUtils;
import com.lorvolin.ocrprocess.JsonInput;
import com.lorvolin.ocrprocesssdk.ProcessSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewPVeActivity extends GPSPathStepperActivity implements DiaologFragmentListener, SignatureFragment.OnSignatureListener {

    /**
     * Request code given to startActivityForResult in launchAPN and matched in onActivityResult;
     * results for any other request code skip the photo handling.
     */
    final static int REQUEST_IMAGE_CAPTURE =9001;
    /**
     * Photo count copied from the gallery list in onResume. It is the text on the camera badge, it
     * decides whether the photo-related cancellation dialogs apply (above zero), and it picks
     * singular or plural wording (below two).
     */
    private int mNbImages;

    @Override
    protected boolean useNavBar() {
        return true;
    }

    @Override
    public App getApp() {
        return App.GVE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Access requirements and the required referential are registered before super.onCreate.
        // The chained mifs data source is deleted after it, on every creation of this activity,
        // including recreation after a configuration change.
        this.setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gve), "lsmobile-context-gve", true));
        this.setRequiresReferential(SyncService.Referential.GVe);
        super.onCreate(savedInstanceState);
        ChainedMifsDataSource.delete();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a request that is still running is cancelled. Its waiting dialog is dismissed here
        // because a cancelled AsyncTask does not get onPostExecute, which is where the dialog is
        // normally closed.
        if (mSetRifStatus!=null && mSetRifStatus.getStatus() == AsyncTask.Status.RUNNING) {
            mSetRifStatus.cancel(true);
            if (mSetRifStatus.mAlertDialog != null)
                mSetRifStatus.mAlertDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounted on each resume so the badge matches the gallery's current size after returning
        // from other screens. invalidateOptionsMenu makes onCreateOptionsMenu redraw the badge
        // with the new count.
        mNbImages = GVeModelProvider.getInstance().getGallery().getInternalList().size();
        if(GVeModelProvider.getInstance().getGallery().getInternalList() != null) {
            invalidateOptionsMenu();
        }
        // One-shot flag: the extra is removed once the dialog is shown, so later resumes with the
        // same intent do not reopen the chained mifs dialog.
        if(getIntent().getBooleanExtra("isFromChainedMifsDialogFragment", false)) {
            buildAndShowChainedMifsInfos();
            getIntent().removeExtra("isFromChainedMifsDialogFragment");
        }
    }

    @Override
    public ListWrapper getGalleryAccessor() {
        return GVeModelProvider.getInstance().getGallery();
    }


    @Override
    protected BaseFragmentPath getPath() {
        return new CreationPath();
    }

    @Override
    public boolean showInfoInActionBar() {
        // isInstantiated is checked first, so getInstance is not reached when no provider exists.
        // The info then also needs a natinf that has a code.
        return GVeModelProvider.isInstantiated() && GVeModelProvider.getInstance().getNatInf() != null && GVeModelProvider.getInstance().getNatInf().getCode() != null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        GVeModelProvider modelProvider = GVeModelProvider.getInstance();

        this.getMenuInflater().inflate(R.menu.gve_pv, menu);
        MenuItem mItem = menu.findItem(R.id.action_camera);
        mItem.setVisible(true);
        // The camera icon is rebuilt from mNbImages on every menu creation, so three counted
        // photos give a badge reading "3".
        mItem.setIcon(new BitmapDrawable(getResources(), getPhotoIconWithNumber(String.valueOf(mNbImages))));

        // The chained mifs item is changed only while CHAINED_MIFS has entries. It is then made
        // visible with the list size as its badge, for example "2" for two entries.
        if(menu != null && !Settings.GVe.CHAINED_MIFS.isEmpty()){
            MenuItem chainedMenuItem = menu.findItem(R.id.action_chained_mifs);
            if (chainedMenuItem != null) {
                int nbChainedMifs = Settings.GVe.CHAINED_MIFS.size();
                chainedMenuItem.setVisible(true);
                chainedMenuItem.setIcon(new BitmapDrawable(getResources(), getChainedMifsWithNumber(String.valueOf(nbChainedMifs))));
            }
        }

        if (menu!=null && modelProvider.getMyRIFId()!=null) {
            // This is a creation activity but we are working on an existing rif
            // the user has to be allowed to DELETE this rif

            // 1. Show DeleteRif menu item
            menu.setGroupVisible(R.id.menu_gve_delete_rif_group, true);

            // 2. Hide Refresh menu item
            MenuItem menuItem = menu.findItem(R.id.action_refresh);
            if (menuItem!=null)
                menuItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Badge geometry: the badge is a square half the icon width. For a 48x48 icon the size is 24,
     * x = 48 - 24 = 24, and y = 48 - (int)(48 / 2.4) - 5 = 48 - 20 - 5 = 23.
     */
    public Bitmap getChainedMifsWithNumber(String text) {

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_repeat);

        Point roundBadgeSize = new Point();
        roundBadgeSize.x = roundBadgeSize.y = icon.getWidth() / 2;

        Point roundBadgeCoords = new Point();
        roundBadgeCoords.x = icon.getWidth() - icon.getWidth() / 2;
        roundBadgeCoords.y = icon.getWidth() - (int) (icon.getHeight() / 2.4F) - 5;

        return BadgeUtils.addRoundedBadge(this, icon, text, roundBadgeSize, roundBadgeCoords);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // For action_natinf the info dialog opens unless chained mifs exist and the signature step
        // is showing. In that case false is returned, so the item is not consumed here and normal
        // menu processing goes on.
        switch (item.getItemId()) {
            case R.id.action_natinf:
                if (Settings.GVe.CHAINED_MIFS.isEmpty() || !(getCurrentFragment() instanceof SignatureFragment)) {
                    builddAndShowNatInfAlertDialog(GVeModelProvider.getInstance());
                    return true;
                }
                return false;
            case R.id.action_delete_rif:
                deleteRif();
                return true;
            case R.id.action_camera:
                // The single-photo flag is raised before the capture is dispatched, so it is
                // already set when the camera result comes back.
                Settings.GVe.HAS_SINGLE_PHOTO = true;
                dispatchTakePictureIntent();
                return true;
            case R.id.action_chained_mifs:
                buildAndShowChainedMifsInfos();
                return true;
            case R.id.action_cancel:

                // With no chained mifs, a generic confirmation comes first. With chained mifs,
                // their own cancellation dialog opens directly.
                if(Settings.GVe.CHAINED_MIFS.isEmpty()){
                    buildAndShowAlertDialogForCancellation();
                } else {
                    chainedMifsBuidAndShowAlertDialogForCancellation();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns whatever fragment currently sits in frame_container, or null if there is none. With
     * null, the instanceof check in onOptionsItemSelected is false.
     */
    private Fragment getCurrentFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentById(com.solrelia.lsmobile.R.id.frame_container);
    }

    /**
     * Shows the code and HTML info of the given provider, which is either the singleton or an
     * entry of CHAINED_MODEL_PROVIDER. Both flags are read when the dialog opens, not when cancel
     * is tapped. isChainedMifsEmpty is true when CHAINED_MIFS has entries.
     * isGalleryInternalListEmpty is true when mNbImages is above zero.
     */
    private void builddAndShowNatInfAlertDialog(GVeModelProvider modelProvider){

        if (GVeModelProvider.isInstantiated()) {

            NatInf natinf = modelProvider.getNatInf();
            Spanned infMessage = Html.fromHtml(natinf.getNatInfInfo());
            boolean isChainedMifsEmpty = !Settings.GVe.CHAINED_MIFS.isEmpty();
            boolean isGalleryInternalListEmpty = mNbImages > 0;

            new AlertDialog.Builder(this)
                    .setTitle(natinf.getCode())
                    .setMessage(infMessage)
                    .setPositiveButton(R.string.ok, null)
                    .setNegativeButton(R.string.cancel_pv, (dialogInterface, i) -> {
                        // Photos and chained mifs lead to the combined dialog. Photos only lead to
                        // the photo dialog, and chained mifs only to the chained dialog. With
                        // neither, the activity finishes at once.
                        if (isGalleryInternalListEmpty && isChainedMifsEmpty) {
                            chainedMifsAndPPDBuidAndShowAlertDialogForCancellation();
                        } else if (isGalleryInternalListEmpty) {
                            PPDBuidAndShowAlertDialogForCancellation();
                        } else if (isChainedMifsEmpty) {
                            chainedMifsBuidAndShowAlertDialogForCancellation();
                        } else {
                            finish();
                        }
                    })
                    .show();
        }

    }

    /**
     * Nothing opens while CHAINED_MIFS is empty. Otherwise a dialog fragment built with
     * newInstance(false) is shown under the tag "chainedDialogFragment".
     */
    private void buildAndShowChainedMifsInfos(){

        if (!Settings.GVe.CHAINED_MIFS.isEmpty()) {

            FragmentManager fm = getSupportFragmentManager();
            ChainedMifsDialogFragment chainedMifsDialogFragment = ChainedMifsDialogFragment.newInstance(false);
            chainedMifsDialogFragment.show(fm, "chainedDialogFragment");
        }
    }

    /**
     * First confirmation step; "no" leaves all state untouched. Confirming runs the same four-way
     * choice as the natinf dialog, but the flags are read when the button is tapped.
     */
    private void buildAndShowAlertDialogForCancellation(){

        new AlertDialog.Builder(this)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.cancel_pv)
                .setMessage(R.string.confirm_cancel_pv)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.cancel_pv, (dialogInterface, i) -> {

                    boolean isChainedMifsEmpty = !Settings.GVe.CHAINED_MIFS.isEmpty();
                    boolean isGalleryInternalListEmpty = mNbImages > 0;

                    if (isGalleryInternalListEmpty && isChainedMifsEmpty) {
                        chainedMifsAndPPDBuidAndShowAlertDialogForCancellation();
                    } else if (isGalleryInternalListEmpty) {
                        PPDBuidAndShowAlertDialogForCancellation();
                    } else if (isChainedMifsEmpty) {
                        chainedMifsBuidAndShowAlertDialogForCancellation();
                    } else {
                        finish();
                    }
                }).show();
    }

    /**
     * Positive button: clears the chained list and the signature and single-photo flags, marks a
     * chained cancellation, resets the provider, deletes the chained data source, resets
     * SignatureFragment.isChainedMifs and finishes. Negative button: ends through finishCancel
     * instead.
     */
    private void chainedMifsAndPPDBuidAndShowAlertDialogForCancellation() {

        new AlertDialog.Builder(this)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.cancel_pv)
                .setMessage(R.string.chained_mif_ppd_information_cancellation)
                .setPositiveButton(R.string.chained_mif_positive_button_cancellation,
                        (dialogInterface, i) -> {
                            Settings.GVe.CHAINED_MIFS.clear();
                            Settings.GVe.CHAINED_MIFS_SIGNATURE.setValue(false);
                            Settings.GVe.HAS_SINGLE_PHOTO = false;
                            Settings.GVe.HAS_CHAINED_MIFS_CANCELLATION = true;
                            GVeModelProvider.getInstance().reset();
                            ChainedMifsDataSource.delete();
                            SignatureFragment.isChainedMifs = false;
                            finish();
                        })
                .setNegativeButton(R.string.chained_negative_button_cancellation, (dialogInterface, i) -> {

                    // The last-added CHAINED_MIFS entry is removed only when the current step is
                    // named "chainedMifs". On any other step the list is kept.
                    if (getCurrentStep().getNameCurrentFragment().equals("chainedMifs")) {
                        Settings.GVe.CHAINED_MIFS.remove(Settings.GVe.CHAINED_MIFS.size() - 1);
                    }

                    finishCancel();
                }).show();
    }

    /**
     * Same as the combined dialog except that HAS_SINGLE_PHOTO is left unchanged on the positive
     * button. It is reached both from the cancel menu item and from the four-way choice.
     */
    private void chainedMifsBuidAndShowAlertDialogForCancellation(){

        new AlertDialog.Builder(this)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.cancel_pv)
                .setMessage(R.string.chained_mif_information_cancellation)
                .setPositiveButton(R.string.chained_mif_positive_button_cancellation,
                        (dialogInterface, i) -> {
                            Settings.GVe.CHAINED_MIFS.clear();
                            Settings.GVe.CHAINED_MIFS_SIGNATURE.setValue(false);
                            Settings.GVe.HAS_CHAINED_MIFS_CANCELLATION = true;
                            GVeModelProvider.getInstance().reset();
                            ChainedMifsDataSource.delete();
                            SignatureFragment.isChainedMifs = false;
                            finish();
                        })
                .setNegativeButton(R.string.chained_negative_button_cancellation, (dialogInterface, i) -> {

                    // As in the combined dialog, only the "chainedMifs" step drops the last list
                    // entry before finishCancel.
                    if (getCurrentStep().getNameCurrentFragment().equals("chainedMifs")) {
                        Settings.GVe.CHAINED_MIFS.remove(Settings.GVe.CHAINED_MIFS.size() - 1);
                    }

                    finishCancel();

                }).show();

    }

    private void PPDBuidAndShowAlertDialogForCancellation() {

        // Message and positive button depend on whether one or several photos were taken
        String message;
        String positiveButtonMessage;

        // Zero or one photo uses the single wording. For three photos the message reads complement
        // text, " 3 ", then the many-photos text, with the plural button label.
        if (mNbImages < 2) {
            message = getResources().getString(R.string.ppd_information_cancellation_single_photo);
            positiveButtonMessage = getResources().getString(R.string.ppd_positive_button_cancellation);
        } else {
            message = getResources().getString(R.string.ppd_info_cautione_info_caution_many_photo_complement) + " "
                    + mNbImages + " " + getResources().getString(R.string.ppd_information_cancellation_many_photos);
            positiveButtonMessage = getResources().getString(R.string.ppd_positive_button_cancellation_many_photos);
        }

        new AlertDialog.Builder(this)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.cancel_pv)
                .setMessage(message)
                .setPositiveButton(positiveButtonMessage,
                        (dialogInterface, i) -> {
                            // Both buttons reset the provider and end with finishCancel. The
                            // positive button also calls setListDetailsPhotos and sets
                            // HAS_SINGLE_PHOTO to true. The negative button sets it to false and
                            // raises HAS_SINGLE_PHOTO_CANCELLATION.
                            ManageListPhoto.setListDetailsPhotos();
                            Settings.GVe.HAS_SINGLE_PHOTO = true;
                            GVeModelProvider.getInstance().reset();
                            finishCancel();
                        })
                .setNegativeButton(R.string.ppd_negative_button_cancellation,
                        (dialogInterface, i) -> {
                            GVeModelProvider.getInstance().reset();
                            Settings.GVe.HAS_SINGLE_PHOTO = false;
                            Settings.GVe.HAS_SINGLE_PHOTO_CANCELLATION = true;
                            finishCancel();
                        })
                .show();
    }


    /**
     * Status-change request used for deletion. It shows a waiting dialog while running, then
     * closes it and either reports the failure or leaves the activity. mAlertDialog is also read
     * by onPause, which dismisses it when the request is cancelled.
     */
    private class SetRifStatus extends ChangeStatus {
        private AlertDialog mAlertDialog;

        SetRifStatus(ChangeStatusReqModel data) {
            super(data);
        }

        @Override
        public void onPreExecute() {
            // Runs before the request starts and builds the waiting view with the
            // deleting-in-progress text.
            View view = getLayoutInflater().inflate(R.layout.rifs_waiting_layout, null);
            TextView waitTxt = view.findViewById(R.id.text_to_show);
            waitTxt.setText(R.string.rif_deleting_in_progress);

            mAlertDialog = new AlertDialog.Builder(NewPVeActivity.this)
                    .setView(view)
                    .show();
        }

        @Override
        public void onPostExecute(Object result) {
            mAlertDialog.dismiss();
            // Any response code other than 200 counts as failure. The error dialog names the rif
            // id and the activity stays open; a 200 leads to finishCancel.
            if (getResponseCode() !=200) {
                new AlertDialog.Builder(NewPVeActivity.this)
                        .setTitle(getString(R.string.rif_delete_title))
                        .setMessage(getString(R.string.rif_cannot_delete, GVeModelProvider.getInstance().getMyRIFId() ))
                        .setPositiveButton("OK", null)
                        .show();
            }
            else {
                finishCancel();
            }
        }
    }


    /**
     * Last started deletion request, kept so onPause can cancel it. It is replaced each time
     * deleteRifRequest runs.
     */
    private SetRifStatus mSetRifStatus;

    /**
     * A popup collects the reason; an empty reason is replaced with the rejected_by_user string
     * before the request is sent.
     */
    private void deleteRif() {
        // Popup asking reason
        View view = LayoutInflater.from(this).inflate(R.layout.rif_delete_popup, null);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rif_delete_title))
                .setView(view)
                .setPositiveButton("OK", (dialog, whichButton) -> {
                    EditText mEditText = view.findViewById(R.id.rif_add_reason);
                    String reason = mEditText.getText().toString();
                    if (reason==null || reason.isEmpty()) reason = getString(R.string.rejected_by_user);
                    deleteRifRequest(reason);
                })
                .setNegativeButton("Retour", null)
                .show();
    }

    /**
     * Fills the request from Settings (uuid, service code), the provider (rif id, provider id),
     * the session (matricule), status code 7 and the reason. getMyRIFProviderId must parse as an
     * integer, or Integer.valueOf throws NumberFormatException before any request is built.
     */
    private void deleteRifRequest(String reason) {
        ChangeStatusReqModel rifsStatusModel = new ChangeStatusReqModel();
        rifsStatusModel.uuid = Settings.LSMobile.SERVICES_UUID.value();
        rifsStatusModel.codeService = Settings.GVe.CNT_CODEUNITE.value();
        rifsStatusModel.idrifp = GVeModelProvider.getInstance().getMyRIFId();
        rifsStatusModel.statusCode = 7;
        rifsStatusModel.statusMessage = reason;
        rifsStatusModel.serviceId = Integer.valueOf(GVeModelProvider.getInstance().getMyRIFProviderId());
        rifsStatusModel.matricule = Session.getInstance().getMatricule();

        mSetRifStatus = new SetRifStatus(rifsStatusModel);
        // Starts the asynchronous request; its outcome is handled in SetRifStatus.onPostExecute.
        mSetRifStatus.execute();
    }

    /* OCS OCR BEGIN */
    private ProcessSdk ocrSDK;
    /**
     * The end-of-init callback is registered before init() so it is in place when initialisation
     * finishes.
     */
    private void setupOCR() {
        Log.d("OCR","setupOCR");
        ocrSDK = new ProcessSdk(this);
        setupOCRCallback();
        ocrSDK.init();
    }

    private void setupOCRCallback() {
        Log.d("OCR","setup callback");
        if (ocrSDK == null) {
            return;
        }

        // The callback only logs a failed init and returns true. processOCR checks isInitOk
        // itself, so after a failed init each scan attempt simply returns.
        ocrSDK.setFuncEndInit(() -> {
            if (!ocrSDK.isInitOk()) {
                Log.i("OCR", "Error while trying to initialize ProcessSDK :" + ocrSDK.getBackgroundProcessOkWithError());
            }
            return true;
        });
    }

    /**
     * Silently does nothing without an initialised SDK. Otherwise it builds a SCAN task with "FR"
     * country and language and support id 100, and sends it only if the photo file exists; a
     * missing file is only logged.
     */
    private void processOCR(){
       if (ocrSDK == null || ocrSDK.isInitOk() == false)
           return;

        List<String> error = new ArrayList<>();

        JsonInput input = new JsonInput();
        input.m_task_type = JsonInput.OCRM_TASK_TYPE.SCAN;
        input.m_country = "FR";
        input.m_language = "FR";
        input.m_support_id = 100;

        // The existence check uses currentPhotoPath, while the scanned bytes come from
        // currentPhotoData, which onActivityResult fills just before calling this method.
        String pictureFilePath = currentPhotoPath;
        File file = new File(pictureFilePath);

        if (!file.exists()) {
            error.add("No file at filePath:"+pictureFilePath);
        }

        if (error.isEmpty()) {
            // ask ScanProcess
           input.addInput(true, "scan.jpg", currentPhotoData, 0, "front");
           ocrSDK.processScan(input);
        } else {
            Log.i("OCR", "Error while trying to use processCrop : " + error.toString());
        }
    }

    public ProcessSdk getOcrSDK() {
            return ocrSDK;
    }


    /* OCR END */

    public void launchAPN() {

        // The output file is created through FileManager in the current step's context, and its
        // path goes to currentPhotoPath. A FileProvider URI is passed as EXTRA_OUTPUT so the
        // camera writes the full-size picture there. If creation fails or returns null, no intent
        // is launched and currentPhotoPath keeps its previous value.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = FileManager.Companion.create().createImageFile(getCurrentStep().requireContext());
            if (photoFile != null) {
                currentPhotoPath = photoFile.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (photoFile != null) {
            Uri photoURI = FileProvider.getUriForFile(this,
                    "com.solrelia.lsmobile.provider",
                    photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        }

    }
    /**
     * Absolute path of the last file handed to the camera, read by onActivityResult and
     * processOCR.
     */
    String currentPhotoPath;
    /**
     * JPEG bytes of the last captured photo at quality 100; null until the first result arrives.
     */
    byte[] currentPhotoData = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // All work after the request-code check sits in one try, so any failure is printed and the
        // method returns quietly. An example is decodeFile returning null, which makes compress
        // throw.
        if (requestCode == REQUEST_IMAGE_CAPTURE ) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath);

                ByteArrayOutputStream  bo = new ByteArrayOutputStream ();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bo);
                currentPhotoData = bo.toByteArray();

                // Scaled to a fixed 400x400, whatever the original aspect ratio.
                Bitmap bMapScaled = Bitmap.createScaledBitmap(bitmap, 400, 400, true);


                // EXIF orientation becomes degrees. Normal, flipped or unknown values keep 0, and
                // a failure reading EXIF also leaves 0.
                int rotation = 0;
                try {
                    ExifInterface verif = new ExifInterface(currentPhotoPath);
                    int orientation = verif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Setting pre rotate
                Matrix mtx = new Matrix();
                mtx.postRotate(rotation);
                // Rotating Bitmap
                Bitmap rotatedBMP = Bitmap.createBitmap(bMapScaled, 0, 0, bMapScaled.getWidth(), bMapScaled.getHeight(), mtx, true);
                processOCR();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyActivity() {
        // Callback from the dialog-fragment listener; rebuilding the menu refreshes both badges.
        invalidateOptionsMenu();
    }

    @Override
    public void onInfoActionClick(int position){
        // position indexes CHAINED_MODEL_PROVIDER, so the info dialog shows that chained entry's
        // natinf instead of the singleton's.
        builddAndShowNatInfAlertDialog(Settings.GVe.CHAINED_MODEL_PROVIDER.get(position));
    }

    /**
     * Empty override: nothing extra runs before the stepper moves to the next step.
     */
    @Override
    protected void beforeNext() {

    }

    /**
     * Empty override: location updates from the GPS stepper are ignored here.
     */
    @Override
    protected void handleNewLocation(Location location) {

    }
}
