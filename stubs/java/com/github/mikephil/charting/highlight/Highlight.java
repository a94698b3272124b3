/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central):
 * only what this app calls, written for it.
 */
package com.github.mikephil.charting.highlight;

/** A highlighted slice. The stand-in has no highlighting: highlightValue(null) is all it gets. */
public class Highlight {
}
