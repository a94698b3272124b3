/*
 * Decodes and encodes a SET as an object described by FieldDescriptor entries, where encoded
 * elements may arrive in any order. Each incoming tag goes to the first field whose codec accepts
 * it, and a field seen twice throws. Unmatched tags are skipped only when the field list ended
 * with "...". postAdd builds the field table and must run first; encoding writes non-null fields
 * in declaration order.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

// Set字段的编解码类
public class SetCodec extends ConstructedObjectCodec {
	private final Class<?> type;
	private final String[] fieldnames;
	private FieldDescriptor[] fields;
	private boolean ellipsis;

	SetCodec(Class<?> type, String[] fieldnames) {
		this.type = type;
		this.fieldnames = fieldnames;
	}

	@Override
	protected void postAdd(TypeParameters tp) throws ASN1Exception {
		ellipsis = false;
		String[] fieldnames = this.fieldnames;
		if ((fieldnames.length >= 1)
				&& (fieldnames[(fieldnames.length - 1)].equals("..."))) {
			this.ellipsis = true;
			fieldnames = Arrays.copyOfRange(fieldnames, 0,
					fieldnames.length - 1);
		}

		this.fields = FieldDescriptor.getFields(type, fieldnames, tp);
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
		// Records which fields have been filled, so that duplicates can be rejected and, after the
		// loop, mandatory fields can be checked.
		HashSet<FieldDescriptor> decoded = new HashSet<FieldDescriptor>();

		Object sett;
		try {
			sett = this.type.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		int[] read = new int[1];
		while (read[0] < l) {
			long tag = Util.decodeTag(in, read);
			int elength = Util.decodeLength(in, read);
			if (elength > l - read[0])
				throw new ASN1Exception("Inconsistent tag length in ASN.1 set structure");
			int ctr;
			// Only the first field whose codec accepts the tag is used; if that field was already
			// decoded, the error is thrown even when a later field would also accept the tag.
			for (ctr = 0; ctr < this.fields.length; ctr++) {
				Codec cdc = this.fields[ctr].getCodec(sett);
				if (!cdc.checkTag(tag))
					continue;
				if (decoded.contains(this.fields[ctr]))
					throw new ASN1Exception("Duplicate item in ASN.1 set structure");
				Object decValue = cdc.decodeData(tag, elength, in);
				this.fields[ctr].setValue(sett, decValue);
				decoded.add(this.fields[ctr]);
				break;
			}

			// unknown items are skipped only when the set is extensible
			if (ctr == this.fields.length) {
				if (!this.ellipsis)
					throw new ASN1Exception(
							"Unexpected tag found in ASN.1 set structure");

				// Skipping elength bytes keeps the stream in step with read[0], which is advanced
				// by elength below in both cases.
				Util.skipFully(in, elength);
			}
			read[0] += elength;
		}

		// Absent optional fields keep whatever value the freshly created object gave them.
		for (FieldDescriptor fd : this.fields) {
			if ((fd.isOptional()) || (decoded.contains(fd)))
				continue;
			throw new ASN1Exception(
					"Mandatory tags missing in ASN.1 set structure");
		}

		return sett;
	}

	@Override
	protected int getEncodedDataLength(Object obj) throws ASN1Exception {
		int totallen = 0;
		for (FieldDescriptor fd : this.fields) {
			Object value = fd.getValue(obj);
			if (value == null)
				continue;
			totallen += fd.getCodec(obj).getEncodedLength(value);
		}

		return totallen;
	}

	@Override
	protected void encodeData(Object obj, OutputStream out)
			throws ASN1Exception, IOException {
		for (FieldDescriptor fd : this.fields) {
			Object value = fd.getValue(obj);
			if (value != null)
				fd.getCodec(obj).encode(value, out);
			else if (!fd.isOptional())
				throw new ASN1Exception("Missing mandatory field");
		}
	}
}
