/*
 * One of three data container object kinds as a CHOICE: untagged opaqueDO, iso7816DO under tag 0,
 * oidDO under tag 1.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice({"opaqueDO", "iso7816DO", "oidDO" })
public class P15DataContainerObjectChoice {

	public P15DataContainerObject<P15OpaqueDOAttributes> opaqueDO;

	@ASN1Tag(0)
	public P15DataContainerObject<P15ISO7816DOAttributes> iso7816DO;

	@ASN1Tag(1)
	public P15DataContainerObject<P15OidDOAttributes> oidDO;

}
