/*
 * Navigation bar view that inflates its own layout and shows the name of the next step in a text
 * view.
 */
package com.solrelia.longform.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.longform.R;

public class NavigationBar extends RelativeLayout {
    private static final String TAG = NavigationBar.class.getSimpleName();
    private TextView nextStepTitle;
    boolean disabled = true;


    public NavigationBar(Context context) {
        super(context);
        init();
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.navigation_bar, this);
        nextStepTitle = findViewById(R.id.next_step_title);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setText(String text){
        // The text is inserted into the next_format string resource, so the final wording comes
        // from that resource, not from the caller.
        nextStepTitle.setText(getContext().getString(R.string.next_format, text));
    }




}
