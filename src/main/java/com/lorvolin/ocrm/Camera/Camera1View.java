/*
 * Activity that hosts Camera1Controler. It reads optional maximum size extras, builds the
 * controller, and for MobileSDK use shows or hides the capture and stop buttons according to the
 * PictureTaker flags. It forwards resume, pause and surface events to the controller and returns
 * RESULT_OK when capture ends.
 */
package com.lorvolin.ocrm.Camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lorvolin.ocrm.PictureTaker;
import com.lorvolin.ocrm.PictureTakerActivity;
import com.lorvolin.ocrm.PictureTakerUse;
import com.lorvolin.ocrm.Samsung.util.AutoFitTextureView;
import com.lorvolin.picturetaker.R;

public class Camera1View extends Activity implements SurfaceHolder.Callback
{
    public  String TAG = "Camera1View";

    private Camera1Controler m_camera;

    private Button           m_button_capture;

    private Button           m_button_stop;

    private AutoFitTextureView m_texture_view;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera1);

        Log.i(TAG, "onCreate ");

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        m_button_capture = (Button) this.findViewById(R.id.camera1_button_capture);
        m_button_stop = (Button) this.findViewById(R.id.camera1_button_stop);

        SensorManager light_sensor =  (SensorManager)getSystemService(SENSOR_SERVICE);
        int max_width   = -1;
        int max_height  = -1;

        // max_height is read only when max_width is present; both default to -1, which the
        // controller treats as no size cap.
        if  (getIntent().hasExtra("max_width"))
        {
            max_width = getIntent().getIntExtra("max_width", -1);
            max_height = getIntent().getIntExtra("max_height",-1);
        }

        // The arguments go in height, width order to match the controller's constructor.
        m_camera = new Camera1Controler(this, light_sensor, max_height, max_width);

        PictureTaker pictureTaker = PictureTaker.getInstance();

        // For other uses the buttons keep the visibility set in the layout.
        if (pictureTaker.getProcessUse().equals(PictureTakerUse.MobileSDK)) {

            // With auto crop on, the capture button is hidden because stable crops trigger capture
            // on their own.
            if (pictureTaker.getAutoCrop()) {
                m_button_capture.setVisibility(View.GONE);
            }
            else {
                m_button_capture.setVisibility(View.VISIBLE);
            }

            // The stop button appears only in multi-crop mode, where it is the way to leave the
            // capture loop.
            if (pictureTaker.getMultiCrop()) {
                m_button_stop.setVisibility(View.VISIBLE);
            }
            else {
                m_button_stop.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        if (m_camera != null)
            m_camera.resume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        if (m_camera != null)
            m_camera.pause();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int w, int h) {
        Log.i(TAG, "surfaceChanged");
        try {
            m_camera.config_cam();
        }
        catch (NoSuchMethodException e){
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated");
        try {
            m_camera.config_cam();
        }
        catch (NoSuchMethodException e){
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed");
        // Losing the surface releases the camera and the light sensor, just as onPause does.
        m_camera.pause();
    }

    /**
     * The returned intent carries no extras; the picture bytes were already stored on the
     * PictureTaker singleton by the controller.
     */
    public void end_capture()
    {
        Intent intent = new Intent(this, PictureTakerActivity.class);
        setResult(RESULT_OK, intent);
        finish();
    }

}
