/*
 * Base view for a form field: the constructor reads the field, label and forceReadOnly attributes,
 * inflates the subclass layout into this vertical layout and fills the title, then setFieldWrapper
 * binds the view to its FieldWrapper. addEvents registers a listener that mirrors the field's
 * required, enabled, read-only, validity and value changes onto the view, then applies the field's
 * present state once; removeListener detaches it. Calls must come in that order, since addEvents
 * and removeListener dereference fieldWrapper and removeListener expects the listener added by
 * addEvents. Subclasses provide the layout and how a value is shown.
 */
package com.solrelia.longform.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.models.StringValidator;
import com.solrelia.longform.wrappers.FieldWrapper;

public abstract class WidgetWrapper extends LinearLayout {

    protected FieldWrapper fieldWrapper;

    /**
     * Set only when the field's validator is a StringValidator; otherwise it keeps any earlier
     * value, null at first.
     */
    protected StringValidator stringValidator;

    protected FieldListener fieldListener;

    protected TextView requiredText, titleView;

    protected ImageView requiredImage;

    /**
     * When true, the view stays read-only whatever the field reports.
     */
    protected Boolean forceReadOnly = false;

    protected Model model;

    protected String title;

    protected String fieldName;

    protected boolean isOptionalVisible = true;

    /**
     * Called from the constructor; the layout must contain views with ids requiredText and title,
     * which init looks up.
     */
    protected abstract int getLayout();

    protected abstract void setValue(Object value);

    public WidgetWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WidgetWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setFieldWrapper(FieldWrapper fieldWrapper) {
        this.fieldWrapper = fieldWrapper;

        if (fieldWrapper.getValidator() != null && fieldWrapper.getValidator() instanceof StringValidator) {
            stringValidator = (StringValidator) fieldWrapper.getValidator();
        }

        afterModelIsSet();
    }

    public FieldWrapper getFieldWrapper() {
        return fieldWrapper;
    }

    protected void afterViewIsInitialized(View view) {
        // ne rien faire
    }

    protected void afterModelIsSet() {
        // ne rien faire
    }

    public void addEvents() {
        fieldListener = new FieldListener() {

            @Override
            public void onValidityChange(boolean validity, int count) {
                WidgetWrapper.this.setValid(validity);
            }

            @Override
            public void onRequiredChange(boolean isRequired) {
                WidgetWrapper.this.setRequired(isRequired);
            }

            @Override
            public void onEnabledChange(boolean isEnabled) {
                WidgetWrapper.this.setEnabled(isEnabled);

                // On re-enabling, the view reloads the field's current value, matching addEvents,
                // which loads it only when the field is enabled.
                if (isEnabled) {
                    WidgetWrapper.this.setValue(fieldWrapper.get());
                }
            }

            @Override
            public void onValueChange(Object value) {
                WidgetWrapper.this.setValue(value);
            }

            @Override
            public void onReadOnlyChange(boolean isReadOnly) {
                if (!forceReadOnly) {
                    WidgetWrapper.this.setReadOnly(isReadOnly);
                } else {
                    WidgetWrapper.this.setReadOnly(true);
                }
            }
        };

        fieldWrapper.addListener(fieldListener);

        // Applies the field's present state right away instead of waiting for a change
        // notification.
        setRequired(fieldWrapper.isRequired());
        setEnabled(fieldWrapper.isEnabled());
        if (!forceReadOnly) {
            setReadOnly(fieldWrapper.isReadOnly());
        } else {
            setReadOnly(true);
        }
        setValid(fieldWrapper.isValid());
        if (fieldWrapper.isEnabled()) {
            setValue(fieldWrapper.get());
        }
    }

    /**
     * Runs inside the constructor, before subclass field initializers, so getLayout and
     * afterViewIsInitialized must not depend on subclass fields.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read only when attrs is non-null, and recycle releases the TypedArray
            // afterwards.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LSCustomView);

            fieldName = a.getString(R.styleable.LSCustomView_field);
            title = a.getString(R.styleable.LSCustomView_label);
            forceReadOnly = a.getBoolean(R.styleable.LSCustomView_forceReadOnly, false);

            a.recycle();
        }

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(getLayout(), this, true);

        requiredText = (TextView) findViewById(R.id.requiredText);
        titleView = (TextView) findViewById(R.id.title);

        // A missing or empty label, or showTitle returning false, hides both the title and the
        // optional marker.
        if (title == null || title.isEmpty() || !showTitle()) {
            titleView.setVisibility(GONE);
            requiredText.setVisibility(GONE);
        } else {
            titleView.setText(title);
        }

        afterViewIsInitialized(view);
    }

    // The field wrapper holds the value; inner views share their ids from widget to widget, so
    // restoring their saved state would copy one field's text into the others.
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    public void removeListener() {
        this.fieldWrapper.removeListener(fieldListener);
        fieldListener = null;
    }

    protected void setValid(boolean valid) {
        // Title text turns dark red while the field is invalid and gray otherwise.
        if (valid) {
            titleView.setTextColor(getResources().getColor(R.color.Gray));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.DarkRed));
        }
    }

    protected void disableOptional() {
        isOptionalVisible = false;
    }

    protected boolean showTitle() {
        return isOptionalVisible;
    }

    protected void setRequired(boolean isRequired) {
        // The optional marker appears only for fields that are not required and whose title is
        // shown.
        if (!isRequired && showTitle()) {
            requiredText.setVisibility(VISIBLE);
            requiredText.setText(R.string.optionnal);
        } else {
            requiredText.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Disabling a field hides the whole view, so enabled here means present on the form rather
        // than interactive.
        if (enabled) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    protected void setReadOnly(boolean isReadOnly) {
        // Read-only goes through the base setEnabled, leaving visibility unchanged.
        super.setEnabled(!isReadOnly);
    }

    public boolean isValid() {
        return fieldWrapper.isValid();
    }

    public boolean isEmpty() {
        // Empty means null, or an empty String for text values: "" is empty, while the Integer 0
        // is not.
        if (fieldWrapper.get() != null && fieldWrapper.get() instanceof String) {
            return ((String) fieldWrapper.get()).isEmpty();
        } else {
            return fieldWrapper.get() == null;
        }
    }

    public boolean isRequired() {
        return fieldWrapper.isRequired();
    }

    public void setTitle(String title) {
        this.title = title;
        this.titleView.setText(title);
    }
}
