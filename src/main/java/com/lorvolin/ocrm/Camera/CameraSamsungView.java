/*
 * Hosts a portrait camera preview in the pict_taker_samsung layout and forwards capture taps, stop
 * taps and pause/resume to a CameraSamsungControler created in onCreate. The optional max_width
 * and max_height intent extras are passed on as a size limit. In MobileSDK use, the PictureTaker
 * singleton decides which buttons are visible. end_capture always reports RESULT_OK, and a path
 * string is kept in a static field shared by all instances.
 */
package com.lorvolin.ocrm.Camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.lorvolin.ocrm.PictureTaker;
import com.lorvolin.ocrm.PictureTakerActivity;
import com.lorvolin.ocrm.PictureTakerUse;
import com.lorvolin.ocrm.Samsung.util.AutoFitTextureView;
import com.lorvolin.picturetaker.R;

public class CameraSamsungView extends Activity {

    private CameraSamsungControler cam = null;

    /**
     * Static, so a value set through SetPath on one instance is seen through GetPath on every
     * instance and outlives the activity.
     */
    private static String path;

    public String GetPath() {
        return path;
    }

    public void SetPath(String path) {
        CameraSamsungView.path = path;
    }

    private Button m_button_capture;
    private Button m_button_stop;

    @Override
    public void onPause() {
        // The controller is paused before the activity's own onPause runs.
        if(cam != null){
            cam.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller is resumed only after super.onResume has completed.
        if(cam != null){
            cam.resume();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pict_taker_samsung);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AutoFitTextureView textureView = findViewById(R.id.textureView);

        // -1 means no limit was given, and max_height is read only when max_width is present. Note
        // that the controller receives the height before the width.
        int max_width = -1;
        int max_height = -1;
        if (getIntent().hasExtra("max_width")) {
            max_width = getIntent().getIntExtra("max_width", -1);
            max_height = getIntent().getIntExtra("max_height", -1);
        }
        cam = new CameraSamsungControler(this, textureView, max_height, max_width);

        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        Animation animPop = AnimationUtils.loadAnimation(this, R.anim.anim_pop);

        m_button_capture = findViewById(R.id.camera_button_capture);
        m_button_capture.startAnimation(animPop);
        // Unlike the capture handler in Camera2View, this one leaves the PictureTaker video-scan
        // and auto-crop settings untouched and only swaps the animation before delegating.
        m_button_capture.setOnClickListener(v -> {
            v.clearAnimation();
            v.startAnimation(animRotate);
            cam.previewOnClickListener.onClick(v);
        });

        m_button_stop = findViewById(R.id.camera2_button_stop);
        m_button_stop.setOnClickListener(v -> cam.terminateOnClickListener.onClick(v));

        PictureTaker pt = PictureTaker.getInstance();
        // Visibility is adjusted only in MobileSDK use. Auto crop hides the capture button, and
        // the stop button shows only with multi crop.
        if (pt.getProcessUse().equals(PictureTakerUse.MobileSDK)) {
            if (pt.getAutoCrop()) {
                m_button_capture.setVisibility(View.GONE);
            } else {
                m_button_capture.setVisibility(View.VISIBLE);
            }
            if (pt.getMultiCrop()) {
                m_button_stop.setVisibility(View.VISIBLE);
            } else {
                m_button_stop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The result is always RESULT_OK, carried by an intent aimed at PictureTakerActivity with no
     * extras.
     */
    public void end_capture() {
        Intent result = new Intent(this, PictureTakerActivity.class);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
