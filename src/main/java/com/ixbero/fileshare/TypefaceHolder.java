package com.ixbero.fileshare;

import android.graphics.Typeface;

/**
 * Static holder for the app typeface that ShareFileApp loads, read through getTypeface.
 */
public final class TypefaceHolder {

    static Typeface typeface;

    public static Typeface getTypeface() {
        return typeface;
    }
}
