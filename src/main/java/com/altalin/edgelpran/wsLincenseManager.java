/*
 * Runs as an Android AsyncTask: doInBackground unpacks four positional arguments and passes them
 * to Execute. getJsonDeviceLicense sends five parameters as a SOAP 1.1 request to the
 * wsRequestLicense method and returns the reply as text.
 */
package com.altalin.edgelpran;

import android.os.AsyncTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class wsLincenseManager extends AsyncTask {
    private int TimeOut = 20000;
    private String NAMESPACE = "http://tempuri.org/";
    private String UrlServices = "http://licensing.example/wsLicense/wsLicense.asmx";




    private String getJsonDeviceLicense(String szClientCode, String szProjectCode, int nProductCode, String szAndroidID, String szStartDate) {

        try {

            //Constantes locales
            String METHOD_NAME = "wsRequestLicense";
            String SOAP_ACTION = NAMESPACE + METHOD_NAME;

            // Create SoapObject request, set the properties
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("szClientCode", szClientCode);
            request.addProperty("szProjectCode", szProjectCode);
            request.addProperty("nProductCode", Integer.valueOf(nProductCode));
            request.addProperty("szAndroidID", szAndroidID);
            request.addProperty("szStartDate", szStartDate);


            //============================

            //Llamada a web service
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Makes ksoap2 encode the request the way an ASMX (.NET) service expects, with the
            // namespace on the method element.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            //Envio de datos por http
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    UrlServices, TimeOut);

            //Llamada y espera de respuesta
            androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

            // This method never throws: a reply is returned as text, and any failure comes back as
            // a string that starts with "Error# ".
            return soapEnvelope.getResponse().toString();

        } catch (Exception e) {
            return ("Error# " + e.getMessage());
        }
    }









    @Override
    protected Object doInBackground(Object[] params) {
        // The arguments must be ordered client code, product code, device ID, start date, with the
        // product code as an Integer, or the cast throws; a null string argument becomes "null".
        return this.Execute (String.valueOf(params[0]), (Integer)params[1],  String.valueOf(params[2]), String.valueOf(params[3]));
    }

    private String Execute (String szClientCode, int nProductCode, String szAndroidID, String szStartDate)
    {
        return null;
    }
}
