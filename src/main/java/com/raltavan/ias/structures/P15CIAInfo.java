/*
 * Models the card information record: version and flags, plus optional identity, environment,
 * algorithm and profile data. Elements follow the order of the annotation list, which differs from
 * the order in which the fields are declared.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1String;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.List;

@ASN1Sequence( {
    "version",
    "serialNumber",
    "manufacturerID",
    "label",
    "cardflags",
    "seInfo",
    "recordInfo",
    "supportedAlgorithms",
    "issuerId",
    "holderId",
    "lastUpdate",
    "preferredLanguage",
    "profileIndication",
    "..."
} )
public class P15CIAInfo
{
    public int version;
    
    // manufacturerID, label, issuerId and holderId are UTF-8 strings, while preferredLanguage is a
    // printable string.
    @ASN1String(ASN1String.Type.UTF8)
    @ASN1Optional
    public String manufacturerID;
    
    @ASN1String(ASN1String.Type.UTF8)
    @ASN1Optional
    @ASN1Tag(0)
    public String label;
    
    public P15CardFlags cardflags;
    
    @ASN1Optional
    public byte[] serialNumber;
    
    @ASN1Optional
    public List<P15SecurityEnvironmentInfo> seInfo;
    
    @ASN1Optional
    @ASN1Tag(1)
    public P15RecordInfo recordInfo;

    // This is null when the element is absent, so code that passes it to P15AlgorithmInfo.find
    // must check first, because find iterates it directly.
    @ASN1Optional
    @ASN1Tag(2)
    public List<P15AlgorithmInfo> supportedAlgorithms;
    
    @ASN1String(ASN1String.Type.UTF8)
    @ASN1Optional
    @ASN1Tag(3)
    public String issuerId;
    
    @ASN1String(ASN1String.Type.UTF8)
    @ASN1Optional
    @ASN1Tag(4)
    public String holderId;
    
    @ASN1Optional
    @ASN1Tag(5)
    public P15LastUpdate lastUpdate;
    
    @ASN1String(ASN1String.Type.PRINTABLE)
    @ASN1Optional
    public String preferredLanguage;
    
    @ASN1Optional
    @ASN1Tag(6)
    public List<P15ProfileIndication> profileIndication;
}
