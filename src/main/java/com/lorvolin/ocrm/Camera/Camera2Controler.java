/*
 * Runs a Camera2 capture screen: when the texture view becomes available, openCamera picks the
 * first camera, chooses preview and JPEG sizes, builds an ImageReader and opens the device, and
 * onOpened builds a repeating preview session that writes to the texture surface and the reader. A
 * tap on the preview starts an autofocus trigger. captureListener waits for a locked focus state
 * and then calls takePicture, whose JPEG arrives in reader_listener. That listener stores the
 * bytes in the PictureTaker and either passes them to the crop or scan process or ends the capture
 * through the hosting Camera2View. The flags m_can_touch_screen, m_release and m_picture_taken are
 * shared by these callbacks so one tap leads to at most one capture, and createCameraPreview
 * resets them; resume and pause reopen and tear down the camera and its background handler thread.
 */
package com.lorvolin.ocrm.Camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lorvolin.ocrm.CropProcess;
import com.lorvolin.ocrm.CroppingArea;
import com.lorvolin.ocrm.PictureTaker;
import com.lorvolin.ocrm.Samsung.util.AutoFitTextureView;
import com.lorvolin.ocrm.ScanProcess;
import com.lorvolin.ocrprocesssdk.ProcessSdk;
import com.lorvolin.picturetaker.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Camera2Controler {

    /**
     * Cap used by getBestDimensions(Size): a size wider or taller than either value is replaced by
     * exactly this pair, so 4000x3000 becomes 3265x2449.
     */
    private final int m_max_w = 3265, m_max_h = 2449;
    /**
     * Request code passed to requestPermissions in openCamera so the activity can tell this
     * request's result apart.
     */
    private final int REQUEST_CAMERA_PERMISSION = 200;
    /**
     * Public so the host can attach them; terminateOnClickListener is only assigned when the
     * picture process is a ProcessSdk and stays null otherwise.
     */
    public View.OnClickListener previewOnClickListener = null, terminateOnClickListener;

    public int m_preview_max_w = -1, m_preview_max_h = -1;
    public boolean m_is_huawei = true;

    private String TAG = "Camera2Controler";

    /**
     * m_can_touch_screen is true while a fresh preview accepts a tap; m_release is true from a tap
     * until focus leads to a capture or the flow ends, and captureListener ignores frames while it
     * is false; m_picture_taken blocks further taps and focus handling until createCameraPreview
     * clears it.
     */
    private boolean LOG_STEP_PHOTO = true, m_can_touch_screen = false, m_release = false, m_is_focused = false, m_picture_taken = false;

    /**
     * jpeg_sizes holds every JPEG output size of the camera; jpeg_size is the one chosen in
     * openCamera and fixes the ImageReader dimensions.
     */
    private Size[] jpeg_sizes = null;
    private Size jpeg_size = null;

    private String m_camera_id;
    private Activity m_activity = null;
    protected AutoFitTextureView m_texture_view;
    private CameraDevice m_camera_device;
    private CaptureRequest.Builder m_capture_builder;
    private Size m_image_dimension;
    /**
     * After createImageReader both fields point to the same reader; m_reader is used for targets
     * and listeners, m_image_reader is the one closed on teardown.
     */
    private ImageReader m_image_reader, m_reader;
    private List<Surface> m_output_surfaces;
    private CameraCaptureSession m_camera_capture_session;
    private PictureTaker m_taker;
    /**
     * Background thread whose handler receives the session state callbacks and the repeating
     * preview results; calls that pass a null handler instead deliver on the calling thread's
     * looper.
     */
    private HandlerThread thread = null;
    private Handler handler = null;
    /**
     * Surface wrapping the texture view's SurfaceTexture; createCameraPreview releases and
     * replaces it each time it runs.
     */
    private Surface m_surface_preview = null;

    // Hands a captured JPEG frame to the crop or scan process, or ends the capture
    ImageReader.OnImageAvailableListener reader_listener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = reader.acquireNextImage();
            // Because && binds tighter than ||, a frame is kept when auto-crop is on with a stable
            // crop, when neither auto-crop nor video scan is on, when no-crop is on without video
            // scan, or when video scan is on with a stable scan; any other frame is only closed.
            if (m_taker.getAutoCrop() && m_cropProcess != null && m_cropProcess.isStable()
                    || !m_taker.getAutoCrop() && !m_taker.getVideoScan()
                    || m_taker.getNoCrop() && !m_taker.getVideoScan()
                    || m_taker.getVideoScan() && m_scanProcess != null && m_scanProcess.isStable()) {
                Log.i(TAG, "onImageAvailable");
                Log.i(TAG, "onImageAvailable Focused ");
                // A JPEG image has a single plane, so the whole buffer, sized by its capacity, is
                // the encoded picture.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.capacity()];
                buffer.get(bytes);
                m_taker.setPictureData(bytes);
                // The rotation comes from the orientation listener's bucket, not from the display
                // rotation used for JPEG_ORIENTATION.
                m_taker.setRotateAngle(m_device_rotation);
                // The crop path wins when auto-crop is running and no-crop is off; the scan path
                // is next; once both are stopped or off, the frame ends the capture with code -1.
                if (m_taker.getAutoCrop() && !m_cropProcess.isStopped() && !m_taker.getNoCrop()) {
                    Log.d(TAG, "Case 1 Width: " + image.getWidth() + ", Height: " + image.getHeight());
                    m_cropProcess.flushCropWithTimer(bytes);
                } else if (m_taker.getVideoScan() && !m_scanProcess.isStopped()) {
                    Log.d(TAG, "Case 2 Width: " + image.getWidth() + ", Height: " + image.getHeight());
                    m_scanProcess.flushScanWithTimer(bytes, m_device_rotation);
                } else {
                    Log.d(TAG, "Case 3 last Width: " + image.getWidth() + ", Height: " + image.getHeight());
                    end_capture(-1);
                }
            }
            // The reader was created with room for two images, so frames that are not closed would
            // exhaust it and stop new frames from arriving.
            if (image != null) {
                image.close();
            }
        }
    };

    /**
     * Receives the result of manager.openCamera: onOpened stores the device and immediately builds
     * the preview session.
     */
    private final CameraDevice.StateCallback state_callback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera_device) {
            Log.i(TAG, "onOpened");
            m_camera_device = camera_device;
            createCameraPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera_device) {
            Log.i(TAG, "onDisconnected");
            // The device is closed here but the field keeps its reference, unlike onError, which
            // also clears it.
            if (m_camera_device != null) {
                m_camera_device.close();
            }
        }

        @Override
        public void onError(CameraDevice camera_device, int error) {
            Log.i(TAG, "onError");
            if (m_camera_device != null) {
                // Reports code 0 to the host before closing, so the screen ends on any device
                // error.
                end_capture(0);
                m_camera_device.close();
                m_camera_device = null;
            }
        }
    };

    TextureView.SurfaceTextureListener texture_listener;
    /**
     * Maps display rotation to JPEG_ORIENTATION degrees, for example ROTATION_0 gives 90 and
     * ROTATION_270 gives 180.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }
    /**
     * Last autofocus state read from a capture result; captureListener compares it with the two
     * locked states.
     */
    private int m_af_state = 0;

    private CropProcess m_cropProcess = null;
    private ScanProcess m_scanProcess = null;
    private OrientationEventListener orientationEventListener = null;
    /**
     * Device rotation in degrees as bucketed by the orientation listener; passed to the
     * PictureTaker and the scan process.
     */
    private int m_device_rotation = 0;

    /**
     * The height cap comes before the width cap in the parameters. The texture listener is set
     * before m_taker is fetched, then the background thread starts, the crop and scan processes
     * are built only for a ProcessSdk picture process, the orientation listener is enabled and the
     * tap listener is defined.
     */
    public Camera2Controler(Activity activity, AutoFitTextureView surface, int max_h, int max_w) {
        this.m_preview_max_w = max_w;
        this.m_preview_max_h = max_h;
        m_activity = activity;
        m_texture_view = surface;
        m_texture_view.setSurfaceTextureListener(texture_listener = new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                Log.i(TAG, "onSurfaceTextureAvailable");
                // The camera can only be opened once a texture exists, because createCameraPreview
                // needs the SurfaceTexture.
                openCamera();

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                Log.i(TAG, "onSurfaceTextureSizeChanged");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                Log.i(TAG, "onSurfaceTextureDestroyed");
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                // Runs for every new preview frame and submits a task with no bytes; when
                // auto-crop and video scan are both on, only the crop branch runs.
                if (m_taker.getAutoCrop() && !m_taker.getNoCrop() && m_cropProcess != null) {
                    m_cropProcess.submitCropTask(null);
                } else if (m_taker.getVideoScan() && m_scanProcess != null) {
                    m_scanProcess.submitScanTask(null, m_device_rotation);
                }
            }
        });

        m_taker = PictureTaker.getInstance();

        startBackgroundThread();

        // With any other picture process both m_cropProcess and m_scanProcess stay null, and the
        // null checks in the reader and texture listeners skip them.
        if (m_taker.getPictureProcess() instanceof ProcessSdk) {
            m_cropProcess = new CropProcess(m_taker, m_activity, m_texture_view);
            m_cropProcess.addListener(new CropProcess.CropListener() {
                @Override
                public void cropChange(CroppingArea croppingArea) {
                    m_cropProcess.drawCrop();
                }

                @Override
                public void cropFlushed() {
                    // In multi-crop mode a toast confirms the crop and the crop process restarts
                    // so capturing continues; otherwise the capture ends with code -1 and
                    // m_release is cleared.
                    if (m_taker.getMultiCrop()) {
                        final Toast toast = Toast.makeText(m_activity.getApplicationContext(), "Crop Ok", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
                        toast.show();
                        m_cropProcess.restart();
                    } else {
                        end_capture(-1);
                        m_release = false;
                    }
                }
            });
            m_scanProcess = new ScanProcess(m_taker, m_activity, m_texture_view, null);
            m_scanProcess.addListener(new ScanProcess.ResultListener() {
                @Override
                public void resultChange(String result) {
                    m_scanProcess.drawResult();
                }

                @Override
                public void resultFlushed() {
                    end_capture(-1);
                    m_release = false;
                }
            });
            // Stops both processes before ending so neither delivers further results after the
            // screen is told to finish.
            terminateOnClickListener = view -> {
                m_cropProcess.stop();
                m_scanProcess.stop();
                end_capture(-1);
                m_release = false;
            };
            m_cropProcess.initCropAuto();
            m_scanProcess.initScanVideo();
        }
        orientationEventListener = new OrientationEventListener(m_activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Buckets the sensor angle into four rotations, for example 90 gives 180, 180
                // gives 270, 270 gives 0, and anything at or below 45 or above 315 gives 90,
                // including the -1 reported when the orientation is unknown.
                if(orientation > 45 && orientation <= 135) {
                    m_device_rotation = 180;
                } else if (orientation > 135 && orientation <= 225) {
                    m_device_rotation = 270;
                } else if (orientation > 225 && orientation <= 315) {
                    m_device_rotation = 0;
                } else {
                    m_device_rotation = 90;
                }
            }
        };
        orientationEventListener.enable();

        previewOnClickListener = view -> {
            Log.i(TAG, "onClickEvent");
            // Only one tap is honoured per preview: the flags flip at once, and
            // createCameraPreview or the error path below makes tapping possible again.
            if (!m_picture_taken && m_can_touch_screen && !m_release) {
                m_can_touch_screen = false;
                m_release = true;
                try {
                    // The repeating preview is restarted with AF_TRIGGER_START set on the same
                    // builder, so each following frame result reaches captureListener, which waits
                    // for focus to lock before taking the picture.
                    m_camera_capture_session.stopRepeating();
                    if (isAutoFocusSupported()) {
                        if (android.os.Build.VERSION.SDK_INT > 20) {
                            m_capture_builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        } else {
                            m_capture_builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                        }
                    }
                    m_capture_builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                    m_camera_capture_session.setRepeatingRequest(m_capture_builder.build(), captureListener, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    m_release = false;
                    m_can_touch_screen = true;
                }
            }
        };
    }

    /**
     * Hands the result code to the hosting Camera2View; CameraSamsungControler ends on its own
     * screen.
     */
    protected void end_capture(int code) {
        ((Camera2View) m_activity).end_capture(code);
    }

    /**
     * Autofocus counts as supported when the hardware level is exactly LEGACY or the lens reports
     * a minimum focus distance above 0; fixed-focus lenses report 0.
     */
    private boolean isAutoFocusSupported() {
        return isHardwareLevelSupported(
                CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) ||
                getMinimumFocusDistance() > 0;
    }

    /**
     * LEGACY is ranked apart: on a LEGACY device only a LEGACY request matches, while other levels
     * compare numerically (LIMITED 0, FULL 1, LEVEL_3 3), so a FULL device meets LIMITED but not
     * LEVEL_3. With the LEGACY argument used here, the result is true only on LEGACY devices.
     */
    private boolean isHardwareLevelSupported(int requiredLevel) {
        boolean res = false;
        if(m_camera_id == null) {
            return res;
        }
        try {
            CameraManager manager = (CameraManager) m_activity.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(m_camera_id);
            // If the key is missing, unboxing throws; the catch below turns that into false.
            int deviceLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            switch(deviceLevel) {
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                    Log.i(TAG, "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                    Log.i(TAG, "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                    Log.i(TAG, "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_FULL");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                    Log.i(TAG, "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_3");
                    break;
                default:
                    Log.i(TAG, "Unknown INFO_SUPPORTED_HARDWARE_LEVEL: " + deviceLevel);
                    break;
            }

            if (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                res = requiredLevel == deviceLevel;
            } else {
                res = requiredLevel <= deviceLevel;
            }

        } catch (Exception e) {
            Log.e(TAG, "isHardwareLevelSupported Error", e);
        }
        return res;
    }

    /**
     * Returns 0 when no camera is selected, when the characteristics cannot be read, or when the
     * key is missing, so isAutoFocusSupported then depends on the hardware level alone.
     */
    private float getMinimumFocusDistance() {
        if (LOG_STEP_PHOTO) {
            Log.i(TAG, "start getMinimumFocusDistance");
        }
        if (m_camera_id == null) {
            return 0;
        }

        Float minimumLens = null;
        try {
            CameraManager manager = (CameraManager) m_activity.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(m_camera_id);
            minimumLens = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        } catch (Exception e) {
            Log.e(TAG, "isHardwareLevelSupported Error", e);
        }
        if (minimumLens != null) {
            return minimumLens;
        }
        return 0;
    }

    protected void takePicture() {
        // Set before the null check, so even an early return keeps further taps and focus handling
        // blocked until the preview is rebuilt.
        m_picture_taken = true;
        Log.i(TAG, "takePicture");
        if (null == m_camera_device) {
            Log.i(TAG, "m_camera_device is null");
            return;
        }
        try {
            // The still request targets only the reader surface, which is already among the
            // session outputs, so no session reconfiguration is needed.
            m_capture_builder = m_camera_device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            m_capture_builder.addTarget(m_reader.getSurface());
            int rotation = m_activity.getWindowManager().getDefaultDisplay().getRotation();
            m_capture_builder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS.get(rotation));

            m_capture_builder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);

            m_capture_builder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY);

            if (isAutoFocusSupported()) {
                if (android.os.Build.VERSION.SDK_INT > 20) {
                    m_capture_builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                } else {
                    m_capture_builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                }
            }

            m_capture_builder.set(CaptureRequest.EDGE_MODE, CaptureRequest.EDGE_MODE_HIGH_QUALITY);
            m_capture_builder.set(CaptureRequest.SHADING_MODE, CaptureRequest.SHADING_MODE_HIGH_QUALITY);
            m_capture_builder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_HIGH_QUALITY);
            m_capture_builder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_HIGH_QUALITY);

            if (!(Build.MANUFACTURER.equalsIgnoreCase("Sony"))) {
                m_capture_builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON);
                m_capture_builder.set(CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE, CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE_HIGH_QUALITY);
                m_capture_builder.set(CaptureRequest.HOT_PIXEL_MODE, CaptureRequest.HOT_PIXEL_MODE_HIGH_QUALITY);
            }
            // The null handler delivers frames on the calling thread's looper.
            m_reader.setOnImageAvailableListener(reader_listener, null);
            // This local callback only records the focus state and shows a toast; the JPEG itself
            // is handled by reader_listener.
            CameraCaptureSession.CaptureCallback captureListener = new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                    super.onCaptureCompleted(session, request, result);

                    try {
                        m_af_state = result.get(CaptureResult.CONTROL_AF_STATE);

                        Log.i(TAG, "onCaptureCompleted  afState : " + m_af_state);
                        Toast.makeText(m_activity.getApplicationContext(), m_activity.getString(R.string.image_captured), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };

            m_camera_capture_session.capture(m_capture_builder.build(), captureListener, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            // A failed capture rebuilds the preview on the UI thread when the device is still
            // open, which also resets the tap flags.
            m_activity.runOnUiThread(() -> {
                if (m_camera_device != null) {
                    createCameraPreview();
                }
            });
        }
    }

    /**
     * Requires jpeg_size, which openCamera sets first. The old session is closed before the old
     * reader, because the session uses the reader's surface as an output. The new reader holds at
     * most two JPEG images.
     */
    protected void createImageReader() {
        if (m_camera_capture_session != null) {
            m_camera_capture_session.close();
            m_camera_capture_session = null;
        }
        if (m_image_reader != null) {
            m_image_reader.close();
            m_image_reader = null;
        }

        int width = jpeg_size.getWidth();
        int height = jpeg_size.getHeight();
        Log.i(TAG, "READER width: " + width + " - height: " + height);
        m_reader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 2);
        m_image_reader = m_reader;
        m_reader.setOnImageAvailableListener(reader_listener, null);
    }

    /**
     * Requires an open device, m_image_dimension, m_reader and an available texture. It resets the
     * tap flags, sizes the texture buffer to the preview size and swaps the aspect ratio in
     * portrait, so a 1920x1080 preview gives setAspectRatio(1080, 1920).
     */
    protected void createCameraPreview() {
        m_can_touch_screen = true;
        m_is_focused = false;
        m_release = false;
        m_picture_taken = false;
        Log.i(TAG, "createCameraPreview");
        try {
            m_output_surfaces = new ArrayList<Surface>(2);
            SurfaceTexture texture = m_texture_view.getSurfaceTexture();
            texture.setDefaultBufferSize(m_image_dimension.getWidth(), m_image_dimension.getHeight());
            int orientation = m_activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                m_texture_view.setAspectRatio(
                        m_image_dimension.getWidth(), m_image_dimension.getHeight());
            } else {
                m_texture_view.setAspectRatio(
                        m_image_dimension.getHeight(), m_image_dimension.getWidth());
            }
            // The old surface is removed from the previous builder before it is released, so the
            // builder holds no released surface.
            if (m_surface_preview != null) {
                m_capture_builder.removeTarget(m_surface_preview);
                m_surface_preview.release();
            }
            m_surface_preview = new Surface(texture);
            m_capture_builder = m_camera_device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            m_capture_builder.addTarget(m_surface_preview);

            // In auto-scan without no-crop, the repeating preview also feeds the reader, so
            // reader_listener receives a frame for every preview frame.
            if (m_taker.getAutoScan() && !m_taker.getNoCrop()) {
                m_capture_builder.addTarget(m_reader.getSurface());
            }

            m_capture_builder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT_PREVIEW);

            int rotation = m_activity.getWindowManager().getDefaultDisplay().getRotation();
            m_capture_builder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS.get(rotation));

            m_capture_builder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
            m_capture_builder.set(CaptureRequest.SHADING_MODE, CaptureRequest.SHADING_MODE_HIGH_QUALITY);
            m_capture_builder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_HIGH_QUALITY);
            m_capture_builder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_HIGH_QUALITY);
            m_capture_builder.set(CaptureRequest.EDGE_MODE, CaptureRequest.EDGE_MODE_HIGH_QUALITY);
            m_capture_builder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY);

            if (!(Build.MANUFACTURER.equalsIgnoreCase("Sony"))) {
                m_capture_builder.set(CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE, CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE_HIGH_QUALITY);
                m_capture_builder.set(CaptureRequest.HOT_PIXEL_MODE, CaptureRequest.HOT_PIXEL_MODE_HIGH_QUALITY);
                m_capture_builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }

            if (isAutoFocusSupported()) {
                if (android.os.Build.VERSION.SDK_INT > 20) {
                    m_capture_builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                } else {
                    m_capture_builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                }
            }
            m_capture_builder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);

            // A session can only target surfaces declared here; the reader is always included so
            // that takePicture can target it later without reconfiguring.
            m_output_surfaces.add(m_surface_preview);
            m_output_surfaces.add(m_reader.getSurface());

            m_camera_device.createCaptureSession(m_output_surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    Log.i(TAG, "createCameraPreview - onConfigured");
                    // The device may have been closed while the session was being configured.
                    if (null == m_camera_device) {
                        return;
                    }
                    m_camera_capture_session = session;
                    try {
                        // captureListener gets every preview result but returns at once until a
                        // tap sets m_release.
                        m_camera_capture_session.setRepeatingRequest(m_capture_builder.build(), captureListener, handler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        m_camera_capture_session = null;
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // A failed configuration is only logged; the session field stays as it was, so
                    // taps hit the exception path in previewOnClickListener.
                    Log.i(TAG, "Configuration change");
                }
            }, handler);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    final CameraCaptureSession.CaptureCallback captureListener = new CameraCaptureSession.CaptureCallback() {

        // When we receive a frame we'll need to check the focussing state, once the focus scan is done we take the picture
        @Override
        public void onCaptureCompleted(CameraCaptureSession session,
                                       CaptureRequest request,
                                       TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);

            // Preview frames are ignored until a tap has started focusing and before any picture
            // is taken, so takePicture runs at most once per preview.
            if (!m_release || m_picture_taken) {
                return;
            }
            m_af_state = result.get(CaptureResult.CONTROL_AF_STATE);

            Log.i(TAG, "onCaptureCompleted  afState : " + m_af_state);

            // The autofocus scan has finished, whether the result is sharp or not
            if ((m_af_state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || m_af_state == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
                Log.i(TAG, "onCaptureCompleted Focus lock success");
                try {
                    // The preview stream is stopped so the single still capture is not competing
                    // with repeating requests.
                    m_camera_capture_session.stopRepeating();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                m_is_focused = true;
                takePicture();
            }

        }
    };

    /**
     * Uses the first id from the camera list whatever its facing. The screen size and the texture
     * and JPEG output sizes go to CameraUtils, whose "picture" entry sizes the reader and whose
     * "preview" entry sizes the texture. The reader is built before the permission check. If any
     * of the three permissions is missing, the method asks for them and returns without opening,
     * so opening waits for a later openCamera call from resume or the texture listener.
     */
    private void openCamera() {
        CameraManager manager = (CameraManager) m_activity.getSystemService(Context.CAMERA_SERVICE);
        Log.i(TAG, "openCamera");
        try {
            m_camera_id = manager.getCameraIdList()[0];
            CameraCharacteristics chars = manager.getCameraCharacteristics(m_camera_id);
            StreamConfigurationMap map = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            GenSize gen_size = CameraUtils.getDeviceScreenSize(m_activity);
            jpeg_sizes = map.getOutputSizes(ImageFormat.JPEG);
            Map<String, Size> sizes = CameraUtils.getMatchingSizesForDevice2(gen_size.getWidth(), gen_size.getHeight(), map.getOutputSizes(SurfaceTexture.class), jpeg_sizes, 7995985);
            jpeg_size = sizes.get("picture");
            m_image_dimension = sizes.get("preview");
            createImageReader();
            if (ActivityCompat.checkSelfPermission(m_activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(m_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(m_activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(m_activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
                return;
            }
            manager.openCamera(m_camera_id, state_callback, null);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: 4160x3120 exceeds the cap and becomes 3265x2449, while 1920x1080 is returned
     * unchanged.
     */
    private Size getBestDimensions(Size initial_size) {
        Log.i(TAG, "getBestDimensions");
        if (initial_size.getWidth() > m_max_w || initial_size.getHeight() > m_max_h) {
            return new Size(m_max_w, m_max_h);
        }
        return initial_size;
    }

    /**
     * Groups sizes by their exact width/height ratio and sorts the ratios by distance from the
     * screen ratio (long side over short side), then searches only the closest group. A non-null
     * max_s is replaced by the fixed limit and a null one means no limit. For a 1080x2340 screen
     * (ratio 2.17, area 2527200), a 1920x1080 size (1.78) beats 1440x1080 (1.33), and 1920x1080
     * also becomes "preview" as the area nearest the screen area.
     */
    private Map<String,Size> getBestDimensions(Size[] sizes, int screen_width, int screen_height, Integer max_s) throws NullPointerException {
        Log.i(TAG, "getBestDimensions");
        if (max_s != null) {
            max_s = 7995985;
        }
        int surface = screen_width * screen_height;
        double screenSizeRatio;
        if (screen_width > screen_height) {
            screenSizeRatio = (double) screen_width / (double) screen_height;
        } else {
            screenSizeRatio = (double) screen_height / (double) screen_width;
        }
        // Group all possible sizes in map by aspect ratio
        final Map<Double, List<Size>> ratioSizeMap = new HashMap<>();
        final List<Double> ratioSortedList = new ArrayList<>();
        for (int i = 0; i < sizes.length; i++){
            Size size = sizes[i];
            final double ratio = (double) size.getWidth() / size.getHeight();
            if(ratioSizeMap.containsKey(ratio)){
                ratioSizeMap.get(ratio).add(size);
            } else {
                List<Size> sizeList = new ArrayList<>();
                sizeList.add(size);
                ratioSizeMap.put(ratio, sizeList);
                ratioSortedList.add(ratio);
            }
        }
        // Sort the aspect ratios by closeness to the screen ratio
        final double screenRation = screenSizeRatio;
        Collections.sort(ratioSortedList, new Comparator<Double>() {
            @Override
            public int compare(Double d1, Double d2) {
                if (Math.abs(screenRation - d1) < Math.abs(screenRation - d2)){
                    return -1;
                } else if(Math.abs(screenRation - d1) > Math.abs(screenRation - d2)){
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        List<Size> ratioCorrectSizeList = ratioSizeMap.get(ratioSortedList.get(0));

        // for the best aspect ratio, find the largest size under the limit and the size closest to the screen surface
        Map<String,Size> better_sizes = new HashMap<>();
        if (ratioCorrectSizeList.size() > 0) {
            Integer last = null, biggest = null;
            for (Size s : ratioCorrectSizeList) {
                int s_s = s.getHeight() * s.getWidth();
                // The group's first size is always taken as "picture"; a later one replaces it
                // only if it is larger and below max_s, so an oversized first entry is never
                // replaced.
                if (biggest == null || (s_s > biggest && (max_s == null || s_s < max_s))) {
                    biggest = s_s;
                    better_sizes.put("picture", s);
                }
                // Keeps the size whose pixel area is nearest the screen area; on a tie the earlier
                // size stays.
                if (last == null || (Math.abs(s_s - surface) < Math.abs(last - surface))) {
                    last = s_s;
                    better_sizes.put("preview", s);
                }
            }
        } else {
            throw new NullPointerException("Could not find any fitting sizes");
        }

        return better_sizes;
    }

    /**
     * Closes the session before the device and the reader so no active session still refers to
     * them.
     */
    private void closeCamera() {
        Log.i(TAG, "closeCamera");
        if (m_camera_capture_session != null) {
            m_camera_capture_session.close();
            m_camera_capture_session = null;
        }
        if (m_camera_device != null) {
            m_camera_device.close();
            m_camera_device = null;
        }
        if (m_image_reader != null) {
            m_image_reader.close();
            m_image_reader = null;
        }
    }

    /**
     * Restarts the thread if pause cleared it and re-enables the orientation listener. If the
     * texture is already available the camera opens now; otherwise the listener is set again so
     * onSurfaceTextureAvailable opens it.
     */
    public void resume() {
        Log.i(TAG, "onResume");
        startBackgroundThread();
        orientationEventListener.enable();
        Toast.makeText(m_activity, m_activity.getString(R.string.capture_hint), Toast.LENGTH_SHORT).show();
        if (m_texture_view != null && m_texture_view.isAvailable()) {
            openCamera();
        } else {
            m_texture_view.setSurfaceTextureListener(texture_listener);
        }
    }

    private void startBackgroundThread() {
        // The null check makes repeated calls from the constructor and resume create only one
        // thread.
        if (thread == null) {
            thread = new HandlerThread("StvCamera2Background");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * The camera is closed before the thread quits so no session callback is posted to a dead
     * looper. The handler is set to null, so sessions built later get a null handler until resume
     * starts a new thread.
     */
    public void pause() {
        Log.i(TAG, "onPause");
        closeCamera();
        orientationEventListener.disable();
        if (thread != null) {
            // quitSafely runs messages that are already due and then stops the looper.
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
