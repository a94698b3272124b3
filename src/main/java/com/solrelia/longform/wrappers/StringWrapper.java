/*
 * Wraps a text field and adds empty-string handling on top of the reflective access: required
 * fields reject empty text, optional ones accept it whatever the validator says, and set trims
 * incoming text.
 */
package com.solrelia.longform.wrappers;

import com.solrelia.longform.models.Model;
import com.solrelia.longform.models.Validator;

import java.lang.reflect.Field;

public class StringWrapper extends AdvancedFieldWrapper
{
    public StringWrapper(Field field, Model modelParent)
    {
        super(field, modelParent);
    }

    //------------------------------------------

    public StringWrapper(Field field, Model modelParent, boolean isRequired, Validator validator)
    {
        super(field, modelParent, isRequired, validator);
    }

    //------------------------------------------
	
	public String getString()
	{
		// Uses get, so a disabled wrapper returns null rather than an empty default.
		return (String)this.get();
	}
    
    //------------------------------------------

    public boolean validate()
    {
    	String valeur;
    	// A Double is checked as its text, for example 2.5 as "2.5"; any other non-String value
    	// makes the cast below throw ClassCastException.
    	if(this.getValue() instanceof Double){
    		valeur = Double.toString((double)this.getValue());
    	} else 
    		valeur =(String) this.getValue();
    	
        boolean valid = validator.validate(valeur);
        
        // The emptiness rules override the validator: a required field with null or "" is invalid,
        // and an optional field with null or "" is valid.
        if (isRequired()) {
        	if(valeur == null || (valeur!= null && valeur.isEmpty())){
        		valid = false;
        	}
        } else {
        	if (valeur == null || (valeur.isEmpty())){
        		valid = true;
        	}
        }
        return valid;
    }
    
    //------------------------------------------

    @Override
    public boolean isEmpty()
    {
        // An empty string also counts as empty. A non-string value such as a Double does not.
        return (getValue() == null || (getValue() instanceof String && ((String)getValue()).isEmpty()));
    }
    
    //------------------------------------------

    @Override
    public void set(Object value)
    {
        // Trims only String input, and only when the wrapper already holds a non-empty value.
        if ((value instanceof String) && !isEmpty())
            super.set(value.toString().trim());
        else
            super.set(value);
    }
}
