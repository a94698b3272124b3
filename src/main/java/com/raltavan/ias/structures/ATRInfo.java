/*
 * Declares the layout of a record that the annotation-driven ASN.1 layer fills in. It has seven
 * tagged elements: five raw byte arrays and two nested sequences, one for I/O buffer sizes and one
 * for an allocation scheme. The name list in the class annotation gives the element order.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;
import com.raltavan.ias.asn1.ASN1UntaggedSequence;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1UntaggedSequence( {
    "cardService",
    "preIssuingData",
    "cardCapabilities",
    "defaultAid",
    "ioBufferSizes",
    "allocationScheme",
    "status"
})
public class ATRInfo
{
    @ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x03)
    public byte[] cardService;
    @ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x06)
    public byte[] preIssuingData;
    @ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x07)
    public byte[] cardCapabilities;
    @ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x0F)
    public byte[] defaultAid;
    // This is the only element tagged in the private class; all the others except status use the
    // application class.
    @ASN1Tag(cla=ASN1Tag.Class.PRIVATE,value=0)
    public IOBufferSizes ioBufferSizes;
    @ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x18)
    public AllocationScheme allocationScheme;
    @ASN1Tag(value=2)
    public byte[] status;

    @ASN1Sequence(
    {
        "oid"
    })
    public static class AllocationScheme
    {
        public ObjectIdentifier oid;
    }

    // Four integers in the listed order: the command and response lengths, each without and then
    // with SM.
    @ASN1Sequence(
     {
         "lenCmdWithoutSM",
         "lenCmdWithSM",
         "lenRspWithoutSM",
         "lenRspWithSM"
     }
  )
  public static class IOBufferSizes
  {
      public int lenCmdWithoutSM;
      public int lenCmdWithSM;
      public int lenRspWithoutSM;
      public int lenRspWithSM;
  }
}
