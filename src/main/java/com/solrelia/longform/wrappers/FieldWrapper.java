/*
 * Base for wrappers that expose one value together with valid, required, enabled, read-only and
 * default flags, and that tell registered FieldListener objects about each change. Subclasses
 * supply getValue, setValue and validate; set, setDefault and setEvenIfDisabled write through
 * setValue and, only when it reports a change, notify listeners of the new value and then
 * recompute validity. While the wrapper is disabled, set, setDefault and setIsRequired store the
 * request in the saved fields instead of applying it, and setIsEnabled(true) replays it. Flag
 * setters notify listeners only when the flag actually changes.
 */
package com.solrelia.longform.wrappers;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.models.Validator;
import com.solrelia.longform.validators.AlwaysTrue;

import java.util.ArrayList;
import java.util.List;

public abstract class FieldWrapper
{
    public static final int IS_EMPTY = 10;
    public static final int PARSER_FAILURE = 11;
    
    //------------------------------------------

    private boolean isValid = true;
    private boolean isRequired = false;
    private boolean isEnabled = true;
    private boolean isReadOnly = false;
    private boolean isDefaultValue = false;
    /**
     * Defaults to AlwaysTrue, so toHumanReadable and subclasses have a validator unless a
     * constructor is given null; setValidator ignores null.
     */
    protected Validator validator = new AlwaysTrue();
    /**
     * Sent with every onValidityChange notification; it is 0 until some caller assigns it.
     */
    public int reason;
    /**
     * One slot shared by every name: setFlag and getFlag ignore their name argument, so
     * setFlag("a", true) makes getFlag("b") return true.
     */
    private Boolean flag;
    
    /**
     * Listeners are called in the order they were added; a listener added twice is called twice,
     * and removeListener drops one occurrence.
     */
    private List<FieldListener> fieldListeners = new ArrayList<FieldListener>();

    //------------------------------------------
    
    protected Boolean savedIsRequired;
    /**
     * Holds a value requested while disabled, or the current value captured on disable; null means
     * nothing to replay, so a null set while disabled is not applied on re-enable.
     */
    protected Object savedFieldValue;
    /**
     * On replay, true sends the saved value through setDefault, and false or null sends it through
     * set.
     */
    protected Boolean savedIsDefaultValue;
    
    //------------------------------------------

    public FieldWrapper(boolean isRequired)
    {
        this.isRequired = isRequired;
    }

    //------------------------------------------

    public FieldWrapper(boolean isRequired, Validator validator)
    {
        this.isRequired = isRequired;
        this.validator = validator;
    }

    //------------------------------------------

    public abstract Object getValue();

    //------------------------------------------

    public void setFlag(String name, Boolean value)
    {
    	flag = value;
    }
    
    //------------------------------------------

    public Boolean getFlag(String name)
    {
        return flag;
    }
    
    //------------------------------------------
    
    public void addListener(FieldListener fieldTransformer)
    {
        fieldListeners.add(fieldTransformer);
    }

    //------------------------------------------

    public void removeListener(FieldListener fieldTransformer)
    {
        fieldListeners.remove(fieldTransformer);
    }

    //------------------------------------------
    
    public boolean isValid()
    {
        // Re-runs validate and stores the result, so listeners hear of a validity change only if
        // it differs from the stored one.
        boolean valid = validate();
        setIsValid(valid);
        return valid;
    }
    
    //------------------------------------------

    public boolean isRequired()
    {
        return isRequired;
    }

    //------------------------------------------

    public boolean isEmpty()
    {
        return (getValue() == null);
    }

    //------------------------------------------

    public boolean isReadOnly()
    {
        return isReadOnly;
    }

    //------------------------------------------

    public boolean isEnabled()
    {
        return isEnabled;
    }

    //------------------------------------------

    public boolean isDefaultValue()
    {
        return isDefaultValue;
    }

    //------------------------------------------

    public Object get()
    {
        // A disabled wrapper reports null here, even though getValue still returns the stored
        // value.
        if (isEnabled())
            return getValue();
        else
            return null;
    }

    //------------------------------------------

    public String getString()
    {
        return getString("");
    }

    //------------------------------------------

    public String getString(String defaultValue)
    {
        Object value = getValue();

        // A value of another type, such as an Integer, yields defaultValue rather than its text.
        if ((value != null) && (value instanceof String))
            return (String)value;

        return defaultValue;
    }

    //------------------------------------------

    public Integer getInteger()
    {
        return getInteger(null);
    }

    //------------------------------------------

    public Integer getInteger(Integer defaultValue)
    {
        Object value = getValue();

        if ((value != null) && (value instanceof Integer))
            return (Integer)value;

        return defaultValue;
    }

    //------------------------------------------

    public Boolean getBoolean(Boolean defaultValue)
    {
        Object value = getValue();

        if ((value != null) && (value instanceof Boolean))
            return (Boolean)value;

        return defaultValue;
    }

    //------------------------------------------

    public Validator getValidator()
    {
        return validator;
    }

    //------------------------------------------

    public void set(Object value)
    {
        // Prevent changes to the wrapper if it's disabled
        if (!isEnabled())
        {
            // Save what we set while disabled
            this.savedFieldValue = value;
            // Marks the saved request as a plain set, so re-enabling replays it through set rather
            // than setDefault.
            this.savedIsDefaultValue = false;
        }
        else if (setValue(value))
        {
            // The default flag is cleared before listeners run and validity is recomputed after
            // them, so onValueChange handlers still see the previous validity.
            setIsDefaultValue(false);
            notifyOfValueChange();
            setIsValid(validate());
        }
    }
    
