/*
 * Variant of Informations whose coherence pass runs only once MCeModelProvider has an instance. It
 * may fill an empty siteId from the site helper, then caps eventDate at the current time. Unlike
 * Informations, it never reacts to a change of a non-null siteId, and it reads the editMode flag
 * from the provider's root.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;
import com.solrelia.lsmobile.apps.mce.helpers.InformationModelHelper;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;

import java.util.Date;

import org.simpleframework.xml.Element;

public class InformationsRA extends Model {

    @Element(name = "typeAcc", required = false)
    @StringValidation(required = true)
    private String typeAcc;

    @Element(name = "eventDate", required = false)
    @StringValidation(parser = DateTimeVal.class, required = true)
    private String eventDate;

    @Element(name = "objet", required = false)
    @StringValidation(required = true)
    private String object;

    @Element(name = "suites", required = false)
    @StringValidation
    private String suites;

    @Element(name = "siteId", required = false)
    @StringValidation(required = true)
    private String siteId;

    @Element(name = "prevSiteId", required = false)
    @StringValidation
    public String prevSiteId;

    @Override
    public void coherence() {
        if (MCeModelProvider.isInstantiated()) {
            SiteDataType site = InformationModelHelper.site(this.siteId);
            
            // Boolean.TRUE.equals treats a missing editMode as false, so null counts as not
            // editing.
            boolean isEditMode = Boolean.TRUE.equals(MCeModelProvider.getInstance().getRoot().getChildWrapper("editMode").get());
            boolean isSiteIdChanged = this.siteId != null && !this.siteId.equals(this.prevSiteId);

            // A null siteId makes isSiteIdChanged false, so this block runs only outside edit
            // mode, with siteId null and a site returned for it. It then records the site's id in
            // both fields and fills the address from that site.
            if (!isEditMode && !isSiteIdChanged && this.siteId == null && site != null) {
                this.siteId = site.idSite.toString();
                this.prevSiteId = site.idSite.toString();
                InformationModelHelper.initAddressFieldsWithInseeCode(site);
            }

            Date date = new Date();
            DateTimeVal eventDate = (DateTimeVal) getProperties("eventDate").getValidator();
            eventDate.setMax(date);
        }
    }
}
