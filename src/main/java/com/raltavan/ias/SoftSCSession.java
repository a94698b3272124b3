/*
 * Runs a software secure channel: a mutual authentication exchange sealed with the handler's fixed
 * 3DES encryption and retail MAC keys, then session keys and a send sequence counter derived from
 * key material that host and card both contribute, then secure messaging on each command and
 * response. The calls must come in order: computeMutualAuthenticate, then unwrapMutualAuthenticate
 * with the card's reply, then wrapCommand and unwrapResponse. The session keys and the sequence
 * stay null until unwrapMutualAuthenticate succeeds. The sequence is shared state that each
 * wrapped command and each verified response advances, so host and card must stay in step.
 */
package com.raltavan.ias;

import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;

import java.security.GeneralSecurityException;

/**
 * A session for a software based secure channel.
 * 
 */
public class SoftSCSession extends SecureChannelSession {
	
	// Initial values
	private final SoftSCHandler handler;
	/**
	 * Recorded by computeMutualAuthenticate and compared against the card's decrypted reply.
	 */
	private byte[] iccserial;
	private byte[] iccchallenge;
	private byte[] ifdchallenge;
	
	// Control values
	private byte[] kifd;
	/**
	 * Eight bytes: the last four bytes of the card challenge followed by the last four of the host
	 * challenge, incremented once at setup and again after each message.
	 */
	private byte[] sequence;
	
	// Session keys
	private byte[] sesskeyenc;
	/**
	 * Both session keys are the first 16 bytes of a SHA-256 digest.
	 */
	private byte[] sesskeymac;
	
