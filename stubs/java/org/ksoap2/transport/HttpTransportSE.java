// Stand-in for ksoap2-android's HTTP transport. Its only caller talks to a licence server:
// this stand-in reaches no server and always refuses the call.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;

public class HttpTransportSE {
    public HttpTransportSE(String url, int timeout) {
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        throw new IOException("Licence server refused the request: " + soapAction);
    }
}
