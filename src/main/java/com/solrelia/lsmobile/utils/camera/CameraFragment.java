/*
 * Shows a back-camera preview with CameraX, with pinch-to-zoom, a torch toggle and one-shot
 * capture, and asks the user to accept or reject each shot in a full-screen dialog. setupView
 * wires the buttons and the orientation listener. It then binds a Preview and an ImageCapture to
 * the fragment lifecycle if the camera permission is already granted. A capture is written to a
 * timestamped JPEG in outputDirectory and passed through FilesUtils rotation and saving. The
 * result is shown in a dialog whose layout depends on mCurrentRotation. On acceptance it is
 * re-encoded as JPEG bytes and handed to the registered OnCamera2EventListener. onResume and
 * onPause start and stop the background thread and the accelerometer listener, and onPause also
 * stores the flash preference and any collected logs.
 */
package com.solrelia.lsmobile.utils.camera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Range;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.util.concurrent.ListenableFuture;
import com.solrelia.longform.utils.FontManager;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.logs.LogsCollector;
import com.solrelia.lsmobile.utils.misc.Accelerometer;
import com.solrelia.lsmobile.utils.misc.BadgeUtils;
import com.solrelia.lsmobile.utils.misc.FilesUtils;
import com.solrelia.lsmobile.utils.tips.TipsDialog;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * getLayout and setupView override BaseFragment; callers attach an OnCamera2EventListener to
 * receive accepted photos and gallery button taps.
 */
@SuppressWarnings("ConstantConditions")
public class CameraFragment extends BaseFragment {

