/*
 * Main information section of the form, whose coherence pass fits validation to current parameters
 * and keeps site-dependent data in step with the chosen site. It first ties reportingService's
 * required and enabled flags to ParametersDataSource.isLinkedMC and then lets
 * InformationModelHelper initialise that field. The site and date logic runs only once
 * MCeModelProvider reports an instance. prevSiteId remembers the last site applied, so address
 * fields are refilled only when siteId moves.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.lsmobile.apps.common.datasources.ParametersDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;
import com.solrelia.lsmobile.apps.mce.helpers.InformationModelHelper;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;

import java.util.Date;

import org.simpleframework.xml.Element;

public class Informations extends Model {

    @Element(name = "nature", required = false)
    @StringValidation(required = true)
    private String nature;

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

    @Element(name = "reportingService", required = false)
    @StringValidation(required = false)
    private String reportingService;

    @Element(name = "motif", required = false)
    @StringValidation
    private String motif;

    @Element(name = "source", required = false)
    @StringValidation(required = false)
    private String source;

    @Override
    public void coherence() {
        boolean linkedMC = ParametersDataSource.isLinkedMC();

        getProperties("reportingService").setIsRequired(linkedMC);
        getProperties("reportingService").setIsEnabled(linkedMC);

        InformationModelHelper.initReportingService(this);

        if (MCeModelProvider.isInstantiated()) {
            SiteDataType site = InformationModelHelper.site(this.siteId);

            // A null siteId counts as changed; otherwise it is changed when it differs from
            // prevSiteId. Example: siteId "12" with prevSiteId null gives true. After the block
            // below both fields hold the site's id, so the next pass gives false and the address
            // is not reset again.
            boolean isSiteIdChanged = this.siteId != null ? !this.siteId.equals(this.prevSiteId) : true;

            if (isSiteIdChanged && site != null) {
                this.siteId = site.idSite.toString();
                this.prevSiteId = site.idSite.toString();
                InformationModelHelper.initAddressFieldsWithInseeCode(site);
            }

            Date date = new Date();

            // Caps eventDate at the time of this pass.
            DateTimeVal eventDate = (DateTimeVal) getProperties("eventDate").getValidator();
            eventDate.setMax(date);
        }
    }
}
