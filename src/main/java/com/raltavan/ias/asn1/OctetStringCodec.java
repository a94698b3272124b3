/*
 * Passes OCTET STRING contents (universal tag 4) through as a byte array: decoding reads the l
 * content bytes, the encoded length is the array length, and encoding writes the array unchanged.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// ASN1 OCTET STRING(字节串)的编解码类
public class OctetStringCodec extends Codec {
	static final OctetStringCodec INSTANCE = new OctetStringCodec();

	@Override
	protected Class<?> getObjectType() {
		return byte[].class;
	}

	@Override
	protected Object decodeData(long t, int l, InputStream in)
			throws ASN1Exception, IOException {
		return readFully(l, in);
	}

	@Override
	protected int getEncodedDataLength(Object obj) {
		return ((byte[]) obj).length;
	}

	@Override
	protected void encodeData(Object obj, OutputStream out)
			throws ASN1Exception, IOException {
		out.write((byte[]) obj);
	}

	@Override
	public long getTag() {
		return 4L;
	}
}
