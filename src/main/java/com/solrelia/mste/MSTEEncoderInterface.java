package com.solrelia.mste;

import java.util.HashMap;

/**
 * An object that MSTE carries as a user class object: its class name plus the dictionary
 * getSnapshot gives. MSTDecoder rebuilds it with initWithDictionary when its class is known.
 */
public interface MSTEEncoderInterface {
    HashMap getSnapshot();

    void initWithDictionary(HashMap dictionary);
}
