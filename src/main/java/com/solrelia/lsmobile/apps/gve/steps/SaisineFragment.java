/*
 * A step that edits the motif, comment and date of the saisine on the root of
 * GVeInfosComplementairesProvider. The motif link displays a label derived from the stored enum
 * code and uses GVeMotifSaisineFragment as its fragment class. A description built by
 * DescriptionStringBuilder is shown above the fields, and the NatInf code is kept out of the
 * action bar for this step.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;
import android.widget.TextView;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.widgets.FormEditTextArea;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.apps.gve.lists.GVeMotifSaisineFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeInfosComplementairesProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class SaisineFragment extends BaseFragment
{
    FormLink MotifSaisine;
    FormEditTextArea CommentaireSaisine;
    FormDateTime DateSaisine;

    TextView description;

    @Override
    protected void setupView(View view)
    {
        MotifSaisine = (FormLink) view.findViewById(R.id.MotifSaisine);
        description = (TextView) view.findViewById(R.id.description);
        CommentaireSaisine = (FormEditTextArea) view.findViewById(R.id.CommentaireSaisine);
        DateSaisine = (FormDateTime) view.findViewById(R.id.DateSaisine);
        
        MotifSaisine.setAdapter(new LinkAdapter()
        {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper)
            {
                // A null or empty value is returned unchanged. Otherwise the stored code is
                // replaced by whatever HardCodedEnums.enumMotifSaisine.get returns for it, so the
                // link shows the label rather than the raw code.
                String motifSaisineEnumValue = wrapper.getString("");
                if(motifSaisineEnumValue != null && !motifSaisineEnumValue.isEmpty())
                {
                    motifSaisineEnumValue = HardCodedEnums.enumMotifSaisine.get(motifSaisineEnumValue);
                }

                return motifSaisineEnumValue;
            }
        });

        // All three fields are bound to the same provider root, so edits here land in one shared
        // saisine model.
        RootModelWrapper root = GVeInfosComplementairesProvider.getInstance().getRoot();
        MotifSaisine.setFieldWrapper(root.getChildWrapper("MotifSaisine"));
        CommentaireSaisine.setFieldWrapper(root.getChildWrapper("CommentaireSaisine"));
        DateSaisine.setFieldWrapper(root.getChildWrapper("DateSaisine"));
        
        MotifSaisine.setFragmentClass(GVeMotifSaisineFragment.class);

        // The description is set once, when the view is built, not refreshed as the fields change.
        description.setText(DescriptionStringBuilder.getDescriptionSaisineString());
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.gve_title_saisine);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.gve_saisine;
    }

    @Override
    protected boolean showNatInfCodeInActionBar()
    {
        return false;
    }
}
