/*
 * Lets the user enter or camera-scan a licence plate, pick a zone, and search parking tickets and
 * FPS records for that plate, then offers a list of matching plates plus a row to start a new FPS.
 * On API 25 and up, CameraX preview, capture and analysis use cases are bound to this fragment
 * once the view finder is laid out. Tapping the finder saves a photo to a file, rotates it for
 * display and passes the file to the OCR SDK, whose callbacks fill the plate field and drive the
 * scan UI through ScanState. Searching runs AsyncTasks for tickets and for FPS; both add to the
 * shared `plates` list and `ticketsList`, and each decrements `searchTicketsAndFps`. The last one
 * to finish calls postExecuteSearch, which turns the error flags and collected plates into the
 * result list.
 */
package com.solrelia.lsmobile.apps.fps.steps.controls

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleOwner
import androidx.window.layout.WindowMetricsCalculator

import com.bumptech.glide.Glide
import com.commonsware.cwac.merge.MergeAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.solrelia.longform.widgets.FormButtonErase
import com.solrelia.longform.widgets.LSButton
import com.solrelia.longform.widgets.WidgetPlate
import com.solrelia.longform.widgets.WidgetZone
import com.solrelia.lsmobile.R
import com.solrelia.lsmobile.apps.common.FPSBaseFragment
import com.solrelia.lsmobile.apps.common.adapters.SelectZoneAdapter
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource
import com.solrelia.lsmobile.apps.fps.FPS
import com.solrelia.lsmobile.apps.fps.NewFPSActivity
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider
import com.solrelia.lsmobile.apps.fps.models.FPSTickets
import com.solrelia.lsmobile.apps.fps.utils.FPSMessage
import com.solrelia.lsmobile.apps.fps.utils.ViewUtils
import com.solrelia.lsmobile.apps.fps.utils.dataclass.NumberplateData
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFines
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFinesSearch
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot
import com.solrelia.lsmobile.apps.fps.utils.http.network.FPSFinesRequest
import com.solrelia.lsmobile.apps.gve.adapters.PlateAdapter
import com.solrelia.lsmobile.apps.utils.Time
import com.solrelia.lsmobile.global.LSMobileApplication
import com.solrelia.lsmobile.global.Session
import com.solrelia.lsmobile.global.Settings
import com.solrelia.lsmobile.network.GPSTracker
import com.solrelia.lsmobile.network.TicketChecker
import com.solrelia.lsmobile.network.TicketConfig
import com.solrelia.lsmobile.utils.files.FileManager
import com.solrelia.lsmobile.utils.logs.Logs
import com.solrelia.lsmobile.utils.misc.Connectivity
import com.solrelia.lsmobile.utils.tips.TipsDialog
import com.solrelia.lsmobile.utils.widgets.WidgetGPSIcon
import com.lorvolin.ocrprocess.ErrorObject
import com.lorvolin.ocrprocess.JsonInput
import com.lorvolin.ocrprocess.PictureProcess
import com.lorvolin.ocrprocesssdk.ProcessSdk

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

/**
 * Fragment that owns the plate field, zone spinner, result list and OCR camera; the camera and OCR
 * parts are set up only on API 25 and up, while the search parts run on every level.
 */
class FPSSearchPlateManuallyKotlin : FPSBaseFragment(), LifecycleOwner {

    protected var zones: WidgetZone? = null
    protected var plateSearch: WidgetPlate? = null
    protected var plateList: ListView? = null
    protected var fullPLateMsg: TextView? = null
    protected var zoneAdapter: SelectZoneAdapter? = null
    protected var plateAdapter: PlateAdapter? = null
    protected var asyncCheckTask: GVsTicketChecker? = null
    protected var asyncConfTask: GVsTicketConfig? = null
    protected var asyncFpsTask: GVsFpsCheck? = null
    /**
     * Zone index without the spinner placeholder: -1 means no zone is selected, and 0 is the first
     * real zone (spinner position 1).
     */
    protected var zoneFilterIndex = -1
    /**
     * Cached ticket configuration; when it says a full plate is required, zone changes and
     * setDefaultView switch to the full-plate layout. GVsTicketConfig replaces it once the server
     * answers.
     */
    protected var ticketConfigResult: TicketConfig.TicketConfigResult? = FPSModelProvider.getInstance().getTickets().getConfigResult()
    /**
     * Main-thread handler whose pending search runnables are removed by removeCallbacks when the
     * user stops or clears a search.
     */
    private val handler = Handler()
    /**
     * Kept in sync with the plate field by the text watcher; clicking a result row also overwrites
     * it.
     */
    private var plateNumber: String? = null
    var ticketsList : FPSTickets = FPSModelProvider.getInstance().tickets
    /**
     * Distinct plates collected from both search tasks for one search; cleared when a new search
     * starts.
     */
    var plates: MutableList<String> = ArrayList<String>()
    /**
     * Number of search tasks still expected to report back: 2 for tickets plus FPS, 1 for tickets
     * only. Each onPostExecute decrements it, and the one that brings it to zero or below renders
     * the results.
     */
    private var searchTicketsAndFps = 0
    private var hasErrorFps = false
    private var hasErrorTickets = false
    /**
     * Set by the ticket task when the server reports too many results; postExecuteSearch checks it
     * before anything else.
     */
    private var hasErrorTooManyFps = false
    /**
     * Last ticket HTTP status and body. A 500 with no plates shows this body in red instead of the
     * normal "no plate" message.
     */
    private var httpTicketsResponse = 0
    private var httpTicketsRespMsg = ""
    /**
     * Set by stop, erase or a zone change so that postExecuteSearch drops the next result;
     * postExecuteSearch clears it again once it has dropped a result.
     */
    private var mHasBeenStopped = false
    private var progressBar: ProgressBar? = null
    private var noPlateMsg: TextView? = null
    private var mEraseNormal: FormButtonErase? = null
    private var mDateSearch: TextView? = null
    private var mFullPlateLayout: LinearLayout? = null
    private var mSearchBt: LSButton? = null
    private var mEraseBt: LSButton? = null
    private var mStopBt: LSButton? = null
    private var mResultLayout: RelativeLayout? = null
    private var mGpsTracker: GPSTracker? = null
    private var mGpsIcon: WidgetGPSIcon? = null
    private var mGpsText: TextView? = null
    /**
     * Spinner backing list: the `TicketConfig.selectZone` placeholder at index 0, then the real
     * zones.
     */
    private val zonesWithAll: MutableList<TicketConfig.Zone> = java.util.ArrayList()
    private var mOcrButton: ImageView? = null
    private var mLoader: LinearLayoutCompat? = null
    private var imgPlate: ImageView? = null
    private var checkPlate: LSButton? = null
    var currentPhotoURI: Uri? = null
    var currentPhotoPath: String? = null
    /**
     * Bytes of the last successfully scanned photo, filled on the IO dispatcher after OCR
     * succeeds.
     */
    var currentPhotoData: ByteArray? = null
    private var dg: TipsDialog? = null
    private lateinit var cameraExecutor: ExecutorService
    private lateinit var imagePreview: ImageView
    private var cameraUIContainer: ConstraintLayout? = null
    private var cameraTextView: TextView? = null
    private var focusArea: View? = null
    private var floatingScanAction: FloatingActionButton? = null
    private var floatingRetryAction: FloatingActionButton? = null
    lateinit var viewFinder: PreviewView
    lateinit var cameraContainer: ConstraintLayout
    private var imageCapture: ImageCapture? = null
    private var imageAnalyzer: ImageAnalysis? = null
    /**
     * Height of the camera container, captured only the first time the camera UI is built.
     */
    private var ocrViewHeight: Int? = null
    private var camera: Camera? = null
    private var preview: Preview? = null
    private var firstShotBitmap: Bitmap? = null
    /**
     * Guards the view finder click so a second tap is ignored while a capture or OCR pass is in
     * progress; scanFailed and a successful end of scan clear it.
     */
    private var isOCRRunning = false
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Id of the display showing the view finder; -1 until the posted layout callback in
     * onViewCreated sets it, so the display listener ignores every display before then.
     */
    private var displayId: Int = -1
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    var ocrSDK: ProcessSdk? = null
        private set
    /**
     * File the next capture is written to and the OCR pass reads; getPictureFileForOCR resets it
     * to null before creating a new one.
     */
    var ocrPhotoFile: File? = null


