/*
 * Walks every entry of Settings.GVe.CHAINED_MIFS, each a map of values prepared beforehand under
 * keys such as "mifId", "xml", "signatures", "mste" and "snapshot". For each entry it queues three
 * kinds of message: a signed container built from the XML and the signature files, the entry's
 * MSTE details, and one MSTE message per snapshot. It then records a summary row in the GVe data
 * source. Before the container is built, buildXmlToAppend describes the signatures as a
 * PiecesJointes fragment, and addXMLIntoExistingOne splices that fragment in front of <Resume> and
 * reparses the result through DOM. Each entry runs inside its own pair of transactions on the
 * messenger and GVe databases, so an exception stops the loop and returns the exception while
 * entries already processed stay committed.
 */
package com.solrelia.lsmobile.apps.gve;

import android.os.AsyncTask;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.DebugDataSource;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.gve.helpers.MifFileName;
import com.solrelia.lsmobile.apps.gve.model3_4.PieceJointeType;
import com.solrelia.lsmobile.apps.gve.model3_4.PiecesJointesType;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.chainedMifs.Enums.car.CarRegistration;
import com.solrelia.lsmobile.apps.utils.photos.PhotoHelpers;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.MessengerMessage;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.mste.MSTEncoder;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sqlcipher.database.SQLiteDatabase;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Async task which prepares data, xml and signature files of the chained MIFs and queues them for sending
 */
public class GVeSaveTaskWithChainedMifs extends AsyncTask<Object, Void, Exception> {

    /**
     * Holds the id of the entry being processed. It is overwritten at the start of each iteration,
     * and after a failure it names the failing entry. It tags every queued message, is the last
     * argument of GVeDataSource.add, and is what getMid returns.
     */
    private String mMifId = "";

