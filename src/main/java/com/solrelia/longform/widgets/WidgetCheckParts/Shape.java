package com.solrelia.longform.widgets.WidgetCheckParts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base class for shapes drawn by the custom check-mark view.
 *
 *
 */

public abstract class Shape extends View
{
    /**
     * This is 0 until setSize is called. Subclasses use it as both the width and the height of
     * their drawing area.
     */
    protected float mSize;

    public Shape(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Sets the size of the view containing this shape.
     *
     * @param size
     *            The size to set.
     */
    public void setSize(float size)
    {
        // This does not redraw or re-lay out the view.
        mSize = size;
    }
}
