// Stand-in for the NFC reader link (IsoDep.transceive) to the stand-in card: Robolectric shadow
package com.raltavan.standin;

import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

/**
 * Stand-in for the NFC link to the card: IsoDep.transceive reaches {@link StandInCard} while
 * StandInCard.isNfcPresent(), and loses the tag otherwise. Connecting is Robolectric's own.
 */
@Implements(IsoDep.class)
public class ShadowStandInIsoDep extends ShadowIsoDep {

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) throws IOException {
        StandInCard card = StandInCard.get();
        if (!card.isNfcPresent()) {
            throw new TagLostException("Tag was lost.");
        }
        return card.transmit(data);
    }
}
