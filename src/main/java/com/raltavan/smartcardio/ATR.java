package com.raltavan.smartcardio;

/*
* The class represent the answer-to-reset (ATR) structure of the card.
* Refer to ATR specification (ISO 7816-3) for details.
*/
/**
 * ATR ISO 定义
 */
public class ATR {

    /* Bitmap of the supported protocols */
    /* bit<n> is 1 if protocol T=n supported */
    private int protocols;

    /* Offset of the historical bytes in the ATR message */
    /* This value is 0 if ATR is not valid */
    private int histOffset;

    /* Length of historical bytes */
    private int histLength;

    /* The ATR message itself */
    private byte[] atr;

    private byte ta1;

    /**
     * The first offered protocol in the ATR message */
    private byte firstOfferedProtocol;

    /**
     * 构造方法
     *
     * @param atr 数据
     */
    public ATR(byte[] atr) {
        // Copied so that later changes to the caller's array cannot alter the parsed state.
        this.atr = atr.clone();
        parse();
    }

    /**
     * 返回一个字节数组，其中包含整个 ATR 消息，即卡在复位过程中响应的 ATR 的字节。
     *
     * @return 字节
     */
    public byte[] getBytes() {
        return atr.clone();
    }

    /**
     * 获取历史字节
     *
     * @return 字节
     */
    public byte[] getHistoricalBytes() {
        if (histOffset + histLength > atr.length) {
            return new byte[0];
        }
        byte[] historical = new byte[histLength];
        System.arraycopy(atr, histOffset, historical, 0, histLength);

        return historical;
    }

    /**
     * 获取TA1
     *
     * @return 字节
     */
    public byte getTA1() {
        return ta1;
    }

    /**
     * 是否支持协议
     *
     * @param protocol 下标
     * @return 是否支持
     */
    public boolean isProtocolSupported(int protocol) {
        // Bit n of protocols is set when T=n was offered, so protocol must be 0 to 31.
        return (protocols >> protocol & 1) != 0;
    }

    /**
     * 获取第一协议
     *
     * @return 字节
     */
    public byte getFirstOfferedProtocol() {
        return firstOfferedProtocol;
    }

    /**
     * parse() checks the ATR and finds the supported protocols.
     * See ISO 7816-3 concerning the structure of ATR.
     */
    private void parse() {
        //Default TA1
        ta1 = 0x11;
        if (atr.length < 2) {
            //ATR too short
            return;
        }
        if (atr[0] != 0x3b && atr[0] != 0x3f) {
            //invalid TS
            return;
        }

        // The high nibble of T0 flags which of TA1, TB1, TC1 and TD1 follow. The low nibble is the
        // historical byte count. For example, T0 = 0x95 means TA1 and TD1 are present, followed by
        // 5 historical bytes.
        int interfaceBytes = ((atr[1] & 0xf0) >> 4);

        histLength = atr[1] & 0x0f;
        histOffset = 2;

        int group = 1;
        // histOffset steps over each present interface byte, so after the loop it points at the
        // first historical byte.
        while (interfaceBytes != 0 && histOffset < atr.length) {
            //TA(i)
            if ((interfaceBytes & 0x01) != 0) {
                // Only TA of the first group is kept; without it ta1 stays at the 0x11 default.
                if (group == 1 && histOffset < atr.length) {
                    ta1 = atr[histOffset];
                }
                histOffset++;
            }

            //TB(i)
            if ((interfaceBytes & 0x02) != 0) {
                histOffset++;
            }

            //TC(i)
            if ((interfaceBytes & 0x04) != 0) {
                histOffset++;
            }

            //TD(i)
            if ((interfaceBytes & 0x08) != 0) {
                if (histOffset >= atr.length) {
                    //ATR too short
                    return;
                }
                // The low nibble of a TD byte names the protocol T. The first TD seen sets
                // firstOfferedProtocol.
                byte lastOfferedProtocol = (byte) (atr[histOffset] & 0x0f);
                if (protocols == 0) {
                    firstOfferedProtocol = lastOfferedProtocol;
                }
                protocols |= 1 << lastOfferedProtocol;

                histOffset++;
                // The high nibble of this TD flags which bytes the next group holds.
                interfaceBytes = ((atr[histOffset - 1] & 0xf0) >> 4);
            } else {
                interfaceBytes = 0;
            }

            group++;
        }

        // One trailing byte beyond the historical bytes (the check byte) is accepted. Any other
        // length mismatch leaves no historical bytes.
        if (atr.length != histOffset + histLength && atr.length != histOffset + histLength + 1) {
            //Invalid ATR: length doesn't match
            histLength = 0;
        }

        // With no TD byte at all, only T=0 is reported as supported.
        if (protocols == 0) {
            protocols = 0x01;
        }
    }
}