    /**
     * The capture flash turns the container white after ANIMATION_SLOW_MILLIS (5 ms) and removes
     * it ANIMATION_FAST_MILLIS (150 ms) later.
     */
    companion object {
        const val ANIMATION_FAST_MILLIS = 150L
        const val ANIMATION_SLOW_MILLIS = 5L
        private const val TAG = "CameraXBasic"

        /**
         * States of one scan: LOADING while OCR runs, SUCCEEDED with a plate read, FAILED with
         * none, RESTART to go back to the live preview.
         */
        enum class ScanState {
            RESTART, LOADING, FAILED, SUCCEEDED
        }
    }

    override fun getTitle(): String {
        return LSMobileApplication.i18n(R.string.vehicle_control)
    }

    /**
     * Cancels any running ticket, FPS or config task so that no result arrives while the fragment
     * is paused.
     */
    override fun onPause() {
        super.onPause()
        cancelRequests()
    }

    /**
     * Rebuilds the spinner with the saved zone each time the fragment resumes; passing null makes
     * it use the cached zones or fetch them.
     */
    override fun onResume() {
        super.onResume()
        fillZoneSpinner(
            null,
            Settings.GVs.LAST_ZONE_ID.value(-1) as Int
        )
        mGpsTracker = FPS.getGpsTracker()

        ViewUtils.hideKeyboard(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The executor and display listener are only set up on API 25 and up; returning here
        // avoids touching the uninitialised lateinit executor.
        if (Build.VERSION.SDK_INT < 25) return

        // Shut down our background executor
        cameraExecutor.shutdown()

        // Unregister the display listener
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("FPSSearchPlate : ", "onViewCreated")
        // Below API 25 the camera and OCR are not started at all; setupView hides the camera
        // container for that case.
        if (Build.VERSION.SDK_INT < 25) return
        // Creates an empty map for unsent FPS photos the first time, so later reads of this
        // setting do not get null.
        if (Settings.GVs.UNSENT_FPS_PHOTOS.value() == null) Settings.GVs.UNSENT_FPS_PHOTOS.setValue(HashMap())

        // Initialize our background executor
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Every time the orientation of device changes, update rotation for use cases
        displayManager.registerDisplayListener(displayListener, null)

        // Wait for the views to be properly laid out
        viewFinder.post {

            // Keep track of the display in which this view is attached
            displayId = viewFinder.display.displayId

            // Build UI controls and bind all camera use cases
            updateCameraUi()
            setUpCamera()
        }
        // The OCR SDK is set up right away, while the camera is only bound after layout, so the
        // SDK may be ready before the first capture is possible.
        setupOCR()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The viewport is built from the view finder size and rotation, so the use cases are
        // rebound whenever the configuration changes once the camera provider is ready.
        if (cameraProvider == null) return
        // Rebinding recreates the preview, capture and analysis use cases with the current
        // rotation and view finder size.
        bindCameraUseCases()
    }

    /** Initialize CameraX, and prepare to bind the camera use cases  */
    private fun setUpCamera() {
        // The provider arrives asynchronously; the listener runs on the main executor, so binding
        // happens on the main thread as CameraX requires.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            {
                // CameraProvider
                cameraProvider = cameraProviderFuture.get()

                // CameraSelector
                lensFacing = when {
                    // The back camera is preferred; the front one is used only when no back camera
                    // exists, and having neither ends in an exception inside the listener.
                    hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                    hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                    else -> throw IllegalStateException("Back and front camera are unavailable")
                }

                // Build and bind the camera use cases
                bindCameraUseCases()
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    /** Declare and bind preview, capture and analysis use cases */
    @SuppressLint("UnsafeOptInUsageError")
    private fun bindCameraUseCases() {
        // Recreates all three use cases on each call with the current display rotation, so the
        // same method serves both the first bind and the rebind after a configuration change.
        Log.i("FPSSearchPlateManuallyKotlin : ", "bindCameraUseCases")
        // Get the screen metrics for logging
        val metrics = WindowMetricsCalculator.getOrCreate()
            .computeCurrentWindowMetrics(requireActivity()).bounds
        Log.d(TAG, "Screen metrics: ${metrics.width()} x ${metrics.height()}")

        val rotation: Int = viewFinder.display.rotation
        Log.i("Rotation : ", rotation.toString())
        // CameraProvider
        val cameraProvider = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

        // CameraSelector
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Preview
        preview = Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).setTargetRotation(rotation).build()

        // ImageCapture
        imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetRotation(rotation).build()

        // ImageAnalysis
        imageAnalyzer = ImageAnalysis.Builder().setTargetRotation(rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()

        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()

        try {
            // A variable number of use cases can be passed here -
            // camera provides access to CameraControl & CameraInfo
            val viewPort: ViewPort =            ViewPort.Builder(Rational(viewFinder.width, viewFinder.height), viewFinder.display.rotation)
                .setScaleType(ViewPort.FILL_CENTER)
                .build()
            val useCaseGroup = UseCaseGroup.Builder()
                .setViewPort(viewPort)
                .addUseCase(preview!!)
                .addUseCase(imageCapture!!)
                .addUseCase(imageAnalyzer!!)
                .build()

            // Binding to this fragment's lifecycle makes CameraX open and close the camera as the
            // fragment starts and stops.
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, useCaseGroup)

            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(viewFinder.surfaceProvider)
        } catch (exception: Exception) {
            // A failed bind is only logged; since unbindAll already ran, the camera then stays
            // unbound until the next call.
            Log.e(TAG, "Use case binding failed", exception)
        }
    }

    private fun observeCameraState(cameraInfo: CameraInfo) {
        cameraInfo.cameraState.observe(viewLifecycleOwner) { cameraState ->
            cameraState.error?.let { error ->
                when (error.code) {
                    CameraState.ERROR_DO_NOT_DISTURB_MODE_ENABLED -> {
                        Log.i("CameraState : ", "ERROR_DO_NOT_DISTURB_MODE_ENABLED" +
                                "Do not disturb mode enabled")
                    }
                    else -> {}
                }
            }
        }
    }

    /** Method used to (re-)draw the camera UI controls. */
    private fun updateCameraUi() {

        // Remove previous UI if any
        cameraUIContainer?.let {
            // Removing the old controls first keeps repeated calls from stacking copies of the
            // inflated layout.
            cameraContainer.removeView(it)
        }

        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot true returns the parent container, so the inflated layout is
        // looked up again by id on the next line.
        cameraUIContainer =
            inflater.inflate(R.layout.camera_ui_container, cameraContainer, true) as ConstraintLayout
        cameraUIContainer = requireView().findViewById<View>(R.id.camera_ui_container) as ConstraintLayout
        cameraTextView = requireView().findViewById<View>(R.id.camera_text_view) as TextView
        focusArea = requireView().findViewById<View>(R.id.focus_area) as View
        floatingScanAction = requireView().findViewById<View>(R.id.floating_scan_button) as FloatingActionButton
        floatingRetryAction = requireView().findViewById<View>(R.id.floating_retry_button) as FloatingActionButton
            // Retry only resets the scan UI to the live preview; the next capture still needs a
            // tap on the view finder.
            floatingRetryAction?.let { it -> it.setOnClickListener { setupUiOnScanChange(ScanState.RESTART) } }
        if (ocrViewHeight == null) ocrViewHeight = cameraContainer.height
        val metadata = ImageCapture.Metadata()
        // Front-camera photos are marked as mirrored so the saved image matches what the user saw
        // in the preview.
        metadata.isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
        viewFinder.setOnClickListener {
            if (isOCRRunning) {
                return@setOnClickListener
            }
            isOCRRunning = true
            Log.i("OCR", "Click appareil")
            // Creates a fresh output file and sets `ocrPhotoFile` and `currentPhotoPath`; a null
            // file means creation failed, and the scan ends as failed.
            getPictureFileForOCR()
            if (ocrPhotoFile == null) {
                scanFailed()
                return@setOnClickListener
            }
            // Before the first bind there is no capture use case, so the guard flag is released
            // and the tap is ignored.
            val imageCapture = imageCapture ?: run {
                isOCRRunning = false
                return@setOnClickListener
            }
            CoroutineScope(Dispatchers.Main.immediate).launch {
                // Briefly flash the camera container to signal the capture
                cameraContainer.postDelayed({
                    cameraContainer.foreground = ColorDrawable(Color.WHITE)
                    cameraContainer.postDelayed({ cameraContainer.foreground = null }, ANIMATION_FAST_MILLIS)
                }, ANIMATION_SLOW_MILLIS)
            }

            // The photo is written straight to `ocrPhotoFile`, because both the rotation step and
            // the OCR input read it from `currentPhotoPath`.
            val outputOptions = ImageCapture.OutputFileOptions.Builder(ocrPhotoFile!!).setMetadata(metadata).build()

            // The callbacks run on `cameraExecutor`, a background thread, which is why every UI
            // change they trigger goes through runOnUiThread.
            imageCapture.takePicture(outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    Log.e(TAG, "Photo capture failed: ${exc.message}", exc)
                    scanFailed()
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // A null bitmap means decoding failed; correctRotation has already reported
                    // the failure, so nothing else runs.
                    val bitmap = correctRotation() ?: return
                    setupUiOnScanChange(ScanState.LOADING, bitmap)
                    // The OCR reads the saved file at `currentPhotoPath`; the rotated bitmap is
                    // only used for the on-screen preview.
                    processOCR()
                }
            })
        }
    }

    /**
     * Lazy because it needs a context, which the fragment only has once it is attached; it is
     * first used in onViewCreated.
     */
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /** Returns true if the device has an available back camera. False otherwise */
    private fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    /** Returns true if the device has an available front camera. False otherwise */
    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

        /**
         * Only capture and analysis get the new rotation here, so saved photos and analysed frames
         * follow the device orientation without a full rebind.
         */
        private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        // After the view is destroyed `view` is null and the callback just returns Unit.
        override fun onDisplayChanged(displayId: Int) = view?.let { view ->
            if (displayId == this@FPSSearchPlateManuallyKotlin.displayId) {
                Log.d(TAG, "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation
                imageAnalyzer?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }

    /**
     * Looks up all widgets, restores the saved zone and installs every listener for manual entry,
     * search, stop, erase and result selection.
     */
    override fun setupView(view: View) {
        Log.i("FPS SEARCH PLATE MANUALLY", "OPENED")
        // A logged-in session starts each visit with the FPS model, ticket store and control data
        // reset, so no earlier plate or result carries over.
        if (Session.getInstance().isLogged()) {
            FPSModelProvider.getInstance().reset()
            FPSModelProvider.getInstance().getTickets().resetAll()
            FPSModelControl.getInstance().reset()
        }
        zones = view.findViewById<View>(R.id.zones_test) as WidgetZone
        plateSearch = view.findViewById<View>(R.id.plate) as WidgetPlate
        plateList = view.findViewById<View>(R.id.plates) as ListView
        progressBar = view.findViewById<View>(R.id.progressBar) as ProgressBar
        noPlateMsg = view.findViewById<View>(R.id.noPlateMsg) as TextView
        fullPLateMsg = view.findViewById<View>(R.id.fullPlateMsg) as TextView
        mEraseNormal = view.findViewById<View>(R.id.eraseButton) as FormButtonErase
        mDateSearch = view.findViewById<View>(R.id.dateSearch) as TextView
        mFullPlateLayout = view.findViewById<View>(R.id.layout_fullplate) as LinearLayout?
        mSearchBt = view.findViewById<View>(R.id.search_bt) as LSButton?
        mEraseBt = view.findViewById<View>(R.id.erase_bt) as LSButton?
        mStopBt = view.findViewById<View>(R.id.stop_bt) as LSButton?
        mResultLayout = view.findViewById<View>(R.id.resultLayout) as RelativeLayout?
        mGpsIcon = view.findViewById<View>(R.id.gps_icon) as WidgetGPSIcon?
        mGpsText = view.findViewById<View>(R.id.gps_text) as TextView?
        mOcrButton = view.findViewById<View>(R.id.ocr_plate) as ImageView
        // The separate OCR button stays hidden; scanning is started by tapping the camera view
        // finder.
        mOcrButton!!.visibility = View.GONE
        mLoader = view.findViewById<View>(R.id.loader) as LinearLayoutCompat?
        val traitView = view.findViewById<View>(R.id.traitView)
        viewFinder = view.findViewById<View>(R.id.view_finder) as PreviewView
        cameraContainer = view.findViewById<View>(R.id.camera_container) as ConstraintLayout
        imagePreview = view.findViewById<View>(R.id.image_preview) as ImageView
        if (mGpsIcon != null) mGpsIcon!!.visibility = View.GONE
        if (mGpsText != null) mGpsText!!.visibility = View.GONE
        traitView.visibility = View.GONE
        mDateSearch!!.text =
            Time.dateToString_daySlash(Date())
        plateSearch!!.setText("")
        imgPlate = view.findViewById<View>(R.id.imgPlate) as ImageView
        checkPlate = view.findViewById<View>(R.id.search_bt_lapi) as LSButton
        checkPlate!!.visibility = View.GONE
        // The saved zone comes from settings, with -1 meaning none, so the search button refuses
        // to search until a zone is chosen.
        zoneFilterIndex = Settings.GVs.LAST_ZONE_ID.value(-1) as Int
        fillZoneSpinner(null, zoneFilterIndex)
        zones!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Position 0 is the placeholder, so for example position 3 is stored as zone index
                // 2; fillZoneSpinner adds 1 back when restoring it.
                zoneFilterIndex = position - 1
                Settings.GVs.LAST_ZONE_ID.setValue(zoneFilterIndex)
                val clickedAdapter = parent.adapter
                val zone: TicketConfig.Zone =
                    clickedAdapter.getItem(position) as TicketConfig.Zone
                zones!!.setIconColor(zone.getColor())
                zones!!.setZoneName(zone.getName())

                // In full-plate mode, a zone change stops any running search and resets the view,
                // since results for the previous zone would no longer apply.
                if (ticketConfigResult != null) {
                    if (ticketConfigResult!!.isFullPlateRequired()) {
                        mHasBeenStopped = true
                        clearTicketsLists()
                        setDefaultView()
                        removeCallbacks()
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
        plateSearch!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Every edit updates `plateNumber`, which both search and result handling read
                // instead of the field itself.
                plateNumber = s.toString()
                if (ticketConfigResult != null)
                    if (ticketConfigResult!!.isFullPlateRequired()) {}
            }
        })
        // Forces typed letters to upper case so searches and the comparison with returned plates
        // use the same case.
        plateSearch!!.setFilters(arrayOf<InputFilter>(InputFilter.AllCaps()))
        mEraseNormal!!.setOnClickListener {
            plateSearch!!.setText("")
            clearTicketsLists()
            setDefaultView()
            removeCallbacks()
        }

        if (mSearchBt != null) {
            mSearchBt!!.setOnClickListener {
                // An empty plate shows an error dialog; a missing zone (index -1) shows another
                // one and stops before the search.
                if (plateNumber == null || plateNumber!!.length == 0) {
                    Logs.showErrorMessage(
                        context,
                        getString(R.string.popup_no_plate_title),
                        getString(R.string.popup_no_plate_msg)
                    )
                } else {
                    if (zoneFilterIndex == -1) {
                        Logs.showErrorMessage(context, "Zone manquante", "Veuillez sélectionner une zone")
                        return@setOnClickListener
                    }
                    // Clearing the stopped flag lets postExecuteSearch show the result of this new
                    // search.
                    mHasBeenStopped = false
                    val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(plateSearch!!.windowToken, 0)
                    // The plate is written into the control model before moving on; a failure here
                    // is only logged and the flow still continues.
                    try {
                        FPSModelControl.getInstance().getData().getChildWrapper("Plate")
                            .set(plateNumber!!)
                    } catch (ex: java.lang.Exception) {
                        Log.i("EXCEPTION : ", ex.localizedMessage)
                    }
                    next()
                }
            }
        }
        if (mEraseBt != null) {
            mEraseBt!!.setOnClickListener {
                if (plateSearch!!.text.isNotEmpty()) {
                    confirmErasePlateDialog()
                }
            }
        }
        mStopBt?.setOnClickListener {
            mHasBeenStopped = true
            clearTicketsLists()
            setDefaultView()
            removeCallbacks()
        }
        // The first row may be the "create FPS for <plate>" entry built in postExecuteSearch; rows
        // are told apart by comparing their text with that string.
        plateList!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (parent.adapter.getItem(position) == resources.getString(R.string.create_fps_for, plateNumber)
            ) {
                // The saved zone is -1 when none is chosen, so adding 1 gives a value above 0 only
                // when a real zone is selected.
                if (Settings.GVs.LAST_ZONE_ID.value(-1) as Int + 1 > 0) {
                    startNewFPSActivity(plateNumber!!)
                } else {
                    Toast.makeText(context, getString(R.string.select_zone_toast), Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                // Choosing an ordinary result row puts that plate in the field, hides the list and
                // highlights the search button to invite a new search.
                plateNumber = parent.adapter.getItem(position) as String
                if (!plateNumber!!.startsWith(resources.getString(R.string.create_fps_for))) {
                    plateSearch!!.clearFocus()
                    plateSearch!!.setText(plateNumber)
                }
                plateList!!.visibility = View.GONE
                if (mSearchBt != null) mSearchBt!!.setBackgroundResource(R.drawable.control_btn_highlight)
                ViewUtils.hideKeyboard(requireActivity())
            }
        }

        // Below API 25 the camera is never bound, so its container is hidden for good.
        if (Build.VERSION.SDK_INT < 25) {
            toggleOCRViewVisibility(false)
        }
        setDefaultView()
        // When the config requires a full plate, a layout listener is added to the search button
        // that reads the RESHOW_CHECK_PLATE setting.
        if (ticketConfigResult != null && ticketConfigResult!!.isFullPlateRequired()) {
            mSearchBt?.addOnLayoutChangeListener(View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (Settings.LSMobile.RESHOW_CHECK_PLATE.value() as Boolean) dg
            })
        }

        // The camera container is hidden while the soft keyboard is open and shown again when it
        // closes, but only on API 25 and up where the camera exists.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner) { isOpen ->
            if (Build.VERSION.SDK_INT >= 25) {
                if (isOpen) {
                    Log.i("KEYBOARD", "OPEN")
                    toggleOCRViewVisibility(false)
                } else {
                    Log.i("KEYBOARD", "CLOSED")
                    toggleOCRViewVisibility(true)
                }
            }
        }
    }

    /**
     * Callbacks are registered before init so the end-of-init callback is already in place when
     * init completes.
     */
    private fun setupOCR() {
        ocrSDK = ProcessSdk(requireActivity())
        setupOCRCallback()
        ocrSDK?.init()
    }

    /**
     * Posted to the UI thread so it can be called from the keyboard listener or any background
     * callback.
     */
    private fun toggleOCRViewVisibility(visible: Boolean) {
        requireActivity().runOnUiThread {
            if (visible) {
                cameraContainer.visibility = View.VISIBLE
            } else {
                cameraContainer.visibility = View.GONE
            }
        }
    }

    private fun setupOCRCallback() {
        if (ocrSDK == null) return

        // A failed initialisation is only logged; processOCR later checks `isInitOk` and ends each
        // scan as failed.
        ocrSDK!!.setFuncEndInit {
            if (!ocrSDK!!.isInitOk) {
                Log.i("OCR", "Error while trying to initialize ProcessSDK :" + ocrSDK!!.backgroundProcessOkWithError)
            }
            true
        }

        ocrSDK!!.setFuncEndScan(object : PictureProcess.CallBack<Int?>() {
            override fun call(_process_data_id: Int?) {
                Log.i("OCR ", "END SCAN")
                // On success the SDK result is JSON parsed into NumberplateData; an empty or null
                // plate value counts as a failed scan.
                if (ocrSDK!!.isBackgroundProcessOk) {
                    isOCRRunning = false
                    var gson = Gson()
                    var jsonStr = ocrSDK!!.result
                    var data = gson.fromJson(jsonStr, NumberplateData::class.java)
                    Log.i("OCR response", gson.toJson(jsonStr))
                    requireActivity().runOnUiThread {
                        if (data.data.plate.value == "" || data.data.plate.value == null) {
                            scanFailed()
                        } else {
                            plateSearch?.setText(data.data.plate.value)
                            // The photo bytes are read on the IO dispatcher, so `currentPhotoData`
                            // is set some time after the UI already shows SUCCEEDED.
                            CoroutineScope(Dispatchers.IO).launch {
                                // Keep the scanned photo in memory
                                currentPhotoData = ocrPhotoFile?.readBytes()
                            }
                            setupUiOnScanChange(ScanState.SUCCEEDED)
                        }
                    }
                } else {
                    // The UI is first reset to RESTART and then set to FAILED, so the failed
                    // message is what the user ends up seeing.
                    setupUiOnScanChange(ScanState.RESTART)
                    Log.i("OCR", "Error while trying to use OCR SDK : " + ocrSDK!!.backgroundProcessOkWithError)
                    requireActivity().runOnUiThread { scanFailed() }
                }
            }
        })

        // Errors reported through the fallback callback also end the scan as failed, which
        // releases the capture guard.
        ocrSDK!!.setFuncFallbackError(object : PictureProcess.CallBack<ErrorObject?>() {
            override fun call(p0: ErrorObject?) {
                Log.i("OCR", "Error while trying to use OCR SDK : " + p0)
                requireActivity().runOnUiThread { scanFailed() }
            }
        })
    }

    /**
     * Builds a scan request for the saved photo and hands it to the SDK; the outcome arrives later
     * through the end-scan or fallback callback.
     */
    internal fun processOCR() {
        // A scan only starts once SDK initialisation has succeeded; otherwise it ends as failed.
        if (ocrSDK == null || !ocrSDK!!.isInitOk) { scanFailed(); return }
        val error = ArrayList<String>()
        // The loader stays visible until setupUiOnScanChange hides it for SUCCEEDED, FAILED or
        // RESTART.
        requireActivity().runOnUiThread { mLoader?.visibility = View.VISIBLE }
        val input = JsonInput()
        input.m_task_type = JsonInput.OCRM_TASK_TYPE.SCAN
        input.m_country = "FR"
        input.m_language = "FR"
        input.m_support_id = 100

        // A missing photo file is collected as an error message, and the scan request is then not
        // sent.
        if (!ocrPhotoFile!!.exists()) {
            error.add("No file at filePath:" + currentPhotoPath)
        }

        if (error.isEmpty()) {
            // The request points at the file on disk through `currentPhotoPath`, not at the
            // rotated bitmap.
            input.addInput(true, "scan.jpg", currentPhotoPath, 0, "front")
            ocrSDK!!.processScan(input)
        } else {
            Log.i("OCR", "Error while trying to use processCrop : " + error)
        }
    }

    /**
     * Reads the EXIF orientation of the saved photo and returns an upright copy. For example
     * ORIENTATION_ROTATE_90 gives 90, so the decoded bitmap is rotated 90 degrees; any other tag
     * gives 0 and an unrotated copy.
     */
    fun correctRotation(): Bitmap? {
        val ei = ExifInterface(currentPhotoPath!!);
        val orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        var rotate = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        val matrix = Matrix()
        matrix.postRotate(rotate.toFloat())
        // A photo that cannot be decoded fails the scan on the UI thread and returns null, so the
        // caller stops there.
        val bitmap = BitmapFactory.decodeFile(currentPhotoPath)
          ?: run { requireActivity().runOnUiThread { scanFailed() }; return null }
        val rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val bytes = ByteArrayOutputStream()
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        return rotatedBitmap
    }

    /**
     * Creates the image file for the next capture and records its path, content URI and File; any
     * earlier file is forgotten first, so a failed creation leaves `ocrPhotoFile` null.
     */
    fun getPictureFileForOCR() {
        var photoFile: File? = null
        ocrPhotoFile = null
        try {
            photoFile = FileManager.create().createImageFile(requireActivity())
            if (photoFile != null) {
                currentPhotoPath = photoFile.absolutePath
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile cannot build the URI.
                currentPhotoURI = FileProvider.getUriForFile(
                    requireActivity(), "com.solrelia.lsmobile.provider", photoFile
                )
                ocrPhotoFile = photoFile
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    /**
     * Releases the capture guard and shows the failed state, so the next tap on the view finder
     * can start a new scan.
     */
    private fun scanFailed() {
        Log.d("OCRActivity", "scanFailed")
        isOCRRunning = false
        setupUiOnScanChange(ScanState.FAILED)
    }

    /**
     * Runs on the UI thread so that camera and SDK callbacks from background threads can call it
     * directly. LOADING shows the captured photo and hides the search and erase buttons until the
     * scan ends.
     */
    internal fun setupUiOnScanChange(scanState: ScanState, capturedImage: Bitmap? = null) {
        requireActivity().runOnUiThread {
            when (scanState) {
                ScanState.LOADING -> {
                    Glide.with(this@FPSSearchPlateManuallyKotlin).load(capturedImage)
                        .fitCenter()
                        .into(imagePreview)

                    mLoader?.visibility = View.VISIBLE
                    viewFinder.visibility = View.INVISIBLE
                    imagePreview.visibility = View.VISIBLE
                    cameraTextView?.text = "Analyse de la plaque en cours..."
                    focusArea?.visibility = View.GONE
                    floatingScanAction?.visibility = View.GONE
                    floatingRetryAction?.visibility = View.GONE
                    plateSearch?.setText("")
                    mEraseBt?.visibility = View.INVISIBLE
                    mSearchBt?.visibility = View.INVISIBLE
                }
                // The captured photo stays on screen beside the read plate, and only the retry
                // button is shown to go back to the live preview.
                ScanState.SUCCEEDED -> {
                    mLoader?.visibility = View.GONE
                    cameraTextView?.text = "Vérifier la plaque lue avant de continuer"
                    floatingScanAction?.visibility = View.GONE
                    floatingRetryAction?.visibility = View.VISIBLE
                    mEraseBt?.visibility = View.VISIBLE
                    mSearchBt?.visibility = View.VISIBLE
                }
                // RESTART and FAILED restore the same live-preview layout with an empty plate
                // field; they differ only in the prompt text.
                ScanState.RESTART -> {
                    mLoader?.visibility = View.GONE
                    imagePreview.visibility = View.GONE
                    viewFinder.visibility = View.VISIBLE
                    cameraTextView?.text = "Appuyer pour scanner la plaque"
                    focusArea?.visibility = View.VISIBLE
                    floatingScanAction?.visibility = View.VISIBLE
                    floatingRetryAction?.visibility = View.GONE
                    plateSearch?.setText("")
                    mEraseBt?.visibility = View.VISIBLE
                    mSearchBt?.visibility = View.VISIBLE
                }
                ScanState.FAILED -> {
                    mLoader?.visibility = View.GONE
                    imagePreview.visibility = View.GONE
                    viewFinder.visibility = View.VISIBLE
                    cameraTextView?.text = "Aucune plaque trouvée, appuyer pour relancer"
                    focusArea?.visibility = View.VISIBLE
                    floatingScanAction?.visibility = View.VISIBLE
                    floatingRetryAction?.visibility = View.GONE
                    plateSearch?.setText("")
                    mEraseBt?.visibility = View.VISIBLE
                    mSearchBt?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Asks for confirmation before clearing the plate. Yes resets the field, the search button
     * background, the stored tickets, the result view, pending searches and the scan UI.
     */
    private fun confirmErasePlateDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val title = TextView(context)
        title.textSize = 18f
        title.setTextColor(Color.BLACK)
        title.setPadding(18, 18, 18, 18)
        title.setText(R.string.are_you_sure_errase_plate)
        builder.setCustomTitle(title)
            .setPositiveButton(
                R.string.title_yes
            ) { dialog, which ->
                plateSearch!!.setText("")
                mSearchBt!!.setBackgroundResource(R.drawable.widget_button_rectangle)
                clearTicketsLists()
                setDefaultView()
                removeCallbacks()
                setupUiOnScanChange(ScanState.RESTART)
            }
            .setNegativeButton(R.string.title_no,
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })

        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Shown when the ticket server reports too many results, asking for more characters of the
     * plate and hiding the progress bar.
     */
    private fun updateViewWhenTooFPS() {
        fullPLateMsg!!.text = getString(R.string.more_character_plate_required)
        fullPLateMsg!!.visibility = View.VISIBLE
        progressBar!!.visibility = View.INVISIBLE
    }

    /**
     * Checks in order: too many results, then a user stop (dropped once), then server errors, then
     * the empty result. Otherwise it builds the list, with a "create FPS" row first when the typed
     * plate is not among the results and neither task failed.
     */
    private fun postExecuteSearch(plates: List<String>) {
        setDefaultView()
        if (hasErrorTooManyFps) {
            updateViewWhenTooFPS()
            return
        }
        if (mHasBeenStopped) {
            mHasBeenStopped = false
            return
        }
        if (hasErrorTickets || hasErrorFps) {
            noPlateMsg!!.text = resources.getString(R.string.server_error)
            noPlateMsg!!.setTextColor(resources.getColor(R.color.Gray))
            noPlateMsg!!.visibility = View.VISIBLE
            plateList!!.visibility = View.GONE
            return
        }
        if (plates.isEmpty()) {
            // A 500 from the ticket server is not treated as an error flag; its body is shown in
            // red only when no plate was found.
            if (httpTicketsResponse == 500) {
                noPlateMsg!!.text = httpTicketsRespMsg
                noPlateMsg!!.setTextColor(resources.getColor(R.color.Red))
            } else {
                noPlateMsg!!.text = resources.getString(R.string.no_plate_found)
                noPlateMsg!!.setTextColor(resources.getColor(R.color.Gray))
            }
            noPlateMsg!!.visibility = View.VISIBLE
        }
        // For example typing AB123CD and getting back only AB123CE gives two rows: "create FPS for
        // AB123CD" and AB123CE.
        val mergeAdapter = MergeAdapter()
        if (!plates.contains(plateNumber) && !hasErrorTickets && !hasErrorFps) {
            val createFpsForSearch = ArrayList<String>()
            val createFpsForSearchString =
                resources.getString(R.string.create_fps_for, plateNumber)
            createFpsForSearch.add(createFpsForSearchString)
            val fpsPlateAdapter = PlateAdapter(
                activity,
                R.layout.row_parking_ticket_plate_create_fps,
                createFpsForSearch,
                ticketConfigResult,
                zoneFilterIndex
            )
            mergeAdapter.addAdapter(fpsPlateAdapter)
        }
        plateList!!.visibility = View.VISIBLE
        // The results adapter is only rebuilt while the fragment is attached to an activity.
        if (activity != null) {
            plateAdapter = PlateAdapter(
                activity,
                0,
                plates,
                ticketConfigResult,
                zoneFilterIndex
            )
            plateAdapter?.setSearchString(plateNumber)
        }
        mergeAdapter.addAdapter(plateAdapter)
        plateList!!.adapter = mergeAdapter
    }

    /**
     * Fills the spinner with the placeholder and then the zones. `selectedZonePosition` is a zone
     * index and is shown at index + 1: with 3 zones (size 4), index 2 shows item 3, and -1 shows
     * the placeholder.
     */
    private fun fillZoneSpinner(listZones: List<TicketConfig.Zone>?, selectedZonePosition: Int) {
        zonesWithAll.clear()
        zonesWithAll.add(TicketConfig.selectZone)
        if (listZones != null) {
            for (zone in listZones) {
                zonesWithAll.add(zone)
            }
        } else {
            // With no zones passed and none cached, the spinner holds only the placeholder until
            // GVsTicketConfig calls this again with the zones from the server.
            if (ticketsList.zonesList.isNotEmpty())
                zonesWithAll.addAll(ticketsList.zonesList)
            else
                getTicketsConfig()
        }
        zoneAdapter = SelectZoneAdapter(
            activity,
            0,
            zonesWithAll
        )
        zones!!.setAdapter(zoneAdapter)
        // The name and colour are only set when there is at least one real zone and the saved
        // index is within range; otherwise the widget keeps its previous label.
        if (zonesWithAll.size != 1 && zonesWithAll.size - 1 > selectedZonePosition) {
            zones!!.setZoneName(zonesWithAll
                .get(selectedZonePosition + 1).name)
            zones!!.setIconColor(
                zonesWithAll.get(selectedZonePosition + 1).color
            )
        }
    }

    /**
     * Drops any search runnable still queued on the handler so it cannot start once the user has
     * stopped or cleared the search.
     */
    private fun removeCallbacks() {
        handler.removeCallbacks(runnableTicketsAndFps)
        handler.removeCallbacks(runnableTickets)
    }

    /**
     * Clears stored results and then starts both the ticket and FPS searches.
     */
    var runnableTicketsAndFps: Runnable = Runnable {
        clearTicketsLists()
        searchPlateAndFps()
    }
    /**
     * Clears stored results and then starts only the ticket search.
     */
    var runnableTickets: Runnable = Runnable {
        clearTicketsLists()
        searchTickets()
    }

    /**
     * Fills the control model with the plate, an OK control state, a started flag and the network
     * type before opening NewFPSActivity.
     */
    private fun startNewFPSActivity(plate: String) {
        FPSModelProvider.getInstance().reset()
        FPSModelControl.getInstance().getData().getChildWrapper("ControlState")
            .set("CONTROL_OK")
        FPSModelControl.getInstance().getData().getChildWrapper("Plate").set(
            plate
        )
        FPSModelControl.getInstance().getData().getChildWrapper("IsStarted").set(
            true
        )
        FPSModelControl.getInstance().getData().getChildWrapper("NetworkType").set(
            Connectivity(context).mobileConnectionType
        )
        startActivityForResult(Intent(activity, NewFPSActivity::class.java), Activity.RESULT_OK)
        cancel()
    }

    /**
     * Does nothing while a config request is still running, and only asks for the config when a
     * session is logged in.
     */
    private fun getTicketsConfig() {
        if (asyncConfTask != null) {
            if (asyncConfTask?.status == AsyncTask.Status.RUNNING) {
                return
            }
        }
        if (Session.getInstance().isLogged()) {
            asyncConfTask = GVsTicketConfig()
            asyncConfTask?.execute("")
            Log.d("Request", "Get Zones FPSSearchPlaceManuallyKotlin")
        }
    }

    /**
     * A running ticket check is cancelled before a new one starts. A cancelled AsyncTask gets
     * onCancelled rather than onPostExecute, so it does not decrement the task counter.
     */
    private fun checkTickets(plate: String?) {
        Log.d("Checks Tickets", "Plate " + plate)
        if (asyncCheckTask != null) {
            if (asyncCheckTask?.status == AsyncTask.Status.RUNNING) {
                asyncCheckTask?.cancel(true)
            }
        }
        asyncCheckTask = GVsTicketChecker()
        asyncCheckTask?.execute(plate)
    }

    /**
     * Builds the fines search for the plate through FPSMessage and starts the FPS request,
     * cancelling one that is still running.
     */
    private fun checkFps(plate: String?) {
        Log.d("Checks FPS", "Plate " + plate)
        if (asyncFpsTask != null) {
            if (asyncFpsTask?.status == AsyncTask.Status.RUNNING) {
                asyncFpsTask?.cancel(true)
            }
        }
        val fpsMessage = FPSMessage()
        val FPSFinesSearch: FPSFinesSearch = fpsMessage.getFinesSearchByPlate(plate)
        asyncFpsTask = GVsFpsCheck(FPSFinesSearch)
        asyncFpsTask?.execute()
    }

    /**
     * Cancels every task that is still running; their onPostExecute then does not run.
     */
    private fun cancelRequests() {
        if (asyncCheckTask != null) if (asyncCheckTask?.status == AsyncTask.Status.RUNNING) asyncCheckTask?.cancel(true)
        if (asyncFpsTask != null) if (asyncFpsTask?.status == AsyncTask.Status.RUNNING) asyncFpsTask?.cancel(true)
        if (asyncConfTask != null) if (asyncConfTask?.status == AsyncTask.Status.RUNNING) asyncConfTask?.cancel(true)
    }

    private fun byteArrayToBmp(img: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(img, 0, img.size)
    }

    /**
     * The counter is set after the tasks start. This still works because AsyncTask calls
     * onPostExecute later on the main thread, after this method has returned.
     */
    private fun searchPlateAndFps() {
        checkTickets(plateNumber)
        checkFps(plateNumber)
        searchTicketsAndFps = 2
        plates.clear()
    }

    private fun searchTickets() {
        checkTickets(plateNumber)
        searchTicketsAndFps = 1
        plates.clear()
    }

    /**
     * Hides the progress, list and message, then shows one of three layouts: the plate image from
     * an edge LPR read, the full-plate layout when the config requires it, or the plain layout
     * with the small erase button.
     */
    private fun setDefaultView() {
        progressBar!!.visibility = View.GONE
        plateList!!.visibility = View.GONE
        noPlateMsg!!.visibility = View.GONE

        if (FPSModelControl.isManualSearchAfterEdgeLpr()) {
            val plateImg: ByteArray = FPSModelControl.getPlateImg()
            val bmp = byteArrayToBmp(plateImg)
            imgPlate!!.visibility = View.VISIBLE
            mFullPlateLayout!!.visibility = View.GONE
            // The image view takes the bitmap's pixel height, so the plate picture is shown at its
            // own height.
            imgPlate!!.layoutParams.height = bmp.height
            imgPlate!!.setImageDrawable(BitmapDrawable(resources, bmp))
            checkPlate!!.visibility = View.VISIBLE
            mEraseNormal!!.visibility = View.GONE
        } else if (ticketConfigResult != null && ticketConfigResult!!.isFullPlateRequired()) {
            fullPLateMsg!!.text = getString(R.string.full_plate_required)
            fullPLateMsg!!.visibility = View.VISIBLE
            mFullPlateLayout!!.visibility = View.VISIBLE
            mSearchBt!!.visibility = View.VISIBLE
            mEraseBt!!.visibility = View.VISIBLE
            mStopBt!!.visibility = View.GONE
            mEraseNormal!!.visibility = View.GONE
        } else {
            fullPLateMsg!!.visibility = View.GONE
            mFullPlateLayout!!.visibility = View.GONE
            mEraseNormal!!.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the tickets and FPS values in the shared FPSTickets store, which other screens read
     * through FPSModelProvider.
     */
    private fun clearTicketsLists() {
        ticketsList.clearTicketsList()
        ticketsList.clearFpsValues()
    }

    /**
     * Returns the FPS records that are already done locally and whose licence plate equals the
     * searched plate exactly; records with a null plate at any level are skipped.
     */
    private fun getIntFpsList(plate: String?): List<FPSRoot> {
        val listFullFps: List<FPSRoot> = FPSDataSource.getFpsDone()
        var listByPlate: MutableList<FPSRoot> = ArrayList<FPSRoot>()
        for (fps in listFullFps) {
            if (fps != null && fps.licensePlate != null && fps.licensePlate!!.plate != null && fps.licensePlate!!.plate == plate) {
                listByPlate.add(fps)
            }
        }
        return listByPlate
    }

    /**
     * Two FPS records count as the same when their `fineLegalId` values are equal; a null id on
     * either side never matches.
     */
    private fun isFpsInList(fpsFullList: List<FPSRoot>?, fps: FPSRoot?): Boolean {
        if (fpsFullList != null && fps != null) {
            for (fpsTmp in fpsFullList) {
                if (fpsTmp.fineLegalId != null && fps.fineLegalId != null && fpsTmp.fineLegalId == fps.fineLegalId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Stores the server's ticket configuration in this fragment and in the shared ticket store,
     * then refills the spinner with the new zones and redraws the default view, since the
     * full-plate rule may have changed.
     */
    protected inner class GVsTicketConfig : TicketConfig(TicketConfig.TicketsContext.GVS) {
        override fun onPostExecute(ticketResult: TicketConfig.TicketConfigResult) {
            // A result that arrives after the fragment was detached is dropped, since the views
            // and resources it uses are no longer available.
            if (!isAdded) return
            ticketConfigResult = ticketResult
            ticketsList.setConfigResult(ticketConfigResult)
            if (activity != null) {
                fillZoneSpinner(
                    ticketResult.getZones(), Settings.GVs.LAST_ZONE_ID.value(-1) as Int
                )
                ticketsList.setZonesList(ticketResult.getZones())
                setDefaultView()
            }
        }

        override fun onCancelled() {
            super.onCancelled()
        }
    }

    /**
     * Fetches tickets for a plate and sorts the HTTP result into error flags. Status 0 is a
     * network error; 503 with TooManyResultException sets the too-many flag; any other status of
     * 300 or more except 500 shows the body and sets the ticket error.
     */
    protected inner class GVsTicketChecker :
        TicketChecker(
            context,
            TicketChecker.TicketsContext.GVS
        ) {
        override fun onPostExecute(result: TicketChecker.TicketResult) {
            Log.i("FPSSearchPlate", "GVsTicketChecker onPostExecute")
            if (!isAdded) return

            // Both flags are reset for every answer so that an earlier failure does not affect
            // this search.
            hasErrorTickets = false
            hasErrorTooManyFps = false

            if (httpResponseCode == 0) {
                Logs.showErrorMessage(
                    context,
                    "Tickets",
                    getString(R.string.server_tickets_error_network)
                )
                hasErrorTickets = true
            } else if (httpResponseCode == 503 && httpBody.contains("TooManyResultException")) {
                hasErrorTooManyFps = true
            } else if (httpResponseCode >= 300 && httpResponseCode != 500 &&
                !httpBody.contains("TooManyResultException")
            ) {
                Logs.showErrorMessage(
                    context,
                    "Tickets",
                    httpBody
                )
                hasErrorTickets = true
            }
            httpTicketsResponse = httpResponseCode
            httpTicketsRespMsg = httpBody

            // Each ticket's plate is added once to `plates`, so the FPS task can merge its own
            // plates into the same list.
            if (!result.getTickets().isEmpty()) {
                val ticketList = result.getTickets()
                ticketsList.setTicketsList(ticketList)

                for (ticket in ticketList) {
                    val plate = ticket.plate
                    if (!plates.contains(plate)) {
                        plates.add(plate)
                    }
                }
            }
            // The task that brings the counter to zero or below renders the collected results.
            searchTicketsAndFps--
            if (searchTicketsAndFps <= 0) {
                postExecuteSearch(plates)
            }
        }
    }

    /**
     * Fetches FPS fines for a plate and merges them with FPS records already done on the device.
     * Status 0 is a network error; a 2xx other than 200 or 204, such as 201, is an unexpected
     * code; 300 or more shows the FNMS error codes.
     */
    protected inner class GVsFpsCheck(searchFPSFinesObj: FPSFinesSearch?) :
        FPSFinesRequest(searchFPSFinesObj) {
        override fun onPostExecute(fpsObj: Any) {
            Log.i("FPSSearchPlate", "GVsFpsCheck onPostExecute")
            if (!isAdded) return
            val httpResponseCode = responseCode
            hasErrorFps = false
            if (httpResponseCode != null && httpResponseCode == 0) {
                Logs.showErrorMessage(
                    context,
                    getString(
                        R.string.server_log, getProviderName(
                            context
                        )
                    ),
                    resources.getString(R.string.error_network)
                )
                hasErrorFps = true
            } else if (httpResponseCode!! < 300 && httpResponseCode != 200 && httpResponseCode != 204) {
                Logs.showErrorMessage(
                    context,
                    getString(
                        R.string.server_log, getProviderName(
                            context
                        )
                    ),
                    getString(
                        R.string.wrong_return_http_code,
                        httpResponseCode.toString()
                    )
                )
                hasErrorFps = true
            } else if (httpResponseCode!! >= 300) {
                Logs.showErrorMessage(
                    context,
                    getString(
                        R.string.server_log, getProviderName(
                            context
                        )
                    ),
                    ("\n     " + getString(R.string.impossible_get_fps) + "\n     \n     ").trimIndent() +
                        getErrorStringFnms(
                        context,
                        fnmsErrorCodes
                    )
                )
                hasErrorFps = true
            }
            var fpsToDisplay: FPSFines? = null
            if (fpsObj is FPSFines) {
                fpsToDisplay = fpsObj
            }
            if (fpsToDisplay != null && fpsToDisplay.matches != null) {
                ticketsList.setFpsValues(fpsToDisplay.matches)
                // Plates from the server have their hyphens removed, for example AB-123-CD becomes
                // AB123CD, so they match how the plate was typed.
                for (fps in fpsToDisplay.matches) {
                    var plate = fps.licensePlate!!.plate
                    if (plate!!.contains("-")) {
                        plate = plate.replace("-", "")
                    }
                    if (!plates.contains(plate)) {
                        plates.add(plate)
                    }
                }
            }
            // Local FPS records for the typed plate are added to the store unless one with the
            // same legal id came from the server, and their plates also go into the result list.
            val fpsIntList = getIntFpsList(plateNumber)
            val listFpsFull = ticketsList.fpsValues
            for (fpsInt in fpsIntList) {
                if (!isFpsInList(listFpsFull, fpsInt)) {
                    ticketsList.addFps(fpsInt)
                }
                if (!plates.contains(fpsInt.licensePlate!!.plate)) {
                    plates.add(fpsInt.licensePlate!!.plate!!)
                }
            }
            // Same countdown as the ticket task; when both run, the one that finishes second calls
            // postExecuteSearch.
            searchTicketsAndFps--
            if (searchTicketsAndFps <= 0) {
                postExecuteSearch(plates)
            }
        }
    }

    /**
     * Layout inflated for this fragment; setupView looks all of its widgets up by id.
     */
    override fun getLayout(): Int = R.layout.gvs_search_plate_manual
}
