/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on a served registry): only the
 * members the app calls, written from its calls.
 */
package com.github.mikephil.charting.utils;

/** The area of a chart that its content is drawn in. */
public class ViewPortHandler {
}
