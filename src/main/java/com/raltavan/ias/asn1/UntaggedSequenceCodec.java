/*
 * Decodes and encodes a class's fields as a bare run of TLV elements with no identifier or length
 * around them, which is why getTag and the data-level methods throw. Decoding walks the fields in
 * order and matches each incoming identifier against the next field codec. Encoding writes each
 * non-null field's full TLV in the same order and rejects a null mandatory field.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class UntaggedSequenceCodec extends ConstructedObjectCodec {

    private final Class<?> type;
    private final String[] fieldnames;
    private FieldDescriptor[] fields;

    UntaggedSequenceCodec(Class<?> type, String[] fieldnames) {
        this.type = type;
        this.fieldnames = fieldnames;
    }

    @Override
    protected void postAdd(TypeParameters ctx) throws ASN1Exception {
        String[] names = fieldnames;
        // A trailing "..." entry names no field and is dropped before the descriptors are looked
        // up.
        if(names.length >= 1 && names[names.length - 1].equals("..."))
            names = Arrays.copyOfRange(fieldnames, 0, fieldnames.length - 1);
        fields = FieldDescriptor.getFields(type, names, ctx);
    }

    @Override
    protected Class<?> getObjectType() {
        return type;
    }

    @Override
    public long getTag() {
        throw new RuntimeException("Internal error");
    }

    public Object decode(InputStream in, int[] lenread) throws ASN1Exception, IOException {
        Object ret;

        try {
            ret = type.newInstance();
        }
        catch(Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        int pos = 0;
        Codec subc = null;
        for(;;) {
            long tag = Util.decodeTag(in, lenread);
            // A zero identifier octet ends the sequence without a length being read.
            if(tag == 0L)
                break;

            int taglen = Util.decodeLength(in, lenread);

            // Optional fields whose codec rejects the tag are passed over and a rejected mandatory
            // field aborts. For example, with fields A (optional) and B, a tag accepted only by B
            // leaves A unset and fills B.
            for(; pos < fields.length; pos++) {
                subc = fields[pos].getCodec(ret);
                if(subc.checkTag(tag)) {
                    break;
                }
                else if(fields[pos].isOptional()) {
                    continue;
                }
                else {
                    throw new ASN1Exception("Unexpected tag found in ASN.1 sequence structure");
                }
            }
            // When no remaining field accepts the tag, the element's content is skipped and
            // decoding stops. This happens because all fields are filled or only non-matching
            // optional ones remain. After the last field, the stream must therefore still supply a
            // zero octet or one more element.
            if(pos == fields.length) {
                Util.skipFully(in, taglen);
                if(lenread != null && taglen > 0)
                    lenread[0] += taglen;
                break;
            }

            Object subo = subc.decodeData(tag, taglen, in);
            fields[pos].setValue(ret, subo);
            pos++;
            // Util has already counted the identifier and length bytes, so only the content length
            // is added here.
            if(lenread != null)
                lenread[0] += taglen;
        }

        if(pos < fields.length) {
            for(; pos < fields.length; pos++) {
                if(!fields[pos].isOptional()) {
                    throw new ASN1Exception("Mandatory tags missing in ASN.1 sequence structure");
                }
            }
        }
        return ret;
    }

    public void encode(Object obj, OutputStream out) throws ASN1Exception, IOException {
        for(int i = 0; i < fields.length; i++) {
            Object subo = fields[i].getValue(obj);
            if(subo != null) {
                fields[i].getCodec(obj).encode(subo, out);
            }
            else if(!fields[i].isOptional()) {
                throw new ASN1Exception("Missing mandatory field");
            }
        }
    }

    protected Object decodeData(long tag, int dataLen, InputStream in) throws ASN1Exception, IOException {
        throw new ASN1Exception("Internal error");
    }

    protected int getEncodedDataLength(Object obj) throws ASN1Exception {
        throw new ASN1Exception("Internal error");
    }

    protected void encodeData(Object obj, OutputStream out) throws ASN1Exception, IOException {
        throw new ASN1Exception("Internal error");
    }
}
