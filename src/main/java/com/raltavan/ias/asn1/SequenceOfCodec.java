/*
 * Decodes a SEQUENCE OF into a freshly created collection of the given class, using one subcodec
 * for every element, and encodes by writing each element in the collection's iteration order.
 * Every element's tag must satisfy the subcodec, and each element's length must fit in what
 * remains of the outer length.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

// SEQUENCE OF字段的编解码类
public class SequenceOfCodec extends ConstructedObjectCodec {
    private final Class<? extends Collection<Object>> type;
    private Codec subcodec;

    SequenceOfCodec(Class<? extends Collection<Object>> type, Codec subcodec) {
        this.type = type;
        this.subcodec = subcodec;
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
    protected Object decodeData(long t, int l, InputStream in) throws ASN1Exception, IOException {
        Collection<Object> seq;
        try {
            // The collection class needs an accessible no-argument constructor; any failure to
            // create it becomes a RuntimeException.
            seq = this.type.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        // read[0] accumulates header bytes from decodeTag and decodeLength plus each element's
        // length; zero-length content yields an empty collection.
        int[] read = new int[1];
        while (read[0] < l) {
            long tag = Util.decodeTag(in, read);
            int elength = Util.decodeLength(in, read);
            if (elength > l - read[0])
                throw new ASN1Exception("Inconsistent tag length in ASN.1 sequence");
            if (!this.subcodec.checkTag(tag))
                throw new ASN1Exception("Unexpected tag found in ASN.1 sequence");
            Object value = this.subcodec.decodeData(tag, elength, in);
            seq.add(value);
            read[0] += elength;
        }
        return seq;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected int getEncodedDataLength(Object obj) throws ASN1Exception {
        // Sums each element's full encoded length as returned by the subcodec's getEncodedLength.
        int totallen = 0;
        Collection<Object> seq = (Collection<Object>) obj;
        for (Object value : seq)
            totallen += this.subcodec.getEncodedLength(value);
        return totallen;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void encodeData(Object obj, OutputStream out)
            throws ASN1Exception, IOException {
        Collection<Object> seq = (Collection<Object>) obj;
        for (Object value : seq)
            this.subcodec.encode(value, out);
    }
}