    @Override
    protected Exception doInBackground(Object... param) {
        // The list and its size are read from Settings on every pass, and each index gets a fresh
        // pair of transactions.
        for (int i = 0; i < Settings.GVe.CHAINED_MIFS.size(); i++) {
            SQLiteDatabase dbMessenger = MessengerMessageQueue.getDatabase();
            SQLiteDatabase dbGVe = GVeDataSource.getRWDb();
            // The GVe transaction opens first and the messenger one second. The finally block ends
            // them in the reverse order, so the nesting stays matched.
            dbGVe.beginTransaction();
            dbMessenger.beginTransaction();
            try {
                GVeModelProvider modelProvider = (GVeModelProvider) Settings.GVe.CHAINED_MIFS.get(i).get("modeleProvider");

                HashMap<String,Object> mif1 = Settings.GVe.CHAINED_MIFS.get(i);

                mMifId = (String) mif1.get("mifId");
                ArrayList<HashMap<String, Objects>> snapshot = (ArrayList<HashMap<String, Objects>>) mif1.get("snapshot");
                ModelWrapper coordsWrapper = (ModelWrapper) mif1.get("coordsWrapper");

                byte[] mste = (byte[]) mif1.get("mste");
                String xmlFileName = (String) mif1.get("filename");
                String xmlWithoutPj = (String) mif1.get("xml");
                Map<String, byte[]> signatureFiles = (Map<String, byte[]>) mif1.get("signatures");
                String saisieHorodate = (String) mif1.get("saisieHorodate");

                String alti = (String) mif1.get("altitudeStr");

                // kk is the hour in the range 1 to 24, and T is a literal. Input that does not fit
                // the pattern makes parse throw ParseException, which rolls back this entry and
                // ends the loop.
                SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");
                Date mifPostDatetime = null;
                // When saisieHorodate is null, mifPostDatetime stays null and is passed as null to
                // every message of this entry.
                if (saisieHorodate != null) {
                    mifPostDatetime = sdfDateTime.parse(saisieHorodate);
                }

                // Acts on the coordinates wrapper of the GVeModelProvider singleton, not on this
                // entry's coordsWrapper.
                manageAltitude(alti);
                String xmlToAppend = buildXmlToAppend(signatureFiles);
                // Removes the entry's empty <PiecesJointes/> element, then inserts the freshly
                // built signature list before <Resume>. When signatureFiles is null,
                // buildXmlToAppend returns "" and nothing is inserted.
                String payloadCustom = addXMLIntoExistingOne(xmlWithoutPj.replace("<PiecesJointes/>", ""), xmlToAppend);
                P7M mif = new P7M();
                mif.addXML(xmlFileName, payloadCustom);
                mif.addFiles(signatureFiles);
                byte[] custom = mif.build();
                // The built container goes out as PLAIN content on the CNTSENDER_MIFS channel,
                // stamped with the entry's post date.
                MessengerMessage mainMessage = new MessengerMessage(MessengerThread.CNTSENDER_MIFS, custom, MessengerMessage.ContentType.PLAIN, mifPostDatetime);
                mainMessage.setExternalReference(mMifId);
                MessengerMessageQueue.queue(mainMessage);

                if (Settings.LSMobile.IS_DEBUG_MODE.value(false)) {
                    // The debug copy stores xmlWithoutPj, the XML before the signature list was
                    // spliced in, not payloadCustom.
                    DebugDataSource.add(MifFileName.getBaseFileName(), DebugDataSource.DebugTypes.MIF, xmlWithoutPj, "xml", null);
                    if (signatureFiles != null && !signatureFiles.isEmpty()) {
                        for (String key : signatureFiles.keySet()) {
                            DebugDataSource.DebugTypes debugType = DebugDataSource.DebugTypes.NONE;
                            // The suffixes are tested in order. A key matching neither keeps the
                            // type NONE but is still stored.
                            if (key.contains("_SIGNAGENT.PNG")) {
                                debugType = DebugDataSource.DebugTypes.MIF_SIGN_AGENT;
                            } else if (key.contains("_SIGNCONTR.PNG")) {
                                debugType = DebugDataSource.DebugTypes.MIF_SIGN_CONTR;
                            }
                            byte[] blob = signatureFiles.get(key);
                            String base64 = android.util.Base64.encodeToString(blob, android.util.Base64.NO_WRAP);
                            base64 = base64.replace("data:image/png;base64,", "");

                            DebugDataSource.add(MifFileName.getBaseFileName(), debugType, base64, "png", "base64");
                        }
                    }
                }
                // Any exception from the summary row propagates to the catch and rolls back the
                // messages already queued for this entry.
                addToGveDataSource(mif1);
                // Sets all three coordinate fields of this entry's wrapper back to enabled and
                // required. A null coordsWrapper throws NullPointerException here.
                coordsWrapper.getChildWrapper("GPSLatitude").setIsEnabled(true);
                coordsWrapper.getChildWrapper("GPSLongitude").setIsEnabled(true);
                coordsWrapper.getChildWrapper("Altitude").setIsEnabled(true);
                coordsWrapper.getChildWrapper("GPSLatitude").setIsRequired(true);
                coordsWrapper.getChildWrapper("GPSLongitude").setIsRequired(true);
                coordsWrapper.getChildWrapper("Altitude").setIsRequired(true);
                // The "mste" bytes are queued unchanged on MMS_MIFS, with the same date and
                // reference as the container.
                MessengerMessage mstMessage = new MessengerMessage(MessengerThread.MMS_MIFS, mste, MessengerMessage.ContentType.MSTE, mifPostDatetime);
                mstMessage.setExternalReference(mMifId);
                MessengerMessageQueue.queue(mstMessage);

                snapshot = (ArrayList<HashMap<String, Objects>>) mif1.get("snapshot");
                // Each snapshot map is encoded on its own and queued as a separate photo message.
                // An empty list queues none.
                for (int j = 0; j < snapshot.size(); j++) {
                    byte[] photo = new MSTEncoder().encodeRootObject(snapshot.get(j));
                    MessengerMessage photoMessage = new MessengerMessage(MessengerThread.MMS_MIFS_PHOTO, photo, MessengerMessage.ContentType.MSTE, mifPostDatetime);
                    photoMessage.setExternalReference(mMifId);
                    MessengerMessageQueue.queue(photoMessage);
                }
                // Both transactions are flagged only after every step of the entry has passed.
                // Without the flags, endTransaction in the finally block rolls back.
                dbGVe.setTransactionSuccessful();
                dbMessenger.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
                // Returning from inside the loop skips all remaining entries, but the finally
                // block still ends both transactions.
                return e;
            } finally {
                dbMessenger.endTransaction();
                dbGVe.endTransaction();
            }
        }
        // null means every entry succeeded, which includes an empty CHAINED_MIFS list.
        return null;
    }

