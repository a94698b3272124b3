package com.raltavan.ias.asn1;

/**
 * Base class for codecs that implement ASN.1 constructed types.
 */
public abstract class ConstructedObjectCodec extends Codec {
    /**
     * Always reports constructed, whatever tag the subclass uses.
     */
    @Override
    public boolean isConstructed() {
	return true;
    }
}
