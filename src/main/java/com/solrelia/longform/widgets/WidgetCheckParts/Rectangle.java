/*
 * Fills a green block from the left offset dist to the right edge of the mSize square; RectDist
 * moves dist over time, so the block shrinks or grows from its left side.
 */
package com.solrelia.longform.widgets.WidgetCheckParts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A line shape that moves across the view.
 *
 *
 */

public class Rectangle extends Shape {

    private final Paint paint = new Paint();

    private float dist;

	public Rectangle(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(20.0f);
        paint.setColor(0xff008000);
        dist = 0.0f;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        // With mSize 100 and dist 40, the block covers x 40 to 100 and the full height 0 to 100.
        canvas.drawRect(dist, 0, mSize, mSize, paint);
    }
    
    public void setDist(float distance) {
    	dist = distance;
    }

	public float getDist() {
		return dist;
	}
}
