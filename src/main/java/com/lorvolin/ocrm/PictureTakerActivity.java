/*
 * Base activity that runs a document capture flow on top of the PictureTaker singleton. onCreate
 * asks for permissions, gets the singleton and registers lambdas that forward its init, crop, scan
 * and error events to callbacks set through the public setters. takerTakepicture or
 * takerChooseGallery opens a process, stores its id in m_current_picture_process_data_id and
 * starts a tooltip, camera or gallery activity. onActivityResult then routes each result by
 * request code to the camera, the crop view or a direct scan, and it can start the back side of a
 * two-sided document. onCreate must run before init_process, since it sets taker and
 * m_taker_activity.
 */
package com.lorvolin.ocrm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorvolin.ocrm.Camera.Camera1View;
import com.lorvolin.ocrm.Camera.Camera2View;
import com.lorvolin.ocrm.Camera.CameraSamsungView;
import com.lorvolin.ocrm.Camera.CameraXView;
import com.lorvolin.ocrprocess.ErrorObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.concurrent.Callable;

public class PictureTakerActivity extends AppCompatActivity {

    /**
     * Stays null until onCreate assigns the shared PictureTaker instance. stopProcess checks for
     * null; the capture methods do not.
     */
    public PictureTaker taker = null;
    private String TAG = "PictureTakerActivity";
    /**
     * Set to this in onCreate. getCameraVersion and takerTakepictureStart use it as the Context,
     * so they depend on onCreate having run.
     */
    private PictureTakerActivity m_taker_activity = null;
    /**
     * Read on every getCameraVersion call, so a change affects the next capture that starts.
     */
    private Boolean m_use_camera_x = false;

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares requestCode with
     * them to choose the next step.
     */
    public static final int ACTIVITY_INTENT_CROP_VIEW = 9003;
    public static final int ACTIVITY_INTENT_RESULT_VIEW = 9004;
    public static final int ACTIVITY_INTENT_TOOLTIP_VIEW = 9005;
    private static final int ACTIVITY_INTENT_REQUEST_GALLERY = 9001;
    private static final int ACTIVITY_INTENT_REQUEST_TAKE = 9002;
    /**
     * Holds the id returned by nextProcess in takerTakepictureStart or takerChooseGallery. It stays
     * -1 until a camera capture or gallery pick has started.
     */
    private int m_current_picture_process_data_id = -1;

    /**
     * Each callback stays null until its setter is called. The forwarding methods below skip a
     * null callback.
     */
    private Callable m_callback_init_end = null;
    private PictureTaker.CallBack<Integer> m_callback_select_end = null;
    private PictureTaker.CallBack<Integer> m_callback_crop_end = null;
    private PictureTaker.CallBack<Integer> m_callback_crop_valid = null;
    private PictureTaker.CallBack<Integer> m_callback_scan_end = null;
    private PictureTaker.CallBack<ErrorObject> m_callback_fallback_error;

