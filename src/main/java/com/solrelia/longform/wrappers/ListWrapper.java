/*
 * Wraps a field that holds a list of Model objects and keeps a parallel list of RootModelWrapper
 * objects, one per element and in the same order. The list is read once in the constructor, and
 * add, remove and clear each update the model list and the wrapper list together.
 */
package com.solrelia.longform.wrappers;

import com.solrelia.longform.models.Model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ListWrapper extends AdvancedFieldWrapper
{
    protected List<RootModelWrapper> fieldAccessors = new ArrayList<RootModelWrapper>();
    protected Class listElementClass;
    protected List<Model> myList;

    public ListWrapper(Field field, Model modelParent, boolean isRequired, Class listElementClass)
    {
        super(field, modelParent, isRequired);
        this.listElementClass = listElementClass;
        // Keeps a reference to the list the field holds now; the field must hold a non-null list
        // here, since init iterates it, and a later reassignment of the field is not seen.
        this.myList = (List<Model>)getValue();
        
        this.init();
    }

    //------------------------------------------

    private void init()
    {
        for (Model model : myList)
        {
            // Each RootModelWrapper runs initModel on its element and attaches coherence listeners
            // to it.
            fieldAccessors.add(new RootModelWrapper(model));
        }
    }

    //------------------------------------------

    public FieldWrapper get(int index)
    {
        return fieldAccessors.get(index);
    }

    //------------------------------------------

    public void add(RootModelWrapper rootModelWrapper)
    {
        myList.add(rootModelWrapper.model);
        fieldAccessors.add(rootModelWrapper);
    }

    //------------------------------------------

    public void remove(RootModelWrapper rootModelWrapper)
    {
        // A RootModelWrapper's getValue is its model, so this removes the same element that add
        // inserted.
        myList.remove(rootModelWrapper.getValue());
        fieldAccessors.remove(rootModelWrapper);
    }

    //------------------------------------------

    public void clear()
    {
        myList.clear();
        fieldAccessors.clear();
    }

    //------------------------------------------

    public List<RootModelWrapper> filter(ListFilter listFilter)
    {
        List<RootModelWrapper> filteredList = new ArrayList<RootModelWrapper>();
        
        if (listFilter != null)
        {
            for (RootModelWrapper fieldAccessor : fieldAccessors)
            {
                if (listFilter.mustSatisfyCondition(fieldAccessor))
                    filteredList.add(fieldAccessor);
            }
        }

        return filteredList;
    }

    //------------------------------------------

    public Integer remove(ListFilter listFilter)
    {
        // Iterates a separate filtered list, so removing from fieldAccessors inside the loop is
        // allowed; a null filter removes nothing, and the result is 0 in every case.
        for (RootModelWrapper fieldAccessor : filter(listFilter))
        {
            remove(fieldAccessor);
        }

        return 0;
    }

    //------------------------------------------

    public List<RootModelWrapper> getInternalList()
    {
        // Returns the live list, not a copy, and changes made through it do not reach the model
        // list.
        return fieldAccessors;    
    }

    //------------------------------------------

    public boolean validate()
    {
        return true;
    }
    
    //------------------------------------------
    
    public interface ListFilter
    {
        boolean mustSatisfyCondition(RootModelWrapper rootModelWrapper);
    }
}
