/*
 * Fixes common authentication attributes as the class attributes and Null as the subclass
 * attributes.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.Null;

public class P15AuthenticationObject<AuthObjectAttributes> extends P15CIO<P15CommonAuthenticationObjectAttributes, Null, AuthObjectAttributes>
{
}
