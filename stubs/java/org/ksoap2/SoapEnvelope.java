// Stand-in for ksoap2-android (served by no registry): the members wsLincenseManager calls.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
