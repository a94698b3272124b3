package com.raltavan.smartcardio.smartnfc;

import com.raltavan.smartcardio.Card;
import com.raltavan.smartcardio.CardChannel;
import com.raltavan.smartcardio.CardException;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;

public class SmartNFCChannel implements CardChannel {
    private SmartNFCCard card;
    private byte num;

    SmartNFCChannel(SmartNFCCard card, byte num) {
        this.card = card;
        this.num = num;
    }

    @Override
    public Card getCard() {
        return this.card;
    }

    /**
     * The channel number.
     * Basic channel is channel zero, logical channels have a non-zero channel number.
     */
    @Override
    public int getChannelNumber() {
        return (int) this.num;
    }

    /**
     * 转发到卡的 transmitAPDU，附带本通道号。
     */
    @Override
    public ResponseAPDU transmit(CommandAPDU command) throws CardException {
        // Passes this channel's number, but the bytes sent are those of the command unchanged.
        return this.card.transmitAPDU(command, this.num);
    }

    // 关闭通道（发送 MANAGE CHANNEL 关闭 APDU）
    @Override
    public void close() throws CardException {
        // Channel 0 is the basic channel, opened without MANAGE CHANNEL: there is nothing to close.
        if (this.num == 0)
            return;
        // MANAGE CHANNEL (INS 0x70) with P1 0x80 requests a close of the channel given in P2.
        CommandAPDU closeChannelCommand = new CommandAPDU(0x00, 0x70, 0x80, this.num);
        ResponseAPDU response = this.card.transmitAPDU(closeChannelCommand, this.num);
        // Any status other than 0x9000 fails the close, and the hex status goes into the message.
        if (response.getSW() != 0x9000)
            throw new CardException("Manage Channel Close APDU failed: status 0x" + Integer.toHexString(response.getSW()));
    }
}
