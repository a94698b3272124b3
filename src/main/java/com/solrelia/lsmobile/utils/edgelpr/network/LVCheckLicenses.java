/*
 * Asks the license server which devices hold licenses for a project, using a SOAP POST whose body
 * carries the request model and the lowercased ANDROID_ID. doInBackground builds the envelope,
 * sends it through the base class, and on HTTP 200 decodes the JSON text of the
 * wsCheckLicensesResponse element with Gson. The result is mixed: the response model on success,
 * null when no URL is set, and false on any other code or an exception, so callers must check its
 * type.
 */
package com.solrelia.lsmobile.utils.edgelpr.network;

import android.content.Context;
import android.util.Xml;

import com.google.gson.Gson;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.edgelpr.models.WSCheckLicensesModel;
import com.solrelia.lsmobile.utils.edgelpr.models.WSCheckLicensesRespModel;
import com.solrelia.lsmobile.utils.http.HttpRequest;

import java.io.StringWriter;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlSerializer;

public class LVCheckLicenses extends HttpRequest
{
    private WSCheckLicensesModel mWsCheckLicenseModel;
    private Context mContext;

    public LVCheckLicenses(Context context, WSCheckLicensesModel wsCheckLicenseModel, String logType)
    {
        super("POST", false, "LECTOR VISION CHECK LICENSES", logType);
        mContext = context;
        mWsCheckLicenseModel = wsCheckLicenseModel;
    }

    @Override
    protected String getUrl()
    {
        // An unset setting yields "", making doInBackground return null before any request.
        return Settings.LSMobile.LECTOR_VISION_LAPI_URL.value("");
    }

    @Override
    protected HashMap getHeader()
    {
        HashMap mapHeader = new HashMap();
        mapHeader.put("Content-Type", "text/xml; charset=utf-8");
        mapHeader.put("SOAPAction", "http://tempuri.org/wsCheckLicenses");
        // SOAPAction pairs with the wsCheckLicenses body element.
        return mapHeader;
    }

    private String getObjectToXml(WSCheckLicensesModel wsCheckLicenseModel)
    {
        try
        {
            String android_id = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).toLowerCase();
            XmlSerializer serializer = Xml.newSerializer();

            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            // Prefixed names with empty namespaces: x and tem are declared by hand as envelope
            // attributes.
            serializer.startTag("", "x:Envelope");
            serializer.attribute("", "xmlns:x", "http://schemas.xmlsoap.org/soap/envelope/");
            serializer.attribute("", "xmlns:tem", "http://tempuri.org/");
            serializer.startTag("", "x:Header");
            serializer.endTag("", "x:Header");
            serializer.startTag("", "x:Body");
            serializer.startTag("", "tem:wsCheckLicenses");
            serializer.startTag("", "tem:client_id");
            serializer.text(wsCheckLicenseModel.client_id);
            serializer.endTag("", "tem:client_id");

            serializer.startTag("", "tem:project_id");
            serializer.text(wsCheckLicenseModel.project_id);
            serializer.endTag("", "tem:project_id");

            serializer.startTag("", "tem:api_key");
            serializer.text(wsCheckLicenseModel.api_key);
            serializer.endTag("", "tem:api_key");

            serializer.startTag("", "tem:device_id");
            serializer.text(android_id);
            serializer.endTag("", "tem:device_id");

            serializer.endTag("", "tem:wsCheckLicenses");
            serializer.endTag("", "x:Body");
            serializer.endTag("", "x:Envelope");

            // No startDocument, so no XML declaration is written; endDocument flushes the writer.
            serializer.endDocument();

            return writer.getBuffer().toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only after a logged serializer failure; the null body is then passed to
        // sendRequest.
        return null;
    }

    /**
     * A null reply gives null. Matching element texts are joined in document order and decoded as
     * JSON; with no match the string is empty and Gson returns null.
     */
    private WSCheckLicensesRespModel getResponse(String xmlResp)
    {
        if (xmlResp == null) return null;

        Document xmlDoc = Jsoup.parse(xmlResp);
        Elements elements = xmlDoc.getElementsByTag("wsCheckLicensesResponse");
        String jsonCheckLPIResp = "";

        for (Element value : elements)
        {
            jsonCheckLPIResp += value.text();
        }

        Gson gson = new Gson();
        return gson.fromJson(jsonCheckLPIResp, WSCheckLicensesRespModel.class);
    }

    @Override
    public Object doInBackground(Object... params)
    {
        // The whole exchange sits inside a try, so a Gson parse error ends in false rather than an
        // exception.
        try
        {
            if (getUrl().isEmpty())
                return null;

            String jsonResp = sendRequest(getObjectToXml(mWsCheckLicenseModel));
            Integer respCode = getResponseCode();
            // Any code other than 200, or no code at all, falls through to false.
            if (respCode != null && respCode.equals(200))
            {
                // May be null when the reply holds no matching element.
                return getResponse(jsonResp);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
