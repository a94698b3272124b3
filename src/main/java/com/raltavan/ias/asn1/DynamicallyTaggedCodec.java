/*
 * Wraps another codec so that the tag on the wire comes from a public field of the value instead
 * of a fixed number; Codec.get builds it when a class carries ASN1DynamicTag. The sub-codec
 * handles the contents. Decoding stores the tag it read into the field after the sub-codec builds
 * the object, and encoding writes the field's current value as the tag.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class DynamicallyTaggedCodec extends Codec {

    Codec subcodec;
    Field tagField;

    public DynamicallyTaggedCodec(Codec subcodec, ASN1DynamicTag dt) {
	this.subcodec = subcodec;
	try {
	    // getField only finds public fields, so a missing name fails here at construction with an
	    // unchecked exception.
	    this.tagField = subcodec.getObjectType().getField(dt.value());
	} catch (Exception e) {
	    throw new RuntimeException(e.getMessage(), e);
	}
    }

    @Override
    protected Class<?> getObjectType() {
	return subcodec.getObjectType();
    }

    @Override
    protected Object decodeData(long tag, int len, InputStream in)
	throws ASN1Exception, IOException
    {
	Object obj = subcodec.decodeData(tag, len, in);
	try {
	    // The tag actually read is stored boxed as a Long, so re-encoding the object reproduces
	    // it.
	    tagField.set(obj, tag);
	} catch (Exception e) {
	    throw new RuntimeException(e.getMessage(), e);
	}
	return obj;
    }

    @Override
    protected int getEncodedDataLength(Object obj) throws ASN1Exception {
	return subcodec.getEncodedDataLength(obj);
    }

    @Override
    protected void encodeData(Object obj, OutputStream out)
	throws ASN1Exception, IOException
    {
	subcodec.encodeData(obj, out);
    }

    @Override
    public int getEncodedLength(Object obj) throws ASN1Exception {
	long tag;
	try {
	    // The field must hold a non-null Long; the fixed getTag() cannot be used here because it
	    // throws.
	    tag = (Long)tagField.get(obj);
	} catch (Exception e) {
	    throw new RuntimeException(e.getMessage(), e);
	}
	int len = getEncodedDataLength(obj);
	return Util.getEncodedTagLength(tag) +
	    Util.getEncodedLengthLength(len) +
	    len;
    }

    @Override
    public void encode(Object obj, OutputStream out)
	throws ASN1Exception, IOException
    {
	long tag;
	try {
	    tag = (Long)tagField.get(obj);
	} catch (Exception e) {
	    throw new RuntimeException(e.getMessage(), e);
	}
	Util.encodeTag(tag, out);
	Util.encodeLength(getEncodedDataLength(obj), out);
	encodeData(obj, out);
    }

    @Override
    public long getTag() {
	// Should never be called
	throw new RuntimeException("Internal error");
    }

    @Override
    public boolean isConstructed() throws ASN1Exception {
	return subcodec.isConstructed();
    }

    /**
     * Every tag is accepted because the tag is data here, recorded by decodeData rather than
     * checked.
     */
    @Override
    public boolean checkTag(long tag) {
	return true;
    }
}
