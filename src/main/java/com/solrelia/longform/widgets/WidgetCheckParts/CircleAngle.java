/*
 * Animates a Circle's sweep by adding a time-scaled share of the requested angle to the sweep the
 * circle had when this animation was built, then asks the circle to lay out again on each frame.
 */
package com.solrelia.longform.widgets.WidgetCheckParts;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that controls the angle of a circle.
 *
 *
 */
public class CircleAngle extends Animation
{
    private float      oldAngle;
    private float      newAngle;
    private Circle circle;

    public CircleAngle( Circle circle, int newAngle )
    {
        this.oldAngle = circle.getAngle();
        this.newAngle = (float) newAngle;
        this.circle = circle;
    }

    @Override
    protected void applyTransformation( float interpolatedTime, Transformation transformation )
    {
        // Example: built at 90 with newAngle 180, the sweep is 180 at half time and 270 at the
        // end.
        float angle = oldAngle + ( ( newAngle) * interpolatedTime );
        circle.setAngle( angle );
        circle.requestLayout();
    }
}
