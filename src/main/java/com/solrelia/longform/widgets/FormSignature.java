package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Signature pad: the finger draws black strokes. It is valid once a stroke has been drawn, and
 * clear() empties it again. Validity changes are reported to the OnChangeListener.
 */
public class FormSignature extends View {

	public interface OnChangeListener {
		void validityChange(boolean isValid);
	}

	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean valid = false;
	private OnChangeListener onChangeListener;

	public FormSignature(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FormSignature(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setOnChangeListener(OnChangeListener listener) {
		onChangeListener = listener;
	}

	public boolean isValid() {
		return valid;
	}

	public void clear() {
		path.reset();
		invalidate();
		setValid(false);
	}

	private void setValid(boolean newValid) {
		if (newValid != valid) {
			valid = newValid;
			if (onChangeListener != null) {
				onChangeListener.validityChange(valid);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Keeps a scrolling parent from taking the stroke.
				getParent().requestDisallowInterceptTouchEvent(true);
				path.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getHistorySize(); i++) {
					path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				path.lineTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(event.getX(), event.getY());
				setValid(true);
				break;
			default:
				return false;
		}
		invalidate();
		return true;
	}

	/**
	 * The signature as PNG bytes of width x height, scaled to fit and centred. With flag 0 the
	 * background is white; with 1 it stays transparent, for a caller that paints its own.
	 */
	public byte[] getBytes(int width, int height, int flag) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (flag == 0) {
			canvas.drawColor(Color.WHITE);
		}
		if (getWidth() > 0 && getHeight() > 0) {
			float scale = Math.min((float) width / getWidth(), (float) height / getHeight());
			canvas.translate((width - getWidth() * scale) / 2, (height - getHeight() * scale) / 2);
			canvas.scale(scale, scale);
		}
		canvas.drawPath(path, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
