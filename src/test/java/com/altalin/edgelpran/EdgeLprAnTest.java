/*
 * Checks under Robolectric that EdgeLprAn does not return 1 from EdgeDllInit once a path is set,
 * nor from EdgeInitInstance with a 640 by 480 config.
 */
package com.altalin.edgelpran;

import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EdgeLprAnTest {

    @Test
    public void engineWithoutLicenceIsNotInitialised() {
        // as CameraFragmentEdgeLPR.InializeEdgeLpr / checkEdgeLprLic / LoadCfg call it
        EdgeLprAn engine = new EdgeLprAn();
        engine.EdgeSetLprPath("/sdcard/Documents");
        assertNotEquals(1, engine.EdgeDllInit(RuntimeEnvironment.getApplication()));

        UserEdgeCfg cfg = new UserEdgeCfg();
        cfg.Set_Lang("ES");
        cfg.Set_Width(640);
        cfg.Set_Height(480);
        cfg.Set_ImageType(1);
        UserEdgeCfgAd cfgAd = new UserEdgeCfgAd();
        // The instance call is still made after the init that did not return 1, and must not
        // return 1 either.
        assertNotEquals(1, engine.EdgeInitInstance(1L, cfg, cfgAd));
    }
}
