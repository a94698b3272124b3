/*
 * Draws a green stroked arc whose sweep comes from angle, so the view can show part or all of a
 * circle; CircleAngle changes that angle over time and asks for a redraw.
 */
package com.solrelia.longform.widgets.WidgetCheckParts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A circle shape.
 *
 *
 */

public class Circle extends Shape {

	private static final int START_ANGLE_POINT = 0;

	private RectF rect;

	private float angle;
	final int      strokeWidth = 5;

	private Paint paint;

	public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
	}

    @Override
    protected void onDraw(Canvas canvas) {
		// Paint is created lazily on the first draw, and fillCircle relies on it existing, so
		// fillCircle must follow that first draw.
		if(paint == null) {
			// Initialize the paint, set values
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(0xff008000);
		}

		// Built once from mSize on the first draw, so setSize must run before then, and later size
		// changes leave it as it is; the inset uses integer division, 5 / 2 = 2.
		if(rect  == null)
			rect = new RectF(strokeWidth / 2, strokeWidth / 2, mSize - 5, mSize - 5);

		// The sweep starts at the 3 o'clock position and runs clockwise by angle degrees; false
		// draws only the arc, with no lines to the centre.
		canvas.drawArc(rect, START_ANGLE_POINT, angle, false, paint);
    }

	public float getAngle() {
		return angle;
	}
	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void fillCircle() {
		paint.setStyle(Paint.Style.FILL);
	}
}
