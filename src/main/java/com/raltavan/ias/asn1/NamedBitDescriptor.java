package com.raltavan.ias.asn1;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
*
* A NamedBitDescriptor associates a (boolean) field in an object to
* a position in the serialized bit string.
*
*/
class NamedBitDescriptor {
	private final int position;
	private final Field field;

	NamedBitDescriptor(int pos, Field fld) {
		this.position = pos;
		this.field = fld;
	}

	int getPosition() {
		return position;
	}

	void setValue(Object thisobj, boolean f) {
		try {
			field.set(thisobj, f);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	boolean getValue(Object thisobj) {
		try {
			// The field must hold a boolean. A null Boolean fails on unboxing.
			return (Boolean)field.get(thisobj);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Only public fields with ASN1Index become named bits; other fields are ignored. Positions
	 * come from the annotation, not from field order.
	 */
	static NamedBitDescriptor[] getDescriptors(Class<?> clazz) {
		Field[] allFields = clazz.getFields();
		NamedBitDescriptor[] fields = new NamedBitDescriptor[allFields.length];
		int j = 0;
		for (Field fld : allFields) {
			ASN1Index idx = fld.getAnnotation(ASN1Index.class);
			if (idx != null) {
				// only fields with an index are named bits
				fields[j] = new NamedBitDescriptor(idx.value(), fld);
				j ++;
			}
		}
		// Trimmed to the number of annotated fields.
		return Arrays.copyOfRange(fields, 0, j);
	}
}
