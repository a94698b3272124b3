/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central):
 * only what this app calls, written for it.
 */
package com.github.mikephil.charting.utils;

/** An offset; the stand-in draws no icons, so it is never read. */
public class MPPointF {

    public MPPointF(float x, float y) {
    }
}
