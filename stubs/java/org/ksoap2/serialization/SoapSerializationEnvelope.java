// Stand-in for ksoap2-android: the envelope of a call. The transport stand-in always refuses, so
// there is never a response.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public Object getResponse() throws IOException {
        throw new IOException("No SOAP response");
    }
}
