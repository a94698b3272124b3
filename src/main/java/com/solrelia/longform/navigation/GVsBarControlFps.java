/*
 * Two-button confirm bar. It inflates a layout holding an OK area and a not-OK area, and gives
 * each a touch listener that shows a pressed color and reports a release inside the area to the
 * matching click listener, passing the bar itself. Enabling or disabling a button swaps its touch
 * listener and background color, so a disabled area ignores touches entirely. Listeners are
 * optional; with none set, a release only restores the color.
 */
package com.solrelia.longform.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solrelia.longform.R;

public class GVsBarControlFps extends LinearLayout{
    //----- interface -----
    public interface OnOkClickListener {
        void onClick(LinearLayout bar);
    }
    public interface OnNotOkClickListener {
        void onClick(LinearLayout bar);
    }

    OnOkClickListener mOnOkClickListener;
    OnNotOkClickListener mOnNotOkClickListener;

    LinearLayout layoutOk;
    LinearLayout layoutNok;

    /**
     * Returning true on ACTION_DOWN makes the view keep receiving the rest of the gesture; without
     * it no UP event would arrive to trigger the click.
     */
    View.OnTouchListener okTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                layoutOk.setBackgroundColor(getResources().getColor(R.color.valid_fps_pressed));
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Both UP and CANCEL restore the normal color, but only an UP inside the view
                // counts as a click, so dragging off or a cancelled gesture does nothing.
                layoutOk.setBackgroundColor(getResources().getColor(R.color.valid_fps));
                if (isReleaseInside(view, motionEvent)) {
                    setOkClick();
                }
            }
            return false;
        }
    };

    /**
     * Same press and release handling as the OK listener, using the not-OK colors and callback.
     */
    View.OnTouchListener nokTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                layoutNok.setBackgroundColor(getResources().getColor(R.color.not_valid_fps_pressed));
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                layoutNok.setBackgroundColor(getResources().getColor(R.color.not_valid_fps));
                if (isReleaseInside(view, motionEvent)) {
                    setNotOkClick();
                }
            }
            return false;
        }
    };

    public GVsBarControlFps(Context context) {
        super(context);
        init();
    }

    public GVsBarControlFps(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GVsBarControlFps(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor, so both layouts and their listeners exist before any setter or
     * enable call uses them.
     */
    private void init() {
        inflate(getContext(), R.layout.gvs_bar_control_fps, this);
        layoutOk = findViewById(R.id.layoutOk);
        layoutNok = findViewById(R.id.layoutNok);
        layoutOk.setOnTouchListener(okTouchListener);
        layoutNok.setOnTouchListener(nokTouchListener);
    }

    public void setBtNokEnabled(boolean value) {
        if (value) {
            layoutNok.setOnTouchListener(nokTouchListener);
            layoutNok.setBackgroundColor(getResources().getColor(R.color.not_valid_fps));
        } else {
            // With the listener removed, no pressed color or click can occur until the button is
            // enabled again, which also puts back the normal color.
            layoutNok.setOnTouchListener(null);
            layoutNok.setBackgroundColor(getContext().getColor(R.color.Gray));
        }
    }

    public void setBtOkEnabled(boolean value) {
        if (value) {
            layoutOk.setOnTouchListener(okTouchListener);
            layoutOk.setBackgroundColor(getResources().getColor(R.color.valid_fps));
        } else {
            layoutOk.setOnTouchListener(null);
            layoutOk.setBackgroundColor(getResources().getColor(R.color.Gray));
        }
    }

    /**
     * Coordinates are relative to the view, so the release must fall in [0, width) by [0, height);
     * e.g. on a 200-pixel-wide area an UP at x = 250 is outside and fires nothing.
     */
    private static boolean isReleaseInside(View view, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_UP
                && motionEvent.getX() >= 0 && motionEvent.getX() < view.getWidth()
                && motionEvent.getY() >= 0 && motionEvent.getY() < view.getHeight();
    }

    protected void setOkClick() {
        if(mOnOkClickListener != null) {
            mOnOkClickListener.onClick(this);
        }
    }

    protected void setNotOkClick() {
        if(mOnNotOkClickListener != null) {
            mOnNotOkClickListener.onClick(this);
        }
    }

    public void setOnOkClickListener(OnOkClickListener onClickListener) {
        this.mOnOkClickListener = onClickListener;
    }

    public void setOnNotOkClickListener(OnNotOkClickListener onClickListener) {
        this.mOnNotOkClickListener = onClickListener;
    }
}
