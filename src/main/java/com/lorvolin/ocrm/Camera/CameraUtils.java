/*
 * Picks preview and capture resolutions for both camera APIs, applies the capture parameters a
 * camera supports, and saves a JPEG in the background. The API-specific methods convert the
 * platform size types to GenSize, call the shared getMatchingSizesForDevice, and convert its
 * result back. That routine groups sizes by exactly equal aspect ratio and takes the ratio closest
 * to the screen's. Within that ratio it picks the largest picture under the cap, then the preview
 * closest to the screen's resolution that is no larger than the picture. In the isCloserOrEqual
 * helpers, a tie always goes to the candidate, so later equally close values replace earlier ones.
 */
package com.lorvolin.ocrm.Camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Class exposing utility methods for Camera API 1 and 2.
 */
public class CameraUtils {

    private static final String TAG = "CameraUtils";

    /**
     * Writes only the first byte array given to execute into photo.jpg at the root of external
     * storage; any further arrays are ignored, and the task always returns null.
     */
    public static class SavePhotoTask extends AsyncTask<byte[], String, String> {
        @Override
        protected String doInBackground(byte[]... jpeg) {
            File photo=new File(Environment.getExternalStorageDirectory(), "photo.jpg");

            // An old photo.jpg is deleted first. FileOutputStream would truncate it anyway, so the
            // written result does not depend on the delete succeeding.
            if (photo.exists()) {
                photo.delete();
            }

            // try-with-resources closes the stream whether or not the write fails. An IOException
            // is only logged, and the task still returns null.
            try (FileOutputStream fos=new FileOutputStream(photo.getPath())) {
                fos.write(jpeg[0]);
            }
            catch (IOException e) {
                Log.e("PictureDemo", "Exception in photoCallback", e);
            }

            return(null);
        }
    }

    /**
     * True when the candidate is at least as close to the target as the current best, so a tie
     * favours the candidate. Example: target 100, candidate 90, current 110 gives 10 <= 10, which
     * is true.
     */
    private static boolean isCloserOrEqual(int correctedSub, int currentResValue, int requestedValue) {
        return Math.abs(requestedValue - correctedSub) <= Math.abs(requestedValue - currentResValue);
    }

    /**
     * Returns null for a null or empty list. Otherwise the float overload, reached by unboxing,
     * keeps the nearest ratio: target 1.5 with [1.3, 1.6] ends at 1.6, since 0.1 is less than 0.2.
     */
    private Float getClosest(Float requestedRatio, List<Float> ratios) {
        Float currentRatio = null;
        if (ratios != null && ratios.size() > 0) {
            for (Float ratio : ratios) {
                if (currentRatio == null || isCloserOrEqual(ratio, currentRatio, requestedRatio)) {
                    currentRatio = ratio;
                }
            }
        }
        return currentRatio;
    }

    /**
     * Float.compare orders by value and ranks NaN above every number, so a NaN distance never
     * counts as closer.
     */
    private static boolean isCloserOrEqual(float correctedSub, float currentResValue, float requestedValue) {
        return Float.compare(Math.abs(requestedValue - correctedSub), Math.abs(requestedValue - currentResValue)) <= 0;
    }

    /**
     * Returns whichever value lies nearer the target, and the candidate when both are equally
     * near.
     */
    private static float closest(float correctedSub, float currentResValue, float requestedValue) {
        return isCloserOrEqual(correctedSub, currentResValue, requestedValue) ? correctedSub : currentResValue;
    }

    /**
     * Gets the device screen size.
     * @param activity activity in order to get window manager.
     * @return Screen size.
     */
    static GenSize getDeviceScreenSize(Activity activity) {
        // Width and height are taken in pixels from the default display's metrics, as the display
        // reports them.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        return new GenSize(width, height);
    }

