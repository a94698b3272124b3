/*
 * Encodes ASN.1 NULL (tag 5) with empty contents and decodes it to a fresh Null object, so only
 * the tag and a zero length appear on the wire.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Codec for ASN.1 NULL types.
 */
public class NullTypeCodec extends Codec {

    static final NullTypeCodec INSTANCE = new NullTypeCodec();

    @Override
    protected Class<?> getObjectType() {
        return Null.class;
    }

    @Override
    protected Object decodeData(long tag, int len, InputStream in) throws ASN1Exception,
            IOException {
        // Neither the length nor the stream is consulted, so no content bytes are read.
        return new Null();
    }

    @Override
    protected void encodeData(Object obj, OutputStream out) throws ASN1Exception, IOException { }

    @Override
    protected int getEncodedDataLength(Object obj) {
        return 0;
    }

    @Override
    public long getTag() {
        return 5;
    }
}
