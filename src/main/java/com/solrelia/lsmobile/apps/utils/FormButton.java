/*
 * Form widget that renders a single button. A click first opens the linked fragment, if one was
 * set, through the hosting PathStepperActivity, then runs the listener given to
 * setOnClickListener. The button exists only after afterViewIsInitialized has inflated the layout,
 * so setValid and getButton depend on that having run.
 */
package com.solrelia.lsmobile.apps.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.solrelia.longform.views.WidgetWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;

public class FormButton extends WidgetWrapper {
    private Class<? extends BaseFragment> fragmentClass = null;
    private Button button;
    private Bundle bundle;
    private OnClickListener onClickListener;

    public FormButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle );
    }

    public void setBundle(Bundle _bundle) {
        bundle = _bundle;
    }

    public void setFragmentClass(Class<? extends BaseFragment> _link) {
        fragmentClass = _link;
    }

    /**
     * Stores the listener instead of attaching it to the wrapper, so it fires from the inner
     * button after any fragment navigation.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    private void loadFragment() {
        if (fragmentClass != null) {
            // The context is cast to PathStepperActivity, so a fragment class may be set only when
            // the widget lives in that activity; a null bundle picks the overload that takes no
            // bundle.
            if (bundle == null)
                ((PathStepperActivity)getContext()).openLinkFragment(fragmentClass);
            else
                ((PathStepperActivity)getContext()).openLinkFragment(fragmentClass, bundle);
        }
    }

    private void performAction(View view) {
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    @Override
    protected boolean showTitle() {
        // The title is shown as the button's text instead.
        return false;
    }

    @Override
    protected void afterViewIsInitialized(View view) {
        button = (Button)view.findViewById(R.id.button);

        button.setText(title);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment();
                performAction(view);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.widget_button;
    }

    @Override
    protected void setValid(boolean valid) {
        button.setEnabled(valid);
    }

    @Override
    public void setReadOnly(boolean readOnly) {

    }

    @Override
    protected void setValue(Object o) {

    }

    public Button getButton() {
        return button;
    }
}
