/*
 * Decides whether a NATINF path code is excluded from chained MIFs and shows the warning dialog
 * for such paths.
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Utils;

import android.content.Context;
import android.util.Log;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.utils.dialogs.AlertDialogUtils;

public class ChainedMifsTool {

    /**
     * Matches five exact, case-sensitive codes. Any other string returns false, and a null code
     * throws NullPointerException from the switch.
     */
    public static boolean isUnAuthorizedPathForChainedMifs(String code) {
        switch (code) {
            case "POL":
            case "SCG":
            case "ALC":
            case "VIT":
            case "BRU":
                return true;
            default:
                return false;
        }
    }

    /**
     * The OK button only logs "unauthorized path" under the caller's tag.
     */
    public static void showAlertDialogForUnauthorizePath(Context context, String tag) {
        AlertDialogUtils.showCautionAlertDialog(context,
                context.getString(R.string.warning),
                context.getString(R.string.chained_mifs_unauthorized_natinf),
                context.getString(R.string.ok),
                (dialogInterface, i) -> Log.i(tag, "unauthorized path")
                , null);
    }

}
