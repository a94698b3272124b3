/*
 * Shows the camera preview on a SurfaceView, feeds preview frames to an EdgeLprAn recognizer and
 * reports plates to a registered PlateEvent listener. The caller opens the camera with OpenCamera,
 * registers a listener and enables analysis with a non-zero status through ActivateImageAnalysis.
 * On each surface change, surfaceChanged configures size, frame rate, focus and flash, then
 * installs the frame callback. Each accepted frame is rotated into m_bRasterAux and analysed; a
 * plate of four or more characters leads to a cropped, scaled JPEG of the frame being sent to the
 * listener. CloseCamera stops the preview and releases the camera.
 */
package com.solrelia.lsmobile.utils.edgelpr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.altalin.edgelpran.EdgeLprAn;
import com.altalin.edgelpran.FrameInf;
import com.solrelia.lsmobile.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class LVCamera extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "LVCamera: ";
    private final int mWidthCamera = HardcodedConfLapi.getCameraWidth();
    private final int mHeightCamera = HardcodedConfLapi.getCameraHeight();
    private final int mFramesPerSecond = HardcodedConfLapi.getFramesPerSecond();
    private final float mRatioScreen = HardcodedConfLapi.getScreenRatio();
    /**
     * Allocated once at 1280 × 720 = 921,600 bytes and reused for every analysed frame instead of
     * a new buffer per frame.
     */
    private byte[] m_bRasterAux;
    private EdgeLprAn m_sEdgeLprAn = null;
    private Context mContext;
    /**
     * Set only by registerCallback, and it must be set before analysis finds a plate, because the
     * frame callback calls it without a null check.
     */
    private PlateEvent myPlateEventClass;
    /**
     * Requested capture settings. InternalCamConf overwrites nWidth, nHeight and nFrameRate with
     * what it applied, and clears nFlashOn when the camera reports no flash mode.
     */
    public class CCamParams {
        int nWidth;
        int nHeight;
        int nFrameRate;
        int nFlashOn;
    }
    /**
     * Divides the height of the strip that resizeImg keeps from the top of the frame, so a larger
     * value keeps fewer rows.
     */
    private float mRatioCompression;
    private Camera m_oCamera = null;
    private CCamParams m_oCCamParams;
    private SurfaceHolder m_oHolder;

    /**
     * Never reset and counts frames seen while analysis is off too, so which frames pass the skip
     * test depends on every frame since this view was created.
     */
    private int m_nNumFrames = 0;
    /**
     * Zero shows frames without analysing them; any other value turns analysis on.
     */
    private int m_nLprStatus = 0;
    private int m_nSkipFrames = 0;

    // constructor
    public LVCamera(Context context, EdgeLprAn sEdgeLprAn, float ratioCompression) {
        super(context);

        this.mContext = context;
        this.mRatioCompression = ratioCompression;

        m_oHolder = getHolder();
        m_oHolder.addCallback(this);
        m_oHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        m_oCCamParams = new CCamParams();
        m_oCCamParams.nWidth = mWidthCamera;
        m_oCCamParams.nHeight = mHeightCamera;
        m_oCCamParams.nFrameRate = mFramesPerSecond;
        m_oCCamParams.nFlashOn = 1;

        m_sEdgeLprAn = sEdgeLprAn;
        m_bRasterAux = new byte[mWidthCamera * mHeightCamera];
    }

    /**
     * The frame callback reads both fields on each frame, so a change applies from later frames.
     * An nSkipFrames of 0 or less analyses every frame.
     */
    public void ActivateImageAnalysis(int nLprStatus, int nSkipFrames) {
        m_nLprStatus  = nLprStatus;
        m_nSkipFrames = nSkipFrames;
    }

    /**
     * Does nothing when no camera is open, so OpenCamera has to run before the surface exists for
     * the preview to start here.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (m_oCamera == null) {
            return;
        }

        try {
                m_oCamera.setPreviewDisplay(holder);
                m_oCamera.startPreview();

        } catch (IOException e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    /**
     * Rebuilds the preview on every surface change: stop, reconfigure through InternalCamConf,
     * reattach the holder, install the frame callback and start again. The preview size can only
     * be changed while the preview is stopped, which is why the stop comes first.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        if (holder.getSurface() == null) {
            return;
        }

        try {
            // Any exception here, including one from a camera that is not open, is only printed,
            // so reconfiguration still goes ahead.
            m_oCamera.stopPreview();

        } catch (Exception e) {
            e.printStackTrace();
        }

        InternalCamConf();

        try {
            m_oCamera.setPreviewDisplay(holder);

            m_oCamera.setPreviewCallback(new Camera.PreviewCallback() {
                public void onPreviewFrame(byte[] data, Camera camera) {

                    m_nNumFrames++;

                    // Return us if framestream was not started
                    if(m_nLprStatus == 0)
                        return;

                    // jummp frames if skip frames is not zero
                    // I.E. If skip frames = 4 then process frames: 4, 8, 12, 16, ...
                    if(m_nSkipFrames > 0)
                        if(m_nNumFrames%m_nSkipFrames != 0)
                            return;

                    // m_bRasterAux is used as a buffer
                    m_sEdgeLprAn.EdgeRotate90Right(data, mWidthCamera, mHeightCamera, m_bRasterAux);
                    // A new FrameInf per frame is passed to EdgeImageAnalysis and read back
                    // afterwards, so no result carries over from an earlier frame.
                    FrameInf sFrameInf = new FrameInf();

                    if(m_nNumFrames%2 == 0) {
                        // analyze the rotated frame held in m_bRasterAux
                        m_sEdgeLprAn.EdgeImageAnalysis(0L, m_bRasterAux, sFrameInf);
                    } else {
                        // analyze the rotated frame held in m_bRasterAux
                        m_sEdgeLprAn.EdgeImageAnalysis(0L, m_bRasterAux, sFrameInf);
                    }

                    // Plate strings shorter than four characters, including an empty one, are
                    // dropped. The JPEG is built from the unrotated data because resizeImg does
                    // its own rotation.
                    if(sFrameInf.GetPlate().length() > 3) {
                        byte [] imgReturn = resizeImg(data);

                        myPlateEventClass.callbackReturnPlate(sFrameInf, imgReturn);
                    }
                }
            });

            m_oCamera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty. Take care of releasing the Camera preview in your activity.
    }

    /**
     * Fits the requested size and frame rate to what the camera reports, sets focus and flash, and
     * applies everything in one setParameters call.
     */
    private void InternalCamConf() {

        int nMaxFrameRate = 1;
        int[] patchPreviewFps = new int[2];

        try {
            // Waits 200 ms before reading parameters. An interrupt cuts the wait short, and the
            // interrupt flag is restored for the caller.
            Thread.sleep(200);

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        if (m_oCamera == null) {
            return;
        }

        Camera.Parameters tCamParam = m_oCamera.getParameters();
        Camera.Size       tSize     = tCamParam.getPictureSize();

        //////////////////////////////////////////////////////////////////////////////////////
        // Check resolution
        //////////////////////////////////////////////////////////////////////////////////////

        List<Camera.Size> sizes = tCamParam.getSupportedPreviewSizes();

        // If no supported size is exactly 1280 × 720, the loop changes nothing and the requested
        // size is still applied below.
        for (int nCntSizes = 0; nCntSizes < sizes.size(); nCntSizes++) {

            Camera.Size tSizeIt = sizes.get(nCntSizes);

            if (tSizeIt.width == m_oCCamParams.nWidth && tSizeIt.height == m_oCCamParams.nHeight) {

                tSize.width  = m_oCCamParams.nWidth  = tSizeIt.width;
                tSize.height = m_oCCamParams.nHeight = tSizeIt.height;
                break;
            }
        }

        tCamParam.setPreviewSize(m_oCCamParams.nWidth, m_oCCamParams.nHeight);
        tCamParam.setPictureSize(m_oCCamParams.nWidth, m_oCCamParams.nHeight);

        //////////////////////////////////////////////////////////////////////////////////////
        // Check frame rate
        //////////////////////////////////////////////////////////////////////////////////////

        tCamParam.getPreviewFpsRange(patchPreviewFps);

        // The upper end of the current range is the fallback rate when no supported range matches
        // below.
        if (patchPreviewFps[1] > 1) {

            nMaxFrameRate = patchPreviewFps[1];
        }

        List<int[]> frameRates = tCamParam.getSupportedPreviewFpsRange();

        for (int nCntRange = 0; nCntRange < frameRates.size(); nCntRange++) {

            int[] temp = frameRates.get(nCntRange);

            // Use the required frame rate when the camera supports it
            if (temp[1] == m_oCCamParams.nFrameRate || temp[1] == m_oCCamParams.nFrameRate * 1000) {

                // Camera ranges are in frames per second times 1000, so 30 fps shows up as 30000,
                // and both forms are accepted. When several ranges end at 30000, for example
                // [15000, 30000] and [30000, 30000], the last one listed wins and the preview runs
                // at a fixed 30000.
                nMaxFrameRate = temp[1];
                patchPreviewFps = temp;
            }
        }

        // nFrameRate now holds the camera's scaled value, such as 30000, which the test above
        // still matches if surfaceChanged runs again.
        m_oCCamParams.nFrameRate = nMaxFrameRate;
        tCamParam.setPreviewFpsRange(patchPreviewFps[0], m_oCCamParams.nFrameRate);

        tCamParam.setPictureFormat(ImageFormat.NV21);

        if (tCamParam.getFocusMode() != null) {
            tCamParam.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        // Auto focus is set whatever the check above found, and it replaces the continuous-picture
        // mode that OpenCamera may have chosen.
        tCamParam.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        // A null flash mode means the camera has no flash, so nFlashOn is cleared and the flash is
        // left alone. With nFlashOn at 1 the mode is set to on, which fires only when a picture is
        // taken.
        if (tCamParam.getFlashMode() != null) {

            if(m_oCCamParams.nFlashOn == 1) {
                tCamParam.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else {
                tCamParam.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

        } else {
            m_oCCamParams.nFlashOn = 0;
        }

        // A RuntimeException from setParameters is caught and dropped, so no caller learns that
        // the settings were rejected.
        try {

            m_oCamera.setParameters(tCamParam);

        } catch (RuntimeException e) {

            StackTraceElement[] patchMyStackTraceElementBuffer = e.getStackTrace();
        }
    }

    /**
     * Returns true only when "on" is among the supported flash modes, and false when no camera is
     * open or either the parameters or the mode list is null.
     */
    public boolean isFlashSupported() {

        if (m_oCamera == null) {
            return false;
        }

        if (m_oCamera.getParameters() == null) {
            return false;
        }

        if (m_oCamera.getParameters().getSupportedFlashModes() == null) {
            return false;
        }

        for(String szFlashMode : m_oCamera.getParameters().getSupportedFlashModes()) {

            if(Camera.Parameters.FLASH_MODE_ON.equals(szFlashMode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Torch mode keeps the light lit while the preview runs. A RuntimeException from setParameters
     * reaches the caller here, unlike in InternalCamConf.
     */
    public void setFlashOn() {

        if(m_oCamera == null) {
            return;
        }

        Camera.Parameters tCamParams = m_oCamera.getParameters();

        if(tCamParams == null) {
            return;
        }

        tCamParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        m_oCamera.setParameters(tCamParams);
    }

    /**
     * Follows the same path as setFlashOn and also replaces any on mode that InternalCamConf set.
     */
    public void setFlashOff() {

        if(m_oCamera == null) {
            return;
        }

        Camera.Parameters tCamParams = m_oCamera.getParameters();

        if(tCamParams == null) {
            return;
        }

        tCamParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        m_oCamera.setParameters(tCamParams);
    }

    /**
     * Neither PauseCamera nor ResumeCamera checks for an open camera, so both need OpenCamera to
     * have succeeded first.
     */
    public void PauseCamera() {

        m_oCamera.stopPreview();
    }

    public void ResumeCamera() {

        m_oCamera.startPreview();
    }

    /**
     * Returns -1 when a camera is already open, 1 when camera nDev opened and was configured, and
     * 0 when opening or configuring threw.
     */
    public int OpenCamera(int nDev) {

        if (m_oCamera != null) {
            return -1;
        }

        try {

            //
            // Open camera if possible
            //

            m_oCamera = Camera.open(nDev); //open the camera

            //
            // Adjust camera screen orientation
            //

            int nDisplayOrientation = 90;
            // Display orientation turns only the on-screen preview. Frames handed to
            // onPreviewFrame keep the sensor orientation, which is why the callback and resizeImg
            // rotate them themselves.
            m_oCamera.setDisplayOrientation(nDisplayOrientation);

            final Camera.Parameters tCamParams = m_oCamera.getParameters();
            tCamParams.setPreviewSize(mWidthCamera, mHeightCamera);
            // setRotation affects only pictures from the JPEG picture callback, not preview
            // frames.
            tCamParams.setRotation(90);

            List<String> focusModes = tCamParams.getSupportedFocusModes();
            // Continuous-picture focus is chosen only when the device lists it.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                tCamParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            m_oCamera.setParameters(tCamParams);

            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Tears down in order: stop the preview, detach the surface and the frame callback, then
     * release. m_oCamera is cleared only when this finishes without an IOException, and only then
     * will OpenCamera open a camera again.
     */
    public void CloseCamera() {

        if (m_oCamera == null) {
            return;
        }

        try {

            m_oCamera.stopPreview();
            m_oCamera.setPreviewDisplay(null);
            m_oCamera.setPreviewCallback(null);
            m_oCamera.release();
        } catch (IOException e) {

            e.printStackTrace();
            return;
        }

        m_oCamera = null;
    }

    /**
     * Only one listener is held, and a later call replaces it.
     */
    public void registerCallback(PlateEvent PlateEventClass) {
        myPlateEventClass = PlateEventClass;
    }

    public interface PlateEvent {
        void callbackReturnPlate(FrameInf myPlateData, byte[] imgCapture );
    }

    /**
     * Builds the JPEG sent with a plate. It converts the 1280 × 720 NV21 frame to a bitmap, turns
     * it to 720 × 1280 and keeps a strip from the top. It then cuts out the centre of that strip,
     * sized like the on-screen plate rectangle enlarged by 10%, and scales the cut by 1.3.
     */
    private byte[] resizeImg(byte[] data) {
        // WIDTH CONTAINER OF SURFACE VIEW / RATIO IMAGE
        int widthImage = Math.round((int) (mHeightCamera / mRatioScreen) / mRatioCompression);
        // Passing quality 100 means the range check in yuvImgToBitmap never returns null here.
        Bitmap savedBitmap = yuvImgToBitmap(data, mWidthCamera, mHeightCamera, 100);
        savedBitmap = rotateBitmap(savedBitmap, 90);

        // CROP IMAGE
        Bitmap cropImg = Bitmap.createBitmap(savedBitmap, 0, 0, mHeightCamera, widthImage);
        // widthImage serves as the strip height: about 720 / 1.78 ≈ 405 rows divided by
        // mRatioCompression, which is roughly 270 rows at 1.5. The strip must fit in the 1280 rows
        // of the rotated bitmap, or createBitmap throws.
        Point size = new Point();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);

        // PLATE RECT VALUE
        int height_plate_rect = (int) getResources().getDimension(R.dimen.height_plate_rect);
        // getDimension returns pixels, so the rectangle is in screen pixels and is scaled below by
        // the strip width over the real screen width.
        int width_plate_rect = (int) getResources().getDimension(R.dimen.width_plate_rect);

        // RATIO IMAGE
        float ratio_cap_img = ((float) cropImg.getWidth() / (float) cropImg.getHeight());

        // RATIO REAL DISPLAY / CROP IMAGE
        float ratio_display_width_cap_img = ((float) cropImg.getWidth() / (float) size.x);
        // ratio_display_image is the strip's height when drawn at full screen width, so
        // ratio_display_height_cap_img reduces to strip width / screen width, the same factor as
        // the width ratio.
        float ratio_display_image = ((float) size.x / ratio_cap_img);
        float ratio_display_height_cap_img = ((float) cropImg.getHeight() / ratio_display_image);

        // CALCULATE RATIO RECT CROP
        float intersection_width = (float) Math.floor(width_plate_rect * ratio_display_width_cap_img);
        float intersection_height = (float) Math.floor(height_plate_rect * ratio_display_height_cap_img);

        // CALCULATE AUMENT CROP VALUE FOR BETTER DETECT CHARACTER
        float n_cropx = cropImg.getWidth() - (intersection_width * 1.10F);
        float n_cropy = (float) cropImg.getHeight() - (intersection_height * 1.10F);

        // CALCULATE AJUST FOR CROP IMG
        float divisor_calc_coord = 2F;
        float x = n_cropx / divisor_calc_coord;
        float y = n_cropy / divisor_calc_coord;

        // CROP IMAGES
        Bitmap imgCropNew = Bitmap.createBitmap(cropImg, (int) x, (int) y, (int) (intersection_width * 1.10F), (int) (intersection_height * 1.10F));

        // CREATE SCALED BITMAP
        int widthIntersection = (int) (imgCropNew.getWidth() * 1.3F);
        // In the example the 440 × 146 cut becomes about 572 × 189. The scaling below uses no
        // filtering.
        int heightIntersection = (int) (imgCropNew.getHeight() * 1.3F);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(imgCropNew, widthIntersection, heightIntersection, false);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    // RETURN IMAGE FROM BYTE[]
    private Bitmap yuvImgToBitmap(byte[] img, int width, int height, int quality) {
        if (quality < 0 || quality > 100)
            return null;
        int format = ImageFormat.NV21;
        YuvImage image = new YuvImage(img, format, width, height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Rect rectangle = new Rect(0, 0, width, height);
        image.compressToJpeg(rectangle, quality, stream);
        byte[] imageBytes = stream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        return bitmap;
    }

    /**
     * Returns null for a null bitmap. A 90-degree turn swaps the sides, so 1280 × 720 becomes 720
     * × 1280, with filtering on.
     */
    private Bitmap rotateBitmap(Bitmap bmp, int gradAngle) {
        if (bmp == null)
            return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(gradAngle);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return bmp;
    }

}
