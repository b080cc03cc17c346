/*
 * Stand-in for Google's flexbox-layout (com.google.android:flexbox, not on a served registry): only
 * the members the app calls, written from its calls.
 */
package com.google.android.flexbox;

/** Where the items of a line sit on the main axis: from its start. */
public interface JustifyContent {
    int FLEX_START = 0;
}
