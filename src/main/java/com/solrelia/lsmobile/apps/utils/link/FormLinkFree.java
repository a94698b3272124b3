/*
 * Combines a free-text EditText, bound to the field wrapper, with a tappable TextView that opens a
 * configured fragment through the hosting PathStepperActivity. Each edit is pushed into
 * fieldWrapper by a text watcher, and setValue writes model values back into the EditText only
 * when they differ. afterModelIsSet applies an all-caps filter, plus a length cap when the
 * validator gives one. setValid tints the input green or red. The view lookups in
 * afterViewIsInitialized must run before the other overrides, which all dereference editText or
 * textView.
 */
package com.solrelia.lsmobile.apps.utils.link;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrelia.longform.views.WidgetWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;

public class FormLinkFree extends WidgetWrapper{

    private EditText editText;
    private TextView textView;
    private Bundle bundle;
    private Class<? extends BaseFragment> fragmentClass;
    private LinkAdapter linkAdapter;

    public FormLinkFree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FormLinkFree(Context context, AttributeSet attrs, int styleAttr) { super(context, attrs, styleAttr); }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setFragmentClass(Class<? extends BaseFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public void setAdapter(LinkAdapter linkAdapter){
        this.linkAdapter = linkAdapter;
    }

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
        this.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment();
            }
        });

        this.editText = (EditText)v.findViewById(R.id.widget_text);
        this.editText.addTextChangedListener(new TextWatcher() {
            // Re-entrancy guard: any afterTextChanged call raised while fieldWrapper.set is still
            // running is ignored instead of setting the wrapper again.
            boolean isEditing;
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (isEditing) return;
                isEditing = true;
                // Before a field wrapper is bound, typing changes only the view.
                if (fieldWrapper != null) {
                    fieldWrapper.set(editable.toString());
                }
                isEditing = false;
            }
        });
    }

    @Override
    protected void afterModelIsSet() {
        // With no stringValidator no filters are installed. With a max length of 10, input is
        // capped at 10 characters and each typed letter is upper-cased.
        if (this.stringValidator != null) {
            Integer maxLength = this.stringValidator.getMaxLength();
            if (maxLength != null) {
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength), new InputFilter.AllCaps() });
            }else{
                editText.setFilters(new InputFilter[] { new InputFilter.AllCaps()});
            }
        }
    }

    @Override
    protected void setValid(boolean valid) {
        // The base class is updated first, then the background drawable is tinted over its own
        // pixels with SRC_ATOP.
        super.setValid(valid);
        if (valid) {
            editText.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
        } else {
            editText.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void setValue(Object newValue) {
        // A null value passes the cast, and a non-String value throws ClassCastException.
        String textValue = (String)newValue;
        String currentValue = this.editText.getText().toString();
        // The equality check keeps the wrapper's echo of the user's own typing from calling
        // setText again, which would restart the text watcher and move the cursor.
        if ((currentValue == null && textValue != null) || (currentValue != null && !currentValue.equals(textValue))) {
            this.editText.setText(textValue);
        }
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        editText.setEnabled(!readOnly);
        textView.setEnabled(!readOnly);
    }

    /**
     * Exposes the input so callers can add listeners or read the text directly.
     */
    public EditText getEditText() {
        return this.editText;
    }

    @Override
    protected int getLayout() {
        return R.layout.widget_link_free;
    }

}
