package com.lorvolin.ocrm.Samsung.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that keeps the width:height ratio given to setAspectRatio, fitting inside the
 * size its parent offers. With no ratio set it measures like a plain TextureView.
 */
public class AutoFitTextureView extends TextureView {

    private int m_ratio_width = 0;
    private int m_ratio_height = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the proportion counts: 3000x4000 and 3x4 give the same layout.
     */
    public void setAspectRatio(int width, int height) {
        m_ratio_width = width;
        m_ratio_height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (m_ratio_width == 0 || m_ratio_height == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * m_ratio_width / m_ratio_height) {
            setMeasuredDimension(width, width * m_ratio_height / m_ratio_width);
        } else {
            setMeasuredDimension(height * m_ratio_width / m_ratio_height, height);
        }
    }
}
