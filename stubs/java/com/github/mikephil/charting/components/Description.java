/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central):
 * only what this app calls, written for it.
 */
package com.github.mikephil.charting.components;

/** The chart's description text; the stand-in never draws it. */
public class Description {

    public void setEnabled(boolean enabled) {
    }
}
