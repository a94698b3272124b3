/*
 * Lazily created single provider for the additional-information form, rooted at a
 * MIFVAOInfoComplementaire model. The constructor calls reset, so a new instance starts with the
 * same defaults as every later reset: DateSaisine holds the current date as an XML date string and
 * is locked read-only, and CasA is false.
 */
package com.solrelia.lsmobile.apps.gve.modelprovider;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.model3_4.MIFVAOInfoComplementaire;
import com.solrelia.lsmobile.apps.utils.ModelProvider;

import java.util.Date;

public class GVeInfosComplementairesProvider extends ModelProvider {

    private static volatile GVeInfosComplementairesProvider instance = null; // Prevents JIT reordering
    private GVeInfosComplementairesProvider() {
        super();
        reset();
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance is
     * set, and the second null test inside the lock keeps two threads from both constructing one.
     */
    public static GVeInfosComplementairesProvider getInstance() {
        if (instance == null) {
            synchronized (GVeInfosComplementairesProvider.class) {
                if (instance == null) {
                    instance = new GVeInfosComplementairesProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Lets callers test for the instance without creating it, which getInstance would do.
     */
    public static Boolean isInstantiated() {
        return instance != null;
    }

    @Override
    public void reset() {
        super.reset();
        // The date is taken at each reset, so it records when the form was last cleared, not when
        // the app started.
        String dateStr = FormatDate.dateToXMLDateString(new Date());
        root.getChildWrapper("DateSaisine").setIsReadOnly(true);
        root.getChildWrapper("DateSaisine").set(dateStr);
        root.getChildWrapper("CasA").set(false);
    }

    @Override
    protected Model getRootModel() {
        return new MIFVAOInfoComplementaire();
    }

    @Override
    protected Class<? extends Model> getRootModelClass() {
        return MIFVAOInfoComplementaire.class;
    }
}
