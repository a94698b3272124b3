package com.lorvolin.ocrm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

/**
 * Transparent overlay of CropView's picture: draws the cropping area and lets the user drag its
 * points. The points are in the shown bitmap's pixels and are moved in place, so CropView reads
 * the user's corners from its own CroppingArea. While a point is dragged, the zoom view shows the
 * picture under the finger, with the target marking the point.
 */
public class DrawSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    /** Ratio between the photo and the shown bitmap (CropView's m_ratio_small). */
    public double m_ratio_preview = 1.0;

    private static final int ZOOM_FACTOR = 3;

    private CroppingArea m_area = null;
    private int m_bmp_w, m_bmp_h;
    private ImageView m_crop, m_zoom, m_target;
    private boolean m_active = false;
    private int m_selected = -1;
    private final Paint m_line_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_point_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float m_radius;

    public DrawSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        m_radius = 12 * density;
        m_line_paint.setColor(Color.GREEN);
        m_line_paint.setStyle(Paint.Style.STROKE);
        m_line_paint.setStrokeWidth(3 * density);
        m_point_paint.setStyle(Paint.Style.FILL);
    }

    public void init_surface() {
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
        setOnTouchListener(this);
    }

    /**
     * Takes the area to show on a width x height bitmap, and the picture, zoom and target views.
     */
    public void set_coords(CroppingArea area, int width, int height, ImageView crop, ImageView zoom, ImageView target) {
        m_area = area;
        m_bmp_w = width;
        m_bmp_h = height;
        m_crop = crop;
        m_zoom = zoom;
        m_target = target;
        draw_area();
    }

    /** Follows a quarter turn clockwise of the bitmap (CropView's rotate button). */
    public void rotate_coords() {
        if (m_area == null)
            return;
        m_area.RotatePts(m_bmp_h, m_bmp_w);
        int w = m_bmp_w;
        m_bmp_w = m_bmp_h;
        m_bmp_h = w;
        draw_area();
    }

    public void resume() {
        m_active = true;
        draw_area();
    }

    public void pause() {
        m_active = false;
        m_selected = -1;
        draw_area();
    }

    /* The bitmap is shown fit-centred in a view of this size: scale and offsets of that fit. */
    private float scale() {
        return Math.min((float) getWidth() / m_bmp_w, (float) getHeight() / m_bmp_h);
    }

    private float offset_x() {
        return (getWidth() - m_bmp_w * scale()) / 2f;
    }

    private float offset_y() {
        return (getHeight() - m_bmp_h * scale()) / 2f;
    }

    private void draw_area() {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null)
            return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (m_active && m_area != null && m_bmp_w > 0 && m_bmp_h > 0) {
            float s = scale(), ox = offset_x(), oy = offset_y();
            Path path = new Path();
            for (int i = 0; i < m_area.m_nb_pts; i++) {
                Point p = m_area.m_pts[i];
                if (i == 0)
                    path.moveTo(ox + p.x * s, oy + p.y * s);
                else
                    path.lineTo(ox + p.x * s, oy + p.y * s);
            }
            path.close();
            canvas.drawPath(path, m_line_paint);
            for (int i = 0; i < m_area.m_nb_pts; i++) {
                Point p = m_area.m_pts[i];
                m_point_paint.setColor(i == m_selected ? Color.YELLOW : Color.GREEN);
                canvas.drawCircle(ox + p.x * s, oy + p.y * s, m_radius, m_point_paint);
            }
        }
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!m_active || m_area == null)
            return false;
        float s = scale(), ox = offset_x(), oy = offset_y();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearest point within three radii of the finger is taken.
                m_selected = -1;
                float best = 3 * m_radius;
                for (int i = 0; i < m_area.m_nb_pts; i++) {
                    Point p = m_area.m_pts[i];
                    float d = (float) Math.hypot(ox + p.x * s - event.getX(), oy + p.y * s - event.getY());
                    if (d < best) {
                        best = d;
                        m_selected = i;
                    }
                }
                if (m_selected < 0)
                    return false;
                // fall through: the point jumps under the finger
            case MotionEvent.ACTION_MOVE:
                if (m_selected < 0)
                    return false;
                Point p = m_area.m_pts[m_selected];
                p.x = Math.max(0, Math.min(m_bmp_w, Math.round((event.getX() - ox) / s)));
                p.y = Math.max(0, Math.min(m_bmp_h, Math.round((event.getY() - oy) / s)));
                show_zoom(p);
                draw_area();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                m_selected = -1;
                m_zoom.setVisibility(View.INVISIBLE);
                m_target.setVisibility(View.INVISIBLE);
                draw_area();
                return true;
        }
        return false;
    }

    /* Shows the picture around the point, magnified, in the zoom view (moved to the right while
       the point is in the left half, so the finger does not hide it). */
    private void show_zoom(Point p) {
        Drawable drawable = m_crop.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || m_zoom.getWidth() == 0)
            return;
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        int size = m_zoom.getWidth();
        int half = size / (2 * ZOOM_FACTOR);
        Bitmap zoom = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(zoom);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(src, new Rect(p.x - half, p.y - half, p.x + half, p.y + half), new Rect(0, 0, size, size), null);
        m_zoom.setImageBitmap(zoom);
        float x = p.x < m_bmp_w / 2 ? getWidth() - size : 0;
        m_zoom.setX(x);
        m_target.setX(x + (size - m_target.getWidth()) / 2f);
        m_target.setY(m_zoom.getY() + (size - m_target.getHeight()) / 2f);
        m_zoom.setVisibility(View.VISIBLE);
        m_target.setVisibility(View.VISIBLE);
        m_target.bringToFront();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        draw_area();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        draw_area();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
