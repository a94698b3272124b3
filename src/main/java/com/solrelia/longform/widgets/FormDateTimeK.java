/*
 * Reuses the FormDateTime date and time widget with the widget_date_time_v2 layout and turns the
 * optional setting off in both constructors.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.solrelia.longform.R;

public class FormDateTimeK extends FormDateTime {

    public FormDateTimeK(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.disableOptional();
    }

    public FormDateTimeK(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.disableOptional();
    }

 @Override
 public int getLayout(){
        return R.layout.widget_date_time_v2;
    }

}
