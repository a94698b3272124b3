package com.solrelia.lsmobile.utils.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.network.GPSTracker;

/**
 * GPS icon of the place screens: red while no provider is on (or no tracker is bound), orange
 * while waiting for a first fix, green once a position is known. The status text view, when set,
 * says the same in words.
 */
public class WidgetGPSIcon extends AppCompatImageView implements GPSTracker.OnStatusChangeListener {

    private static final int COLOR_OFF = Color.RED;
    private static final int COLOR_SEARCHING = Color.rgb(255, 140, 0);
    private static final int COLOR_FOUND = Color.rgb(0, 150, 0);

    private GPSTracker mGpsTracker;
    private TextView mStatusTextView;

    public WidgetGPSIcon(Context context) {
        super(context);
        init();
    }

    public WidgetGPSIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WidgetGPSIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A src given by the layout is kept.
        if (getDrawable() == null)
            setImageResource(android.R.drawable.ic_menu_mylocation);
        refresh();
    }

    /**
     * Follows this tracker's status; the tracker keeps one listener, so the last icon bound wins.
     */
    public void setGpsTracker(GPSTracker gpsTracker) {
        mGpsTracker = gpsTracker;
        if (gpsTracker != null)
            gpsTracker.setOnStatusChangeListener(this);
        refresh();
    }

    public void setStatusTextView(TextView statusTextView) {
        mStatusTextView = statusTextView;
        refresh();
    }

    @Override
    public void onLocationFound() {
        post(this::refresh);
    }

    @Override
    public void onStart() {
        post(this::refresh);
    }

    @Override
    public void onStop() {
        post(this::refresh);
    }

    private void refresh() {
        int color;
        int text;
        if (mGpsTracker == null || !mGpsTracker.isGpsStarted()) {
            color = COLOR_OFF;
            text = R.string.gps_status_off;
        } else if (!mGpsTracker.gpsState()) {
            color = COLOR_SEARCHING;
            text = R.string.gps_status_searching;
        } else {
            color = COLOR_FOUND;
            text = R.string.gps_status_found;
        }
        setColorFilter(color);
        if (mStatusTextView != null) {
            mStatusTextView.setText(text);
            mStatusTextView.setTextColor(color);
        }
    }
}
