/*
 * Wraps a field that holds a nested Model, so that a model can contain other models. Whenever a
 * model is present, a listener goes on each of its child wrappers so that any child value change
 * calls coherence on the model the field holds at that moment. getOrInstantiateSelf creates the
 * nested model on demand and wires those listeners, and cloneTo copies a whole model tree, with
 * values and state flags, into another wrapper.
 */
package com.solrelia.longform.wrappers;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.models.Validator;

import java.lang.reflect.Field;
import java.util.Map;

public class ModelWrapper extends AdvancedFieldWrapper
{
    public ModelWrapper(Field field, Model modelParent)
    {
        super(field, modelParent);
		addCoherence();
    }

    public ModelWrapper(Field field, Model modelParent, boolean isRequired, Validator validator)
    {
        super(field, modelParent, isRequired, validator);
		addCoherence();
    }

    //------------------------------------------

	private void addCoherence()
	{
		// With a null field value nothing is attached, and getOrInstantiateSelf calls this again
		// after creating the model. Each call adds one more listener per child, so calling it
		// twice for one model runs coherence twice per change.
		Model model = (Model)getValue();
			
		if (model != null)
		{
			 for (Map.Entry<String, FieldWrapper> wrapperEntry : model.fieldsProperties.entrySet()) 
			 {
				wrapperEntry.getValue().addListener(new FieldListener() {
					@Override
					public void onValueChange(Object newValue)
					{
						((Model)ModelWrapper.this.getValue()).coherence();
					}
					
					@Override
					public void onValidityChange(boolean isValid, int reason)
					{
					}
					
					@Override
					public void onEnabledChange(boolean isEnabled)
					{
					}
					
					@Override
					public void onRequiredChange(boolean isEnabled)
					{
					}
					
					@Override
					public void onReadOnlyChange(boolean isReadOnly)
					{
					}
				});
			}
		}
	}
	
    //------------------------------------------
    
    public Model getOrInstantiateSelf()
    {
        Model self = (Model)getValue();
        
        if (self == null)
        {
            Class clazz = field.getType();
            try
            {
                // Needs an accessible no-argument constructor; on failure the error is printed and
                // null is returned.
                self = (Model)clazz.newInstance();
                // Uses setValue rather than set, so no listeners fire and the default flag stays
                // as it was; initModel runs before addCoherence reads fieldsProperties.
                setValue(self);
                
                self.initModel();
				addCoherence();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        
        return self;
    }

    //------------------------------------------

    public FieldWrapper getChildWrapper(String name)
    {
        // The nested model must be present, or this throws NullPointerException.
        return ((Model)getValue()).getAccessor(name);
    }

    //------------------------------------------

    public ModelWrapper getModelWrapper(String name)
    {
        ModelWrapper modelWrapper = (ModelWrapper)getChildWrapper(name);
        modelWrapper.getOrInstantiateSelf();
        return modelWrapper;
    }

    //------------------------------------------

    public void addChildListener(String name, FieldListener fieldTransformer)
    {
        getChildWrapper(name).addListener(fieldTransformer);
    }

    //------------------------------------------

    public boolean validate()
    {
        Model model = (Model)getValue();

        if (model != null)
        {
            // With a null validator, the model's own validate is consulted only when the field is
            // required; otherwise the validator alone decides, whatever isRequired says. Example:
            // not required, null validator and an invalid model gives true.
            if (validator == null)
                return (!isRequired() || model.validate());
            else
                return validator.validate(model);
        }
        else
            return (!isRequired());
    }
    
    public void forceCoherence()
	{
		((Model)getValue()).coherence();
	}

    //------------------------------------------

    public void cloneTo(ModelWrapper to)
    {
        Model model = (Model)getValue();
        
        if (model == null)
        {
            // Goes through set, so a disabled target stores null as pending, which is never
            // replayed, and keeps its model.
            to.set(null);
        }
        else
        {
            // copy each field from one model to the other
            for (Map.Entry<String, FieldWrapper> stringFieldWrapperEntry : model.fieldsProperties.entrySet())
            {
                FieldWrapper fromFieldWrapper = stringFieldWrapperEntry.getValue();
                String name = stringFieldWrapperEntry.getKey();
                // Read with getValue, so values of disabled source fields are copied too.
                Object value = fromFieldWrapper.getValue();
    
                // depending on its type, treat it accordingly
                if (fromFieldWrapper instanceof ModelWrapper)
                {
                    // Creates the target's nested model, if it has none, before recursing into it.
                    ModelWrapper toModelWrapper = to.getModelWrapper(name);
    
                    ((ModelWrapper)fromFieldWrapper).cloneTo(toModelWrapper);
    
                    // then synchronize the state parameters of it
                    toModelWrapper.setIsEnabled(fromFieldWrapper.isEnabled());
                    toModelWrapper.setIsReadOnly(fromFieldWrapper.isReadOnly());
                    // Applied after the enabled state, so on a target that has just been disabled
                    // it is stored in savedIsRequired rather than applied.
                    toModelWrapper.setIsRequired(fromFieldWrapper.isRequired());
                    toModelWrapper.setValidator(toModelWrapper.getValidator());
                    // Validity is recomputed from the copied value, not copied from the source.
                    toModelWrapper.setIsValid(toModelWrapper.validate());
                }
                else
                {
                    FieldWrapper toFieldWrapper = to.getChildWrapper(name);
                    // Written through setValue, which skips the enabled check, the default flag
                    // and value listeners, so the copy does not trigger coherence on the target.
                    toFieldWrapper.setValue(value);
    
                    // then synchronize the state parameters of it
                    toFieldWrapper.setIsEnabled(fromFieldWrapper.isEnabled());
                    toFieldWrapper.setIsReadOnly(fromFieldWrapper.isReadOnly());
                    toFieldWrapper.setIsRequired(fromFieldWrapper.isRequired());
                    toFieldWrapper.setValidator(toFieldWrapper.getValidator());
                    toFieldWrapper.setIsValid(toFieldWrapper.validate());
                }
            }
        }
    }
}
