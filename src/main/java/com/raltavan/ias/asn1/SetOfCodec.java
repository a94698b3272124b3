/*
 * Decodes a SET OF into a new instance of the given collection class, decoding every element with
 * one subcodec, and encodes by writing the elements in the collection's iteration order. Apart
 * from the constructed tag 17, it follows the same steps as the SEQUENCE OF codec.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

// SetOf字段的解析编码类
public class SetOfCodec extends ConstructedObjectCodec {
	private final Class<? extends Collection<Object>> type;
	private Codec subcodec;

	SetOfCodec(Class<? extends Collection<Object>> type, Codec subcodec) {
		this.type = type;
		this.subcodec = subcodec;
	}

	@Override
	protected Class<?> getObjectType() {
		return type;
	}

	@Override
	public long getTag() {
		return Util.makeConstructedTag(17L);
	}

	@Override
	protected Object decodeData(long t, int l, InputStream in)
			throws ASN1Exception, IOException {
		Collection<Object> set;
		try {
			set = this.type.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		int[] read = new int[1];
		// Each element must carry a tag the subcodec accepts and a length within the remaining
		// outer length; whether equal elements are kept depends on the collection's own add.
		while (read[0] < l) {
			long tag = Util.decodeTag(in, read);
			int elength = Util.decodeLength(in, read);
			if (elength > l - read[0])
				throw new ASN1Exception("Inconsistent tag length in ASN.1 set");
			if (!this.subcodec.checkTag(tag))
				throw new ASN1Exception("Unexpected tag found in ASN.1 set");
			Object value = this.subcodec.decodeData(tag, elength, in);
			set.add(value);
			read[0] += elength;
		}
		return set;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected int getEncodedDataLength(Object obj) throws ASN1Exception {
		// The total is the sum of the subcodec's full encoded lengths.
		int totallen = 0;
		Collection<Object> set = (Collection<Object>) obj;
		for (Object value : set)
			totallen += this.subcodec.getEncodedLength(value);
		return totallen;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void encodeData(Object obj, OutputStream out)
			throws ASN1Exception, IOException {
		Collection<Object> set = (Collection<Object>) obj;
		for (Object value : set)
			this.subcodec.encode(value, out);
	}
}
