/*
 * Encodes an object exactly as the single named field it holds would be encoded, so the wrapper
 * adds no identifier or length of its own. postAdd resolves that field once the type parameters
 * are known. Every other method reads the descriptor, so postAdd must run before any tag query,
 * decode or encode. Decoding builds the wrapper with its no-argument constructor and stores the
 * field's decoded value in it. Encoding reads the field back out and hands it to the field's
 * codec.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TypeWrapCodec extends Codec {
    private final Class<?> type;
    private FieldDescriptor field;
    private final String fieldname;


    TypeWrapCodec(Class<?> type, String fieldname) {
        this.type = type;
        this.fieldname = fieldname;
    }

    @Override
    protected void postAdd(TypeParameters ctx) throws ASN1Exception {
        field = FieldDescriptor.getField(type, fieldname, ctx);
    }

    @Override
    protected Class<?> getObjectType() {
        return type;
    }

    @Override
    public long getTag() throws ASN1Exception {
        // Tag, tag check and constructed flag all come from the field's codec, so a containing
        // structure sees the wrapped field's identifier.
        return field.getCodec(null).getTag();
    }

    @Override
    public boolean checkTag(long tag) throws ASN1Exception {
        return field.getCodec(null).checkTag(tag);
    }

    @Override
    public boolean isConstructed() throws ASN1Exception {
        return field.getCodec(null).isConstructed();
    }

    @Override
    protected Object decodeData(long tag, int dataLen, InputStream in) throws ASN1Exception, IOException {
        Object ret;

        try {
            ret = type.newInstance();
        }
        catch(Exception e) {
            // Instantiation failures, such as a missing accessible no-argument constructor, are
            // rethrown unchecked.
            throw new RuntimeException(e.getMessage(), e);
        }
        Object subo = field.getCodec(null).decodeData(tag, dataLen, in);
        field.setValue(ret, subo);
        return ret;
    }

    @Override
    protected int getEncodedDataLength(Object obj) throws ASN1Exception {
        Object subo = field.getValue(obj);
        Codec subc = field.getCodec(null);
        return subc.getEncodedDataLength(subo);
    }

    @Override
    protected void encodeData(Object obj, OutputStream out) throws ASN1Exception, IOException {
        Object subo = field.getValue(obj);
        Codec subc = field.getCodec(null);
        subc.encodeData(subo, out);
    }

    public Object decode(InputStream in, int[] lenread) throws ASN1Exception, IOException {
        Object ret;

        try {
            ret = type.newInstance();
        }
        catch(Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        // Here the field codec reads the full identifier, length and content itself, and lenread
        // is passed straight through to it.
        Object subo = field.getCodec(null).decode(in, lenread);
        field.setValue(ret, subo);
        return ret;
    }

    public int getEncodedLength(Object obj) throws ASN1Exception {
        Object subo = field.getValue(obj);
        Codec subc = field.getCodec(null);
        return subc.getEncodedLength(subo);
    }

    public void encode(Object obj, OutputStream out) throws ASN1Exception, IOException {
        Object subo = field.getValue(obj);
        Codec subc = field.getCodec(null);
        subc.encode(subo, out);
    }
}
