/*
 * Data container object: common container attributes, Null, then type-specific attributes.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.Null;

public class P15DataContainerObject<DataObjectAttributes>
	extends P15CIO<P15CommonDataContainerObjectAttributes, Null, DataObjectAttributes> {
}
