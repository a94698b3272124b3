/*
 * Date entry that stores the three fields in nested models instead of one string. The year goes in
 * Annee's valeur, the month in Annee/Mois and the day in Annee/Mois/Jour, so fieldWrapper must be
 * a ModelWrapper with that tree. setValue reads the three values back into the fields, and onSave
 * writes them as typed and revalidates the model. Once the year has four characters, each change
 * also runs the optional validation function.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.solrelia.longform.utils.ParameterFunction;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;

/**
 * Saisie d'une date stockée dans des modèles imbriqués Annee / Mois / Jour
 */
public class FormDateStupidFormat extends FormDate
{
    ParameterFunction validationFunction;

    public FormDateStupidFormat (Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FormDateStupidFormat (Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setValue (Object newValue)
    {
        // The value passed in is ignored; the fields are filled from the model tree instead.
        ModelWrapper modele = (ModelWrapper) fieldWrapper;
        FieldWrapper annee = modele.getModelWrapper("Annee").getChildWrapper("valeur");
        FieldWrapper mois = modele.getModelWrapper("Annee").getModelWrapper("Mois").getChildWrapper("valeur");
        FieldWrapper jour = modele.getModelWrapper("Annee").getModelWrapper("Mois").getModelWrapper("Jour").getChildWrapper("valeur");

        String a = (String) annee.get();
        String m = (String) mois.get();
        String j = (String) jour.get();

        // A missing model value shows as an empty field.
        if (a == null) {a = "";}
        if (m == null) {m = "";}
        if (j == null) {j = "";}

        String textJ = day.getText().toString();
        String textM = month.getText().toString();
        String textA = year.getText().toString();

        // Each field is written only when it differs, since setText fires the field's TextWatcher
        // and with it onSave.
        if ((textJ == null || !textJ.equals(j)) )
        {
            day.setText(j);
        }

        if ((textM == null || !textM.equals(m)) )
        {
            month.setText(m);
        }

        if ((textA == null || !textA.equals(a)) )
        {
            year.setText(a);
        }
    }

    @Override
    protected void onSave ()
    {
        ModelWrapper modele = (ModelWrapper) fieldWrapper;
        FieldWrapper annee = modele.getModelWrapper("Annee").getChildWrapper("valeur");
        FieldWrapper mois = modele.getModelWrapper("Annee").getModelWrapper("Mois").getChildWrapper("valeur");
        FieldWrapper jour = modele.getModelWrapper("Annee").getModelWrapper("Mois").getModelWrapper("Jour").getChildWrapper("valeur");

        // Text is stored as typed, without the padding formatDate adds, so "7" stays "7".
        String a = year.getText().toString();
        String m = month.getText().toString();
        String j = day.getText().toString();

        annee.set(a);
        mois.set(m);
        jour.set(j);

        // The model is notified and its validity recomputed only after all three children are set,
        // so validate sees the whole date.
        modele.notifyOfValueChange();
        modele.setIsValid(modele.validate());
    }

    @Override
    protected void aditionalAfterTextChanged ()
    {
        // This runs after a change in any field, not only in year, whenever year holds exactly
        // four characters.
        if (year.getText().length() == 4 && validationFunction != null)
        {
            validationFunction.apply();
        }
    }

    /**
     * Each setter goes through setText, so it saves to the model just as typing would.
     */
    public void setDay (String textJ)
    {
        day.setText(textJ);
    }

    public void setMonth (String textM)
    {
        month.setText(textM);
    }

    public void setYear (String textA)
    {
        year.setText(textA);
    }

    public void setValidationFunction (ParameterFunction validationFunction)
    {
        this.validationFunction = validationFunction;
    }

}
