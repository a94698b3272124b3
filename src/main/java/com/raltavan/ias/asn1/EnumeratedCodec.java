/*
 * Maps Java enum constants to ASN.1 ENUMERATED integers (tag 10) through two lookup tables, filled
 * once in the constructor from the enum's values(). Encoding looks up a constant's number, and
 * decoding looks up the constant for a number.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Codec for ASN.1 enumerated types.
 */
public class EnumeratedCodec extends Codec {

    private final Class<?> type;
    private boolean restricted;
    private HashMap<Integer, Object> objs;
    private HashMap<Object, Integer> ints;

    EnumeratedCodec(Class<?> type, boolean restricted) {
	this.type = type;
	this.restricted = restricted;
	this.objs = new HashMap<Integer, Object>();
	this.ints = new HashMap<Object, Integer>();
	try {
	    Method mtd = type.getMethod("values");
	    Enum<?>[] es = (Enum<?>[])mtd.invoke(null);
	    // Each constant gets its ASN1Index value if annotated, else its declaration position; for
	    // example, enum {A, B with index 5, C} maps A to 0, B to 5 and C to 2. If two constants
	    // share a number, decoding yields the later one.
	    for (int i = 0; i < es.length; i ++) {
		Field fld = type.getField(es[i].name());
		ASN1Index ai = fld.getAnnotation(ASN1Index.class);
		if (ai != null) {
		    objs.put(ai.value(), es[i]);
		    ints.put(es[i], ai.value());
		} else {
		    objs.put(i, es[i]);
		    ints.put(es[i], i);
		}
	    }
	} catch (Exception e) {
	    throw new RuntimeException(e.getMessage(), e);
	}
    }

    @Override
    protected Class<?> getObjectType() {
	return type;
    }

    @Override
    protected Object decodeData(long tag, int len, InputStream in)
	throws ASN1Exception, IOException
    {
	int x = Util.decodeInteger(len, in);
	Object obj = objs.get(x);
	// An unknown number throws only when restricted is set; otherwise the decoded value is null.
	if (obj == null && restricted) {
	    throw new ASN1Exception("Value out of range in ASN.1 enumerated structure");
	}
	return obj;
    }

    @Override
    protected int getEncodedDataLength(Object obj) throws ASN1Exception {
	Integer x = ints.get(obj);
	if (x == null) {
	    throw new ASN1Exception("Unkown enumerated value");
	}
	return Util.getEncodedIntegerLength(x);
    }

    @Override
    protected void encodeData(Object obj, OutputStream out)
	throws ASN1Exception, IOException
    {
	Integer x = ints.get(obj);
	if (x == null) {
	    throw new ASN1Exception("Unkown enumerated value");
	}
	Util.encodeInteger(x, out);
    }

    @Override
    public long getTag() {
	return 10;
    }
}