    /**
     * Return preview and capture resolution from camera API 1.
     * @param mCamera Camera API 1.
     * @param width Device screen width.
     * @param height Device screen height.
     * @param previewSizeList Preview available sizes.
     * @param pictureSizeList Capture available sizes.
     * @param maximumPictureSize Maximum image resolution allowed for capture.
     * @return Preview and capture resolutions.
     */
    static Map<String, Camera.Size> getMatchingSizesForDevice1(Camera mCamera,
                                                               int width, int height,
                                                               List<Camera.Size> previewSizeList, List<Camera.Size> pictureSizeList,
                                                               Integer maximumPictureSize) {
        // The API 1 sizes are copied into GenSize lists so that one selection routine serves both
        // camera APIs.
        List<GenSize> previewSizes = new ArrayList<>();
        List<GenSize> pictureSizes = new ArrayList<>();

        for(Camera.Size previewSize : previewSizeList){
            GenSize previewSize2 = new GenSize(previewSize.width, previewSize.height);
            previewSizes.add(previewSize2);
        }

        for(Camera.Size photoSize : pictureSizeList){
            GenSize picSize = new GenSize(photoSize.width, photoSize.height);
            pictureSizes.add(picSize);
        }

        Map<String, GenSize> sizes1 =
                getMatchingSizesForDevice(new GenSize(width, height), previewSizes, pictureSizes, maximumPictureSize);

        Map<String, Camera.Size> retSizes1 = new HashMap<>();
        // Both keys are always present, because the shared routine seeds them with 720p defaults
        // before any selection. Each chosen size is converted back through toCameraSize with the
        // given camera.
        Objects.requireNonNull(sizes1.get("preview"));
        retSizes1.put("preview", sizes1.get("preview").toCameraSize(mCamera));
        Objects.requireNonNull(sizes1.get("picture"));
        retSizes1.put("picture", sizes1.get("picture").toCameraSize(mCamera));
        return retSizes1;
    }

    /**
     * Return preview and capture resolution from camera API 2.
     * @param width Device screen width.
     * @param height Device screen height.
     * @param previewSizeList Preview available sizes.
     * @param pictureSizeList Capture available sizes.
     * @param maximumPictureSize Maximum image resolution allowed for capture.
     * @return Preview and capture resolutions.
     */
    static Map<String, Size> getMatchingSizesForDevice2(int width, int height,
                                                        Size[] previewSizeList, Size[] pictureSizeList,
                                                        Integer maximumPictureSize) {
        // Both arrays must be non-null, since iterating a null array throws before any selection
        // happens.
        List<GenSize> previewSizes = new ArrayList<>();
        List<GenSize> pictureSizes = new ArrayList<>();

        for(Size previewSize : previewSizeList){
            GenSize previewSize2 = new GenSize(previewSize.getWidth(), previewSize.getHeight());
            previewSizes.add(previewSize2);
        }

        for(Size photoSize : pictureSizeList){
            GenSize picSize = new GenSize(photoSize.getWidth(), photoSize.getHeight());
            pictureSizes.add(picSize);
        }

        Map<String, GenSize> sizes1 =
                getMatchingSizesForDevice(new GenSize(width, height), previewSizes, pictureSizes, maximumPictureSize);

        Map<String, Size> retSizes1 = new HashMap<>();
        Objects.requireNonNull(sizes1.get("preview"));
        retSizes1.put("preview", sizes1.get("preview").toSize());
        Objects.requireNonNull(sizes1.get("picture"));
        retSizes1.put("picture", sizes1.get("picture").toSize());
        return retSizes1;
    }

