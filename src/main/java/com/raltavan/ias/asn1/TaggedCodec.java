/*
 * Re-tags a value produced by another codec. In implicit mode the subcodec's content sits directly
 * under the new identifier. In explicit mode the subcodec's whole identifier, length and content
 * become the content. Decoding, length calculation and encoding all branch on the same explicit
 * flag, so they agree on the layout.
 */
package com.raltavan.ias.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TaggedCodec extends Codec {

    Codec subcodec;
    long tag;
    boolean constructed;
    boolean explicit;

    private TaggedCodec(Codec subcodec, long tag, boolean explicit) throws ASN1Exception {
        this.subcodec = subcodec;
        this.tag = tag;
        this.explicit = explicit;
        // An explicit wrapper always holds a nested TLV, so it counts as constructed whatever the
        // subcodec is.
        this.constructed = explicit || subcodec.isConstructed();
    }

    static Codec build(Codec subcodec, ASN1Tag tag, boolean markExplicit) throws ASN1Exception {
        // These subcodecs are forced into explicit mode, which keeps their own identifier inside
        // the content.
        if(subcodec instanceof ChoiceCodec || subcodec instanceof AnyTypeCodec) {
            markExplicit = true;
        }
        return tag == null ? subcodec : new TaggedCodec(subcodec, Util.makeTag(tag), tag.explicit() || markExplicit);
    }

    @Override
    protected Class<?> getObjectType() {
        return subcodec.getObjectType();
    }

    @Override
    protected Object decodeData(long tag, int dataLen, InputStream in) throws ASN1Exception, IOException {
        if(explicit) {
            // Buffering exactly dataLen bytes confines the inner decode to this element, so any
            // byte it leaves unread means the structure is malformed.
            byte[] data = readFully(dataLen, in);
            InputStream subin = new ByteArrayInputStream(data);
            Object ret = subcodec.decode(subin);
            if(subin.available() != 0)
                throw new ASN1Exception("Unexpected extra bytes in ASN.1 structure");
            return ret;
        }
        else {
            return subcodec.decodeData(tag, dataLen, in);
        }
    }

    @Override
    protected int getEncodedDataLength(Object obj) throws ASN1Exception {
        return explicit ? subcodec.getEncodedLength(obj) : subcodec.getEncodedDataLength(obj);
    }

    @Override
    protected void encodeData(Object obj, OutputStream out) throws ASN1Exception, IOException {
        if(explicit) {
            subcodec.encode(obj, out);
        }
        else {
            subcodec.encodeData(obj, out);
        }
    }

    public long getTag() {
        // Sets the constructed bit on the packed identifier, e.g. 0x85 becomes 0xA5.
        return constructed ? Util.makeConstructedTag(tag) : tag;
    }

    public boolean isConstructed() {
        return constructed;
    }
}
