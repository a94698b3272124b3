/*
 * Treats opaque data as a SEQUENCE element: the tag is universal 16 made constructed, and
 * isConstructed reports true.
 */
package com.raltavan.ias.asn1;

// ASN1中原始数据byte型序列(OpaqueSequence)的编解码类
public class OpaqueSequenceCodec extends OpaqueCodec {
    OpaqueSequenceCodec(Class<? extends OpaqueData> type) {
        super(type);
    }

    @Override
    public long getTag() {
        return Util.makeConstructedTag(16L);
    }

    @Override
    public boolean isConstructed() {
        return true;
    }
}
