/*
 * Edit form for a local bylaw's reference, date and type, backed by the shared arreteLocal model
 * from GVeModelProvider. The constructor values are pushed into the model's Reference, Date and
 * Type children, which the form widgets are bound to. A snapshot of the existing references is
 * loaded for a duplicate check. On a button click the edited values are read back from the model,
 * checked against that snapshot and written through CustomArreteDataSource; then the model is
 * cleared and done() is called.
 */
package com.solrelia.lsmobile.apps.arretes;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.CustomArreteDataSource;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;

public class ArreteEdition extends BaseFragment {

    /**
     * Holds the references of all stored custom bylaws. It is filled once in setupView, so bylaws
     * saved after that are not part of the check.
     */
    private ArrayList mRefArrayList = new ArrayList();
    /**
     * The reference from before the current save, passed as oldref together with the new
     * reference.
     */
    private String mOldRef;
    private String mRefString;
    private String mDateString;
    private String mTypeString;
    private int mTypeInt;

    FormEditText mReference;
    FormDate mDate;
    FormDropDown mType;
    FormButton   editeToDb;

    @Override
    protected int getLayout() {
        return R.layout.fragment_edit_arrete;
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.edit_arrete_title);
    }

    /**
     * With this form, ref and date stay null and type stays 0, and updateView writes those values,
     * with type 0 converted, into the model.
     */
    public ArreteEdition(){

    }

    public ArreteEdition(String ref, String date, int type){
        this.mRefString = ref;
        this.mDateString = date;
        this.mTypeInt = type;
    }

    @Override
    protected void setupView(View v) {

        mReference = (FormEditText) v.findViewById(R.id.Identifiant);
        mDate = (FormDate) v.findViewById(R.id.Date);
        mType = (FormDropDown) v.findViewById(R.id.Type);
        editeToDb = (FormButton) v.findViewById(R.id.editToDb);

        GVeModelProvider.getInstance().getArreteLocal().setIsRequired(true);
        GVeModelProvider.getInstance().getArreteLocal().setIsEnabled(true);
        final ModelWrapper arreteLocalCreationAccessor = GVeModelProvider.getInstance().getArreteLocal();
        arreteLocalCreationAccessor.setIsRequired(true);

        mReference.setFieldWrapper(arreteLocalCreationAccessor.getChildWrapper("Reference"));
        mDate.setFieldWrapper(arreteLocalCreationAccessor.getChildWrapper("Date"));
        mType.setFieldWrapper(arreteLocalCreationAccessor.getChildWrapper("Type"));
        editeToDb.setFieldWrapper(arreteLocalCreationAccessor);

        updateView(arreteLocalCreationAccessor,mRefString,mDateString,mTypeInt);
        mType.updateSpinner(String.valueOf(mTypeInt));

        addRefOfDBToArraylist();

        editeToDb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                ModelWrapper arreteLocal = GVeModelProvider.getInstance().getArreteLocal();
                mOldRef = mRefString;
                mRefString = arreteLocal.getChildWrapper("Reference").getString("");
                mDateString = arreteLocal.getChildWrapper("Date").getString("");
                mTypeString = arreteLocal.getChildWrapper("Type").getString("");


                // A duplicate only counts when the reference changed. Saving "A1" unchanged passes
                // even though "A1" is in the snapshot, while renaming it to an existing "B2" is
                // refused. With a null old reference, any listed reference is refused.
                if ((mOldRef == null || !mOldRef.equals(mRefString)) && mRefArrayList.contains(mRefString)) {
                    Toast.makeText(getContext(), R.string.arrete_aready_exist_message, Toast.LENGTH_LONG).show();
                    // On refusal the old reference is put back into the model and into mRefString,
                    // so the next click compares against the same original. The type restored is
                    // the constructor's mTypeInt.
                    updateView(arreteLocalCreationAccessor,mOldRef,mDateString,mTypeInt);
                    mRefString = mOldRef;
                    v.setEnabled(true);
                    Log.i(getTag(), "Arrêté n ° " + mOldRef  + " déjà existant");
                }else{

                    // The type passed is the model's string value, not mTypeInt, and the last
                    // argument is always an empty string.
                    updateToDB(mRefString, mOldRef, mDateString, mTypeString);
                    // The shared model is cleared with null, null and type 0, so it no longer
                    // holds this bylaw's values after the save.
                    updateView(arreteLocalCreationAccessor,null,null,0);

                    done();

                    Log.i(getTag(), "Arrêté n ° " + mOldRef + " mis à jour en base de donnée");
                }



            }
        });

        mType.showCode(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because arreteLocal is shared, its required and enabled flags are set back to true when
        // leaving this screen.
        GVeModelProvider.getInstance().getArreteLocal().setIsRequired(true);
        GVeModelProvider.getInstance().getArreteLocal().setIsEnabled(true);
    }

    private void updateToDB(String ref, String oldref, String date, String type) {
        CustomArreteDataSource.editeArrete(ref,oldref,date,type,"");
    }

    private void addRefOfDBToArraylist(){
        Cursor cursor = CustomArreteDataSource.selectAll();


        if(cursor != null) {

            if (cursor.moveToFirst()) {
                do{
                    String refOfArrete = cursor.getString(cursor.getColumnIndex("ref"));
                    mRefArrayList.add(refOfArrete);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }

    }

    /**
     * The type is stored in the model through enumTypeArreteLocalConversion, keyed by the int as a
     * string; for example, 3 is looked up as "3".
     */
    private void updateView(ModelWrapper arreteLocalCreationAccessor, String ref, String date , int type){

        arreteLocalCreationAccessor.getChildWrapper("Reference").set(ref);
        arreteLocalCreationAccessor.getChildWrapper("Date").set(date);
        arreteLocalCreationAccessor.getChildWrapper("Type").set(HardCodedEnums.enumTypeArreteLocalConversion.get(String.valueOf(type)));


    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }
}
