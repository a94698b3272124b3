/*
 * Reads and writes one field of a parent Model by reflection, and serves as the base for the typed
 * wrappers that sit on such a field. getValue returns what the field currently holds. setValue
 * writes only when the value really changes, and its boolean result tells FieldWrapper whether to
 * notify listeners and re-check validity.
 */
package com.solrelia.longform.wrappers;

import com.solrelia.longform.models.Model;
import com.solrelia.longform.models.Validator;

import java.lang.reflect.Field;

public abstract class AdvancedFieldWrapper extends FieldWrapper
{
    protected Field field;
    protected Model modelParent;

    public AdvancedFieldWrapper(Field field, Model modelParent)
    {
        super(false);
        this.field = field;
        this.modelParent = modelParent;
    }

    public AdvancedFieldWrapper(Field field, Model modelParent, boolean isRequired)
    {
        super(isRequired);
        this.field = field;
        this.modelParent = modelParent;
    }

    public AdvancedFieldWrapper(Field field, Model modelParent, boolean isRequired, Validator validator)
    {
        super(isRequired, validator);
        this.field = field;
        this.modelParent = modelParent;
    }

    //------------------------------------------

    public Object getValue()
    {
        try
        {
            // Lets private fields of the model be read as well as public ones.
            field.setAccessible(true);
            return field.get(modelParent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Any reflection failure is printed and reported as null, so null may mean either an empty
        // field or a failed read.
        return null;
    }

    //------------------------------------------

    protected boolean setValue(Object value)
    {
        // Example: old "a" and new "a" returns false, so callers fire no notification; null to
        // null is also false.
        Object oldValue = getValue();

        // Ignore NULL if previously NULL…
        if ((oldValue == null) && (value == null))
            return false;
        
        try
        {
            // Ignore if old value and new value are equal…
            if ((oldValue == null) || (!oldValue.equals(value)))
            {
                // A write only happens for a real change, and a failed write returns false.
                field.setAccessible(true);
                field.set(modelParent, value);
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }
}
