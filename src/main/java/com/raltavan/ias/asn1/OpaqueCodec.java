/*
 * Base codec for types that keep a complete raw ASN.1 element (tag, length and contents) as an
 * OpaqueData byte array instead of decoded fields. Decoding rebuilds the whole element and passes
 * it to the type's public (byte[]) constructor, which is found by reflection when the codec is
 * created. Encoding writes the stored array back verbatim through the overridden encode and
 * getEncodedLength.
 */
package com.raltavan.ias.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

public abstract class OpaqueCodec extends Codec {
	private final Class<?> type;
	private final Constructor<? extends OpaqueData> constructor;

	/**
	 * A type without a public (byte[]) constructor fails here with a RuntimeException, so the
	 * problem shows when the codec is created rather than on first decode.
	 */
	OpaqueCodec(Class<? extends OpaqueData> type) {
		this.type = type;
		try {
			this.constructor = type.getConstructor(byte[].class);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(
					"Internal error: Missing (byte[]) constructor");
		}
	}

	@Override
	protected Class<?> getObjectType() {
		return type;
	}

	@Override
	protected Object decodeData(long t, int l, InputStream in)
			throws ASN1Exception, IOException {
		// The caller has already consumed the tag and length, so they are re-encoded in front of
		// the contents to give the object the full element.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Util.encodeTag(t, out);
		Util.encodeLength(l, out);
		out.write(readFully(l, in));

		try {
			return constructor.newInstance(new Object[] { out.toByteArray() });
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@Override
	protected int getEncodedDataLength(Object obj) throws ASN1Exception {
		OpaqueData os = (OpaqueData) obj;
		ByteArrayInputStream in = new ByteArrayInputStream(os.getData());
		try {
			Util.decodeTag(in);
			int l = Util.decodeLength(in);
			return l;
		} catch (IOException e) {
			throw new ASN1Exception(
					"Opaque data format not conformant to ASN.1 structure");
		}
	}

	@Override
	protected void encodeData(Object obj, OutputStream out)
			throws ASN1Exception, IOException {
		OpaqueData os = (OpaqueData) obj;
		ByteArrayInputStream in = new ByteArrayInputStream(os.getData());
		try {
			Util.decodeTag(in);
			int l = Util.decodeLength(in);
			out.write(readFully(l, in));
		} catch (IOException e) {
			throw new ASN1Exception(
					"Opaque data format not conformant to ASN.1 structure");
		}
	}

	@Override
	public int getEncodedLength(Object obj) throws ASN1Exception {
		return ((OpaqueData) obj).getData().length;
	}

	@Override
	public void encode(Object obj, OutputStream out) throws ASN1Exception,
			IOException {
		out.write(((OpaqueData) obj).getData());
	}
}
