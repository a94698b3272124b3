/*
 * Runs a CameraX back-camera session for a document-capture screen. The constructor sets up crop
 * and scan workers when the picture process is a ProcessSdk, starts tracking device tilt, and
 * calls startCamera to bind preview, analysis and still-capture use cases. The first analysis
 * frame starts a single centre autofocus. After that, frames become Bitmaps for auto-crop or video
 * scan when either is enabled. A tap runs focus-and-metering and then a still capture, whose JPEG
 * bytes and tilt go to the shared PictureTaker before the host CameraXView closes. The flags
 * m_can_touch_screen, m_release and m_picture_taken gate taps so at most one capture is in flight.
 */
package com.lorvolin.ocrm.Camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.lorvolin.ocrm.CropProcess;
import com.lorvolin.ocrm.CroppingArea;
import com.lorvolin.ocrm.PictureTaker;
import com.lorvolin.ocrm.ScanProcess;
import com.lorvolin.ocrprocesssdk.ProcessSdk;
import com.lorvolin.picturetaker.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class CameraXControler {

    private final int m_max_w = 1920;
    private final int m_max_h = 1440;

    private final int REQUEST_CAMERA_PERMISSION = 200;

    public View.OnClickListener previewOnClickListener = null;
    public View.OnClickListener terminateOnClickListener;

    /**
     * Maximum preview size from the host intent, or -1 when absent. It is used only for the logged
     * aspect ratio in startCamera and for the focus point in enable_check_focus.
     */
    public int m_preview_max_w = -1;
    public int m_preview_max_h = -1;

    public boolean m_is_huawei = true;

    // Set once the initial focus metering has been started
    public Boolean m_check_focus_ok = false;

    private String TAG = "CameraXControler";

    private boolean LOG_STEP_PHOTO = true;
    private ExecutorService m_camera_executor = null;
    private ListenableFuture<ProcessCameraProvider> m_camera_provider_future = null;
    private Camera m_camera = null;
    private ImageReader m_reader;
    private ImageReader m_image_reader;
    /**
     * True from a successful bind in startCamera until the next accepted tap, and set again by a
     * capture error. Taps are ignored while it is false, which also keeps tapToTakePicture from
     * using m_camera before it is assigned.
     */
    private boolean m_can_touch_screen = false;
    /**
     * Set when a tap is accepted and cleared by a capture error or by the crop, scan or terminate
     * paths that end the capture; taps are ignored while it is set.
     */
    private boolean m_release = false;

    private boolean m_is_focused = false;
    /**
     * Set when a still capture starts and cleared only by the capture error callback.
     */
    private boolean m_picture_taken = false;


    private Size[] jpeg_sizes = null;
    private Size jpeg_size = null;
    private Size m_image_dimension;

    private CameraXView m_activity = null;
    private HandlerThread thread =null;
    private Handler handler = null;

    private Surface m_surface_preview;
    private List<Surface> m_output_surfaces;

    private int m_af_state = CaptureRequest.CONTROL_AF_STATE_INACTIVE;

    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    private ScanProcess m_scanProcess = null;

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    protected PreviewView m_preview_view;

    private PictureTaker m_taker;
    private CropProcess m_cropProcess;

    /**
     * Null until the provider listener in startCamera builds it; takePicture does not capture
     * while it is null.
     */
    private ImageCapture m_image_capture = null;
    private File m_photo_file = null;

    private OrientationEventListener orientationEventListener = null;
    /**
     * Tilt bucket of 0, 90, 180 or 270, written by the orientation listener and sent with each
     * captured picture and each scan task.
     */
    private int m_device_rotation = 0;

    /**
     * Height comes before width, matching the order CameraXView passes its extras. startCamera
     * runs last, so the crop and scan workers the analyzer reads already exist.
     */
    public CameraXControler(CameraXView activity, PreviewView preview_view, int preview_max_h, int preview_max_w) {
        m_preview_max_w = preview_max_w;
        m_preview_max_h = preview_max_h;

        m_activity = activity;
        m_preview_view = preview_view;

        m_taker = PictureTaker.getInstance();
        startBackgroundThread();

        // The crop and scan workers and terminateOnClickListener are created only for a ProcessSdk
        // picture process. Otherwise they stay null, and image_avaliable skips frame processing.
        if (m_taker.getPictureProcess() instanceof ProcessSdk) {
            m_cropProcess = new CropProcess(m_taker, m_activity, null);
            m_cropProcess.addListener(new CropProcess.CropListener() {
                @Override
                public void cropChange(CroppingArea crop) {
                    m_cropProcess.drawCrop();
                }

                @Override
                public void cropFlushed() {
                    // In multi-crop mode each flushed crop shows a toast and restarts cropping for
                    // another crop; otherwise the first flushed crop ends the activity with
                    // RESULT_OK.
                    if (m_taker.getMultiCrop()) {
                        // Display Ok
                        Toast toast = Toast.makeText(m_activity.getApplicationContext(),
                                "Crop Ok", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                        m_cropProcess.restart();
                    } else {
                        m_activity.end_capture(Activity.RESULT_OK);
                        m_release = false;
                    }
                }
            });

            // Validate and retrieve result
            m_scanProcess = new ScanProcess(m_taker, m_activity, null, m_preview_view);
            m_scanProcess.addListener(new ScanProcess.ResultListener() {
                @Override
                public void resultChange(String res) {
                    m_scanProcess.drawResult();
                }

                @Override
                public void resultFlushed() {
                    m_activity.end_capture(Activity.RESULT_OK);
                    m_release = false;
                }
            });

            terminateOnClickListener = view -> {
                m_cropProcess.stop();
                m_scanProcess.stop();
                m_activity.end_capture(Activity.RESULT_OK);
                m_release = false;
            };

            m_cropProcess.initCropAuto();
            m_scanProcess.initScanVideo();
        }

        // Tilt arrives as 0–359 degrees, or -1 when unknown. Each bucket spans 90 degrees around
        // an axis: 100 maps to 180 and 300 maps to 0, while 350, 10 and -1 all fall through to 90.
        orientationEventListener = new OrientationEventListener(m_activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation > 45 && orientation <= 135) {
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
        // This listener is enabled again in resume and disabled in pause, so tilt is tracked only
        // while the activity is in the foreground.
        orientationEventListener.enable();

        // A tap is accepted only when no picture is pending, the camera is bound and no capture is
        // running. It locks out further taps before focusing, so a double tap cannot start a
        // second capture.
        previewOnClickListener = view -> {
            Log.i(TAG, "onClickEvent");
            if (m_picture_taken || !m_can_touch_screen || m_release)
                return;
            m_can_touch_screen = false;
            m_release = true;

            tapToTakePicture();
        };

        startCamera();
    }

    /**
     * Focuses and meters near the preview centre (the view position plus half its size), then
     * captures whether metering succeeds or fails, so a camera that cannot focus still takes the
     * picture. The direct executor runs takePicture on whatever thread completes the future.
     */
    protected void tapToTakePicture() {
        // Get the MeteringPointFactory from PreviewView
        float xPoint = m_preview_view.getX() + m_preview_view.getWidth() / 2f;
        float yPoint = m_preview_view.getY() + m_preview_view.getHeight() / 2f;
        MeteringPointFactory factory = m_preview_view.getMeteringPointFactory();
        // Create a MeteringPoint from the factory
        MeteringPoint autoFocusPoint = factory.createPoint(xPoint, yPoint, 0.16666667f);
        MeteringPoint autoExposurePoint = factory.createPoint(xPoint, yPoint, 0.25f);
        MeteringPoint whiteBalancePoint = factory.createPoint(xPoint, yPoint);
        // whiteBalancePoint, created with the factory's default size, carries both the AF and AE
        // flags.
        FocusMeteringAction action =
                new FocusMeteringAction.Builder(
                        whiteBalancePoint,
                        FocusMeteringAction.FLAG_AF
                )
                        .addPoint(whiteBalancePoint, FocusMeteringAction.FLAG_AE)
                        .build();
        ListenableFuture<FocusMeteringResult> future = m_camera.getCameraControl().startFocusAndMetering(action);
        Futures.addCallback(future, new FutureCallback<FocusMeteringResult>() {
            @Override
            public void onSuccess(@Nullable FocusMeteringResult result) {
                takePicture();
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                takePicture();
            }
        }, CameraXExecutors.directExecutor());
    }

    /**
     * Captures in memory, with callbacks on the main executor. On success, the JPEG bytes and the
     * current tilt go to PictureTaker and the activity ends with RESULT_OK. On error, all three
     * tap flags are reset so the user can tap again.
     */
    protected void takePicture() {
        m_picture_taken = true;

        if (m_image_capture == null) {
            return;
        }
        // Create output options object which contains file + metadata
        m_photo_file = new File(m_activity.getExternalFilesDir("scantmp"), "test.png");
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(m_photo_file).build();
        m_image_capture.takePicture(ContextCompat.getMainExecutor(m_activity.getBaseContext()), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                byte[] bytes = imageProxyToBytesData(image);
                m_taker.setRotateAngle(m_device_rotation);
                m_taker.setPictureData(bytes);
                Log.d(TAG, "last Width: " + image.getWidth() + ", Height: " + image.getHeight());
                // The proxy is closed only after its bytes and size have been read.
                image.close();
                m_activity.end_capture(Activity.RESULT_OK);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exc) {
                Log.e(TAG, "Photo capture failed: ${exc.message}", exc);
                m_picture_taken = false;
                m_release = false;
                m_can_touch_screen = true;
            }
        });
    }

    /**
     * Runs on the main thread for every analysis frame. Auto-crop takes precedence: a frame
     * reaches the scan worker only when the crop branch rejects it because crop is off, stopped or
     * getNoCrop is true. The Bitmap is built only when at least one of those workers is enabled
     * and exists.
     */
    private void image_avaliable(ImageProxy image) {
        if (!m_check_focus_ok) {
            enable_check_focus();
        } else {
            if ((m_taker.getAutoCrop() && m_cropProcess != null) || (m_taker.getVideoScan() && m_scanProcess != null)) {
                Bitmap rotatedBitmap = toBitmap(image);
                if (m_taker.getAutoCrop() && !m_cropProcess.isStopped() && m_taker.getNoCrop() == false) {
                    m_cropProcess.submitCropTask(rotatedBitmap);
                } else if (m_taker.getVideoScan() && !m_scanProcess.isStopped()) {
                    m_scanProcess.submitScanTask(rotatedBitmap, m_device_rotation);
                }
            }
        }
    }

    /**
     *  Picks the aspect ratio constant closest to the ratio of the given dimensions.
     **/
    private int aspectRatio(int width, int height) {
        // Integer division truncates the long-to-short ratio. For example, 1920x1440 gives 1,
        // which is 0.25 from 0.75 but 0.78 from 16/9, so the result is RATIO_4_3. Any ratio of 2
        // or more gives RATIO_16_9, and the -1 defaults give 1.
        int previewRatio = Math.max(width, height) / Math.min(width, height);
        if (Math.abs(previewRatio - 0.75) <= Math.abs(previewRatio - (16.0 / 9.0))) {
            return AspectRatio.RATIO_4_3;
        } else {
            return AspectRatio.RATIO_16_9;
        }
    }

    /**
     * getRotation returns quarter turns 0–3, so ROTATION_90 (1) sets a view rotation of -90
     * degrees. Nothing happens while the view has no display.
     */
    public void updateRotation() {
        if (m_preview_view.getDisplay() != null) {
            Matrix mx=new Matrix();
            float w = m_preview_view.getWidth();
            float h = m_preview_view.getHeight();
            float dpy = m_preview_view.getDisplay().getRotation() * 90;
            m_preview_view.setRotation(-1 * dpy);
        }
    }

    /**
     * Provider setup completes on the main executor. The back camera is bound with a preview, a
     * keep-only-latest analyzer and a maximum-quality capture with flash off; the last two target
     * the display's current rotation. Target resolutions are requests that CameraX may replace
     * with supported sizes. unbindAll releases any earlier binding first. If the provider future
     * fails, nothing is bound and taps stay ignored.
     */
    @SuppressLint("RestrictedApi")
    protected void startCamera () {
        Log.i(TAG, "takePicture");
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(m_activity);
        int screenAspectRatio = aspectRatio(m_preview_max_w, m_preview_max_h);
        Log.e(TAG, "Preview aspect ratio: $screenAspectRatio");

        Display display = m_preview_view.getDisplay();
        cameraProviderFuture.addListener(() -> {
            try {
                int rotation = 90;
                rotation = m_activity.getWindowManager().getDefaultDisplay().getRotation();
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();
                Preview preview = new Preview.Builder()
                        .setTargetResolution(new Size(768, 1024))
                        .build();

                preview.setSurfaceProvider(m_preview_view.getSurfaceProvider());

                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setTargetResolution(new Size(4000, 5000))
                        .setTargetRotation(rotation)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

                imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(m_activity.getBaseContext()), new ImageAnalysis.Analyzer() {
                    @Override
                    public void analyze(@NonNull ImageProxy image) {
                        // With KEEP_ONLY_LATEST, no new frame is delivered until this one is
                        // closed, so the close must follow processing.
                        image_avaliable(image);
                        // after done, release the ImageProxy object
                        image.close();
                    }
                });

                m_image_capture = new ImageCapture.Builder()
                        .setTargetResolution(new Size(4000, 5000))
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                        .setTargetRotation(rotation)
                        .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                        .build();
                cameraProvider.unbindAll();
                // The returned Camera drives the focus calls in tapToTakePicture and
                // enable_check_focus.
                m_camera = cameraProvider.bindToLifecycle(m_activity, cameraSelector, m_image_capture,
                        imageAnalysis, preview);
                m_can_touch_screen = true;

            } catch (InterruptedException | ExecutionException e) {
                // Camera provider unavailable; use cases stay unbound.
            }
        }, ContextCompat.getMainExecutor(m_activity));
    }

    /**
     * Called only from the first analysis frame, because setting m_check_focus_ok stops later
     * frames from calling it again. It requests autofocus at half the supplied maximum width and
     * height, auto-cancelled after 2 seconds. m_camera is already assigned here, because frames
     * reach the analyzer on the main executor after the binding task has returned.
     */
    private void enable_check_focus() {
        m_preview_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                m_is_focused = hasFocus;
            }
        });


        MeteringPoint autoFocusPoint = m_preview_view.getMeteringPointFactory().createPoint(
                0.5f * m_preview_max_w, 0.5f * m_preview_max_h);
        FocusMeteringAction action =
                new FocusMeteringAction.Builder(
                        autoFocusPoint,
                        FocusMeteringAction.FLAG_AF)
                        .setAutoCancelDuration(2, TimeUnit.SECONDS)
                        .build();
        m_camera.getCameraControl().startFocusAndMetering(action);

        m_check_focus_ok = true;
    }

    /**
     * Re-enables tilt tracking, recreates the background thread if pause stopped it, and shows the
     * capture hint.
     */
    public void resume() {
        Log.i(TAG, "onResume");
        orientationEventListener.enable();
        startBackgroundThread();
        Toast.makeText(m_activity, m_activity.getString(R.string.capture_hint), Toast.LENGTH_SHORT).show();
    }

    /**
     * The null check means calls from the constructor and from each resume keep a single thread.
     */
    private void startBackgroundThread() {
        if (thread == null) {
            thread = new HandlerThread("StvCameraXBackground");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * quitSafely lets queued messages finish. Clearing the field lets the next resume start a
     * fresh thread.
     */
    public void pause() {
        Log.i(TAG, "onPause");
        orientationEventListener.disable();
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }

    /**
     * Analysis frames go YUV to NV21 to JPEG in imageProxyToBytesData and are decoded back into a
     * Bitmap without rotation.
     */
    private Bitmap toBitmap(ImageProxy image) {
        byte[] jpegImageData = imageProxyToBytesData(image);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegImageData, 0, jpegImageData.length);
        return bitmap;
    }

    /**
     * Returns JPEG bytes for both kinds of proxy: three-plane analysis frames are compressed, and
     * single-plane in-memory captures already hold JPEG bytes, which are copied.
     */
    private byte[] imageProxyToBytesData(ImageProxy image) {
        byte[] byteArray;
        // Three planes means YUV from the analyzer. The bytes are packed as Y, then interleaved V
        // and U to match the NV21 layout YuvImage expects, then compressed to JPEG at quality 75.
        if (image.getPlanes().length == 3) {
            // YUV planes: repack as NV21 (Y, V, U) and compress to JPEG
            ImageProxy.PlaneProxy plane_y = image.getPlanes()[0];
            ImageProxy.PlaneProxy plane_u = image.getPlanes()[1];
            ImageProxy.PlaneProxy plane_v = image.getPlanes()[2];
            ByteBuffer buffer_y = plane_y.getBuffer();
            ByteBuffer buffer_u = plane_u.getBuffer();
            ByteBuffer buffer_v = plane_v.getBuffer();
            byteArray = toNv21(image);
            YuvImage myYuvImage  = new YuvImage(byteArray, ImageFormat.NV21, image.getWidth(), image.getHeight(), null);
            ByteArrayOutputStream out_stream = new ByteArrayOutputStream();
            myYuvImage.compressToJpeg(new Rect(0, 0, myYuvImage.getWidth(), myYuvImage.getHeight()), 75 /*quality*/, out_stream);
            byteArray = out_stream.toByteArray();
        } else {

            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byteArray = new byte[buffer.capacity()];
            buffer.get(byteArray);
        }
        return byteArray;
    }

    /**
     * The output is width*height luma bytes followed by cw*ch V,U pairs, with odd sizes rounded
     * up; 640x480 gives 307200 + 2*320*240 = 460800 bytes. Luma is copied row by row from
     * row-stride offsets, which drops row padding. Chroma uses absolute reads with row and pixel
     * stride, so planar (stride 1) and interleaved (stride 2) layouts are both read.
     */
    private byte[] toNv21(ImageProxy image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        byte[] nv21 = new byte[width * height + 2 * cw * ch];
        ByteBuffer y = planes[0].getBuffer();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            y.position(row * planes[0].getRowStride());
            y.get(nv21, pos, width);
            pos += width;
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        for (int row = 0; row < ch; row++) {
            for (int col = 0; col < cw; col++) {
                nv21[pos++] = v.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                nv21[pos++] = u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        return nv21;
    }

    /**
     * Returns a new filtered bitmap rotated by degree; 90 or 270 swaps the sides, so 1000x750
     * becomes 750x1000.
     */
    public Bitmap rotate(Bitmap bitmap, int degree) {
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix,
                true);
        return resizedBitmap;
    }

}
