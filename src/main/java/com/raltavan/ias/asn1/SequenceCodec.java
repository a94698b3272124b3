/*
 * Decodes and encodes a SEQUENCE as a plain object whose fields are described by FieldDescriptor
 * entries, matching encoded elements to fields strictly in declaration order. postAdd must run
 * before any decode or encode, because it builds the field table. A trailing "..." name marks the
 * sequence as extensible, so unknown trailing elements are skipped instead of rejected. Optional
 * fields may be absent when decoding and null when encoding.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

// 序列字段的编解码类
public class SequenceCodec extends ConstructedObjectCodec {
	private final Class<?> type;
	private final String[] fieldnames;
	private FieldDescriptor[] fields;
	private boolean ellipsis;

	SequenceCodec(Class<?> type, String[] fieldnames) {
		this.type = type;
		this.fieldnames = fieldnames;
	}

	@Override
	protected void postAdd(TypeParameters tp) throws ASN1Exception {
		ellipsis = false;
		String[] fieldnames = this.fieldnames;
		if ((fieldnames.length >= 1)
				&& (fieldnames[fieldnames.length - 1].equals("..."))) {
			ellipsis = true;
			fieldnames = Arrays.copyOfRange(fieldnames, 0, fieldnames.length - 1);
		}

		this.fields = FieldDescriptor.getFields(type, fieldnames, tp);
	}

	@Override
	protected Class<?> getObjectType() {
		return type;
	}

	@Override
	public long getTag() {
		return Util.makeConstructedTag(16L);
	}

	@Override
	protected Object decodeData(long t, int l, InputStream in)
			throws ASN1Exception, IOException {
		Object sq;
		try {
			sq = this.type.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		// read[0] counts the content bytes consumed so far: decodeTag and decodeLength add their
		// header bytes through the array, and each decoded value adds its elength.
		int[] read = new int[1];
		int ctr = 0;
		Codec cdc = null;
		while (read[0] < l) {
			/**
			 * tag是标签，用于对后续字段进行描述
			 */
			long tag = Util.decodeTag(in, read);
			/**
			 * length表示上述标签后面描述数据的长度
			 */
			int elength = Util.decodeLength(in, read);
			if (elength > l - read[0])
				throw new ASN1Exception(
						"Inconsistent lengths within ASN.1 sequence structure");
			// Optional fields whose codec rejects the tag are skipped. For example, with fields a,
			// optional b and c, and tags a then c: c's tag fails b, so b is skipped and c matches.
			while (ctr < this.fields.length) {
				cdc = this.fields[ctr].getCodec(sq);
				if (cdc.checkTag(tag))
					break;

				if (this.fields[ctr].isOptional()) {
					ctr++;
					continue;
				}
				throw new ASN1Exception(
						"Unexpected tag found in ASN.1 sequence structure");
			}
			/**
			 * 没有剩余字段与该标签匹配时结束解析
			 */
			if (ctr == this.fields.length) {
				// Without the ellipsis, breaking here leaves read[0] below l, which the check
				// after the loop reports as extra tags.
				if (this.ellipsis) {
					Util.skipFully(in, l - read[0]);
					read[0] = l;
				}
				break;
			}
			/**
			 * Codec是一个抽象编解码类，完成接口间编解码功能
			 * tag和elength是读到的标签和长度
			 * in是表示输入序列流
			 */
			Object decValue = cdc.decodeData(tag, elength, in);
			this.fields[ctr].setValue(sq, decValue);
			ctr++;
			read[0] += elength;
		}
		if (ctr < this.fields.length) {
			while (ctr < this.fields.length) {
				if (!this.fields[ctr].isOptional())
					throw new ASN1Exception(
							"Mandatory tags missing in ASN.1 sequence structure");
				ctr++;
			}
		}
		if ((!this.ellipsis) && (read[0] != l))
			throw new ASN1Exception(
					"Extra tags found in ASN.1 sequence structure");
		return sq;
	}

	@Override
	protected int getEncodedDataLength(Object obj) throws ASN1Exception {
		int totallen = 0;
		for (FieldDescriptor fd : this.fields) {
			Object value = fd.getValue(obj);
			// Null fields add nothing here; a missing mandatory field is only reported by
			// encodeData.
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
			else if (!fd.isOptional()) {
				throw new ASN1Exception("Missing mandatory field");
			}
		}
	}
}
