// Stand-in for ksoap2-android (served by no registry): the members wsLincenseManager calls.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
    }
}
