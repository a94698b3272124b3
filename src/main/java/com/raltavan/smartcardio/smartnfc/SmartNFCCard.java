/*
 * Adapts an Android IsoDep NFC connection to the Card interface. Constructing it connects the tag
 * if needed and keeps a channel numbered 0 as the basic channel. Channels send APDUs back through
 * transmitAPDU, which passes the command bytes to IsoDep.transceive and wraps the reply in a
 * ResponseAPDU. Connection state is always read from IsoDep itself.
 */
package com.raltavan.smartcardio.smartnfc;

import android.nfc.tech.IsoDep;

import com.raltavan.smartcardio.Card;
import com.raltavan.smartcardio.CardChannel;
import com.raltavan.smartcardio.CardException;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;

import java.io.IOException;

public class SmartNFCCard implements Card {

    private CardChannel basicChannel;
    private IsoDep isoDep;

    private static final byte[] hexArray = "0123456789ABCDEF".getBytes();

    public SmartNFCCard(IsoDep isoDep) {
        this.isoDep = isoDep;
        try {
            // If connecting fails, the exception is only printed, so basicChannel stays null and
            // getBasicChannel returns null.
            this.basicChannel = openLogicalChannel();
        } catch (CardException e) {
            e.printStackTrace();
        }
    }

    /**
     * getBasicChannel() returns the basic channel, i.e. the channel with channel number zero.
     */
    @Override
    public CardChannel getBasicChannel() {
        return this.basicChannel;
    }

    /**
     * 打开逻辑通道（未连接时先连接），返回通道号为 0 的通道
     */
    @Override
    public CardChannel openLogicalChannel() throws CardException {
        // The tag is connected only when it is not already connected. Each call then returns a new
        // channel object numbered 0.
        if (!isConnected()) {
            try {
                this.isoDep.connect();
            } catch (IOException e) {
                throw new CardException("Could not connect to NFC card");
            }
        }
        return new SmartNFCChannel(this, (byte) 0);
    }

    /**
     * 关闭卡连接
     */
    @Override
    public void disconnect() throws CardException {
        try {
            if (this.isConnected()) {
                this.isoDep.close();
            }
        } catch (IOException e) {
            throw new CardException("Could not disconnect the NFC card");
        }
    }

    public boolean isConnected() {
        try {
            // A SecurityException from IsoDep is reported as not connected rather than thrown.
            return this.isoDep != null && this.isoDep.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public boolean isContactLess() {
        return true;
    }

    /**
     * 不支持控制命令，始终抛出异常
     */
    @Override
    public byte[] transmitControlCommand(int controlCode, byte[] data) throws CardException {
        throw new CardException("Control commands not supported through IsoDep");
    }

    @Override
    public void reset() throws CardException {

    }

    /**
     * 通过 IsoDep 传输 APDU（不使用通道号）
     */
    ResponseAPDU transmitAPDU(CommandAPDU command, byte chan) throws CardException {
        byte[] data = command.getBytes();
        try {
            byte[] result = this.isoDep.transceive(data);
            return new ResponseAPDU(result);
        } catch (IOException e) {
            // The IOException is not attached as the cause, so callers see only this message.
            throw new CardException("APDU transmit failed");
        }
    }

    private String toString(byte[] bytes, int len) {
        // The buffer holds three characters per byte plus one newline per 26 bytes. For example,
        // len 52 gives 156 + 2 = 158, with newlines after bytes 25 and 51.
        byte[] hexChars = new byte[len * 3 + len / 26];
        int p = 0;
        for (int i = 0; i < len; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[p++] = hexArray[v >>> 4];
            hexChars[p++] = hexArray[v & 0x0F];
            hexChars[p++] = ' ';
            if ((i % 26) == 25) hexChars[p++] = 0x0A;
        }
        return new String(hexChars);
    }
}