    /**
     * Sets the capture parameters supported by the camera, logs the unsupported ones.
     * @param _context application context.
     * @param _camera_id camera id.
     * @param _preview_request_builder capture request builder.
     * @param _jpgProperties capture parameters.
     */
    public static void checkBeforeSetCaptureRequest(Context _context, String _camera_id, CaptureRequest.Builder _preview_request_builder, Map<CaptureRequest.Key<?>, ?> _jpgProperties) {
        try {
            CameraManager manager = (CameraManager) _context.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(_camera_id);
            List<CaptureRequest.Key<?>> supportedJpgKeys = characteristics.getAvailableCaptureRequestKeys();

            // A key is applied only if the camera lists it among its available capture request
            // keys; unsupported keys are logged and skipped.
            for (CaptureRequest.Key<?> key : _jpgProperties.keySet()) {
                if (supportedJpgKeys.contains(key)) {
                    Object value = _jpgProperties.get(key);
                    // A null value throws here, and the catch below ends the whole loop, so keys
                    // later in iteration order are not applied.
                    Objects.requireNonNull(value);

                    Log.d(TAG, value.getClass().toString());

                    // Only Integer and Byte values are set on the builder. A supported key whose
                    // value has any other type is passed over without an error log.
                    if (Integer.class.equals(value.getClass())) {
                        _preview_request_builder.set((CaptureRequest.Key<Integer>) key, (Integer) value);
                    } else if (Byte.class.equals(value.getClass())) {
                        _preview_request_builder.set((CaptureRequest.Key<Byte>) key, (Byte) value);
                    }
                } else {
                    Log.e(TAG, "Unavailable quality parameter");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the optimal size for preview and capture regarding the device screen size and the maximum image size allowed.
     * @param targetSize Device screen size.
     * @param previewSizes Available preview sizes.
     * @param pictureSizes Available capture sizes.
     * @param maximumPictureSize Maximum capture size allowed.
     * @return The optimal sizes, or (if none match) the default size (720p).
     */
    static Map<String, GenSize> getMatchingSizesForDevice(GenSize targetSize,
                                                          List<GenSize> previewSizes, List<GenSize> pictureSizes,
                                                          Integer maximumPictureSize) {
        Float targetRatio = targetSize.getAspectRatio();

        // Keyed by aspect ratio; each entry holds the preview sizes and picture sizes that share
        // exactly that ratio.
        Map<Float, Map<String, Set<GenSize>>> allSizes = new HashMap<>();

        // Default to HD 720p size
        Map<String, GenSize> finalSizes = new HashMap<>();
        finalSizes.put("picture", new GenSize(1280, 720));
        finalSizes.put("preview", new GenSize(1280, 720));

        // Everything below runs in one try, so an exception returns finalSizes as it stood at that
        // moment. For example, the result can hold a chosen picture together with the 720p default
        // preview.
        try {
            // Matching ratios
            for (GenSize pictureSize : pictureSizes) {
                Float pictureRatio = pictureSize.getAspectRatio();

                for (GenSize previewSize : previewSizes) {
                    Float previewRatio = previewSize.getAspectRatio();
                    // Ratios must be exactly equal Float values, so a size with no exact
                    // counterpart in the other list never enters allSizes. If no pair matches at
                    // all, allSizes stays empty and both 720p defaults are returned.
                    if (previewRatio.compareTo(pictureRatio) == 0) {
                        if (allSizes.containsKey(previewRatio)) {
                            // Each matching pair adds both of its sizes, so a size that matches
                            // several counterparts is added to the same set more than once.
                            Objects.requireNonNull(allSizes.get(previewRatio)).get("preview").add(previewSize);
                            Objects.requireNonNull(allSizes.get(previewRatio)).get("picture").add(pictureSize);
                        } else {
                            Map<String, Set<GenSize>> rSizes = new HashMap<>();
                            Set<GenSize> previews = new HashSet<>();
                            Set<GenSize> pictures = new HashSet<>();
                            previews.add(previewSize);
                            pictures.add(pictureSize);
                            rSizes.put("preview", previews);
                            rSizes.put("picture", pictures);
                            allSizes.put(previewRatio, rSizes);
                        }
                    }
                }
            }

            // Find optimal ratio
            Float closestKey = null;
            Set<Float> keys = allSizes.keySet();
            Iterator<Float> it = keys.iterator();
            while (it.hasNext()) {
                Float key = it.next();

                // Example: target 1.7 with keys 1.33 and 1.78 picks 1.78, since 0.08 is less than
                // 0.37. When two ratios are equally distant the later one wins, and HashMap
                // iteration order is unspecified.
                if (closestKey == null || isCloserOrEqual(key, closestKey, targetRatio)) {
                    closestKey = key;
                }
            }

            if (closestKey != null) {
                // Now find optimal picture size
                Set<GenSize> rPreviewSizes = Objects.requireNonNull(allSizes.get(closestKey)).get("preview");
                Set<GenSize> rPictureSizes = Objects.requireNonNull(allSizes.get(closestKey)).get("picture");

                Integer closestPicture = null;
                GenSize finalPictureSize = null;

                Integer closestResolutionLow = null;
                GenSize finalResolutionLow = null;

                if (rPictureSizes != null) {
                    for (GenSize currentSize : rPictureSizes) {
                        Integer currentRes = currentSize.getResolution();

                        // Getting highest resolution
                        if ((closestPicture == null || currentRes > closestPicture)
                                && (maximumPictureSize == null || currentRes <= maximumPictureSize)) {
                            // Only a strictly larger resolution replaces the current one, so among
                            // equal resolutions the first one iterated is kept. Example:
                            // resolutions 2,000,000, 8,000,000 and 12,000,000 with a cap of
                            // 9,000,000 keep 8,000,000; a null cap keeps 12,000,000.
                            closestPicture = currentRes;
                            finalPictureSize = currentSize;
                        }

                        // At the same time, getting the smallest
                        // If no suitable size is found, default to this
                        if (closestResolutionLow == null || currentRes < closestResolutionLow) {
                            closestResolutionLow = currentRes;
                            finalResolutionLow = currentSize;
                        }
                    }
                } else {
                    Log.e(TAG, "Picture set should not be null");
                }

                // If no size fits under the maximum, fall back to the lowest
                if (closestPicture == null) {
                    // In that example, a cap of 1,000,000 fits nothing, so this warns and uses the
                    // 2,000,000 size. finalResolutionLow is set for any non-empty set, and every
                    // entry in allSizes starts with one size.
                    Log.w(TAG, "The maximum size provided was too low: " + maximumPictureSize + "pixels, "
                            + "the lowest value possible was used instead: "
                            + finalResolutionLow.getWidth() + "x" + finalResolutionLow.getHeight() + " ("
                            + finalResolutionLow.getWidth() * finalResolutionLow.getHeight() + "pixels)");
                    finalPictureSize = finalResolutionLow;
                }

                finalSizes.put("picture", finalPictureSize);

                // The preview is matched to the screen's resolution, not to the chosen picture's.
                int targetResolution = targetSize.getResolution();

                // Find optimal preview size
                Integer closestPreview = null;
                GenSize finalPreviewSize = null;

                if (rPreviewSizes != null) {
                    for (GenSize currentSize : rPreviewSizes) {
                        Integer currentRes = currentSize.getResolution();
                        // A preview replaces the best so far only if it is at least as close to
                        // the screen resolution and no larger than the chosen picture; a closer
                        // but larger one leaves the best unchanged. Example: screen 2,000,000,
                        // picture 8,000,000 and previews of 1,000,000, 2,100,000 and 9,000,000
                        // give 2,100,000.
                        if (closestPreview == null || isCloserOrEqual(currentRes, closestPreview, targetResolution)) {
                            if (currentRes <= finalPictureSize.getResolution()) {
                                closestPreview = currentRes;
                                finalPreviewSize = currentSize;
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "Preview set should not be null");
                }

                // Without a matching preview size, the default preview size is kept
                Objects.requireNonNull(finalPreviewSize);
                finalSizes.put("preview", finalPreviewSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalSizes;
    }
}
