/*
 * Binds the arrêté step's widgets to the shared `GVeModelProvider` model. A link field shows the
 * local arrêté record, labelled by its "Reference" child, and opens `GVeArretesByNatInfFragment`
 * to choose one. A create button and a tri-state toggle are tied to the infraction's
 * `ShowCreateArrete` and `ShowArrete` fields, and the button opens `CreateArreteStep`. Every
 * widget reads and writes through its field wrapper, so this fragment holds no state of its own.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeArretesByNatInfFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class ArreteFragment extends BaseFragment {

    FormLink arretes;
    FormButton createArrete;
    FormToggleWithNull ShowArrete;

    @Override
    protected void setupView(View view) {
        arretes = (FormLink) view.findViewById(R.id.Arretes );
        createArrete = (FormButton) view.findViewById( R.id.createArrete );
        ShowArrete = (FormToggleWithNull) view.findViewById(R.id.ShowArrete );

        // The link shows the linked record's "Reference" child as its text, with an empty string
        // when it is unset.
        arretes.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                return ((ModelWrapper) wrapper).getChildWrapper( "Reference" ).getString( "" );
            }
        });

        // The link is bound to the provider's local arrêté wrapper, so a selection made in the
        // list fragment is reflected here through the shared model.
        ModelWrapper arrete = GVeModelProvider.getInstance().getArreteLocal();
        arretes.setFieldWrapper( arrete );

        ModelWrapper infraction = GVeModelProvider.getInstance().getInfraction();
        // The button and toggle write their state into the infraction model rather than into this
        // fragment.
        createArrete.setFieldWrapper( infraction.getChildWrapper( "ShowCreateArrete" ) );
        ShowArrete.setFieldWrapper( infraction.getChildWrapper( "ShowArrete" ) );
        arretes.setFragmentClass(GVeArretesByNatInfFragment.class);
        createArrete.setFragmentClass( CreateArreteStep.class );
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_arrete);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_arrete;
    }
}
