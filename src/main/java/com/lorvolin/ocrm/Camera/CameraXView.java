/*
 * Hosts the capture screen as a plain Activity that is its own LifecycleOwner, so CameraXControler
 * can bind CameraX use cases to it. onCreate reads optional size extras, builds the controller and
 * routes the capture and stop buttons to its listeners. onResume and onPause forward to the
 * controller. end_capture is how the controller returns a result and closes the screen.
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

import androidx.camera.view.PreviewView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lorvolin.ocrm.PictureTaker;
import com.lorvolin.ocrm.PictureTakerActivity;
import com.lorvolin.ocrm.PictureTakerUse;
import com.lorvolin.picturetaker.R;

public class CameraXView extends Activity implements LifecycleOwner {
    /**
     * CameraX runs bound use cases only while this registry is at least STARTED, so the states
     * marked here decide when the camera streams. It is created in onCreate, so getLifecycle
     * returns null before then.
     */
    private LifecycleRegistry m_lifecycle_registry = null;

    private final String TAG = "CameraXView";
    private final int REQUEST_CAMERA_PERMISSION = 200;
    private PreviewView m_preview_view;
    private Button m_button_capture;
    private Button m_button_stop;
    private CameraXControler m_camera = null;

    @Override
    public Lifecycle getLifecycle() {
        return m_lifecycle_registry;
    }

    public void doOnResume() {
        m_lifecycle_registry.markState(Lifecycle.State.RESUMED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camerax);

        m_lifecycle_registry = new LifecycleRegistry(this);
        m_lifecycle_registry.markState(Lifecycle.State.CREATED);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        m_preview_view = (PreviewView) findViewById(R.id.previewView);
        m_button_capture = (Button) findViewById(R.id.camera_button_capture);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_pop);
        m_button_capture.startAnimation(blinkAnimation);

        // Both sizes default to -1, and max_height is read only when max_width is present.
        int param_width = -1;
        int param_height = -1;
        if (getIntent().hasExtra("max_width")) {
            param_width = getIntent().getIntExtra("max_width", -1);
            param_height = getIntent().getIntExtra("max_height", -1);
        }

        PictureTaker taker = PictureTaker.getInstance();
        // Height is passed before width, matching the controller's parameter order.
        m_camera = new CameraXControler(this, m_preview_view, param_height, param_width);

        // A manual capture turns off video scan and auto-crop, keeping the scan count and
        // progress-bar settings, so frames stop feeding those workers. It then runs the
        // controller's tap handler, which may ignore the tap.
        m_button_capture.setOnClickListener(view -> {
            taker.setVideoScan(false, taker.getVideoScanCountToValid(), taker.getVideoScanShowProgressBar());
            taker.setAutoCrop(false);
            view.clearAnimation();
            view.startAnimation(rotateAnimation);
            m_camera.previewOnClickListener.onClick(view);
        });

        m_button_stop = (Button) findViewById(R.id.camera_button_stop);
        // Delegates to terminateOnClickListener, which the controller assigns only for a
        // ProcessSdk picture process.
        m_button_stop.setOnClickListener(view -> m_camera.terminateOnClickListener.onClick(view));

        // Visibility is adjusted only for MobileSDK use: the capture button hides under auto-crop,
        // and the stop button shows only in multi-crop mode.
        if (taker.getProcessUse().equals(PictureTakerUse.MobileSDK)) {
            if (taker.getAutoCrop()) {
                m_button_capture.setVisibility(View.GONE);
            } else {
                m_button_capture.setVisibility(View.VISIBLE);
            }
            if(taker.getMultiCrop()){
                m_button_stop.setVisibility(View.VISIBLE);
            }else {
                m_button_stop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Only a denial under request code 200 acts. The finally block cancels and
                // finishes even if the toast throws, while a grant or an empty result does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    try {
                        Toast.makeText(this, this.getString(R.string.permission_missing), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        setResult(RESULT_CANCELED, null);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        if (m_camera != null)
            m_camera.resume();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        if (m_camera != null)
            m_camera.pause();
    }

    /**
     * asked_exit becomes the result code the caller sees, with an intent naming
     * PictureTakerActivity.
     */
    public void end_capture(int asked_exit) {
        Log.d(TAG, "End camera activity");

        Intent result_intent =new Intent(this, PictureTakerActivity.class);
        setResult(asked_exit, result_intent);
        this.finish();
    }
}
