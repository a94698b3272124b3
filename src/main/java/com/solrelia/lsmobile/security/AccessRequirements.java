package com.solrelia.lsmobile.security;

import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.global.Session;

public class AccessRequirements {

    /*
    |--------------------------------------------------------------------------
    | SW Contexts (Applications)
    |--------------------------------------------------------------------------
     */
    public static final String SOFTWARE_CONTEXT_GVE = "lsmobile-context-gve";
    public static final String SOFTWARE_CONTEXT_GVF = "lsmobile-context-gvf";
    public static final String SOFTWARE_CONTEXT_GVF_POLICE_AGENT = "impound-process";
    public static final String SOFTWARE_CONTEXT_GVF_PARKING_MOVEMENT = "parking-movement-process";
    public static final String SOFTWARE_CONTEXT_GVF_REMOVAL_OPERATOR = "removal-process";
    public static final String SOFTWARE_CONTEXT_GVS = "lsmobile-context-gvs";
    public static final String SOFTWARE_CONTEXT_RMCE = "rmce-v1";
    public static final String SOFTWARE_CONTEXT_RMCE_MC = "rmce-v1-mc";
    public static final String SOFTWARE_CONTEXT_RMCE_RA = "rmce-v1-ra";
    public static final String SOFTWARE_CONTEXT_SYNC = "lsmobile-context-sync";


    /**
     * Act as proxy for the reason.
     */
    private final String reason;

    /**
     * Act as proxy for the software context.
     */
    private final String softwareContext;

    /**
     * Says if this access requires the use of a smart card.
     */
    private final boolean requiresSmartCard;

    /**
     * Constructor.
     *
     * @param requiresSmartCard says if this access requires the use of a smart card.
     */
    public AccessRequirements(String reason, String softwareContext, boolean requiresSmartCard) {
        this.reason = reason;
        this.softwareContext = softwareContext;
        this.requiresSmartCard = requiresSmartCard;
    }

    /**
     * Says if this access has a valid session.
     * It means that:
     * - The user is logged in on the requested SW Context
     * - AND depending of the {@link #requiresSmartCard} the access has an inserted valid smart card
     *
     * @return true if the session is valid, else false
     */
    public boolean hasValidSession() {
        Session session = Session.getInstance();
        return session.hasAccessTo(softwareContext) && (!requiresSmartCard || session.hasSecureElement());
    }

    /**
     * Force the session for this access via a Login Activity.
     * It will always display the Login Activity.
     *
     * @param activity The owner activity which managed the Login Activity.
     */
    public void forceLoginForActivity(AbstractLSMobileActivity activity) {
        Session.getInstance().loginForActivity(activity, softwareContext, reason, requiresSmartCard, true);
    }

    /**
     * Checks if the session for this access is valid.
     * If it is not valid, force the session via a Login Activity.
     *
     * @param activity The owner activity which management the Login Activity.
     * @return true if the session is valid, else false (and the Login Activity is displayed)
     */
    public boolean hasValidSessionForActivity(AbstractLSMobileActivity activity) {
        if (hasValidSession()) {
            return true;
        }
        Session.getInstance().loginForActivity(activity, softwareContext, reason, requiresSmartCard, true);
        return false;
    }

    /**
     * Force the session for this access via a Login Activity.
     * It will always display the Login Activity without closing the session.
     *
     * @param activity The owner activity which managed the Login Activity.
     */
    public void forceLoginWithoutSessionClose(AbstractLSMobileActivity activity) {
        Session.getInstance().loginForActivity(activity, softwareContext, reason, requiresSmartCard, false);
    }
}
