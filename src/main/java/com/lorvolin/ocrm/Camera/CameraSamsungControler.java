package com.lorvolin.ocrm.Camera;

import com.lorvolin.ocrm.Samsung.util.AutoFitTextureView;

/**
 * The Camera2 controller for Samsung and OnePlus devices (PictureTakerActivity.getCameraVersion):
 * the same session, preview, focus and crop/scan handling as Camera2Controler, ending on
 * CameraSamsungView, which always reports RESULT_OK.
 */
public class CameraSamsungControler extends Camera2Controler {

    private final CameraSamsungView m_samsung_activity;

    public CameraSamsungControler(CameraSamsungView activity, AutoFitTextureView surface, int max_h, int max_w) {
        super(activity, surface, max_h, max_w);
        m_samsung_activity = activity;
    }

    @Override
    protected void end_capture(int code) {
        m_samsung_activity.end_capture();
    }
}