    // Disables the altitude field when the altitude is empty, not a number or not positive
    private void manageAltitude(String alti) {
        // A null alti leaves the field untouched. For example, "0" and "-5" disable the field,
        // "12.5" fails Integer.parseInt and disables it through the catch, and "350" leaves it
        // enabled.
        if (alti != null) {
            try {
                if (alti.isEmpty()) {
                    GVeModelProvider.getInstance().getEmplacementCoordonnees().getChildWrapper("Altitude").setIsEnabled(false);
                } else {
                    int alt = Integer.parseInt(alti);
                    if (alt <= 0) {
                        GVeModelProvider.getInstance().getEmplacementCoordonnees().getChildWrapper("Altitude").setIsEnabled(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                GVeModelProvider.getInstance().getEmplacementCoordonnees().getChildWrapper("Altitude").setIsEnabled(false);

            }
        }
    }

    /**
     * Reads the display fields from the entry map and writes one GVe row. The registration is read
     * under the key CarRegistration.Immatriculation.toString(). ts holds the epoch milliseconds of
     * saisieHorodate, or null when FormatDate cannot convert it.
     */
    private void addToGveDataSource(HashMap data) throws Exception {

        String category = (String) data.get("categorie");
        GVeModelProvider modelProvider = (GVeModelProvider) data.get("modeleProvider");
        String mifFileName = (String) data.get("filename");

        // A provider with a non-null RIF id replaces the category with "STA". Without a provider,
        // the "categorie" value is stored as given.
        if (modelProvider != null) {
            if (modelProvider.getMyRIFId() != null) {
                category = "STA";
            }
        }

        String natInfCode = (String) data.get("natInfCode");
        String natInfEntitled = (String) data.get("natInfDescription");
        String registration = (String) data.get(CarRegistration.Immatriculation.toString());
        String mifDatetime = (String) data.get("saisieHorodate");
        Date d = FormatDate.dateTimeToDate(mifDatetime);
        Long ts = null;
        if (d != null) {
            ts = d.getTime();
        }
        String address = (String) data.get("address");
        String description = (String) data.get("resume");
        String simplifiedXml = null;

        if (modelProvider != null) {
            // the simplified XML is only kept when a model provider is present
            simplifiedXml = (String) data.get("simplifiedXMLDataThatKenBeKept");
        }


        // The argument order must match GVeDataSource.add, with the XML file name in eighth
        // position and mMifId last.
        GVeDataSource.add(category, natInfCode, natInfEntitled, registration, mifDatetime, ts, address, mifFileName, simplifiedXml, description, mMifId);
    }

    /**
     * Queues the given MSTE bytes on MMS_MIFS as MSTE content, tagged with the mMifId parameter,
     * which shadows the field. This is the same step doInBackground performs inline.
     */
    private void sendDetailsToMMS(Date mifPostDatetime, String mMifId, byte[] MSTEDataThatCanBeKept) throws Exception {

        MessengerMessage mstMessage = new MessengerMessage(MessengerThread.MMS_MIFS, MSTEDataThatCanBeKept, MessengerMessage.ContentType.MSTE, mifPostDatetime);
        mstMessage.setExternalReference(mMifId);
        MessengerMessageQueue.queue(mstMessage);
    }

    /**
     * Sets latitude, longitude and altitude to enabled and required on the given wrapper.
     */
    private void manageCoordsWrapper(ModelWrapper coordsWrapper) {
        coordsWrapper.getChildWrapper("GPSLatitude").setIsEnabled(true);
        coordsWrapper.getChildWrapper("GPSLongitude").setIsEnabled(true);
        coordsWrapper.getChildWrapper("Altitude").setIsEnabled(true);
        coordsWrapper.getChildWrapper("GPSLatitude").setIsRequired(true);
        coordsWrapper.getChildWrapper("GPSLongitude").setIsRequired(true);
        coordsWrapper.getChildWrapper("Altitude").setIsRequired(true);
    }

    /**
     * Encodes each photo map separately and queues it on MMS_MIFS_PHOTO. An empty list queues
     * nothing, and a null list throws.
     */
    private void sendPhotosToMMS(Date mifPostDatetime, String mMifId, ArrayList<HashMap<String, Objects>> photos) throws Exception {

        if (!photos.isEmpty()) {

            for (HashMap<String, Objects> p : photos) {
                byte[] photo = new MSTEncoder().encodeRootObject(p);
                MessengerMessage photoMessage = new MessengerMessage(MessengerThread.MMS_MIFS_PHOTO, photo, MessengerMessage.ContentType.MSTE, mifPostDatetime);
                photoMessage.setExternalReference(mMifId);
                MessengerMessageQueue.queue(photoMessage);
            }
        }
    }

    /**
     * Builds the P7M container from one XML file plus the signature files and queues it as PLAIN
     * content on CNTSENDER_MIFS.
     */
    private void sendMifToMessenger(Date mifPostDatetime, String mMifId, String payloadCustom, String xmlFileName, Map<String, byte[]> signatureFiles) throws Exception {
        P7M mif = new P7M();
        mif.addXML(xmlFileName, payloadCustom);
        mif.addFiles(signatureFiles);
        byte[] custom = mif.build();
        MessengerMessage mainMessage = new MessengerMessage(MessengerThread.CNTSENDER_MIFS, custom, MessengerMessage.ContentType.PLAIN, mifPostDatetime);
        mainMessage.setExternalReference(mMifId);
        MessengerMessageQueue.queue(mainMessage);
    }

    /**
     * Does nothing unless debug mode is on. In debug mode it stores the XML and each signature as
     * base64 PNG under the current base file name.
     */
    private void addXmlAndSignatureToDebugDataSource(String xmlString, Map<String, byte[]> signatureFiles) {
        if (Settings.LSMobile.IS_DEBUG_MODE.value(false)) {
            DebugDataSource.add(MifFileName.getBaseFileName(), DebugDataSource.DebugTypes.MIF, xmlString, "xml", null);
            if (signatureFiles != null && !signatureFiles.isEmpty()) {
                for (String key : signatureFiles.keySet()) {
                    DebugDataSource.DebugTypes debugType = DebugDataSource.DebugTypes.NONE;
                    if (key.contains("_SIGNAGENT.PNG")) {
                        debugType = DebugDataSource.DebugTypes.MIF_SIGN_AGENT;
                    } else if (key.contains("_SIGNCONTR.PNG")) {
                        debugType = DebugDataSource.DebugTypes.MIF_SIGN_CONTR;
                    }
                    byte[] blob = signatureFiles.get(key);
                    String base64 = android.util.Base64.encodeToString(blob, android.util.Base64.NO_WRAP);
                    base64 = base64.replace("data:image/png;base64,", "");
                    DebugDataSource.add(MifFileName.getBaseFileName(), debugType, base64, "png", "base64");
                }
            }
        }
    }

    /**
     * Returns "" before the task runs. Afterwards it returns the id of the last entry reached, or
     * of the failing entry.
     */
    public String getMid() {
        return mMifId;
    }

    /**
     * Turns each signature into a PieceJointe carrying its file name, the SHA-256 of its bytes and
     * the nature SIGNATURE, then serializes the list with the Simple XML Persister. Any exception,
     * including a null map, makes it return "".
     */
    private String buildXmlToAppend(Map<String, byte[]> signatureFiles) {

        PiecesJointesType pieces = new PiecesJointesType();
        try {
            for (Map.Entry<String, byte[]> item : signatureFiles.entrySet()) {
                String filename = item.getKey();
                byte[] binary = item.getValue();

                PieceJointeType piece = new PieceJointeType();
                piece.setFileName(filename);
                piece.setSHA256(PhotoHelpers.getSha256(binary));
                piece.setNature("SIGNATURE");

                pieces.getPieceJointePresente().add(piece);
            }

            Serializer serializer = new Persister();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            serializer.write(pieces, out);
            // new String uses the platform default charset to decode the serialized bytes.
            String finalXML = new String(out.toByteArray());
            out.close();

            // Renames every occurrence of piecesJointesType, so a root tag serialized under that
            // name becomes PiecesJointes and matches the element removed from the entry's XML.
            finalXML = finalXML.replace("piecesJointesType", "PiecesJointes");

            return finalXML;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Inserts toAppend at the first "<Resume>". For example, "<R><A/><Resume>x</Resume></R>"
     * becomes "<R><A/><PiecesJointes>…</PiecesJointes><Resume>x</Resume></R>". If "<Resume>" is
     * absent, indexOf gives -1 and insert throws StringIndexOutOfBoundsException.
     */
    private String addXMLIntoExistingOne(String main, String toAppend) throws TransformerException {
        int idToInsertStr = main.indexOf("<Resume>");

        StringBuilder sb = new StringBuilder(main);
        sb = sb.insert(idToInsertStr, toAppend);

        String str = sb.toString();

        // Parsing the joined string checks that the splice produced well-formed XML. A null result
        // is reported as a TransformerException.
        Document doc = convertStringToXMLDocument(str);
        if (doc == null) {
            throw new TransformerException("Entry XML could not be parsed");
        }

        TransformerFactory factory = TransformerFactory.newInstance();

        Transformer transformer;
        try {
            transformer = factory.newTransformer();
            // The output has no XML declaration and is indented. A
            // TransformerConfigurationException yields "", while other TransformerExceptions from
            // transform propagate to the caller.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            String xmlString = "";

            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, result);
            xmlString = result.getWriter().toString();

            return xmlString;
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the parsed Document, or null on any parse or setup failure. If the DOCTYPE feature
     * cannot be set, parsing still goes ahead with the factory defaults.
     */
    private Document convertStringToXMLDocument(String xmlString)
    {
        //Parser that produces DOM object trees from XML content
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            // Refuse DOCTYPE declarations so that no external entity gets resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }

        //API to obtain DOM Document instance
        DocumentBuilder builder = null;
        try
        {
            //Create DocumentBuilder with default configuration
            builder = factory.newDocumentBuilder();

            //Parse the content to Document object
            Document doc = builder.parse(new InputSource(new StringReader(xmlString)));
            return doc;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
