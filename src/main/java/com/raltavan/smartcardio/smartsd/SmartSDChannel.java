package com.raltavan.smartcardio.smartsd;

import com.raltavan.smartcardio.Card;
import com.raltavan.smartcardio.CardChannel;
import com.raltavan.smartcardio.CardException;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;

public class SmartSDChannel implements CardChannel {
    private SmartSDCard card;
    private byte num;

    /**
     * Package-private, so channels are created only from within this package.
     */
    SmartSDChannel(SmartSDCard card, byte num) {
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
     * Transmits the given command APDU to the card.
     * This is simply a forward to SmartSDCard::transmitAPDU(CommandAPDU apdu, byte channel)
     * with the byte number of this channel
     *
     * @param command 请求
     */
    @Override
    public ResponseAPDU transmit(CommandAPDU command) throws CardException {
        // The channel number goes with each command so the card can route it to this channel.
        return this.card.transmitAPDU(command, this.num);
    }

    // 关闭通道（发送 MANAGE CHANNEL 关闭 APDU）
    @Override
    public void close() throws CardException {
        // MANAGE CHANNEL (INS 0x70) with P1 0x80 asks the card to close the channel named in P2.
        CommandAPDU closeChannelCommand = new CommandAPDU(0x00, 0x70, 0x80, this.num);
        ResponseAPDU response = this.card.transmitAPDU(closeChannelCommand, this.num);
        // Only 0x9000 counts as closed; every other status throws with the status in hex.
        if (response.getSW() != 0x9000)
            throw new CardException("Manage Channel Close APDU failed: status 0x" + Integer.toHexString(response.getSW()));
    }
}
