/*
 * Runs a live camera preview through an on-device licence-plate reading engine, shows a plate
 * guide rectangle with photo and flash buttons, and hands the recognised plates to a registered
 * Plates listener. setupView reads the preview height, compression ratio and app type from the
 * arguments. InializeEdgeLpr then checks the engine licence, builds the LVCamera, wires the button
 * touches and configures the engine instances from AnprCfg. Pressing the photo button turns image
 * analysis on through SetAnprStatus. LVCamera then calls callbackReturnPlate for each read, which
 * filters by read quality, collects plate strings and, after three reads, delivers them, pauses
 * the camera and stops analysis. The flags m_nInitialized, m_nLprRunning and isCameraActive are
 * shared by the touch handlers, the plate callback and the flash logic.
 */
package com.solrelia.lsmobile.utils.edgelpr.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altalin.edgelpran.EdgeLprAn;
import com.altalin.edgelpran.FrameInf;
import com.altalin.edgelpran.UserEdgeCfg;
import com.altalin.edgelpran.UserEdgeCfgAd;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.edgelpr.ActionCfg;
import com.solrelia.lsmobile.utils.edgelpr.AnprCfg;
import com.solrelia.lsmobile.utils.edgelpr.LVCamera;
import com.solrelia.lsmobile.utils.edgelpr.utils.LapiContexts;
import com.solrelia.lsmobile.utils.edgelpr.utils.UpdateLicenseProcessing;
import com.solrelia.lsmobile.utils.licensing.network.LicSetStatusService;
import com.solrelia.lsmobile.utils.screen.ScreenDimensions;
import com.solrelia.lsmobile.utils.tips.TipsDialog;

import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Locale;

public class CameraFragmentEdgeLPR extends BaseFragment implements LVCamera.PlateEvent {

    /**
     * Told when the photo button starts or stops analysis; it may be null, so each call site
     * checks it first.
     */
    private OnStateChangeListener mStateChangeListener;

    @Override
    public int getLayout() {
        return R.layout.gvs_camera_fragment;
    }

    /**
     * Argument keys written by newInstance and read back in setupView.
     */
    private static final String KEY_RATIO = "key_ratio";
    private static final String KEY_CAM_HEIGHT = "key_cam_height";
    private static final String KEY_APP = "key_app";

    /**
     * Passed to LVCamera and used as the divisor of the base engine image height in
     * InializeEdgeLpr; for example 1.5 turns 405 into 270.
     */
    private float mRatioCompression;
    /**
     * Preview height in pixels; sizes the waiting layout and places the plate rectangle, the photo
     * button and the photo tip cursor.
     */
    private int mCameraHeight;
    private RelativeLayout mBtPhotoLayout;
    private RelativeLayout mBtFlashLayout;

    private ImageView mBtPhoto;
    private ImageView mBtFlash;
    /**
     * App context used for rights checks and licence services; stays null when newInstance
     * received no app.
     */
    private LapiContexts.App mApp;

    private static final String TAG = "MainActivity: ";
    TextToSpeech m_TextToSpeech;
    private EdgeLprAn m_sEdgeLprAn = null;

    /**
     * Size of the recent-plate ring m_szPlateList; with 1, only the last accepted plate is
     * remembered for duplicate checks.
     */
    final  private int m_nNumList = 1;
    /**
     * Slot last written in m_szPlateList; it is advanced before each write and wraps to 0 at
     * m_nNumList.
     */
    private int m_nNumPlate = 0;

    private ImageView plateRect;

    private LVCamera m_oCamera;

    private RelativeLayout mainScreen,waitingLayout;
    private TextView waitingTxt;

    /**
     * Request codes that onActivityResult matches as the literals 1 and 2.
     */
    protected final int      CODE_ANPR_CFG       = 1;
    protected final int      CODE_ACTION_CFG     = 2;
    protected final String   m_sFileCfg          = "EdgeLprDemo.dat";
    protected       AnprCfg  m_oAnprCfg          = null;
    protected       ActionCfg  m_sActionCfg        = null;
    /**
     * Set to 1 once engine instance 1 initialises with result 1; while it is 0 the photo button
     * only shows an error toast.
     */
    protected       int      m_nInitialized      = 0;
    /**
     * 1 while image analysis is on; set by SetAnprStatus and cleared by a photo-button press or
     * after three plate reads.
     */
    protected       int      m_nLprRunning       = 0;
    /**
     * checkRightsreceiver waits for the rights check and receiver waits for the licence update
     * result; onPause unregisters both and nulls them.
     */
    private BroadcastReceiver receiver,checkRightsreceiver;

