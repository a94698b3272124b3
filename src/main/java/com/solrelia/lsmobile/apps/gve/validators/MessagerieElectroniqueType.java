package com.solrelia.lsmobile.apps.gve.validators;

import android.util.Patterns;

import com.solrelia.longform.validators.MatchRegEx;

public class MessagerieElectroniqueType extends MatchRegEx {

    public MessagerieElectroniqueType() {
        // The e-mail pattern the mail widget checks as the user types.
        super(Patterns.EMAIL_ADDRESS.pattern());
    }
}
