/*
 * Saves the single record held by the GVeModelProvider singleton and queues it for sending. It
 * queues a signed container of the simplified XML and signature files, an MSTE copy of the data to
 * keep, and one MSTE message per gallery photo, then stores a summary row in the GVe data source.
 * All these steps share one pair of transactions on the messenger and GVe databases. They are
 * committed only if every step passes; otherwise the exception is returned and the Altitude field
 * is re-enabled. mMifId comes from MifFileName and is exposed through getMid.
 */
package com.solrelia.lsmobile.apps.gve;

import android.os.AsyncTask;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.DebugDataSource;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.apps.gve.helpers.MifFileName;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.MessengerMessage;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.mste.MSTEncoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Async task which prepares data, xml and signature files and queues them for sending
 */
public class GveSaveTask extends AsyncTask<Object, Object, Exception> {

    /**
     * Set from the signed P7M file name. It tags every queued message and the stored row, and
     * getMid returns it.
     */
    private String mMifId = "";

    @Override
    protected Exception doInBackground(Object... param) {

        // Both transactions open before any work and are ended in reverse order in the finally
        // block.
        SQLiteDatabase dbMessenger = MessengerMessageQueue.getDatabase();
        SQLiteDatabase dbGVe = GVeDataSource.getRWDb();
        dbGVe.beginTransaction();
        dbMessenger.beginTransaction();
        try {
            GVeModelProvider modelProvider = GVeModelProvider.getInstance();

            mMifId = MifFileName.getSignedP7mFileName();
            String xmlFileName = MifFileName.getXmlFileName();

            String saisieHorodate = modelProvider.getInfos().getChildWrapper("SaisieHorodate").getString();
            SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");
            // A SaisieHorodate value not in the yyyy-MM-dd'T'kk:mm:ss form throws ParseException
            // and aborts the whole save.
            Date mifPostDatetime = sdfDateTime.parse(saisieHorodate);

            // Disables the altitude field when the altitude is empty, not a number or not positive
            try {
                String alti = GVeModelProvider.getInstance().getEmplacementCoordonnees().getChildWrapper("Altitude").getString("");
                if (alti.isEmpty()) {
                    GVeModelProvider.getInstance().getEmplacementCoordonnees().getChildWrapper("Altitude").setIsEnabled(false);
                } else {
                    // Integer.valueOf rejects decimals, so a value such as "12.5" goes to the
                    // catch and disables the field, as does "0".
                    int alt = Integer.valueOf(alti);
                    if (alt <= 0) {
                        GVeModelProvider.getInstance().getEmplacementCoordonnees().getChildWrapper("Altitude").setIsEnabled(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                GVeModelProvider.getInstance().getEmplacementCoordonnees().getChildWrapper("Altitude").setIsEnabled(false);
            }

            P7M mif = new P7M();
            String xmlString = modelProvider.toSimplifiedXML();
            // The XML file name is requested from MifFileName again here, not taken from
            // xmlFileName.
            mif.addXML(MifFileName.getXmlFileName(), xmlString);
            mif.addFiles(modelProvider.getSignatureFiles());
            byte[] custom = mif.build();

            MessengerMessage mainMessage = new MessengerMessage(MessengerThread.CNTSENDER_MIFS, custom, MessengerMessage.ContentType.PLAIN, mifPostDatetime);
            mainMessage.setExternalReference(mMifId);
            MessengerMessageQueue.queue(mainMessage);

            if (Settings.LSMobile.IS_DEBUG_MODE.value(false)) {
                DebugDataSource.add(MifFileName.getBaseFileName(), DebugDataSource.DebugTypes.MIF, xmlString, "xml", null);
                Map files = modelProvider.getSignatureFiles();
                // The signature map is raw, so each value is cast to byte[] before base64
                // encoding.
                if (files != null && !files.isEmpty()) {
                    Set<String> iter = files.keySet();
                    for (String key : iter) {
                        DebugDataSource.DebugTypes debugType = DebugDataSource.DebugTypes.NONE;
                        if (key.contains("_SIGNAGENT.PNG")) {
                            debugType = DebugDataSource.DebugTypes.MIF_SIGN_AGENT;
                        } else if (key.contains("_SIGNCONTR.PNG")) {
                            debugType = DebugDataSource.DebugTypes.MIF_SIGN_CONTR;
                        }
                        byte[] blob = (byte[]) files.get(key);
                        String base64 = android.util.Base64.encodeToString(blob, android.util.Base64.NO_WRAP);
                        base64 = base64.replace("data:image/png;base64,", "");

                        DebugDataSource.add(MifFileName.getBaseFileName(), debugType, base64, "png", "base64");
                    }
                }
            }

            String categorie = modelProvider.getCategoryForDisplay();
            // A non-null RIF id forces the stored category to "STA", overriding the display
            // category.
            if (modelProvider.getMyRIFId() != null) {
                categorie = "STA";
            }

            String natInfCode = (String) modelProvider.getInfraction().getChildWrapper("CodeNatInf").get();
            String natInfEntitled = (String) modelProvider.getInfraction().getChildWrapper("Qualification").get();
            String registration = (String) modelProvider.getVehicle().getChildWrapper("Immatriculation").get();
            String mifDatetime = modelProvider.getInfos().getChildWrapper("SaisieHorodate").getString();
            Long ts = null;
            Date obj = FormatDate.dateTimeToDate(mifDatetime);
            // A null result from dateTimeToDate throws NullPointerException here and rolls the
            // save back.
            ts = obj.getTime();

            String address = DescriptionStringBuilder.getEmplacement();
            String description = DescriptionStringBuilder.getResumeString();
            // The row stores the XML file name as its file name, the data kept from
            // toSimplifiedXMLDataThatCanBeKept, and mMifId as its reference.
            GVeDataSource.add(categorie, natInfCode, natInfEntitled, registration, mifDatetime, ts, address, xmlFileName, modelProvider.toSimplifiedXMLDataThatCanBeKept(), description, mMifId);

            ModelWrapper coordsWrapper = modelProvider.getEmplacementCoordonnees();
            // Sets all three coordinate fields back to enabled and required, which undoes any
            // altitude disabling done above.
            coordsWrapper.getChildWrapper("GPSLatitude").setIsEnabled(true);
            coordsWrapper.getChildWrapper("GPSLongitude").setIsEnabled(true);
            coordsWrapper.getChildWrapper("Altitude").setIsEnabled(true);
            coordsWrapper.getChildWrapper("GPSLatitude").setIsRequired(true);
            coordsWrapper.getChildWrapper("GPSLongitude").setIsRequired(true);
            coordsWrapper.getChildWrapper("Altitude").setIsRequired(true);

            byte[] MSTEDataThatCanBeKept = modelProvider.toMSTEDataThatCanBeKept();
            MessengerMessage mstMessage = new MessengerMessage(MessengerThread.MMS_MIFS, MSTEDataThatCanBeKept, MessengerMessage.ContentType.MSTE, mifPostDatetime);
            mstMessage.setExternalReference(mMifId);
            MessengerMessageQueue.queue(mstMessage);

            // Each gallery photo becomes a map holding the record id, description, the file bytes
            // read from its path and its creation date. That map is encoded to MSTE and queued on
            // MMS_MIFS_PHOTO.
            List<RootModelWrapper> photos = modelProvider.getGallery().getInternalList();
            for (RootModelWrapper p : photos) {
                HashMap<String, Object> photo = new HashMap<>();
                photo.put("id", mMifId);
                photo.put("description", p.getChildWrapper("description").get());
                String path = (String) p.getChildWrapper("path").get();
                byte[] blob = LSMobileApplication.readFile(path);
                photo.put("blob", blob);
                photo.put("creationDate", p.getChildWrapper("creationDate").get());
                //et j'envoie les photos dans la MMS
                byte[] MSTEPhotoData = new MSTEncoder().encodeRootObject(photo);
                MessengerMessage photoMessage = new MessengerMessage(MessengerThread.MMS_MIFS_PHOTO, MSTEPhotoData, MessengerMessage.ContentType.MSTE, mifPostDatetime);
                photoMessage.setExternalReference(mMifId);
                MessengerMessageQueue.queue(photoMessage);
            }
            dbGVe.setTransactionSuccessful();
            dbMessenger.setTransactionSuccessful();
            // null signals success. The finally block then commits both flagged transactions.
            return null;

        } catch (Exception e) {
            // On failure, only Altitude is re-enabled here, so the form is not left with that
            // field disabled. The exception is returned without being printed.
            GVeModelProvider.getInstance().getEmplacementCoordonnees().getChildWrapper("Altitude").setIsEnabled(true);
            return e;
        } finally {
            dbMessenger.endTransaction();
            dbGVe.endTransaction();
        }
    }

    /**
     * Returns "" before the task runs, and afterwards the signed P7M file name that tagged the
     * queued messages.
     */
    public String getMid() {
        return mMifId;
    }
}
