/*
 * Encodes Integer values as ASN.1 INTEGER (tag 2) and leaves the content bytes and their length to
 * Util; Codec.get uses one shared INSTANCE for both Integer and int.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Codec for signed integers.
 */
public class IntegerCodec extends Codec {
    static final IntegerCodec INSTANCE = new IntegerCodec();

    @Override
    protected Class<?> getObjectType() {
	return Integer.class;
    }

    @Override
    protected Object decodeData(long tag, int len, InputStream in)
	throws ASN1Exception, IOException
    {
	return Util.decodeInteger(len, in);
    }

    @Override
    protected int getEncodedDataLength(Object obj) {
	// Because of the cast, a non-Integer value fails with ClassCastException and null fails on
	// unboxing.
	return Util.getEncodedIntegerLength((Integer)obj);
    }

    @Override
    protected void encodeData(Object obj, OutputStream out)
	throws ASN1Exception, IOException
    {
	Util.encodeInteger((Integer)obj, out);
    }

    @Override
    public long getTag() {
        return 2;
    }
}
