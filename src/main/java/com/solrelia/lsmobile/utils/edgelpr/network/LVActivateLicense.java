/*
 * Activates a license for this device through a SOAP POST and stores the returned license file.
 * doInBackground builds the XML envelope from the request model plus the device's ANDROID_ID and
 * hands it to the base class's sendRequest. On an HTTP 200 it pulls JSON text out of the reply
 * envelope, decodes it with Gson, keeps the device list and writes the Base64 License to a fixed
 * file. getDeviceInfos has data only after such a 200 reply.
 */
package com.solrelia.lsmobile.utils.edgelpr.network;

import android.content.Context;
import android.util.Base64;
import android.util.Xml;

import com.google.gson.Gson;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.edgelpr.models.WSActivateLicenseModel;
import com.solrelia.lsmobile.utils.edgelpr.models.WSActivateLicenseRespModel;
import com.solrelia.lsmobile.utils.edgelpr.models.WSDeviceInfos;
import com.solrelia.lsmobile.utils.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlSerializer;

public class LVActivateLicense extends HttpRequest
{
    private WSActivateLicenseModel mWsActivateLicenseModel;
    private Context mContext;

    /**
     * createLicenseFile makes this directory on demand, and the license file path must stay inside
     * it.
     */
    private final String PATH_EDGELPR_DIR = "/sdcard/Documents/EdgeLpr";
    private final String PATH_LICENSE_FILE = "/sdcard/Documents/EdgeLpr/EdgeLpr_An_Multi_Lic_File.lic";

    /**
     * Holds the reply's DeviceInfosList, which Gson leaves null when the JSON lacks that key.
     */
    private List<WSDeviceInfos> mDeviceInfos;

    public LVActivateLicense(Context context, WSActivateLicenseModel wsActivateLicenseModel, String logType)
    {
        super("POST", false, "LECTOR VISION ACTIVATE LICENSE", logType);
        mContext = context;
        mWsActivateLicenseModel = wsActivateLicenseModel;
    }

    @Override
    protected String getUrl()
    {
        // An unset setting gives "", which makes doInBackground return false without sending
        // anything.
        return Settings.LSMobile.LECTOR_VISION_LAPI_URL.value("");
    }

    @Override
    protected HashMap getHeader()
    {
        HashMap mapHeader = new HashMap();
        // SOAP 1.1 header naming the operation; it pairs with the wsActivateLicense body element.
        mapHeader.put("Content-Type", "text/xml; charset=utf-8");
        mapHeader.put("SOAPAction", "http://tempuri.org/wsActivateLicense");
        return mapHeader;
    }

    private String getObjectToXml(WSActivateLicenseModel wsActivateLicenseModel)
    {
        try
        {
            // ANDROID_ID is lowercased before use, e.g. "AB12" becomes "ab12", and sent as
            // device_id.
            String android_id = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).toLowerCase();
            XmlSerializer serializer = Xml.newSerializer();

            StringWriter writer = new StringWriter();
            // Names carry their prefixes and an empty namespace, so the x and tem prefixes are
            // declared by hand as envelope attributes.
            serializer.setOutput(writer);

            serializer.startTag("", "x:Envelope");
            serializer.attribute("", "xmlns:x", "http://schemas.xmlsoap.org/soap/envelope/");
            serializer.attribute("", "xmlns:tem", "http://tempuri.org/");
            serializer.startTag("", "x:Header");
            serializer.endTag("", "x:Header");
            serializer.startTag("", "x:Body");
            serializer.startTag("", "tem:wsActivateLicense");
            serializer.startTag("", "tem:client_id");
            serializer.text(wsActivateLicenseModel.client_id);
            serializer.endTag("", "tem:client_id");

            serializer.startTag("", "tem:project_id");
            serializer.text(wsActivateLicenseModel.project_id);
            serializer.endTag("", "tem:project_id");

            serializer.startTag("", "tem:project_key");
            serializer.text(wsActivateLicenseModel.project_key);
            serializer.endTag("", "tem:project_key");

            serializer.startTag("", "tem:project_key");
            // product_code is sent as decimal text, e.g. 12 becomes "12".
            serializer.text(String.valueOf(wsActivateLicenseModel.product_code));
            serializer.endTag("", "tem:project_key");

            serializer.startTag("", "tem:device_id");
            serializer.text(android_id);
            serializer.endTag("", "tem:device_id");

            serializer.endTag("", "tem:wsActivateLicense");
            serializer.endTag("", "x:Body");
            serializer.endTag("", "x:Envelope");

            // endDocument flushes the writer; with no startDocument call, no XML declaration
            // precedes the envelope.
            serializer.endDocument();

            return writer.getBuffer().toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the reply with Jsoup, takes the text of each wsActivateLicenseResponse element as a
     * JSON payload and decodes it with Gson. A null reply gives null; when no element matches, the
     * string stays empty and Gson returns null too.
     */
    private WSActivateLicenseRespModel getResponse(String xmlResp)
    {
        if (xmlResp == null) return null;

        Document xmlDoc = Jsoup.parse(xmlResp);
        Elements elements = xmlDoc.getElementsByTag("wsActivateLicenseResponse");
        String jsonWSActivateLicenseResp = "";

        // Texts are joined in document order with no separator, so two matching elements would
        // form one string.
        for (Element value : elements)
        {
            jsonWSActivateLicenseResp += value.text();
        }

        Gson gsonLicenseResp = new Gson();
        return gsonLicenseResp.fromJson(jsonWSActivateLicenseResp, WSActivateLicenseRespModel.class);
    }

    @Override
    public Object doInBackground(Object... params)
    {
        if (getUrl().isEmpty())
            return false;

        // The response code is read from the base class after sendRequest, so these calls must
        // stay in this order.
        String jsonResp = sendRequest(getObjectToXml(mWsActivateLicenseModel));
        Integer respCode = getResponseCode();
        // Only an HTTP 200 leads to parsing; any other code, or none, returns false and leaves
        // mDeviceInfos unchanged.
        if (respCode != null && respCode.equals(200))
        {
            WSActivateLicenseRespModel wsActivateLicenseRespModel = getResponse(jsonResp);
            // The list is kept before the file is written, so getDeviceInfos has it even when
            // createLicenseFile fails.
            mDeviceInfos = wsActivateLicenseRespModel.DeviceInfosList;
            return createLicenseFile(wsActivateLicenseRespModel);
        }
        return false;
    }

    /**
     * Writes the decoded License bytes to PATH_LICENSE_FILE; every four Base64 characters become
     * three bytes. Any exception, such as invalid Base64 or an unwritable path, is logged and
     * reported as false.
     */
    private boolean createLicenseFile(WSActivateLicenseRespModel wsActivateLicenseRespModel)
    {
        File outFile = new File(PATH_LICENSE_FILE);
        File dir = new File(PATH_EDGELPR_DIR);

        // The old file is removed first, so a previous license does not survive this call.
        if (outFile.exists())
            outFile.delete();

        // The mkdirs result is not checked; if the directory cannot be made, opening the stream
        // throws and the method returns false.
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        try
        {
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] decoded = Base64.decode(wsActivateLicenseRespModel.License, Base64.NO_WRAP);
            fos.write(decoded);
            fos.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public List<WSDeviceInfos> getDeviceInfos()
    {
        return mDeviceInfos;
    }
}