	/**
	 * Create a new software secure channel session.
	 * 
	 * @param handler the handler for this session
	 */
	public SoftSCSession(SoftSCHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public CommandAPDU computeMutualAuthenticate(byte[] iccserial, byte[] iccchallenge) throws IASException {
		try {
			// Record the icc information
			this.iccserial = iccserial.clone();
			this.iccchallenge = iccchallenge.clone();
			// Generate relevant host information
			this.ifdchallenge = Util.genRandom(8);
			// Host half of the key material; unwrapMutualAuthenticate XORs it in place with the
			// card's 32 bytes.
			this.kifd = Util.genRandom(32);
			// Encrypt
			byte[] enc = Util.bufConcat(this.ifdchallenge, this.handler.getIfdSerial(), iccchallenge, iccserial, this.kifd);
			enc = Util.encryptDES3CBC(this.handler.getKeyEnc(), enc);
			// The MAC covers the padded cryptogram, so the command carries 64 + 8 = 72 bytes, and
			// Le 0x48 (72) asks for a reply of the same size.
			byte[] mac = Util.computeDES3RetailMAC(this.handler.getKeyMac(), Util.padISO9797M2(enc));
			// Build command
			return new CommandAPDU(0, 0x82, 0, 0, Util.bufConcat(enc, mac), 0x48);
		} catch (GeneralSecurityException e) {
			throw new IASException("Unable to compute MUTUAL AUTHENTICATE", e);
		}
	}

	@Override
	public void unwrapMutualAuthenticate(ResponseAPDU rsp) throws IASException {
		try {
			// Validate the response format
			byte[] data = rsp.getData();
			// 64 bytes of cryptogram plus an 8-byte MAC.
			if(data.length != 72)
				throw new IASException("Unable to open secure channel: Card response format invalid");
			// Validate CC MAC
			byte[] ccmac = Util.computeDES3RetailMAC(this.handler.getKeyMac(), Util.padISO9797M2(Util.bufRange(data, 0, 0x40)));
			// The MAC is checked before anything is decrypted.
			if(!Util.bufEquals(ccmac, Util.bufRange(data, 0x40, 0x08)))
				throw new IASException("Unable to open secure channel: Card response MAC invalid");
			// Validate card data
			byte[] ccdata = Util.decryptDES3CBC(this.handler.getKeyEnc(), Util.bufRange(data, 0, 0x40));
			// Challenge
			if(!Util.bufEquals(this.iccchallenge, Util.bufRange(ccdata, 0, 8)))
				throw new IASException("Unable to open secure channel: Card authentication data invalid");
			// Serial
			if(!Util.bufEquals(this.iccserial, Util.bufRange(ccdata, 8, 8)))
				throw new IASException("Unable to open secure channel: Card authentication data invalid");
			// IFD Challenge
			if(!Util.bufEquals(this.ifdchallenge, Util.bufRange(ccdata, 16, 8)))
				throw new IASException("Unable to open secure channel: Card authentication data invalid");
			// Host Serial
			if(!Util.bufEquals(this.handler.getIfdSerial(), Util.bufRange(ccdata, 24, 8)))
				throw new IASException("Unable to open secure channel: Card authentication data invalid");
			// Update KIFD
			for(int i = 0 ; i < 32 ; i++)
				this.kifd[i] ^= ccdata[32 + i];
			// Generate session keys and sequence
			this.sesskeyenc = Util.computeSHA256(Util.bufConcat(this.kifd, new byte[] { 0, 0, 0, 1 }));
			// Counter suffix 1 gives the encryption key and suffix 2 the MAC key, so the two keys
			// differ although both come from the same kifd.
			this.sesskeyenc = Util.bufRange(this.sesskeyenc, 0, 0x10);
			this.sesskeymac = Util.computeSHA256(Util.bufConcat(this.kifd, new byte[] { 0, 0, 0, 2 }));
			this.sesskeymac = Util.bufRange(this.sesskeymac, 0, 0x10);
			// For example, a card challenge ending in 11 22 33 44 and a host challenge ending in
			// 55 66 77 88 give 1122334455667788, which the next line raises to ...89.
			this.sequence = Util.bufConcat(Util.bufRange(this.iccchallenge, 4, 4), Util.bufRange(this.ifdchallenge, 4, 4));
			Util.bufIncrement(this.sequence);
		} catch (GeneralSecurityException e) {
			throw new IASException("Unable to unwrap MUTUAL AUTHENTICATE response", e);
		}
	}

	@Override
	public CommandAPDU wrapCommand(CommandAPDU cmd) throws IASException {
		try {
			// Set the secure messaging bits on CLA
			byte cla = (byte) (cmd.getCLA() | 0x0C);
			// INS
			byte ins = (byte) cmd.getINS();
			byte p1 = (byte) cmd.getP1();
			byte p2 = (byte) cmd.getP2();
			// Data
			byte[] data = new byte[] {};
			// Build plain data and plain TLV
			if(cmd.getNc() > 0) {
				// Pad and encrypt
				byte[] enc = Util.padISO9797M2(cmd.getData());
				enc = Util.encryptDES3CBC(this.sesskeyenc, enc);
				// Generate plain TLV
				byte[] plAux;
				// Even INS uses tag 0x87, whose value starts with the padding-indicator byte 01,
				// so its length is the cryptogram length + 1. Odd INS uses 0x85 with no indicator.
				// Lengths above 127 need a 0x81 prefix: a 128-byte cryptogram under 0x87 gives 87
				// 81 81 01.
				if((ins & 1) == 0)
					if(enc.length + 1 > 127)
						plAux = new byte[] { (byte) 0x87, (byte) 0x81, (byte) (enc.length + 1), 1 };
					else
						plAux = new byte[] { (byte) 0x87, (byte) (enc.length + 1), 1 };
				else
					if(enc.length > 127)
						plAux = new byte[] { (byte) 0x85, (byte) 0x81, (byte) enc.length };
					else
						plAux = new byte[] { (byte) 0x85, (byte) enc.length };
				data = Util.bufConcat(plAux, enc);
			}
			// Build plain TLV
			if(cmd.getNe() > 0)
				data = Util.bufConcat(data, new byte[] { (byte) 0x97, 1, (byte) (cmd.getNe() > 0xFF ? 0 : cmd.getNe())});
			// Sub computations
			byte[] ci = new byte[] { cla, ins, p1, p2, (byte) 0x80, 0, 0, 0 };
			// MAC input is the sequence, the header padded to one 8-byte block, then the data
			// objects, all padded again.
			byte[] mc = Util.padISO9797M2(Util.bufConcat(this.sequence, ci, data));
			byte[] mac = Util.computeDES3RetailMAC(this.sesskeymac, mc);
			// Complete the APDU
			data = Util.bufConcat(data, new byte[] { (byte) 0x8E, 0x08 }, mac);
			// Incremented after the MAC is computed, so the response is checked against the next
			// value.
			Util.bufIncrement(this.sequence);
			return new CommandAPDU(cla, ins, p1, p2, data, 0x100);
		} catch (GeneralSecurityException e) {
			throw new IASException("Unable to compute secure APDU", e);
		}
	}

	@Override
	public ResponseAPDU unwrapResponse(ResponseAPDU rsp) throws IASException {
		try {
		// Check data
		byte[] fdata = rsp.getData();
		// Bodies shorter than two bytes are returned unchanged, with no MAC check and no sequence
		// increment.
		if(fdata.length < 2)
			return rsp;
		// Expected assert
		int oidx = 0;
		// Encrypted data block
		byte[] cpl = null;
		// Process the response information
		if(fdata[0] == (byte) 0x87 || fdata[0] == (byte) 0x85) {
			// Assert type
			boolean bcrypt = fdata[0] == (byte) 0x87;
			// Parse length
			int dlen = fdata[1] & 0xFF;
			oidx = 2;
			if(dlen > 0x80) {
				if(dlen == 0x81) {
					if(fdata.length <= 2)
						throw new IASException("Secure APDU response invalid");
					dlen = fdata[2] & 0xFF;
					oidx = 3;
				} else if(dlen == 0x82) {
					if(fdata.length <= 3)
						throw new IASException("Secure APDU response invalid");
					// For example, 87 82 01 01 gives dlen 257 and oidx 4.
					dlen = ((fdata[2] & 0xFF) << 8) | (fdata[3] & 0xFF);
					oidx = 4;
				} else
					throw new IASException("Secure APDU response too long");
			}
			// Skip the padding indicator
			if(bcrypt) {
				if(dlen == 0 || fdata.length <= oidx || fdata[oidx] != 1)
					throw new IASException("Secure APDU response invalid");
				oidx++;
				// The padding indicator counts in the encoded length but is not part of the
				// cryptogram.
				dlen--;
			}
			if(fdata.length < oidx + dlen)
				throw new IASException("Secure APDU response invalid");
			// Reads only after confirming that the buffer holds dlen more bytes.
			cpl = Util.bufRange(fdata, oidx, dlen);
			// Edit offsets
			oidx += dlen;
			// At least the tag and length of the status object must follow.
			if(fdata.length < oidx + 2)
				throw new IASException("Secure APDU response invalid");
		}
		// Status data object
		if(fdata[oidx++] != (byte) 0x99 || fdata[oidx++] != (byte) 0x02 || fdata.length < oidx + 2)
			throw new IASException("Secure APDU response invalid");
		// Validate SW1/SW2
		if(fdata[oidx++] != (byte) rsp.getSW1() || fdata[oidx++] != (byte) rsp.getSW2())
			throw new IASException("Secure APDU response invalid");
		// Compute mac
		byte[] mc = Util.padISO9797M2(Util.bufConcat(this.sequence, Util.bufRange(fdata, 0, oidx)));
		// The MAC covers the sequence plus every byte up to and including the status object, which
		// must repeat the transport SW1 and SW2.
		mc = Util.computeDES3RetailMAC(this.sesskeymac, mc);
		// Mac data object
		if(fdata.length != oidx + 10 || fdata[oidx] != (byte) 0x8E || fdata[oidx + 1] != 0x08)
			throw new IASException("Secure APDU response invalid");
		// Validate mac
		if(!Util.bufEquals(mc, Util.bufRange(fdata, oidx + 2, 8)))
			throw new IASException("Secure APDU response checksum invalid");
		// Advanced only after the MAC has been verified, so a rejected response leaves the counter
		// unchanged.
		Util.bufIncrement(this.sequence);
		// Build response
		if(cpl != null) {
			cpl = Util.decryptDES3CBC(this.sesskeyenc, cpl);
			cpl = Util.unpadISO9797M2(cpl);
			// The decrypted, unpadded body is returned with the transport status appended.
			return new ResponseAPDU(Util.bufConcat(cpl, new byte[] { (byte) rsp.getSW1(), (byte) rsp.getSW2() }));
		}
		return new ResponseAPDU(new byte[] { (byte) rsp.getSW1(), (byte) rsp.getSW2() });
		} catch (GeneralSecurityException e) {
			throw new IASException("Unable to compute secure APDU", e);
		}
	}

}
