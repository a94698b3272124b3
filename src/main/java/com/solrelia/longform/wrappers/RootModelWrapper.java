/*
 * Wraps a Model instance held directly, not read from a field, so it can serve as the root of a
 * form or as one element of a ListWrapper. Its value is the model itself. Constructing it, or
 * replacing the model through setValue, runs initModel and attaches coherence listeners to every
 * child wrapper. Each listener remembers the model it was attached for and does nothing once a
 * different model is held.
 */
package com.solrelia.longform.wrappers;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.models.Model;

import java.util.Map;

public class RootModelWrapper extends FieldWrapper
{
    public Model model;

    public RootModelWrapper(Model model)
    {
        super(false);
        this.model = model;
        
        // The model must be non-null, and initModel runs before addCoherence reads
        // fieldsProperties.
        model.initModel();
        addCoherence();
    }

    //------------------------------------------

    private void addCoherence()
	{
		// Captured so that listeners left on an earlier model can tell they are stale.
		final Model listenedModel = model;
		for (Map.Entry<String, FieldWrapper> wrapperEntry : model.fieldsProperties.entrySet()) 
        {
            wrapperEntry.getValue().addListener(new FieldListener() {
                @Override
                public void onValueChange(Object newValue)
                {
                    // Acts only while this listener's model is still the one held.
                    if (listenedModel == RootModelWrapper.this.model)
                        listenedModel.coherence();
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
	
    //------------------------------------------

    public FieldWrapper getChildWrapper(String name)
    {
        return model.getAccessor(name);
    }

    //------------------------------------------
    
    public FieldWrapper getOrInstantiateChildAccessor(String name)
	{
		FieldWrapper wrapper = model.getAccessor(name);
		
		try
		{
			// If the accessor is not a ModelWrapper, the cast throws, the error is printed and the
			// accessor is returned unchanged; a missing accessor ends in a caught
			// NullPointerException and a null result.
			ModelWrapper modelWrapper = (ModelWrapper)wrapper;
			modelWrapper.getOrInstantiateSelf();
			
			return modelWrapper;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return wrapper;
	}

    //------------------------------------------

    public ModelWrapper getModelWrapper(String name)
    {
        // Unlike getOrInstantiateChildAccessor, a wrong type here throws ClassCastException to the
        // caller.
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

    public StringWrapper getStringWrapper(String name)
	{
		StringWrapper stringWrapper = (StringWrapper)getChildWrapper(name);
		
		return stringWrapper;
	}

    //------------------------------------------

    public boolean validate()
    {
        // Validity comes only from the model, and a null model counts as invalid.
        if (model != null)
            return model.validate();
        else
            return false;
    }

    //------------------------------------------

    public Object getValue()
    {
        return model;
    }

    //------------------------------------------

    protected boolean setValue(Object value)
    {
        // The value must be a non-null Model, otherwise this throws. The previous model's
        // listeners no longer trigger coherence once it is replaced.
        Model model = (Model)value;

        // An equal model returns false, so set() sends no value notification for it.
        if (!model.equals(this.model))
        {
            this.model = model;
            model.initModel();
            addCoherence();
            return true;
        }

        return false;
    }
}
