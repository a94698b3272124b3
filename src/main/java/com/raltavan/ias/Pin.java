/*
 * Represents a card PIN described by the password attributes in choiceObject.pwd and drives the
 * ISO 7816 VERIFY, CHANGE REFERENCE DATA and RESET RETRY COUNTER commands for it. When a PIN
 * string is given, buildPinBlock checks its length and characters and encodes it into the stored
 * format before Token.transmit sends it. When the string is null, a padded or empty template APDU
 * goes to Token.pinPadVerify instead. Each operation first requires a pwdReference and, for local
 * PINs, selects the owning application, then turns the status word into a specific exception.
 */
package com.raltavan.ias;

import com.raltavan.ias.structures.P15AuthenticationObjectChoice;
import com.raltavan.ias.structures.P15PasswordType;
import com.raltavan.smartcardio.CardException;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Pin extends AuthenticationObject {
	protected Pin(ObjectDirectory<AuthenticationObject> dir,
			P15AuthenticationObjectChoice choiceObject) {
		super(dir, choiceObject.pwd, choiceObject);
	}

	/*
	 * Build an appropriately formatted PIN block from given string.
	 */
	private byte[] buildPinBlock(String str) throws IASPinFormatException {
		int i;
		byte[] brval;
		// Padding defaults to zero unless padChar holds exactly one byte.
		byte pad = 0;
		if (choiceObject.pwd.typeAttributes.padChar != null
				&& choiceObject.pwd.typeAttributes.padChar.length == 1)
			pad = choiceObject.pwd.typeAttributes.padChar[0]; // Hard-coded
																// assumption
		int len = str.codePointCount(0, str.length());

		// Length limits count Unicode code points, not chars, so a supplementary character counts
		// once; maxLength is optional and is not checked when absent.
		if (len < choiceObject.pwd.typeAttributes.minLength)
			throw new IASPinFormatException("PIN length is too short");

		if (choiceObject.pwd.typeAttributes.maxLength != null
				&& len > choiceObject.pwd.typeAttributes.maxLength)
			throw new IASPinFormatException("PIN length is too long");

		if (choiceObject.pwd.typeAttributes.pwdType == P15PasswordType.bcd) {
			// BCD packs two digits per byte, so at most storedLength*2 digits fit.
			if (str.length() > choiceObject.pwd.typeAttributes.storedLength * 2)
				throw new IASPinFormatException("PIN length is too long");

			brval = new byte[choiceObject.pwd.typeAttributes.storedLength];
			// The buffer starts full of pad and each digit replaces one nibble, so unused nibbles
			// keep pad's value: with storedLength 4 and pad 0xFF, "1234" becomes 12 34 FF FF and
			// "123" becomes 12 3F FF FF.
			Arrays.fill(brval, pad);
			for (i = 0; i < str.length(); i++) {
				if ((str.charAt(i) < '0') || (str.charAt(i) > '9'))
					throw new IASPinFormatException(
							"PIN must contain only numeric characters");
				// Even positions go into the high nibble and odd ones into the low nibble of byte
				// i/2, each keeping the other nibble.
				if (i % 2 == 0) {
					brval[i / 2] = (byte) ((brval[i / 2] & 0x0F) | ((str
							.charAt(i)) - '0') << 4);
				} else {
					brval[i / 2] = (byte) ((brval[i / 2] & 0xF0) | ((str
							.charAt(i)) - '0'));
				}
			}
		} else if (choiceObject.pwd.typeAttributes.pwdType == P15PasswordType.utf8) {
			try {
				brval = str.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IASPinFormatException("Unsupported PIN format");
			}
		} else if (choiceObject.pwd.typeAttributes.pwdType == P15PasswordType.ascii_numeric) {
			// One byte per digit holding its character code, e.g. "1234" becomes 31 32 33 34.
			brval = new byte[str.length()];
			for (i = 0; i < str.length(); i++) {
				if ((str.charAt(i) < '0') || (str.charAt(i) > '9'))
					throw new IASPinFormatException(
							"PIN must contain only numeric characters");
				brval[i] = (byte) str.charAt(i);
			}
		} else if (choiceObject.pwd.typeAttributes.pwdType == P15PasswordType.half_nibble_bcd) {
			brval = new byte[str.length()];
			for (i = 0; i < str.length(); i++) {
				if ((str.charAt(i) < '0') || (str.charAt(i) > '9'))
					throw new IASPinFormatException(
							"PIN must contain only numeric characters");
				// Each digit sits in the low nibble under an 0xF high nibble: '7' becomes 0xF7.
				brval[i] = (byte) (((byte) 0xF0) | ((byte) (str.charAt(i)) - '0'));
			}
		} else {
			// Any other password type is rejected before anything is sent to the card.
			throw new IASPinFormatException("Unsupported PIN format");
		}

		// This is checked after encoding because UTF-8 can take more bytes than code points; for
		// BCD the buffer is exactly storedLength and never fails here.
		if (brval.length > choiceObject.pwd.typeAttributes.storedLength)
			throw new IASPinFormatException("PIN length is too long");

		// With needs_padding the block is stretched to storedLength with pad, e.g. ASCII "1234"
		// with storedLength 8 and pad 0xFF gives 31 32 33 34 FF FF FF FF; without it the block is
		// sent at its natural length.
		if (choiceObject.pwd.typeAttributes.pwdFlags.needs_padding
				&& brval.length < choiceObject.pwd.typeAttributes.storedLength) {
			// This may be too naive, some guidance needed
			byte pb[] = new byte[choiceObject.pwd.typeAttributes.storedLength];
			System.arraycopy(brval, 0, pb, 0, brval.length);
			Arrays.fill(pb, brval.length, pb.length, pad);
			brval = pb;
		}

		return brval;

	}

	/**
	 * Enter the PIN for accessing APDUs requiring it
	 * 
	 * @param pin
	 *            EF.pin. In case pin = null - pin pad reader will be used if
	 *            available.
	 */
	public void login(String pin) throws CardException, IASException {
		ResponseAPDU resp;
		Token tkn = getToken();
		// Without a reference there is no P2 value for the APDU, so the call fails before touching
		// the card.
		if (choiceObject.pwd.typeAttributes.pwdReference == null)
			throw new IASException("PIN has no reference");

		int reference = choiceObject.pwd.typeAttributes.pwdReference.intValue();

		// A local PIN belongs to the application, so that application is selected before the
		// command is sent.
		if (choiceObject.pwd.typeAttributes.pwdFlags.local)
			tkn.ensureAppSelected(getApplication().getAid());

		if (pin != null) {
			// VERIFY
			resp = tkn.transmit(new CommandAPDU(0, 0x20, 0, reference,
					buildPinBlock(pin)));
		} else {
			byte pad = 0;
			if (choiceObject.pwd.typeAttributes.padChar != null
					&& choiceObject.pwd.typeAttributes.padChar.length == 1)
				pad = choiceObject.pwd.typeAttributes.padChar[0]; // Hard-coded
																	// assumption
			P15PasswordType pwdType = choiceObject.pwd.typeAttributes.pwdType;
			int storedLen = choiceObject.pwd.typeAttributes.storedLength;
			int dataLen;
			// On the pin-pad path the length bounds are in digits: BCD stores two per byte, so
			// storedLength 4 allows up to 8 digits when maxLength is absent.
			if (pwdType == P15PasswordType.bcd) {
				dataLen = choiceObject.pwd.typeAttributes.storedLength * 2;
			} else {
				dataLen = choiceObject.pwd.typeAttributes.storedLength;
			}
			int maxLength = dataLen;
			if (choiceObject.pwd.typeAttributes.maxLength != null) {
				maxLength = choiceObject.pwd.typeAttributes.maxLength;
			}
			int minLength = choiceObject.pwd.typeAttributes.minLength;

			byte[] data;
			// A fixed-length or padded PIN gets a data field of storedLen pad bytes; otherwise the
			// data field is empty.
			if ((minLength == maxLength)
					|| choiceObject.pwd.typeAttributes.pwdFlags.needs_padding) {
				data = new byte[storedLen]; // Maximum permissible length
				Arrays.fill(data, pad);
			} else {
				data = new byte[0];
			}
			resp = getToken().pinPadVerify(
					new CommandAPDU(0, 0x20, 0,
							reference, data), pwdType, 0, minLength,
					maxLength, storedLen);
		}
		// Status mapping: 6984 means blocked, 6983 gives a wrong-PIN exception with 0, 6300 gives
		// one without a count, and 63Cx passes its low nibble, so 0x63C2 gives 2; any other word
		// except 9000 becomes a generic VERIFY error.
		if (resp.getSW() == 0x6984) {
			throw new IASPinBlockedException();
		} else if (resp.getSW() == 0x6983) {
			throw new IASWrongPinException(0);
		} else if (resp.getSW() == 0x6300) {
			throw new IASWrongPinException();
		} else if ((resp.getSW() & 0xFFF0) == 0x63C0) {
			throw new IASWrongPinException(resp.getSW() & 0x000F);
		} else if (resp.getSW() != 0x9000) {
			throw IASException.get("Unable to verify PIN", "VERIFY",
					resp.getSW());
		}

	}

	/**
	 * Change the PIN
	 * 
	 * @param oldPIN
	 *            Existing PIN. In case oldPin = null - pin pad reader will be
	 *            used if available.
	 * @param newPIN
	 *            New PIN. In case newPIN = null - pin pad reader will be used if
	 *            available.
	 * @throws IASPinFormatException
	 */
	public void set(String oldPIN, String newPIN) throws CardException,
			IASException {
		ResponseAPDU resp;
		Token tkn = getToken();
		if (choiceObject.pwd.typeAttributes.pwdReference == null)
			throw new IASException("PIN has no reference");

		int reference = choiceObject.pwd.typeAttributes.pwdReference.intValue();
		if (choiceObject.pwd.typeAttributes.pwdFlags.local)
			tkn.ensureAppSelected(getApplication().getAid());
		// The data field is the old block followed by the new block; if either PIN is null, the
		// pin-pad path is taken and any string that was given is ignored.
		if (oldPIN != null && newPIN != null)
			// CHANGE REFERENCE DATA
			resp = tkn.transmit(new CommandAPDU(
					0x00,
					0x24, 0x00, reference,
					Util.bufConcat(buildPinBlock(oldPIN), buildPinBlock(newPIN))));
		else {
			byte pad = 0;
			if (choiceObject.pwd.typeAttributes.padChar != null
					&& choiceObject.pwd.typeAttributes.padChar.length == 1)
				pad = choiceObject.pwd.typeAttributes.padChar[0]; // Hard-coded
																	// assumption
			P15PasswordType pwdType = choiceObject.pwd.typeAttributes.pwdType;
			int storedLen = choiceObject.pwd.typeAttributes.storedLength;
			int dataLen;
			if (pwdType == P15PasswordType.bcd) {
				dataLen = choiceObject.pwd.typeAttributes.storedLength * 2;
			} else {
				dataLen = choiceObject.pwd.typeAttributes.storedLength;
			}
			int maxLength = dataLen;
			if (choiceObject.pwd.typeAttributes.maxLength != null) {
				maxLength = choiceObject.pwd.typeAttributes.maxLength;
			}
			int minLength = choiceObject.pwd.typeAttributes.minLength;

			byte[] data;
			if ((minLength == maxLength)
					|| choiceObject.pwd.typeAttributes.pwdFlags.needs_padding) {
				// The template is twice storedLen, leaving room for an old and a new block.
				data = new byte[storedLen * 2]; // Maximum permissible length
				Arrays.fill(data, pad);
			} else {
				data = new byte[0];
			}

			resp = getToken().pinPadVerify(
					new CommandAPDU(0,
							0x24, 0x00,
							reference, data), pwdType, 0, minLength,
					maxLength, storedLen);
		}
		// Same status mapping as login, reported under CHANGE REFERENCE DATA.
		if (resp.getSW() == 0x6984) {
			throw new IASPinBlockedException();
		} else if (resp.getSW() == 0x6983) {
			throw new IASWrongPinException(0);
		} else if (resp.getSW() == 0x6300) {
			throw new IASWrongPinException();
		} else if ((resp.getSW() & 0xFFF0) == 0x63C0) {
			throw new IASWrongPinException(resp.getSW() & 0x000F);
		} else if (resp.getSW() != 0x9000) {
			throw IASException.get("Unable to change PIN",
					"CHANGE REFERENCE DATA", resp.getSW());
		}
	}

	/**
	 * Resets the retry counter and sets a new PIN
	 * 
	 * @param newPIN
	 *            New PIN. In case newPIN = null - pin pad reader will be used if
	 *            available.
	 * @throws IASPinFormatException
	 */
	public void reset(String newPIN) throws CardException, IASException {
		ResponseAPDU resp;
		Token tkn = getToken();
		if (choiceObject.pwd.typeAttributes.pwdReference == null)
			throw new IASException("PIN has no reference");

		int reference = choiceObject.pwd.typeAttributes.pwdReference.intValue();
		if (choiceObject.pwd.typeAttributes.pwdFlags.local)
			tkn.ensureAppSelected(getApplication().getAid());
		// P1 is 0x02 when the new PIN block is in the data field and 0x03 on the pin-pad path.
		if (newPIN != null)
			// RESET RETRY COUNTER
			resp = tkn.transmit(new CommandAPDU(
					0x00,
					0x2C, 0x02, reference,
					buildPinBlock(newPIN)));
		else {
			byte pad = 0;
			if (choiceObject.pwd.typeAttributes.padChar != null
					&& choiceObject.pwd.typeAttributes.padChar.length == 1)
				pad = choiceObject.pwd.typeAttributes.padChar[0]; // Hard-coded
																	// assumption
			P15PasswordType pwdType = choiceObject.pwd.typeAttributes.pwdType;
			int storedLen = choiceObject.pwd.typeAttributes.storedLength;
			int dataLen;
			if (pwdType == P15PasswordType.bcd) {
				dataLen = choiceObject.pwd.typeAttributes.storedLength * 2;
			} else {
				dataLen = choiceObject.pwd.typeAttributes.storedLength;
			}
			int maxLength = dataLen;
			if (choiceObject.pwd.typeAttributes.maxLength != null) {
				maxLength = choiceObject.pwd.typeAttributes.maxLength;
			}
			int minLength = choiceObject.pwd.typeAttributes.minLength;

			byte[] data;

			if ((minLength == maxLength)
					|| choiceObject.pwd.typeAttributes.pwdFlags.needs_padding) {
				// Template sized as in set, twice storedLen.
				data = new byte[storedLen * 2]; // Maximum permissible length
				Arrays.fill(data, pad);
			} else {
				data = new byte[0];
			}
			resp = getToken().pinPadVerify(
					new CommandAPDU(0,
							0x2C, 0x03,
							reference, data), pwdType, 0, minLength,
					maxLength, storedLen);
		}

		// Only the blocked status is singled out; unlike login and set, the wrong-PIN status words
		// fall through to the generic error here.
		if (resp.getSW() == 0x6984) {
			throw new IASPinBlockedException();
		} else if (resp.getSW() != 0x9000) {
			throw IASException.get("Unable to unblock and change PIN",
					"RESET RETRY COUNTER", resp.getSW());
		}
	}
}
