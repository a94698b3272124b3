// Stand-in for ksoap2-android: a SOAP request body. The transport stand-in sends nothing, so its
// properties are not kept.
package org.ksoap2.serialization;

public class SoapObject {

    public SoapObject(String namespace, String name) {
    }

    public SoapObject addProperty(String name, Object value) {
        return this;
    }
}
