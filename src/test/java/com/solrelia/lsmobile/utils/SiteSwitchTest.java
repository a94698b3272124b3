package com.solrelia.lsmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.FPS;
import com.solrelia.lsmobile.apps.gve.GVeActivity;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.context.lists.SiteListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** U7: switching the paired site from the GVe drawer. */
@RunWith(RobolectricTestRunner.class)
public class SiteSwitchTest {

    @Test
    public void drawerSiteListSwitchesThePairingContext() {
        StandInCard.reset();
        AppFixture.loginWithCard();
        String paired = Settings.LSMobile.URN.value();
        Settings.LSMobile.LSMobilePairingURNs.clear();
        Settings.LSMobile.LSMobilePairingURNs.put("Ville A", paired);
        Settings.LSMobile.LSMobilePairingURNs.put("Ville B", "urn:site-b");

        GVeActivity gve = Robolectric.buildActivity(GVeActivity.class).setup().get();
        AppFixture.drawer(gve, "SITE");
        AppFixture.idle();
        assertTrue(gve.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SiteListFragment);

        ListView sites = gve.findViewById(R.id.siteList);
        assertEquals(2, sites.getAdapter().getCount());
        int other = -1;
        for (int i = 0; i < 2; i++) {
            View row = sites.getAdapter().getView(i, null, sites);
            boolean active = paired.equals(((TextView) row.findViewById(R.id.appUrn)).getText().toString());
            assertEquals(active, row.findViewById(R.id.imgCkech).getVisibility() == View.VISIBLE);
            if (!active) other = i;
        }

        while (shadowOf(gve).getNextStartedActivity() != null) ;
        sites.performItemClick(null, other, other);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("urn:site-b", Settings.LSMobile.URN.value());
        assertFalse(Settings.LSMobile.IS_SWITCH_CONTEXT_ENABLED.value());
        Intent next = shadowOf(gve).getNextStartedActivity();
        assertEquals(FPS.class.getName(), next.getComponent().getClassName());
    }
}
