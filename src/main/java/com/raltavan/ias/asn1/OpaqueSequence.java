package com.raltavan.ias.asn1;

/**
 * This class is used to wrap opaque data derived from ASN.1 structures
 * (SEQUENCE) of fields.<br>
 * Opaque data objects are not designed to be manipulated by ASN.1 facilities
 * (DER,BER), but simply as a raw byte chunk. However, it is possible to
 * determine the length and tag of these objects.
 */
// ASN1 中用来容纳原始数据byte型序列字节数组的类
public class OpaqueSequence extends OpaqueData {

    public OpaqueSequence(byte[] data) {
        super(data);
    }

    public OpaqueSequence(OpaqueSequence template) {
        // The clone is passed to OpaqueData(byte[]), which keeps it, so the new object owns a
        // separate array.
        super(template.getData().clone());
    }
}
