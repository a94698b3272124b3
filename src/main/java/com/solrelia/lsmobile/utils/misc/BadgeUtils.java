package com.solrelia.lsmobile.utils.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * Draws a numbered round badge on a copy of an icon (photo count, chained fines count).
 */
public class BadgeUtils {

    /**
     * The badge is size.x wide and size.y high, with its top-left corner at position, on a mutable
     * copy of icon; the text is centred in it.
     */
    public static Bitmap addRoundedBadge(Context context, Bitmap icon, String text, Point size, Point position) {
        Bitmap badged = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(badged);
        RectF badge = new RectF(position.x, position.y, position.x + size.x, position.y + size.y);

        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(Color.RED);
        canvas.drawOval(badge, background);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(Math.min(size.x, size.y) * 0.7f);
        // Baseline placed so the text's vertical centre is the badge centre.
        float baseline = badge.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, badge.centerX(), baseline, textPaint);
        return badged;
    }
}