    public static final int CAMERA_1 = 0;
    public static final int CAMERA_2 = 1;
    public static final int CAMERA_SAMSUNG = 2;
    public static final int CAMERA_X = 3;
    @IntDef({
            CAMERA_1,
            CAMERA_2,
            CAMERA_SAMSUNG,
            CAMERA_X
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface CAMERA_VERSION {
    }

    /**
     * Below API 21 the result is always CAMERA_1. From API 21 the CameraX flag wins first.
     * Otherwise a supported hardware level gives CAMERA_SAMSUNG when the manufacturer matches
     * either vendor name, and CAMERA_2 when it does not; an unsupported level falls back to
     * CAMERA_1. Example: API 28, flag false, level supported, other vendor → CAMERA_2.
     */
    @CAMERA_VERSION
    public int getCameraVersion()
    {
        // Lowercasing with Locale.US keeps the substring match independent of the device's default
        // locale.
        boolean is_samsung = android.os.Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung");
        boolean is_oneplus = android.os.Build.MANUFACTURER.toLowerCase(Locale.US).contains("oneplus");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (m_use_camera_x)
                return CAMERA_X;

            CameraManager mCamManager = (CameraManager) m_taker_activity.getSystemService(Context.CAMERA_SERVICE);
            if (taker.hardwareLevelSupported(mCamManager)) {
                if (is_samsung || is_oneplus)
                    return CAMERA_SAMSUNG;
                else
                    return CAMERA_2;
            }
        }
        return CAMERA_1;
    }
    public void setCallbackFunctionEndInit(Callable fct) { m_callback_init_end = fct; }
    public void setCallbackFunctionEndInputSelect(PictureTaker.CallBack<Integer> fct) {
        m_callback_select_end = fct;
    }
    public void setCallbackFunctionEndCrop(PictureTaker.CallBack<Integer> fct) {
        m_callback_crop_end = fct;
    }
    public void setCallbackFunctionValidCrop(PictureTaker.CallBack<Integer> fct) {
        m_callback_crop_valid = fct;
    }
    public void setCallbackFunctionEndScan(PictureTaker.CallBack<Integer> fct) {
        m_callback_scan_end = fct;
    }
    public void setCallbackFunctionFallbackError(PictureTaker.CallBack<ErrorObject> fct) {
        m_callback_fallback_error = fct;
    }
    /**
     * Takes effect only for captures started after the call, because getCameraVersion reads the
     * flag when it runs.
     */
    public void SetUseCameraX(Boolean val) {
        m_use_camera_x = val;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            System.out.println("PictureTakerActivity"); //print : System.out: PictureTakerActivity
            m_taker_activity = this;
            // Asks for the permissions when any of the three checked ones is missing; the request
            // also lists READ_EXTERNAL_STORAGE. The request is asynchronous, so setup below
            // continues without waiting for the user's answer.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.INTERNET,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                };
                ActivityCompat.requestPermissions(this, PERMISSIONS, 200);
            }
            taker = PictureTaker.getInstance();
            // The lambdas route taker events into the private taker* methods, which then call the
            // callbacks set on this activity.
            taker.setFunctionEndInit(() -> {
                takerInitEnd();
                return 0;
            });
            taker.setFunctionEndCropUI(new PictureTaker.CallBack<Integer>() {
                @Override
                public void call(Integer process_data_id) {
                    takerCropEnd(process_data_id);
                }
            });
            taker.setFunctionValidCrop(new PictureTaker.CallBack<Integer>() {
                @Override
                public void call(Integer process_data_id) {
                    takerCropValid(process_data_id);
                }
            });
            taker.setFunctionEndScan(new PictureTaker.CallBack<Integer>() {
                @Override
                public void call(Integer process_data_id) {
                    takerScanEnd(process_data_id);
                }
            });
            taker.setFunctionFallbackError(new PictureTaker.CallBack<ErrorObject>() {
                @Override
                public void call(ErrorObject ex) { takerFallbackError(ex); }
            });
        }catch(Exception e) {
            // A setup failure is only printed and the activity keeps running. If getInstance
            // threw, taker stays null.
            e.printStackTrace();
        }
    }
    /**
     * All forwarding methods follow one pattern: log, skip when no callback is set, and print any
     * exception the callback throws so it does not propagate back into the taker.
     */
    private void takerFallbackError(ErrorObject ex) {
        Log.i(TAG, "Taker callback error called");
        if (m_callback_fallback_error != null) {
            try {
                m_callback_fallback_error.call(ex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completion is reported asynchronously through takerInitEnd and then m_callback_init_end.
     */
    protected void init_process() {
        taker.init(m_taker_activity);
    }

    protected void stopProcess()
    {
        if (taker != null)
            taker.stopProcess();
    }

    private void takerInitEnd() {
        Log.i(TAG, "takerInitEnd called");
        if (m_callback_init_end != null) {
            try {
                m_callback_init_end.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the id stored by the last camera start or gallery pick, not an argument.
     */
    private void takerInputSelectEnd() {
        Log.i(TAG, "takerInputSelectEnd called");
        if (m_callback_select_end != null) {
            try {
                // Passes the id stored when the camera or gallery was opened, because the result
                // intent carries no id.
                m_callback_select_end.call(m_current_picture_process_data_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void takerCropEnd(int process_data_id) {
        Log.i(TAG, "takerCropEnd called");
        if (m_callback_crop_end != null) {
            try {
                m_callback_crop_end.call(process_data_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void takerCropValid(int process_data_id) {
        Log.i(TAG, "takerCropValid called");
        if (m_callback_crop_valid != null) {
            try {
                m_callback_crop_valid.call(process_data_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void takerScanEnd(int process_data_id) {
        Log.i(TAG, "takerScanEnd called");
        if (m_callback_scan_end != null) {
            try {
                m_callback_scan_end.call(process_data_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the first process (count 0), it fixes two-side mode from isTwoSideDocument. When a
     * tooltip drawable is set, ToolTipView is shown first and the camera starts when it returns
     * RESULT_OK. Otherwise the side is front for the first process or a one-sided document and
     * back for later ones. Example: two-sided, one process done → back.
     */
    protected void takerTakepicture() {
        if (taker.getNbProcess() == 0)
            taker.setUseTowSides(taker.isTwoSideDocument());
        if (taker.getTooltipDrawable() != null)
        {
            Intent intent = new Intent(this, ToolTipView.class);
            startActivityForResult(intent, ACTIVITY_INTENT_TOOLTIP_VIEW);
        } else if (taker.getNbProcess() == 0 || !taker.useTowSides())
            takerTakepictureStart(true, PictureTaker.DocumentSideFront);
        else
            takerTakepictureStart(true, PictureTaker.DocumentSideBack);
    }

    /**
     * is_front is true when called from takerTakepicture and false after the tooltip returns; in
     * the false case the camera opens without a transition animation.
     */
    private void takerTakepictureStart(boolean is_front, String side)
    {
        // The new process id is stored before launching, so the result handling and
        // takerInputSelectEnd report this process.
        m_current_picture_process_data_id = taker.nextProcess(side);
        PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        Intent intent = null;
        @CAMERA_VERSION int cam_version = getCameraVersion();
        switch(cam_version)
        {
            case CAMERA_X:
                Log.i(TAG, "Your android smartphone use CameraX ! (" + Build.VERSION.SDK_INT + ")");
                intent = new Intent(m_taker_activity, CameraXView.class);
                break;
            case CAMERA_1:
                Log.i(TAG, "Your android version does not support Camera2, launching Camera1 ! (" + Build.VERSION.SDK_INT + ")");
                intent = new Intent(m_taker_activity, Camera1View.class);
                break;
            case CAMERA_SAMSUNG:
                Log.i(TAG, "Your android smartphone is Samsung ! (" + Build.VERSION.SDK_INT + ")");
                intent = new Intent(m_taker_activity, CameraSamsungView.class);
                break;
            case CAMERA_2:
                Log.i(TAG, "Your android version support Camera2 ! (" + Build.VERSION.SDK_INT + ")");
                intent = new Intent(m_taker_activity, Camera2View.class);
                break;
            // No constant leads here, so intent stays null and no activity is started.
            default:
                Log.e(TAG, "No match found for camera version");
                m_callback_fallback_error.call(new ErrorObject(getBaseContext(), "No match found for camera version"));
                break;
        }
        if (intent != null) {
            // Only when the support id is above 2 do the camera views get the max_width and
            // max_height extras.
            if (taker.getSupportId() > 2) {
                intent.putExtra("max_width", taker.getMaxResolutionWidth());
                intent.putExtra("max_height", taker.getMaxResolutionHeight());
            }
            if (!is_front)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, ACTIVITY_INTENT_REQUEST_TAKE);
        }
    }

    /**
     * Opens a front-side process for the picked image. The returned id is stored in
     * m_current_picture_process_data_id.
     */
    protected void takerChooseGallery() {
        // A gallery pick always opens a front-side process, whatever the two-side setting.
        m_current_picture_process_data_id = taker.nextProcess(PictureTaker.DocumentSideFront);
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, ACTIVITY_INTENT_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only while the taker exists, is not stopped and the result is
        // RESULT_OK.
        boolean taker_ok = taker != null && !taker.IsStopped();
        if (taker_ok && resultCode == RESULT_OK) {
            if (requestCode == ACTIVITY_INTENT_TOOLTIP_VIEW) {
                if (taker.getNbProcess() == 0 || (taker.getNbProcess() > 0 && !taker.useTowSides()))
                    takerTakepictureStart(false, PictureTaker.DocumentSideFront);
                else
                    takerTakepictureStart(false, PictureTaker.DocumentSideBack);
                // Cleared after the camera starts, so the next takerTakepicture skips the tooltip.
                taker.setTooltipDrawable(null);
            } else if (requestCode == ACTIVITY_INTENT_REQUEST_GALLERY || requestCode == ACTIVITY_INTENT_REQUEST_TAKE) {
                // Stays empty for camera captures. The auto-scan branch below uses this to tell a
                // capture from a gallery pick.
                String file_path = "";

                if (requestCode == ACTIVITY_INTENT_REQUEST_GALLERY) {
                    //User had pick an image.
                    Uri _uri = data.getData();
                    // Reads the DATA column of the picked URI to get a file path. If the cursor is
                    // null, the path stays empty when it is passed to loadPictureDataFromFile.
                    Cursor cursor = getContentResolver().query(_uri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        //Link to the image
                        file_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                    }
                    taker.setIsPhoto(false);
                    taker.loadPictureDataFromFile(file_path);
                } else {
                    taker.setIsPhoto(true);
                }

                // The steps below run only when picture data is present and video scan is off;
                // otherwise the result ends here.
                if (!taker.isPictureDataEmpty() && !taker.getVideoScan()) {
                    BitmapFactory.decodeByteArray(taker.getPictureData(), 0, taker.getPictureData().length);
                    takerInputSelectEnd();
                    // Without crop, the image is saved as source_before_natif.jpg in the files dir
                    // and scanned directly. Auto scan applies only to camera captures with support
                    // id other than 4 or 5. Every other case opens CropView, whose result returns
                    // under ACTIVITY_INTENT_CROP_VIEW.
                    if (taker.getNoCrop()) {
                        taker.savePictureDataToFile(getFilesDir() + "/source_before_natif.jpg");
                        taker.processScanWithoutCrop();
                    } else if (taker.getAutoScan() && file_path == "" && taker.getSupportId() != 4 && taker.getSupportId() != 5) {
                        if (!taker.getUseExternalScan()) {
                            if (!taker.getMultiCrop()) {
                                taker.processScan();
                            }
                        }
                        // Crop validity is reported even when external scan or multi-crop skipped
                        // processScan.
                        takerCropValid(m_current_picture_process_data_id);

                        // After the front of a two-sided document, the back capture starts at
                        // once. A back side ends the chain.
                        if (taker.useTowSides() && taker.getDocumentSide() == PictureTaker.DocumentSideFront)
                            takerTakepicture();
                    } else {
                        Intent intent = new Intent(this, CropView.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, ACTIVITY_INTENT_CROP_VIEW);
                    }
                }
            } else if (requestCode == ACTIVITY_INTENT_CROP_VIEW) {
                // The CropView result follows the same tail as auto scan: scan unless external,
                // report the crop, then the back side if needed.
                if (!taker.getUseExternalScan()) {
                    taker.processScan();
                }
                takerCropValid(m_current_picture_process_data_id);

                if (taker.useTowSides() && taker.getDocumentSide() == PictureTaker.DocumentSideFront)
                    takerTakepicture();
            }
        } else { //Intent result not ok
            // Of the failed or cancelled results, only request code 0 reaches the fallback error
            // callback; the others are ignored.
            if (requestCode == 0) {
                m_callback_fallback_error.call(new ErrorObject(getBaseContext(), "Error during capture process"));
            }
        }
    }
}
