package com.altalin.edgelpran;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native plate reader libEdgeLprAn, which cannot be had: lets EdgeLprAn load and
 * run under Robolectric (declared in robolectric.properties). The engine is licensed and no
 * licence is present: EdgeDllInit and EdgeInitInstance answer 0 instead of 1, and no frame is
 * analysed. Rotating a frame needs no licence and is done.
 */
@Implements(EdgeLprAn.class)
public class ShadowEdgeLprAn {
    private static final long REFUSED = 0;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long EdgeSetLprPath(String stringPath) {
        return 1;
    }

    @Implementation
    protected long EdgeDllInit(Context cntx) {
        return REFUSED;
    }

    @Implementation
    protected long EdgeInitInstance(long ulNumLic, UserEdgeCfg UserCfg, UserEdgeCfgAd UserCfgAd) {
        return REFUSED;
    }

    @Implementation
    protected long EdgeImageAnalysis(long ulNumLic, byte[] SensorBuffer, FrameInf pFrameInf) {
        return REFUSED;
    }

    /** Turns the width x height luminance plane a quarter turn clockwise. */
    @Implementation
    protected long EdgeRotate90Right(byte[] ImageIn, long width, long height, byte[] ImageOut) {
        int w = (int) width, h = (int) height;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                ImageOut[x * h + (h - 1 - y)] = ImageIn[y * w + x];
        return 1;
    }

    @Implementation
    protected long EdgeTerminateInstance(long ulNumLic) {
        return 0;
    }

    @Implementation
    protected long EdgeDllTerminate() {
        return 0;
    }
}
