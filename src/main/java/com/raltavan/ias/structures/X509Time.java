/*
 * ASN.1 CHOICE of a time as either a UTCTime or a GeneralizedTime string, with one field set and
 * the text kept unparsed.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1String;

@ASN1Choice({"utcTime", "generalizedTime"})
public class X509Time {
    @ASN1String(ASN1String.Type.UTCTIME)
    public String utcTime;

    @ASN1String(ASN1String.Type.GENERALIZEDTIME)
    public String generalizedTime;
}
