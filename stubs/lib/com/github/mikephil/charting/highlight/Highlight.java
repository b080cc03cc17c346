/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on a served registry): only the
 * members the app calls, written from its calls.
 */
package com.github.mikephil.charting.highlight;

/** A chosen point of a chart, handed to a marker. */
public class Highlight {
}
