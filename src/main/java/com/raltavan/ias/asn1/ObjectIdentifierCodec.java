/*
 * Converts ObjectIdentifier node arrays to and from the contents of an ASN.1 OBJECT IDENTIFIER,
 * universal tag 6. Each value is written in base 128, high digits first, with bit 0x80 on every
 * byte but the last. The first two nodes share one value, first*40+second. getEncodedDataLength
 * and encodeData apply the same checks and the same per-node sizes, so the length they announce
 * matches the bytes written.
 */
package com.raltavan.ias.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// ASN1对象标识符(OID)的编解码类
public class ObjectIdentifierCodec extends Codec {
	static final ObjectIdentifierCodec INSTANCE = new ObjectIdentifierCodec();

	@Override
	protected Class<?> getObjectType() {
		return ObjectIdentifier.class;
	}

	@Override
	protected Object decodeData(long t, int l, InputStream in)
			throws ASN1Exception, IOException {
		byte[] data = readFully(l, in);
		InputStream is = new ByteArrayInputStream(data);

		// A first pass only counts the encoded values, to size the node array; reset then rewinds
		// the ByteArrayInputStream to its start for the real pass. Empty contents throw.
		int nodes = 0;
		while (is.available() > 0) {
			decodeOIDInt(is);
			nodes++;
		}
		if (nodes == 0)
			throw new ASN1Exception("Invalid ASN.1 object identifier contents");
		is.reset();
		// the first encoded value holds the first two nodes
		int[] nv = new int[nodes + 1];
		// Example: 42 lies in 40..79, giving nodes 1 and 2; from 80 up the first node is 2 and the
		// second may exceed 39.
		int node0 = decodeOIDInt(is);
		if (node0 < 40) {
			nv[0] = 0;
			nv[1] = node0;
		} else if (node0 < 80) {
			nv[0] = 1;
			nv[1] = node0 - 40;
		} else {
			nv[0] = 2;
			nv[1] = node0 - 80;
		}

		int ctr = 2;
		while (is.available() > 0) {
			nv[ctr] = decodeOIDInt(is);
			ctr++;
		}
		return new ObjectIdentifier(nv);
	}

	@Override
	protected int getEncodedDataLength(Object obj) throws ASN1Exception {
		ObjectIdentifier oidval = (ObjectIdentifier) obj;
		int[] nv = oidval.getNodes();
		if ((nv == null) || (nv.length < 2))
			throw new ASN1Exception("Invalid ASN.1 object identifier");
		// Under first node 0 or 1 the second must stay below 40, or first*40+second would decode
		// back to a different pair.
		if ((nv[0] >= 3)
				|| ((nv[0] < 2) && (nv[1] >= 40)))
			throw new ASN1Exception("Invalid ASN.1 object identifier");

		int total = 0;
		total += getEncodedOIDIntLength(nv[0] * 40 + nv[1]);
		for (int i = 2; i < nv.length; i++) {
			total += getEncodedOIDIntLength(nv[i]);
		}
		return total;
	}

	@Override
	protected void encodeData(Object obj, OutputStream out)
			throws ASN1Exception, IOException {
		ObjectIdentifier oidval = (ObjectIdentifier) obj;
		int[] nv = oidval.getNodes();
		if ((nv == null) || (nv.length < 2))
			throw new ASN1Exception("Invalid ASN.1 object identifier");
		if ((nv[0] >= 3)
				|| ((nv[0] < 2) && (nv[1] >= 40)))
			throw new ASN1Exception("Invalid ASN.1 object identifier");

		encodeOIDInt(nv[0] * 40 + nv[1], out);
		for (int i = 2; i < nv.length; i++) {
			encodeOIDInt(nv[i], out);
		}
	}

	/**
	 * Example: 840 is 6*128+72, so it goes out as 0x86 then 0x48.
	 */
	private static void encodeOIDInt(int oidint, OutputStream out)
			throws IOException {
		if (oidint >= 0x10000000)
			out.write(((oidint >> 28) & 0x7F) | 0x80);
		if (oidint >= 0x200000)
			out.write(((oidint >> 21) & 0x7F) | 0x80);
		if (oidint >= 0x4000)
			out.write(((oidint >> 14) & 0x7F) | 0x80);
		if (oidint >= 0x80)
			out.write(((oidint >> 7) & 0x7F) | 0x80);
		out.write(oidint & 0x7F);
	}

	private static int decodeOIDInt(InputStream in) throws ASN1Exception,
			IOException {
		int oidint = 0;
		// A node ends at the first byte without bit 0x80; reaching end of stream first, or growing
		// past what an int can hold, throws.
		while ((oidint & 0xFE000000) == 0) { // while still enough room to
			// store 7 bits
			int n = in.read();
			if (n == -1)
				throw new ASN1Exception("Incomplete ASN.1 contents");
			oidint = (oidint << 7) | (n & 0x7F);
			if ((n & 0x80) == 0)
				return oidint;
		}
		throw new ASN1Exception("ASN.1 object identifier node value too big");
	}

	private static int getEncodedOIDIntLength(final int oidint) {
		if (oidint < 0x80)
			return 1;
		if (oidint < 0x4000)
			return 2;
		if (oidint < 0x200000)
			return 3;
		if (oidint < 0x10000000)
			return 4;
		return 5;
	}

	@Override
	public long getTag() {
		return 6L;
	}
}
