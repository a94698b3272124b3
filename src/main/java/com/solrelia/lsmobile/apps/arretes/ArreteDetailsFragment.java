/*
 * Detail page that fills a set of labels with one bylaw's fields, taken from the hosting Arrete
 * activity. setupView binds the views, copies the activity's public fields, URL-decodes the
 * description and writes each value. A null or empty reference, description, NATINF list, resume,
 * status or keywords is shown as N.C.
 */
package com.solrelia.lsmobile.apps.arretes;

import android.view.View;
import android.widget.TextView;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ArreteDetailsFragment extends BaseFragment {

    TextView arreteDetailTitle;

    TextView arreteType;
    TextView arreteDescription;
    TextView arreteReference;
    TextView arreteDate;
    TextView arreteRelatedInfraction;
    TextView arreteResumeBylaw;
    TextView arreteStatusBylaw;
    TextView arreteKeywordsBylaw;

    private String arreteId;
    private int type;
    private String desc;
    private String ref;
    private String date;
    private String res;
    private String stat;
    private String key;
    private String additionalInfo;
    private final String NOTKNOW = "N.C";

    @Override
    protected void setupView(View v) {

        arreteDetailTitle = (TextView) v.findViewById(R.id.arrete_detail_title);
        arreteType = (TextView) v.findViewById(R.id.arrete_type_text);
        arreteDescription = (TextView) v.findViewById(R.id.arrete_description_text);
        arreteReference = (TextView) v.findViewById(R.id.arrete_reference_text);
        arreteDate = (TextView) v.findViewById(R.id.arrete_date_text);
        arreteRelatedInfraction = (TextView) v.findViewById(R.id.arrete_natinf_concerne_text);
        arreteResumeBylaw = (TextView) v.findViewById(R.id.arrete_resume_text);
        arreteStatusBylaw = (TextView) v.findViewById(R.id.arrete_statut_text);
        arreteKeywordsBylaw = (TextView) v.findViewById(R.id.arret_mots_clefs_text);

        // The cast requires the host to be Arrete. The values are read once here, so later changes
        // to the activity's fields are not shown.
        arreteId = ((Arrete) getActivity()).arreteId;
        ref = ((Arrete) getActivity()).ref;
        date = ((Arrete) getActivity()).date;
        type = ((Arrete) getActivity()).type;
        desc = ((Arrete) getActivity()).desc;
        res = ((Arrete) getActivity()).resume;
        stat = ((Arrete) getActivity()).status;
        key = ((Arrete) getActivity()).keywords;
        additionalInfo = ((Arrete) getActivity()).additionalInfo;

        // This starts as the raw text, so a malformed escape, for which URLDecoder throws
        // IllegalArgumentException, still shows the undecoded description. For example,
        // "Zone%20bleue" becomes "Zone bleue", and a "+" becomes a space.
        String descDecoded = desc;

        try {
            if (desc != null) {
                descDecoded = URLDecoder.decode(desc, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        // The title is the title_detail_bylaw string followed directly by the reference, or by N.C
        // when there is none.
        if (ref == null || ref.isEmpty()) {
            arreteDetailTitle.setText(getString(R.string.title_detail_bylaw) + NOTKNOW);
        } else {
            arreteDetailTitle.setText(getString(R.string.title_detail_bylaw) + ref);
        }
        // The int type is turned back into a string key, so 2 is looked up as "2" in the municipal
        // type table.
        arreteType.setText(HardCodedEnums.enumTypeArreteLocalMunicipol.get(String.valueOf(type)));
        // Emptiness is checked on the raw text, but the decoded text is what is shown.
        if (desc != null && ! desc.isEmpty()) {
            arreteDescription.setText(descDecoded);
        } else {
            arreteDescription.setText(NOTKNOW);
        }
        // The reference and date are shown as given, with no N.C fallback, so a null leaves the
        // label empty.
        arreteReference.setText(ref);
        arreteDate.setText(date);
        if (additionalInfo != null && ! additionalInfo.isEmpty()) {
            arreteRelatedInfraction.setText(additionalInfo);
        } else {
            arreteRelatedInfraction.setText(NOTKNOW);
        }
        if (res != null && ! res.isEmpty()) {
            arreteResumeBylaw.setText(res);
        } else {
            arreteResumeBylaw.setText(NOTKNOW);
        }
        if (stat != null && ! stat.isEmpty()) {
            arreteStatusBylaw.setText(stat);
        } else {
            arreteStatusBylaw.setText(NOTKNOW);
        }
        if (key != null && ! key.isEmpty()) {
            arreteKeywordsBylaw.setText(key);
        } else {
            arreteKeywordsBylaw.setText(NOTKNOW);
        }
        
    }

    @Override
    protected int getLayout() {
        return R.layout.arrete_copy_detail;
    }
}
