// Stand-in for ksoap2-android: the envelope holding the request and, after a call, the response.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public Object getResponse() throws IOException {
        if (bodyIn == null)
            throw new IOException("No SOAP response");
        return bodyIn;
    }
}
