/*
 * Shows a portrait camera preview in a texture view and hands the preview, capture taps, stop taps
 * and pause/resume to a Camera2Controler built in onCreate. An optional size limit comes from the
 * max_width and max_height intent extras. In MobileSDK use, the PictureTaker singleton's auto-crop
 * and multi-crop settings decide which buttons appear. A denied camera permission ends the
 * activity with RESULT_CANCELED, and end_capture ends it with whatever code it is given.
 */
package com.lorvolin.ocrm.Camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.lorvolin.ocrm.PictureTaker;
import com.lorvolin.ocrm.PictureTakerActivity;
import com.lorvolin.ocrm.PictureTakerUse;
import com.lorvolin.ocrm.Samsung.util.AutoFitTextureView;
import com.lorvolin.picturetaker.R;

public class Camera2View extends Activity {

    private final String TAG = "Camera2View";

    /**
     * Only permission results carrying this request code are handled in
     * onRequestPermissionsResult; results with any other code are ignored.
     */
    private final int REQUEST_CAMERA_PERMISSION = 200;

    /**
     * Stays null until onCreate builds it, which is why onResume and onPause check for null before
     * forwarding.
     */
    private Camera2Controler m_camera = null;

    private AutoFitTextureView m_texture_view;
    private Button m_button_capture;
    private Button m_button_stop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        m_texture_view = findViewById(R.id.textureView);

        m_button_capture = findViewById(R.id.camera_button_capture);
        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        Animation animPop = AnimationUtils.loadAnimation(this, R.anim.anim_pop);
        m_button_capture.startAnimation(animPop);

        // -1 is passed on when the intent has no max_width extra; max_height is read only if
        // max_width is present, so a max_height extra on its own is ignored.
        int max_width = -1;
        int max_height = -1;
        if (getIntent().hasExtra("max_width")) {
            max_width = getIntent().getIntExtra("max_width", -1);
            max_height = getIntent().getIntExtra("max_height", -1);
        }
        // The controller takes the height argument before the width.
        m_camera = new Camera2Controler(this, m_texture_view, max_height, max_width);
        // A tap switches the shared PictureTaker to manual capture before delegating: video scan
        // is turned off while its count and progress-bar settings are kept, and auto crop is
        // turned off. The pop animation is then replaced by the rotate animation.
        m_button_capture.setOnClickListener(v -> {
            PictureTaker pt = PictureTaker.getInstance();
            pt.setVideoScan(false, pt.getVideoScanCountToValid(), pt.getVideoScanShowProgressBar());
            pt.setAutoCrop(false);

            v.clearAnimation();
            v.startAnimation(animRotate);
            m_camera.previewOnClickListener.onClick(v);
        });

        m_button_stop = findViewById(R.id.camera2_button_stop);
        m_button_stop.setOnClickListener(v -> m_camera.terminateOnClickListener.onClick(v));

        PictureTaker pt = PictureTaker.getInstance();
        // Visibility changes only in MobileSDK use, otherwise the layout's own settings stand.
        // With auto crop on, the capture button is hidden, and the stop button shows only when
        // multi crop is on.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Only the first grant result is checked, so an empty array, as delivered for an
            // interrupted request, changes nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // The finally block cancels and finishes the activity even if building or showing
                // the toast throws.
                try {
                    Toast.makeText(this, getString(R.string.permission_missing), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();

        if(m_camera != null){
            m_camera.resume();
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();

        if(m_camera != null){
            m_camera.pause();
        }
    }

    /**
     * Returns the caller's result code with an intent aimed at PictureTakerActivity that carries
     * no extras, then closes the activity.
     */
    public void end_capture(int code) {
        Intent result = new Intent(this, PictureTakerActivity.class);
        setResult(code, result);
        finish();
    }
}
