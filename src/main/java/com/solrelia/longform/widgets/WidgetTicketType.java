/*
 * Extends WidgetComboBox with a logo beside a type name, inflating its own layout into the
 * inherited container. A layout listener sizes the logo and text from the view's height once, and
 * a click on the main layout opens the inherited popup through displayPopup.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.utils.SizeConverter;

/**
 * Implement the ticket type combo box
 */

public class WidgetTicketType extends WidgetComboBox{
    private RelativeLayout mMainLayout;
    private ImageView mTypeLogo;
    private TextView mType;
    /**
     * Size in px at the first layout. A non-zero mWidth stops the listener from repeating its
     * work.
     */
    private int mWidth,mHeight;

    public WidgetTicketType(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WidgetTicketType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.widget_ticket_type, this);
        mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        mType = (TextView) findViewById(R.id.type);
        mTypeLogo = (ImageView) findViewById(R.id.typeLogo);
        // mTextColor comes from WidgetComboBox and is applied once, at construction.
        mType.setTextColor(mTextColor);


        mMainLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(mWidth != 0) return;

                mWidth = getWidth();
                mHeight = getHeight();

                // The logo is made square at the view height, and the text size is height/2.2. For
                // an 88 px tall view, the logo is 88x88 and the text is 40 px before the sp
                // conversion.
                mTypeLogo.getLayoutParams().width = mHeight;
                mTypeLogo.getLayoutParams().height = mHeight;
                mType.getLayoutParams().height = mHeight;


                mType.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / 2.2)));
            }
        });

        //will display the popup
        mMainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass displayPopup with the clicked view.
                WidgetTicketType.super.displayPopup(v);
            }
        });
    }

    /**
     * Set the ticket type name
     * @param type it's name
     */
    public void setTicketType(String type){
        mType.setText(type);
    }

    /**
     * Set the ticket logo type
     * @param drawable the ticket logo
     */
    public void setTicketLogo(Drawable drawable){
        mTypeLogo.setImageDrawable(drawable);
    }
}
