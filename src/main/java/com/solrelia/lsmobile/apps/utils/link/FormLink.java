/*
 * Shows a linked value as read-only text and, when the text is tapped, asks the hosting
 * PathStepperActivity to open a configured fragment class, with the Bundle if one was set. The
 * form framework pushes values through setValue. When a LinkAdapter is set, the shown text is
 * taken from the adapter's reading of the field wrapper rather than from the raw value. The tap
 * handler and the value methods use views found in afterViewIsInitialized, so that must run first.
 */
package com.solrelia.lsmobile.apps.utils.link;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrelia.longform.models.Model;
import com.solrelia.longform.views.WidgetWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;

public class FormLink extends WidgetWrapper{

    private TextView textView;
    private TextView subtitle;
    private Bundle bundle;
    private Class<? extends BaseFragment> fragmentClass;
    private LinkAdapter linkAdapter;

    public FormLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FormLink(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setFragmentClass(Class<? extends BaseFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public void setAdapter(LinkAdapter linkAdapter){
        this.linkAdapter = linkAdapter;
    }

    /**
     * Does nothing until setFragmentClass has been called; with no Bundle it uses the one-argument
     * overload. The cast fails with ClassCastException unless the context is a
     * PathStepperActivity.
     */
    private void loadFragment() {
        if (this.fragmentClass != null) {
            if (bundle == null) {
                ((PathStepperActivity)getContext()).openLinkFragment(this.fragmentClass);
            } else {
                ((PathStepperActivity)getContext()).openLinkFragment(this.fragmentClass, bundle);
            }
        }
    }

    @Override
    protected void afterViewIsInitialized(View v) {

        this.textView = v.findViewById(R.id.textview);
        this.subtitle = v.findViewById(R.id.subtitle);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment();
            }
        });

    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // A disabled TextView does not fire its click listener, so read-only mode also blocks
        // opening the linked fragment.
        this.textView.setEnabled(!readOnly);
    }

    public void resetValue() {
        this.textView.setText(null);
    }

    @Override
    protected void setValue(Object newValue) {
        if (newValue instanceof String) {
            String textValue = (String) newValue;
            String currentValue = this.textView.getText().toString();
            // Long text shows the subtitle view: a 45-character value makes it VISIBLE, while a
            // 12-character one hides it with GONE.
            if (textValue.length() >=40){
                subtitle.setVisibility(View.VISIBLE);
            }else{
                subtitle.setVisibility(View.GONE);
            }
            // The text is rewritten only when the incoming string differs from what is shown, so
            // repeated pushes of the same value leave the view untouched.
            if ((currentValue == null && textValue != null) || (currentValue != null && !currentValue.equals(textValue))) {
                if (this.linkAdapter != null) {
                    this.textView.setText(linkAdapter.getValueFromWrapper(fieldWrapper));
                }else {
                    this.textView.setText(textValue);
                }
            }
        }else if (newValue instanceof Model){
            if (this.linkAdapter != null) {
                this.textView.setText(linkAdapter.getValueFromWrapper(fieldWrapper));
            }
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.widget_link;
    }


}
