/*
 * Tests the CarteAgent screen against StandInCard. With the card present, the screen must show the
 * connected message and the card's serial, name, UID, manufacturer and label. With the SD card
 * taken out, it must show SmartCard's last connect error and an empty serial. detect builds a new
 * screen and waits until the status text leaves the detecting message.
 */
package com.solrelia.lsmobile.apps.carteagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.security.SmartCard;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** K1: the agent card screen shows the card's serial, name, UID and token, or the connect error. */
@RunWith(RobolectricTestRunner.class)
public class CarteAgentTest {

    @Before
    public void setUp() {
        // The card is reset, the app paired and the cached card dropped, in that order, so the
        // first detect reads the newly reset card.
        StandInCard.reset();
        AppFixture.pair();
        SmartCard.notifyRemoved();
    }

    private CarteAgent detect() {
        CarteAgent screen = Robolectric.buildActivity(CarteAgent.class).setup().get();
        TextView status = screen.findViewById(R.id.isAccessible);
        // Any status text other than the detecting message means detection has ended, whether with
        // success or with an error.
        AppFixture.idleUntil("card detected", () -> !"Détection Smartcard en cours".equals(status.getText().toString()));
        return screen;
    }

    private static String text(CarteAgent screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCardOrTheConnectError() throws Exception {
        CarteAgent screen = detect();
        assertEquals(new LSMobileException(LSMobileException.SMARTCARD_CONNECTED).getLocalizedMessage(), text(screen, R.id.isAccessible));
        assertEquals("0102030405060708", text(screen, R.id.serial));
        assertEquals("Jean Dupont", text(screen, R.id.name));
        assertEquals(StandInCard.UID, text(screen, R.id.matricule));
        assertEquals("Stand-in", text(screen, R.id.manufacturer));
        assertEquals("Carte agent", text(screen, R.id.label));

        // Taking out the SD card and dropping the cached card means the next detect must fail to
        // connect.
        StandInCard.get().setSdInserted(false);
        SmartCard.notifyRemoved();
        screen = detect();
        assertEquals(SmartCard.getLastConnectError().getLocalizedMessage(), text(screen, R.id.isAccessible));
        assertNotEquals(new LSMobileException(LSMobileException.SMARTCARD_CONNECTED).getLocalizedMessage(), text(screen, R.id.isAccessible));
        assertEquals("", text(screen, R.id.serial));
    }
}
