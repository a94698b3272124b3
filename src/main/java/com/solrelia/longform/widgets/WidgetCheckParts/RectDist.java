/*
 * Moves a Rectangle's left edge from the offset it had when this animation was built to the
 * requested offset, by linear interpolation, and asks for layout on each frame.
 */
package com.solrelia.longform.widgets.WidgetCheckParts;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that controls the distance of the line from the left side.
 *
 *
 */
public class RectDist extends Animation
{
    private float oldDist;
    private float newDist;
    private Rectangle rectangle;

    public RectDist(Rectangle rect, int distance)
    {
        this.oldDist = rect.getDist();
        this.newDist = (float) distance;
        this.rectangle = rect;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: old 0, new 100, interpolatedTime 0.25 gives 25.
        float dist = oldDist + ( ( newDist - oldDist ) * interpolatedTime );
        rectangle.setDist( dist );
        rectangle.requestLayout();
    }
}
