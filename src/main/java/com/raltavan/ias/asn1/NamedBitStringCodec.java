/*
 * Maps a class of boolean fields to an ASN.1 BIT STRING (tag 3), with each field marked by
 * ASN1Index standing for one bit position. The contents are a leading byte counting the unused
 * bits in the last byte, followed by the bits, most significant first. Encoding writes only as
 * many bytes as the highest true bit needs.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Codec for ASN.1 bit strings associated with an "enumerated bit"
 * declaration. The associated type contains only boolean fields.
 */
public class NamedBitStringCodec extends Codec {

	private final Class<?> type;
	private final NamedBitDescriptor[] fields;

	NamedBitStringCodec(Class<?> type) {
		this.type = type;
		this.fields = NamedBitDescriptor.getDescriptors(type);
	}

	@Override
	protected Class<?> getObjectType() {
		return type;
	}

	@Override
	protected Object decodeData(long tag, int len, InputStream in)
			throws ASN1Exception, IOException {
		Object obj;
		try {
			obj = type.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		if (len < 1) {
			throw new ASN1Exception("Invalid ASN.1 bit string encoding");
		}
		byte[] buf = readFully(len, in);
		if (buf[0] < 0 || buf[0] >= 8) {
			throw new ASN1Exception("Invalid ASN.1 bit string encoding");
		}
		// The bit count is all content bits minus the unused ones; for example, len 3 with a
		// leading byte of 6 gives 8*2-6 = 10 bits, positions 0 to 9. A zero count leaves every
		// field at its constructor default.
		int bitLength = 8 * (buf.length - 1) - buf[0];
		if (bitLength == 0) {
			return obj;
		} else if (bitLength < 0) {
			throw new ASN1Exception("Invalid ASN.1 bit string encoding");
		}

		// Each named field is set to true/false based on its
		// position; if out-of-range, it is set to false.
		for (NamedBitDescriptor namedBit : fields) {
			int pos = namedBit.getPosition();
			boolean val = false;
			if (pos < bitLength) {
				byte b = buf[1 + pos / 8];
				// For example, position 9 reads buf[2] with mask 0x80>>1 = 0x40.
				if ((b & (0x80 >> (pos % 8))) != 0) {
					val = true;
				}
			}
			namedBit.setValue(obj, val);
		}

		return obj;
	}

	@Override
	protected int getEncodedDataLength(Object obj) {
		int maxBit = -1;
		for (NamedBitDescriptor namedBit : fields) {
			int pos = namedBit.getPosition();
			if (namedBit.getValue(obj)) {
				if (maxBit < pos) {
					maxBit = pos;
				}
			}
		}
		if (maxBit == -1) {
			return 1;
		}
		// One byte for the unused-bit count plus maxBit/8+1 data bytes; for example, maxBit 9
		// gives 3 bytes.
		return 2 + (maxBit / 8);
	}

	@Override
	protected void encodeData(Object obj, OutputStream out)
			throws ASN1Exception, IOException {
		int len = getEncodedDataLength(obj);
		byte[] buf = new byte[len];
		if (len == 1) {
			out.write(0);
			return;
		}
		int maxBit = -1;
		for (NamedBitDescriptor namedBit : fields) {
			int pos = namedBit.getPosition();
			if (namedBit.getValue(obj)) {
				buf[1 + pos / 8] |= (0x80 >> (pos % 8));
				if (maxBit < pos) {
					maxBit = pos;
				}
			}
		}
		// The unused trailing bits for maxBit 9 are 8*2-10 = 6.
		buf[0] = (byte)(8 * (maxBit / 8 + 1) - (maxBit + 1));
		out.write(buf);
	}

	@Override
	public long getTag() {
		return 3;
	}
}
