/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on a served registry): only the
 * members the app calls, written from its calls.
 */
package com.github.mikephil.charting.data;

/** The data of a radar chart: one corner per entry of the largest set. */
public class RadarData extends ChartData<DataSet<Entry>> {
}
