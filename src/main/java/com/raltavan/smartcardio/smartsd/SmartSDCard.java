package com.raltavan.smartcardio.smartsd;

import android.content.Context;

import com.raltavan.smartcardio.Card;
import com.raltavan.smartcardio.CardChannel;
import com.raltavan.smartcardio.CardException;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;

import OT.Library.SmartSDLib;

/**
 * Card in the secure microSD reader, reached over SPI through OT.Library.SmartSDLib (status 0
 * means success, bytes travel one per char). Like SmartNFCCard it connects in its constructor:
 * the library searches the storage for the reader and powers the card on, and the CPU is kept
 * awake until disconnect. Unlike NFC, the channel number goes into CLA.
 */
public class SmartSDCard implements Card {

    private static final char OK = 0;
    private static final int SAM = 0;
    private static final int NO_PPS = 0;
    private static final int MAX_RESPONSE = 65538;

    private final SmartSDLib lib;
    private final CardChannel basicChannel;

    public SmartSDCard(Context context) throws CardException {
        lib = new SmartSDLib(context);
        char[] atr = new char[64];
        int[] atrLen = new int[1];
        if (lib.OT_SmartSDCard_SearchCard(context, atr, atrLen) != OK) {
            throw new CardException("No microSD smart card found");
        }
        lib.OT_SmartSDCard_EnableCPUSleep(false);
        basicChannel = new SmartSDChannel(this, (byte) 0);
    }

    @Override
    public boolean isContactLess() {
        return false;
    }

    @Override
    public CardChannel getBasicChannel() {
        return basicChannel;
    }

    /**
     * MANAGE CHANNEL open: the card answers the number of the new channel.
     */
    @Override
    public CardChannel openLogicalChannel() throws CardException {
        ResponseAPDU rsp = transmitAPDU(new CommandAPDU(0x00, 0x70, 0x00, 0x00, 1), (byte) 0);
        if (rsp.getSW() != 0x9000 || rsp.getData().length != 1) {
            throw new CardException("Manage Channel Open APDU failed: status 0x" + Integer.toHexString(rsp.getSW()));
        }
        return new SmartSDChannel(this, rsp.getData()[0]);
    }

    @Override
    public void disconnect() throws CardException {
        lib.OT_SmartSDCard_Endtransmission();
        lib.OT_SmartSDCard_EnableCPUSleep(true);
    }

    @Override
    public void reset() throws CardException {
        char[] atr = new char[64];
        int[] atrLen = new int[1];
        if (lib.OT_SmartSDCard_Reset(atrLen, atr) != OK) {
            throw new CardException("microSD smart card reset failed");
        }
    }

    @Override
    public byte[] transmitControlCommand(int controlCode, byte[] command) throws CardException {
        throw new CardException("Control commands not supported through the microSD reader");
    }

    ResponseAPDU transmitAPDU(CommandAPDU command, byte channel) throws CardException {
        byte[] apdu = command.getBytes();
        // Logical channels 1 to 3 sit in the two low bits of CLA.
        apdu[0] = (byte) ((apdu[0] & 0xFC) | (channel & 0x03));
        char[] cmd = new char[apdu.length];
        for (int i = 0; i < apdu.length; i++) {
            cmd[i] = (char) (apdu[i] & 0xFF);
        }
        char[] rsp = new char[MAX_RESPONSE];
        int[] rlen = new int[1];
        char status = lib.OT_SmartSDCard_AccessAPDUCommand(SAM, cmd, rlen, rsp, NO_PPS);
        if (status != OK || rlen[0] < 2) {
            throw new CardException("APDU transmit failed: status " + (int) status);
        }
        byte[] result = new byte[rlen[0]];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) rsp[i];
        }
        return new ResponseAPDU(result);
    }
}