    /**
     * Recent accepted plates, each slot started as "" so the equals comparison in
     * callbackReturnPlate never meets null; timerRunnable empties it periodically.
     */
    private String []        m_szPlateList;

    /**
     * Start, in milliseconds, of the current window after which timerRunnable clears the
     * recent-plate list.
     */
    long startTime = 0;

    /**
     * Distinct plate strings seen since the last delivery; copied out and cleared every third
     * read.
     */
    private ArrayList<String> platesList = new ArrayList<String>();

    /**
     * Number of callbackReturnPlate calls since the last delivery; reset to 0 when it reaches 3.
     */
    private int cpt = 0;

    /**
     * True between setCamera(true) and setCamera(false); toggleFlashConfig lights the torch only
     * while this is true.
     */
    private boolean isCameraActive = false;

    /**
     * Receives the distinct plate strings and the image bytes of the third read;
     * callbackReturnPlate calls it without a null check, so it must be set before three reads
     * arrive.
     */
    public interface Plates {
        public void callbackReturnPlateList(ArrayList<String> plate);
        public void callbackReturnPlateImg(byte[] plate);
    }

    private Plates platesInterface;

    public void setOnPlatePropositionEvent(Plates PlateEventClass)
    {
        platesInterface = PlateEventClass;
    }

