/*
 * Builds the file names for one record from a base name plus a fixed suffix for each file: two
 * signature images, the XML and the signed P7M. The base name joins the client id, the capture
 * timestamp and a sequence number. Every suffix getter calls getBaseFileName again, which rereads
 * SaisieHorodate and the MIF queue length. The names therefore match each other only while neither
 * value changes between calls.
 */
package com.solrelia.lsmobile.apps.gve.helpers;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MifFileName {

    /**
     * Returns null when no device code is set; otherwise device code X and matricule 42 give
     * PDA_X_0042.
     */
    public static String getIdClient() {
        String sCode = Settings.GVe.CNT_DEVICECODE.value();
        if (sCode == null)
            return null;

        return "PDA_" + sCode + "_" + String.format("%04d", Integer.valueOf(Session.getInstance().getMatricule()));
    }

    // Main method to return the base name for the mif + signature files
    public static String getBaseFileName() {
        Date mifDate = FormatDate.dbTimeStampToObject((String) GVeModelProvider.getInstance().getInfos().getChildWrapper("SaisieHorodate").get());
        String sequenceNumber = getSequenceNumber();
        // The timestamp pattern gives eight date digits, a dot and six time digits.
        return getIdClient() + "_" + new SimpleDateFormat("yyyyMMdd.HHmmss").format(mifDate) + "_" + sequenceNumber;
    }

    public static String getAgentSignatureFileName() {
        return getBaseFileName() + "_SIGNAGENT.PNG";
    }

    public static String getContrevenantSignatureFileName() {
        return getBaseFileName() + "_SIGNCONTR.PNG";
    }

    public static String getXmlFileName() {
        return getBaseFileName() + "_INIT.XML";
    }
    public static String getSignedP7mFileName() { return getBaseFileName() + "_00.P7M"; }
    public static String getSequenceNumber() {
        // The sequence is the current length of the MIF sender queue, padded to five digits: a
        // length of 3 gives 00003.
        return formatSequence(MessengerMessageQueue.getQueueLength(MessengerThread.CNTSENDER_MIFS));
    }
    public static String getSequenceNumberNoZeroes() {
        // Same number with no padding: a length of 3 gives 3.
        return Long.toString(MessengerMessageQueue.getQueueLength(MessengerThread.CNTSENDER_MIFS));
    }

    protected static String formatSequence(long id) {
        return String.format("%05d", id);
    }
}
