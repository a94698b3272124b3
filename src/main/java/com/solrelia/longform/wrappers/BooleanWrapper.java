/*
 * Wraps a Boolean field, which is valid unless it is required and empty, and shows it as French
 * yes/no text.
 */
package com.solrelia.longform.wrappers;

import com.solrelia.longform.models.Model;

import java.lang.reflect.Field;

public class BooleanWrapper extends AdvancedFieldWrapper
{
    public BooleanWrapper(Field field, Model modelParent, boolean isRequired)
    {
        super(field, modelParent, isRequired);
    }

    //------------------------------------------

    public boolean validate()
    {
        Boolean b = (Boolean)getValue();
        // Optional fields are always valid, and required ones need any non-null value; false
        // counts as filled.
        return (!isRequired() || (b != null));
    }
    
    //------------------------------------------

    public String toHumanReadable()
    {
        Boolean b = (Boolean)getValue();
        
        // An unset value shows as empty text rather than "Non".
        if (b == null)
            return "";
        
        if (b == true)
        {
            return "Oui";
        }
        else
        {
            return "Non";
        }
    }
}
