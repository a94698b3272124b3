/*
 * Maps Java strings to ASN.1 string types, taking both the tag and the character encoding from the
 * ASN1String.Type given at construction.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringCodec extends Codec {
	private ASN1String.Type type;

	public StringCodec(ASN1String.Type type) {
		this.type = type;
	}

	@Override
	protected Class<?> getObjectType() {
		return String.class;
	}

	@Override
	public long getTag() {
		return this.type.tag;
	}

	@Override
	protected Object decodeData(long t, int l, InputStream in)
			throws ASN1Exception, IOException {
		byte[] data = readFully(l, in);
		// An unknown encoding name surfaces here as UnsupportedEncodingException, which is an
		// IOException, while the encode paths wrap it in a RuntimeException.
		return new String(data, type.encoding);
	}

	@Override
	protected int getEncodedDataLength(Object obj) throws ASN1Exception {
		try {
			// The length is counted in encoded bytes, not characters; under UTF-8 "é" counts 2.
			return ((String) obj).getBytes(this.type.encoding).length;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@Override
	protected void encodeData(Object obj, OutputStream out)
			throws ASN1Exception, IOException {
		try {
			out.write(((String) obj).getBytes(this.type.encoding));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