    String TAG = "CameraFragment";
    private PreviewView cameraPreview;
    /**
     * Pattern for the timestamp part of each photo file name; it uses only dashes and an
     * underscore between date and time.
     */
    private static final String FILENAME_FORMAT = "dd-MM-yyyy_HH-mm-ss";
    /**
     * onRequestPermissionsResult acts only on results that carry this code.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 10;
    private static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * Used as the prefix of each photo file name and as the external folder name in setupCamera;
     * nothing in this class reassigns it, so names start with an underscore followed by the
     * timestamp.
     */
    private String folderName = "";
    /**
     * The shutter button allows a capture only while photoCount is below photoMax: with photoMax 1
     * and photoCount 0 a photo is taken, while photoCount 1 shows a toast instead.
     */
    private int photoMax = 1;
    private int photoCount = 0;
    private File outputDirectory;
    private ImageCapture imageCapture;
    private ExecutorService cameraExecutor;
    private FloatingActionButton mCameraIcon;
    protected FloatingActionButton mGalleryIcon;
    private FloatingActionButton mFlashIcon;
    private TextView mZoomText;
    /**
     * Set by startWaitingMode and cleared by stopWaitingMode to mark a capture in progress.
     */
    private boolean mIsTakingPic = false;
    private Camera camera;
    /**
     * First bounds applied to a pinch zoom ratio; onScale then narrows the result further to the
     * camera's own reported minimum and maximum.
     */
    private float MIN_ZOOM = 1f;
    private float MAX_ZOOM = 8f;
    /**
     * Main-thread handler and pending task that hide the zoom label; showZoomText cancels the
     * previous task before posting a new one.
     */
    private Handler mHandler;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mZoomText != null) {
                mZoomText.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Desired torch state: loaded from settings in setupView, toggled by the flash button, applied
     * by setFlashUI and written back in onPause.
     */
    private boolean flashEnabled = false;
    private LinearLayout mWaitingLayout;
    private Accelerometer mAccelerometer;
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    /**
     * Gathers error entries during the session (getRange adds to it); saveLogs flushes its text on
     * pause when it is not empty.
     */
    private LogsCollector mLogsCollector = new LogsCollector();
    private final int RATIO_SPACE_FINGERS = 10;
    /**
     * Location of the last saved photo; set in onImageSaved, loaded by showPhoto into the preview
     * and reloaded by the OK handler to build the byte array.
     */
    private Uri photoUri;

    /**
     * Preview dialog currently on screen; showPhoto replaces it on each call, including rotation
     * rebuilds, and onPause dismisses it.
     */
    private AlertDialog mAlertDialog;
    /**
     * JPEG bytes of the last accepted photo, kept after being passed to the listener.
     */
    private byte[] mBytes;
    /**
     * Created by startBackgroundThread in onResume and cleared by stopBackgroundThread in onPause.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    /**
     * Last rotation reported by the accelerometer; showPhoto expects 0, 90, 180 or 270 to pick a
     * dialog layout, and the waiting overlay is turned by this value.
     */
    private int mCurrentRotation = 0;
    OnCamera2EventListener mOnCamera2EventListener;

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * False until startCamera binds the camera and asks whether it has a flash unit; the flash
     * button does nothing while it is false.
     */
    private boolean mFlashSupported;

    /**
     * Factory
     *
     * @return The instanciated class
     */
    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    /**
     * Lets the host report how many photos already exist; the shutter handler compares it with
     * photoMax, and nothing here increments it after a capture.
     */
    public void setPhotoCount(int count) {
        this.photoCount = count;
    }

    /**
     * Shows the waiting overlay and saves one JPEG to outputDirectory; on success it opens the
     * preview dialog. Every exit hides the overlay again, including the early return when
     * startCamera has not yet created imageCapture.
     */
    private void takePhoto() {
        Log.d(TAG, "takePhoto method step 1");
        startWaitingMode();
        // Local copy, so the null check and the takePicture call use the same reference even if
        // startCamera reassigns the field.
        ImageCapture imageCapture = this.imageCapture;

        if (imageCapture == null) {
            stopWaitingMode();
            return;
        }
        Log.d(TAG, "takePhoto method step 2");
        // File name is folderName, an underscore, the current time in FILENAME_FORMAT, and the
        // .jpg extension.
        File photoFile = new File(
                outputDirectory,
                folderName + "_" + new SimpleDateFormat(FILENAME_FORMAT, Locale.FRANCE)
                        .format(System.currentTimeMillis()) + ".jpg");
        Log.d(TAG, "takePhoto method step 3");
        ImageCapture.OutputFileOptions outputOptions =
                new ImageCapture.OutputFileOptions.Builder(photoFile).build();

        // Callbacks run on the main executor, so onImageSaved can change views and open the dialog
        // directly.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(requireContext()),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onError(ImageCaptureException exc) {
                        Log.d(TAG, "takePhoto Photo capture failed : " + exc.getMessage());
                        stopWaitingMode();
                    }

                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults output) {
                        //rotating photo if required and saving it
                        Log.d(TAG, "Photo capture succeeded");
                        // The saved file is decoded and passed with its path to
                        // FilesUtils.rotateImageIfRequired, then saveBitmap writes the result for
                        // that same path and returns its Uri.
                        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                        Bitmap rotatedBitmap = FilesUtils.INSTANCE.rotateImageIfRequired(bitmap, photoFile.getAbsolutePath());
                        photoUri = FilesUtils.INSTANCE.saveBitmap(rotatedBitmap, photoFile.getAbsolutePath());
                        // Falls back to a plain file Uri for the file just written, so showPhoto
                        // has a Uri to load.
                        if(photoUri == null) {
                            photoUri = Uri.fromFile(photoFile);
                        }
                        showPhoto();

                        stopWaitingMode();
                    }
                });
    }

    /**
     * Builds a full-screen preview of photoUri with accept and reject buttons, choosing one layout
     * per rotation; the rotation listener calls it again while a dialog is showing, so the dialog
     * follows the device.
     */
    private void showPhoto() {
        int layoutDialog;

        // Changing dialog popup layout orientation depending on current image rotation
        if (mCurrentRotation == 0)
            layoutDialog = R.layout.dialog_photo_prev_0_deg;
        else if (mCurrentRotation == 90)
            layoutDialog = R.layout.dialog_photo_prev_90_deg;
        else if (mCurrentRotation == 180)
            layoutDialog = R.layout.dialog_photo_prev_180_deg;
        else if (mCurrentRotation == 270)
            layoutDialog = R.layout.dialog_photo_prev_270_deg;
        else
            layoutDialog = 0;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View rootView = inflater.inflate(layoutDialog, null);

        ImageView preview = rootView.findViewById(R.id.preview);

        final TextView mButtonOk = rootView.findViewById(R.id.button_ok);
        final TextView mButtonNoOk = rootView.findViewById(R.id.button_nok);

        // Both buttons use an icon font, so their text renders as glyphs from that font.
        Typeface LSfont = FontManager.getTypeface(Objects.requireNonNull(getContext(), "Context not found"), "icones_font_awesome_regular.otf");
        mButtonOk.setTypeface(LSfont);
        mButtonNoOk.setTypeface(LSfont);

        // fit() makes Picasso wait until the ImageView has been measured, and centerInside keeps
        // the whole photo visible inside it.
        Picasso.get().load(photoUri).fit().centerInside().into(preview);

        // The new dialog is shown before the old one is dismissed, so a rotation rebuild never
        // leaves the screen without a preview.
        AlertDialog oldvisibleAlertDialog = mAlertDialog;
        mAlertDialog = new AlertDialog.Builder(getContext(), R.style.FullScreenDialog)
                .setView(rootView)
                .show();
        if (oldvisibleAlertDialog != null && oldvisibleAlertDialog.isShowing()) {
            oldvisibleAlertDialog.dismiss();
        }

        // Returning false on ACTION_DOWN lets the view run its own press handling. On ACTION_UP
        // the listener returns true, which keeps the view from firing its click, so performClick
        // is called by hand to reach the click listener.
        mButtonNoOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonNoOk.setTextColor(getResources().getColor(R.color.RedCtrlNeg));
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonNoOk.setTextColor(getResources().getColor(R.color.Red));
                    v.performClick();
                }
                return true;
            }
        });

        mButtonOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonOk.setTextColor(getResources().getColor(R.color.DarkSeaGreen));
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonOk.setTextColor(getResources().getColor(R.color.DarkGreen));
                    v.performClick();
                }
                return true;
            }
        });
        // Reloads the saved photo through the content resolver, recompresses it as JPEG at quality
        // 100 and passes the bytes to the listener. If loading fails the listener is not called,
        // but the dialog still closes.
        mButtonOk.setOnClickListener(view -> {
            if (mOnCamera2EventListener != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                Bitmap bm = null;
                try {
                    bm = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), photoUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bm != null) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    mBytes = bytes.toByteArray();
                    mOnCamera2EventListener.onImageReceived(mBytes);
                }
            }
            mAlertDialog.dismiss();
        });
        mButtonNoOk.setOnClickListener(view -> {
            mAlertDialog.dismiss();
        });
    }

    @Override
    public void setupView(View view) {
        cameraPreview = view.findViewById(R.id.camera_view);
        mCameraIcon = view.findViewById(R.id.camera_button);
        mFlashIcon = view.findViewById(R.id.flash_button);
        mGalleryIcon = view.findViewById(R.id.gallery_button);
        mGalleryIcon.setOnClickListener(v -> {
            if (mOnCamera2EventListener != null) {
                mOnCamera2EventListener.onGalleryButtonClick();
            }
        });
        mZoomText = view.findViewById(R.id.zoomText);
        mZoomText.setVisibility(View.GONE);

        mFlashIcon.setOnClickListener(v -> {
            // If the flash doesn't exist return
            if (!mFlashSupported) {
                return;
            }
            flashEnabled = !flashEnabled;
            setFlashUI();
        });
        // Restores the saved preference, where 1 means on; the torch itself is set only once
        // startCamera finds a flash unit.
        flashEnabled = (Settings.LSMobile.CAMERA_FLASH_CONFIG.value() == 1);
        mWaitingLayout = view.findViewById(R.id.waiting_layout);
        mCameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoCount < photoMax) {
                    takePhoto();
                } else {
                    Toast.makeText(requireContext(), "Trop de photos", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Rotation updates turn the button icons to the device angle. Sending 270 as -90 makes a
        // turn from 0 go a quarter-turn backwards instead of three quarters forwards.
        mAccelerometer = new Accelerometer(getActivity());
        mAccelerometer.setOnRotationChangedListener(rotation -> {
            // Icons are animated to -90 instead of 270
            int angle = rotation == 270 ? -90 : rotation;
            mFlashIcon.animate().rotation(angle).start();
            mCameraIcon.animate().rotation(angle).start();
            mGalleryIcon.animate().rotation(angle).start();
            // The zoom label is turned only while visible; while hidden it keeps its previous
            // angle.
            if (mZoomText.getVisibility() == View.VISIBLE)
                mZoomText.animate().rotation(angle).start();

            // Stored before showPhoto runs again, so the rebuilt dialog picks the layout for the
            // new angle.
            mCurrentRotation = rotation;
            // If the photo popup displayed, we need to rotate its views
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                showPhoto();
            }
        });

        // Both calls rely on cameraPreview found above: the camera renders into its surface and
        // the pinch detector listens on it.
        setupCamera();
        setupCameraGesture();
    }

    @Override
    public int getLayout() {
        return R.layout.camera_fragment_layout;
    }

    protected int getMessage() {
        return R.string.message_confirmation_enregistrement_photos;
    }

    @Override
    public void onResume() {
        // The background thread and orientation listener run only between onResume and onPause.
        super.onResume();
        startBackgroundThread();
        mAccelerometer.startListener();
        showTips();
    }

    @Override
    public void onPause() {
        // Dismissed before pausing, so the preview dialog does not stay open over a paused screen.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }

        super.onPause();
        stopBackgroundThread();
        saveLogs();
        saveFlashConfig();
        mAccelerometer.stopListener();
    }

    /**
     * With the permission granted, the camera is bound directly; otherwise an error popup appears,
     * and dismissing it finishes the activity. The output folder and the executor are created in
     * either case.
     */
    private void setupCamera() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            showErrorPopup(getString(R.string.camera_missing_permissions));
        }
        // A null folderName is replaced by an empty string before the folder is created.
        outputDirectory = FilesUtils.INSTANCE.createNewExternalFolder(folderName != null ? folderName : "");
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    private void setupCameraGesture() {
        ScaleGestureDetector.OnScaleGestureListener listener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                if (camera == null) {
                    return false;
                }
                ZoomState currentZoomState = camera.getCameraInfo().getZoomState().getValue();
                if (currentZoomState == null) {
                    return false;
                }

                // Example: a current ratio of 2.0 and a pinch scale factor of 1.5 give 3.0, which
                // is inside 1 to 8; if the camera reports a maximum of 2.5, the next check lowers
                // it to 2.5.
                float currentZoomRatio = currentZoomState.getZoomRatio();
                float delta = detector.getScaleFactor();
                float zoomRatio = MathUtils.clamp(currentZoomRatio * delta, MIN_ZOOM, MAX_ZOOM);

                if (Float.compare(zoomRatio, currentZoomState.getMinZoomRatio()) < 0) {
                    zoomRatio = currentZoomState.getMinZoomRatio();
                } else if (Float.compare(zoomRatio, currentZoomState.getMaxZoomRatio()) > 0) {
                    zoomRatio = currentZoomState.getMaxZoomRatio();
                }

                camera.getCameraControl().setZoomRatio(zoomRatio);
                // The label reads the zoom state the camera reports, not the ratio just requested.
                if (camera.getCameraInfo().getZoomState().getValue() != null) {
                    showZoomText(camera.getCameraInfo().getZoomState().getValue());
                }
                return true;
            }
        };
        ScaleGestureDetector mScaleGesture = new ScaleGestureDetector(getContext(), listener);
        // Every touch goes to the scale detector and is always consumed; performClick runs on each
        // event, not only on release.
        cameraPreview.setOnTouchListener((view, event) -> {
            view.performClick();
            mScaleGesture.onTouchEvent(event);
            return true;
        });
    }

    /**
     * Redraws the gallery button on the UI thread. The base icon is padded to 1.2 times its size,
     * and a count above zero is drawn as a badge; zero or less leaves the plain icon. It returns
     * without drawing if setupView has not yet found the button.
     */
    public void setImagesNumber(final int nbImages) {
        Objects.requireNonNull((getActivity()), "Activity not found").runOnUiThread(() -> {

            if (mGalleryIcon == null) return;
            Bitmap globalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_gallery);
            globalIcon = createIconBitmap(globalIcon);
            if (nbImages <= 0) {
                mGalleryIcon.setImageBitmap(globalIcon);
            } else {
                globalIcon = getIconWithNumber(globalIcon, String.valueOf(nbImages));
                mGalleryIcon.setImageBitmap(globalIcon);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission is read again with checkSelfPermission instead of from grantResults. On
        // denial the error popup is shown and the activity is finished immediately.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                showErrorPopup(getString(R.string.camera_missing_permissions));
                requireActivity().finish();
            }
        }
    }

    /**
     * Waits for the process camera provider, then on the main thread binds a preview and an image
     * capture for the back camera to this fragment's lifecycle. Until that listener runs,
     * imageCapture and camera stay null, which takePhoto and the zoom handler both check.
     */
    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
        cameraProviderFuture.addListener(() -> {
            ProcessCameraProvider cameraProvider = null;
            try {
                cameraProvider = cameraProviderFuture.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(cameraPreview.getSurfaceProvider());
            imageCapture = new ImageCapture.Builder()
                    .build();
            CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            try {
                // Clears earlier bindings first, so running this again does not collide with use
                // cases already bound.
                cameraProvider.unbindAll();
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);

                mFlashSupported = camera.getCameraInfo().hasFlashUnit();
                if (mFlashSupported) {
                    // The torch and icon follow the saved flash preference right after binding.
                    setFlashUI();
                }

            } catch (Exception exc) {
                Log.e(TAG, "Use case binding failed", exc);
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * Sets the icon and the torch to match flashEnabled. It uses camera, so it is reached only
     * after binding: from startCamera, or from the flash button once mFlashSupported is true.
     */
    private void setFlashUI() {
        if (!flashEnabled) {
            mFlashIcon.setImageResource(R.drawable.no_flash);
            camera.getCameraControl().enableTorch(flashEnabled);
        } else {
            mFlashIcon.setImageResource(R.drawable.flash);
            camera.getCameraControl().enableTorch(flashEnabled);
        }
    }

    /**
     * Shows the ratio with one decimal, such as x2.5 for 2.5, and restarts a two-second hide
     * timer, so repeated pinches keep pushing the hide back.
     */
    private void showZoomText(ZoomState state) {
        if (mZoomText != null) {
            mZoomText.setVisibility(View.VISIBLE);
            mZoomText.setText(String.format("x%.1f", state.getZoomRatio()));
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mZoomText != null) {
                    mZoomText.setVisibility(View.GONE);
                }
            }
        };
        mHandler.postDelayed(mRunnable, 2000);
    }

    /**
     * Shows a titled message with an OK button; any dismissal finishes the host activity when
     * there is one.
     */
    private void showErrorPopup(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.camera_popup_title))
                .setMessage(errorMessage)
                .setPositiveButton("OK", null)
                .setOnDismissListener(dialogInterface -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    /**
     * Writes the collected text as a single info log entry with fixed tags, and skips the write
     * when there is nothing to save.
     */
    private void saveLogs() {
        String allLogs = mLogsCollector.getLogs();
        if (allLogs != null && !allLogs.isEmpty()) {
            Logs.insertInfoLog("CAMERA", "LSMOBILE", 2, allLogs);
        }
    }

    private void saveFlashConfig() {
        Settings.LSMobile.CAMERA_FLASH_CONFIG.setValue(flashEnabled ? 1 : 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executor is created in setupCamera and shut down here.
        cameraExecutor.shutdown();
    }

    /**
     * The flag is set at once on the calling thread, while the overlay is shown and turned to
     * mCurrentRotation on the UI thread.
     */
    protected void startWaitingMode() {
        mIsTakingPic = true;
        Objects.requireNonNull(getActivity(), "Activity not found").runOnUiThread(() -> {
            if (mWaitingLayout != null) {
                mWaitingLayout.setVisibility(View.VISIBLE);
                mWaitingLayout.setRotation(mCurrentRotation);
            }
        });
    }

    protected void stopWaitingMode() {
        mIsTakingPic = false;
        Objects.requireNonNull(getActivity(), "Activity not found").runOnUiThread(() -> {
            if (mWaitingLayout != null) {
                mWaitingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Badge radius is half the icon width, and the margin is width minus half width and width
     * minus half height. Example: a 60 by 40 icon gives radius 30 and margin (30, 40).
     */
    private Bitmap getIconWithNumber(Bitmap originIcon, String number) {
        Point radius = new Point();
        radius.x = radius.y = (int) (originIcon.getWidth() / 2f);
        Point margin = new Point();
        margin.x = originIcon.getWidth() - (int) (originIcon.getWidth() / 2f);
        margin.y = originIcon.getWidth() - (int) (originIcon.getHeight() / 2f);
        return BadgeUtils.addRoundedBadge(getContext(), originIcon, number, radius, margin);
    }

    /**
     * Draws the icon centred on a new transparent bitmap 1.2 times larger. Example: 100 by 100
     * becomes 120 by 120, with the icon drawn at offset (10, 10).
     */
    private Bitmap createIconBitmap(Bitmap originIcon) {
        float scaleRatio = 1.2f;
        Bitmap globalBitmap = Bitmap.createBitmap((int) (originIcon.getWidth() * scaleRatio), (int) (originIcon.getHeight() * scaleRatio), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(globalBitmap);
        canvas.drawBitmap(originIcon, (globalBitmap.getWidth() - originIcon.getWidth()) / 2, (globalBitmap.getHeight() - originIcon.getHeight()) / 2, null);
        return globalBitmap;
    }

    private TipsDialog dg = null;

    /**
     * When the RESHOW_CAMERA_ZOOM_LAND setting is on and dg is null, asks the input method manager
     * to toggle the soft keyboard.
     */
    private void showTips() {
        if (Settings.LSMobile.RESHOW_CAMERA_ZOOM_LAND.value()) {
            if (dg != null) {
                return;
            }
            // showing keyboard
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        }
    }

    /**
     * Reads the auto-exposure target FPS ranges of the first camera id and returns the widest one,
     * keeping the earliest on ties. Example: [15,30] and [30,30] give [15,30], width 15 against 0.
     * Returns null with no activity, manager or range list; on an access error it logs, shows the
     * error popup and returns null.
     */
    private Range<Integer> getRange() {
        Range<Integer> mSelectedRange = null;
        CameraManager manager = null;
        if (getActivity() != null) {
            manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
            if (manager != null) {
                try {
                    CameraCharacteristics chars = manager.getCameraCharacteristics(manager.getCameraIdList()[0]);
                    Range<Integer>[] ranges = chars.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                    if (ranges != null) {
                        mSelectedRange = ranges[0];
                        int len = mSelectedRange.getUpper() - mSelectedRange.getLower();
                        for (Range<Integer> range : ranges) {
                            int curLen = range.getUpper() - range.getLower();
                            if (curLen > len) {
                                mSelectedRange = range;
                                len = curLen;
                            }
                        }
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    mLogsCollector.insertLogError("GET RANGE ERROR", e.getMessage());
                    showErrorPopup(getString(R.string.error_taking_picture));
                    return null;
                }
            }
        }
        return mSelectedRange;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    protected void registerOnCamera2EventListener(OnCamera2EventListener onCamera2EventListener) {
        mOnCamera2EventListener = onCamera2EventListener;
    }

    /**
     * Creates a new named looper thread and a handler on it each time the fragment resumes.
     */
    protected void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("Camera Background");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * Lets the looper finish queued messages, then waits for the thread to end. The fields are
     * cleared only if the join is not interrupted, and startBackgroundThread must have run first.
     */
    protected void stopBackgroundThread() {
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives accepted photos as JPEG bytes, and taps on the gallery button.
     */
    public interface OnCamera2EventListener {
        void onImageReceived(byte[] imageData);

        void onGalleryButtonClick();
    }

    /**
     * Callback pair that reports either a taken photo's Uri or an error text.
     */
    public interface CameraListener {
        void onPhotoTaken(Uri photoUri);

        void onPhotoError(String photoError);
    }
}
