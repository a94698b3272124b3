package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.utils.SizeConverter;

/**
 * Widget displaying start time and end time of an interval
 */
public class WidgetStartEndTime extends RelativeLayout{
    private RelativeLayout mMainLayout, mDrawLayout;
    private LinearLayout mValuesLayout;
    private View mBar, mLeftBar, mRightBar;
    private TextView mStartTime, mEndTime, mDurationTime;

    private int mWidth = 0, mHeight = 0;

    public WidgetStartEndTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WidgetStartEndTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Initialise look & informations
     */
    private void init() {
        inflate(getContext(), R.layout.widget_start_end_time, this);
        mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        mValuesLayout = (LinearLayout) findViewById(R.id.valuesLayout);
        mDrawLayout = (RelativeLayout) findViewById(R.id.drawLayout);
        mBar = findViewById(R.id.bar);
        mLeftBar = findViewById(R.id.leftBar);
        mRightBar = findViewById(R.id.rightBar);
        mStartTime = (TextView) findViewById(R.id.startTime);
        mEndTime = (TextView) findViewById(R.id.endTime);
        mDurationTime = (TextView) findViewById(R.id.duration);

        // The listener is on mMainLayout, but the sizes come from this widget's width and height.
        mMainLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs once. Later layouts return early because mWidth is no longer 0.
                if(mWidth != 0) return;

                mWidth = getWidth();
                mHeight = getHeight();


                // The end markers have a fixed width of 8 px whatever the widget size.
                mRightBar.getLayoutParams().width = 8;
                mLeftBar.getLayoutParams().width = 8;

                // Example: a 340 px wide widget gives 20 px start and end times and a 17 px
                // duration (340/20).
                mStartTime.setTextSize(SizeConverter.getSpFromPx(getContext(), (mWidth/17)));
                mEndTime.setTextSize(SizeConverter.getSpFromPx(getContext(), (mWidth/17)));
                mDurationTime.setTextSize(SizeConverter.getSpFromPx(getContext(), (mWidth/20)));
            }
        });
    }

    /**
     * Set the start time
     * @param s time to set as a string
     */
    public void setStartTime(String s){
        mStartTime.setText(s);
    }

    /**
     * Set the end time
     * @param s time to set as a string
     */
    public void setEndTime(String s){
        mEndTime.setText(s);
    }

    /**
     * Set the duration between the start and the end time
     * @param s time to set as a string
     */
    public void setDuration(String s){
        mDurationTime.setText(s);
    }
}
