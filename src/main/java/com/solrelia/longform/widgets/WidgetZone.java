/*
 * Extends WidgetComboBox with a round filled icon, a text icon drawn in a bundled font and a zone
 * name. Until they are set otherwise, the name shows the no_zone string and the icon is filled
 * light grey. A layout listener sizes the icon and both texts from the view's height once, and a
 * click on the main layout opens the inherited popup.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.utils.FontManager;
import com.solrelia.longform.utils.SizeConverter;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Widget used to display selected zone
 */

public class WidgetZone extends WidgetComboBox{
    private RelativeLayout mMainLayout;
    private CircleImageView mZoneIcon;
    private TextView mZoneName;
    private TextView mZoneTextIcon;

    /**
     * Size in px at the first layout. A non-zero mWidth keeps the listener from repeating its
     * work.
     */
    private int mWidth,mHeight;

    public WidgetZone(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WidgetZone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Initialise look & informations
     */
    private void init() {
        inflate(getContext(), R.layout.widget_zone, this);

        mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        mZoneIcon = (CircleImageView) findViewById(R.id.zoneIcon);
        mZoneName = (TextView) findViewById(R.id.zoneName);
        mZoneTextIcon = (TextView) findViewById(R.id.zoneTextIcon);

        mZoneName.setText(getResources().getString(R.string.no_zone));

        mZoneIcon.setFillColor(getResources().getColor(R.color.LightGrey));
        mZoneName.setTextColor(mTextColor);

        // The icon text is drawn with this font file, loaded through FontManager.
        Typeface typefaceAwesome = FontManager.getTypeface(getContext(), "icones_font_awesome_solid.otf");
        mZoneTextIcon.setTypeface(typefaceAwesome);

        mMainLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // If the width is still 0 on this pass, the next layout pass runs the sizing
                // again.
                if(mWidth != 0) return;

                mWidth = getWidth();
                mHeight = getHeight();

                RelativeLayout.LayoutParams zoneIconParams = (RelativeLayout.LayoutParams)mZoneIcon.getLayoutParams();
                RelativeLayout.LayoutParams zoneNameParams = (RelativeLayout.LayoutParams)mZoneName.getLayoutParams();
                // The icon is square at the view height. The name is sized at height/2.2 and the
                // icon text at height/1.7, so an 88 px view gives 40 px and 51 px before the sp
                // conversion.
                zoneIconParams.width = mHeight;
                zoneIconParams.height = mHeight;
                zoneNameParams.height = mHeight;
                mZoneIcon.setLayoutParams(zoneIconParams);
                mZoneName.setLayoutParams(zoneNameParams);


                mZoneName.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight/2.2)));
                mZoneTextIcon.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight/1.7)));
            }
        });

        //will display the popup
        mMainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup from WidgetComboBox, anchored on the clicked view.
                WidgetZone.super.displayPopup(v);
            }
        });
    }

    /**
     * Set the fill color of the zone icon
     * @param color color code as integer
     */
    public void setIconColor(int color){
        mZoneIcon.setFillColor(color);
    }

    /**
     * Set the zone name
     * @param name the zone name
     */
    public void setZoneName(String name){
        // name must not be null, since length() is called on it. Names of 23 or more characters
        // become their first 20 characters plus "...", so a 30-character name shows 23 characters,
        // while a 22-character name is kept whole.
        if(name.length() >= 23){
            name = name.substring(0, 20) + "...";
        }
        mZoneName.setText(name);
    }
}
