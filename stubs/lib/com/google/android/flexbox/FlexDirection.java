/*
 * Stand-in for Google's flexbox-layout (com.google.android:flexbox, not on a served registry): only
 * the members the app calls, written from its calls.
 */
package com.google.android.flexbox;

/** The main axis of a flex layout: rows, left to right. */
public interface FlexDirection {
    int ROW = 0;
}