    /**
     * Tips dialog last created; once it is non-null, onResume skips building the tips again.
     */
    private TipsDialog dg = null;

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.mStateChangeListener = listener;
    }

    /**
     * Lets the host react when analysis is switched on or off from the photo button.
     */
    public interface OnStateChangeListener {
        void onStartOcr();

        void onStopOcr();
    }

    /**
     * Arguments are attached only when app is non-null; otherwise setupView finds none, so height
     * and ratio stay 0 and mApp stays null.
     */
    public static CameraFragmentEdgeLPR newInstance(int height, float ratio, LapiContexts.App app) {
        CameraFragmentEdgeLPR cameraFragmentEdgeLPR = new CameraFragmentEdgeLPR();
        if (app != null) {
            Bundle args = new Bundle();
            args.putInt(KEY_CAM_HEIGHT, height);
            args.putFloat(KEY_RATIO, ratio);
            args.putString(KEY_APP, app.name());
            cameraFragmentEdgeLPR.setArguments(args);
        }
        return cameraFragmentEdgeLPR;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setupView(View view) {
        mainScreen = view.findViewById(R.id.mainScreen);
        waitingLayout = view.findViewById(R.id.checkingLic);
        waitingTxt = view.findViewById(R.id.waitingText);
        mBtPhotoLayout = view.findViewById(R.id.btPhotoLayout);
        mBtFlashLayout = view.findViewById(R.id.btFlashLayout);
        mBtPhoto = view.findViewById(R.id.btPhoto);
        mBtFlash = view.findViewById(R.id.btFlash);
        // Text-to-speech engine used to announce detected plates
        m_TextToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is set only if engine start-up did not report an error.
                if (status != TextToSpeech.ERROR) {
                    m_TextToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        // Default configurations are created first so they exist even when LoadCfg throws.
        m_oAnprCfg = new AnprCfg();
        m_sActionCfg = new ActionCfg();

        Bundle args = getArguments();
        if (args != null) {
            mCameraHeight = args.getInt(KEY_CAM_HEIGHT);
            mRatioCompression = args.getFloat(KEY_RATIO);
            mApp = LapiContexts.getAppType(args.getString(KEY_APP));
        }

        // The waiting layout takes the preview height so it covers exactly the camera area.
        waitingLayout.getLayoutParams().height = mCameraHeight;

        // Load saved configuration if it exists
        try
        {
            // Any exception is printed and ignored, leaving the default configurations in place.
            LoadCfg();
        }
        catch(StreamCorruptedException e)
        {
            e.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        // Must run after the views are found and the arguments read, since it uses mainScreen,
        // waitingLayout, mRatioCompression and mApp.
        InializeEdgeLpr(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("CameraScan","Started");

        int plateHeight = (int) getResources().getDimension(R.dimen.height_plate_rect);

        // Centres the guide rectangle in the preview; with a preview height of 1000 and a
        // rectangle height of 200 its top lands at 400.
        plateRect.setY((mCameraHeight / 2f) - (plateHeight / 2f));

        if (getContext() != null) {
            int photoHeight = (int) getResources().getDimension(R.dimen.height_photo_icon);
            // Keeps the photo button 16 dp above the bottom of the preview.
            mBtPhotoLayout.setY(mCameraHeight - photoHeight - ScreenDimensions.pxFromDp(getContext(), 16f));
        }

        initCameraIcons();

        // Once a tips dialog exists the tips are not rebuilt; nothing here resets dg, so they
        // appear at most once per fragment instance.
        if(dg != null){
            return;
        }

        Point tipCursorPoint = getPhotoTipsCursorPoint();

        // The photo tip comes first, and its dismissal chains to the flash tip if that setting
        // still asks for it.
        if(Settings.LSMobile.RESHOW_OCR_PHOTO_TIPS.value()){
            dg = new TipsDialog(getActivity(),
                getResources().getDrawable(R.drawable.ic_touch_app_blue),
                getResources().getString(R.string.gvs_tips_title),
                getResources().getString(R.string.ocr_photo_tips_desc),
                getResources().getString(R.string.mce_tips_user_linked_reshow),
                getResources().getString(R.string.mce_tips_user_linked_close),
                Settings.LSMobile.RESHOW_OCR_PHOTO_TIPS,
                tipCursorPoint.y,
                tipCursorPoint.x,
                false
            );

            dg.setOnDismissListener(dialog -> {
                // Dismissals arriving after the fragment is detached are ignored, because the
                // chained flash tip needs resources and an activity.
                if(!isAdded()) {
                    return;
                }

                dg.onDismiss();
                if(Settings.LSMobile.RESHOW_OCR_FLASH_TIPS.value()) {
                    displayFlashTips();
                }
            });
            dg.show();
        } else if(Settings.LSMobile.RESHOW_OCR_FLASH_TIPS.value()) {
            displayFlashTips();
        }
    }

    /**
     * Replaces dg with a flash-button tip; nothing is shown when the fragment has no activity.
     */
    private void displayFlashTips() {
        Point tipCursorPoint = getFlashTipsCursorPoint();

        if(getActivity() == null){
            return;
        }

        dg = new TipsDialog(getActivity(),
                getResources().getDrawable(R.drawable.ic_touch_app_blue),
                getResources().getString(R.string.gvs_tips_title),
                getResources().getString(R.string.ocr_flash_tips_desc),
                getResources().getString(R.string.mce_tips_user_linked_reshow),
                getResources().getString(R.string.mce_tips_user_linked_close),
                Settings.LSMobile.RESHOW_OCR_FLASH_TIPS,
                tipCursorPoint.y,
                tipCursorPoint.x,
                false
        );

        dg.show();
    }

    /**
     * x is the full screen width minus the photo button width and the finger-tip size, for example
     * 1080 - 150 - 60 = 870, and y is the preview height; it stays (0,0) if the button or its
     * layout parameters are missing.
     */
    private Point getPhotoTipsCursorPoint(){
        Point pointCursor = new Point();

        if(mBtPhoto != null && mBtPhoto.getLayoutParams() != null && getResources() != null) {
            pointCursor.x = (int) (ScreenDimensions.getFullScreenWidth() - mBtPhoto.getLayoutParams().width - getResources().getDimension(R.dimen.size_finger_tips));
            pointCursor.y = mCameraHeight;
        }

        return pointCursor;
    }

    /**
     * Same x as the photo tip, but y is the photo icon height dimension instead of the preview
     * height.
     */
    private Point getFlashTipsCursorPoint(){
        Point pointCursor = new Point();

        if(mBtPhoto != null && mBtPhoto.getLayoutParams() != null && getResources() != null) {
            pointCursor.x = (int) (ScreenDimensions.getFullScreenWidth() - mBtPhoto.getLayoutParams().width - getResources().getDimension(R.dimen.size_finger_tips));
            pointCursor.y = (int) getResources().getDimension(R.dimen.height_photo_icon);
        }

        return pointCursor;
    }

    /**
     * Empty hook called from InializeEdgeLpr; a subclass can override it.
     */
    protected void GetMainViewCtrID()
    {
    }
    /**
     * Empty hook called from InializeEdgeLpr right after GetMainViewCtrID.
     */
    public void SetMainViewListeners()
    {
    }

    /**
     * Empty here; declared to throw so that setupView catches any loading failure and keeps the
     * defaults.
     */
    protected void LoadCfg() throws StreamCorruptedException, Exception
    {}

    /**
     * Callback function that notify of LPR transaction.
     * @param sFrameInf the license plate information object.
     * @param plateImg the image of the read plate
     */
    @Override
    public void callbackReturnPlate(FrameInf sFrameInf, byte[] plateImg)
    {
        Log.i("CameraScan","Scanning");
        // Get the plate string
        String sPlate = sFrameInf.GetPlate();

        // Discard duplicated plates
        boolean bValidPlate1st = true;

        // A plate equal to a recent entry is marked a duplicate, yet it still enters platesList
        // and still counts toward cpt below.
        for (int i = 0; i < m_nNumList; i++)
        {
            if (m_szPlateList[i].equals(sPlate))
            {
                bValidPlate1st = false;
            }
        }

        // Check if the plate complies with the Action configuration
        int nSumFia = 0;
        int nNumOfChars = sPlate.length();

        // Sums the per-character reliability; when bAllChars is set, any single character below
        // nReadQuality rejects the plate.
        for (int j = 0; j < nNumOfChars; j++)
        {
            nSumFia += sFrameInf.GetFiability((short) j);

            if (m_sActionCfg.bAllChars && sFrameInf.GetFiability((short)j) < m_sActionCfg.nReadQuality)
            {
                bValidPlate1st = false;
            }
        }

        // Integer average, and an empty plate keeps the sum of 0; reliabilities 90, 80 and 70 give
        // 240 / 3 = 80, which is rejected if nReadQuality is 85.
        int nAvgFia = (nNumOfChars > 0) ? (nSumFia / nNumOfChars) : nSumFia;

        if (nAvgFia < m_sActionCfg.nReadQuality)
        {
            bValidPlate1st = false;
        }

        // Add new plate to the plate list and remove the oldest one
        if (bValidPlate1st)
        {
            // Announces the plate, then spells it one character at a time. QUEUE_FLUSH replaces
            // the previous utterance, so the calling thread sleeps 2 s and then 0.7 s per
            // character; a seven-character plate blocks for about 6.9 s.
            if(m_sActionCfg.bPlateVoice) {

                m_TextToSpeech.speak("Plate detected     ", TextToSpeech.QUEUE_FLUSH, null);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {

                }
                for (int i = 0; i < sPlate.length(); i++) {
                    String letter = sPlate.substring(i, i + 1);
                    m_TextToSpeech.speak(letter, TextToSpeech.QUEUE_FLUSH, null);
                    try {
                        Thread.sleep(700);
                    } catch (InterruptedException e) {

                    }
                }
            }
            // The index is advanced before the write; with m_nNumList at 1 it always returns to
            // slot 0.
            m_nNumPlate++;      //wrap plate num if > num_plates_in_list

            if (m_nNumPlate >= m_nNumList)
            {
                m_nNumPlate = 0;
            }

            m_szPlateList[m_nNumPlate] = sPlate;

        }

        // Collects each distinct string whether or not it passed the duplicate and quality checks.
        if(!platesList.contains(sPlate)){
            platesList.add(sPlate);
        }

        cpt++;

        // On every third read the list is copied, so clearing it leaves the listener's copy
        // intact. The image of this third read is delivered, the camera is paused, the rectangle
        // hidden, analysis switched off and the counter reset.
        if(cpt >= 3){
            ArrayList<String> platesList2 = new ArrayList<String>();
            platesList2.addAll(platesList);
            platesList.clear();
            platesInterface.callbackReturnPlateList(platesList2);
            platesInterface.callbackReturnPlateImg(plateImg);
            m_oCamera.PauseCamera();
            plateRect.setVisibility(View.GONE);
            // Stop LPR and Reset Camera
            m_oCamera.ActivateImageAnalysis(0, m_sActionCfg.nSkipFrames);
            m_nLprRunning = 0;
            setCamera(false);
            cpt = 0;

        }
    }

    public void onClick(View v)
    {
        v.getId();
    }

    @Override
    public void onPause()
    {
        if(m_TextToSpeech !=null){
            m_TextToSpeech.stop();
            m_TextToSpeech.shutdown();
        }
        super.onPause();
        if(m_TextToSpeech !=null){
            m_TextToSpeech.stop();
            m_TextToSpeech.shutdown();
        }
        // Releases engine instances 0 and 1 and then the engine library; m_sEdgeLprAn must already
        // have been created by InializeEdgeLpr.
        m_sEdgeLprAn.EdgeTerminateInstance(0L);
        m_sEdgeLprAn.EdgeTerminateInstance(1L);
        m_sEdgeLprAn.EdgeDllTerminate();
        timerHandler.removeCallbacks(timerRunnable);
        if(m_oCamera != null) {
            m_oCamera.CloseCamera();
        }

        // Each receiver is unregistered only if still registered and then nulled, so a later pause
        // does not unregister it twice.
        if(receiver != null){
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        if(checkRightsreceiver != null){
            getContext().unregisterReceiver(checkRightsreceiver);
            checkRightsreceiver = null;
        }

        // Closes the tips so the dialog does not outlive the paused window.
        if(dg != null) {
            dg.dismiss();
        }
    }

    @Override
    public void onDestroy()
    {
        // Releases speech, engine and camera again when the fragment is destroyed.
        super.onDestroy();
        if(m_TextToSpeech !=null){
            m_TextToSpeech.stop();
            m_TextToSpeech.shutdown();
        }
        m_sEdgeLprAn.EdgeTerminateInstance(0L);
        m_sEdgeLprAn.EdgeTerminateInstance(1L);
        m_sEdgeLprAn.EdgeDllTerminate();
        timerHandler.removeCallbacks(timerRunnable);
        if(m_oCamera != null) {
            m_oCamera.CloseCamera();
        }
    }

    Handler timerHandler = new Handler();
    /**
     * Every 500 ms, when nResetPlateQueu is positive and the seconds part of the elapsed time
     * exceeds it, clears the recent plates so a repeated plate is accepted again. With a limit of
     * 10, it clears at 11 s elapsed and restarts the window.
     */
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            long elapsedTime = (currentTime-startTime)/1000;
            int minute=(int)elapsedTime/60;
            int sec=(int)elapsedTime%60;
            if((m_sActionCfg.nResetPlateQueu >0) && (sec > m_sActionCfg.nResetPlateQueu)) {
                // Clears slot 0, which is the whole list while m_nNumList is 1.
                for (int i = 0; i < 1; i++) {
                    m_szPlateList[i] = "";
                }
                startTime = System.currentTimeMillis();
            }
            // Reposts itself, so it keeps running until removeCallbacks in onPause or onDestroy.
            timerHandler.postDelayed(this,500);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // On RESULT_OK, replaces the matching configuration with the serialized object returned;
        // other codes and results are ignored. A new AnprCfg reaches the engine only if
        // InializeEdgeLpr runs again before the engine is initialised.
        switch( requestCode )
        {
            case 1:
                if( resultCode == Activity.RESULT_OK )
                {
                    m_oAnprCfg = (AnprCfg) data.getSerializableExtra("AnprCfg");
                }
                break;
            case 2:
                if( resultCode == Activity.RESULT_OK )
                {
                    m_sActionCfg = (ActionCfg) data.getSerializableExtra("ActionCfg");
                }
                break;
        } // switch( requestCode )
    }


    public void InializeEdgeLpr(View view){
        // Closes any previous camera, so a repeat call from the licence receiver replaces the
        // preview.
        if(m_oCamera !=null) {
            m_oCamera.CloseCamera();
        }
        m_sEdgeLprAn = new EdgeLprAn();
        m_sEdgeLprAn.EdgeSetLprPath("/sdcard/Documents");

        // Initialize the LPR Engine
        checkEdgeLprLic();

        // A fresh ring of "" entries, so earlier reads no longer count as duplicates.
        m_szPlateList = new String[m_nNumList];
        for (int i = 0; i < m_nNumList; i++)
        {
            m_szPlateList[i] = "";
        }
        GetMainViewCtrID();

        SetMainViewListeners();
        // The camera receives the engine and the ratio, and registers this fragment so its reads
        // arrive in callbackReturnPlate.
        m_oCamera = new LVCamera(getContext(),m_sEdgeLprAn, mRatioCompression);
        m_oCamera.registerCallback(this);
        m_oCamera.OpenCamera(0);
        FrameLayout previewContainer = view.findViewById(R.id.camera);
        previewContainer.addView(m_oCamera);

        // Starts the first reset window for timerRunnable.
        startTime = System.currentTimeMillis();
        plateRect = view.findViewById(R.id.plateRect);
        plateRect.setVisibility(View.VISIBLE);

        // A touch down dims the icon and is consumed so the up event arrives. On up the press
        // passes three checks in order: app right, OCR configured (registration URL set or
        // HAS_LAPI), engine initialised. When idle it starts analysis and resumes the camera; when
        // already running it stops analysis.
        mBtPhotoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mBtPhoto.setImageAlpha(160);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBtPhoto.setImageAlpha(255);
                    if(!LapiContexts.hasRight(mApp)){
                       showToast(getString(R.string.ocr_no_license_for_this_app));
                       return false;
                    }
                    // check if OCR is configured
                    if (Settings.LSMobile.URL_REGISTRATION.value("").isEmpty() && !Settings.GVs.HAS_LAPI.value(false)) {
                        showToast(getString(R.string.ocr_not_configured));
                        return false;
                    }

                    if (m_nInitialized == 0) // Engine initialization error
                    {
                        showToast(getString(R.string.ocr_error));
                        return false;
                    } else if(m_nInitialized == 1 && m_nLprRunning == 0){
                        SetAnprStatus();
                        // The camera resumes only if SetAnprStatus actually switched analysis on.
                        if (m_nLprRunning == 1) {
                            m_oCamera.ResumeCamera();
                            plateRect.setVisibility(View.VISIBLE);
                            if(mStateChangeListener !=null)
                                mStateChangeListener.onStartOcr();
                            setCamera(true);
                        }
                    }else {
                        if (m_nLprRunning == 1) {
                            m_oCamera.ActivateImageAnalysis(0, m_sActionCfg.nSkipFrames);
                            m_nLprRunning = 0;
                            setCamera(false);

                            if(mStateChangeListener !=null)
                                mStateChangeListener.onStopOcr();
                        }
                    }
                }

                return false;
            }
        });

        // Same dim-on-down, restore-on-up pattern, toggling the stored flash preference on
        // release.
        mBtFlashLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mBtFlash.setImageAlpha(160);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBtFlash.setImageAlpha(255);
                    toggleFlashConfig();
                }
                return false;
            }
        });

        UserEdgeCfg cfgEdgeProd = new UserEdgeCfg();
        UserEdgeCfgAd cfgEdgedAd = new UserEdgeCfgAd();

        // The engine frame is 720 wide, and its height is 405 divided by the compression ratio; a
        // ratio of 1.0 keeps 405 and 1.5 gives 270.
        final int maxImgWidth = 720;
        int maxImgHeight = 405;  // Recalculated depending on the compression applied
        maxImgHeight = Math.round(maxImgHeight/mRatioCompression);

        // Once initialised, the engine is not reconfigured; later calls only rebuild the camera,
        // the plate list and the listeners.
        if (m_nInitialized == 1)
        {
            return;
        }

        cfgEdgeProd.Set_Label(m_oAnprCfg.Get_AnprCfg());
        cfgEdgeProd.Set_Lang("ES");
        cfgEdgeProd.Set_Width(maxImgWidth);
        cfgEdgeProd.Set_Height(maxImgHeight);
        cfgEdgeProd.Set_ImageType(1);

        // Each boolean option of AnprCfg is mapped to a 1 or 0 flag for the engine.
        if (m_oAnprCfg.Get_TwoLinePlate())
        {
            cfgEdgeProd.Set_MaxPlateLn(1);
        }
        else
        {
            cfgEdgeProd.Set_MaxPlateLn(0);
        }
        if (m_oAnprCfg.Get_AutoPT())
        {
            cfgEdgeProd.Set_TiltAutoCorr(1);
        }
        else
        {
            cfgEdgeProd.Set_TiltAutoCorr(0);
        }

        if (m_oAnprCfg.Get_ForceSx())
        {
            cfgEdgedAd.Set_OnlySxPl(1);
        }
        else
        {
            cfgEdgedAd.Set_OnlySxPl(0);
        }

        // Minimum character count, confidence level and forced time are passed through unchanged.
        cfgEdgedAd.Set_NoPlBelowNChars(m_oAnprCfg.Get_MinCharNum());
        cfgEdgedAd.Set_ConfLevel(m_oAnprCfg.Get_ConfLevel());
        if (m_oAnprCfg.Get_HugePlates())
        {
            cfgEdgedAd.Set_HugePlates(1);
        }
        else
        {
            cfgEdgedAd.Set_HugePlates(0);
        }
        cfgEdgedAd.Set_ForceTime(m_oAnprCfg.Get_ForceTime());

        // set the config for the engine instances 0, 1 and 2; instance 1 decides the initialization state
        long keyResult = m_sEdgeLprAn.EdgeInitInstance(0L, cfgEdgeProd, cfgEdgedAd);
        keyResult = m_sEdgeLprAn.EdgeInitInstance(1L, cfgEdgeProd, cfgEdgedAd);

        // The result of instance 0 is overwritten before it is read; only instance 1 returning 1
        // marks the engine ready.
        if (keyResult == 1)
        {
            m_nInitialized = 1;
        }

        // The result of instance 2 does not affect m_nInitialized.
        keyResult = m_sEdgeLprAn.EdgeInitInstance(2L, cfgEdgeProd, cfgEdgedAd);

    }

    /**
     * Switches analysis on with the configured frame skip only when the engine is ready and idle;
     * otherwise it changes nothing, and the caller checks m_nLprRunning afterwards.
     */
    void SetAnprStatus()
    {
        // Check if the engine is initialized
        if(m_nInitialized == 1) {

            // Check if license plate recognition is already running
            if (m_nLprRunning == 1)
            {

            }
            else
            {
                m_oCamera.ActivateImageAnalysis(1, m_sActionCfg.nSkipFrames);
                showToast(getString(R.string.ocr_ready_to_read_plates));
                m_nLprRunning = 1;
            }
        }
    }

    public void showToast(final String toast)
    {
        Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    private void checkEdgeLprLic(){
        // Keeps the previous licence flag and resets it to false, so a transition back to valid
        // can be detected below.
        boolean lastStateLic = Settings.LSMobile.IS_LAPI_LIC_OK.value(false);

        Settings.LSMobile.IS_LAPI_LIC_OK.setValue(false);
        // From SDK 29 the main screen is hidden here and the condition below is false, so the
        // valid-licence branch runs.
        if(Build.VERSION.SDK_INT > 28){
            mainScreen.setVisibility(View.GONE);
        }
        waitingLayout.setVisibility(View.GONE);
        // Below SDK 29, when the app lacks the right or the engine library fails to initialise,
        // the waiting layout is shown and the rights check is started as a service.
        if(Build.VERSION.SDK_INT < 29 && (!LapiContexts.hasRight(mApp) || m_sEdgeLprAn.EdgeDllInit(getContext()) != 1)) {
            mainScreen.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.VISIBLE);
            waitingTxt.setText(getString(R.string.gvs_lapi_check_rights));
            checkRightsreceiver= new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(!isAdded())
                        return;
                    boolean isChecking = intent.getExtras().getBoolean("checking_status");
                    boolean isFinishProcess = intent.getExtras().getBoolean("has_finish_process");
                    // checking_status true with has_finish_process false means a new licence is
                    // being fetched. A second receiver then waits for the activation result,
                    // rebuilds the engine when update_status is true and restores the main screen
                    // either way.
                    if(isChecking && !isFinishProcess){
                        waitingTxt.setText(getString(R.string.gvs_lapi_get_new_license));
                        receiver= new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                boolean isLicUpdate = intent.getExtras().getBoolean("update_status");
                                if(isLicUpdate)
                                    InializeEdgeLpr(getView());
                                mainScreen.setVisibility(View.VISIBLE);
                                waitingLayout.setVisibility(View.GONE);
                            }
                        };
                        getContext().registerReceiver(receiver,UpdateLicenseProcessing.getFilterLicActivation());
                    }else{
                        mainScreen.setVisibility(View.VISIBLE);
                        waitingLayout.setVisibility(View.GONE);
                    }
                }
            };
            getContext().registerReceiver(checkRightsreceiver,UpdateLicenseProcessing.getFilterCheckRights());
            UpdateLicenseProcessing.startService(getContext().getApplicationContext(), mApp, true);
        }else{
            Log.d("EdgeLPR", "Key loaded");
            // A change from not valid to valid raises HAS_EDGELPR_NEW_LIC; while that flag is set,
            // the status service is started on each valid check.
            if(!lastStateLic){
                Settings.LSMobile.HAS_EDGELPR_NEW_LIC.setValue(true);
            }
            Settings.LSMobile.IS_LAPI_LIC_OK.setValue(true);
            if(Settings.LSMobile.HAS_EDGELPR_NEW_LIC.value(false))
                LicSetStatusService.startService(getContext().getApplicationContext(), LapiContexts.getLapiContext(mApp));
        }
    }

    /**
     * Run on each resume to reset the photo icon to idle and bring the flash icon in line with the
     * stored preference.
     */
    private void initCameraIcons(){
        mBtPhoto.setImageDrawable(getContext().getDrawable(R.drawable.camera));

        setFlashConfig();
    }

    /**
     * Ignored on devices without flash. Flips the stored preference and updates the icon; the
     * torch is lit only while the camera is active and the preference is on.
     */
    private void toggleFlashConfig(){
        if(!m_oCamera.isFlashSupported()){
            return;
        }

        Settings.LSMobile.IS_OCR_FLASH_ACTIVE.setValue(!Settings.LSMobile.IS_OCR_FLASH_ACTIVE.value());

        setFlashConfig();

        if(isCameraActive && Settings.LSMobile.IS_OCR_FLASH_ACTIVE.value()){
            setFlash(true);
        }else{
            setFlash(false);
        }
    }

    private void setFlash(boolean isFlash){
        if(isFlash){
            m_oCamera.setFlashOn();
        } else {
            m_oCamera.setFlashOff();
        }
    }

    /**
     * Active shows the no_camera icon, since a press will stop analysis, and applies the flash
     * preference; inactive shows the camera icon and turns the torch off.
     */
    private void setCamera(boolean isActive) {
        isCameraActive = isActive;
        if(isActive){
            mBtPhoto.setImageDrawable(getContext().getDrawable(R.drawable.no_camera));

            setFlash(Settings.LSMobile.IS_OCR_FLASH_ACTIVE.value());
        } else {
            mBtPhoto.setImageDrawable(getContext().getDrawable(R.drawable.camera));
            setFlash(false);
        }
    }

    /**
     * Forces the preference off on devices without flash, so for them the stored setting is never
     * on, then picks the matching icon.
     */
    private void setFlashConfig(){
        if(!m_oCamera.isFlashSupported()){
            Settings.LSMobile.IS_OCR_FLASH_ACTIVE.setValue(false);
        }

        if(Settings.LSMobile.IS_OCR_FLASH_ACTIVE.value()){
            mBtFlash.setImageDrawable(getContext().getDrawable(R.drawable.flash));
        } else {
            mBtFlash.setImageDrawable(getContext().getDrawable(R.drawable.no_flash));
        }
    }
}
