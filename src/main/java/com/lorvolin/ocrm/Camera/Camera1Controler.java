/*
 * Drives the legacy android.hardware.Camera for a portrait capture screen. It opens and configures
 * the camera onto a TextureView, averages ambient light readings into exposure compensation, and
 * takes a JPEG once autofocus succeeds. A capture starts either from the capture button or, when
 * the picture process is a ProcessSdk, from a CropProcess that reports a stable crop on preview
 * frames. The picture callback hands the bytes to the PictureTaker singleton and then flushes the
 * crop or ends capture in Camera1View. m_photo_taken and m_is_focus block overlapping captures,
 * and resume/pause from the activity start and release the camera and light sensor.
 */
package com.lorvolin.ocrm.Camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.lorvolin.ocrm.CropProcess;
import com.lorvolin.ocrm.CroppingArea;
import com.lorvolin.ocrm.PictureTaker;
import com.lorvolin.ocrm.Samsung.util.AutoFitTextureView;
import com.lorvolin.ocrprocesssdk.ProcessSdk;
import com.lorvolin.picturetaker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Camera1Controler {

    static public String TAG = "Camera1Controler";

    /**
     * Opened lazily by config_cam and released and nulled by stop_camera, so null means no camera
     * is held.
     */
    private Camera m_camera;
    private int m_screen_w, m_screen_h;

    /**
     * Mean of the last m_nb_light_moy lux readings, recomputed on each sensor event once the
     * window is full.
     */
    private double m_light_v;

    /**
     * Size cap for preview and picture; both stay null unless the constructor gets a width and
     * height other than -1.
     */
    public  Integer m_preview_max_w = null, m_preview_max_h = null;

    /**
     * Length of the light averaging window; the constructor sets it to 10.
     */
    private int m_nb_light_moy;

    /**
     * True once config_cam has started preview; SavePicture and stop_camera clear it, and the
     * light listener only changes exposure while it is true.
     */
    private Boolean        m_is_preview;
    private Sensor         m_light_sensor;
    private SensorManager  m_sensor_manager;
    /**
     * Set when a capture starts and cleared only in the multi-crop branch of cropFlushed, so in
     * single-shot mode it blocks every later capture.
     */
    private boolean        m_photo_taken;
    private List<Float>    m_ls_light_v;
    private int m_bmp_w,m_bmp_h;
    /**
     * True only in the short span between a finished focus and SavePicture; the capture button
     * also ignores taps while it is set.
     */
    private Boolean        m_is_focus;

    private CropProcess m_cropProcess;

    private Camera1View m_activity;

    private AutoFitTextureView m_texture_view;
    private PictureTaker m_taker;

    private SensorEventListener m_listener;

    private float m_ratio_small;

    /**
     * Counts consecutive autofocus callbacks; once it passes 20 the focus is treated as good so
     * capture cannot retry forever.
     */
    public int focus20 = 0;

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.i(TAG, "onPictureTaken");
            if (data != null) {
                // Preview stays stopped until config_cam runs again, as it does through
                // reprise_cam in multi-crop mode.
                camera.stopPreview();

                PictureTaker pictureTaker = PictureTaker.getInstance();

                pictureTaker.setPictureData(data);

                // The crop is flushed only when auto crop is on in both checks, the crop process
                // is running and noCrop is off; m_taker and pictureTaker both come from
                // PictureTaker.getInstance.
                if (m_cropProcess != null && pictureTaker.getAutoCrop()) {
                    if (!m_taker.getAutoCrop() || m_cropProcess.isStopped() || m_taker.getNoCrop()) {
                    } else {
                        // The configured picture size is passed so the crop can be mapped onto the
                        // full-resolution JPEG rather than the preview.
                        m_cropProcess.flushCrop(m_camera.getParameters().getPictureSize().width, m_camera.getParameters().getPictureSize().height, data, true);
                    }
                } else {
                    Log.d(TAG, "We're not using autoCrop or Mobile SDK, normal capture ending.");
                    m_activity.end_capture();
                }
            }
        }
    };


    /**
     * Retries autofocus until it reports success or the attempt limit is reached, then takes the
     * picture.
     */
    Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Log.i(TAG, "onAutoFocus");
            m_is_focus = success;

            focus20++;
            // Example: on the 21st failed callback focus20 becomes 21, which is above 20, so
            // m_is_focus is forced true and SavePicture runs.
            if (focus20 > 20)
            {
                m_is_focus = true;
            }
            if (!m_is_focus) {
                camera.autoFocus(focusCallback);
            } else {
                focus20 = 0;
                SavePicture();
            }
        }
    };

    /**
     * The height comes before the width here; a value of -1 for either one leaves the size cap
     * unset.
     */
    public Camera1Controler(final Camera1View activity, SensorManager light_sensor, int height, int width) {

        m_sensor_manager = null;
        m_nb_light_moy = 10;
        m_activity = null;
        m_taker = PictureTaker.getInstance();

        if (width != -1 && height != -1)
        {
            m_preview_max_w = width;
            m_preview_max_h = height;
        }

        m_activity      = activity;
        m_sensor_manager=light_sensor;
        m_ls_light_v    = new ArrayList<Float>();
        m_light_sensor  = m_sensor_manager.getDefaultSensor(Sensor.TYPE_LIGHT);

        m_listener = new SensorEventListener() {

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                Log.i(TAG, "onAccuracyChange " );
            }

            @Override
            public void onSensorChanged(SensorEvent event) {

                int i;

                if (m_is_preview) {

                    m_ls_light_v.add(event.values[0]);

                    // The 11th reading and each one after it drops the oldest entry, so exposure
                    // is first set on the 11th event and always averages exactly 10 values.
                    if (m_ls_light_v.size() > m_nb_light_moy) {

                        m_ls_light_v.remove(0);
                        m_light_v=0;

                        for (i = 0; i < m_nb_light_moy; i++) {
                            m_light_v += m_ls_light_v.get(i);
                        }

                        m_light_v = m_light_v / m_nb_light_moy;

                        Camera.Parameters params = m_camera.getParameters();

                        // Cameras that do not report this key never have their exposure touched.
                        if (params.get("min-exposure-compensation") != null) {

                            int             exposure;
                            int             _min_exposure = params.getMinExposureCompensation();
                            int             _max_exposure = params.getMaxExposureCompensation();

                            double _val_exposure = 0;

                            // Positive steps are twelfths of the maximum and the three negative
                            // steps are quarters of the minimum. Example: with min -12 and max 12,
                            // Poie is 1 and Pioe12 is 3, so 700 lux gives 8 and 1.0 lux gives -6.
                            double Poie = ((_max_exposure) / 12.0);
                            double Pioe12 = (-(_min_exposure) / 4.0);

                            // Map the averaged light level (lux) to an exposure compensation step
                            if (m_light_v >= 10240.0) {
                                _val_exposure = _max_exposure; /* max value */
                            } else if (m_light_v >= 5120.0) {
                                _val_exposure = 11 * Poie;
                            } else if (m_light_v >= 2560.0) {
                                _val_exposure = 10 * Poie;
                            } else if (m_light_v >= 1280.0) {
                                _val_exposure = 9 * Poie;
                            } else if (m_light_v >= 640.0) {
                                _val_exposure = 8 * Poie;
                            } else if (m_light_v >= 320.0) {
                                _val_exposure = 7 * Poie;
                            } else if (m_light_v >= 160.0) {
                                _val_exposure = 6 * Poie;
                            } else if (m_light_v >= 80.0) {
                                _val_exposure = 5 * Poie;
                            } else if (m_light_v >= 40.0) {
                                _val_exposure = 4 * Poie;
                            } else if (m_light_v >= 20.0) {
                                _val_exposure = 3 * Poie;
                            } else if (m_light_v >= 10.0) {
                                _val_exposure = 2 * Poie;
                            } else if (m_light_v >= 5.0) {
                                _val_exposure = Poie;
                            } else if (m_light_v >= 2.5) {
                                _val_exposure = 0;
                            } else if (m_light_v >= 1.25) {
                                _val_exposure = -1 * Pioe12;
                            } else if (m_light_v >= 0.625) {
                                _val_exposure = -2 * Pioe12;
                            } else if (m_light_v >= 0.3125) {
                                _val_exposure = -3 * Pioe12;
                            } else {
                                _val_exposure = _min_exposure; /*MIN */
                            }

                            // Clamps to the minimum, and the int cast truncates toward zero.
                            // Example: with max 6, Poie is 0.5, so 11 * 0.5 = 5.5 becomes 5.
                            _val_exposure = ((_val_exposure < _min_exposure) ? _min_exposure : _val_exposure);
                            exposure = (int) _val_exposure;

                            params.setExposureCompensation(exposure);

                            // Parameters are written back to the camera on every event once the
                            // window is full.
                            m_camera.setParameters(params);

                        }
                    }
                }
            }
        };

        m_photo_taken = false;

        DisplayMetrics metrics = new DisplayMetrics();
        m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        m_screen_h = metrics.heightPixels;
        m_screen_w = metrics.widthPixels;

        m_texture_view = (AutoFitTextureView) m_activity.findViewById(R.id.textureView);

        final Button btn_2 = (Button) m_activity.findViewById(R.id.camera1_button_capture);

        final Button btn_1 = (Button) m_activity.findViewById(R.id.camera1_button_stop);

        m_texture_view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Each new preview frame queues a crop detection pass, but only while auto crop is
                // on, noCrop is off and a crop process exists.
                if (m_taker.getAutoCrop() && !m_taker.getNoCrop() && m_cropProcess != null) {
                    m_cropProcess.submitCropTask(null);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false leaves releasing the SurfaceTexture to the app, as the
                // TextureView contract specifies.
                return false;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                try {
                    config_cam();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate);
        final Animation animation2 = AnimationUtils.loadAnimation(activity, R.anim.anim_pop);

        btn_2.bringToFront();
        btn_2.startAnimation(animation2);

        btn_2.setOnClickListener(view -> {
            Log.i(TAG, "m_surface_camera ");
            btn_2.clearAnimation();
            btn_2.startAnimation(animation);

            // Ignores taps while no camera is open, while a focused picture is pending, or while a
            // capture is already under way.
            if (m_camera == null || m_is_focus || m_photo_taken) {
                return;
            }

            PictureTaker pictureTaker = PictureTaker.getInstance();
            // Turning off video scan and auto crop makes pictureCallback take the end_capture path
            // and stops frame crop tasks.
            pictureTaker.setVideoScan(false, pictureTaker.getVideoScanCountToValid(), pictureTaker.getVideoScanShowProgressBar());
            pictureTaker.setAutoCrop(false);

            m_photo_taken = true;
            m_camera.autoFocus(focusCallback);
        });

        // The stop button halts cropping and preview, then returns the result.
        btn_1.setOnClickListener(view -> {
            if (m_cropProcess != null) {
                m_cropProcess.stop();
            }
            if (m_camera != null) {
                m_camera.stopPreview();
            }
            m_activity.end_capture();
        });


        // Only a ProcessSdk process gets a CropProcess; otherwise m_cropProcess stays null and
        // every auto-crop branch is skipped.
        if (m_taker.getPictureProcess() instanceof ProcessSdk) {

            m_cropProcess = new CropProcess(m_taker, m_activity, m_texture_view);

            m_cropProcess.addListener(new CropProcess.CropListener() {
                @Override
                public void cropChange(CroppingArea croppingArea) {
                    m_cropProcess.drawCrop();
                    if (m_taker.getAutoCrop() && !m_cropProcess.isStopped() && !m_taker.getNoCrop()) {
                        // Auto capture fires once the detected crop is stable, with the same
                        // gating flags the button uses.
                        if (m_cropProcess.isStable() && m_camera != null && !m_is_focus && !m_photo_taken) {
                            m_photo_taken = true;
                            m_camera.autoFocus(focusCallback);
                        }
                    }
                }

                @Override
                public void cropFlushed() {
                    // In multi-crop mode it re-arms capture, restarts crop detection and restarts
                    // the preview that pictureCallback stopped.
                    if (m_taker.getMultiCrop()) {
                        m_photo_taken = false;
                        Toast toast = Toast.makeText(m_activity.getApplicationContext(), "Crop Ok", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                        m_cropProcess.restart();
                        reprise_cam();
                    } else {
                        m_activity.end_capture();
                    }
                }
            });
        }

        m_is_focus = false;
        m_is_preview = false;

        Context applicationContext = m_activity.getApplicationContext();
        Toast.makeText(applicationContext, applicationContext.getString(R.string.capture_hint), Toast.LENGTH_SHORT).show();

        start_light_sensor();

        // Portrait is forced because config_cam lays the view out with the shorter preview side as
        // its width.
        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Rotates the preview to match the display. Example: a back camera mounted at 90 with the
     * display at ROTATION_0 gives (90 - 0 + 360) % 360 = 90. For a front camera the result is
     * negated to undo its mirroring.
     */
    public static void setCameraDisplayOrientation(
            Activity activity, int cameraId, Camera camera){
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation){
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
    }

    private void start_light_sensor()
    {
        Log.i(TAG, "start_light_sensor");

        // Paired with stop_light_sensor; resume registers the listener again after pause removes
        // it.
        m_sensor_manager.registerListener(
                m_listener,
                m_light_sensor,
                SensorManager.SENSOR_DELAY_UI);
    }

    private void stop_light_sensor()
    {
        Log.i(TAG, "stop_light_sensor");

        m_sensor_manager.unregisterListener(
                m_listener,
                m_light_sensor);
    }

    /**
     * Only logs; resume still calls it before the other steps.
     */
    public void initializeCamera()
    {
        Log.i(TAG, "initializeCamera");
    }

    /**
     * Shows the hint and reruns config_cam, which reopens a released camera or stops a running
     * preview before reconfiguring.
     */
    private void reprise_cam()
    {
        Log.i(TAG, "reprise_cam");

        Toast toast = Toast.makeText(m_activity.getApplicationContext(), m_activity.getString(R.string.capture_hint), Toast.LENGTH_LONG);
        toast.show();
        try {
            config_cam();
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the texture view's layout size directly to the given dimensions; the screen metrics it
     * reads do not affect the result.
     */
    private void setMyPreviewSize(int width, int height) {

        DisplayMetrics metrics = new DisplayMetrics();
        m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;


        ViewGroup.LayoutParams params = m_texture_view.getLayoutParams();

        params.width = width;
        params.height = height;

        m_texture_view.setLayoutParams(params);
    }

    /**
     * Opens the camera if needed, picks preview and picture sizes through CameraUtils, applies
     * JPEG quality 100, auto white balance, flash off and auto focus where supported, then starts
     * preview on the texture.
     */
    public void config_cam() throws NoSuchMethodException {
        Camera.Parameters parameters;
        GenSize screenSize;

        Log.i(TAG, "config_cam ");

        if (m_camera == null)
        {
            m_camera = Camera.open();
        }
        else if (m_is_preview)
        {
            m_camera.stopPreview();
        }

        parameters     = m_camera.getParameters();

        DisplayMetrics metrics = new DisplayMetrics();
        m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenSize = CameraUtils.getDeviceScreenSize(m_activity);

        Integer maxSize = null;

        // The cap is an area. Example: a cap of 1280 by 720 gives 921600 pixels.
        if (m_preview_max_h != null && m_preview_max_w != null) maxSize = m_preview_max_w * m_preview_max_h;
        List<Camera.Size> listPreview = parameters.getSupportedPreviewSizes();
        List<Camera.Size> listPicture = parameters.getSupportedPictureSizes();

        // The map holds the chosen sizes under the keys "preview" and "picture"; either one may be
        // absent.
        Map<String, Camera.Size> matchingSizes = CameraUtils.getMatchingSizesForDevice1(m_camera,
                screenSize.getWidth(), screenSize.getHeight(), listPreview, listPicture, maxSize);

        try {
            // Falls back to 1920x1088 when no matching picture size is found.
            if (parameters.get("picture-size") != null) {
                Camera.Size pictureSize = matchingSizes.get("picture");
                int pictureWidth = 1920;
                int pictureHeight = 1088;
                if (pictureSize != null) {
                    pictureWidth = pictureSize.width;
                    pictureHeight = pictureSize.height;
                } else {
                    Log.e(TAG, "Picture size is null");
                }
                parameters.setPictureSize(pictureWidth, pictureHeight);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (parameters.get("picture-format") != null) {
                parameters.setPictureFormat(ImageFormat.JPEG);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        parameters.setJpegQuality(100);

        try {
            Camera.Size previewSize = matchingSizes.get("preview");
            // Falls back to 960x544 when no matching preview size is found.
            int previewWidth = 960;
            int previewHeight = 544;
            if (previewSize != null) {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            } else {
                Log.e(TAG, "Preview size is null");
            }

            parameters.setPreviewSize(previewWidth, previewHeight);

            // The view is in portrait: lay it out with the shorter side as width
            if (previewWidth > previewHeight) {
                setMyPreviewSize(previewHeight, previewWidth);
            } else {
                setMyPreviewSize(previewWidth, previewHeight);
            }
       }
        catch (Exception e) {
            Log.e("cameraTktc", "Exposure ");
        }

        try {
            if (parameters.get("whitebalance") != null) {
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }
        }
        catch (Exception e) {
            Log.e("cameraTktc", "getSupportedWhiteBalance ");
        }

        try {
            if (parameters.get("flash-mode") != null) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            if (parameters.get("focus-mode") != null &&  parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Every setting is applied in one call; if the camera rejects a value, setParameters
        // throws here outside any try.
        m_camera.setParameters(parameters);
        setCameraDisplayOrientation(m_activity, Camera.CameraInfo.CAMERA_FACING_BACK, m_camera);
        try {
            // The preview binds to the TextureView's own SurfaceTexture, so the texture has to
            // exist by this point.
            m_camera.setPreviewTexture(m_texture_view.getSurfaceTexture());
            m_camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets the light listener adjust exposure and makes the next config_cam stop the preview
        // first.
        m_is_preview = true;
    }

    /**
     * Sets the JPEG rotation and display orientation to 90 in portrait and 0 in landscape, based
     * on the current configuration.
     */
    public void    setCameraDisplayOrientation()
    {
        Log.i(TAG, "setCameraDisplayOrientation");

        if (m_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Camera.Parameters params = m_camera.getParameters();
            params.set("orientation", "portrait");
            params.set("rotation", 90);
            m_camera.setParameters(params);
            m_camera.setDisplayOrientation(90);
        }
        if (m_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Camera.Parameters params = m_camera.getParameters();
            params.set("orientation", "landscape");
            params.set("rotation", 0);
            m_camera.setParameters(params);
            m_camera.setDisplayOrientation(0);
        }
    }

    /**
     * The camera is nulled after release so that config_cam opens a fresh one on resume.
     */
    private void stop_camera()
    {
        Log.i(TAG, "stop_camera");

        if (m_camera != null) {
            m_is_preview = false;
            m_camera.stopPreview();
            m_camera.release();
            m_camera = null;
            m_is_focus = false;
        }
        stop_light_sensor();
    }

    /**
     * Restarts the light sensor and reconfigures the camera that pause released.
     */
    public void resume()
    {
        Log.i(TAG, "onResume");
        initializeCamera();
        start_light_sensor();
        reprise_cam();
    }

    public void pause()
    {
        Log.i(TAG, "onPause");
        stop_camera();
    }

    /**
     * Both flags are cleared before takePicture so the light listener stops changing parameters
     * and the focus gate reopens.
     */
    private void     SavePicture()
    {
        Log.i(TAG, "SavePicture");
        m_is_focus  = false;
        m_is_preview= false;

        try {
            m_camera.takePicture(null, null, pictureCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