    //------------------------------------------

    public void setDefault(Object value)
    {
        // Prevent changes to the wrapper if it's disabled
        if (!isEnabled())
        {
            // Save what we set while disabled to use it once enabled
            this.savedFieldValue = value;
            this.savedIsDefaultValue = true;
        }
        else
        {
            // Only a value that is itself a default, null or the empty string is replaced.
            // Example: after set("abc") the default flag is false and the value is non-empty, so
            // setDefault("x") does nothing.
            if ((isDefaultValue) || ((getValue() == null) || ((getValue() != null) && (getValue().equals(""))))) 
            {
                if (setValue(value))
                {
                    setIsDefaultValue(true);

                    notifyOfValueChange();
                    setIsValid(validate());
                }
            }
        }
    }

    //------------------------------------------

    public void setEvenIfDisabled(Object value)
    {
        // Writes whatever the enabled state is and leaves the default flag unchanged.
        // Any value saved while disabled is dropped so enabling does not replay it over this one.
        savedFieldValue = null;
        // Skips the enabled check and leaves isDefaultValue as it was; listeners and validity
        // update only if setValue reports a change.
        if (setValue(value))
        {
            notifyOfValueChange();
            setIsValid(validate());
        }
    }

    //------------------------------------------

    public void setIsValid(boolean valid)
    {
        // Notifies only on a real change, so repeated calls with the same result stay silent.
        if (valid != isValid)
        {
            isValid = valid;
            notifyOfValidityChange();
        }
    }

    //------------------------------------------

    public void setIsRequired(boolean required)
    {
        // Prevent changes to the wrapper if it's disabled
        if (!isEnabled())
            savedIsRequired = required;
        else if (required != isRequired)
        {
            // Applied and announced only while enabled, and only when it differs from the current
            // flag.
            isRequired = required;
            notifyOfRequiredChange();
        }
    }

    //------------------------------------------

    public void setIsEnabled(boolean enabled)
    {
        if (enabled != isEnabled)
        {
            // If we disable…
            if (!enabled)
            {
                // Save the current value and required state while the field is disabled

                savedFieldValue = get();

                this.savedIsRequired = this.isRequired();
                // Called while still enabled, so the false is applied and announced instead of
                // being stored; the previous requirement waits in savedIsRequired.
                this.setIsRequired(false);
                
                // Set last because get() and setIsRequired above need the wrapper still enabled:
                // get() to return the real value rather than null, and setIsRequired to apply
                // rather than store.
                isEnabled = false;
            }
            else
            {
                // Enabled first so the replayed set or setDefault and setIsRequired take effect
                // instead of being stored again.
                isEnabled = true;

                // If a value was requested before we re-enable, use it
                // But use only one of either setDefault() or simply set()

                if (savedFieldValue != null)
                {
                    // A value captured at disable time is written back; if the field still holds
                    // it, setValue returns false and no value notification fires.
                    if ((savedIsDefaultValue != null) && savedIsDefaultValue)
                        setDefault(savedFieldValue);
                    else
                        set(savedFieldValue);
                }

                // Restores the required state from before disabling, or one requested while
                // disabled; savedIsRequired is not cleared afterwards.
                if (savedIsRequired != null)
                {
                    this.setIsRequired(savedIsRequired);
                }

				// Cleared so a later enable with no new request replays nothing.
				savedFieldValue = null;
            }

            // Sent after the value and required state are restored, so listeners see the final
            // state.
            notifyOfEnabledChange();
        }
    }

    //------------------------------------------

    public void setIsReadOnly(boolean readOnly)
    {
        if (readOnly != isReadOnly)
        {
            isReadOnly = readOnly;
            notifyOfReadOnlyChange();
        }
    }

    //------------------------------------------

    protected void setIsDefaultValue(boolean isDefaultValue)
    {
        this.isDefaultValue = isDefaultValue;
    }

    //------------------------------------------

    public void setValidator(Validator validator)
    {
        // A null or equal validator is ignored; otherwise validity is re-checked with the new one.
        if ((validator != null) && (!validator.equals(this.validator)))
        {
            this.validator = validator;
            setIsValid(validate());
        }
    }

    //------------------------------------------

    public void notifyOfValueChange()
    {
        // Passes getValue, not get, so listeners receive the stored value even while the wrapper
        // is disabled.
        for (FieldListener fieldListener : fieldListeners)
            fieldListener.onValueChange(getValue());
    }

    //------------------------------------------

    protected void notifyOfValidityChange()
    {
        for (FieldListener fieldListener : fieldListeners)
            fieldListener.onValidityChange(isValid, reason);
    }

    //------------------------------------------

    protected void notifyOfEnabledChange()
    {
        for (FieldListener fieldListener : fieldListeners)
            fieldListener.onEnabledChange(isEnabled);
    }

    //------------------------------------------

    protected void notifyOfRequiredChange()
    {
        for (FieldListener fieldListener : fieldListeners)
            fieldListener.onRequiredChange(isRequired);
    }

    //------------------------------------------

    protected void notifyOfReadOnlyChange()
    {
        for (FieldListener fieldListener : fieldListeners)
            fieldListener.onReadOnlyChange(isReadOnly);
    }

    //------------------------------------------
    
    protected abstract boolean setValue(Object value);

    //------------------------------------------
    
    public abstract boolean validate();
    
    //------------------------------------------
    
    public String toHumanReadable()
    {
        Object data = getValue();
        // Formatting is left to the validator; BooleanWrapper overrides this.
        return validator.toHumanReadable(data);
    }
}
