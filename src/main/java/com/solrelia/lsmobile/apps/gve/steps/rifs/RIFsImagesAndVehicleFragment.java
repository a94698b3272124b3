/*
 * Shows a vehicle form (genre, make, plate, registration country) bound to the shared vehicle
 * model, and fetches the current record's images from a remote service into a gallery. onResume
 * decides from the images cached in GVeModelProvider: null starts a request through the
 * GetRifImages task, a non-empty map fills the gallery, and an empty map shows a message. onPause
 * cancels a running request and writes the images and photo flag back to the provider, so
 * returning to the step reuses them. After a successful response, each image is decoded, shown,
 * compressed to JPEG with a thumbnail and saved as files plus a gallery entry. beforeNext blocks
 * the next step unless plate and country are filled in and coherent.
 */
package com.solrelia.lsmobile.apps.gve.steps.rifs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.solrelia.countriesregions.Countries;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.lists.GVeImmatriculationCountry;
import com.solrelia.lsmobile.apps.gve.lists.GVeVehicleGenreFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeVehicleMakeFragment;
import com.solrelia.lsmobile.apps.gve.model3_4.VehiculeType;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifImagesReqModel;
import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifImagesRespModel;
import com.solrelia.lsmobile.apps.gve.rifs.network.GetImages;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.apps.utils.photos.Photo;
import com.solrelia.lsmobile.global.GalleryImageAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RIFsImagesAndVehicleFragment extends BaseFragment
{
    /**
     * Width and height in pixels of saved thumbnails; both are forced to this value, so a 1024x768
     * image becomes a 256x256 thumbnail without keeping its aspect ratio.
     */
    private static final int THUMBNAIL_SIZE = 256;

    /**
     * Shared vehicle model; its fields are read and written by name through child wrappers
     * ("Genre", "Marque", "Immatriculation", "PaysImmatriculation").
     */
    private ModelWrapper vehicleAccessor = GVeModelProvider.getInstance().getVehicle();

    private EditText mImmatriculation;

    private FormLink mMarque;

    private FormLink mGenre;

    private FormLink mPaysImmatriculation;

    private GalleryImageAdapter mGalleryImageAdapter;

    /**
     * Read from the provider in onResume and written back in onPause; nothing else in this class
     * changes it.
     */
    private boolean mArePhotoPresent = false;

    private Animation mAnimation;

    /**
     * Current image request, kept so it can be cancelled before a new one starts or when the
     * fragment pauses.
     */
    private GetRifImages mGetRifImages;

    /**
     * Decoded images keyed by their position in the response (0 to n-1), each value a RIFImageObj;
     * null means not fetched yet or discarded after a save failure, empty means the server
     * returned no images.
     */
    private HashMap<Integer, Object> mImages;

    private android.widget.Gallery mGallery;

    private ImageView mImageWait;

    private TextView mNoImgTxt;

    private PhotoViewAttacher mAttacher;

    @Override
    protected int getLayout()
    {
        return R.layout.gve_image_comparator_2;
    }

    @Override
    protected void setupView(View mRootView)
    {
        mGenre = (FormLink) mRootView.findViewById(R.id.genre);
        mMarque = (FormLink) mRootView.findViewById(R.id.marque);
        mImmatriculation = (EditText) mRootView.findViewById(R.id.Immatriculation);
        mPaysImmatriculation = (FormLink) mRootView.findViewById(R.id.PaysImmatriculation);
        mImageWait = (ImageView) mRootView.findViewById(R.id.imageViewWait);
        mNoImgTxt = (TextView) mRootView.findViewById(R.id.no_img_text);
        mGallery = (android.widget.Gallery) mRootView.findViewById(R.id.gallery_rif);

        // The genre link displays the label that the genre enum map gives for the stored code.
        mGenre.setAdapter(new LinkAdapter()
        {
            public String getValueFromWrapper(FieldWrapper wrapper)
            {
                return NatInf.getEnumGenreVehicle().get(wrapper.getString(""));
            }
        });

        // The country link displays the country name for a non-empty stored id; a null or empty id
        // is shown as is.
        mPaysImmatriculation.setAdapter(new LinkAdapter()
        {
            public String getValueFromWrapper(FieldWrapper wrapper)
            {
                String id = wrapper.getString("");
                return ((id != null) && !id.isEmpty()) ?
                        Countries.get(id).getName() : id;
            }
        });

        mGalleryImageAdapter = new GalleryImageAdapter(this.getContext());

        // The Genre validator gets the same enum map the link uses, so validation and display work
        // from the same codes.
        com.solrelia.longform.validators.Enum enumValidator = (com.solrelia.longform.validators.Enum) vehicleAccessor.getChildWrapper("Genre").getValidator();
        enumValidator.setEnumMap(NatInf.getEnumGenreVehicle());

        mGenre.setFieldWrapper(vehicleAccessor.getChildWrapper("Genre"));
        mMarque.setFieldWrapper(vehicleAccessor.getChildWrapper("Marque"));
        // The plate is copied into the field once here; later edits flow back to the model through
        // the watcher below.
        mImmatriculation.setText(vehicleAccessor.getChildWrapper("Immatriculation").getString());
        mPaysImmatriculation.setFieldWrapper(vehicleAccessor.getChildWrapper("PaysImmatriculation"));

        // Every edit is written straight into the model's Immatriculation field, so the model
        // always matches the text field.
        mImmatriculation.addTextChangedListener(new TextWatcher()
        {
            private ModelWrapper vehicleAccessor = GVeModelProvider.getInstance().getVehicle();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable e)
            {
                String value = e.toString();
                vehicleAccessor.getChildWrapper("Immatriculation").set(value);
            }
        });
        // The AllCaps filter is installed after setText, so it uppercases new input but leaves the
        // initial model value as loaded.
        mImmatriculation.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        // Tapping each link opens the given picker fragment to choose its value.
        mMarque.setFragmentClass(GVeVehicleMakeFragment.class);
        mGenre.setFragmentClass(GVeVehicleGenreFragment.class);
        mPaysImmatriculation.setFragmentClass(GVeImmatriculationCountry.class);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Restores what onPause saved; on the first visit the images are null and a fetch starts.
        mImages = GVeModelProvider.getInstance().getRifImages();
        mArePhotoPresent = GVeModelProvider.getInstance().arePhotosOk();

        if (null == mImages)
        {
            // Only the first fetch attaches PhotoViewAttacher to the wait image, with FIT_CENTER
            // scaling.
            mAttacher = new PhotoViewAttacher(mImageWait);
            mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
            getRifImages();
        }
        else if (mImages.size() > 0)
        {
            // Navigation is re-enabled here because startWaitingMode disables it during a fetch.
            setGalleryWithPictures(mGalleryImageAdapter);
            ((PathStepperActivity)getActivity()).enableNavigationBar(true);
        }
        else
        {
            showText(getString(R.string.no_image_available));
            ((PathStepperActivity)getActivity()).enableNavigationBar(true);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A cancelled AsyncTask does not call onPostExecute, so an in-flight response is dropped;
        // if the first fetch had not finished, mImages stays null and the next onResume fetches
        // again.
        stopImagesRequest();
        GVeModelProvider.getInstance().setRifImages(mImages);
        GVeModelProvider.getInstance().setPhotosOk(mArePhotoPresent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (mAttacher != null)
        {
            mAttacher = null;
        }
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.gve_title_images);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Makes the refresh action visible for this step; selecting it restarts the image fetch.
        MenuItem item = menu.findItem(R.id.action_refresh);
        item.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Refresh refetches even when images are already loaded; the superclass still handles the
        // item afterwards.
        if (item.getItemId() == R.id.action_refresh)
            getRifImages();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean beforeNext()
    {
        // The superclass result is ignored; moving on depends only on the plate and country check.
        super.beforeNext();

        if (!arePlateAndCountryValid())
        {
            Logs.showErrorMessage(
                getContext(),
                getString(R.string.rifs_error_alert_title),
                getString(R.string.rif_check_vehicle_country_invalid_registration)
            );
            return false;
        }
        return true;
    }

    /**
     * Copies the bitmaps into the adapter's array by index 0 to size-1, which relies on the map
     * keys being contiguous from 0, as getImagesMap produces them.
     */
    private void setGalleryWithPictures(final GalleryImageAdapter galleryImageAdapter)
    {
        int buttonIdx;
        mGallery.setVisibility(View.VISIBLE);
        int iSize = mImages.size();
        for (buttonIdx = 0; buttonIdx < iSize; buttonIdx++)
        {
            Bitmap bmImage = ((RIFImageObj) (mImages.get(buttonIdx))).image;
            galleryImageAdapter.mImageIds[buttonIdx] = bmImage;
        }
        mGallery.setAdapter(galleryImageAdapter);

        // With two or more images the gallery starts on index 1, otherwise on index 0; for example
        // 3 images give selection 1 and 1 image gives 0.
        buttonIdx = (iSize > 1) ? 1 : 0;
        mGallery.setSelection(buttonIdx);
        // Tapping an item opens its full bitmap, taken from the adapter array, in a dialog.
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                Bitmap bitmap = galleryImageAdapter.mImageIds[position];
                displayImagePopup(bitmap);
            }
        });
    }

    /**
     * Writes the full image and its thumbnail as files, then adds a Photo entry to the gallery
     * list when that list exists; the files are written even when the list is null.
     */
    private void savePicture(byte[] data, byte[] thumbData, Date horodate, String comment, int nbImage)
    {
        SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The name is the timestamp plus the 1-based index, so nbImage 2 gives
        // "yyyyMMdd_HHmmss_3.jpg" and the thumbnail "yyyyMMdd_HHmmss_3.jpg_thumb".
        String name = dateFormatLocal.format(horodate) + "_" + (nbImage + 1);
        String photoPath = name + ".jpg";
        String thumbPath = photoPath + "_thumb";

        try
        {
            LSMobileApplication.saveFile(photoPath, data);
            LSMobileApplication.saveFile(thumbPath, thumbData);

            ListWrapper galleryList = GVeModelProvider.getInstance().getGallery();

            if (galleryList != null)
            {
                RootModelWrapper photoRootWrapper = new RootModelWrapper(new Photo());
                String creationDate = FormatDate.dateToXMLDateString(horodate);
                photoRootWrapper.getChildWrapper("path").set(photoPath);
                photoRootWrapper.getChildWrapper("creationDate").set(creationDate);
                // The title is the localized base string, a space and the XML date string.
                photoRootWrapper.getChildWrapper("title").set(getString(R.string.pictures_title_base) + " " + creationDate);
                photoRootWrapper.getChildWrapper("description").set(comment);
                galleryList.add(photoRootWrapper);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Rethrown unchecked so the loop in onPostExecute catches it and marks the whole batch
            // as failed.
            throw new RuntimeException(e);
        }
    }

    /**
     * An empty country or plate fails at once without calling VehiculeType.coherencePlate; only
     * when both are filled does that check decide.
     */
    private boolean arePlateAndCountryValid()
    {
        String plateCountry = vehicleAccessor.getChildWrapper("PaysImmatriculation").getString("");
        String platePlate = vehicleAccessor.getChildWrapper("Immatriculation").getString("");
        if (plateCountry.isEmpty() || platePlate.isEmpty())
            return false;
        return VehiculeType.coherencePlate(platePlate, plateCountry);
    }

    /**
     * Turns the response list into a position-keyed map; a null list gives an empty map. Each
     * entry's base64 content is decoded into a bitmap, and entries whose bitmap decodes to null
     * are still stored and later skipped when saving.
     */
    private HashMap<Integer, Object> getImagesMap(List<GetRifImagesRespModel.RifImage> images)
    {
        HashMap<Integer, Object> map = new HashMap<>();

        if (null == images)
            return map;

        int nbImages = images.size();
        for (int idx = 0; idx < nbImages; idx++)
        {
            GetRifImagesRespModel.RifImage rifImage = images.get(idx);
            RIFImageObj rifImageObj = new RIFImageObj();
            rifImageObj.image = GetRifImagesRespModel.base64ToBitmap(rifImage.content);

            rifImageObj.viewType = rifImage.viewType;
            rifImageObj.order = rifImage.order;
            rifImageObj.comments = rifImage.comments;

            map.put(idx, rifImageObj);
        }

        return map;
    }

    /**
     * Hides the text and gallery, shows the rotating wait icon, and blocks navigation until a
     * response branch re-enables it.
     */
    private void startWaitingMode()
    {
        mNoImgTxt.setVisibility(View.GONE);
        mGallery.setVisibility(View.GONE);
        mImageWait.setVisibility(View.VISIBLE);

        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_around_center_point);
        mImageWait.startAnimation(mAnimation);
        ((PathStepperActivity) getActivity()).enableNavigationBar(false);
    }

    /**
     * Only stops the spinner; each branch of onPostExecute restores the text, gallery or
     * navigation state itself.
     */
    private void stopWaitingMode()
    {
        mImageWait.clearAnimation();
        mImageWait.setVisibility(View.GONE);
    }

    private void showText(String text)
    {
        mNoImgTxt.setText(text);
        mNoImgTxt.setVisibility(View.VISIBLE);
    }

    private void displayImagePopup(Bitmap bitmap)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new dialog view is inflated on each tap, so each popup holds only the tapped bitmap.
        View view = inflater.inflate(R.layout.popup_display_rif_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view).show();
    }

    private void stopImagesRequest()
    {
        // Only a task in RUNNING state is cancelled, with thread interruption allowed.
        if (mGetRifImages != null && mGetRifImages.getStatus() == AsyncTask.Status.RUNNING)
            mGetRifImages.cancel(true);
    }

    private void getRifImages()
    {
        stopImagesRequest();
        GetRifImagesReqModel getRifImagesReqModel = new GetRifImagesReqModel();
        getRifImagesReqModel.uuid = Settings.LSMobile.SERVICES_UUID.value();
        getRifImagesReqModel.matricule = Session.getInstance().getMatricule();
        getRifImagesReqModel.codeService = Settings.GVe.CNT_CODEUNITE.value();
        getRifImagesReqModel.rifId = GVeModelProvider.getInstance().getMyRIFId();
        // The provider id is parsed from text; a non-numeric value throws NumberFormatException
        // before the task starts.
        getRifImagesReqModel.serviceId = Integer.valueOf(GVeModelProvider.getInstance().getMyRIFProviderId());
        mGetRifImages = new GetRifImages(getRifImagesReqModel);
        mGetRifImages.execute();
    }

    /**
     * Request task that drives the waiting mode and handles the response on the main thread.
     */
    private class GetRifImages extends GetImages
    {
        public GetRifImages(GetRifImagesReqModel getRifImagesReqModel)
        {
            super(getRifImagesReqModel);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            startWaitingMode();
        }

        @Override
        public void onPostExecute(Object responseObj)
        {
            stopWaitingMode();

            GetRifImagesRespModel queryResp = null;

            // A code of 0 is treated as no network response, any other non-200 code as a server
            // error showing the code; in both error branches navigation stays disabled from
            // startWaitingMode.
            Integer code = getResponseCode();
            if (code == 0)
            {
                Logs.showErrorMessage(getContext(),
                    getString(R.string.rifs_error_alert_title),
                    getString(R.string.rif_network_error));
                showText(getString(R.string.rif_network_error));
            }
            else if (code != 200)
            {
                Logs.showErrorMessage(getContext(),
                        getString(R.string.rifs_error_alert_title),
                        getString(R.string.rif_error_code, code));
                showText(getString(R.string.rif_display_error_images));
            }
            else
            {
                if (responseObj instanceof GetRifImagesRespModel)
                    queryResp = (GetRifImagesRespModel)responseObj;

                // Success needs a response model with a rif and an image list; anything else is
                // reported as a bad server response.
                if ((queryResp != null) && (queryResp.rif != null) && (queryResp.rif.images != null))
                {
                    // The saved gallery is cleared before the images are saved again, so a refresh
                    // does not pile up entries from an earlier fetch.
                    GVeModelProvider.getInstance().getGallery().clear();
                    ((PathStepperActivity)getActivity()).enableNavigationBar(true);
                    if (queryResp.rif.images.size() < 1)
                    {
                        // An empty map rather than null, so the next onResume shows the no-image
                        // text instead of fetching again.
                        mImages = new HashMap<>();
                        showText(getString(R.string.no_image_available));
                    }
                    else
                    {
                        mImages = getImagesMap(queryResp.rif.images);
                        setGalleryWithPictures(mGalleryImageAdapter);
                        boolean hasError = false;

                        int iSize = mImages.size();
                        for (int i = 0; i < iSize; i++)
                        {
                            try
                            {
                                final RIFImageObj rifImageObj = (RIFImageObj) (mImages.get(i));
                                final Bitmap bitmap = rifImageObj.image;
                                if (bitmap != null)
                                {
                                    // The thumbnail is scaled from the decoded bitmap without
                                    // filtering, to THUMBNAIL_SIZE on both sides.
                                    final Bitmap photoThumb = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE, false);
                                    final ByteArrayOutputStream photoBytes = new ByteArrayOutputStream();
                                    // Final copy of the loop index for the runnable; it becomes
                                    // the 1-based suffix in the file name.
                                    final int nbImage = i;
                                    // onPostExecute already runs on the main thread, so
                                    // runOnUiThread runs this immediately and its exceptions reach
                                    // the catch below.
                                    getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // Both the full image and the thumbnail are compressed
                                            // as JPEG at quality 80.
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, photoBytes);
                                            final ByteArrayOutputStream thumbBytes = new ByteArrayOutputStream();
                                            photoThumb.compress(Bitmap.CompressFormat.JPEG, 80, thumbBytes);
                                            savePicture(photoBytes.toByteArray(), thumbBytes.toByteArray(),
                                                    GVeModelProvider.getInstance().getHorodate(), rifImageObj.comments, nbImage);
                                        }
                                    });
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                hasError = true;
                            }
                        }

                        // Any failure discards the whole batch: the gallery entries are cleared,
                        // mImages becomes null so the next onResume fetches again, and navigation
                        // is disabled.
                        if (hasError)
                        {
                            GVeModelProvider.getInstance().getGallery().clear();
                            mImages = null;
                            Logs.showErrorMessage(getContext(),
                                    getString(R.string.rifs_error_alert_title),
                                    getString(R.string.rif_display_error_resp_srv));
                            showText(getString(R.string.rif_display_error_images));
                            mGallery.setVisibility(View.GONE);
                            ((PathStepperActivity)getActivity()).enableNavigationBar(false);
                        }
                    }
                }
                else
                {
                    Logs.showErrorMessage(getContext(),
                            getString(R.string.rifs_error_alert_title),
                            getString(R.string.rif_display_error_resp_srv));
                    showText(getString(R.string.rif_display_error_images));
                }
            }
        }
    }

    /**
     * Holds one decoded image with the view type, order and comments copied from the response;
     * comments becomes the saved photo's description.
     */
    public class RIFImageObj
    {
        public Bitmap image;
        public String viewType;
        public String order;
        public String comments;
    }
}
