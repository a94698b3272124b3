/*
 * Fixed camera settings served by static getters: a 1280 by 720 capture at 30 frames per second
 * and a 16:9 screen ratio, which LVCamera copies into its final fields when it is built.
 */
package com.solrelia.lsmobile.utils.edgelpr;

/**
 * Hardcode configuration for LAPI
 */

public class HardcodedConfLapi {
    private static final int mWidthCamrera = 1280;
    private static final int mHeightCamera = 720;
    private static final int mFramesPerSecond = 30;
    private static final float mRatioScreen = 16F / 9F;

    public static int getCameraWidth() {
        return mWidthCamrera;
    }

    public static int getCameraHeight() {
        return mHeightCamera;
    }

    public static int getFramesPerSecond() {
        return mFramesPerSecond;
    }

    public static float getScreenRatio() {
        return mRatioScreen;
    }
}
