/*
 * Uses the type string from MCeModelProvider.getType() to choose which field fragment class to
 * show and which table name a field maps to. "MC" and "RA" select MCFieldFragment or
 * RAFieldFragment, and getTable sends "RA" to getTableRA and any other type to getTableMC.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datatypes.MCeKeyLabelDataType;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;

public class MCeFieldFragment {

    public static Class<? extends BaseFragment> className(){
        if (MCeModelProvider.getType().equals("MC"))
            return MCFieldFragment.class;

        else if (MCeModelProvider.getType().equals("RA"))
            return RAFieldFragment.class;

        // Any type other than "MC" or "RA" reaches this point, and the caller receives null.
        return null;

    }

    public static String getTable(String field){
        if (MCeModelProvider.getType().equals("RA"))
            return MCeFieldFragment.getTableRA(field);

        else
            return MCeFieldFragment.getTableMC(field);

    }


    public static String getTableRA(String field){

        if(field.equals("TYPE")) field = "MCE_RA_TIERS_TYPE";

        else if(field.equals("TIERS_TYPE")) field = MCeKeyLabelDataType.MCeTiersRATypeDataType.class.toString();

        else if(field.equals("TIERS_ROLE")) field = MCeKeyLabelDataType.MCeTiersRoleDataType.class.toString();

        return field;
    }

    public static String getTableMC(String field){

        if(field.equals("TYPE")) field = "MCE_TIERS_TYPE";

        else if(field.equals("TIERS_TYPE")) field = MCeKeyLabelDataType.MCeTiersTypeDataType.class.toString();

        else if(field.equals("TIERS_ROLE")) field = MCeKeyLabelDataType.MCeTiersRoleDataType.class.toString();

        return field;
    }


}
