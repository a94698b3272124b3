/*
 * Wraps a date field whose validate accepts every value, null included, even when the field is
 * required.
 */
package com.solrelia.longform.wrappers;

import com.solrelia.longform.models.Model;

import java.lang.reflect.Field;

public class DateWrapper extends AdvancedFieldWrapper
{
    public DateWrapper(Field field, Model modelParent, boolean isRequired)
    {
        super(field, modelParent, isRequired);
    }

    //------------------------------------------

    public boolean validate()
    {
        return true;
    }
}
