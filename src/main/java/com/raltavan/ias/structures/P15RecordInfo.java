/*
 * Records optional record lengths for seven kinds of directory file as an ASN.1 sequence. The
 * context tags run from 0 to 6 in the same order as the annotation's name list.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

/* Note that ordering here is critical. */
@ASN1Sequence({"oDRecordLength", "prKDRecordLength", "puKDRecordLength", "sKDRecordLength", "cDRecordLength", "dCODRecordLength", "aODRecordLength"})
public class P15RecordInfo {
  // Every field is optional and boxed, so any subset of the seven lengths can be null.
  @ASN1Optional
  @ASN1Tag(0)
  public Integer oDRecordLength;
  @ASN1Optional
  @ASN1Tag(1)
  public Integer prKDRecordLength;
  @ASN1Optional
  @ASN1Tag(2)
  public Integer puKDRecordLength;
  @ASN1Optional
  @ASN1Tag(3)
  public Integer sKDRecordLength;
  @ASN1Optional
  @ASN1Tag(4)
  public Integer cDRecordLength;
  @ASN1Optional
  @ASN1Tag(5)
  public Integer dCODRecordLength;
  @ASN1Optional
  @ASN1Tag(6)
  public Integer aODRecordLength;
}
